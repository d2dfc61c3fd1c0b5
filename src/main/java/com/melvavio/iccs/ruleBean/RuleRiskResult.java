/*
 * Holds the outcome of a risk rule: deal result, score, level, conclusion and credit limit. Every
 * field starts with a non-null default, so a fresh instance reads as empty text and zero amounts
 * until a setter replaces them.
 */
package com.melvavio.iccs.ruleBean;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

import java.io.Serializable;
import java.math.BigDecimal;

@ModelInstance(description = "风险规则执行结果BEAN")
public class RuleRiskResult  implements Serializable  {
	
	@ModelField(name = "处理结果", bindDomain = "")
	private String dealResult = "";
	@ModelField(name = "评分", bindDomain = "")
	private BigDecimal judgeScore = new BigDecimal(0);
	@ModelField(name = "评级", bindDomain = "")
	private String judgeLevel = "";
	@ModelField(name = "结论", bindDomain = "")
	private String judgeConclusion ="";
	@ModelField(name = "信用额度", bindDomain = "")
	private BigDecimal creditLimit = new BigDecimal(0);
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
	 * Fields are joined as they stand, so a field set to null prints as "null" and the zero
	 * defaults print as 0.
	 */
	@Override
	public String toString() {
		return "RuleRiskResult [dealResult=" + dealResult + ", judgeScore=" + judgeScore + ", judgeLevel=" + judgeLevel
				+ ", judgeConclusion=" + judgeConclusion + ", creditLimit=" + creditLimit + "]";
	}
	
	
	
	
	
	
	
}
