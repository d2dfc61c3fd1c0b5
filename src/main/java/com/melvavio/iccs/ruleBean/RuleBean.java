/*
 * Bundles one route rule bean and one risk rule bean as a single input object. Both start null and
 * are filled through the setters.
 */
package com.melvavio.iccs.ruleBean;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

import java.io.Serializable;

@ModelInstance(description = "规则引擎调用BEAN")
public class RuleBean  implements Serializable {
	
	@ModelField(name = "路由规则BEAN", bindDomain = "")
	private RuleRouteBean RuleRouteBean;
	@ModelField(name = "风险规则BEAN", bindDomain = "")
	private RuleRiskBean RuleRiskBean;
	
	
	public RuleRouteBean getRuleRouteBean() {
		return RuleRouteBean;
	}
	/**
	 * The field shares its type's name, so the bare name here resolves to the field, and the
	 * lower-case parameter supplies the value.
	 */
	public void setRuleRouteBean(RuleRouteBean ruleRouteBean) {
		RuleRouteBean = ruleRouteBean;
	}
	public RuleRiskBean getRuleRiskBean() {
		return RuleRiskBean;
	}
	public void setRuleRiskBean(RuleRiskBean ruleRiskBean) {
		RuleRiskBean = ruleRiskBean;
	}
	
	
	
	
	
}
