/*
 * Drools agenda listener that records each fired rule into a map shared with whoever created it.
 * Only afterActivationFired does work: it splits the rule's name and package into a
 * FiredRulesEntity and appends that entity to the list stored under the activation's first fact
 * object. After firing, callers read the map to see which rules ran for each fact. The other
 * callbacks are empty.
 */
package com.melvavio.toprules.core.monitor.event;

import com.melvavio.toprules.core.monitor.entity.FiredRulesEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.drools.event.rule.ActivationCancelledEvent;
import org.drools.event.rule.ActivationCreatedEvent;
import org.drools.event.rule.AfterActivationFiredEvent;
import org.drools.event.rule.AgendaEventListener;
import org.drools.event.rule.AgendaGroupPoppedEvent;
import org.drools.event.rule.AgendaGroupPushedEvent;
import org.drools.event.rule.BeforeActivationFiredEvent;
import org.drools.event.rule.RuleFlowGroupActivatedEvent;
import org.drools.event.rule.RuleFlowGroupDeactivatedEvent;
import org.drools.rule.Rule;

/**
 * 规则监控类，实现规则执行的监控记录
 */
public class FiredRulesAgendaEventListener implements AgendaEventListener {
	
	/**
	 * key：变量，value：规则执行list
	 */
	public ConcurrentHashMap<Object, List<FiredRulesEntity>> firedRulesMap = null;

	/**
	 * 构造方法，参数为ConcurrentHashMap*
	 */
	public FiredRulesAgendaEventListener(ConcurrentHashMap<Object, List<FiredRulesEntity>> firedRulesMap) {
		// The map is kept by reference and filled in place, so entries written during firing are
		// visible to the caller; it must not be null.
		this.firedRulesMap = firedRulesMap;
	}

	//事件 
	public void activationCancelled(ActivationCancelledEvent event) {
	}

	//事件 
	public void activationCreated(ActivationCreatedEvent event) {
	}

	//事件，规则执行后记录的动作 
	public void afterActivationFired(AfterActivationFiredEvent event) {
		FiredRulesEntity firedRulesEntity = new FiredRulesEntity();
		
		// The name is cut at its first "_bak_", so "creditCheck_bak_1" becomes "creditCheck"; a
		// name without "_bak_" makes indexOf return -1 and substring throw. The package is then
		// split at its first dot, so "demo.loan.rules" gives project "demo" and package
		// "loan.rules".
		Rule firedRule = (Rule)event.getActivation().getRule();
		//规则名称
		String firedRuleName = firedRule.getName().substring(0,firedRule.getName().indexOf("_bak_"));
		//规则所在的包名
		String firedPackageName = firedRule.getPackage();
		//工程名称
		String projectName = null;
		//查看是否存在.
		int index = firedPackageName.indexOf(".");
		//如果不存在.，表示只有工程名称
		if(index<0){
			// A package with no dot, such as "demo", becomes the whole project name, and the
			// package name is set to null.
			projectName = firedPackageName;
			firedPackageName = null;
		}else{
			//截取工程名称
			projectName = firedPackageName.substring(0,index);
			//截取包名，从.后的一位开始，到最后为止
			firedPackageName = firedPackageName.substring(index+1,firedPackageName.length());
		}
	    firedRulesEntity.setProjectName(projectName);
	    firedRulesEntity.setFiredRuleName(firedRuleName);
	    firedRulesEntity.setFiredPackageName(firedPackageName);
	    
	    //规则工作内存中，对应的变量list
	    List<FiredRulesEntity> list = new ArrayList<FiredRulesEntity>();
	    //获取变量
	    List<Object> objects =event.getActivation().getObjects();
	    //取对象中第一个变量作为key
	    Object key = objects.get(0);
	    //如果map中已经有这个key，则直接往list中加
	    if(firedRulesMap.containsKey(key)){
	    	// Only the first object of the activation is used as the key, and the lookup depends
	    	// on that object's equals and hashCode. An existing list is appended in place, so a
	    	// fact matched by several rules collects them in firing order.
	    	firedRulesMap.get(key).add(firedRulesEntity);
	    } else {
	    	//map中没有这个key，则放入到这个变量所关联的规则list中
	    	list.add(firedRulesEntity);
	    	// The first rule fired for a fact starts a new one-element list.
	    	firedRulesMap.put(key, list);
	    }
	  
	}

	//事件 
	public void afterRuleFlowGroupActivated(RuleFlowGroupActivatedEvent event) {
		
	}

	//事件 
	public void agendaGroupPopped(AgendaGroupPoppedEvent event) {
	}
	
	//事件 
	public void agendaGroupPushed(AgendaGroupPushedEvent event) {
	}

	//事件 
	public void beforeActivationFired(BeforeActivationFiredEvent event) {
	}
	
	//事件 
	public void beforeRuleFlowGroupActivated(RuleFlowGroupActivatedEvent event) {
	}
	
	//事件 
	public void beforeRuleFlowGroupDeactivated(RuleFlowGroupDeactivatedEvent event) {
	}

	//事件 
	public void afterRuleFlowGroupDeactivated(RuleFlowGroupDeactivatedEvent event) {
	}
	
}
