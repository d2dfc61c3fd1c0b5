package com.melvavio.toprules.core.engine.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.executionpath.RuleExecutionPath;

import java.util.List;
import java.util.Map;

/**
 * 根据历史路径获取规则轨迹
 */
public interface IRuleHistoryService {
	
	/**
	 * 获取工程下的历史规则
	 *  组装Map<String, List<RuleHistory>> key = 基线版本_规则组名_规则组版本<br/>
	 * @param projectUuid 工程UUID
	 * @return Map<String,List<RuleHistory>> key 包含了基线版本、规则组名、规则组版本 例如：“RELEASE_zsetDemo_0000000015”
	 * @throws TopRulesRuntimeException
	 */
	public Map<String,List<RuleHistory>> getHistopryRuleMap(String projectUuid) throws TopRulesRuntimeException;
	
	/**
	 * 获取当前工程下的所有规则的轨迹
	 * 
	 * @param projectUuid 工程UUID
	 * @return Map<String,List<RuleExecutionPath>> 规则轨迹
	 * @throws TopRulesRuntimeException
	 */
	public Map<String,List<RuleExecutionPath>> getRuleExecutionPath(String projectUuid) throws TopRulesRuntimeException;

}
