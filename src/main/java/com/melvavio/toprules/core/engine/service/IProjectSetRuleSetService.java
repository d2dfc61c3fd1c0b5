/*
 * Loads a project's baselines and rule sets by project name, returning them and also recording
 * them on the given ExRuleProjectSet. The third method builds on the first two to map each
 * baseline version to the rule set names and versions under it.
 */
package com.melvavio.toprules.core.engine.service;

import com.melvavio.toprules.core.engine.model.ExRuleProjectSet;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.RuleSet;

import java.util.List;
import java.util.Map;

public interface IProjectSetRuleSetService {

	/**
	 * 根据项目名查询当前项目的基线集
	 * @param projectName 传入项目名
	 * @param projectSet 
	 * @return 返回的是基线实体集合
	 */
	public List<Baseline> getBaselines(String projectName, ExRuleProjectSet projectSet);

	public List<RuleSet> getRuleSets(String projectName, ExRuleProjectSet projectSet);

	public Map<String, Map<String, String>> getRuleSetLastVersionMap(
			String projectName, ExRuleProjectSet projectSet);
}
