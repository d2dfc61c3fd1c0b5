/*
 * Input for a route rule, holding the previous, current and next node names plus the same five
 * outcome fields as RuleRiskResult. All eight fields start non-null: the node names as empty
 * strings and the score and credit limit as zero. A getter called before any setter therefore
 * never returns null.
 */
package com.melvavio.iccs.ruleBean;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

import java.io.Serializable;
import java.math.BigDecimal;

@ModelInstance(description = "路由规则BEAN")
public class RuleRouteBean  implements Serializable  {
	
	/**
	 * Node names are free-form strings. Nothing here checks that they differ from one another or
	 * that they form a chain.
	 */
	@ModelField(name = "上一节点", bindDomain = "")
	private String beforeNode = "";
	@ModelField(name = "当前节点", bindDomain = "")
	private String currNode ="";
	@ModelField(name = "下一节点", bindDomain = "")
	private String nextNode = "" ;
	@ModelField(name = "处理结果", bindDomain = "")
	private String dealResult = "";
	@ModelField(name = "评分", bindDomain = "")
	private BigDecimal judgeScore = new BigDecimal(0);
	@ModelField(name = "评级", bindDomain = "")
	private String judgeLevel = "";
	@ModelField(name = "结论", bindDomain = "")
	private String judgeConclusion = "";
	/**
	 * The credit limit default is a scale-0 zero. Setting a value such as 50000.00 replaces the
	 * reference rather than changing this object.
	 */
	@ModelField(name = "信用额度", bindDomain = "")
	private BigDecimal creditLimit = new BigDecimal(0);
	
	public String getBeforeNode() {
		return beforeNode;
	}
	public void setBeforeNode(String beforeNode) {
		this.beforeNode = beforeNode;
	}
	public String getCurrNode() {
		return currNode;
	}
	public void setCurrNode(String currNode) {
		this.currNode = currNode;
	}
	public String getNextNode() {
		return nextNode;
	}
	public void setNextNode(String nextNode) {
		this.nextNode = nextNode;
	}
	public String getDealResult() {
		return dealResult;
	}
	public void setDealResult(String dealResult) {
		this.dealResult = dealResult;
	}
	public BigDecimal getJudgeScore() {
		return judgeScore;
	}
	public void setJudgeScore(BigDecimal judgeScore) {
		this.judgeScore = judgeScore;
	}
	public String getJudgeLevel() {
		return judgeLevel;
	}
	public void setJudgeLevel(String judgeLevel) {
		this.judgeLevel = judgeLevel;
	}
	public String getJudgeConclusion() {
		return judgeConclusion;
	}
	public void setJudgeConclusion(String judgeConclusion) {
		this.judgeConclusion = judgeConclusion;
	}
	public BigDecimal getCreditLimit() {
		return creditLimit;
	}
	public void setCreditLimit(BigDecimal creditLimit) {
		this.creditLimit = creditLimit;
	}
	/**
	 * Lists all eight fields in declaration order, which gives a full picture of the route input
	 * in one line; any field set to null appears as "null".
	 */
	@Override
	public String toString() {
		return "RuleRouteBean [beforeNode=" + beforeNode + ", currNode=" + currNode + ", nextNode=" + nextNode
				+ ", dealResult=" + dealResult + ", judgeScore=" + judgeScore + ", judgeLevel=" + judgeLevel
				+ ", judgeConclusion=" + judgeConclusion + ", creditLimit=" + creditLimit + "]";
	}
	
	
	
	
}
