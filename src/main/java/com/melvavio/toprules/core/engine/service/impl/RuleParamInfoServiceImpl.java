/*
 * Builds, for one project, a map from each baseline version to the rule-set parameters attached to
 * that baseline, keyed by parameter name. Three queries load the project's baseline relations of
 * the rule-parameter artifact type, its baselines and all its parameter history records. Nested
 * loops then join them in memory: baseline to relation by version, and relation to history record
 * by uuid. History records whose direction equals the local-parameter constant are left out. The
 * elapsed time is logged.
 */
package com.melvavio.toprules.core.engine.service.impl;

import com.melvavio.toprules.common.Constants;
import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.dao.BaselineDao;
import com.melvavio.toprules.core.engine.dao.BaselineRelationDao;
import com.melvavio.toprules.core.engine.dao.RuleParamHistoryDao;
import com.melvavio.toprules.core.engine.entity.RuleParamInfo;
import com.melvavio.toprules.core.engine.service.IRuleParamInfoService;
import com.melvavio.toprules.core.model.entity.RuleParamHistory;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.ExBaselineRelation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
*
* 规则参数信息核心类
*/
public class RuleParamInfoServiceImpl implements IRuleParamInfoService{
	
	BaselineDao baselineDao = new BaselineDao();
	BaselineRelationDao baselineRltDao = new BaselineRelationDao();
	RuleParamHistoryDao ruleParamHistoryDao = new RuleParamHistoryDao();

	private static final Logger logger = LoggerFactory.getLogger(RuleParamInfoServiceImpl.class);

	/**
	 *
	 * 获取规则集参数MAP.
	 * 1.根据工程编号查询所有基线.
	 * 2.根据工程所有基线查询出所有关联关系,关联关系是关联到规则参数.
	 * 3.循环基线,匹配基线下的所有规则集参数.
	 *
	 * @param  projectUuid	工程号
	 */
	@Override
	public Map<String, Map<String, Object>> getRuleParamInfoMap(
			String projectUuid) throws TopRulesRuntimeException {
		long startLc = System.currentTimeMillis();
	    logger.info("==========获取工程基线下规则集参数开始==========");
		Map<String, Map<String, Object>> paramInfoMap = new HashMap<String, Map<String, Object>>();
		List<ExBaselineRelation> exblrList = baselineRltDao.getExBaselineRelationList(projectUuid, Constants.ARTIFACT_TYPE_RULE_PARAM);//查询出参数关联关系
		List<Baseline> baselineList = baselineDao.getBaselineByProjectUuid(projectUuid);
		List<RuleParamHistory> ruleParamHistoryList = ruleParamHistoryDao.getRuleParamHistoryByProUuid(projectUuid);//查询出所有工程下历史参数
		for (Baseline baseline : baselineList) {
			// Each baseline gets its own inner map, so a baseline with no matching parameters
			// still appears, mapped to an empty map.
			Map<String, Object> map = new HashMap<String, Object>();
			for (ExBaselineRelation exBaselineRelation : exblrList) {
				// If several history records match this relation, they all fill this one object.
				// The entries they put then share it and hold the last record's values.
				RuleParamInfo ruleParamInfo = new RuleParamInfo();
				// Relations join a baseline by version string, so the baseline version must be
				// non-null or equals throws.
				if(baseline.getVersion().equals(exBaselineRelation.getVersion())){
					for (RuleParamHistory ruleParamHistory : ruleParamHistoryList) {
						if(exBaselineRelation.getArtifactHisUuid().equals(ruleParamHistory.getUuid()) && !ruleParamHistory.getDirect().equals(Constants.RULE_PARAM_LOCAL)){
							ruleParamInfo.setDirect(ruleParamHistory.getDirect());
							ruleParamInfo.setEnableFlag(ruleParamHistory.getEnableFlag());
							ruleParamInfo.setParamLabel(ruleParamHistory.getParamLabel());
							ruleParamInfo.setParamName(ruleParamHistory.getName());
							ruleParamInfo.setParamType(ruleParamHistory.getParamType());
							// If two parameters under one baseline have the same name, only the
							// last one put is kept.
							map.put(ruleParamInfo.getParamName(), ruleParamInfo);
						}
					}
				}
			}
			// Baselines that share a version overwrite each other here, and the later one in the
			// list wins.
			paramInfoMap.put(baseline.getVersion(), map);
		}
		
		long endLc = System.currentTimeMillis();
	    logger.info("==========获取工程基线下规则集参数耗时："+(endLc - startLc)+"ms==========");	
		return paramInfoMap;
	}

}
