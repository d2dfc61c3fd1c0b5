/*
 * Declares rule model operations: referencing or copying models from a source project to a target
 * project, with or without a chosen list, listing a project's models, updating a model, reading
 * and adding its history entries, and fetching one model by uuid.
 */
package com.melvavio.toprules.support.model.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.model.entity.RuleModel;
import com.melvavio.toprules.core.model.entity.RuleModelHistory;

import java.util.List;

public interface IModelService {
	
	public int refRuleMode(String sourceProjectName, String targetProjectName,
			List<String> sourceRuleModList) throws TopRulesRuntimeException;

	public int copyRuleMode(String sourceProjectName, String targetProjectName,
			List<String> sourceRuleModList) throws TopRulesRuntimeException;

	public int copyRuleMode(String sourceProjectName, String targetProjectName)
			throws TopRulesRuntimeException;

	public List<RuleModel> getRuleModes(String projectUuid)
			throws TopRulesRuntimeException;

	public void updateRuleModel(RuleModel ruleModel)
			throws TopRulesRuntimeException;

	public List<RuleModelHistory> getRuleModelHistoryListByRuleModelUuid(
			String ruleModelUuid) throws TopRulesRuntimeException;

	public void insertRuleModelHistory(RuleModelHistory history)
			throws TopRulesRuntimeException;
	
	/**
	 * Unlike the other methods here, this one declares no TopRulesRuntimeException in its throws
	 * clause.
	 */
	public RuleModel getRuleModelByUuid(String uuid) ;
}
