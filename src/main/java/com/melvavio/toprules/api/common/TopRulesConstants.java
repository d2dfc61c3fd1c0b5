package com.melvavio.toprules.api.common;

/**
 * toprules 在通讯协议设计过程中使用的参数命名及静态信息
 */
public class TopRulesConstants {
	/**
	 * API 通讯协议
	 */
	public static final String API_RULEEXECUTE_PROVIDER = "TopRules_API_Execute";  
	
	/**
	 * WS 通讯协议
	 */
	public static final String WS_RULEEXECUTE_PROVIDER = "TopRules_WS_Execute";
	
	/**
	 * EJB 通讯协议
	 */
	public static final String EJB_RULEEXECUTE_PROVIDER = "TopRules_EJB_Execute";
	
	/**
	 * WS 初始化URL
	 */
	public static final String WS_URL = "TopRules_WS_URL";
	
	/**
	 * WS 通讯链接池
	 */
	public static final String WS_CONNECT_POOL = "TopRules_WS_Connect_Pool";
	
	/**
	 * EJB 连接加载属性
	 */
	public static final String EJB_INITIAL_CONTEXT_FACTORY  = "TopRules_EJB_Factory";
	
	/**
	 * EJB URL 属性
	 */
	public static final String EJB_URL_PKG_PREFIXES  = "TopRules_EJB_PKG";
	
	/**
	 * EJB 连接属性
	 */
	public static final String EJB_PROVIDER_URL  = "TopRules_EJB_URL";
	
	/**
	 * EJB Type
	 */
	public static final String EJB_TYPE  = "TopRules_EJB_TYPE";
	
	/**
	 * JNDI lookup path for the local engine. Unlike the TopRules_ keys above, which are parameter
	 * names, this string is the lookup value itself.
	 */
	public final static String EJB_LOCAL_JNDI = "toprules-ear/RuleEngineLocal/local"; //本地连接路径

	/**
	 * JNDI lookup path for the remote engine. It shares the toprules-ear prefix with the local
	 * path.
	 */
	public final static String EJB_REMOTE_JNDI = "toprules-ear/RuleEngineRemote/remote";//远程连接路径

	
	
}
