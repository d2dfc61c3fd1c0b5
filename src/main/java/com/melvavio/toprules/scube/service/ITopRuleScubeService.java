/*
 * Service contract for working with rule projects: running rules, looking up projects, packages,
 * rules, rule sets and baselines, creating, copying and deleting them, publishing, and editing
 * rule-model domains. Every argument carries a @ScubeParam label, and every method declares
 * TopRulesScubeRuntimeException. Most lookups and updates name their target by a UUID string,
 * while the copy and reference methods take a source and a target project name. Several methods
 * return an int whose meaning is not defined here, so callers must get it from the implementation.
 */
package com.melvavio.toprules.scube.service;

import com.melvavio.scube.server.annotation.ScubeParam;
import com.melvavio.toprules.core.browse.entity.Rule;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.browse.entity.RulePackage;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;
import com.melvavio.toprules.core.model.bean.ExDynamicDomain;
import com.melvavio.toprules.core.model.entity.RuleModel;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.core.project.entity.RuleSet;
import com.melvavio.toprules.scube.common.DomainClass;
import com.melvavio.toprules.scube.common.TopRulesScubeRuntimeException;
import com.melvavio.toprules.scube.session.TopRulesScubeRequest;
import com.melvavio.toprules.scube.session.TopRulesScubeResponse;

import java.util.List;

public interface ITopRuleScubeService {

	/**
	 * The only method that takes the session request type and returns the session response type.
	 */
	public TopRulesScubeResponse executeRules(
			@ScubeParam("topRulesRequest") TopRulesScubeRequest topRulesRequest) throws TopRulesScubeRuntimeException;

	public Project getProjectByName(
			@ScubeParam("projectName") String projectName) throws TopRulesScubeRuntimeException;

	public RulePackage getRulePackageByTreeName(
			@ScubeParam("projectUuid") String projectUuid,
			@ScubeParam("rulePkgName") String rulePkgName) throws TopRulesScubeRuntimeException;

	/**
	 * The types array filters rules inside one package, given by project and package UUID;
	 * getProjectRules below takes the same filter across a whole project.
	 */
	public List<Rule> getRulesByPackage(
			@ScubeParam("projectUuid") String projectUuid,
			@ScubeParam("rulePkgUuid") String rulePkgUuid,
			@ScubeParam("types") String[] types) throws TopRulesScubeRuntimeException;

	public List<Rule> getProjectRules(
			@ScubeParam("projectUuid") String projectUuid,
			@ScubeParam("types") String[] types) throws TopRulesScubeRuntimeException;

	/**
	 * Takes a list of package names and returns a String, not an entity or an int as the other
	 * create methods do.
	 */
	public String createPkgs(
			@ScubeParam("projectUuid") String projectUuid,
			@ScubeParam("pkgs") List<String> pkgs) throws TopRulesScubeRuntimeException;

	public Baseline createBaseline(
			@ScubeParam("projectUuid") String projectUuid,
			@ScubeParam("baselineName") String baselineName) throws TopRulesScubeRuntimeException;

	public Baseline getBaselineByVersion(
			@ScubeParam("projectUuid") String projectUuid,
			@ScubeParam("baselineVersion") String baselineVersion) throws TopRulesScubeRuntimeException;

	/**
	 * Unlike publishRuleSet below, the caller passes the rule and package history lists
	 * explicitly, and there is no effect flag.
	 */
	public int publishRuleSetReturnStatus(
			@ScubeParam("projectUuid") String projectUuid,
			@ScubeParam("baselineUuid") String baselineUuid,
			@ScubeParam("ruleSetName") String ruleSetName,
			@ScubeParam("ruleHisList") List<RuleHistory> ruleHisList,
			@ScubeParam("rulePackageHisList") List<RulePackageHistory> rulePackageHisList,
			@ScubeParam("recordType") String recordType) throws TopRulesScubeRuntimeException;

	public int publishRuleSet(
			@ScubeParam("projectUuid") String projectUuid,
			@ScubeParam("baselineUuid") String baselineUuid,
			@ScubeParam("ruleSetName") String ruleSetName,
			@ScubeParam("recordType") String recordType,
			@ScubeParam("effect") boolean effect) throws TopRulesScubeRuntimeException;

	public int publishProject(
			@ScubeParam("projectUuid") String projectUuid) throws TopRulesScubeRuntimeException;

	/**
	 * This and getRuleHistoryList are keyed by a baseline UUID, not by a project.
	 */
	public List<RulePackageHistory> getRulePackageHistoryList(
			@ScubeParam("baselineUuid") String baselineUuid) throws TopRulesScubeRuntimeException;

	public List<RuleHistory> getRuleHistoryList(
			@ScubeParam("baselineUuid") String baselineUuid) throws TopRulesScubeRuntimeException;

	/**
	 * Same parameters as copyRuleMode below; the two differ only by name in this contract.
	 */
	public int refRuleMode(@ScubeParam("sourceProjectName") String sourceProjectName,
			@ScubeParam("targetProjectName") String targetProjectName,
			@ScubeParam("sourceRuleModList") List<String> sourceRuleModList) throws TopRulesScubeRuntimeException;

	public int copyRuleMode(
			@ScubeParam("sourceProjectName") String sourceProjectName,
			@ScubeParam("targetProjectName") String targetProjectName,
			@ScubeParam("sourceRuleModList") List<String> sourceRuleModList) throws TopRulesScubeRuntimeException;

	public int copyRuleParam(
			@ScubeParam("sourceProjectName") String sourceProjectName,
			@ScubeParam("targetProjectName") String targetProjectName,
			@ScubeParam("sourceRuleParamNameList") List<String> sourceRuleParamNameList) throws TopRulesScubeRuntimeException;

	public Project createProjectByName(
			@ScubeParam("projectName") String projectName) throws TopRulesScubeRuntimeException;

	public Project copyProject(
			@ScubeParam("sourceProjectName") String sourceProjectName,
			@ScubeParam("targetProjectName") String targetProjectName) throws TopRulesScubeRuntimeException;

	/**
	 * The first of three copy methods that narrow the selection step by step: the whole project,
	 * then a package name, then a package name plus a rule name.
	 */
	public int copyRule(
			@ScubeParam("sourceProjectName") String sourceProjectName,
			@ScubeParam("targetProjectName") String targetProjectName) throws TopRulesScubeRuntimeException;

	public int copyRuleWithPkgsName(
			@ScubeParam("sourceProjectName") String sourceProjectName,
			@ScubeParam("targetProjectName") String targetProjectName,
			@ScubeParam("pkgsName") String pkgsName) throws TopRulesScubeRuntimeException;

	public int copyRuleWithPkgsNameAndRuleName(
			@ScubeParam("sourceProjectName") String sourceProjectName,
			@ScubeParam("targetProjectName") String targetProjectName,
			@ScubeParam("pkgsName") String pkgsName,
			@ScubeParam("ruleName") String ruleName) throws TopRulesScubeRuntimeException;

	public int createRuleByName(
			@ScubeParam("projectName") String projectName,
			@ScubeParam("pkgsName") String pkgsName,
			@ScubeParam("ruleName") String ruleName,
			@ScubeParam("ruleType") String ruleType) throws TopRulesScubeRuntimeException;

	/**
	 * Unlike the other methods, this names no project; it takes a name, a value and the name of
	 * the acting user.
	 */
	public int saveOrUpdateNameRecords(@ScubeParam("name") String name,
			@ScubeParam("value") String value,
			@ScubeParam("userName") String userName) throws TopRulesScubeRuntimeException;
	
	public List<Project> getAllProject() throws TopRulesScubeRuntimeException;
	
	public List<Baseline> getBaselineByProjectName(@ScubeParam("projectName") String projectName) throws TopRulesScubeRuntimeException;
	/**
	 * The fully qualified Rule here is the same class as the imported Rule.
	 */
	public com.melvavio.toprules.core.browse.entity.Rule createRule(@ScubeParam("projectName") String projectName,
			@ScubeParam("rule") com.melvavio.toprules.core.browse.entity.Rule rule) throws TopRulesScubeRuntimeException;
	
	public int delProjectByName(@ScubeParam("projectName") String projectName) throws TopRulesScubeRuntimeException;

	public int delRuleByUuid(@ScubeParam("ruleUuid") String ruleUuid)  throws TopRulesScubeRuntimeException;
	
	/**
	 * Takes no arguments, so it names no project or rule set.
	 */
	public int refreshRuleSet() throws TopRulesScubeRuntimeException ;
	
	/**
	 * Receives the DomainClass beans from the common package, whose type strings are already
	 * normalized, together with a product name and a dynamicClass string.
	 */
	public int updateRuleModelDomain(@ScubeParam("projectUuid") String projectUuid,
			@ScubeParam("domainClass") List<DomainClass> domainClass,
			@ScubeParam("productName") String productName,
			@ScubeParam("dynamicClass") String dynamicClass) throws TopRulesScubeRuntimeException;
	public Project getProjectByUuid(@ScubeParam("projectUuid") String projectUuid) throws TopRulesScubeRuntimeException;
	
	public List<Project> getPublicAndProjectById(@ScubeParam("projectUuid") String projectUuid) throws TopRulesScubeRuntimeException;
	
	public List<RuleSet>  getRuleSetByProjectId(@ScubeParam("projectUuid") String projectUuid) throws TopRulesScubeRuntimeException;
	public Project createProjectByNameForProduct(
			@ScubeParam("projectName") String projectName) throws TopRulesScubeRuntimeException;
	public RuleSet getRuleSetByUuid(@ScubeParam("ruleSetUuid") String ruleSetUuid) throws TopRulesScubeRuntimeException;
	
	public List<RuleModel> getRuleModelByUuid(@ScubeParam("projectUuid") String projectUuid) throws TopRulesScubeRuntimeException;
	/**
	 * This method and updateDynamicDomains key on ruleModeUuid.
	 */
	public List<ExDynamicDomain> getDynamicDomains( @ScubeParam("ruleModeUuid") String ruleModeUuid) throws TopRulesScubeRuntimeException;

	/**
	 * The list comes before the UUID, which is the reverse of the order most methods here use.
	 */
	public int updateDynamicDomains(@ScubeParam("dynamicDomains") List<ExDynamicDomain> dynamicDomains,
								   @ScubeParam("ruleModeUuid") String ruleModeUuid) throws TopRulesScubeRuntimeException;
}
