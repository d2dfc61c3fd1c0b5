/*
 * Carries the outcome of one rule run as a risk result and a route result side by side. Neither is
 * created here, so both are null until a setter stores one.
 */
package com.melvavio.iccs.ruleBean;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

import java.io.Serializable;

@ModelInstance(description = "规则执行结果BEAN")
public class RuleResult  implements Serializable  {

	@ModelField(name = "风险规则执行结果BEAN", bindDomain = "")
	private RuleRiskResult ruleRiskResult;
	@ModelField(name = "路由规则执行结果BEAN", bindDomain = "")
	private RuleRouteResult ruleRouteResult;
	/**
	 * The getters return the stored objects themselves, so edits made through them show up in this
	 * result.
	 */
	public RuleRiskResult getRuleRiskResult() {
		return ruleRiskResult;
	}
	public void setRuleRiskResult(RuleRiskResult ruleRiskResult) {
		this.ruleRiskResult = ruleRiskResult;
	}
	public RuleRouteResult getRuleRouteResult() {
		return ruleRouteResult;
	}
	public void setRuleRouteResult(RuleRouteResult ruleRouteResult) {
		this.ruleRouteResult = ruleRouteResult;
	}
	
	
	
	
	
	
}
