package com.melvavio.toprules.core.publish.helper;

import com.melvavio.toprules.common.Constants;

/**
 * 发布用的状态与基线关系构件类型
 */
public class PublishConstant {

	// 新建：基线、规则集文件按status='0'读取
	public static final String STATUS_CREATED = "0";

	// 已发布：规则集按status='2'读取
	public static final String STATUS_PUBLISHED = "2";

	// 构件类型：规则1、规则包2、模型3、参数4
	public static final String BASELINE_RLT_ARTIFACT_RULE = Constants.ARTIFACT_TYPE_RULE;

	public static final String BASELINE_RLT_ARTIFACT_RULEPACKAGE = Constants.ARTIFACT_TYPE_RULE_PACKAGE;

	public static final String BASELINE_RLT_ARTIFACT_RULEMODEL = Constants.ARTIFACT_TYPE_RULE_MODEL;

	public static final String BASELINE_RLT_ARTIFACT_RULEPARAM = Constants.ARTIFACT_TYPE_RULE_PARAM;

}
