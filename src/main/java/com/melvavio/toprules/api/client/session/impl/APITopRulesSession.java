/*
 * Exposes the rule platform's project, package, rule, baseline, rule-set, model, parameter,
 * name-record and dynamic-domain operations through one session object. Each call is forwarded to
 * a service that the ServiceFactory singleton looks up by name when the session is built. Most
 * methods make one service call and return its result unchanged; nearly all catch
 * TopRulesRuntimeException, log it with its stack trace, and rethrow a TopRulesApiRuntimeException
 * with the same message, id and cause. A few methods do more: rule readers swap DRL text for its
 * hash code, some publish paths reload the engine's rule sets afterwards, and one overload builds
 * a baseline and publishes only the histories of the given rules. Publishing alone does not call
 * ruleEngineService.refreshRuleSet; only the overloads that refresh, or a later refreshRuleSet
 * call, do that.
 */
package com.melvavio.toprules.api.client.session.impl;

import com.melvavio.toprules.api.TopRulesSession;
import com.melvavio.toprules.api.common.RulesRequest;
import com.melvavio.toprules.api.common.TopRulesApiRuntimeException;
import com.melvavio.toprules.api.session.TopRulesRequest;
import com.melvavio.toprules.api.session.TopRulesResponse;
import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.Rule;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.browse.entity.RulePackage;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;
import com.melvavio.toprules.core.engine.entity.ElementInfo;
import com.melvavio.toprules.core.engine.service.IRuleEngineService;
import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;
import com.melvavio.toprules.core.model.bean.ExDynamicDomain;
import com.melvavio.toprules.core.model.entity.RuleModel;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.core.project.entity.RuleSet;
import com.melvavio.toprules.core.system.service.ISysCollectionService;
import com.melvavio.toprules.support.base.ServiceFactory;
import com.melvavio.toprules.support.browse.service.IRulePackageService;
import com.melvavio.toprules.support.browse.service.IRuleService;
import com.melvavio.toprules.support.dynamic.service.IDynamicservice;
import com.melvavio.toprules.support.model.service.IModelAdapterService;
import com.melvavio.toprules.support.model.service.IModelService;
import com.melvavio.toprules.support.param.service.IParamService;
import com.melvavio.toprules.support.project.service.IProjectService;
import com.melvavio.toprules.support.publish.service.IPublishService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TopRules调用接口客户端实现类
 */
public class APITopRulesSession implements TopRulesSession, Serializable {

	private static final long serialVersionUID = 1154583145431552L;

	private static final Logger logger = LoggerFactory.getLogger(APITopRulesSession.class);
	
	/**
	 * Every service field below is fetched by string name from the ServiceFactory singleton and
	 * cast to its interface. These initializers run on each construction, before the constructor
	 * body assigns parameters.
	 */
	private IRuleEngineService ruleEngineService = 
		(IRuleEngineService)ServiceFactory.getInstance().getService("ruleEngineService");
	
	private IProjectService projectService = 
		(IProjectService)ServiceFactory.getInstance().getService("projectService");
	
	private IRulePackageService rulePackageService = 
		(IRulePackageService)ServiceFactory.getInstance().getService("rulePackageService");
	
	private IRuleService ruleService = 
		(IRuleService)ServiceFactory.getInstance().getService("ruleService");
	
	private IPublishService publishService = 
		(IPublishService)ServiceFactory.getInstance().getService("publishService");
	
	private IModelService modelService = 
		(IModelService)ServiceFactory.getInstance().getService("modelService");
	private IParamService paramService = 
		(IParamService)ServiceFactory.getInstance().getService("paramService");
	/**
	 * Used by updateRuleModelDomain, getDynamicDomains and updateDynamicDomains.
	 */
	private IDynamicservice dynamicservice=(IDynamicservice)ServiceFactory.getInstance().getService("dynamicservice");
	private IModelAdapterService modelAdapterService =
		(IModelAdapterService)ServiceFactory.getInstance().getService("modelAdapterService");
	
	/**
	 * Holds the caller's map itself, not a copy, so later changes the caller makes to that map
	 * show through this field.
	 */
	private Map<String, Object> parameters  = null; 
	/**
	 * Only saveOrUpdateNameRecords uses this service.
	 */
	private ISysCollectionService sysCollectionService =
		(ISysCollectionService)ServiceFactory.getInstance().getService("sysCollectionService");
	
	public APITopRulesSession(Map<String,Object> parameters) {
		this.parameters = parameters;
	}
	
	@SuppressWarnings("unused")
	int port = RuleSessionFactory.HTTP_PORT;
	
	/**
	 * 执行规则接口
	 */
	@Override
	public TopRulesResponse executeRules(
			TopRulesRequest topRulesRequest) throws TopRulesApiRuntimeException {

		// The engine service receives the whole request. Whatever map it returns, null included,
		// goes onto a new response object unchanged.
		logger.info("开始执行规则");
		TopRulesResponse topRulesResponse = new TopRulesResponse();
		Map<String, Object> outputParameters = null;
		try {
			outputParameters = ruleEngineService.executeRules(topRulesRequest);
			topRulesResponse.setOutputParameters(outputParameters);
			
		} catch (TopRulesRuntimeException e) {
			logger.error("执行规则出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
		logger.info("执行规则完成");
		return topRulesResponse;
	}
	
	@Override
	public Project getProjectByName(String projectName)
			throws TopRulesApiRuntimeException {
		Project project  = null;
		try{
			project = projectService.getProjectByName(projectName);
			return project;
		}catch (TopRulesRuntimeException e) {
			logger.error("查询工程出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	
	@Override
	public RulePackage getRulePackageByTreeName(String projectUuid,
			String rulePkgName) throws TopRulesApiRuntimeException {

		RulePackage rulePackage  = null;
		try{
			rulePackage = rulePackageService.getRulePackageByTreeName(projectUuid, rulePkgName);
			return rulePackage;
		}catch (TopRulesRuntimeException e) {
			logger.error("查询规则包出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	

	/**
	 * Unlike getProjectRules, this passes the service's rules back with their DRL content
	 * untouched.
	 */
	public List<Rule> getRulesByPackage(String projectUuid, String rulePkgUuid,
			String[] types) throws TopRulesApiRuntimeException {
		List<Rule> list  = null;
		try{
			list = ruleService.getRulesByPackage( projectUuid,  rulePkgUuid, types);
			return list;
		}catch (TopRulesRuntimeException e) {
			logger.error("根据规则包查询规则列表出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	/**
	 * Each rule with non-null DRL content has it replaced by the decimal text of
	 * String.hashCode(). For example, content "abc" becomes "96354". Null content stays null. The
	 * change is made on the Rule objects in the returned list, not on copies.
	 */
	@Override
	public List<Rule> getProjectRules(String projectUuid, String[] types)
			throws TopRulesApiRuntimeException {
		
		List<Rule> list  = null;
		try{
			list = ruleService.getProjectRules(projectUuid, types);
			// A null or empty list skips the loop and is returned exactly as the service gave it.
			if(list!=null && list.size()>0){
				for(Rule rule : list){
					if(rule.getDrlContent()!=null){
						rule.setDrlContent(rule.getDrlContent().hashCode()+"");
					}
				}
			}
			return list;
		}catch (TopRulesRuntimeException e) {
			logger.error("根据工程查询规则列表出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public String createPkgs(String projectUuid, List<String> pkgs)throws TopRulesApiRuntimeException {
		try{
			return rulePackageService.createPkgs(projectUuid, pkgs);
		}catch (TopRulesRuntimeException e) {
			e.printStackTrace();
			logger.error("创建规则包出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public Baseline createBaseline(String projectUuid, String baselineName) throws TopRulesApiRuntimeException{
		Baseline baseline  = null;
		try{
			baseline = publishService.createBaseline(projectUuid, baselineName);
			return baseline;
		}catch (TopRulesRuntimeException e) {
			logger.error("查询规则包出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	
	@Override
	public int publishRuleSet(String projectUuid, String baselineUuid,
			String ruleSetName, List<RuleHistory> ruleHisList,
			List<RulePackageHistory> rulePackageHisList,String recordType) throws TopRulesApiRuntimeException{
		// The initial 1 is never returned. The method either returns the service's value or lets
		// an exception propagate. The same holds for every other method that starts with result =
		// 1.
		int result = 1;
		try{
			// Publishes the listed rule and package histories and does not refresh the engine. The
			// list-of-rules overload below calls this method and then refreshes only when asked.
			result  = publishService.publishRuleSet( projectUuid,  baselineUuid, ruleSetName,  ruleHisList, rulePackageHisList, recordType);
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("发布规则集出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	@Override
	public int publishRuleSet(String projectUuid, String baselineUuid,
			String ruleSetName, String recordType) throws TopRulesApiRuntimeException {
		int result = 1;
		try{
			// The refresh runs only after publish returns normally. If the refresh throws, the
			// publish has already happened and the wrapped exception still reaches the caller.
			result  = publishService.publishRuleSet( projectUuid,  baselineUuid, ruleSetName, recordType);
			ruleEngineService.refreshRuleSet();
			logger.info(" 发布后刷新规集结束 ");
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("发布规则集出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	
	@Override
	public int publishProject(String projectUuid) throws TopRulesApiRuntimeException{
		int result = 1;
		try{
			// Publishes by project UUID alone and does not refresh the engine.
			result  = publishService.publishProject(projectUuid);
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("发布规则集出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public List<RulePackageHistory> getRulePackageHistoryList(String baselineUuid)throws TopRulesApiRuntimeException{
		List<RulePackageHistory> list  = null;
		try{
			list = rulePackageService.getRulePackageHistoryList(baselineUuid);
			return list;
		}catch (TopRulesRuntimeException e) {
			logger.error("根据基线UUID查询规则包历史列表出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	
	/**
	 * Every history gets a hash string, unlike getProjectRules. Null DRL is first turned into "",
	 * whose hashCode is 0, so it becomes "0". The list-of-rules publishRuleSet matches histories
	 * by ruleUuid, so this hashing does not affect that match.
	 */
	@Override
	public List<RuleHistory> getRuleHistoryList(String baselineUuid)
			throws TopRulesApiRuntimeException {
		
		List<RuleHistory> list  = null;
		try{
			list = ruleService.getRuleHistoryList(baselineUuid);
			if(list!=null && list.size()>0){
				for(RuleHistory rhy : list){
					String drlContent=rhy.getDrlContent();
					if(drlContent==null)
					{
						drlContent="";
					}
					rhy.setDrlContent(drlContent.hashCode()+"");
					
				}
			}
			return list;
		}catch (TopRulesRuntimeException e) {
			logger.error("根据基线UUID查询规则历史列表出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public Baseline getBaselineByVersion(String projectUuid,
			String baselineVersion) throws TopRulesApiRuntimeException {
		Baseline baseline  = null;
		try{
			 // The baseline is found by project UUID and version text; the service's result, null
			 // included, is returned as is.
			 baseline = projectService.getBaselineByVersion(projectUuid, baselineVersion);
			return baseline;
		}catch (TopRulesRuntimeException e) {
			logger.error("查询基线出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public int refRuleMode(String sourceProjectName, String targetProjectName,
			List<String> sourceRuleModList) throws TopRulesApiRuntimeException {
		int result  = 1;
		try{
			 // refRuleMode and copyRuleMode take the same arguments but call different
			 // model-service methods, refRuleMode and copyRuleMode.
			 result = modelService.refRuleMode(sourceProjectName, targetProjectName, sourceRuleModList);
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("规则模型引用出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public int copyRuleMode(String sourceProjectName, String targetProjectName,
			List<String> sourceRuleModList) throws TopRulesApiRuntimeException {
		int result  = 1;
		try{
			 result = modelService.copyRuleMode(sourceProjectName, targetProjectName, sourceRuleModList);
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("规则模型复制出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	
	@Override
	public int copyRuleParam(String sourceProjectName,
			String targetProjectName,
			List<String> sourceRuleParamNameList)
			throws TopRulesApiRuntimeException {
		int result  = 1;
		try{
			// Parameters are named by source and target project names, not UUIDs.
			result = paramService.copyRuleParam(sourceProjectName, targetProjectName, sourceRuleParamNameList);
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("规则集参数复制出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public Project createProjectByName(String projectName)throws TopRulesApiRuntimeException {
		Project project  = null;
		// The create call's own result is ignored. The project returned comes from looking it up
		// by name straight after the create.
		try{
			projectService.createProjectByName(projectName);
			project = projectService.getProjectByName(projectName);
			
			return project;
		}catch (TopRulesRuntimeException e) {
			logger.error("新建工程出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	
	@Override
	public int copyProject(String sourceProjectName, String targetProjectName)throws TopRulesApiRuntimeException {
		int result  = 1;
		try{
			// Both projects are identified by name, and the service's int result is returned
			// unchanged.
			result = projectService.copyProject(sourceProjectName, targetProjectName);
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("工程复制出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public int copyRule(String sourceProjectName, String targetProjectName)throws TopRulesApiRuntimeException {
		int result  = 1;
		try{
			// All three copyRule overloads call the same four-argument service method. They pass
			// null for whichever package name and rule name the overload leaves out: both here,
			// the rule name in the next overload, and neither in the last.
			result =  ruleService.copyRule(sourceProjectName, targetProjectName,null,null);
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("工程规则复制出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public int copyRule(String sourceProjectName, String targetProjectName,String pkgsName)throws TopRulesApiRuntimeException {
		int result  = 1;
		try{
			result=  ruleService.copyRule(sourceProjectName, targetProjectName,pkgsName,null);
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("规则包规则复制出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public int copyRule(String sourceProjectName, String targetProjectName,String pkgsName, String ruleName)throws TopRulesApiRuntimeException {
		int result  = 1;
		try{
			result =  ruleService.copyRule(sourceProjectName, targetProjectName,pkgsName,ruleName);
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("规则复制出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public int createRule(String projectName, String pkgsName, String ruleName,
			String ruleType) throws TopRulesApiRuntimeException {
		int result  = 1;
		try{
			// This overload names the project, package and rule by string and returns the
			// service's int. The overload taking a Rule returns the created entity instead.
			result  = ruleService.createRule(projectName, pkgsName, ruleName, ruleType);
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("创建规则出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public int saveOrUpdateNameRecords(String name, String value, String userName)
			throws TopRulesApiRuntimeException {
		int result  = 1;
		try{
			// The name, value and user name go to the system collection service unchanged.
			result  = sysCollectionService.saveOrUpdateNameRecords(name, value, userName);
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("插入或更新名单出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public List<Project> getAllProject() throws TopRulesApiRuntimeException {
		try{
			// Lists every project the service returns; nothing is filtered here.
			return projectService.getProjectList();
		}catch (TopRulesRuntimeException e) {
			logger.error("获取全部工程对象异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public List<Baseline> getBaselineByProjectName(String projectName) throws TopRulesApiRuntimeException {
		try{
			// Baselines are looked up by project name, not UUID.
			return publishService.getBaselineByProjectName(projectName);
		}catch (TopRulesRuntimeException e) {
			logger.error("根据工程名获取所以基线异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public Rule createRule(String projectName, Rule rule) throws TopRulesApiRuntimeException {
		try{
			// The parameter is replaced by the service's returned rule. The DRL hashing after the
			// try runs only when the create returns normally, and it works as in getProjectRules.
			rule = ruleService.createRule(projectName, rule);
		}catch(TopRulesRuntimeException e){
			logger.error("创建规则异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
		if(rule.getDrlContent()!=null){
			rule.setDrlContent(rule.getDrlContent().hashCode()+"");
		}
		return rule;
	}
	
	@Override
	public int delProjectByName(String projectName) throws TopRulesApiRuntimeException {
		try{
			// Returns -1 without calling any service when the name equals
			// RulesRequest.DEFAULT_PROJECT or the literal "RULE_PROJECT". Because equals is called
			// on those constants, a null name reaches the else branch.
			if(RulesRequest.DEFAULT_PROJECT.equals(projectName) || "RULE_PROJECT".equals(projectName)){
				return -1;
			}else{
				// The project is looked up by name and then passed to disableProjectByUuId. A
				// normal return gives 0.
				Project project =  projectService.getProjectByName(projectName);
				projectService.disableProjectByUuId(project);
			}
		}catch (TopRulesRuntimeException e) {
			logger.error("根据工程名删除工程,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
		return 0;
	}

	@Override
	public int delRuleByUuid(String ruleUuid) throws TopRulesApiRuntimeException {
		try {
			return ruleService.delRuleByUuid(ruleUuid);
		}catch (TopRulesRuntimeException e) {
			logger.error("根据规则ID删除规则,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public int refreshRuleSet() throws TopRulesApiRuntimeException {
		try{
			ruleEngineService.refreshRuleSet();
			logger.info("刷新规集成功 ");
			return 0;
		}catch(TopRulesRuntimeException e){
			logger.error("刷新规则集异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public int publishRuleSet(String projectUuid, String baselineUuid,
			String ruleSetName, String recordType,boolean effect) throws TopRulesApiRuntimeException {
		int result = 1;
		try{
			// Same as the four-argument overload, except the engine is refreshed only when effect
			// is true. Either way the log records whether the refresh ran.
			result  = publishService.publishRuleSet( projectUuid,  baselineUuid, ruleSetName, recordType);
			if(effect){
				ruleEngineService.refreshRuleSet();
				logger.info(" 发布规集成功,并已生效. ");
			}else{
				logger.info(" 发布规集结束,但没有立即生效 .");
			}
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("发布规则集出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	/**
	 * 更新工程规则模型动态域
	 */
	@Override
	public int updateRuleModelDomain(String projectUuid,
			Map<String, ElementInfo> mapParam,String productName,Class<?> dynamicClass)
			throws TopRulesApiRuntimeException {
		Project project =null;
		// This lookup sits outside the try block. getProjectByUuid already throws
		// TopRulesApiRuntimeException, so it is not wrapped a second time.
		project = getProjectByUuid(projectUuid);
		// If the lookup finds a project with a non-null UUID, that UUID replaces the argument.
		// Otherwise the original argument goes to the dynamic service as given.
		if(project!=null && project.getUuid()!=null){
			projectUuid = project.getUuid(); 
		}
		try{
			dynamicservice.updateRuleModelDomain( projectUuid,  mapParam,  productName,dynamicClass);
		}catch(TopRulesRuntimeException e){
			logger.error("更新工程规则模型动态域异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
		// Returns 0 whenever the update does not throw; the dynamic service gives no result of its
		// own.
		return 0;
	}

	@Override
	public Project getProjectByUuid(String projectUuid)
			throws TopRulesApiRuntimeException {
		Project project  = null;
		try{
			project = projectService.getProjectByUuId(projectUuid);
			return project;
		}catch (TopRulesRuntimeException e) {
			logger.error("获取工程失败,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}

	@Override
	public List<Project> getPublicAndProjectById(String projectUuid) throws TopRulesApiRuntimeException {

		// The list always holds two entries in this order: the project for the given UUID, then
		// the project named RulesRequest.DEFAULT_PROJECT. Either entry is whatever its lookup
		// returned, null included.
		List<Project> projectList = new ArrayList<>();
		Project project  = getProjectByUuid(projectUuid);
		projectList.add(project);//当前工程
		try{
			 
			Project defaultProject = getProjectByName(RulesRequest.DEFAULT_PROJECT); //公共工程
			projectList.add(defaultProject);
			
			return projectList;
		}catch (TopRulesApiRuntimeException e) {
			logger.error("获取工程失败,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	@Override
	public List<RuleSet> getRuleSetById(String projectUuid) throws TopRulesApiRuntimeException {
		try{
			// The argument is treated as a project UUID; every rule set the service finds for that
			// project is returned.
			return publishService.getRuleSetByProjectUuid(projectUuid);
		}catch (TopRulesRuntimeException e) {
			logger.error("获取规则集失败,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	@Override
	public RuleSet getRuleSetByUuid(String ruleSetUuid) throws TopRulesApiRuntimeException {
		try{
			return publishService.getRuleSetByUuid(ruleSetUuid);
		}catch (TopRulesRuntimeException e) {
			logger.error("获取规则集失败,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	
	@Override
	public int publishRuleSet(String projectUuid, String ruleSetName, List<Rule> ruleList, String recordType,boolean effect) throws TopRulesApiRuntimeException {
		try {
			// The baseline name is "Y" followed by the current epoch milliseconds, so millis
			// 123456 gives "Y123456". Two calls in the same millisecond produce the same name.
			String baselineName="Y" + System.currentTimeMillis();
			Baseline baseline=createBaseline(projectUuid, baselineName);
			String baselineUuid=baseline.getUuid();
			// Reads every rule history of the new baseline. Their DRL fields have already been
			// replaced by hash strings in getRuleHistoryList.
			List<RuleHistory> ruleHistoryList=getRuleHistoryList(baselineUuid);//查所有的
			List<RuleHistory> ruleHistories=new ArrayList<RuleHistory>();
			//获取传入的规则对应的历史规则
			for(RuleHistory ruleHistory:ruleHistoryList){
				
				// A history is kept once for each rule whose UUID equals its ruleUuid, and null
				// rules are skipped. The result follows the history order, not the ruleList order.
				// For example, histories [H1 for a, H2 for b] with rules [b, a] give [H1, H2]. A
				// rule listed twice adds its history twice.
				for(Rule rule:ruleList){
					if (rule!=null) {
						if (rule.getUuid().equals(ruleHistory.getRuleUuid())) {
							ruleHistories.add(ruleHistory);
						}
					}
					
				}
			}
			// No package histories are passed; null goes in their place.
			int result = publishRuleSet( projectUuid,  baselineUuid, ruleSetName,  ruleHistories, null, recordType);
			//如果effect==true,则刷新规则引擎集，生效
			if (effect) {
				ruleEngineService.refreshRuleSet();
			}
			// This line is logged whether or not the refresh ran.
			logger.info(" 发布后刷新规集结束 ");
			return result;
		}catch (TopRulesRuntimeException e) {
			logger.error("发布规则集出现异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	@Override
	public List<RuleModel> getRuleModelByUuid(String projectUuid)
			throws TopRulesApiRuntimeException {
		try{
			// The argument is passed to getRuleModes as a project UUID, and all of that project's
			// rule models are returned.
			return modelService.getRuleModes(projectUuid);
		}catch (TopRulesRuntimeException e) {
			logger.error("获取规则模型失败,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	@Override
	public List<ExDynamicDomain> getDynamicDomains(String ruleModeUuid)
			throws TopRulesApiRuntimeException {
		try {
			// The dynamic domains are looked up by rule-model UUID, and the service's list is
			// returned unchanged.
			return dynamicservice.getDynamicDomains(ruleModeUuid);
		}catch (TopRulesRuntimeException e) {
			logger.error("获取规则模型中动态域类失败,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	}
	@Override
	public int updateDynamicDomains(List<ExDynamicDomain> dynamicDomains,
			String ruleModeUuid) throws TopRulesApiRuntimeException {
		try {
			// The given domains are written against the rule model with this UUID, and the
			// service's int result is returned unchanged.
			return dynamicservice.updateDynamicDomains(dynamicDomains, ruleModeUuid);
		}catch (TopRulesRuntimeException e) {
			logger.error("刷新动态域异常,"+e.getMessage(), e);
			throw new TopRulesApiRuntimeException(e.getMessage(), e.getId(), e);
		}
	
	}
	
	
}
