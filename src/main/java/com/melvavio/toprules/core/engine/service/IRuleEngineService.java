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
	 * @param outResultDetailMap 出参明细，默认返回不需要指定该参数值
	 * @return outResultMap
	 * @throws TopRulesRuntimeException
	 */
	public Map<String, Object> executeRules(String projectName, String baselineVersion, Map<String, Object> inMap,
			boolean outResultDetailMap, boolean businessId, boolean definedKey) throws TopRulesRuntimeException;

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
	 * @param outResultDetailMap 出参明细，默认返回不需要指定该参数值
	 * @param entryPoint 规则入口
	 * @return
	 * @throws TopRulesRuntimeException
	 */
	public Map<String, Object> executeRuleSet(String projectName, String baselineVersion, String ruleSetName,
			String ruleSetVersion, Map<String, Object> inMap, boolean outResultDetailMap, String entryPoint,
			boolean businessId, boolean definedKey) throws TopRulesRuntimeException;

	/**
	 * 按工程名和基线版本执行规则组
	 * @param projectName 工程名
	 * @param baselineVersion 基线版本
	 * @param inMap 入参
	 * @param outResultDetailMap 出参明细，默认返回不需要指定该参数值
	 * @param isRuleExecPath 是否记录规则执行轨迹
	 * @return outResultMap
	 * @throws TopRulesRuntimeException
	 */
	public Map<String, Object> executeRules(String projectName, String baselineVersion, Map<String, Object> inMap,
			boolean outResultDetailMap, boolean businessId, boolean definedKey, boolean isRuleExecPath) throws TopRulesRuntimeException;

	/**
	 * 按工程名、基线版本、规则组名、规则组版本执行规则
	 * @param projectName 工程名
	 * @param baselineVersion 基线版本
	 * @param ruleSetName 规则组名
	 * @param ruleSetVersion 规则组版本
	 * @param inMap 入参
	 * @param outResultDetailMap 出参明细，默认返回不需要指定该参数值
	 * @param entryPoint 规则入口
	 * @param isRuleExecPath 是否记录规则执行轨迹
	 * @return outResultMap
	 * @throws TopRulesRuntimeException
	 */
	public Map<String, Object> executeRuleSet(String projectName, String baselineVersion, String ruleSetName,
			String ruleSetVersion, Map<String, Object> inMap, boolean outResultDetailMap, String entryPoint,
			boolean businessId, boolean definedKey, boolean isRuleExecPath) throws TopRulesRuntimeException;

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
	 * @param outResultDetailMap 出参明细，默认返回不需要指定该参数值
	 * @param entryPoint 规则入口
	 * @param uploadHistoryFlag 历史记录开关
	 * @return outResultMap
	 * @throws TopRulesRuntimeException
	 */
	public Map<String,Object> executeCasheRuleSet(String projectName, String baselineVersion,
			String ruleSetName, String ruleSetVersion,
			Map<String, Object> inMap, boolean outResultDetailMap,
			String entryPoint, boolean businessId, boolean definedKey,
			boolean uploadHistoryFlag)throws TopRulesRuntimeException ;
}
