/*
 * Extends the project cache entry with rule-set-level data: the rule sets in force, baselines
 * keyed by version, a map from baseline version to rule set name and version, and a challenge
 * strategy map from rule set name to the rule set to run. ProjectSetRuleSetServiceImp fills these
 * through setBaselineMap, setRuleSets and the live strategy map. The effect methods classify a
 * name or version against the maps of the projectSet argument, not of this object, and answer with
 * short string codes. getKnowledgeBase only delegates to the RuleSessionFactory singleton.
 */
package com.melvavio.toprules.core.engine.model;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;
import com.melvavio.toprules.core.executionpath.RuleExecutionPath;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.RuleSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.drools.KnowledgeBase;

public class ExRuleProjectSet extends RuleProjectSet {
	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 根据规则组策略Map，获取规则组名对应的执行规则组
	 * 
	 * @param projectSet 解析的规则集
	 * @param ruleSetName 解析的规则组名称
	 * @return
	 */
	public String getExecuteRuleSet(ExRuleProjectSet projectSet,
			String ruleSetName) {
		// Returns null when the name has no strategy entry, which includes any name whose
		// challenge percentages did not total 100 in getRuleSets.
		Map<String, String> map = projectSet.getRuleSetChallengeStrategy();
		return map.get(ruleSetName);
	}

	/**
	 * 获取子规则执行结果
	 * 
	 * @param projectSet
	 * @param ruleSetName
	 * @return
	 */
	public String getRuleSetNameEffect(ExRuleProjectSet projectSet,
			String ruleSetName) {
		// Codes: "3" for an empty name or a name listed under any baseline, "1" for a name with a
		// non-empty strategy, and "2" otherwise. The strategy check runs first, so a name in both
		// maps gets "1".
		if (ruleSetName == null || "".equals(ruleSetName)) {
			return "3";
		}
		Map<String, String> challengeMap = projectSet
				.getRuleSetChallengeStrategy();
		if (challengeMap.containsKey(ruleSetName)) {
			if (null != challengeMap.get(ruleSetName)
					&& !"".equals(challengeMap.get(ruleSetName))) {
				return "1";
			}
		}
		// Every baseline's inner map is scanned and the baseline version is ignored. Example:
		// strategy {"A":"A2"} and baselines {"RELEASE":{"B":"3"}} give "1" for "A", "3" for "B"
		// and "2" for "C".
		Map<String, Map<String, String>> ruleSetLastestVersionMap = projectSet
				.getRuleSetLastestVersionMap();
		Iterator<Map<String, String>> iterator = ruleSetLastestVersionMap
				.values().iterator();
		while (iterator.hasNext()) {
			Map<String, String> next = iterator
					.next();
			if (next.containsKey(ruleSetName)) {
				// 基线规则集
				return "3";
			}
		}

		return "2";
	}

	/**
	 * 获取子规则指定版本的执行结果
	 * 
	 * @param projectSet
	 * @param ruleSetVersion
	 * @param ruleSetName
	 * @return 0：使用规则集。1：不使用规则集。
	 */
	public String getRuleSetVersionEffect(ExRuleProjectSet projectSet,
			String ruleSetVersion, String ruleSetName) {
		// Returns "0" on the first rule set matching both name and version, else "1". A RuleSet
		// with a null name or version throws NullPointerException, since equals is called on its
		// own values.
		List<RuleSet> ruleSets = projectSet.getRuleSets();
		for (RuleSet ruleSet : ruleSets) {
			if (ruleSet.getName().equals(ruleSetName) && ruleSet.getVersion().equals(ruleSetVersion)) {
				return "0";
			}
		}

		return "1";
	}

	/**
	 * 获取基线规则执行结果
	 * 
	 * @param projectSet
	 * @param baselineVersion
	 * @return
	 */
	public String getBaseLineVersionEffect(ExRuleProjectSet projectSet,
			String baselineVersion) {
		Map<String, Map<String, String>> ruleSetLastestVersionMap = projectSet
				.getRuleSetLastestVersionMap();
		// Only the presence of the key counts, so a baseline whose inner map is empty still gives
		// "0".
		if (ruleSetLastestVersionMap.containsKey(baselineVersion)) {
			return "0";
		}
		return "1";
	}

	/**
	 * 获取KnowledgeBase
	 * 
	 * @param projectName
	 * @param baselineVersion
	 * @param ruleSetName
	 * @param ruleSetVersion
	 * @return
	 * @throws TopRulesRuntimeException
	 */
	public KnowledgeBase getKnowledgeBase(String projectName,
			String baselineVersion, String ruleSetName, String ruleSetVersion)
			throws TopRulesRuntimeException {
		KnowledgeBase kBase = null;
		// The four arguments are passed through unchanged and this object's state is not
		// consulted.
		RuleSessionFactory ruleSessionFactory = RuleSessionFactory
				.getInstance();
		kBase = ruleSessionFactory.getRuleSetKbaseForEx(projectName,
				baselineVersion, ruleSetName, ruleSetVersion);
		return kBase;
	}

	/**
	 * Hides the parent's field of the same name. Because the getter is overridden, calls on an
	 * ExRuleProjectSet return this map, even from code typed as RuleProjectSet.
	 */
	private Map<String, Map<String, String>> ruleSetLastestVersionMap = new HashMap<String, Map<String, String>>();

	@Override
	public Map<String, Map<String, String>> getRuleSetLastestVersionMap() {
		return ruleSetLastestVersionMap;
	}

	public void setRuleSetLastestVersionMap(
			Map<String, Map<String, String>> ruleSetLastestVersionMap) {
		this.ruleSetLastestVersionMap = ruleSetLastestVersionMap;
	}

	/**
	 * 规则集基本信息
	 */
	private RuleProjectSet projectSet;

	public RuleProjectSet getProjectSet() {
		return projectSet;
	}

	public void setProjectSet(RuleProjectSet projectSet) {
		this.projectSet = projectSet;
	}

	/**
	 * 规则集入参信息
	 */
	private Map<String, Map<String, Object>> ruleParamInfoMap;

	public Map<String, Map<String, Object>> getRuleParamInfoMap() {
		return ruleParamInfoMap;
	}

	public void setRuleParamInfoMap(
			Map<String, Map<String, Object>> ruleParamInfoMap) {
		this.ruleParamInfoMap = ruleParamInfoMap;
	}

	/**
	 * 规则执行轨迹
	 */
	private Map<String, List<RuleExecutionPath>> ruleExecutionPath = new HashMap<String, List<RuleExecutionPath>>();

	public Map<String, List<RuleExecutionPath>> getRuleExecutionPath() {
		return ruleExecutionPath;
	}

	public void setRuleExecutionPath(
			Map<String, List<RuleExecutionPath>> ruleExecutionPath) {
		this.ruleExecutionPath = ruleExecutionPath;
	}
	
	
	/**
	 * Has no setter, so the list can only change through the live instance returned by the getter.
	 */
	private List<RuleSet> noEffectRuleSets = new ArrayList<RuleSet>();
	
	public List<RuleSet> getNoEffectRuleSets() {
		return this.noEffectRuleSets;
	}

	private String ruleSetLastVersion;

	public String getRuleSetLastVersion() {
		return this.ruleSetLastVersion;
	}

	public void setRuleSetLastVersion(String ruleSetLastVersion) {
		this.ruleSetLastVersion = ruleSetLastVersion;
	}
	
	
	/**
	 * getRuleSets stores here the rule sets whose effect date is not in the future, sorted.
	 * getRuleSetVersionEffect searches this list.
	 */
	private List<RuleSet> ruleSets = new ArrayList<RuleSet>();

	public List<RuleSet> getRuleSets() {
		return this.ruleSets;
	}

	public void setRuleSets(List<RuleSet> ruleSets) {
		this.ruleSets = ruleSets;
	}
/**
 * 基线集合
 */
	private Map<String, Baseline> baselineMap =new HashMap<String,Baseline>();

	public Map<String,Baseline> getBaselineMap() {
		return this.baselineMap;
	}

	public void setBaselineMap(Map<String,Baseline> baselineMap) {
		this.baselineMap = baselineMap;
	}
	
		/**
		 * RuleSetChallengeStrategy 策略Map key 规则组名字, value 执行的规则组
		 */
	private Map<String,String> ruleSetChallengeStrategy=new HashMap<String,String>();

	/**
	 * The live map is returned, and getRuleSets in the service puts and removes entries on it
	 * directly.
	 */
	public Map<String,String> getRuleSetChallengeStrategy() {
		return this.ruleSetChallengeStrategy;
	}

	public void setRuleSetChallengeStrategy(Map<String,String> ruleSetChallengeStrategy) {
		this.ruleSetChallengeStrategy = ruleSetChallengeStrategy;
	}

}
