/*
 * Declares the publishing operations for a project: creating a named baseline, publishing rule
 * sets under a baseline, publishing a whole project, and looking up baselines and rule sets. Every
 * method declares TopRulesRuntimeException.
 */
package com.melvavio.toprules.support.publish.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.RuleSet;

import java.util.List;

public interface IPublishService {
	
	public Baseline createBaseline(String projectUuid, String baselineName) throws TopRulesRuntimeException;
	
	/**
	 * This overload takes explicit rule history and rule package history lists. The overload below
	 * takes only the names and a record type. Both return an int.
	 */
	public int publishRuleSet(String projectUuid, String baselineUuid, String ruleSetName, List<RuleHistory> ruleHistoryList, List<RulePackageHistory> rulePackageHistoryList, String recordType) throws TopRulesRuntimeException;
	
	public int publishRuleSet(String projectUuid, String baselineUuid, String ruleSetName, String recordType) throws TopRulesRuntimeException;
	
	public int publishProject(String projectUuid) throws TopRulesRuntimeException;
	
	public List<Baseline> getBaselineByProjectName(String projectName) throws TopRulesRuntimeException;
	
	public List<RuleSet> getRuleSetByProjectUuid(String projectUuid) throws TopRulesRuntimeException;
	
	public RuleSet getRuleSetByUuid(String uuid) throws TopRulesRuntimeException;
}
