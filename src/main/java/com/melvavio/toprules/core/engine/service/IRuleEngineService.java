package com.melvavio.toprules.core.engine.service;

import com.melvavio.toprules.api.common.RulesRequest;
import com.melvavio.toprules.core.base.TopRulesRuntimeException;

import java.util.Map;

public interface IRuleEngineService {
	/**
	 * 按工程名和基线版本执行规则组
	 * @param projectName 工程名
	 * @param baselineVersion 基线版本
	 * @param inMap 入参
	 * @param recordFlag 是否需要记录日志
	 * @return outResultMap
	 * @throws TopRulesRuntimeException
	 */
	public Map<String, Object> executeRules(String projectName, String baselineVersion, Map<String, Object> inMap,
			boolean recordFlag, boolean isFiredRules, boolean isRuleExecPath) throws TopRulesRuntimeException;

	/**
	 * 按工程名和基线版本执行规则组
	 * @param rulesRequest
	 * @return outResultMap
	 * @throws TopRulesRuntimeException
	 */
	public Map<String, Object> executeRules(RulesRequest rulesRequest) throws TopRulesRuntimeException;

	/**
	 * 按工程名、基线版本、规则组名、规则组版本执行规则
	 * @param projectName 工程名
	 * @param baselineVersion 基线版本
	 * @param ruleSetName 规则组名
	 * @param ruleSetVersion 规则组版本
	 * @param inMap 入参
	 * @param recordFlag 是否需要记录日志
	 * @param businessNo 业务流水号
	 * @return
	 * @throws TopRulesRuntimeException
	 */
	public Map<String, Object> executeRuleSet(String projectName, String baselineVersion, String ruleSetName,
			String ruleSetVersion, Map<String, Object> inMap, boolean recordFlag, String businessNo,
			boolean isFiredRules, boolean isRuleExecPath) throws TopRulesRuntimeException;

	/**
	 * 按工程名和基线版本执行规则组
	 * @param projectName 工程名
	 * @param baselineVersion 基线版本
	 * @param inMap 入参
	 * @param recordFlag 是否需要记录日志
	 * @param isRuleExecPath 是否记录规则执行轨迹
	 * @return outResultMap
	 * @throws TopRulesRuntimeException
	 */
	public Map<String, Object> executeRules(String projectName, String baselineVersion, Map<String, Object> inMap,
			boolean recordFlag, boolean saveRuleFlowInfoFlag, boolean isFiredRules, boolean isRuleExecPath) throws TopRulesRuntimeException;

	/**
	 * 按工程名、基线版本、规则组名、规则组版本执行规则
	 * @param projectName 工程名
	 * @param baselineVersion 基线版本
	 * @param ruleSetName 规则组名
	 * @param ruleSetVersion 规则组版本
	 * @param inMap 入参
	 * @param recordFlag 是否需要记录日志
	 * @param businessNo 业务流水号
	 * @param isRuleExecPath 是否记录规则执行轨迹
	 * @return outResultMap
	 * @throws TopRulesRuntimeException
	 */
	public Map<String, Object> executeRuleSet(String projectName, String baselineVersion, String ruleSetName,
			String ruleSetVersion, Map<String, Object> inMap, boolean recordFlag, String businessNo,
			boolean saveRuleFlowInfoFlag, boolean isFiredRules, boolean isRuleExecPath) throws TopRulesRuntimeException;

	/**
	 * 刷新规则组
	 * @throws TopRulesRuntimeException
	 */
	public void refreshRuleSet() throws TopRulesRuntimeException;

	/**
	 * 设置请求类型
	 * @param requestType
	 * @throws TopRulesRuntimeException
	 */
	public void setRequestType(String requestType) throws TopRulesRuntimeException;
	
	/**
	 * 按工程名、基线版本、规则组名、规则组版本执行规则
	 * @param projectName 工程名
	 * @param baselineVersion 基线版本
	 * @param ruleSetName 规则组名
	 * @param ruleSetVersion 规则组版本
	 * @param inMap 入参
	 * @param recordFlag 是否需要记录日志
	 * @param businessNo 业务流水号
	 * @param isRuleExecPath 是否记录规则执行轨迹
	 * @return outResultMap
	 * @throws TopRulesRuntimeException
	 */
	public Map<String,Object> executeCasheRuleSet(String projectName, String baselineVersion,
			String ruleSetName, String ruleSetVersion,
			Map<String, Object> inMap, boolean recordFlag,
			String businessNo, boolean saveRuleFlowInfoFlag, boolean isFiredRules,
			boolean isRuleExecPath)throws TopRulesRuntimeException ;
}
