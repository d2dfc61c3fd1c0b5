/*
 * Builds, for one project, a map from "baselineVersion_ruleSetName_ruleSetVersion" to the rule
 * history entries linked to that rule set, then turns each list into execution paths.
 * getHistopryRuleMap joins four DAO results: baselines by uuid, rule sets, rule histories by uuid,
 * and relations linking a rule set uuid to an artifact history uuid. If any of the four is null or
 * empty, it logs a warning and returns an empty map instead of throwing. getRuleExecutionPath
 * calls it and maps each list through RuleExecutionpathService under the same key.
 */
package com.melvavio.toprules.core.engine.service.impl;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.engine.dao.BaselineDao;
import com.melvavio.toprules.core.engine.dao.RuleHistoryDao;
import com.melvavio.toprules.core.engine.dao.RuleSetDao;
import com.melvavio.toprules.core.engine.dao.RuleSetRelationDao;
import com.melvavio.toprules.core.engine.service.IRuleHistoryService;
import com.melvavio.toprules.core.executionpath.RuleExecutionPath;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.RuleSet;
import com.melvavio.toprules.core.project.entity.RuleSetRelation;
import com.melvavio.toprules.support.executionpath.IRuleExecutionpathService;
import com.melvavio.toprules.support.executionpath.imp.RuleExecutionpathService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取当前工程下面历史中规则信息
 * 
 */

public class RuleHistoryServiceImpl implements IRuleHistoryService {
	private static final Logger logger = LoggerFactory.getLogger(RuleHistoryServiceImpl.class);
	private RuleSetDao ruleSetDao = new RuleSetDao();
	private BaselineDao baselineDao = new BaselineDao();
	private RuleHistoryDao ruleHistoryDao = new RuleHistoryDao();
	private RuleSetRelationDao ruleSetRelationDao = new RuleSetRelationDao();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melvavio.toprules.core.engine.service.IRuleHistoryService#
	 * getHistopryRuleMap(java.lang.String)
	 */
	@Override
	public Map<String, List<RuleHistory>> getHistopryRuleMap(String projectUuid) throws TopRulesRuntimeException {
		Map<String, List<RuleHistory>> mapLisMap = new HashMap<String, List<RuleHistory>>();
		// 查询工程下的基线列表
		List<Baseline> baselines = baselineDao.getBaselineByProjectUuid(projectUuid);
		if (baselines == null || baselines.size() < 1) {
			// The exception only carries the message for the warning log and is not thrown, so
			// callers receive an empty map; the same holds for the three checks below.
			TopRulesRuntimeException error = new TopRulesRuntimeException("当前工程下面没有基线", TopRulesRuntimeException.ERR_EXE_PRO_NAME_NULL);
			logger.warn(error.getMessage());
			return mapLisMap;
		}
		 Map<String, Baseline> baselineMap = new HashMap<String, Baseline>();
		for (int i = 0; i < baselines.size(); i++) {
			// Keyed by uuid so each rule set's baseline uuid can be turned into a baseline version
			// for the key.
			baselineMap.put(baselines.get(i).getUuid(), baselines.get(i));
		}
		// 查询工程下的规则组列表
		List<RuleSet> ruleSets = ruleSetDao.getRuleSetByProjectUuid(projectUuid);
		if (ruleSets == null || ruleSets.size() < 1) {
			TopRulesRuntimeException error = new TopRulesRuntimeException("当前工程下面没有已发布的规则集", TopRulesRuntimeException.ERR_EXE_PRO_NAME_NULL);
			logger.warn(error.getMessage());
			return mapLisMap;
		}
	

		List<RuleHistory> ruleHistorys = ruleHistoryDao.getRuleHistoryByprojectUuid(projectUuid);
		if (ruleHistorys == null || ruleHistorys.size() < 1) {
			TopRulesRuntimeException error = new TopRulesRuntimeException("当前工程下面没有的规则", TopRulesRuntimeException.ERR_EXE_PRO_NAME_NULL);
			logger.warn(error.getMessage());
			return mapLisMap;
		}
		Map<String, RuleHistory> ruleHistoryMap = new HashMap<String, RuleHistory>();
		for (int i = 0; i < ruleHistorys.size(); i++) {
			// Keyed by uuid so each relation's artifact history uuid can be resolved to its
			// history entry.
			ruleHistoryMap.put(ruleHistorys.get(i).getUuid(), ruleHistorys.get(i));
		}
		List<RuleSetRelation> ruleSetRelationList = ruleSetRelationDao
				.getRuleSetRelationListByProjectUuid(projectUuid);
		if (ruleSetRelationList == null || ruleSetRelationList.size() < 1) {
			TopRulesRuntimeException error = new TopRulesRuntimeException("当前工程下面没有对应 的规则组件", TopRulesRuntimeException.ERR_EXE_PRO_NAME_NULL);
			logger.warn(error.getMessage());
			return mapLisMap;
		}
		String ruleHistoryKey = null;
		for (RuleSet ruleSet : ruleSets) {
			// A rule set whose baseline uuid is not among the project's baselines produces no key.
			if (!baselineMap.containsKey(ruleSet.getBaselineUuid())) {
				continue;
			} else {
				// Example: baseline version "RELEASE", rule set "zsetDemo" and version
				// "0000000015" give "RELEASE_zsetDemo_0000000015". Two rule sets with the same
				// triple share a key, and the later one's list replaces the earlier.
				ruleHistoryKey = baselineMap.get(ruleSet.getBaselineUuid()).getVersion() + "_"
						+ ruleSet.getName() + "_" + ruleSet.getVersion();
				List<RuleHistory> listRuleHistories = new ArrayList<RuleHistory>();
				for (RuleSetRelation ruleSetRelation : ruleSetRelationList) {
					// Relations that point at a history outside this project's histories are
					// skipped.
					if (ruleHistoryMap.containsKey(ruleSetRelation.getArtifactHisUuid())) {
						if (ruleSetRelation.getRuleSetUuid().equals(ruleSet.getUuid())) {
							listRuleHistories.add(ruleHistoryMap.get(ruleSetRelation.getArtifactHisUuid()));
							// The key is only put on a match, so a rule set with no matching
							// relation gets no entry rather than an empty list. Putting the same
							// list again on later matches changes nothing.
							mapLisMap.put(ruleHistoryKey, listRuleHistories);
						}
					}
				}
			}
		}

		return mapLisMap;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melvavio.toprules.core.engine.service.IRuleHistoryService#
	 * getRuleExecutionPath(java.lang.String)
	 */
	@Override
	public Map<String, List<RuleExecutionPath>> getRuleExecutionPath(String projectUuid) throws TopRulesRuntimeException {
		long startLc = System.currentTimeMillis();
		logger.info("==========获取工程规则轨迹信息开始==========");
		Map<String, List<RuleExecutionPath>> ruleExecutionPathMap = new HashMap<String, List<RuleExecutionPath>>();
		// 获取规则历史轨迹
		IRuleExecutionpathService ruleExecutionpathService = new RuleExecutionpathService();
		Map<String, List<RuleHistory>> histopryRuleMap = getHistopryRuleMap(projectUuid);
		Set<String> keySet = histopryRuleMap.keySet();
		// Keys are copied unchanged from the history map, so an empty history map gives an empty
		// result.
		for (String key : keySet) {
			// 获取规则执行路径
			List<RuleExecutionPath> ruleExecutionPaths = ruleExecutionpathService
					.getRuleExecutionPaths(histopryRuleMap.get(key));
			ruleExecutionPathMap.put(key, ruleExecutionPaths);
		}
		long endLc = System.currentTimeMillis();
		logger.info("==========获取工程规则轨迹信息耗时：" + (endLc - startLc) + "ms==========");
		return ruleExecutionPathMap;
	}
}
