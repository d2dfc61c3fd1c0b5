/*
 * Serializable holder for one rule project's cached runtime state: identity, latest version and
 * publish time, baseline rule set map, stateless sessions, knowledge bases, main process entries,
 * execution paths, class loader and direct attribute maps. The session, knowledge base, main
 * process and direct maps are final, created at construction and exposed only through getters, so
 * callers fill them in place and they are never null. The class holds only getters and setters.
 */
package com.melvavio.toprules.core.engine.model;

import com.melvavio.toprules.core.executionpath.RuleExecutionPath;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.drools.KnowledgeBase;
import org.drools.runtime.StatelessKnowledgeSession;

public class RuleProjectSet implements Serializable{


	private String projectName;
	private String projectUuid;
	
	/**
	 * 最新版本号
	 */
	private String latestVersion;
	
	/**
	 * 最新发布时间
	 */
	private Date latestPublishTime;
	
	/**
	 * 基线规则集
	 */
	private Map<String, Map<String, String>> ruleSetLastestVersionMap = new HashMap<String, Map<String, String>>();
	
	/**
	 * 规则组信息和会话信息，key为规则组名
	 */
	private final Map<String, StatelessKnowledgeSession> sessions = new HashMap<String, StatelessKnowledgeSession>();
	/**
	 * Parallel to sessions: both are final maps keyed by string and filled by callers through
	 * their getters.
	 */
	private final Map<String, KnowledgeBase> kbases = new HashMap<String, KnowledgeBase>();
	
	private final Map<String, String> mainProcess =new HashMap<String, String>();
	/**
	 * 执行轨迹
	 */
	
	private Map<String,List<RuleExecutionPath>> ruleExecutionPathMap=new HashMap<String, List<RuleExecutionPath>>();
	/**
	 * 类装载器
	 */
	private ClassLoader classLoader;
	//直接属性
	private final Map<String,Map<String,Object>> directMap=new HashMap<String,Map<String,Object>>();
	
	/**
	 * Null until setClassLoader is called.
	 */
	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	/**
	 * Callers add the per-key attribute maps to this instance; the outer map cannot be replaced.
	 */
	public Map<String,Map<String,Object>> getDirectMap() {
		return directMap;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	/**
	 * ExRuleProjectSet overrides this getter and returns its own map, so for that subclass this
	 * field is not reached.
	 */
	public Map<String, Map<String, String>> getRuleSetLastestVersionMap() {
		return ruleSetLastestVersionMap;
	}

	public Date getLatestPublishTime() {
		return latestPublishTime;
	}

	public String getProjectName() {
		return projectName;
	}

	public String getProjectUuid() {
		return projectUuid;
	}

	public Map<String, StatelessKnowledgeSession> getSessions() {
		return sessions;
	}

	public Map<String, KnowledgeBase> getKbases() {
		return kbases;
	}
	
	public Map<String, String> getMainProcess() {
		return mainProcess;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public void setLatestPublishTime(Date latestPublishTime) {
		this.latestPublishTime = latestPublishTime;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setProjectUuid(String projectUuid) {
		this.projectUuid = projectUuid;
	}
	
	/**
	 * 规则执行轨迹相关信息
	 * @return RuleExecutionPathMap
	 */
	public Map<String,List<RuleExecutionPath>> getRuleExecutionPathMap() {
		// A separate map from ExRuleProjectSet's ruleExecutionPath field; setting one does not
		// change the other.
		return ruleExecutionPathMap;
	}
	
	public void setRuleExecutionPathMap(
			Map<String,List<RuleExecutionPath>> ruleExecutionPathMap) {
		this.ruleExecutionPathMap = ruleExecutionPathMap;
	}
}
