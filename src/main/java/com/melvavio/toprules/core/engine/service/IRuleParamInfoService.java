package com.melvavio.toprules.core.engine.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;

import java.util.Map;

/**
 * The return type matches RuleProjectSet.getDirectMap(), whose map is final and can only be filled
 * in place.
 */
public interface IRuleParamInfoService {
	
	
	/**
	 * 获取工程下面的规则入参信息
	 * 
	 * @param projectUuid 工程UUID
	 * @return Map<String,Map<String,Object>> 规则入参信息
	 * @throws TopRulesRuntimeException
	 */
	public 	Map<String,Map<String,Object>> getRuleParamInfoMap(String projectUuid) throws TopRulesRuntimeException;

}
