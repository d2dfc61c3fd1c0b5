/*
 * Drools agenda listener that turns rule-flow group activity into RuleNode records in a list
 * supplied by the caller. When a RuleFlowGroupImpl is activated or deactivated, each activation in
 * the group is paired with each of the group's node instances. Each pair gives one record holding
 * process id, group name, node id, rule name and package, and records equal to one already listed
 * are skipped. Deactivation also stores the last record as parentNode. That field persists across
 * events, so the order in which groups deactivate decides which ids later groups without node
 * instances copy. The other callbacks do nothing.
 */
package com.melvavio.toprules.core.monitor.event;

import com.melvavio.toprules.core.monitor.entity.FiredRulesEntity;

import java.util.List;

import org.drools.common.AgendaItem;
import org.drools.common.RuleFlowGroupImpl;
import org.drools.event.rule.ActivationCancelledEvent;
import org.drools.event.rule.ActivationCreatedEvent;
import org.drools.event.rule.AfterActivationFiredEvent;
import org.drools.event.rule.AgendaEventListener;
import org.drools.event.rule.AgendaGroupPoppedEvent;
import org.drools.event.rule.AgendaGroupPushedEvent;
import org.drools.event.rule.BeforeActivationFiredEvent;
import org.drools.event.rule.RuleFlowGroupActivatedEvent;
import org.drools.event.rule.RuleFlowGroupDeactivatedEvent;
import org.drools.runtime.rule.RuleFlowGroup;
import org.drools.spi.Activation;

/**
 * 规则流程监听器，监听规则工作内存等相关信息
 */
public class MonitorAgendaEventListener implements AgendaEventListener {
	//规则节点集合
	public List<RuleNode> ruleNodeList = null;
	//规则执行的集合
	public List<FiredRulesEntity> firedRulesList = null;
	//父节点
	public RuleNode parentNode = null;
	
	//构造函数
	public MonitorAgendaEventListener(List<RuleNode> ruleNodeList){
		// The list is kept by reference and filled in place; it must not be null, because both
		// handlers call contains and add on it.
		this.ruleNodeList = ruleNodeList;
	}
	
	//事件
	public void activationCancelled(ActivationCancelledEvent event) {
		

	}

	//事件
	public void activationCreated(ActivationCreatedEvent event) {
	}

	//事件
	public void afterActivationFired(AfterActivationFiredEvent event) {
	}

	//事件
	public void afterRuleFlowGroupActivated(RuleFlowGroupActivatedEvent event) {
		
		//获取当前分支中的规则组
		RuleFlowGroup group = event.getRuleFlowGroup();
		// Groups of any other implementation are ignored, because getActivations and
		// getNodeInstances are called on RuleFlowGroupImpl.
		if(group instanceof RuleFlowGroupImpl){
			//转换成实现类
			RuleFlowGroupImpl groupImpl = (RuleFlowGroupImpl)group;
			//获取规则对象
			Activation[] acts = ((RuleFlowGroupImpl) group).getActivations();
			// The nested loops give one record per activation and node instance, so 2 activations
			// over 3 node instances yield up to 6 records.
			for (int i = 0, length = acts.length; i < length; i++) {
				AgendaItem item = (AgendaItem) acts[i];
				RuleNode childNode = null;
				
				for(Long key : groupImpl.getNodeInstances().keySet()){
					childNode = new RuleNode();
					// The map key becomes the process id, and its string value is parsed as the
					// node id, so a non-numeric value throws NumberFormatException.
					childNode.setProcessId(key);//流程id
					childNode.setGroupName(groupImpl.getName());//节点组名
					//子流程节点的id
					childNode.setId(Long.parseLong(groupImpl.getNodeInstances().get(key)));
					//子流程节点下的规则名称
					childNode.setRuleName(item.getRule().getName());
					childNode.setPackageName(item.getRule().getPackage());
					//标识
					childNode.setActive(true);
					//将子流程节点放入集合中
					if(!ruleNodeList.contains(childNode)){
						// contains uses RuleNode.equals, so a node equal to one already in the
						// list is not added again.
						ruleNodeList.add(childNode);
					}
				}
			}
		}
	}

	//事件
	public void agendaGroupPopped(AgendaGroupPoppedEvent event) {

	}

	//事件
	public void agendaGroupPushed(AgendaGroupPushedEvent event) {
	}

	//事件
	public void afterRuleFlowGroupDeactivated(
			RuleFlowGroupDeactivatedEvent event) {
		//获取当前分支中的规则组
		RuleFlowGroup group = event.getRuleFlowGroup();
		if(group instanceof RuleFlowGroupImpl){
			RuleFlowGroupImpl groupImpl = (RuleFlowGroupImpl)group;
			/**
			 * 获取规则对象
			 */
			Activation[] acts = ((RuleFlowGroupImpl) group).getActivations();
			// Same pairing of activations with node instances as on activation, with an extra
			// branch for groups that have no node instances.
			for (int i = 0, length = acts.length; i < length; i++) {
				AgendaItem item = (AgendaItem) acts[i];
				RuleNode childNode = null;
				//没有节点实例时，沿用上一个父节点的流程id和节点id
				if(groupImpl.getNodeInstances().isEmpty()){
					childNode = new RuleNode();
					// parentNode stays null until an earlier deactivation with node instances has
					// set it; until then both ids here are null.
					if(parentNode != null){
						childNode.setProcessId(parentNode.getProcessId());
						childNode.setGroupName(groupImpl.getName());
						childNode.setId(parentNode.getId());
						childNode.setRuleName(item.getRule().getName());
						childNode.setPackageName(item.getRule().getPackage());
						childNode.setActive(true);
					}else{
						childNode.setProcessId(null);
						childNode.setGroupName(groupImpl.getName());
						childNode.setId(null);
						childNode.setRuleName(item.getRule().getName());
						childNode.setPackageName(item.getRule().getPackage());
						childNode.setActive(true);
					}
					
				if(!childNode.getActive()){
					childNode.setActive(true);
					ruleNodeList.remove(childNode);
					}
				
				}else{

					//按节点实例逐个记录，并记为父节点
					for(Long key : groupImpl.getNodeInstances().keySet()){
						// The id parsing and duplicate check match the activation handler.
						childNode = new RuleNode();
						childNode.setProcessId(key);//流程id
						childNode.setGroupName(groupImpl.getName());//节点组名
						//子流程节点的id
						childNode.setId(Long.parseLong(groupImpl.getNodeInstances().get(key)));
						//子流程节点下的规则名称
						childNode.setRuleName(item.getRule().getName());
						childNode.setPackageName(item.getRule().getPackage());
						//标识
						childNode.setActive(true);
						//将子流程节点放入集合中
						if(!ruleNodeList.contains(childNode)){
							ruleNodeList.add(childNode);
						}
						// After the loop, parentNode holds the record for the last key in the
						// map's iteration order, and it stays set for later events on this
						// listener.
						parentNode = childNode;
					}
					
				
				}
			}
		}

	}
	/**
	 * Left empty; this listener records nothing before a rule fires.
	 */
	public void beforeActivationFired(BeforeActivationFiredEvent event) {
	}

	public void beforeRuleFlowGroupActivated(
			RuleFlowGroupActivatedEvent event) {

	}
	
	public void beforeRuleFlowGroupDeactivated(
			RuleFlowGroupDeactivatedEvent event) {
	}

}
