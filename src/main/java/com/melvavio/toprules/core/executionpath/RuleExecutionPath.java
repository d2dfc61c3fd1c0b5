/*
 * Records how one rule ran: its identifiers and type, whether it hit, the conditions evaluated,
 * unfired hits, and entries for score cards, decision tables and decision trees. Every list starts
 * empty rather than null. The score total is recomputed from the score cards on each read, and two
 * methods render conditions as newline-separated text. deepCopy makes an independent copy by a
 * serialization round trip.
 */
package com.melvavio.toprules.core.executionpath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RuleExecutionPath implements Serializable {

	private static final long serialVersionUID = -12863459113320320L;

	private String uuid;

	private String ruleUuid;
	
	private String ruleName;
	
	//规则类型
	private String type;

	List<Rulecondition> conditions =new ArrayList<Rulecondition>() ;

	boolean hit;

	List<Rulecondition> noFireHits = new ArrayList<Rulecondition>();

	/**
	 * Overwritten by every getScores call, so a value given to setScores is never what getScores
	 * returns.
	 */
	private Double scores = null;

	private List<ScoreCard> scoreCardsList = new ArrayList<ScoreCard>();

	private List<Rulecondition> decisionTables=new ArrayList<Rulecondition>();

	private List<Rulecondition> decisonTrees = new ArrayList<Rulecondition>();

	public RuleExecutionPath(){
		
	}

	public List<Rulecondition> getDecisonTrees() {
		return decisonTrees;
	}

	public void setDecisonTrees(List<Rulecondition> decisonTrees) {
		this.decisonTrees = decisonTrees;
	}

	public List<Rulecondition> getDecisionTables() {
		return decisionTables;
	}

	public void setDecisionTables(List<Rulecondition> decisionTables) {
		this.decisionTables = decisionTables;
	}

	/**
	 * Adds the score of each non-null card and skips null entries; with no cards the result is
	 * 0.0, not null. Cards scoring 10 and 5.5 give 15.5, which is also cached in scores.
	 */
	public Double getScores() {
		double totalScore = 0;
		for (ScoreCard scoreCard : scoreCardsList) {
			if(null == scoreCard){
				continue;
			}
			totalScore += scoreCard.getScore();
		}
		scores = totalScore;
		return scores;
	}

	public void setScores(Double scores) {
		this.scores = scores;
	}

	public List<ScoreCard> getScoreCardsList() {
		return scoreCardsList;
	}

	public void setScoreCardsList(List<ScoreCard> scoreCardsList) {
		this.scoreCardsList = scoreCardsList;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Rulecondition> getConditions() {
		return conditions;
	}

	public void setConditions(List<Rulecondition> conditions) {
		this.conditions = conditions;
	}

	public boolean isHit() {
		return hit;
	}

	public void setHit(boolean hit) {
		this.hit = hit;
	}

	public List<Rulecondition> getNoFireHits() {
		return noFireHits;
	}

	public void setNoFireHits(List<Rulecondition> noFireHits) {
		this.noFireHits = noFireHits;
	}

	public String getRuleUuid() {
		return ruleUuid;
	}

	public void setRuleUuid(String ruleUuid) {
		this.ruleUuid = ruleUuid;
	}

	/**
	 * Emits one line per condition, so index 1 with condition "a>3" gives "条件1：a>3" plus a
	 * newline. A null or empty list gives "".
	 */
	public String getConditionsToString(){
		List<Rulecondition> conditionList = getConditions();
		String conditions = "";
		if(conditionList != null && conditionList.size() >0){
			for (Rulecondition rulecondition : conditionList) {
				conditions = conditions + "条件"+ rulecondition.getIndex()+"："+rulecondition.getCondition() + "\n";
			}
		}
		return conditions;
	}

	/**
	 * One line per score card with its name and the text of its score condition. Unlike getScores,
	 * null cards are not skipped, so every card and its score condition must be non-null.
	 */
	public String getScoreConditionsToString() {
		List<ScoreCard> list = getScoreCardsList();
		String conditions = "";
		if(list != null && list.size() >0){
			for (ScoreCard scoreCard : list) {
				conditions = conditions + "评分项" + scoreCard.getName() +"命中条件:" + scoreCard.getScoreCondition().getCondition() + "\n";
			}
		}
		return conditions;
	}

	/**
	 * Writes this object to an in-memory byte array and reads it back, so the copy shares no
	 * mutable objects with the original. Every referenced object, including each Rulecondition and
	 * ScoreCard, must be Serializable, or writeObject throws.
	 */
	public Object deepCopy() throws Exception
	{
		// 将该对象序列化成流,因为写在流里的是对象的一个拷贝,而原对象仍然存在于JVM里面.所以利用这个特性可以实现对象的深拷贝
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(this);

		// 将流反序列化成对象
		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		ObjectInputStream ois = new ObjectInputStream(bis);
		return ois.readObject();
	}
}
