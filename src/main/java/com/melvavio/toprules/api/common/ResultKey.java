/*
 * Holds two groups of string constants: keys in a '#name#' form that label parts of a rule
 * execution result, and short digit codes for the import status of rule sets, rule-set versions
 * and baseline versions.
 */
package com.melvavio.toprules.api.common;

/**
 * Execute Result Key List
 * 
 */
public class ResultKey {
	/************** RulesExecutionResult **************/
	// Record List
	public static final String RECORDLIST = "#recordInfo#";
	// History Flow UUID
	public static final String MAINFLOWHISUUID = "#flowInfo#";
	// Process Info
	public static final String PROCESSMAP = "#processMap#";
	// Node Info
	public static final String NODEINFO = "#nodeInfo#";
	// Fired Rules Info
	public static final String FIREDRULESMAP = "#htFiredRulesInfo#";
	/**
	 * These three keys have no comments of their own, but they keep the same '#name#' form as the
	 * keys above.
	 */
	public static final String FIREDCOMMONRULES = "#FiredCommonRules#";
	public static final String EXECUTIONPATH = "#htExecutionPath#";
	public static final String RULEFLOWINFOPATH = "#htRuleFlowExecutionPath#";

	/************** Import Data **************/
	public static final String RULESETNAMEEFFECTRESULT_GUANJUN = "1";
	/**
	 * The three effect-result codes run from "1" to "3". RULESETEFFECTSTATAS also uses "2", so a
	 * raw "2" alone does not show which constant it came from.
	 */
	public static final String RULESETNAMEEFFECTRESULT_NOEFFECT = "2";
	public static final String RULESETNAMEEFFECTRESULT_EFFECT = "3";
	public static final String RULESETEFFECTSTATAS = "2";
	public static final String RULESETVERSIONUNEFFECT = "1";
	/**
	 * For both rule-set and baseline versions, "0" is the effect code and "1" is the un-effect
	 * code.
	 */
	public static final String RULESETVERSIONEFFECT = "0";
	public static final String BASELINEVERSIONUNEFFECT = "1";
	public static final String BASELINEVERSIONEFFECT = "0";
}
