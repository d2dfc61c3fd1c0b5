package com.melvavio.toprules.core.executionpath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 评分卡
 */
public class ScoreCard implements Serializable {
	private static final long serialVersionUID = 1L;

	// 评分卡号
	private String id;
	// 评分卡名称
	private String name;
	// 权重
	private Double percent;
	// 得分
	private double score;
	// 评分卡条件
	private List<Rulecondition> conditions = new ArrayList<Rulecondition>();
	// 命中的条件
	private Rulecondition scoreCondition;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getPercent() {
		return percent;
	}

	public void setPercent(Double percent) {
		this.percent = percent;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public List<Rulecondition> getConditions() {
		return conditions;
	}

	public void setConditions(List<Rulecondition> conditions) {
		this.conditions = conditions;
	}

	public Rulecondition getScoreCondition() {
		return scoreCondition;
	}

	public void setScoreCondition(Rulecondition scoreCondition) {
		this.scoreCondition = scoreCondition;
	}
}
