/*
 * Carries an integer error code alongside a message so failures can be reported by number. Despite
 * its name it extends Exception, so it is a checked exception that callers must declare or catch.
 * The constants below split codes by functional area, mostly one thousand or one hundred block per
 * area, and the chosen code is stored once at construction. getMessage prefixes every message with
 * that code: new TopRulesRuntimeException("name taken", ERR_PROJECT_NAME_SAME) yields
 * ERRORCODE-1008:name taken.
 */
package com.melvavio.toprules.core.base;

import java.io.Serializable;

/**
 * description:异常基类
 *
 */
public class TopRulesRuntimeException extends Exception implements Serializable {
	
	/**
	 * Fixed serial version so serialized instances stay readable by other builds of this class;
	 * changing it makes previously serialized exceptions fail to deserialize.
	 */
	private static final long serialVersionUID = -7278107371470909109L;
	
    /**
     * Catch-all code of 99999, placed far outside every grouped range below so it cannot collide
     * with an area-specific code.
     */
    public static final int ERR_UNKOWN=99999;
	
	//项目管理
	public static final int ERR_PROJECT_MANAGE_PARAM_NULL=1000;
	/**
	 * Project management codes run from 1000 to 1009; 1000 is the null-parameter case and the rest
	 * follow in sequence, so a new project code would take 1010.
	 */
	public static final int ERR_CREATE_PROJECT_NAME_FAIL=1001;
	public static final int ERR_DELETE_PROJECT_FAIL=1002;
	public static final int ERR_PROJECTMNGT_GROUP_NOT_EXIST = 1003;
	public static final int ERR_PROJECTMNGT_PROJECT_NOT_EXIST = 1004;
	public static final int ERR_FIND_PROJECT_FAIL = 1005;
	public static final int ERR_PROJECT_NAME_NULL = 1006;
	public static final int ERR_PROJECT_UUID_NULL = 1007;
	public static final int ERR_PROJECT_NAME_SAME = 1008;
	public static final int ERR_PROJECT_NAME_ILLEGAL = 1009;
	
	//数据模型管理
	public static final int ERR_MODEL_JARLOAD=2001;
	/**
	 * Data model codes start at 2001 and run without gaps to 2020, covering jar and class loading,
	 * uploads, copying, references and history lookups.
	 */
	public static final int ERR_MODEL_CLASSLOAD=2002;
	public static final int ERR_MODEL_UPLOAD_JAR=2003;
	public static final int ERR_MODEL_UPLOAD_FILE_NOTFOUND=2004;
	public static final int ERR_MODEL_UPLOAD_IO_ERROR=2005;
	public static final int ERR_MODEL_SAMENAME=2006;
	public static final int ERR_MODEL_CREATEBEAN_NULL=2007;
	public static final int ERR_MODEL_NULL=2008;
	public static final int ERR_PARAM_SAMENAME=2009;
	public static final int ERR_MODEL_COPY=2010;
	public static final int ERR_MODEL_REF=2011;
	public static final int ERR_DEL_MODEL_REF=2012;
	public static final int ERR_CREATE_DYNAMIC_DOMAIN=2013;
	public static final int ERR_REFRESH_DYNAMIC_DOMAIN=2014;
	public static final int ERR_MODEL_COPY_EXIST_NAME=2015;
	public static final int ERR_PARAM_NOTEXIST=2016;
	public static final int ERR_MODEL_NAME_NULL = 2017;
	public static final int ERR_MODEL_COPY_NO_EXIST_NAME = 2018;
	public static final int ERR_MODEL_REF_NO_EXIST_NAME = 2019;
	public static final int ERR_FIND_MODEL_HIS_NOT_EXIST = 2020;
	
	
	//规则浏览器
	public static final int ERR_RULEBROWSE_FUNCTION_NULL_PARAM_FAIL = 3000;
	/**
	 * Rule browser codes begin at 3000 for a null parameter; package operations use 3001 to 3004.
	 */
	public static final int ERR_EXE_CREATE_PKG_NAME_FAIL = 3001;
	public static final int ERR_EXE_EDIT_PKG_NAME_FAIL = 3002;
	public static final int ERR_EXE_EDIT_PKG_FAIL = 3003;
	public static final int ERR_EXE_DEL_PKG_FAIL = 3004;
	/**
	 * Rule-level codes jump from 3004 to 3049 and then continue to 3079; the numbers in between
	 * are unassigned, so package and rule errors can be told apart by range.
	 */
	public static final int ERR_EXE_COPY_RULE_NAME_FAIL = 3049;
	public static final int ERR_CREATE_RULE_NAME_FAIL = 3050;
	public static final int ERR_EDIT_RULE_NAME_FAIL = 3051;
	public static final int ERR_EDIT_RULE_NOTEXIST_FAIL = 3052;
	public static final int ERR_EDIT_RULE_LOCKED_FAIL = 3053;
	public static final int ERR_EXE_LOCK_RULE_FAIL=3054;
	public static final int ERR_LOCK_RULE_USERNAME_NULL=3055;
	public static final int ERR_EXE_DEL_LOCKEDRULE_FAIL=3056;
	public static final int ERR_EXE_DEL_NULLRULE_FAIL=3057;
	public static final int ERR_EXE_LOCK_NULLRULE_FAIL=3058;
	public static final int ERR_EXE_LOCK_LOCKRULE_FAIL=3059;
	public static final int ERR_EXE_UNLOCK_NULLRULE_FAIL=3060;
	public static final int ERR_EXE_UNLOCK_LOCKRULE_FAIL=3061;
	public static final int ERR_RET_RULEHIS_VERSION_FAIL=3062;
	public static final int ERR_RET_RULEHIS_RULL_NULL=3063;
	public static final int ERR_RET_RULEHIS_RULL_LOCKED=3064;
	public static final int ERR_RET_RULEHIS_DUPLICATNAME_FAIL=3065;
	public static final int ERR_FIND_RULEPKG_FAIL=3066;
	public static final int ERR_RULEPKG_NAME_NULL=3067;
	public static final int ERR_RULE_TYPE_NULL=3068;
	public static final int ERR_FIND_RULE_FAIL=3069;
	public static final int ERR_RULEPKG_UUID_NULL=3070;
	public static final int ERR_FIND_RULE_HIS_FAIL=3071;
	public static final int ERR_FIND_RULEPKG_HIS_FAIL=3072;
	public static final int ERR_FIND_RULEPKG_NOEXIST_FAIL=3073;
	public static final int ERR_RULE_NAME_NULL=3074;
	public static final int ERR_RULE_NAME_NO_EXISTS=3075;
	public static final int ERR_RULE_NAME_EXISTS=3076;
	public static final int ERR_RULE_NAME_ILLEGAL=3077;
	public static final int ERR_RULEPKG_NAME_ILLEGAL=3078;
	public static final int ERR_RULE_IS_NULL=3079;
	
	//决策表
	public static final int ERR_DT_EXCEL_GEN=3101;
	/**
	 * Decision table codes occupy 3101 to 3104, a separate hundred within the 3000 block that sits
	 * above the highest rule browser code, 3079.
	 */
	public static final int ERR_DT_EXCEL_PARSE=3102;
	public static final int ERR_CONVERT_EXCEL_TO_XML=3103;
	public static final int ERR_CONVERT_TO_EXCEL = 3104;
	
	//基线发布
	public static final int ERR_PUBLISH_IODRL=4001;
	/**
	 * Baseline publishing, import and export share one sequence: 4001 and 4002 here, import 4003
	 * to 4008, export 4009, then publishing resumes at 4010, so these areas interleave rather than
	 * owning distinct ranges.
	 */
	public static final int ERR_NOBASELINE=4002;
	
	//import
	public static final int ERR_IMPORT_PROJECT_NOMATCH=4003;
	/**
	 * Import codes record which kind of item clashed on name: rule 4004, package 4005, model 4006,
	 * parameter 4007; 4008 covers the file type.
	 */
	public static final int ERR_IMPORT_RUlE_SAMENAME=4004;
	public static final int ERR_IMPORT_RULEPACKAGE_SAMENAME=4005;
	public static final int ERR_IMPORT_RULEMODEL_SAMENAME=4006;
	public static final int ERR_IMPORT_RULEPARAM_SAMENAME=4007;	
	public static final int ERR_IMPORT_FILETYPE=4008;
	
	//expor
	public static final int ERR_EXPORT_FLODER=4009;
	
	//基线发布
	public static final int ERR_PUBLISH_BASELINE_VERSION=4010;
	/**
	 * Publishing continues from 4011 up to 4018 without gaps.
	 */
	public static final int ERR_PUBLISH_BASELINE_SAMENAME=4011;
	public static final int ERR_PUBLISH_BASELINE_GEN_CLASSLOADER=4012;
	public static final int ERR_PUBLISH_BASELINE_UN_CLASSLOADER=4013;
	public static final int ERR_PUBLISH_BASELINE_DRL_CHECK=4014;
	public static final int ERR_PUBLISH_IOBPMN=4015;
	public static final int ERR_NORULESET=4016;
	public static final int ERR_PUBLISH_RULESET_SAMENAME=4017;
	public static final int ERR_PUBLISH_NORULE=4018;
	
	/**
	 * Comparison, remote publish and baseline identifier codes extend the same 4000 sequence to
	 * 4021.
	 */
	public static final int ERR_COMPARE_BASELINE_HIS_NOT_EXIST=4019;
	public static final int ERR_REMOTE_PUBLISH_IODRL=4020;
	public static final int ERR_BASELINE_UUID_NULL=4021;
	
	/**
	 * The last baseline codes reach 4024, the highest value in the 4000 block, so the next free
	 * number there is 4025.
	 */
	public static final int ERR_PUBLISH_PARAM=4022;
	public static final int ERR_FIND_BASELINE_FAIL = 4023;
	public static final int ERR_BASELINE_VERSION_NULL = 4024;
	
	//用户管理
	public static final int ERR_USERMNGT_FUNCTION_NULL_PARAM_FAIL = 5000;
	/**
	 * User management codes run 5000 to 5015; login, password and group membership failures each
	 * have their own number.
	 */
	public static final int ERR_CREATE_USER_NAME_FAIL = 5001;
	public static final int ERR_EDIT_USER_NOTEXIST_FAIL = 5002;
	public static final int ERR_EDIT_USER_GROUP_NOTEXIST_FAIL = 5003;
	public static final int ERR_LOGIN_USER_NAMEPWD_FAIL = 5004;
	public static final int ERR_CHANGE_USER_PROJECT_FAIL = 5005;
	public static final int ERR_CHANGE_USER_PROJECT_NOTEXISTUSER = 5006;
	public static final int ERR_CHANGE_USER_PROJECT_UNKOWN_FAIL = 5007;
	public static final int ERR_CHANGE_PASSWORD_NAMEPWD_FAIL = 5008;
	public static final int ERR_CHANGE_PASSWORD_UNKOWN_FAIL = 5009;
	public static final int ERR_LOGIN_PASSWORD_CHECK = 5010;
	public static final int ERR_CHANGE_PASSWORD_CHECK = 5011;
	public static final int ERR_ENCRYPT_PASSWORD_FUNCTION = 5012;
	public static final int ERR_EDIT_USER_NAMEPWD_FAIL = 5013;
	public static final int ERR_USERMNGT_GROUP_NOT_EXIST = 5014;
	public static final int ERR_LOGIN_USER_NONE_GROUP = 5015;
	
	//用户组管理
	public static final int ERR_GROUPMNGT_FUNCTION_NULL_PARAM_FAIL = 5100;
	/**
	 * User group codes sit in the 5100 hundred, from 5100 to 5105, apart from the user codes.
	 */
	public static final int ERR_GROUPMNGT_FUNCTION_USER_NOT_EXIST = 5101;
	public static final int ERR_GROUPMNGT_GROUP_NOT_EXIST = 5102;
	public static final int ERR_CREATE_GROUP_NAME_FAIL = 5103;
	public static final int ERR_CANNOT_EDIT_GROUP_NAME_FAIL = 5104;
	public static final int ERR_UPDATE_GROUP_MEMBER_FAIL = 5105;

	//菜单管理
	public static final int ERR_MENU_NAME_FAIL = 5201;
	/**
	 * Menu codes use 5201 to 5207; no constant takes 5200.
	 */
	public static final int ERR_MENU_CODE_FAIL = 5202;
	public static final int ERR_CREATE_MENU_NULL_PARAM_FAIL = 5203;
	public static final int ERR_MENU_MENU_NULL = 5204;
	public static final int ERR_MENU_CODE_NULL = 5205;
	public static final int ERR_MENU_SWFFILENAME_NULL = 5206;
	public static final int ERR_MENU_GROUP_NOT_EXIST = 5207;
	
	//执行
	public static final int ERR_EXE_PRO_NAME_NULL=6001;
	/**
	 * Execution codes run 6001 to 6021 with no gaps, covering project lookup, version state, input
	 * parameters, runtime failures and missing adapters.
	 */
	public static final int ERR_EXE_PRO_NAME_NOTFOUND=6002;
	public static final int ERR_EXE_PRO_NOT_PUB=6003;
	public static final int ERR_EXE_PRO_NOT_EFFECT=6004;
	public static final int ERR_EXE_VERSION_NOT_EFFECT=6005;
	public static final int ERR_EXE_INPUT_PARAM_NULL=6006;
	public static final int ERR_EXE_RULE_EXECUTE=6007;
	public static final int ERR_EXE_RULE_REFRESH_CONFIG=6008;
	public static final int ERR_EXE_DRL_NOTFOUND=6009;
	public static final int ERR_EXE_DROOLS_RUNTIME=6010;
	public static final int ERR_EXE_MAINFLOW_NOTFOUND=6011;
	public static final int ERR_EXE_RULEACTION_ADAPTER_NOTFOUND=6012;
	public static final int ERR_EXE_KPI_ADAPTER_NOTFOUND=6013;
	public static final int ERR_EXE_IMPORT_ADAPTER_NOTFOUND=6014;
	public static final int ERR_EXE_TYPE_NOTFOUND=6015;
	public static final int ERR_EXE_CHALLENGE_ADAPTER_NOTFOUND=6016;
	public static final int ERR_EXE_EXPORT_TEMPLATE=6017;
	public static final int ERR_EXE_RULECONDITION_ADAPTER_NOTFOUND=6018;
	public static final int ERR_EXE_PARAM_NOTMATCH=6019;
	public static final int ERR_EXE_PARAM_NULL=6020;
	public static final int ERR_EXE_PARAM_MAP_NULL=6021;
	
	//流程
	public static final int ERR_FLOW_PARAM_IN=7001;
	
	//调试测试
	public static final int ERR_CASEMANAGEMENT_FUNCTION_NULL_PARAM_FAIL = 7100;
	/**
	 * Test case codes start at 7100 for a null parameter and continue to 7113, sharing the 7000
	 * block with the single flow code 7001.
	 */
	public static final int ERR_EXE_CREATE_CASEPKG_NAME_FAIL = 7101;
	public static final int ERR_TEST_CASE_GEN_CLASSLOADER = 7102;
	public static final int ERR_EXE_EDIT_CASEPKG_FAIL = 7103;
	public static final int ERR_EXE_DEL_CASEPKG_FAIL = 7104;
	public static final int ERR_EXE_DEL_NULLCASE_FAIL = 7105;
	public static final int ERR_CASE_UNKOWN = 7106;
	public static final int ERR_TESTCASE_UNKNOW = 7107;
	public static final int ERR_TESTCASE_NOT_CONTAIN_RULE = 7108;
	public static final int ERR_TESTCASE_TYPE = 7109;
	public static final int ERR_TESTCASE_DATA_NOT_FULL_DEFINED = 7110;
	public static final int ERR_TESTCASE_GETTER_METHOD_NULL = 7111;
	public static final int ERR_TESTCASE_CLASSTYPE_NOT_EXIST = 7112;
	public static final int ERR_TESTCASE_PARAMS_NOT_EXIST = 7113;
	
	//索引
	public static final int ERR_BUILD_INDEX_FAIL = 8001;
	/**
	 * Index codes take 8001 to 8006, and the rule log search code 8101 sits in the next hundred of
	 * the same block.
	 */
	public static final int ERR_UPDATE_INDEX_FAIL = 8002;
	public static final int ERR_DELETE_INDEX_FAIL = 8003;
	public static final int ERR_BATCH_DEL_INDEX_FAIL = 8004;
	public static final int ERR_QUERY_INDEX_FAIL = 8005;
	public static final int ERR_QUERY_RULE_HIS = 8006;
	
	//日志查找
	public static final int ERR_RULELOG_PARAM = 8101;
	
	// 模板管理
	public static final int ERR_TEMPLATE_PARAM = 9001;
	/**
	 * Template codes use 9001 to 9003, and the data source code continues the same sequence at
	 * 9004 instead of opening a new range.
	 */
	public static final int ERR_TEMPLATE_SAMENAME = 9002;
	public static final int ERR_FIND_RULESET = 9003;
	
	//数据源配置
	public static final int ERR_DATASOURE_CLASS_NULL = 9004;
	
	/**
	 * Code passed at construction; final, so an instance reports the same code for its whole life.
	 * Nothing checks that it matches one of the constants above, so any int is accepted.
	 */
	private final int id;

	/**
	 * Creates an exception with no cause; the message is stored unprefixed by the superclass and
	 * the code prefix is added only when getMessage is called.
	 */
	public TopRulesRuntimeException(String message,int id) {
		super(message);
		this.id=id;
	}

	/**
	 * Keeps the triggering exception as the cause so its stack trace is chained; getMessage still
	 * reports this exception's own message and code, not the cause's.
	 */
	public TopRulesRuntimeException(String message, int id, Exception e) {
		super(message,e);
		this.id=id;
	}

	/**
	 * Returns the raw code so callers can branch on it without parsing the message text.
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * Builds the text on each call from the stored code and the superclass message; a null message
	 * yields, for example, ERRORCODE-1006:null because string concatenation renders null that way.
	 * Throwable.toString and getLocalizedMessage go through this method by default, so they show
	 * the prefix too.
	 */
	@Override
	public String getMessage() {
		return "ERRORCODE-"+id+":"+super.getMessage();
	}
}
