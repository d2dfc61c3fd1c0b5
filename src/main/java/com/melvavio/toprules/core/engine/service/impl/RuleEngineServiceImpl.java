/*
 * Runs a project's published rule sets on Drools knowledge sessions and returns the rules' output
 * parameters, plus optional monitoring data. The public entry points resolve a baseline version
 * and a rule-set version, either through RuleSessionFactory and the DAOs or from a cached
 * ExRuleProjectSet. They join these into a rule-set key, which a strategy adapter may replace, and
 * fetch the matching KnowledgeBase. A private executeRules or executeRulesForEx wraps each
 * parameter in a ParamProxy, adds a FunctionSet, attaches listeners on request, runs the session
 * and reads outputs back from the proxies. Callers then derive execution-path data from
 * FunctionSet hit maps and may persist a RuleExeLog.
 */
package com.melvavio.toprules.core.engine.service.impl;

import com.melvavio.SysCollectionModelClass;
import com.melvavio.toprules.api.common.RulesRequest;
import com.melvavio.toprules.common.Constants;
import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;
import com.melvavio.toprules.core.drl.FunctionSet;
import com.melvavio.toprules.core.drl.ParamProxy;
import com.melvavio.toprules.core.engine.dao.BaselineDao;
import com.melvavio.toprules.core.engine.dao.BaselineRelationDao;
import com.melvavio.toprules.core.engine.dao.ProjectDao;
import com.melvavio.toprules.core.engine.dao.RuleExeLogDao;
import com.melvavio.toprules.core.engine.dao.RuleHistoryDao;
import com.melvavio.toprules.core.engine.dao.RuleParamHistoryDao;
import com.melvavio.toprules.core.engine.dao.RuleSetDao;
import com.melvavio.toprules.core.engine.dao.RuleSetRelationDao;
import com.melvavio.toprules.core.engine.entity.RuleExeLog;
import com.melvavio.toprules.core.engine.entity.RuleParamInfo;
import com.melvavio.toprules.core.engine.model.ExRuleProjectSet;
import com.melvavio.toprules.core.engine.model.RuleProjectSet;
import com.melvavio.toprules.core.engine.service.IRuleEngineService;
import com.melvavio.toprules.core.executionpath.RuleExecutionPath;
import com.melvavio.toprules.core.executionpath.Rulecondition;
import com.melvavio.toprules.core.executionpath.ScoreCard;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.model.entity.RuleParamHistory;
import com.melvavio.toprules.core.monitor.entity.FiredRulesEntity;
import com.melvavio.toprules.core.monitor.event.FiredRulesAgendaEventListener;
import com.melvavio.toprules.core.monitor.event.MonitorAgendaEventListener;
import com.melvavio.toprules.core.monitor.event.MonitorProcessEventListener;
import com.melvavio.toprules.core.monitor.event.Node;
import com.melvavio.toprules.core.monitor.event.RuleNode;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.BaselineRelation;
import com.melvavio.toprules.core.project.entity.RuleSet;
import com.melvavio.toprules.core.project.entity.RuleSetRelation;
import com.melvavio.toprules.core.system.entity.SysCollection;
import com.melvavio.toprules.support.base.ServiceFactory;
import com.melvavio.toprules.support.browse.dao.RulePackageDao;
import com.melvavio.toprules.support.executionpath.IRuleExecutionpathService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.drools.KnowledgeBase;
import org.drools.RuntimeDroolsException;
import org.drools.command.Command;
import org.drools.command.CommandFactory;
import org.drools.runtime.StatefulKnowledgeSession;
import org.drools.runtime.StatelessKnowledgeSession;
import org.drools.runtime.rule.FactHandle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance creates its own DAO objects and holds one requestType. Every execute method on the
 * instance copies that requestType into its log, so changing it affects every later logged call
 * made through the same object.
 */
public class RuleEngineServiceImpl implements Serializable,IRuleEngineService {

	private static final long serialVersionUID = 15518531831382L;
	/**
	 * 日志
	 */
	private static final Logger logger = LoggerFactory.getLogger(RuleEngineServiceImpl.class);
	
	/**
	 * baseline relation dao
	 */
	private BaselineRelationDao baselineRltDao = new BaselineRelationDao();
	
	/**
	 * 规则执行日志记录DAO
	 */
	private RuleExeLogDao ruleExeLogDao = new RuleExeLogDao();
	
	/**
	 * 规则出入参DAO
	 */
	private RuleParamHistoryDao ruleParamHistoryDao = new RuleParamHistoryDao();
	
	
	/**
	 * Resolves a Baseline either by rule-set name, used when no baseline version is passed, or by
	 * an explicit version, which must then exist for the project.
	 */
	private BaselineDao baselineDao = new BaselineDao();
	
	/**
	 * Supplies the effective rule-set list used to decide whether the cached project is stale. It
	 * also supplies the published RuleSet for a baseline, name and version.
	 */
	private final RuleSetDao ruleSetDao = new RuleSetDao();
	
	/**
	 * 规则执行内容请求类别，默认为公共库0，可由外调方自行设定
	 */
	private String requestType = "0";
	
	/**
	 * 规则集历史关系DAO
	 */
	private RuleSetRelationDao ruleSetRltDao = new RuleSetRelationDao();
	
	/**
	 * 规则历史DAO
	 */
	private RuleHistoryDao ruleHistoryDao = new RuleHistoryDao();
	
	private ProjectDao projectDao = new ProjectDao();
	
	/**
	 * Loads the package histories of a rule set; getPackageUrl walks them to build the dotted
	 * names of flows.
	 */
	private RulePackageDao rulePkgDao = new RulePackageDao();
	
	
	/**
	 * 执行规则方法
	 * @param session 知识会话
	 * @param map 参数Map
	 * @return 执行结果map
	 * @throws TopRulesRuntimeException
	 */
	private Map<String,Object> executeRules(final StatefulKnowledgeSession session,final Map<String,Object> map,final RuleProjectSet projectSet,String actualVersion,final Map<String,Object> directMap,boolean isFiredRules,boolean isExecutionPath) throws TopRulesRuntimeException{
		// In this stateful variant, parameters are inserted one at a time as ParamProxy facts.
		// Every IN or INOUT parameter named in directMap must arrive with a non-null value, and a
		// main process must exist for actualVersion, or a TopRulesRuntimeException is raised.
		Map<String,Object> resultMap = new HashMap<String,Object>();
		
		try{
			List<FactHandle> factHandleList = new ArrayList<FactHandle>();
			// Rules see only the ParamProxy objects, so results are read back from these same
			// proxies after firing. A key missing from proxyMap yields a null output value.
			Map<String,ParamProxy> proxyMap = new HashMap<String,ParamProxy>();//参数名与其工作内存对象，输出参数从中取回
			
			//将输入参数map根据key值循环插入session.insert
			if(null!=map){
				// Every entry is inserted, including those whose value is null; such a proxy
				// simply carries a null value.
				Set<String> keySet = map.keySet();
				Iterator<String> iter = keySet.iterator();
				
				while(iter.hasNext()){
					ParamProxy pp = new ParamProxy();
					
					String key = iter.next();
					Object value = map.get(key);
					
					//构建工作内存对象并插入规则引擎的数据存放工作内存中,返回事实句柄
					pp.setName(key);
					pp.setValue(value);
					proxyMap.put(key, pp);
					FactHandle ppFactHandle = session.insert(pp);
					factHandleList.add(ppFactHandle);
				}
			}
			
			//查询出出入参directMap
			Set<String> directSet = directMap.keySet();
			// directMap maps a parameter name to its direction constant. It must not be null, and
			// each of its values must be non-null, because equals is called on the value.
			Iterator<String> it = directSet.iterator();
			while(it.hasNext()){
				String key = it.next();
				//判断参数类型是输入还是输出参数
				if(directMap.get(key).equals(Constants.RULE_PARAM_IN)||directMap.get(key).equals(Constants.RULE_PARAM_INOUT)){
					//判断如果是输入参数，那么需要判断之前的map中是否缺少这个参数
					if(null==map || null==map.get(key)){
						//抛出异常--规则执行时没有传入参数
						TopRulesRuntimeException error = new TopRulesRuntimeException("规则执行时没有传入参数“"+key+"”",TopRulesRuntimeException.ERR_EXE_INPUT_PARAM_NULL);
						logger.error(error.getMessage());
						throw error;
					}
					
					//如果是输出参数，需要将输出参数的参数直接插入到session里
				}else if(directMap.get(key).equals(Constants.RULE_PARAM_OUT)){
					// An OUT parameter that the caller did not pass gets an empty proxy inserted,
					// so the rules have a fact to write the result into. An OUT parameter that was
					// supplied already went in through the first loop.
					if(null==map || null==map.get(key)){
						logger.info("没有传入输出参数“"+key+"”，系统自动创建");
						ParamProxy pp = new ParamProxy();
						
						pp.setName(key);
						pp.setValue(null);
						proxyMap.put(key, pp);
						FactHandle ppFactHandle = session.insert(pp);
						factHandleList.add(ppFactHandle);
					}
					
				}
			}
			//创建全局变量集合对象并插入知识会话
			FunctionSet fs = new FunctionSet();
			// The FunctionSet fact is shared with the rules while they fire. It is returned under
			// the reserved key "functionSet", where callers read the hit records from it.
			FactHandle fsFactHandle = session.insert(fs);
			factHandleList.add(fsFactHandle);

			//启动规则引擎流程引擎对象来启动规则引擎的主流程
			if(projectSet.getMainProcess().get(actualVersion)==null){
				// Main processes are looked up by the full rule-set key passed in as
				// actualVersion, not by a bare version. A missing entry aborts before any rule
				// fires.
				TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectSet.getProjectName()+"”的“"+actualVersion+"”版本中没有加载到主流程文件，请检查",TopRulesRuntimeException.ERR_EXE_MAINFLOW_NOTFOUND);
				throw error;
			}
			// The session is disposed right after firing. The outputs survive because they are
			// read from the local proxyMap, not from the session.
			session.startProcess(projectSet.getMainProcess().get(actualVersion));//启动流程，将流程所有节点压进议程
			session.fireAllRules();//开启引擎执行规则
			session.dispose(); //销毁会话
			
			//将返回的输出参数集合取出存入resultMap
			Iterator<String> outputIt = directSet.iterator();
			// Only OUT and INOUT parameters are copied into the result; IN parameters are not
			// echoed back.
			while(outputIt.hasNext()){
				String key = outputIt.next();
				if(directMap.get(key).equals(Constants.RULE_PARAM_OUT)||directMap.get(key).equals(Constants.RULE_PARAM_INOUT)){
					resultMap.put(key,proxyMap.get(key)==null?null:proxyMap.get(key).getValue());
				}
			}
			resultMap.put("functionSet", fs);
		}catch(RuntimeDroolsException e){
			logger.equals(e.getMessage());
			// Only RuntimeDroolsException is translated into a TopRulesRuntimeException carrying
			// the Drools error code and the cause. Any other runtime exception leaves the method
			// unchanged.
			TopRulesRuntimeException error = new TopRulesRuntimeException("规则执行时，Drools引擎异常",TopRulesRuntimeException.ERR_EXE_DROOLS_RUNTIME,e);
			logger.error(error.getMessage(),e);
			throw error;			
		}
		
		return resultMap;
	}
	
	/**
	 * <p>描述：</p>
	 * <ul>
	 * <pre>执行规则方法Stateless方法
	 * @param session 知识会话
	 * @param map 参数Map
	 * @return 执行结果map
	 * </pre>
	 * </ul>
	 * @throws TopRulesRuntimeException
	 */
	@SuppressWarnings({ "rawtypes"})
	private Map<String,Object> executeRules(final StatelessKnowledgeSession session,final Map<String,Object> map,final RuleProjectSet projectSet,String actualVersion,final Map<String,Object> directMap,boolean saveRuleFlowInfoFlag,Map flowUuidMap,boolean isFiredRules,boolean isExecutionPath) throws TopRulesRuntimeException{
		// This stateless variant is used by executeRuleSet and executeCasheRuleSet. All facts are
		// gathered into one list and handed to the session in a single execute call, and missing
		// IN parameters are not rejected. The three flags decide which listeners are attached and
		// which reserved keys ("#processMap#", "#nodeInfo#", "#htRuleFlowExecutionPath#",
		// "#htFiredRulesInfo#") are added to the result.
		Map<String,Object> resultMap = new HashMap<String,Object>();
		// Keyed first by process id, then by node id. It is handed to MonitorProcessEventListener
		// and later pruned in place by getRuleFlowInfo or getRuleFlowExecutionPath.
		Map<Long,Map<Long,Node>> processMap = new HashMap<Long,Map<Long,Node>>();
		// Handed to MonitorAgendaEventListener. After execution, its entries are matched to rule
		// nodes by process id and node id.
		List<RuleNode> ruleNodeList = new ArrayList<RuleNode>();
		//规则命中监控
		ConcurrentHashMap<Object,List<FiredRulesEntity>> firedRulesMap = new ConcurrentHashMap<Object,List<FiredRulesEntity>>();
		
		try {
			List<Object> paramList = new ArrayList<Object>();
			Map<String,ParamProxy> proxyMap = new HashMap<String,ParamProxy>();//参数名与其工作内存对象，输出参数从中取回
			
			// The system proxy is the first fact in the list, ahead of any caller parameter, so it
			// is present even when map is null.
			ParamProxy sysparamProxy = new ParamProxy();
			sysparamProxy.setName(SysCollection.SYSCOLLECTION_CLASS_OBJ_NAME);//填充系统识别对象
			sysparamProxy.setValue(new SysCollectionModelClass());//填充系统识别对象
			paramList.add(sysparamProxy);//将系统识别对象add到参数列表中
			
			//将输入参数map根据key值循环插入session.insert
			if(null!=map){
				Set<String> keySet = map.keySet();
				Iterator<String> iter = keySet.iterator();
				
				while(iter.hasNext()){
					ParamProxy pp = new ParamProxy();
					
					String key = iter.next();
					Object value = map.get(key);
					
					//构建工作内存对象
					pp.setName(key);
					pp.setValue(value);
					proxyMap.put(key, pp);
					paramList.add(pp);
				}
			}
			
			//查询出出入参directMap
			Set<String> directSet = directMap.keySet();
			Iterator<String> it = directSet.iterator();
			while(it.hasNext()){
				String key = it.next();
				//如果是未传入的输出参数，需要将输出参数直接插入到session里
				if(directMap.get(key).equals(Constants.RULE_PARAM_OUT)){
					if(null==map || null==map.get(key)){
						logger.info("没有传入输出参数“"+key+"”，系统自动创建");
						ParamProxy pp = new ParamProxy();
						
						pp.setName(key);
						pp.setValue(null);
						proxyMap.put(key, pp);
						paramList.add(pp);
					}
					
				}
			}
			//创建全局变量集合对象并插入知识会话
			FunctionSet fs = new FunctionSet();
			paramList.add(fs);
			
			// Both the flow-info and the execution-path post-processing need the flow and agenda
			// listeners, so either flag attaches them. With both flags off, processMap and
			// ruleNodeList stay empty.
			if(saveRuleFlowInfoFlag || isExecutionPath){
				//监听流程变量
				session.addEventListener(new MonitorProcessEventListener(processMap));
				//监听规则变量
				session.addEventListener(new MonitorAgendaEventListener(ruleNodeList));
			}

			if(isFiredRules){
				//规则命中监听
				session.addEventListener(new FiredRulesAgendaEventListener(firedRulesMap));
			}
			
			//启动规则引擎流程引擎对象来启动规则引擎的主流程
			if(projectSet.getMainProcess().get(actualVersion)!=null && !"".equals(projectSet.getMainProcess().get(actualVersion))){
				// When a main process name is present, the parameters are inserted and the process
				// is started in one batch command. When the name is null or empty, the list is
				// executed directly and no process is started.
				List<Command> cmds = new ArrayList<Command>();
				cmds.add(CommandFactory.newInsertElements(paramList));
				cmds.add(CommandFactory.newStartProcess(projectSet.getMainProcess().get(actualVersion)));
				session.execute(CommandFactory.newBatchExecution(cmds)); //开启引擎执行规则
			}else{
				session.execute(paramList); //开启引擎执行规则
			}

			//将返回的输出参数集合取出存入resultMap
			Iterator<String> outputIt = directSet.iterator();
			while(outputIt.hasNext()){
				String key = outputIt.next();
				if(directMap.get(key).equals(Constants.RULE_PARAM_OUT)||directMap.get(key).equals(Constants.RULE_PARAM_INOUT)){
					resultMap.put(key,proxyMap.get(key)==null?null:proxyMap.get(key).getValue());
				}
			}
			resultMap.put("functionSet", fs);
		}catch(RuntimeDroolsException e){
			logger.equals(e.getMessage());
			TopRulesRuntimeException error = new TopRulesRuntimeException("规则执行时，Drools引擎异常",TopRulesRuntimeException.ERR_EXE_DROOLS_RUNTIME,e);
			logger.error(error.getMessage(),e);
			throw error;			
		}	
		
		// Post-processing runs outside the try block, so an exception raised here is not converted
		// into the Drools error code.
		if(saveRuleFlowInfoFlag){
			//对流程及规则监控信息进行包装
			if(flowUuidMap == null || flowUuidMap.isEmpty()){
				// A null or empty flowUuidMap is replaced by an empty map, so subprocess nodes
				// then receive a null processUuid.
				flowUuidMap = new HashMap();
			}
			// nodeInfo flattens the pruned node maps of all processes into one list; the
			// executeRuleSet paths serialise this list into the execution log.
			processMap = getRuleFlowInfo(ruleNodeList,processMap,flowUuidMap);
			List<Node> nodeInfo = new ArrayList<Node>();
			//包装返回流程图时只取节点值返回
			for(Long processId : processMap.keySet()){
				nodeInfo.addAll(processMap.get(processId).values());
			}
			resultMap.put("#processMap#", processMap);
			resultMap.put("#nodeInfo#", nodeInfo);
		}
		if(isExecutionPath){
			if(flowUuidMap == null || flowUuidMap.isEmpty()){
				flowUuidMap = new HashMap();
			}
			// When both flags are set, this pass works on the processMap that getRuleFlowInfo has
			// already pruned.
			processMap = getRuleFlowExecutionPath(ruleNodeList,processMap,flowUuidMap);
			resultMap.put("#htRuleFlowExecutionPath#", processMap);
		}

		// The fired-rules map is returned even when no rule fired, in which case it is an empty
		// ConcurrentHashMap.
		if(isFiredRules){
			//这里面包括了，主规则，子规则，决策树，决策表内部的小规则命中情况信息
			//这里一个自定义的map结构风格和实体类 FiredRulesEntity
			resultMap.put("#htFiredRulesInfo#", firedRulesMap);
		}

		return resultMap;
	}
	
	/**
	 * <p>描述：</p>
	 * <ul>
	 * <pre>执行规则方法Stateless方法(校验参数类型并补全缺失参数）
	 * @param session 知识会话
	 * @param map 参数Map
	 * @return 执行结果map
	 * </pre>
	 * </ul>
	 * @throws TopRulesRuntimeException
	 */
	@SuppressWarnings({ "rawtypes"})
	private Map<String,Object> executeRulesForEx(final StatelessKnowledgeSession session,final Map<String,Object> map,final ExRuleProjectSet projectSet,String actualVersion,final Map<String,Object> directMap,boolean saveRuleFlowInfoFlag,Map flowUuidMap,boolean isFiredRules,boolean isExecutionPath) throws TopRulesRuntimeException{
		// Variant for the cached ExRuleProjectSet path. Here directMap values are RuleParamInfo
		// objects, and each supplied value is type-checked against its declared type. Declared
		// parameters that are missing are created and written into the caller's map before every
		// map entry becomes a fact. map must not be null, because map.get is called before any
		// null check.
		Map<String,Object> resultMap = new HashMap<String,Object>();
		Map<Long,Map<Long,Node>> processMap = new HashMap<Long,Map<Long,Node>>();
		List<RuleNode> ruleNodeList = new ArrayList<RuleNode>();
		//规则命中监控
		ConcurrentHashMap<Object,List<FiredRulesEntity>> firedRulesMap = new ConcurrentHashMap<Object,List<FiredRulesEntity>>();
		try {
			List<Object> paramList = new ArrayList<Object>();
			Map<String,ParamProxy> proxyMap = new HashMap<String,ParamProxy>();//参数名与其工作内存对象，输出参数从中取回
			ParamProxy sysparamProxy = new ParamProxy();
			sysparamProxy.setName(SysCollection.SYSCOLLECTION_CLASS_OBJ_NAME);//填充系统识别对象
			sysparamProxy.setValue(new SysCollectionModelClass());//填充系统识别对象
			paramList.add(sysparamProxy);//将系统识别对象add到参数列表中
			
			//查询出出入参directMap
			Set<String> directSet = directMap.keySet();
			Iterator<String> it = directSet.iterator();
			while(it.hasNext()){
				String key = it.next();
				// The cast requires every value in directMap to be a RuleParamInfo.
				RuleParamInfo ruleParam = (RuleParamInfo)directMap.get(key);
				if(map.get(key)!=null){
					//出入参类型校验--start
					String classType = ruleParam.getParamType();
					Object object = map.get(key); 
					String mapType = null;
					if(object.getClass().isArray()){//数组类型取元素类型名
						mapType = object.getClass().getComponentType().getName();
					}else{
						mapType = object.getClass().getName();
					}
					
					// The check is a substring test of the runtime class name against the declared
					// type text. For example, a declared "java.lang.String[]" accepts a String
					// array, because it contains the component name "java.lang.String". A declared
					// "java.util.List" rejects an ArrayList value, because "java.util.ArrayList"
					// is not contained in it.
					if(!classType.contains(mapType)){
						TopRulesRuntimeException error = new TopRulesRuntimeException("规则参数参数类型“"+mapType+"”与参数名称“"+key+"“不对应",TopRulesRuntimeException.ERR_EXE_PARAM_NOTMATCH);
						logger.error(error.getMessage());
						throw error;
					}
					//出入参类型校验--end
				}else{
					logger.warn("没有传入有效参数“"+key+"”，系统自动创建，可能会影响规则执行!");
					String classType = ruleParam.getParamType();
					// A declared type with "]" after its first character is treated as an array
					// and set to null, since it cannot be built through a no-argument constructor.
					// Any other type is instantiated by reflection through an accessible
					// no-argument constructor.
					if(classType.indexOf("]")>0){//数组类型，无法直接实例化，置为空
						map.put(key, null);
					}else{
						// If loading or instantiating the class fails, the stack trace is printed
						// and nothing is put into map for that key. An absent key then gets no
						// proxy, and a key already present with a null value keeps that null.
						try {
							Object object = Class.forName(classType).newInstance();
							map.put(key, object);
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			//将输入参数map根据key值循环插入session.insert
			if(null!=map){
				// Every entry of map becomes a proxy. This includes the defaults written above and
				// any undeclared keys the caller passed.
				Set<String> keySet = map.keySet();
				logger.info("开始扫描入参业务数据...");
				Iterator<String> iter = keySet.iterator();
				
				while(iter.hasNext()){
					ParamProxy pp = new ParamProxy();
					
					String key = iter.next();
					Object value = map.get(key);
					
					//构建工作内存对象
					pp.setName(key);
					pp.setValue(value);
					if(value!=null){
						logger.info(value.toString());
					}
					proxyMap.put(key, pp);
					paramList.add(pp);
				}
			}
			//创建全局变量集合对象并插入知识会话
			FunctionSet fs = new FunctionSet();
			paramList.add(fs);
			
			// Listener wiring is the same as in the stateless variant: either flow flag attaches
			// the process and agenda listeners.
			if(saveRuleFlowInfoFlag || isExecutionPath){
				//监听流程变量
				session.addEventListener(new MonitorProcessEventListener(processMap));
				//监听规则变量
				session.addEventListener(new MonitorAgendaEventListener(ruleNodeList));
			}

			if(isFiredRules){
				//规则命中监听
				session.addEventListener(new FiredRulesAgendaEventListener(firedRulesMap));
			}
			
			//启动规则引擎流程引擎对象来启动规则引擎的主流程
			if(projectSet.getMainProcess().get(actualVersion)!=null && !"".equals(projectSet.getMainProcess().get(actualVersion))){
				List<Command> cmds = new ArrayList<Command>();
				cmds.add(CommandFactory.newInsertElements(paramList));
				cmds.add(CommandFactory.newStartProcess(projectSet.getMainProcess().get(actualVersion)));
				session.execute(CommandFactory.newBatchExecution(cmds)); //开启引擎执行规则
			}else{
				session.execute(paramList); //开启引擎执行规则
			}
			
			logger.info("开始扫描出参业务数据...");
			//将返回的输出参数集合取出存入resultMap
			Iterator<String> outputIt = directSet.iterator();
			// The output lookup uses the parameter name stored in RuleParamInfo rather than the
			// directMap key, so the result map is keyed by that name.
			while(outputIt.hasNext()){
				String key = outputIt.next(); 
				Object value = map.get(key);
				if(value!=null){
					logger.info(value.toString());
				}
				RuleParamInfo ruleParamInfo = (RuleParamInfo)directMap.get(key);
				if(ruleParamInfo.getDirect().equals(Constants.RULE_PARAM_OUT)||ruleParamInfo.getDirect().equals(Constants.RULE_PARAM_INOUT)){
					resultMap.put(ruleParamInfo.getParamName(),proxyMap.get(ruleParamInfo.getParamName())==null?null:proxyMap.get(ruleParamInfo.getParamName()).getValue());
				}
			}
			resultMap.put("functionSet", fs);
		}catch(RuntimeDroolsException e){
			logger.equals(e.getMessage());
			TopRulesRuntimeException error = new TopRulesRuntimeException("规则执行时，Drools引擎异常",TopRulesRuntimeException.ERR_EXE_DROOLS_RUNTIME,e);
			logger.error(error.getMessage(),e);
			throw error;			
		}	
		
		// Post-processing of flow, execution-path and fired-rule data follows the same steps as in
		// the stateless variant.
		if(saveRuleFlowInfoFlag){
			//对流程及规则监控信息进行包装
			if(flowUuidMap == null || flowUuidMap.isEmpty()){
				flowUuidMap = new HashMap();
			}
			processMap = getRuleFlowInfo(ruleNodeList,processMap,flowUuidMap);
			List<Node> nodeInfo = new ArrayList<Node>();
			//包装返回流程图时只取节点值返回
			for(Long processId : processMap.keySet()){
				nodeInfo.addAll(processMap.get(processId).values());
			}
			resultMap.put("#processMap#", processMap);
			resultMap.put("#nodeInfo#", nodeInfo);
		}
		if(isExecutionPath){
			if(flowUuidMap == null || flowUuidMap.isEmpty()){
				flowUuidMap = new HashMap();
			}
			processMap = getRuleFlowExecutionPath(ruleNodeList,processMap,flowUuidMap);
			resultMap.put("#htRuleFlowExecutionPath#", processMap);
		}

		if(isFiredRules){
			//这里面包括了，主规则，子规则，决策树，决策表内部的小规则命中情况信息
			//这里一个自定义的map结构风格和实体类 FiredRulesEntity
			resultMap.put("#htFiredRulesInfo#", firedRulesMap);
		}
		
		return resultMap;
	}
	
	/**
	 * Prepares processMap for execution-path output. A rule node (type "2") is kept only if at
	 * least one RuleNode with the same process id and node id is attached to it. A subprocess node
	 * (type "1") gets its flow history uuid from flowUuidMap by subprocess name, and any other
	 * node is kept unchanged. For example, with nodes {10: type "2", 11: type "1", 12: other} and
	 * one RuleNode for node 10, all three survive here, whereas getRuleFlowInfo drops node 12.
	 */
	public Map<Long,Map<Long,Node>> getRuleFlowExecutionPath(List<RuleNode> ruleNodeList,Map<Long,Map<Long,Node>> processMap,Map<String,String> flowUuidMap){
		Map<Long,Node> nodeMap = null;
		Map<Long,Node> tempNodeMap = null;
		Node node = null;
		for(Long processId : processMap.keySet()){
			nodeMap = processMap.get(processId);
			tempNodeMap = new HashMap<Long,Node>();
			for(Long nodeId : nodeMap.keySet()){
				node = nodeMap.get(nodeId);
				//规则节点检索出实际参与的规则
				if(node.getType().equals("2")){
					// For each rule node in the flow, the whole rule-node list is scanned, and the
					// node collects every RuleNode whose process id and node id both match.
					for(RuleNode ruleNode : ruleNodeList){
						if(ruleNode.getProcessId().equals(processId) && ruleNode.getId().equals(nodeId)){
							node.addRuleNode(ruleNode);
						}
					}
					//如果检索出来的参与规则为空，说明虽然处理了此节点，但未执行规则，忽略此节点
					if(!node.getRuleNodeList().isEmpty()){
						tempNodeMap.put(nodeId,node);
					}
				}else if(node.getType().equals("1")){
					//子流程节点，把子流程uuid信息放入node的processUuid上
					node.setProcessUuid(flowUuidMap.get(node.getSubProcessName()));
					tempNodeMap.put(nodeId,node);
				}else{
					tempNodeMap.put(nodeId,node);
				}
			}
			// Replacing the value of an existing key is not a structural change to a HashMap, so
			// the keySet iteration continues normally. The inner maps are new, while the outer map
			// is the same object that is returned.
			processMap.put(processId,tempNodeMap);
		}
		return processMap;
	}
	
	/**
	 * 将流程监听变量及规则监听变量包装为前台可用数据结构，存入processMap中
	 * @param ruleNodeList
	 * @param processMap
	 * @return
	 */
	public Map<Long,Map<Long,Node>> getRuleFlowInfo(List<RuleNode> ruleNodeList,Map<Long,Map<Long,Node>> processMap,Map<String,String> flowUuidMap){
		// Performs the same pass as getRuleFlowExecutionPath, except that nodes whose type is
		// neither "2" nor "1" are dropped. Only rule nodes that ran rules and subprocess nodes
		// reach the returned map and, through it, the node list in the log.
		Map<Long,Node> nodeMap = null;
		Map<Long,Node> tempNodeMap = null;
		Node node = null;
		for(Long processId : processMap.keySet()){
			nodeMap = processMap.get(processId);
			tempNodeMap = new HashMap<Long,Node>();
			for(Long nodeId : nodeMap.keySet()){
				node = nodeMap.get(nodeId);
				//规则节点检索出实际参与的规则
				if(node.getType().equals("2")){
					for(RuleNode ruleNode : ruleNodeList){
						if(ruleNode.getProcessId().equals(processId) && ruleNode.getId().equals(nodeId)){
							node.addRuleNode(ruleNode);
						}
					}
					//如果检索出来的参与规则为空，说明虽然处理了此节点，但未执行规则，忽略此节点
					if(!node.getRuleNodeList().isEmpty()){
						tempNodeMap.put(nodeId,node);
					}
				}else if(node.getType().equals("1")){
					//子流程节点，把子流程uuid信息放入node的processUuid上
					node.setProcessUuid(flowUuidMap.get(node.getSubProcessName()));
					tempNodeMap.put(nodeId,node);
				}
			}
			processMap.put(processId,tempNodeMap);
		}
		return processMap;
	}
	
	/**
	 * 执行规则引擎主方法
	 * @param projectName 项目名字
	 * @param version 基线版本
	 * @param map 参数Map
	 * @param flag 是否记录日志
	 * @param saveRuleFlowInfoFlag 是否保存流程及规则引用信息
	 * @return 执行结果MAP
	 * @throws TopRulesRuntimeException
	 */
	@Override
	public Map<String,Object> executeRules(String projectName,String version,Map<String,Object> map,boolean flag,boolean saveRuleFlowInfoFlag,boolean isFiredRules,boolean isExecutionPath) throws TopRulesRuntimeException{
		logger.info("begin to execute rules!");
		logger.info("execute " + projectName + " version " + version + " record is " + flag);
		// Delegates to executeRuleSet with rule set "Default_RuleSet", no rule-set version and no
		// business number, so the latest effective version of that rule set under the resolved
		// baseline is used.
		return executeRuleSet(projectName,version,"Default_RuleSet",null,map,flag,null,saveRuleFlowInfoFlag,isFiredRules,isExecutionPath);
	}
	
	/**
	 * 执行规则文件主方法
	 * @param projectName 项目名称，用于规则引擎标识用
	 * @param baselineVersion 基线版本
	 * @param ruleSetName 规则集名称
	 * @param ruleSetVersion 规则集版本
	 * @param map 参数Map
	 * @param recordFlag 是否需要记录日志
	 * @param businessNo 业务流水号
	 * @param saveRuleFlowInfoFlag 是否保存流程中规则引用信息
	 * @return 执行结果Map
	 * @throws TopRulesRuntimeException
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Map<String,Object> executeRuleSet(String projectName,String baselineVersion,String ruleSetName,String ruleSetVersion,Map<String,Object> map,boolean recordFlag,String businessNo,boolean saveRuleFlowInfoFlag,boolean isFiredRules,boolean isExecutionPath) throws TopRulesRuntimeException{
		// Steps run in this order: default the rule-set name, refresh the cached project if a
		// newer rule set was published, and resolve the baseline. Next, default the rule-set
		// version from ruleSetLastestVersionMap, build the key and let the strategy adapter
		// override it. Finally, load the published RuleSet, the flow metadata and the parameter
		// directions, then run a stateless session. A missing baseline or rule-set entry raises
		// ERR_EXE_PRO_NOT_PUB.
		logger.info("execute " + projectName + " baseline " + baselineVersion + " ruleSetName " + ruleSetName +" ruleSetVersion " + ruleSetVersion + " record is " + recordFlag + " businessNo " + businessNo);
		// A null name and an empty name both fall back to "Default_RuleSet".
		if(ruleSetName==null || ruleSetName.equals("")){
			ruleSetName = "Default_RuleSet";
			logger.info("the resultSetName is empty, the default value is Default_RuleSet");
		}
		//初始化规则执行日志记录对象并初始化记录属性
		RuleExeLog reLog = new RuleExeLog();
		// The log object always exists but is filled and stored only when recordFlag is set.
		// requestTime is the start point for the execution time computed after the run.
		if(recordFlag){
			reLog.setUuid(UuidHelper.generate());		//日志Id
			reLog.setRequestType(this.requestType);		//请求类型（0：公共库，1：用户自定义库）
			reLog.setBusinessNo(businessNo);			//请求方的请求流水号
			reLog.setRequestTime(new Date());			//请求时间
		}
		

		//查询项目
		if(projectName!=null && !projectName.equals("")){
		//==================进行基线及规则集的判定================
		
			//获取当前项目信息 
			RuleProjectSet projectSet = RuleSessionFactory.getInstance().getProject(projectName);
			
			Date latestPublishTime = null;//规则集业务基线最新时间戳
			// The last element of the effective list is treated as the most recently published
			// rule set, so the DAO's ordering decides which version counts as latest.
			List<RuleSet> ruleSetList = ruleSetDao.getEffectiveRuleSetList(projectSet.getProjectUuid(),null);
			if(ruleSetList!=null && !ruleSetList.isEmpty()){//如果工程已经发布规则集，找到最新的那个发布时间
				latestPublishTime = ruleSetList.get(ruleSetList.size()-1).getPublishedTime();
				// The cached project is refreshed when it lacks a publish time or a latest
				// version, or when its latest version differs from that last rule set's version.
				// It is also refreshed when the last rule set was published after the cached time.
				// The project is then fetched again so that the refreshed data is used.
				if(projectSet.getLatestPublishTime()==null || projectSet.getLatestVersion()==null || !projectSet.getLatestVersion().equals(ruleSetList.get(ruleSetList.size()-1).getVersion()) || (latestPublishTime!=null && projectSet.getLatestPublishTime()!=null && latestPublishTime.compareTo(projectSet.getLatestPublishTime())>0)){
					RuleSessionFactory.getInstance().refreshRuleSet(false,projectName,null);
					projectSet = RuleSessionFactory.getInstance().getProject(projectName);
				}
			}
			
			Baseline baseline = null;//业务基线版本
			// Without a baseline version, the newest baseline of the named rule set is taken. With
			// a version, a baseline must exist under it. In both cases baselineVersion is
			// reassigned from the loaded entity.
			if(baselineVersion==null){
				//找到规则集名下最新版本业务基线
				baseline = baselineDao.getBaselineByRuleSetName(projectSet.getProjectUuid(), ruleSetName);
				
				if(baseline==null){
					TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”没有名为“"+ruleSetName+"”的规则集",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
					logger.error(error.getMessage());
					throw error;
				}
				baselineVersion = baseline.getVersion();
				
			}else{
				baseline = baselineDao.getBaselineByVersion(projectSet.getProjectUuid(), baselineVersion);
			
				if(baseline==null){
					TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”没有版本号为“"+baselineVersion+"”的基线",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
					logger.error(error.getMessage());
					throw error;
				}
				baselineVersion = baseline.getVersion();
				
			}
			
			//查询引擎最新版本  Map<baselineVersion,Map<ruleSetName,ruleSetVersion>> ruleSetLastestVersionMap
			if(projectSet.getLatestVersion()==null){
				TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”没有已生效的基线",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
				logger.error(error.getMessage());
				throw error;
			}
			// ruleSetLastestVersionMap maps a baseline version to a map from rule-set name to its
			// latest effective version; a baseline with no entry is rejected.
			if(projectSet.getRuleSetLastestVersionMap().get(baselineVersion)==null){
				TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”的“"+baselineVersion+"”版本不存在或“"+baselineVersion+"”版本没有名为“"+ruleSetName+"”已生效的规则集",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
				logger.error(error.getMessage());
				throw error;
			}
			// A caller-supplied ruleSetVersion is kept; otherwise the latest version is taken. The
			// next check still requires the name to have an effective version under this baseline,
			// even when an explicit version was given.
			ruleSetVersion = ((ruleSetVersion==null)?(projectSet.getRuleSetLastestVersionMap().get(baselineVersion).get(ruleSetName)):(ruleSetVersion));
			if(projectSet.getRuleSetLastestVersionMap().get(baselineVersion).get(ruleSetName)==null){
				TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”的“"+baselineVersion+"”版本没有名为“"+ruleSetName+"”已生效的规则集",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
				logger.error(error.getMessage());
				throw error;
			}
			
		
		
			//==================将得到的版本及规则集名称构建新的ruleSetKey

			String ruleSetKey = null;
			
			//将默认的基线，规则集，及版本键值对包装成标准结构的ruleSetKey
			ruleSetKey = baselineVersion+"_"+ruleSetName+"_"+ruleSetVersion;
			// With baseline "1.0", name "RS" and version "2", the key is "1.0_RS_2". This key
			// selects the main process and the execution-path cache entry, and it is the version
			// written to the log.
			logger.info("default ruleSet is " + projectName + " baseline " + baselineVersion + " ruleSetName " + ruleSetName +" ruleSetVersion " + ruleSetVersion);
			
			//调用规则集执行策略适配器
			String resultKey = RuleSessionFactory.getInstance().getExecuteRuleSet(projectSet,ruleSetName);
			
			// A non-empty adapter result replaces the key, and both versions are re-parsed by
			// splitting on "_" + name + "_". For example, with name "RS", the key "1.1_RS_3"
			// yields baseline "1.1" and rule-set version "3".
			if(resultKey!=null && !resultKey.equals("")){//返回结果不为空，说明策略适配器给出了要执行的规则集
			
				//将此策略适配器运行后得到的规则集Key赋值 给ruleSetKey
				ruleSetKey = resultKey;
				
				//拆分得到基线版本号，规则集版本号
				baselineVersion = ruleSetKey.split("_"+ruleSetName+"_")[0];
				ruleSetVersion = ruleSetKey.split("_"+ruleSetName+"_")[1];
				
				logger.info("use challenge strategy adapter, set the new baselineVersion "+baselineVersion+", new ruleSetVersion "+ruleSetVersion);
			}
			logger.info("execute ruleSet is " + projectName + " baseline " + baselineVersion + " ruleSetName " + ruleSetName +" ruleSetVersion " + ruleSetVersion + " record is " + recordFlag);
		
			//规则集查询
			RuleSet ruleSet = ruleSetDao.getLatestPublishedRuleSet(baselineDao.getBaselineByVersion(projectSet.getProjectUuid(), baselineVersion).getUuid(), ruleSetName, ruleSetVersion);
			
			//规则流程引用信息，获取此次引用的规则历史。并根据优先级来判断是否是主规则
			Map<String,RulePackageHistory> rulePackageHisMap = new HashMap<String,RulePackageHistory>();
			// Package histories are needed only to build dotted flow names in getPackageUrl, so
			// they are loaded only when flow info is saved.
			if(saveRuleFlowInfoFlag){
				List<RulePackageHistory> rulePkgHisList = rulePkgDao.getRulePackageHistoryByRuleSet(ruleSet.getUuid());
				for(RulePackageHistory rph : rulePkgHisList){
					rulePackageHisMap.put(rph.getPkgUuid(), rph);
				}
			}
			//规则集的uuid，RulesetUuid作为查询条件得到规则集信息 
			List<RuleSetRelation> ruleSetRltList = ruleSetRltDao.getRuleSetRelationList(ruleSet.getUuid());
			List<RuleHistory> tempRuleHisList = null;
			// publishRuleHisList is filled only when saveRuleFlowInfoFlag is set.
			// getNoFiredRulesList matches common rules against it, so with the flag off no common
			// rule is reported under "#FiredCommonRules#".
			List<RuleHistory> publishRuleHisList = new ArrayList<RuleHistory>();
			RuleHistory ruleHis = null;
			String mainFlowHisUuid = null;
			//流程uuid和主规则uuid的map
			Map<String,String> flowUuidMap = new HashMap<String,String>();
			// Each flow rule history maps its dotted name (project, package chain and rule name,
			// such as "P.a.b.main") to its history uuid. The flow with salience "1" is the main
			// flow and is also stored under "flowInfo". Subprocess nodes are later matched against
			// these names.
			if(saveRuleFlowInfoFlag){
				for(RuleSetRelation ruleSetRlt : ruleSetRltList){
					if(Constants.ARTIFACT_TYPE_RULE.equals(ruleSetRlt.getArtifactType())){
						//规则历史
						tempRuleHisList = ruleHistoryDao.getRuleHistory(ruleSetRlt.getArtifactHisUuid());
						
						// A relation that points to a missing rule history stops execution before
						// any session is created.
						if(tempRuleHisList.isEmpty()){
							TopRulesRuntimeException error = new TopRulesRuntimeException("规则测试异常,规则历史ID:\"" + ruleSetRlt.getArtifactHisUuid() + "\"对应规则历史不存在或被删除",TopRulesRuntimeException.ERR_TESTCASE_UNKNOW);
							logger.info(error.getMessage());
							throw error;
						}
						// Only the first history row returned for an artifact history uuid is
						// used.
						ruleHis = tempRuleHisList.get(0);
						publishRuleHisList.add(ruleHis);
						//如果是规则流，就找一下哪个是主流程
						if(Constants.RULE_TYPE_FLOW.equals(ruleHis.getType())){
							if("1".equals(ruleHis.getSalience())){
								mainFlowHisUuid = ruleHis.getUuid();
								
								flowUuidMap.put(getPackageUrl(ruleHis, projectName, rulePackageHisMap)+"."+ruleHis.getRuleName(),ruleHis.getUuid());
								flowUuidMap.put("flowInfo", mainFlowHisUuid);
							}else{
								flowUuidMap.put(getPackageUrl(ruleHis, projectName, rulePackageHisMap)+"."+ruleHis.getRuleName(),ruleHis.getUuid());
							}
						}
					}
				}
			}
		
			//根据基线获取此基线下参数的输入输出
			Map<String,Object> directMap = null;
			// Directions are cached per baseline version on the project set. The first call reads
			// them through getParamDirectByBaseline and stores them, and later calls for that
			// baseline reuse the stored map.
			if(projectSet.getDirectMap().get(baselineVersion)!=null){//降低IO交互，从大内存中取
				directMap = projectSet.getDirectMap().get(baselineVersion);
			}else{
				String baselineUuid = RuleSessionFactory.getInstance().getBaselineId(projectSet.getProjectName(), baselineVersion);
				directMap = getParamDirectByBaseline(baselineUuid);
				projectSet.getDirectMap().put(baselineVersion, directMap);
			}
			
			// Must run before getNoFiredRulesList, which iterates the list that this call caches
			// under ruleSetKey.
			exePathSwitch(isExecutionPath,projectSet,baseline,ruleSetKey);
			
			// Each call gets a new stateless session from the KnowledgeBase. ruleSetKey is passed
			// as actualVersion, so the main process is found by the full key.
			Map<String,Object> resultMap = null;
			
			//用项目名，基线版本，规则集名称，规则集版本去查询已经生成的规则集知识库包
			KnowledgeBase kbase = RuleSessionFactory.getInstance().getRuleSetKbase(projectName,baselineVersion,ruleSetName,ruleSetVersion);
			//执行规则，传入知识会话，参数Map，集合类对象
			resultMap = executeRules(kbase.newStatelessKnowledgeSession(),map,projectSet,ruleSetKey,directMap,saveRuleFlowInfoFlag,flowUuidMap,isFiredRules,isExecutionPath);
			
			// pathList receives the execution-path entries that getNoFiredRulesList builds; the
			// same list is stored under "#htExecutionPath#".
			List<RuleExecutionPath> pathList = new ArrayList<RuleExecutionPath>();
			if(isExecutionPath){
				getNoFiredRulesList(projectSet, ruleSetKey, resultMap, pathList, publishRuleHisList);
			}
			
			// recordList stays null unless recordFlag is set, and it is put into the result either
			// way.
			List<String> recordList = null;
			//根据规则运行时的结果，记录相关的命中规则等等信息
			if(true == recordFlag){
				reLog.setProjectUuid(projectSet.getProjectUuid());
				reLog.setVersion(ruleSetKey);
				reLog.setResponseTime(new Date());		//响应时间
				// Execution time is the difference in milliseconds between request and response
				// times; for example, 1000 and 1250 give 250.
				Long i = reLog.getResponseTime().getTime()-reLog.getRequestTime().getTime();
				reLog.setExecutionTime(new BigDecimal(i));		//运行时间
				// The FunctionSet has to be read here, before the "functionSet" entry may be
				// removed from the result further down.
				FunctionSet functionSet = (FunctionSet) resultMap.get("functionSet");
				// Each recorded rule becomes "name#count;". A record map {R1=2, R2=1} gives the
				// detail "R1#2;R2#1;" and the list entries "R1#2;" and "R2#1;", in the map's
				// iteration order.
				Map<String,Integer> recordMap = functionSet.getRecordMap();
				StringBuffer ruleStr = new StringBuffer(); 
				Set<String> recordSet = recordMap.keySet();
				recordList = new ArrayList<String>();

				boolean hitFlag = false;
				for(Iterator<String> it = recordSet.iterator();it.hasNext();){
					hitFlag = true;
					String key = it.next();

					int times = recordMap.get(key);
					StringBuffer ruleStrTemp = new StringBuffer();
					ruleStrTemp.append(key).append("#").append(times).append(";");
					
					ruleStr = ruleStr.append(key).append("#").append(times).append(";");
					
					recordList.add(ruleStrTemp.toString());
				}
				// When nothing was recorded, a single placeholder entry with count 0 is written
				// instead, so while logging the detail and recordInfo are never empty.
				if(!hitFlag){
					logger.info("未命中任何规则-或者规则集发布时未开启[记录命中日志]功能");
					String key = "(此次执行未命中规则)-或者规则集发布时未开启[记录命中日志]功能";
					int times = 0;
					StringBuffer ruleStrTemp = new StringBuffer();
					ruleStrTemp.append(key).append("#").append(times).append(";");
					
					ruleStr = ruleStr.append(key).append("#").append(times).append(";");
					
					recordList.add(ruleStrTemp.toString());
				}
				
				//将子规则，决策表，评分卡和决策树的详细情况追加到规则流日志字段中
				reLog.setRuleDetail(ruleStr.toString());
				// nodeInfo exists only when saveRuleFlowInfoFlag was passed to executeRules, which
				// is the same flag tested here. Values are appended without escaping, and
				// StringBuffer writes a null field as the text "null".
				if(saveRuleFlowInfoFlag){
					List<Node> nodeInfo = (List<Node>)resultMap.get("#nodeInfo#");
					StringBuffer buf = new StringBuffer();
					buf.append("<NodeLists>");
					if(nodeInfo != null){
						for(Node node : nodeInfo){
							buf.append("<node>");
							buf.append("<id>");
							buf.append(node.getId());
							buf.append("</id>");
							buf.append("<name>");
							buf.append(node.getName());
							buf.append("</name>");
							buf.append("<nodeId>");
							buf.append(node.getNodeId());
							buf.append("</nodeId>");
							buf.append("<type>");
							buf.append(node.getType());
							buf.append("</type>");
							buf.append("<processId>");
							buf.append(node.getProcessId());
							buf.append("</processId>");
							buf.append("<processName>");
							buf.append(node.getProcessName());
							buf.append("</processName>");
							buf.append("<subProcessName>");
							buf.append(node.getSubProcessName());
							buf.append("</subProcessName>");
							buf.append("<processUuid>");
							buf.append(node.getProcessUuid());
							buf.append("</processUuid>");
							buf.append("<ruleNodeList>");
							List<RuleNode> ruleNodeList = node.getRuleNodeList();
							for(RuleNode ruleNode : ruleNodeList){
								buf.append("<ruleNode>");
								buf.append("<id>");
								buf.append(ruleNode.getId());
								buf.append("</id>");
								buf.append("<processId>");
								buf.append(ruleNode.getProcessId());
								buf.append("</processId>");
								buf.append("<groupName>");
								buf.append(ruleNode.getGroupName());
								buf.append("</groupName>");
								buf.append("<ruleName>");
								buf.append(ruleNode.getRuleName());
								buf.append("</ruleName>");
								buf.append("<packageName>");
								buf.append(ruleNode.getPackageName());
								buf.append("</packageName>");
								buf.append("<active>");
								buf.append(ruleNode.getActive());
								buf.append("</active>");
								buf.append("</ruleNode>");
							}
							buf.append("</ruleNodeList>");
							buf.append("</node>");
						}
					}
					buf.append("</NodeLists>");
					// The flow part is appended after the hit detail as
					// "######<mainFlowHisUuid>…</mainFlowHisUuid>######<ruleFlowExecuteInfo><NodeLists>…</NodeLists></ruleFlowExecuteInfo>".
					// mainFlowHisUuid appears as "null" when no flow has salience "1".
					String ruleFlowExeInfo = "######"+"<mainFlowHisUuid>"+mainFlowHisUuid+"</mainFlowHisUuid>"+"######"+"<ruleFlowExecuteInfo>"+buf.toString()+"</ruleFlowExecuteInfo>";
					reLog.setRuleDetail(reLog.getRuleDetail()+ruleFlowExeInfo);
				}
				
				// The log row is written only after a completed run, so an exception during
				// execution leaves no row.
				ruleExeLogDao.insertRuleExeLog(reLog);
			}
			
			// The FunctionSet stays in the result only for execution-path requests; otherwise
			// callers see just the outputs and the reserved keys.
			if(!isExecutionPath){
				resultMap.remove("functionSet");
			}
			// "#recordInfo#" and "#flowInfo#" are always set, possibly to null.
			resultMap.put("#recordInfo#", recordList);
			resultMap.put("#flowInfo#", mainFlowHisUuid);
			
			return resultMap;//返回执行结果MAP，根据主流程的出参进行定义
		}else{
			// A null or empty project name fails with ERR_EXE_PRO_NAME_NULL before any project
			// data is read.
			TopRulesRuntimeException error = new TopRulesRuntimeException("输入的参数为空",TopRulesRuntimeException.ERR_EXE_PRO_NAME_NULL);
			logger.error(error.getMessage());
			
			throw error;
		}
	}

	/**
	 * When execution paths are requested, loads the baseline's execution-path definitions into the
	 * project's cache under ruleSetKey. An absent or null entry triggers a load; an existing entry
	 * is reused. The cache is keyed by rule-set key, although the data is fetched by baseline
	 * uuid.
	 */
	private void exePathSwitch(boolean isExecutionPath, RuleProjectSet projectSet, Baseline baseline, String ruleSetKey) throws TopRulesRuntimeException 
	{
		if(isExecutionPath){
			IRuleExecutionpathService ruleExecutionpathService = (IRuleExecutionpathService) ServiceFactory
					.getInstance().getService("ruleExecutionpathService");
			//获取项目规则执行路径属性
			Map<String, List<RuleExecutionPath>> ruleExecutionPathMap = projectSet.getRuleExecutionPathMap();
			//尚未缓存该规则集的执行路径时才加载
			if ((!ruleExecutionPathMap.containsKey(ruleSetKey) || ruleExecutionPathMap.get(ruleSetKey) == null)) {
				List<RuleExecutionPath> ruleExecutionPathList = ruleExecutionpathService.getRuleExecutionPaths(baseline.getUuid());
				projectSet.getRuleExecutionPathMap().put(ruleSetKey, ruleExecutionPathList);
			}
		}
	}
	
	/**
	 * Does the same as exePathSwitch but for the ExRuleProjectSet cache, and also logs how long
	 * the load took in milliseconds.
	 */
	private void exePathSwitchForEx(boolean isExecutionPath, ExRuleProjectSet projectSet, Baseline baseline, String ruleSetKey) throws TopRulesRuntimeException 
	{
		if(isExecutionPath){
			IRuleExecutionpathService ruleExecutionpathService = (IRuleExecutionpathService) ServiceFactory
					.getInstance().getService("ruleExecutionpathService");
			//获取项目规则执行路径属性
			Map<String, List<RuleExecutionPath>> ruleExecutionPathMap = projectSet.getRuleExecutionPath();
			//尚未缓存该规则集的执行路径时才加载
			if ((!ruleExecutionPathMap.containsKey(ruleSetKey) || ruleExecutionPathMap.get(ruleSetKey) == null)) {
				long startLc = System.currentTimeMillis();
				logger.info("==========组装规则轨迹初始信息开始==========");
				List<RuleExecutionPath> ruleExecutionPathList = ruleExecutionpathService.getRuleExecutionPaths(baseline.getUuid());
				long endLc = System.currentTimeMillis();
				logger.info("==========组装规则轨迹初始信息耗时："+(endLc-startLc)+"ms==========");
				projectSet.getRuleExecutionPath().put(ruleSetKey, ruleExecutionPathList);
			}
		}
	}
	
	/**
	 * <p>描述：</p>
	 * <ul>
	 * <pre>
	 * 规则集的缓存方式
	 * 执行规则文件主方法
	 * @param projectName 项目名称，用于规则引擎标识用
	 * @param baselineVersion 基线版本
	 * @param ruleSetName 规则集名称
	 * @param ruleSetVersion 规则集版本
	 * @param map 参数Map
	 * @param recordFlag 是否需要记录日志
	 * @param businessNo 业务流水号
	 * @param saveRuleFlowInfoFlag 是否保存流程中规则引用信息
	 * @return 执行结果Map
	 * @throws TopRulesRuntimeException
	 * </pre>
	 * </ul>
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Map<String, Object> executeCasheRuleSet(String projectName,String baselineVersion,String ruleSetName,String ruleSetVersion,Map<String,Object> map,boolean recordFlag,String businessNo,boolean saveRuleFlowInfoFlag,boolean isFiredRules,boolean isExecutionPath) throws TopRulesRuntimeException {
		// Resolves and executes like executeRuleSet, but memoises DAO results in the shared
		// RuleSessionFactory daoMap. The string keys are "ruleSetList_" + project, "baseline_" +
		// project + "_" + baselineVersion + "_" + name, and "ruleSet_" + project + "_" +
		// ruleSetKey. Package histories, relations and rule histories are stored under their uuid.
		logger.info("execute " + projectName + " baseline " + baselineVersion + " ruleSetName " + ruleSetName +" ruleSetVersion " + ruleSetVersion + " record is " + recordFlag + " businessNo " + businessNo);
		if(ruleSetName==null || ruleSetName.equals("")){
			ruleSetName = "Default_RuleSet";
			logger.info("the resultSetName is empty, the default value is Default_RuleSet");
		}
		//初始化规则执行日志记录对象并初始化记录属性
		RuleExeLog reLog = new RuleExeLog();
		if(recordFlag){
			reLog.setUuid(UuidHelper.generate());		//日志Id
			reLog.setRequestType(this.requestType);		//请求类型（0：公共库，1：用户自定义库）
			reLog.setBusinessNo(businessNo);			//请求方的请求流水号
			reLog.setRequestTime(new Date());			//请求时间
		}
		

		//查询项目
		if(projectName!=null && !projectName.equals("")){
		//==================进行基线及规则集的判定================
			RuleSessionFactory ruleSessionFactory = RuleSessionFactory.getInstance();
			RuleProjectSet projectSet = ruleSessionFactory.getProject(projectName);
			// A null DAO result is stored but treated as a miss on the next read, so a lookup that
			// found nothing is repeated on every call.
			Map<String, Object> daoMap = RuleSessionFactory.getDaoMap();
			
			Date latestPublishTime = null;//规则集业务基线最新时间戳
			List<RuleSet> ruleSetList = null;
			// Once stored, the effective list is reused until its entry is removed from daoMap.
			// The staleness check below therefore compares the cached project with that stored
			// list.
			if(daoMap.containsKey("ruleSetList_"+projectName) && daoMap.get("ruleSetList_"+projectName) != null){
				ruleSetList = (List<RuleSet>) daoMap.get("ruleSetList_"+projectName);
			}else{
				ruleSetList = ruleSetDao.getEffectiveRuleSetList(projectSet.getProjectUuid(),null);
				daoMap.put("ruleSetList_"+projectName, ruleSetList);
			}
			if(ruleSetList!=null && !ruleSetList.isEmpty()){//如果工程已经发布规则集，找到最新的那个发布时间
				latestPublishTime = ruleSetList.get(ruleSetList.size()-1).getPublishedTime();
				if(projectSet.getLatestPublishTime()==null || projectSet.getLatestVersion()==null || !projectSet.getLatestVersion().equals(ruleSetList.get(ruleSetList.size()-1).getVersion()) || (latestPublishTime!=null && projectSet.getLatestPublishTime()!=null && latestPublishTime.compareTo(projectSet.getLatestPublishTime())>0)){
					RuleSessionFactory.getInstance().refreshRuleSet(false,projectName,null);
					projectSet = RuleSessionFactory.getInstance().getProject(projectName);
				}
			}
			
			Baseline baseline = null;//业务基线版本
			// The key is built before baselineVersion is resolved. A call without a version
			// therefore uses a key such as "baseline_P_null_RS" for project "P" and rule set "RS".
			if(baselineVersion==null){
				//找到规则集名下最新版本业务基线
				if(daoMap.containsKey("baseline_"+projectName+"_"+baselineVersion+"_"+ruleSetName) && daoMap.get("baseline_"+projectName+"_"+baselineVersion+"_"+ruleSetName) != null){
					baseline = (Baseline) daoMap.get("baseline_"+projectName+"_"+baselineVersion+"_"+ruleSetName);
				}else{
					baseline = baselineDao.getBaselineByRuleSetName(projectSet.getProjectUuid(), ruleSetName);
					daoMap.put("baseline_"+projectName+"_"+baselineVersion+"_"+ruleSetName, baseline);
				}
				
				if(baseline==null){
					TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”没有名为“"+ruleSetName+"”的规则集",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
					logger.error(error.getMessage());
					throw error;
				}
				baselineVersion = baseline.getVersion();
				
			}else{
				if(daoMap.containsKey("baseline_"+projectName+"_"+baselineVersion+"_"+ruleSetName) && daoMap.get("baseline_"+projectName+"_"+baselineVersion+"_"+ruleSetName) != null){
					baseline = (Baseline) daoMap.get("baseline_"+projectName+"_"+baselineVersion+"_"+ruleSetName);
				}else{
					baseline = baselineDao.getBaselineByVersion(projectSet.getProjectUuid(), baselineVersion);
					daoMap.put("baseline_"+projectName+"_"+baselineVersion+"_"+ruleSetName, baseline);
				}
			
				if(baseline==null){
					TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”没有版本号为“"+baselineVersion+"”的基线",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
					logger.error(error.getMessage());
					throw error;
				}
				baselineVersion = baseline.getVersion();
				
			}
			
			//查询引擎最新版本  Map<baselineVersion,Map<ruleSetName,ruleSetVersion>> ruleSetLastestVersionMap
			if(projectSet.getLatestVersion()==null){
				TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”没有已生效的基线",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
				logger.error(error.getMessage());
				throw error;
			}
			if(projectSet.getRuleSetLastestVersionMap().get(baselineVersion)==null){
				TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”的“"+baselineVersion+"”版本不存在或“"+baselineVersion+"”版本没有名为“"+ruleSetName+"”已生效的规则集",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
				logger.error(error.getMessage());
				throw error;
			}
			ruleSetVersion = ((ruleSetVersion==null)?(projectSet.getRuleSetLastestVersionMap().get(baselineVersion).get(ruleSetName)):(ruleSetVersion));
			if(projectSet.getRuleSetLastestVersionMap().get(baselineVersion).get(ruleSetName)==null){
				TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”的“"+baselineVersion+"”版本没有名为“"+ruleSetName+"”已生效的规则集",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
				logger.error(error.getMessage());
				throw error;
			}
			
		
		
			//==================将得到的版本及规则集名称构建新的ruleSetKey

			String ruleSetKey = null;
			
			//将默认的基线，规则集，及版本键值对包装成标准结构的ruleSetKey
			ruleSetKey = baselineVersion+"_"+ruleSetName+"_"+ruleSetVersion;
			logger.info("default ruleSet is " + projectName + " baseline " + baselineVersion + " ruleSetName " + ruleSetName +" ruleSetVersion " + ruleSetVersion);
			
			//调用规则集执行策略适配器
			String resultKey = RuleSessionFactory.getInstance().getExecuteRuleSet(projectSet,ruleSetName);
			
			if(resultKey!=null && !resultKey.equals("")){//返回结果不为空，说明策略适配器给出了要执行的规则集
			
				//将此策略适配器运行后得到的规则集Key赋值 给ruleSetKey
				ruleSetKey = resultKey;
				
				//拆分得到基线版本号，规则集版本号
				baselineVersion = ruleSetKey.split("_"+ruleSetName+"_")[0];
				ruleSetVersion = ruleSetKey.split("_"+ruleSetName+"_")[1];
				
				logger.info("use challenge strategy adapter, set the new baselineVersion "+baselineVersion+", new ruleSetVersion "+ruleSetVersion);
			}
			logger.info("execute ruleSet is " + projectName + " baseline " + baselineVersion + " ruleSetName " + ruleSetName +" ruleSetVersion " + ruleSetVersion + " record is " + recordFlag);
		
			//规则集查询
			RuleSet ruleSet = null;
			// The rule set is cached under the final rule-set key, after any adapter override. The
			// baseline lookup inside the miss branch is not cached.
			if(daoMap.containsKey("ruleSet_"+projectName+"_"+ruleSetKey) && daoMap.get("ruleSet_"+projectName+"_"+ruleSetKey) != null){
				ruleSet = (RuleSet) daoMap.get("ruleSet_"+projectName+"_"+ruleSetKey);
			}else{
				ruleSet = ruleSetDao.getLatestPublishedRuleSet(baselineDao.getBaselineByVersion(projectSet.getProjectUuid(), baselineVersion).getUuid(), ruleSetName, ruleSetVersion);
				daoMap.put("ruleSet_"+projectName+"_"+ruleSetKey, ruleSet);
			}
			//规则流程引用信息，获取此次引用的规则历史。并根据优先级来判断是否是主规则
			Map<String,RulePackageHistory> rulePackageHisMap = new HashMap<String,RulePackageHistory>();
			if(saveRuleFlowInfoFlag){
				List<RulePackageHistory> rulePkgHisList = null;
				// Package histories, relations and rule histories are keyed by uuid alone, without
				// the project name.
				if(daoMap.containsKey("rulePkgHisList_"+ruleSet.getUuid()) && daoMap.get("rulePkgHisList_"+ruleSet.getUuid()) != null){
					rulePkgHisList = (List<RulePackageHistory>) daoMap.get("rulePkgHisList_"+ruleSet.getUuid());
				}else{
					rulePkgHisList = rulePkgDao.getRulePackageHistoryByRuleSet(ruleSet.getUuid());
					daoMap.put("rulePkgHisList_"+ruleSet.getUuid(), rulePkgHisList);
				}
				
				for(RulePackageHistory rph : rulePkgHisList){
					rulePackageHisMap.put(rph.getPkgUuid(), rph);
				}
			}
			//规则集的uuid，RulesetUuid作为查询条件得到规则集信息 
			List<RuleSetRelation> ruleSetRltList = null;
			if(daoMap.containsKey("ruleSetRltList_"+ruleSet.getUuid()) && daoMap.get("ruleSetRltList_"+ruleSet.getUuid()) != null){
				ruleSetRltList = (List<RuleSetRelation>) daoMap.get("ruleSetRltList_"+ruleSet.getUuid());
			}else{
				ruleSetRltList = ruleSetRltDao.getRuleSetRelationList(ruleSet.getUuid());
				daoMap.put("ruleSetRltList_"+ruleSet.getUuid(), ruleSetRltList);
			}
			List<RuleHistory> publishRuleHisList = new ArrayList<RuleHistory>(); 
			List<RuleHistory> tempRuleHisList = null;
			RuleHistory ruleHis = null;
			String mainFlowHisUuid = null;
			//流程uuid和主规则uuid的map
			Map<String,String> flowUuidMap = new HashMap<String,String>();
			if(saveRuleFlowInfoFlag){
				for(RuleSetRelation ruleSetRlt : ruleSetRltList){
					if(Constants.ARTIFACT_TYPE_RULE.equals(ruleSetRlt.getArtifactType())){
						//规则历史
						if(daoMap.containsKey("tempRuleHisList_"+ruleSetRlt.getArtifactHisUuid()) && daoMap.get("tempRuleHisList_"+ruleSetRlt.getArtifactHisUuid()) != null){
							tempRuleHisList = (List<RuleHistory>) daoMap.get("tempRuleHisList_"+ruleSetRlt.getArtifactHisUuid());
						}else{
							tempRuleHisList = ruleHistoryDao.getRuleHistory(ruleSetRlt.getArtifactHisUuid());
							daoMap.put("tempRuleHisList_"+ruleSetRlt.getArtifactHisUuid(), tempRuleHisList);
						}
					
						
						// An empty rule-history list is a non-null value, so it stays cached, and
						// every later call fails here in the same way until the entry is removed.
						if(tempRuleHisList.isEmpty()){
							TopRulesRuntimeException error = new TopRulesRuntimeException("规则测试异常,规则历史ID:\"" + ruleSetRlt.getArtifactHisUuid() + "\"对应规则历史不存在或被删除",TopRulesRuntimeException.ERR_TESTCASE_UNKNOW);
							logger.info(error.getMessage());
							throw error;
						}
						ruleHis = tempRuleHisList.get(0);
						publishRuleHisList.add(ruleHis);
						//如果是规则流，就找一下哪个是主流程
						if(Constants.RULE_TYPE_FLOW.equals(ruleHis.getType())){
							if("1".equals(ruleHis.getSalience())){
								mainFlowHisUuid = ruleHis.getUuid();
								
								flowUuidMap.put(getPackageUrl(ruleHis, projectName, rulePackageHisMap)+"."+ruleHis.getRuleName(),ruleHis.getUuid());
								flowUuidMap.put("flowInfo", mainFlowHisUuid);
							}else{
								flowUuidMap.put(getPackageUrl(ruleHis, projectName, rulePackageHisMap)+"."+ruleHis.getRuleName(),ruleHis.getUuid());
							}
						}
					}
				}
			}
		
			//根据基线获取此基线下参数的输入输出
			Map<String,Object> directMap = null;
			// Parameter directions use the per-baseline cache on the project set, not daoMap.
			if(projectSet.getDirectMap().get(baselineVersion)!=null){//降低IO交互，从大内存中取
				directMap = projectSet.getDirectMap().get(baselineVersion);
			}else{
				String baselineUuid = RuleSessionFactory.getInstance().getBaselineId(projectSet.getProjectName(), baselineVersion);
				directMap = getParamDirectByBaseline(baselineUuid);
				projectSet.getDirectMap().put(baselineVersion, directMap);
			}
			
			// Fills the execution-path cache before getNoFiredRulesList reads it under ruleSetKey.
			exePathSwitch(isExecutionPath,projectSet,baseline,ruleSetKey);
			
			Map<String,Object> resultMap = null;
			
			//用项目名，基线版本，规则集名称，规则集版本去查询已经生成的规则集知识库包
			KnowledgeBase kbase = RuleSessionFactory.getInstance().getRuleSetKbase(projectName,baselineVersion,ruleSetName,ruleSetVersion);
			//执行规则，传入知识会话，参数Map，集合类对象
			resultMap = executeRules(kbase.newStatelessKnowledgeSession(),map,projectSet,ruleSetKey,directMap,saveRuleFlowInfoFlag,flowUuidMap,isFiredRules,isExecutionPath);
			
			List<RuleExecutionPath> pathList = new ArrayList<RuleExecutionPath>();
			if(isExecutionPath){
				getNoFiredRulesList(projectSet, ruleSetKey, resultMap, pathList, publishRuleHisList);
			}
			
			List<String> recordList = null;
			//根据规则运行时的结果，记录相关的命中规则等等信息
			if(true == recordFlag){
				// Logging, the hit detail format and the reserved result keys below are the same
				// as in executeRuleSet.
				reLog.setProjectUuid(projectSet.getProjectUuid());
				reLog.setVersion(ruleSetKey);
				reLog.setResponseTime(new Date());		//响应时间
				Long i = reLog.getResponseTime().getTime()-reLog.getRequestTime().getTime();
				reLog.setExecutionTime(new BigDecimal(i));		//运行时间
				FunctionSet functionSet = (FunctionSet) resultMap.get("functionSet");
				Map<String,Integer> recordMap = functionSet.getRecordMap();
				StringBuffer ruleStr = new StringBuffer(); 
				Set<String> recordSet = recordMap.keySet();
				recordList = new ArrayList<String>();

				boolean hitFlag = false;
				for(Iterator<String> it = recordSet.iterator();it.hasNext();){
					hitFlag = true;
					String key = it.next();

					int times = recordMap.get(key);
					StringBuffer ruleStrTemp = new StringBuffer();
					ruleStrTemp.append(key).append("#").append(times).append(";");
					
					ruleStr = ruleStr.append(key).append("#").append(times).append(";");
					
					recordList.add(ruleStrTemp.toString());
				}
				if(!hitFlag){
					logger.info("未命中任何规则-或者规则集发布时未开启[记录命中日志]功能");
					String key = "(此次执行未命中规则)-或者规则集发布时未开启[记录命中日志]功能";
					int times = 0;
					StringBuffer ruleStrTemp = new StringBuffer();
					ruleStrTemp.append(key).append("#").append(times).append(";");
					
					ruleStr = ruleStr.append(key).append("#").append(times).append(";");
					
					recordList.add(ruleStrTemp.toString());
				}
				
				//将子规则，决策表，评分卡和决策树的详细情况追加到规则流日志字段中
				reLog.setRuleDetail(ruleStr.toString());
				if(saveRuleFlowInfoFlag){
					List<Node> nodeInfo = (List<Node>)resultMap.get("#nodeInfo#");
					StringBuffer buf = new StringBuffer();
					buf.append("<NodeLists>");
					if(nodeInfo != null){
						for(Node node : nodeInfo){
							buf.append("<node>");
							buf.append("<id>");
							buf.append(node.getId());
							buf.append("</id>");
							buf.append("<name>");
							buf.append(node.getName());
							buf.append("</name>");
							buf.append("<nodeId>");
							buf.append(node.getNodeId());
							buf.append("</nodeId>");
							buf.append("<type>");
							buf.append(node.getType());
							buf.append("</type>");
							buf.append("<processId>");
							buf.append(node.getProcessId());
							buf.append("</processId>");
							buf.append("<processName>");
							buf.append(node.getProcessName());
							buf.append("</processName>");
							buf.append("<subProcessName>");
							buf.append(node.getSubProcessName());
							buf.append("</subProcessName>");
							buf.append("<processUuid>");
							buf.append(node.getProcessUuid());
							buf.append("</processUuid>");
							buf.append("<ruleNodeList>");
							List<RuleNode> ruleNodeList = node.getRuleNodeList();
							for(RuleNode ruleNode : ruleNodeList){
								buf.append("<ruleNode>");
								buf.append("<id>");
								buf.append(ruleNode.getId());
								buf.append("</id>");
								buf.append("<processId>");
								buf.append(ruleNode.getProcessId());
								buf.append("</processId>");
								buf.append("<groupName>");
								buf.append(ruleNode.getGroupName());
								buf.append("</groupName>");
								buf.append("<ruleName>");
								buf.append(ruleNode.getRuleName());
								buf.append("</ruleName>");
								buf.append("<packageName>");
								buf.append(ruleNode.getPackageName());
								buf.append("</packageName>");
								buf.append("<active>");
								buf.append(ruleNode.getActive());
								buf.append("</active>");
								buf.append("</ruleNode>");
							}
							buf.append("</ruleNodeList>");
							buf.append("</node>");
						}
					}
					buf.append("</NodeLists>");
					String ruleFlowExeInfo = "######"+"<mainFlowHisUuid>"+mainFlowHisUuid+"</mainFlowHisUuid>"+"######"+"<ruleFlowExecuteInfo>"+buf.toString()+"</ruleFlowExecuteInfo>";
					reLog.setRuleDetail(reLog.getRuleDetail()+ruleFlowExeInfo);
				}
				
				ruleExeLogDao.insertRuleExeLog(reLog);
			}
			
			if(!isExecutionPath){
				resultMap.remove("functionSet");
			}
			resultMap.put("#recordInfo#", recordList);
			resultMap.put("#flowInfo#", mainFlowHisUuid);
			
			return resultMap;//返回执行结果MAP，根据主流程的出参进行定义
		}else{
			TopRulesRuntimeException error = new TopRulesRuntimeException("输入的参数为空",TopRulesRuntimeException.ERR_EXE_PRO_NAME_NULL);
			logger.error(error.getMessage());
			
			throw error;
		}
	}

	
	/**
	 * Builds execution-path output from the FunctionSet. It splits the cached paths for ruleSetKey
	 * by type and records not-fired conditions of published common rules, plus hit conditions of
	 * score cards, decision tables and trees, into pathList under "#htExecutionPath#". Under
	 * "#FiredCommonRules#" it lists the published common rules that produced no not-fired record.
	 */
	@SuppressWarnings("unchecked")
	private void getNoFiredRulesList(RuleProjectSet projectSet, String ruleSetKey, Map<String, Object> resultMap,List<RuleExecutionPath> pathList, List<RuleHistory> publishRuleHisList) 
	{
		List<RuleExecutionPath> allPathList =projectSet.getRuleExecutionPathMap().get(ruleSetKey);
		List<RuleExecutionPath> commonRuleList = new ArrayList<RuleExecutionPath>();
		List<RuleExecutionPath> scoreCardList = new ArrayList<RuleExecutionPath>();
		List<RuleExecutionPath> decisionTables = new ArrayList<RuleExecutionPath>();
		List<RuleExecutionPath> decisionTrees = new ArrayList<RuleExecutionPath>();
		List<RuleExecutionPath> publishRuleList = new ArrayList<RuleExecutionPath>();
		for (RuleExecutionPath ruleExecutionPath : allPathList) {
			if(Constants.RULE_TYPE_COMMON.equals(ruleExecutionPath.getType())){//普通规则
				commonRuleList.add(ruleExecutionPath);
				// A common rule counts as published when its rule uuid matches a collected rule
				// history; it is added once for each matching history.
				for(RuleHistory ruleHis : publishRuleHisList){
					if(ruleHis.getRuleUuid().equals(ruleExecutionPath.getRuleUuid())){
						publishRuleList.add(ruleExecutionPath);
					}
				}
				
			}else if(Constants.RULE_TYPE_SCORD.equals(ruleExecutionPath.getType())){//评分卡
				scoreCardList.add(ruleExecutionPath);
				
			}else if(Constants.RULE_TYPE_TABLE.equals(ruleExecutionPath.getType())){//决策表
				decisionTables.add(ruleExecutionPath);
				
			}else if(Constants.RULE_TYPE_TREE.equals(ruleExecutionPath.getType())){//决策树
				decisionTrees.add(ruleExecutionPath);
			}
		}
		
		FunctionSet functionSet = (FunctionSet) resultMap.get("functionSet");
		getCommonRuleList(pathList, publishRuleList, functionSet);
		List<RuleExecutionPath> fireRuleList = new ArrayList<RuleExecutionPath>();
		// This removal must happen before score cards, tables and trees are appended to pathList,
		// or containsAll would fail. For example, published [A, B, C] with a not-fired record only
		// for B gives pathList [B], so [A, C] become the fired common rules.
		if(publishRuleList.containsAll(pathList)){
			publishRuleList.removeAll(pathList);
		}
		fireRuleList = publishRuleList;
		
		getScoreCardList(pathList, scoreCardList, functionSet);
		
		getDecisionTables(pathList, decisionTables, functionSet);
		
		getDecisionTrees(pathList, decisionTrees, functionSet);
		
		resultMap.put("#htExecutionPath#", pathList);
		resultMap.put("#FiredCommonRules#", fireRuleList);
	}
	
	/**
	 * In this variant, every common rule in the cached list is checked for not-fired conditions,
	 * not only the published ones, and no "#FiredCommonRules#" entry is produced.
	 */
	@SuppressWarnings("unchecked")
	private void getNoFiredRulesListForEx(ExRuleProjectSet projectSet, String ruleSetKey, Map<String, Object> resultMap,List<RuleExecutionPath> pathList) 
	{
		List<RuleExecutionPath> allPathList =projectSet.getRuleExecutionPath().get(ruleSetKey);
		List<RuleExecutionPath> commonRuleList = new ArrayList<RuleExecutionPath>();
		List<RuleExecutionPath> scoreCardList = new ArrayList<RuleExecutionPath>();
		List<RuleExecutionPath> decisionTables = new ArrayList<RuleExecutionPath>();
		List<RuleExecutionPath> decisionTrees = new ArrayList<RuleExecutionPath>();
		for (RuleExecutionPath ruleExecutionPath : allPathList) {
			if(Constants.RULE_TYPE_COMMON.equals(ruleExecutionPath.getType())){//普通规则
				commonRuleList.add(ruleExecutionPath);
			}else if(Constants.RULE_TYPE_SCORD.equals(ruleExecutionPath.getType())){//评分卡
				scoreCardList.add(ruleExecutionPath);
			}else if(Constants.RULE_TYPE_TABLE.equals(ruleExecutionPath.getType())){//决策表
				decisionTables.add(ruleExecutionPath);
			}else if(Constants.RULE_TYPE_TREE.equals(ruleExecutionPath.getType())){//决策树
				decisionTrees.add(ruleExecutionPath);
			}
		}
		
		FunctionSet functionSet = (FunctionSet) resultMap.get("functionSet");
		getCommonRuleList(pathList, commonRuleList, functionSet);
		getScoreCardList(pathList, scoreCardList, functionSet);
		
		getDecisionTables(pathList, decisionTables, functionSet);
		
		getDecisionTrees(pathList, decisionTrees, functionSet);
		resultMap.put("#htExecutionPath#", pathList);
		
	}

	
	/**
	 * 组装决策树命中的规则条件
	 * @param pathList
	 * @param decisionTrees
	 * @param functionSet
	 */
	private void getDecisionTrees(List<RuleExecutionPath> pathList,List<RuleExecutionPath> decisionTrees, FunctionSet functionSet) 
	{
		// treesMap counts hits per condition under "pathUuid#n", where n is the condition's
		// position counted from 1. For a tree path "T1" with three conditions and treesMap
		// {"T1#2"=1}, only the second condition is flagged and placed in the decision-tree list.
		// The path copy is added, while a path with no hit is left out.
		Map<String,Integer> treeMap = functionSet.getTreesMap();
		
		for (RuleExecutionPath ruleExecutionPath : decisionTrees) {
			try{
				RuleExecutionPath rulePath = new RuleExecutionPath();
				rulePath = (RuleExecutionPath) ruleExecutionPath.deepCopy();
				//先清空决策树条件列表，只保留命中的条件
				rulePath.setDecisonTrees(new ArrayList<Rulecondition>());
				
					// The uuid comes from the original path and the conditions from its deepCopy
					// result; the hit flag is set on the conditions of that copy.
					String ruleId = ruleExecutionPath.getUuid();
					int indexs = ruleExecutionPath.getConditions().size();
					for (int i = 1; i <= indexs; i++) {
						String joinKey = ruleId + "#" + String.valueOf(i);

						Rulecondition ruledecision = rulePath.getConditions().get(i-1);
						if(null != treeMap && treeMap.containsKey(joinKey) && treeMap.get(joinKey) > 0){
							ruledecision.setHit(true);//设置命中标志
							
							rulePath.getDecisonTrees().add(ruledecision);
						}
					}
					if (null != rulePath.getDecisonTrees() && rulePath.getDecisonTrees().size()>0) {
						pathList.add(rulePath);
					}
			}catch(Exception e){
				// A failure on one path, including one raised by deepCopy, is logged as a warning;
				// that path is skipped and the others continue.
				logger.warn(e.getMessage());
			}
		}
	}

	/**
	 * 组装决策表命中的规则条件
	 * @param pathList
	 * @param decisionTables
	 * @param functionSet
	 */
	private void getDecisionTables(List<RuleExecutionPath> pathList,List<RuleExecutionPath> decisionTables, FunctionSet functionSet) 
	{
		// Follows the same scheme as getDecisionTrees but uses talbeMap: the key is "pathUuid#n"
		// with n counted from 1, and only conditions whose count is above zero are kept.
		Map<String,Integer> tableMap = functionSet.getTalbeMap();
		
		for (RuleExecutionPath ruleExecutionPath : decisionTables) {
			try{
				RuleExecutionPath rulePath = new RuleExecutionPath();
				rulePath = (RuleExecutionPath) ruleExecutionPath.deepCopy();
				//先清空决策表条件列表，只保留命中的条件
				rulePath.setDecisionTables(new ArrayList<Rulecondition>());
				
				
					String ruleId = rulePath.getUuid();
					int indexs = rulePath.getConditions().size();
					for (int i = 1; i <= indexs; i++) {
						String joinKey = ruleId+"#"+String.valueOf(i);
						Rulecondition ruledecision = rulePath.getConditions().get(i-1);
						if(null != tableMap && tableMap.containsKey(joinKey) && tableMap.get(joinKey)>0){
							ruledecision.setHit(true);//设置命中标志
							rulePath.getDecisionTables().add(ruledecision);
						}
					}
					if (null != rulePath.getDecisionTables() && rulePath.getDecisionTables().size()>0) {
						pathList.add(rulePath);
					}
			}catch(Exception e){
				logger.warn(e.getMessage());
			}
		}
	}

	/**
	 * 组装评分卡命中的规则条件并进行打分
	 * @param pathList
	 * @param scoreCardList
	 * @param functionSet
	 */
	private void getScoreCardList(List<RuleExecutionPath> pathList,List<RuleExecutionPath> scoreCardList, FunctionSet functionSet) 
	{
		// Each getScoreMap key holds the rule uuid between the first "_" and the first "_T", and
		// the card id from that "T" onward. For example, "S_R9_T3" gives rule "R9" and card "T3".
		// Keys lacking either marker at a position above zero are ignored.
		Map<String,Integer> scoreCardMap = functionSet.getScoreCardMap();
		for (RuleExecutionPath ruleExecutionPath : scoreCardList) {
			String uuId = ruleExecutionPath.getUuid();
			RuleExecutionPath rulePath = new RuleExecutionPath();
			
			try {
				rulePath =  (RuleExecutionPath) ruleExecutionPath.deepCopy();
				for (Map.Entry<String, Double> entry : functionSet.getScoreMap().entrySet()) {
					String key = entry.getKey();
					int underscoreIndex = key.indexOf("_");
					int tagIndex = key.indexOf("_T");
					if(underscoreIndex>0 && tagIndex >0){
						String ruleId = key.substring(underscoreIndex + 1,tagIndex);
						String id = key.substring(tagIndex + 1);
						//分数
						Double value = entry.getValue();
						
						List<ScoreCard> scoreCardsList = rulePath.getScoreCardsList();
						
						// Entries apply only when their rule uuid equals the path's rule uuid.
						// Condition hits, however, are looked up by the path's own uuid plus the
						// condition row.
						if (ruleExecutionPath.getRuleUuid().equals(ruleId)) {
							for (ScoreCard scoreCard : scoreCardsList) {
								List<Rulecondition> conditions = scoreCard.getConditions();
								if(scoreCard.getId().equals(id)){
									int i = 0;
									for (Rulecondition rulecondition : conditions) {
										i++;
										// scoreCardMap keys are "pathUuid#row", using the
										// condition's row value rather than its position in the
										// list.
										String joinStr = uuId+"#"+String.valueOf(rulecondition.getRow());
										if(null != scoreCardMap && scoreCardMap.containsKey(joinStr) && scoreCardMap.get(joinStr) > 0){
											rulecondition.setIndex(i);
											rulecondition.setType(Constants.RULE_TYPE_SCORD);
											rulecondition.setHit(true);//设置命中标志
											rulecondition.setPercent(scoreCard.getPercent());
											scoreCard.setScoreCondition(rulecondition);
											// The card score is the raw score scaled by the card
											// percent; for example, 80.0 with percent 0.5 gives
											// 40.0. index records the hit condition's 1-based
											// position in the card. If several conditions of one
											// card hit, the last one processed sets scoreCondition
											// and score.
											scoreCard.setScore(value*scoreCard.getPercent());
											rulePath.setHit(true);//设置命中标志
										}
									}
								}
							}
						}
					}
				}
				// Only score-card paths with at least one hit condition reach pathList.
				if (rulePath.isHit()) {
					pathList.add(rulePath);
				}
			} catch (Exception e) {
				logger.warn(e.getMessage());
			}
		}
	}

	/**
	 * 组装普通规则命中的规则条件
	 * @param pathList
	 * @param commonRuleList
	 * @param functionSet
	 */
	private void getCommonRuleList(List<RuleExecutionPath> pathList,List<RuleExecutionPath> commonRuleList, FunctionSet functionSet) 
	{
		// Each noFiredRulesList entry carries a rule uuid under "#ruleInfo#" and a condition text
		// under "#condition#". A path whose rule uuid matches is added to pathList once per entry,
		// whether or not any condition matched. Its noFireHits and hit flag are set only when some
		// condition's DRL contains the text, and they are set on the listed path objects
		// themselves.
		List<Map<String, Object>> noFiredList = functionSet.noFiredRulesList;
		for (Map<String, Object> noFiredRules : noFiredList) {
			String ruleInfo = (String) noFiredRules.get("#ruleInfo#");
			String condition = (String) noFiredRules.get("#condition#");
			for (RuleExecutionPath rulePath : commonRuleList) {
				try {
					if(ruleInfo.equals(rulePath.getRuleUuid())){
						List<Rulecondition> conditionsList = rulePath.getConditions();
						List<Rulecondition> newRuleconditions = new ArrayList<Rulecondition>();
						for (Rulecondition rulecondition : conditionsList) {
							if(rulecondition.getDrl().contains(condition)){
								newRuleconditions.add(rulecondition);
								rulePath.setNoFireHits(newRuleconditions);
								rulePath.setHit(true);//设置命中标志
							}
						}
						pathList.add(rulePath);
					}
				} catch (Exception e) {
					logger.warn(e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Builds a dotted package path by walking parent links upward, prepending each name, and then
	 * prefixing the project name. For project "P" and package "b" whose parent is "a", the path
	 * grows from "b" to "a.b", giving "P.a.b". A package that is not in the map yields just "P". A
	 * non-empty parent uuid that is missing from the map raises ERR_PUBLISH_PARAM.
	 */
	private String getPackageUrl(RuleHistory ruleHis,String projectName,Map<String,RulePackageHistory> rulePackageHisMap)throws TopRulesRuntimeException{
		String packageUrl = "";
		String packageUuid = ruleHis.getPkgUuid();
		// The walk ends when the current uuid has no entry in the map, which also covers a null
		// parent uuid.
		while(rulePackageHisMap.get(packageUuid)!=null){
			RulePackageHistory rulePackageHis = rulePackageHisMap.get(packageUuid);
			if("".equals(packageUrl)){
				packageUrl = rulePackageHis.getPkgName();
			}else{
				packageUrl = rulePackageHis.getPkgName()+"."+packageUrl;
			}
			packageUuid = rulePackageHis.getParent();
			if(packageUuid!=null && !"".equals(packageUuid) && rulePackageHisMap.get(packageUuid)==null){
				TopRulesRuntimeException error = new TopRulesRuntimeException("传入的规则包异常，规则包“"+rulePackageHis.getPkgName()+"”无法找到对应的父规则包",TopRulesRuntimeException.ERR_PUBLISH_PARAM);
				logger.error(error.getMessage());
		
				throw error;
			}
		}
		if("".equals(packageUrl)){
			packageUrl = projectName;
		}else{
			packageUrl = projectName+"."+packageUrl;
		}
		
		return packageUrl;
	}
	
	/**
	 * 根据基线查询得到其下的参数输入输出
	 * @param baselineUuid 基线uuid
	 * @return 参数输入输出map 
	 */
	private Map<String,Object> getParamDirectByBaseline(String baselineUuid){
		// Collects the history uuids of baseline relations whose artifact type is a rule
		// parameter, loads each parameter history and maps its name to its direction. If two
		// histories share a name, the later one wins.
		List<BaselineRelation> blrList = new ArrayList<BaselineRelation>();//存放基线关系的列表
		blrList = baselineRltDao.getBaselineRelationList(baselineUuid);
		
		List<String> ruleModelHisList = new ArrayList<String> ();
		
		for(int j=0;j<blrList.size();j++){
			if(blrList.get(j).getArtifactType().equals(Constants.ARTIFACT_TYPE_RULE_PARAM)){
				ruleModelHisList.add(blrList.get(j).getArtifactHisUuid());
			}
		}
		//查询出规则集中参数的出入参块
		Map<String,Object> directMap = new HashMap<String,Object>();
		for(int j=0;j<ruleModelHisList.size();j++){
			RuleParamHistory rmh = new RuleParamHistory();
			rmh = ruleParamHistoryDao.queryRuleParamHistory(ruleModelHisList.get(j));
			directMap.put(rmh.getName(),rmh.getDirect());
		}
		
		return directMap;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void refreshRuleSet()throws TopRulesRuntimeException {
		// Delegates to the factory's Ex refresh, passing false and null for both remaining
		// arguments.
		RuleSessionFactory.getInstance().refreshRuleSetForEx(false,null,null);
	}

	@Override
	public void setRequestType(String requestType) {
		// The value is stored on this instance and copied into every log that any execute method
		// of this object writes afterwards.
		this.requestType = requestType;
	}

	public String getRequestType() {
		return this.requestType;
	}

	@Override
	public Map<String, Object> executeRules(String projectName, String version,Map<String, Object> map, boolean flag, boolean isFiredRules,
			boolean isExecutionPath) throws TopRulesRuntimeException {
		// This overload never saves flow information; it passes false for saveRuleFlowInfoFlag.
		return executeRules(projectName,version,map,flag,false,isFiredRules,isExecutionPath);
	}

	@SuppressWarnings("deprecation")
	@Override
	public Map<String, Object> executeRuleSet(String projectName,
			String baselineVersion, String ruleSetName, String ruleSetVersion,
			Map<String, Object> map, boolean flag, String businessNo,
			boolean isFiredRules, boolean isExecutionPath)
					throws TopRulesRuntimeException {
		// This overload also never saves flow information and passes the remaining arguments
		// through unchanged.
		return executeRuleSet(projectName,baselineVersion,ruleSetName,ruleSetVersion,map,flag,businessNo,false,isFiredRules,isExecutionPath);
	}

	@SuppressWarnings("deprecation")
	@Override
	public Map<String, Object> executeRules(RulesRequest rulesRequest)throws TopRulesRuntimeException{
		// This request-object entry point works from the ExRuleProjectSet cache. Names and
		// versions are validated through the project set instead of DAO lookups, and the RuleSet
		// and baseline are found in the cached lists. It then runs executeRulesForEx, which
		// type-checks and fills in parameters, and logs the time of each stage.
		String projectName = rulesRequest.getProjectName();//工程名称(必填)
		String baselineVersion = rulesRequest.getVersion();//基线版本号（选填）
		String ruleSetName = rulesRequest.getRuleSetName();//规则集名称(必填)
		String ruleSetVersion = rulesRequest.getRuleSetVersion();//规则集版本号（选填）
		boolean saveRuleFlowInfoFlag = rulesRequest.getSaveRuleFlowInfoFlag();//是否保存流程及规则引用信息
		boolean isExecutionPath = rulesRequest.getIsExecutionPath();//是否需要打印公共规则+决策表+评分卡+决策树命中信息:非必填
		Map<String,Object> resultMap = null;
		boolean isFiredRules = rulesRequest.getIsFiredRules();//是否仅仅打印规则的命中情况：非必填
		boolean recordFlag = rulesRequest.isFlag();//是否记录日志:非必填
		String businessNo = rulesRequest.getBusinessNo();//请求方的请求流水号
		
		logger.info("execute "+projectName+" baseline "+baselineVersion+ " ruleSetName "+ruleSetName+" ruleSetVersion "+ruleSetVersion+" record is "+recordFlag+" businessNo "+businessNo);
		RuleExeLog reLog = new RuleExeLog();
		if(recordFlag){
			reLog.setUuid(UuidHelper.generate());//日志Id
			reLog.setRequestType(requestType);
			reLog.setBusinessNo(businessNo);//请求方的请求流水号
			reLog.setRequestTime(new Date());
		}
		//判断规则引擎请求发起日志输入的工程名称是否合法
		isProjectNameNull(projectName);
		long startLc = System.currentTimeMillis();
		logger.info("==========获取工程set开始==========");
		ExRuleProjectSet projectSet = RuleSessionFactory.getInstance().getProjectSet(projectName);
		long endLc = System.currentTimeMillis();
		logger.info("==========获取工程set耗时："+(endLc-startLc)+"ms==========");
		//判断传入的规则文件名是否非法
		ruleSetName= isRuleSetNameNull(ruleSetName);
		//规则文件引擎判定
		String proUuid = projectSet.getProjectUuid();
		String resultKey = null;//策略适配器执行集
		// The returned status decides resolution. isRuleSetNameEffect throws on "2"; on "1" the
		// project's strategy adapter picks the rule set; on "3" the versions are resolved from the
		// request below. With "1" and no adapter result, versions that were not passed appear as
		// "null" in the key.
		String rs = isRuleSetNameEffect(projectSet, proUuid, ruleSetName,projectName);
		if(rs=="1"){//规则集名称生效
			resultKey = projectSet.getExecuteRuleSet(projectSet, ruleSetName);
		}else if(rs=="3"){
			Map<String,Map<String,String>> map = projectSet.getRuleSetLastestVersionMap();
			// When either version is given, the missing one is derived from the other. Each
			// version is then checked through isBaseLineVersionEffect or isRuleSetVersionEffect,
			// which throw on status "1".
			if((baselineVersion!=null&&!baselineVersion.equals(""))||(ruleSetVersion!=null&&!ruleSetVersion.equals(""))){
				if(baselineVersion!=null&&!baselineVersion.equals("")){//基线版本不为空
					if(ruleSetVersion==null||ruleSetVersion.equals("")){//规则文件版本为空
						isBaseLineVersionEffect(projectSet, proUuid, baselineVersion,projectName);
						// The rule-set version defaults to the latest one recorded for this
						// baseline and name.
						Map<String,String> ruleMap = map.get(baselineVersion);
						ruleSetVersion = ruleMap.get(ruleSetName);
						isRuleSetVersionEffect(projectSet, proUuid, ruleSetVersion,projectName,ruleSetName);						
					}else{//基线版本不为空且规则文件不为空
						isBaseLineVersionEffect(projectSet, proUuid, baselineVersion,projectName);
						isRuleSetVersionEffect(projectSet, proUuid, ruleSetVersion,projectName,ruleSetName);						
					}
				}else{//基线版本为空且规则文件不为空
					isRuleSetVersionEffect(projectSet, proUuid, ruleSetVersion,projectName,ruleSetName);//判定规则文名是否正确
					List<RuleSet> ruleSets = projectSet.getRuleSets();
					Map<String, Baseline> baselineMap = projectSet.getBaselineMap();
					// When only a rule-set version is given, the baseline is found by matching
					// name and version in the cached rule sets and mapping their baseline uuid
					// back to a version key. If several match, the last one visited wins.
					for(RuleSet ruleSet : ruleSets){
						if(ruleSet.getVersion().equals(ruleSetVersion) && ruleSet.getName().equals(ruleSetName)){//体现为属于哪个baseline
							String bUuid = ruleSet.getBaselineUuid();
							for(Map.Entry<String, Baseline> entry : baselineMap.entrySet()){
								if(entry.getValue().getUuid().equals(bUuid)){
									baselineVersion = entry.getKey();
									isBaseLineVersionEffect(projectSet, proUuid, baselineVersion,projectName);//判定基线版本是否正确									
								}
							}
						}
					}
				}
			}else{
				// When neither version is given, every baseline whose latest-version map contains
				// the name overwrites both versions. The last entry visited wins, so the choice
				// follows the map's iteration order; if no baseline contains the name, both stay
				// null.
				for(Map.Entry<String, Map<String,String>> entry : map.entrySet()){
					String key = entry.getKey();
					Map<String, String> ruleSet = entry.getValue();
					if(ruleSet.containsKey(ruleSetName)){
						ruleSetVersion = ruleSet.get(ruleSetName);
						isRuleSetVersionEffect(projectSet, proUuid, ruleSetVersion,projectName,ruleSetName);//判定规则文名是否正确
						baselineVersion = key;
						isBaseLineVersionEffect(projectSet, proUuid, baselineVersion,projectName);//判定基线版本是否正确
					}
				}
			}
		}
		//将默认的基线，规则集，及版本键值对包装成标准结构的ruleSetKey
		
		String ruleSetKey = null;
		// For example, baseline "1.0", name "RS" and version "2" give the key "1.0_RS_2".
		ruleSetKey = baselineVersion+"_"+ruleSetName+"_"+ruleSetVersion;
		logger.info("default ruleSet is "+projectName +" baseline "+baselineVersion+ " ruleSetName "+ruleSetName+" ruleSetVersion "+ruleSetVersion);
		
		// When present, the adapter result overrides the key, and both versions are re-parsed by
		// the same split as in executeRuleSet.
		if(resultKey!=null && !resultKey.equals("")){//返回结果不为空，说明策略适配器给出了要执行的规则集
		
			//将此策略适配器运行后得到的规则集Key赋值 给ruleSetKey
			ruleSetKey = resultKey;
			
			//拆分得到基线版本号，规则集版本号
			baselineVersion = ruleSetKey.split("_"+ruleSetName+"_")[0];
			ruleSetVersion = ruleSetKey.split("_"+ruleSetName+"_")[1];
			
			logger.info("use challenge strategy adapter, set the new baselineVersion "+baselineVersion+", new ruleSetVersion "+ruleSetVersion);
		}
		
		logger.info("execute ruleSet is "+projectName+" baseline "+baselineVersion+ " ruleSetName "+ruleSetName+" ruleSetVersion "+ruleSetVersion+" record is "+recordFlag);
		RuleSet ruleSet = new RuleSet();
		// Picks the cached RuleSet whose version and name match and whose baseline uuid equals
		// that of the resolved baseline. The last match wins; with no match, the RuleSet created
		// just above is used.
		for(RuleSet rSet : projectSet.getRuleSets()){
			if(ruleSetVersion.equals(rSet.getVersion()) && ruleSetName.equals(rSet.getName()) && projectSet.getBaselineMap().containsKey(baselineVersion)
					&& projectSet.getBaselineMap().get(baselineVersion).getUuid().equals(rSet.getBaselineUuid())){
				ruleSet = rSet;
			}
		}
		//获取此次引用的规则包历史
		Map<String,RulePackageHistory> rulePackageHisMap = new HashMap<String,RulePackageHistory>();
		if(saveRuleFlowInfoFlag){
			List<RulePackageHistory> rulePkgHisList = rulePkgDao.getRulePackageHistoryByRuleSet(ruleSet.getUuid());
			for(RulePackageHistory rph : rulePkgHisList){
				rulePackageHisMap.put(rph.getPkgUuid(), rph);
			}			
		}
		
		List<RuleSetRelation> ruleSetRltList = ruleSetRltDao.getRuleSetRelationList(ruleSet.getUuid());//获取此规则集中规则集关系表数据
		List<RuleHistory> tempRuleHisList = null;
		RuleHistory ruleHis = null;
		String mainFlowHisUuid = null;
		//流程uuid和主规则uuid的map
		Map<String,String> flowUuidMap = new HashMap<String,String>();
		// This builds the same flow metadata as executeRuleSet, but rule histories are not
		// gathered for common-rule matching.
		if(saveRuleFlowInfoFlag){
			for(RuleSetRelation ruleSetRlt : ruleSetRltList){
				if(Constants.ARTIFACT_TYPE_RULE.equals(ruleSetRlt.getArtifactType())){
					//规则历史
					tempRuleHisList = ruleHistoryDao.getRuleHistory(ruleSetRlt.getArtifactHisUuid());
					if(tempRuleHisList.isEmpty()){
						TopRulesRuntimeException error = new TopRulesRuntimeException("规则测试异常,规则历史ID:\"" + ruleSetRlt.getArtifactHisUuid() + "\"对应规则历史不存在或被删除",TopRulesRuntimeException.ERR_TESTCASE_UNKNOW);
						logger.info(error.getMessage());
						throw error;
					}
					ruleHis = tempRuleHisList.get(0);
					//如果是规则流，就找一下哪个是主流程
					if(Constants.RULE_TYPE_FLOW.equals(ruleHis.getType())){
						if("1".equals(ruleHis.getSalience())){
							mainFlowHisUuid = ruleHis.getUuid();
							
							flowUuidMap.put(getPackageUrl(ruleHis, projectName, rulePackageHisMap)+"."+ruleHis.getRuleName(),ruleHis.getUuid());
							flowUuidMap.put("flowInfo", mainFlowHisUuid);
						}else{
							flowUuidMap.put(getPackageUrl(ruleHis, projectName, rulePackageHisMap)+"."+ruleHis.getRuleName(),ruleHis.getUuid());
						}
					}
				}
			}
		}
		
		//根据基线获取此基线下参数的输入输出
		Map<String,Object> directMap = projectSet.getRuleParamInfoMap().get(baselineVersion);
		// Directions here come from the project set's RuleParamInfo map, whose values
		// executeRulesForEx casts to RuleParamInfo.
		Baseline baseline = projectSet.getBaselineMap().get(baselineVersion);
		// Loads the execution-path cache before getNoFiredRulesListForEx reads it.
		exePathSwitchForEx(isExecutionPath,projectSet,baseline,ruleSetKey);
		//用项目名，基线版本，规则集名称，规则集版本去查询已经生成的规则集知识库包
		KnowledgeBase kbase = projectSet.getKnowledgeBase(projectName,baselineVersion,ruleSetName,ruleSetVersion);
		//执行规则，传入知识会话，参数Map，集合类对象
		Map<String,Object> map = rulesRequest.getInputParameters()==null?new HashMap<String,Object>():rulesRequest.getInputParameters();
		long startLc1 = System.currentTimeMillis();
		logger.info("==========调用规则引擎开始==========");
		// A request without input parameters runs with a new empty map. When the request supplies
		// a map, executeRulesForEx writes the defaults it creates into that same map.
		resultMap = executeRulesForEx(kbase.newStatelessKnowledgeSession(),map,projectSet,ruleSetKey,directMap,saveRuleFlowInfoFlag,flowUuidMap,isFiredRules,isExecutionPath);
		long endLc1 = System.currentTimeMillis();
		logger.info("==========调用规则引擎耗时："+(endLc1-startLc1)+"ms==========");
		List<RuleExecutionPath> pathList = new ArrayList<RuleExecutionPath>();
		if(isExecutionPath){
			long startLc2 = System.currentTimeMillis();
			logger.info("==========处理规则命中信息开始==========");
			getNoFiredRulesListForEx(projectSet, ruleSetKey, resultMap, pathList);
			long endLc2 = System.currentTimeMillis();
			logger.info("==========处理规则命中信息耗时："+(endLc2-startLc2)+"ms==========");
		}
		
		
		
		// Log assembly and the reserved result keys below follow executeRuleSet; mainFlowHisUuid
		// comes from the metadata loop above.
		List<String> recordList = null;
		//根据规则运行时的结果，记录相关的命中规则等等信息
		if(true == recordFlag){
			reLog.setProjectUuid(projectSet.getProjectUuid());
			reLog.setVersion(ruleSetKey);
			reLog.setResponseTime(new Date());		//响应时间
			Long i = reLog.getResponseTime().getTime()-reLog.getRequestTime().getTime();
			reLog.setExecutionTime(new BigDecimal(i));		//运行时间
			FunctionSet functionSet = (FunctionSet) resultMap.get("functionSet");
			Map<String,Integer> recordMap = functionSet.getRecordMap();
			StringBuffer ruleStr = new StringBuffer(); 
			Set<String> recordSet = recordMap.keySet();
			recordList = new ArrayList<String>();

			boolean hitFlag = false;
			for(Iterator<String> it = recordSet.iterator();it.hasNext();){
				hitFlag = true;
				String key = it.next();

				int times = recordMap.get(key);
				StringBuffer ruleStrTemp = new StringBuffer();
				ruleStrTemp.append(key).append("#").append(times).append(";");
				
				ruleStr = ruleStr.append(key).append("#").append(times).append(";");
				
				recordList.add(ruleStrTemp.toString());
			}
			if(!hitFlag){
				logger.info("未命中任何规则-或者规则集发布时未开启[记录命中日志]功能");
				String key = "(此次执行未命中规则)-或者规则集发布时未开启[记录命中日志]功能";
				int times = 0;
				StringBuffer ruleStrTemp = new StringBuffer();
				ruleStrTemp.append(key).append("#").append(times).append(";");
				
				ruleStr = ruleStr.append(key).append("#").append(times).append(";");
				
				recordList.add(ruleStrTemp.toString());
			}
			
			//将子规则，决策表，评分卡和决策树的详细情况追加到规则流日志字段中
			reLog.setRuleDetail(ruleStr.toString());
			if(saveRuleFlowInfoFlag){
				List<Node> nodeInfo = (List<Node>)resultMap.get("#nodeInfo#");
				StringBuffer buf = new StringBuffer();
				buf.append("<NodeLists>");
				if(nodeInfo != null){
					for(Node node : nodeInfo){
						buf.append("<node>");
						buf.append("<id>");
						buf.append(node.getId());
						buf.append("</id>");
						buf.append("<name>");
						buf.append(node.getName());
						buf.append("</name>");
						buf.append("<nodeId>");
						buf.append(node.getNodeId());
						buf.append("</nodeId>");
						buf.append("<type>");
						buf.append(node.getType());
						buf.append("</type>");
						buf.append("<processId>");
						buf.append(node.getProcessId());
						buf.append("</processId>");
						buf.append("<processName>");
						buf.append(node.getProcessName());
						buf.append("</processName>");
						buf.append("<subProcessName>");
						buf.append(node.getSubProcessName());
						buf.append("</subProcessName>");
						buf.append("<processUuid>");
						buf.append(node.getProcessUuid());
						buf.append("</processUuid>");
						buf.append("<ruleNodeList>");
						List<RuleNode> ruleNodeList = node.getRuleNodeList();
						for(RuleNode ruleNode : ruleNodeList){
							buf.append("<ruleNode>");
							buf.append("<id>");
							buf.append(ruleNode.getId());
							buf.append("</id>");
							buf.append("<processId>");
							buf.append(ruleNode.getProcessId());
							buf.append("</processId>");
							buf.append("<groupName>");
							buf.append(ruleNode.getGroupName());
							buf.append("</groupName>");
							buf.append("<ruleName>");
							buf.append(ruleNode.getRuleName());
							buf.append("</ruleName>");
							buf.append("<packageName>");
							buf.append(ruleNode.getPackageName());
							buf.append("</packageName>");
							buf.append("<active>");
							buf.append(ruleNode.getActive());
							buf.append("</active>");
							buf.append("</ruleNode>");
						}
						buf.append("</ruleNodeList>");
						buf.append("</node>");
					}
				}
				buf.append("</NodeLists>");
				String ruleFlowExeInfo = "######"+"<mainFlowHisUuid>"+mainFlowHisUuid+"</mainFlowHisUuid>"+"######"+"<ruleFlowExecuteInfo>"+buf.toString()+"</ruleFlowExecuteInfo>";
				reLog.setRuleDetail(reLog.getRuleDetail()+ruleFlowExeInfo);
			}
			ruleExeLogDao.insertRuleExeLog(reLog);
		}
		if(!isExecutionPath){
			resultMap.remove("functionSet");
		}
		// "#recordInfo#" is null unless recordFlag was set, and "#flowInfo#" is null unless a flow
		// with salience "1" was found.
		resultMap.put("#recordInfo#", recordList);
		resultMap.put("#flowInfo#", mainFlowHisUuid);
		return resultMap;//返回执行结果MAP，根据主流程的出参进行定义	
	}

	/**
	 * Throws when the project set returns the status "1" for this baseline version; otherwise the
	 * caller continues.
	 */
	private void isBaseLineVersionEffect(ExRuleProjectSet projectSet, String proUuid,String baselineVersion,String projectName) throws TopRulesRuntimeException {
		String rs = projectSet.getBaseLineVersionEffect(projectSet, baselineVersion);
		if(rs=="1"){
			TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”的“"+baselineVersion+"”基线版本无效“",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
			logger.error(error.getMessage());
			throw error;
		}
	}

	/**
	 * Throws when the project set returns the status "1" for this rule-set version and name.
	 */
	private void isRuleSetVersionEffect(ExRuleProjectSet projectSet, String proUuid, String ruleSetVersion,String projectName,String ruleSetName) throws TopRulesRuntimeException {
		String rs = projectSet.getRuleSetVersionEffect(projectSet, ruleSetVersion,ruleSetName);
		if(rs=="1"){
			TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”没有“"+ruleSetVersion+"”规则集版本“",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
			logger.error(error.getMessage());
			throw error;
		}
	}

	/**
	 * Throws on status "2" and returns any other status for the caller to branch on.
	 */
	private String isRuleSetNameEffect(ExRuleProjectSet projectSet, String proUuid, String ruleSetName,String projectName) throws TopRulesRuntimeException{
		String rs = projectSet.getRuleSetNameEffect(projectSet, ruleSetName);
		if(rs=="2"){
			TopRulesRuntimeException error = new TopRulesRuntimeException("工程“"+projectName+"”没有名为“"+ruleSetName+"”的规则集",TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
			logger.error(error.getMessage());
			throw error;
		}
		return rs;
	}

	/**
	 * Returns the name to use, replacing null or empty with "Default_RuleSet"; callers must assign
	 * the returned value.
	 */
	private String isRuleSetNameNull(String ruleSetName) {
		if(ruleSetName==null || ruleSetName.equals("")){
			ruleSetName = "Default_RuleSet";
			logger.info("the resultSetName is empty, the default value is Default_RuleSet");
		}
		return ruleSetName;
	}

	/**
	 * Rejects a null or empty project name with ERR_EXE_PRO_NAME_NULL before any project lookup.
	 */
	private void isProjectNameNull(String projectName) throws TopRulesRuntimeException{
		if(projectName==null || projectName.equals("")){
			TopRulesRuntimeException error = new TopRulesRuntimeException("输入的参数为空",TopRulesRuntimeException.ERR_EXE_PRO_NAME_NULL);
			logger.error(error.getMessage());
			throw error;
		}
	}
	
}
