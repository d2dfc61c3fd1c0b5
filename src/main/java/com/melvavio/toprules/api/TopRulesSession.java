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
	 * @param projectName
	 * @param treeName
	 */
	public abstract RulePackage getRulePackageByTreeName(String projectName, String treeName) throws  TopRulesApiRuntimeException ;

	/**
	 * 获取项目中的对应名称的规则
	 * @param projectName
	 * @param packageName
	 * @param rules 规则名称（多个）
	 * @return List 规则列表
	 */
	public abstract List<Rule> getRulesByPackage(String projectName, String packageName, String[] rules) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 通过名字获取该项目中的规则
	 * @param projectName
	 * @param rules
	 * @return List
	 */
	public abstract List<Rule> getProjectRules(String projectName, String[] rules) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 创建规则包（多个）返回规则包名，（每个包名以;分隔）
	 * @param projectName
	 * @param packageNames
	 * @return String
	 */
	public abstract String createPkgs(String projectName, List<String> packageNames) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 创建基准库
	 * @param projectName
	 * @param baseLineName
	 * @return Baseline
	 */
	public abstract Baseline createBaseline(String projectName, String baseLineName) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 通过项目名，版本号得到指定的基准库
	 * @param projectName
	 * @param version
	 * @return Baseline
	 */
	public abstract Baseline getBaselineByVersion(String projectName, String version) throws  TopRulesApiRuntimeException ;
	
	/**
	 * 发布规则集
	 *   
	 * @param projectName
	 * @param ruleSetName
	 * @param ruleSetUuid
	 * @param ruleHistories
	 * @param rulePackageHistForUpdates
	 * @param remark
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int publishRuleSet(String projectName, String ruleSetName, String ruleSetUuid, List<RuleHistory> ruleHistories,
			List<RulePackageHistory> rulePackageHistForUpdates, String remark) throws TopRulesApiRuntimeException;
    
	
	/**
	 * 发布规则
	 * @param projectName  项目名称
	 * @param ruleSetName  规则集名称
	 * @param rules 需要的规则
	 * @param remark  备注
	 * @param isFlag  是否强制发布（override）
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int publishRuleSet(String projectName, String ruleSetName, List<Rule> rules, String remark,boolean isFlag) throws  TopRulesApiRuntimeException ;
	/**
	 * 发布规则集
	 * @param projectName
	 * @param ruleSetName
	 * @param ruleSetUuid
	 * @param remark
	 * @return
	 * @throws TopRulesApiRuntimeException
	 * @see #publishRuleSet(String, String, String, String, boolean)
	 */
	@Deprecated
	public abstract int publishRuleSet(String projectName, String ruleSetName, String ruleSetUuid, String remark) throws  TopRulesApiRuntimeException ;
	
	/**
	 * 发布规则集
	 * @param projectName
	 * @param ruleSetName
	 * @param ruleSetUuid
	 * @param remark
	 * @param isFlag 是否强制发布（override）
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int publishRuleSet(String projectName, String ruleSetName, String ruleSetUuid, String remark,boolean isFlag) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 发布工程集
	 * @param projectName
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int publishProject(String projectName) throws  TopRulesApiRuntimeException ;
	
	
	
	/**
	 * 根据项目名称取得项目下规则包更新列表
	 * @param projectName
	 * @return List<RulePackageHistory>
	 */
	public abstract List<RulePackageHistory> getRulePackageHistoryList(String projectName) throws  TopRulesApiRuntimeException ;
	
	/**
	 * 根据项目名称取得项目下失效规则更新列表
	 * @param projectName
	 * @return List<RuleHistory>
	 */
	public abstract List<RuleHistory> getRuleHistoryList(String projectName) throws  TopRulesApiRuntimeException ;

	
	/**
	 * 复用签参数包
	 * @param projectName
	 * @param ruleSetUuid
	 * @param prefixName
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int refRuleMode(String projectName, String ruleSetUuid, List<String> prefixName) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 拷贝参数包
	 * @param projectName
	 * @param ruleSetUuid
	 * @param prefixName
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int copyRuleMode(String projectName, String ruleSetUuid, List<String> prefixName) throws  TopRulesApiRuntimeException ;
	
	/**
	 * 参数拷贝
	 * @param projectName
	 * @param ruleSetUuid
	 * @param prefixName
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int copyRuleParam(String projectName, String ruleSetUuid, List<String> prefixName) throws  TopRulesApiRuntimeException ;
	
	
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
	 * @param sourceRuleUuid
	 * @param targetRuleUuid
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int copyRule(String sourceRuleUuid, String targetRuleUuid) throws  TopRulesApiRuntimeException ;
	
	
	/**
	 * 拷贝规则
	 * @param sourceRuleUuid
	 * @param targetRuleUuid
	 * @param targetPrjName
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int copyRule(String sourceRuleUuid, String targetRuleUuid, String targetPrjName) throws  TopRulesApiRuntimeException ;
	
	public abstract int copyRule(String sourceRuleUuid, String targetRuleUuid, String targetPrjName,String targetRulePkgName) throws TopRulesApiRuntimeException;
	
	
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
	 * @param prjName
	 * @param ruleSetUuid
	 * @param xmlStr
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int saveOrUpdateNameRecords(String prjName, String ruleSetUuid, String xmlStr)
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
	 * @param ruleModelUuid
	 * @param elementElementInfoMap
	 * @param className
	 * @param instanceObject
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int updateRuleModelDomain(String ruleModelUuid, Map<String,ElementInfo> elementElementInfoMap,String className,Class<?> instanceObject) throws TopRulesApiRuntimeException;
	
	
	/**
	 * 根据项目UUID获取项目
	 * @param projectUuid
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract Project getProjectByUuid(String projectUuid) throws TopRulesApiRuntimeException;
	
	/**
	 * 通过用户ID获取项目列表
	 * @param userId
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract List<Project> getPublicAndProjectById(String userId) throws  TopRulesApiRuntimeException;
	
	/**
	 * 根据指定的规则集id，获得规则集
	 * @param RuleSetId
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract List<RuleSet> getRuleSetById(String RuleSetId) throws  TopRulesApiRuntimeException;
	
	/**
	 * 根据指定的规则集的uuid，获得规则集
	 * @param ruleSetUuid
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract RuleSet getRuleSetByUuid(String ruleSetUuid) throws  TopRulesApiRuntimeException;
	public abstract List<RuleModel> getRuleModelByUuid(String uuid) throws TopRulesApiRuntimeException;
	
	/**
	 * 通过项目名称，获取该项目下所有动态域记录
	 * @param projectName
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract List<ExDynamicDomain> getDynamicDomains(String projectName) throws TopRulesApiRuntimeException;
	
	/**
	 * 修改动态域记录
	 * @param domains
	 * @param projectUuid
	 * @return
	 * @throws TopRulesApiRuntimeException
	 */
	public abstract int updateDynamicDomains(List<ExDynamicDomain> domains,String projectUuid) throws TopRulesApiRuntimeException;
	
}
