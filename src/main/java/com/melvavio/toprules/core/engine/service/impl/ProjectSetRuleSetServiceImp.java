/*
 * Reads a project's baselines and rule sets from the DAOs and caches them on an ExRuleProjectSet.
 * getRuleSets drops rule sets whose effect date is still in the future, sorts the rest and
 * recomputes the challenge strategy for each rule set name. getRuleSetLastVersionMap calls
 * getBaselines and then getRuleSets, and groups the remaining rule sets under their baseline's
 * version. Every call therefore also refreshes the projectSet's baseline map, rule sets and
 * strategy map.
 */
package com.melvavio.toprules.core.engine.service.impl;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.dao.BaselineDao;
import com.melvavio.toprules.core.engine.dao.RuleSetDao;
import com.melvavio.toprules.core.engine.model.ExRuleProjectSet;
import com.melvavio.toprules.core.engine.service.IProjectSetRuleSetService;
import com.melvavio.toprules.core.helper.StringUtils;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.RuleSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 工程与规则集合的service
 */
public class ProjectSetRuleSetServiceImp implements Serializable, IProjectSetRuleSetService {
	private static final Logger logger = LoggerFactory.getLogger(ProjectSetRuleSetServiceImp.class);
	private static final long serialVersionUID = 1L;
	BaselineDao bs=new BaselineDao();
	RuleSetDao ruleSetDao=new RuleSetDao();
	/* (non-Javadoc)
	 * @see com.melvavio.toprules.core.engine.service.IProjectSetRuleSetService#getBaselines(java.lang.String, com.melvavio.toprules.core.engine.model.ExRuleProjectSet)
	 */
	@Override
	public List<Baseline> getBaselines(String projectName,
			ExRuleProjectSet projectSet ) {
		List<Baseline> baselines=new ArrayList<Baseline>();
		// Baselines are keyed by version, so a later baseline with the same version replaces an
		// earlier one in the map.
		baselines=bs.getBaselineByProjectName(projectName);
		Map<String, Baseline> map = new HashMap<String, Baseline>();
		for (Baseline b : baselines) {
			map.put(b.getVersion(), b);
		}
		projectSet.setBaselineMap(map);
		
		return baselines;
	}
	
	/* (non-Javadoc)
	 * @see com.melvavio.toprules.core.engine.service.IProjectSetRuleSetService#getRuleSets(java.lang.String, com.melvavio.toprules.core.engine.model.ExRuleProjectSet)
	 */
	@Override
	public List<RuleSet>  getRuleSets(String projectName,ExRuleProjectSet projectSet){
		List<RuleSet> ruleSets = ruleSetDao.getAllRuleSetsByProjectName(projectName);
		List<RuleSet> noEffects = new ArrayList<RuleSet>();
		Date Now = new Date();
		for (RuleSet rs : ruleSets) {
			// Only a future effect date excludes a rule set; one that takes effect exactly now
			// stays in force.
			if(rs != null && rs.getEffectDate().after(Now)) noEffects.add(rs);
		}
		ruleSets.removeAll(noEffects);// 取当前有效时间内的规则版本集合
		// When no rule set is in force, projectSet keeps its earlier ruleSets and strategy
		// entries, because both updates below are skipped.
		if (ruleSets == null || ruleSets.size() == 0) {
return ruleSets;
		}// 如果没有规则直接跳过
		Set<String> ruleSetVersion = new HashSet<String>();
		// Names are collected into a set so the strategy is computed once per name, however many
		// versions share it.
		Set<String> ruleSetName = new HashSet<String>();
		for (RuleSet rs : ruleSets) {
			ruleSetVersion.add(rs.getVersion());
			ruleSetName.add(rs.getName());
		}
		// Sorting relies on RuleSet's natural ordering. The sorted list is stored on projectSet
		// before getExecuteRuleSet receives that projectSet.
		Collections.sort(ruleSets);
		projectSet.setRuleSets(ruleSets);
		// 规则集合策略，在缓存中设置
		for (String name : ruleSetName) {

			// Example: versions of "A" with percentages "30", "70" and empty sum to 100, so a
			// strategy entry is set; "30" and "60" sum to 90, so any entry is removed. Non-numeric
			// text makes Integer.valueOf throw NumberFormatException.
			int mount = 0;// 同名规则组的挑战百分比之和，等于100时设置策略
			for (RuleSet rs : ruleSets) {
				if (name.equals(rs.getName())) {
					if (StringUtils.isEmpty(rs.getChallengePercent())) {
						mount += 0;
					} else
						mount += Integer.valueOf(rs.getChallengePercent());

				}
			}
			if (mount == 100) {
					try {
						// If the factory fails, the name's entry is removed, so
						// ExRuleProjectSet.getExecuteRuleSet returns null for it.
						String resultKey = RuleSessionFactory.getInstance()
								.getExecuteRuleSet(projectSet, name);
						projectSet.getRuleSetChallengeStrategy().put(name, resultKey);
					} catch (TopRulesRuntimeException e) {
						e.printStackTrace();
						projectSet.getRuleSetChallengeStrategy().remove(name);
					}
			}else{
				// Names whose shares are not exactly 100 lose any strategy entry left from an
				// earlier refresh.
				if(projectSet.getRuleSetChallengeStrategy().containsKey(name))
					projectSet.getRuleSetChallengeStrategy().remove(name);
			}

		}
		return ruleSets;
	}
	
	
	
	@Override
	public Map<String, Map<String, String>>  getRuleSetLastVersionMap(String projectName,ExRuleProjectSet projectSet){

		long startLc = System.currentTimeMillis();
		logger.info("==========获取工程最新规则集开始==========");
		// Both calls write to projectSet before the grouping below, so the cache and the returned
		// map come from the same DAO reads.
		List<Baseline> baselines = getBaselines(projectName, projectSet);
		List<RuleSet> ruleSets = getRuleSets(projectName, projectSet);

		
		Map<String, Map<String, String>> ruleSetLastVersionMap = new LinkedHashMap<String, Map<String, String>>();

	
		for (Baseline b : baselines) {
			Map<String, String> map1 = new LinkedHashMap<String, String>();
			for (RuleSet r : ruleSets) {
				// Rule sets are matched to a baseline by uuid, and a rule set with a null or empty
				// baseline uuid is never grouped. Because ruleSets is sorted and put overwrites,
				// when two versions share a name under one baseline, the later one in sort order
				// wins.
				if (b.getUuid() != null && !b.getUuid().equals("")
						&& r.getBaselineUuid() != null
						&& !r.getBaselineUuid().equals("")
						&& b.getUuid().equals(r.getBaselineUuid())) {// 基线和规则集基线一致
					map1.put(r.getName(), r.getVersion());
				}
			}
			// Every baseline gets an entry, empty when no rule set in force matches it. The
			// LinkedHashMaps keep baselines in DAO order and names in sorted order.
			ruleSetLastVersionMap.put(b.getVersion(), map1);
		}
		long endLc = System.currentTimeMillis();
		logger.info("==========获取工程最新规则集耗时：" + (endLc - startLc)
				+ "ms==========");
		return ruleSetLastVersionMap;
		
	}
}
