/*
 * Holds one-digit string codes for rule types, artifact types and rule parameter kinds, plus an
 * underscore separator. Because the codes are strings, they must be compared with equals and not
 * with ==.
 */
package com.melvavio.toprules.common;

public class Constants {
	// Rule Type
	public static final String RULE_TYPE_COMMON = "1";
	/**
	 * Rule type codes run from "1" to "5" with no gaps.
	 */
	public static final String RULE_TYPE_TABLE = "2";
	public static final String RULE_TYPE_SCORD = "3";
	public static final String RULE_TYPE_TREE = "4";
	public static final String RULE_TYPE_FLOW = "5";

	// Artifact's type
	public static final String ARTIFACT_TYPE_RULE = "1";

	public static final String ARTIFACT_TYPE_RULE_PACKAGE = "2";

	public static final String ARTIFACT_TYPE_RULE_MODEL = "3";

	public static final String ARTIFACT_TYPE_RULE_PARAM = "4";

	// Rule Parameter
	public static final String RULE_PARAM_LOCAL = "4";

	/**
	 * The parameter codes are "1" for in, "2" for out, "3" for in-out and "4" for local. The local
	 * code shares "4" with ARTIFACT_TYPE_RULE_PARAM.
	 */
	public static final String RULE_PARAM_IN = "1";

	public static final String RULE_PARAM_OUT = "2";

	public static final String RULE_PARAM_INOUT = "3";

	// Underline separator
	public static final String UNDERLINE = "_";
}
