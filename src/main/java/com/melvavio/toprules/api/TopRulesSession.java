package com.melvavio.toprules.api;

import com.melvavio.toprules.api.common.TopRulesApiRuntimeException;
import com.melvavio.toprules.api.session.TopRulesRequest;
import com.melvavio.toprules.api.session.TopRulesResponse;
import com.melvavio.toprules.core.browse.entity.Rule;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.browse.entity.RulePackage;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;
import com.melvavio.toprules.core.engine.entity.ElementInfo;
import com.melvavio.toprules.core.model.bean.ExDynamicDomain;
import com.melvavio.toprules.core.model.entity.RuleModel;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.core.project.entity.RuleSet;

import java.util.List;
import java.util.Map;

public abstract interface TopRulesSession {

	
	/**
	 * TopRules规则执行接口
	 * @param request  执行规则请求对象，其中包含执行规则的项目、规则包、规则等信息，还包含执行规则需要的数据
	 * @return TopRulesResponse 反馈执行结果数据
	 */
	public abstract TopRulesResponse executeRules(
			TopRulesRequest request) throws TopRulesApiRuntimeException;
	
	
	/**
	 * 通过名称获得规则项目
	 * @param projectName
	 * @return Project
	 */
	public abstract Project getProjectByName(
			String projectName) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 通过树名称获取相应规则包
	 * @param projectUuid
	 * @param treeName
	 */
	public abstract RulePackage getRulePackageByTreeName(String projectUuid, String treeName) throws  TopRulesApiRuntimeException ;

	/**
	 * 获取项目中的对应类型的规则
	 * @param projectUuid
	 * @param rulePkgUuid
	 * @param types 规则类型（多个）
	 * @return List 规则列表
	 */
	public abstract List<Rule> getRulesByPackage(String projectUuid, String rulePkgUuid, String[] types) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 通过类型获取该项目中的规则
	 * @param projectUuid
	 * @param types
	 * @return List
	 */
	public abstract List<Rule> getProjectRules(String projectUuid, String[] types) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 创建规则包（多个）返回规则包名，（每个包名以;分隔）
	 * @param projectUuid
	 * @param packageNames
	 * @return String
	 */
	public abstract String createPkgs(String projectUuid, List<String> packageNames) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 创建基准库
	 * @param projectUuid
	 * @param baseLineName
	 * @return Baseline
	 */
	public abstract Baseline createBaseline(String projectUuid, String baseLineName) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 通过项目uuid，版本号得到指定的基准库
	 * @param projectUuid
	 * @param version
	 * @return Baseline
	 */
	public abstract Baseline getBaselineByVersion(String projectUuid, String version) throws  TopRulesApiRuntimeException ;
	
	/**
	 * 发布规则集
	 *   
	 * @param projectUuid
	 * @param baselineUuid
	 * @param ruleSetName
	 * @param ruleHistories
	 * @param rulePackageHistForUpdates
	 * @param recordType 是否需要留痕
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int publishRuleSet(String projectUuid, String baselineUuid, String ruleSetName, List<RuleHistory> ruleHistories,
			List<RulePackageHistory> rulePackageHistForUpdates, String recordType) throws TopRulesApiRuntimeException;
    
	
	/**
	 * 发布规则
	 * @param projectUuid  项目uuid
	 * @param ruleSetName  规则集名称
	 * @param rules 需要的规则
	 * @param recordType  是否需要留痕
	 * @param isFlag  是否强制发布（override）
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int publishRuleSet(String projectUuid, String ruleSetName, List<Rule> rules, String recordType,boolean isFlag) throws  TopRulesApiRuntimeException ;
	/**
	 * 发布规则集
	 * @param projectUuid
	 * @param baselineUuid
	 * @param ruleSetName
	 * @param recordType 是否需要留痕
	 * @return
	 * @throws TopRulesApiRuntimeException
	 * @see #publishRuleSet(String, String, String, String, boolean)
	 */
	@Deprecated
	public abstract int publishRuleSet(String projectUuid, String baselineUuid, String ruleSetName, String recordType) throws  TopRulesApiRuntimeException ;
	
	/**
	 * 发布规则集
	 * @param projectUuid
	 * @param baselineUuid
	 * @param ruleSetName
	 * @param recordType 是否需要留痕
	 * @param isFlag 是否强制发布（override）
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int publishRuleSet(String projectUuid, String baselineUuid, String ruleSetName, String recordType,boolean isFlag) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 发布工程集
	 * @param projectUuid
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int publishProject(String projectUuid) throws  TopRulesApiRuntimeException ;
	
	
	
	/**
	 * 根据基线uuid取得基线下规则包更新列表
	 * @param baselineUuid
	 * @return List<RulePackageHistory>
	 */
	public abstract List<RulePackageHistory> getRulePackageHistoryList(String baselineUuid) throws  TopRulesApiRuntimeException ;
	
	/**
	 * 根据基线uuid取得基线下失效规则更新列表
	 * @param baselineUuid
	 * @return List<RuleHistory>
	 */
	public abstract List<RuleHistory> getRuleHistoryList(String baselineUuid) throws  TopRulesApiRuntimeException ;

	
	/**
	 * 复用签参数包
	 * @param sourceProjectName
	 * @param targetProjectName
	 * @param sourceRuleModList
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int refRuleMode(String sourceProjectName, String targetProjectName, List<String> sourceRuleModList) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 拷贝参数包
	 * @param sourceProjectName
	 * @param targetProjectName
	 * @param sourceRuleModList
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int copyRuleMode(String sourceProjectName, String targetProjectName, List<String> sourceRuleModList) throws  TopRulesApiRuntimeException ;
	
	/**
	 * 参数拷贝
	 * @param sourceProjectName
	 * @param targetProjectName
	 * @param sourceRuleParamNameList
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int copyRuleParam(String sourceProjectName, String targetProjectName, List<String> sourceRuleParamNameList) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 创建工程
	 * @param projectName
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract Project createProjectByName(String projectName) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 拷贝项目
	 * @param sourceProjectName
	 * @param targetProjectName
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int copyProject(String sourceProjectName, String targetProjectName) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 拷贝规则
	 * @param sourceProjectName
	 * @param targetProjectName
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int copyRule(String sourceProjectName, String targetProjectName) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 拷贝规则
	 * @param sourceProjectName
	 * @param targetProjectName
	 * @param pkgsName
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int copyRule(String sourceProjectName, String targetProjectName, String pkgsName) throws  TopRulesApiRuntimeException ;
	
	public abstract int copyRule(String sourceProjectName, String targetProjectName, String pkgsName,String ruleName) throws TopRulesApiRuntimeException;
	
	
	/**
	 * 创建规则
	 * @param projectName
	 * @param packageName
	 * @param ruleName
	 * @param ruleType
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int createRule(String projectName, String packageName, String ruleName, String ruleType) throws  TopRulesApiRuntimeException ;

	
	/**
	 * 刷新规则集对象
	 * @param name
	 * @param value
	 * @param userName
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int saveOrUpdateNameRecords(String name, String value, String userName)
			throws TopRulesApiRuntimeException;
	
	/**
	 * 取得所有工程
	 * @return
	 */
	public abstract List<Project> getAllProject()  throws TopRulesApiRuntimeException;

	
	public abstract List<Baseline> getBaselineByProjectName(String projectName) throws TopRulesApiRuntimeException;
	
	public abstract Rule createRule(String projectName, Rule rule) throws TopRulesApiRuntimeException;

	
	
	
	public abstract int delProjectByName(String projectName) throws TopRulesApiRuntimeException;
	
	public abstract int delRuleByUuid(String ruleUuid) throws TopRulesApiRuntimeException;
	
	public abstract int refreshRuleSet() throws TopRulesApiRuntimeException;
	
	
	/**
	 * 以初始化的方式去创建实例化的规则参数对象
	 * @param projectUuid
	 * @param elementElementInfoMap
	 * @param productName
	 * @param instanceObject
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int updateRuleModelDomain(String projectUuid, Map<String,ElementInfo> elementElementInfoMap,String productName,Class<?> instanceObject) throws TopRulesApiRuntimeException;
	
	
	/**
	 * 根据项目UUID获取项目
	 * @param projectUuid
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract Project getProjectByUuid(String projectUuid) throws TopRulesApiRuntimeException;
	
	/**
	 * 通过项目ID获取该项目与公共项目
	 * @param projectUuid
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract List<Project> getPublicAndProjectById(String projectUuid) throws  TopRulesApiRuntimeException;
	
	/**
	 * 根据指定的项目uuid，获得项目下的规则集
	 * @param projectUuid
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract List<RuleSet> getRuleSetById(String projectUuid) throws  TopRulesApiRuntimeException;
	
	/**
	 * 根据指定的规则集的uuid，获得规则集
	 * @param ruleSetUuid
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract RuleSet getRuleSetByUuid(String ruleSetUuid) throws  TopRulesApiRuntimeException;
	public abstract List<RuleModel> getRuleModelByUuid(String projectUuid) throws TopRulesApiRuntimeException;
	
	/**
	 * 通过规则模型uuid，获取该模型下所有动态域记录
	 * @param ruleModeUuid
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract List<ExDynamicDomain> getDynamicDomains(String ruleModeUuid) throws TopRulesApiRuntimeException;
	
	/**
	 * 修改动态域记录
	 * @param domains
	 * @param ruleModeUuid
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int updateDynamicDomains(List<ExDynamicDomain> domains,String ruleModeUuid) throws TopRulesApiRuntimeException;
	
}
