/*
 * Drools process listener that records each node instance just before it is triggered into a
 * shared two-level map: the outer key is the process instance id and the inner key is the node
 * instance id. Only beforeNodeTriggered does work. It tags each node "1" for a sub-process call,
 * also storing the called process id, "2" for a rule-set node and "3" for any other node. Callers
 * can then see which nodes were reached in each process instance.
 */
package com.melvavio.toprules.core.monitor.event;

import java.util.HashMap;
import java.util.Map;

import org.drools.event.process.ProcessCompletedEvent;
import org.drools.event.process.ProcessEventListener;
import org.drools.event.process.ProcessNodeLeftEvent;
import org.drools.event.process.ProcessNodeTriggeredEvent;
import org.drools.event.process.ProcessStartedEvent;
import org.drools.event.process.ProcessVariableChangedEvent;
import org.drools.runtime.process.NodeInstance;
import org.jbpm.workflow.core.node.SubProcessNode;
import org.jbpm.workflow.instance.node.RuleSetNodeInstance;
import org.jbpm.workflow.instance.node.SubProcessNodeInstance;

/**
 * 流程监控类，监控流程（大流程和子流程）执行顺序
 *
 */
public class MonitorProcessEventListener implements ProcessEventListener {
	
	private Map<Long,Map<Long,Node>> processMap = null;
	
	//构造函数，用于初始化
	public MonitorProcessEventListener(Map<Long,Map<Long,Node>> processMap){
		// The map is kept by reference and filled in place; it must not be null.
		this.processMap = processMap;
	
	}
	/**
	 * 离开node节点后
	 */
	public void afterNodeLeft(ProcessNodeLeftEvent event) {
	}
	/**
	 * 触发node节点后
	 */
	public void afterNodeTriggered(ProcessNodeTriggeredEvent event) {
	}
	/**
	 * 流程完成后
	 */
	public void afterProcessCompleted(ProcessCompletedEvent event) {
	}
	
	/**
	 * 流程启动后
	 */
	public void afterProcessStarted(ProcessStartedEvent event) {
			
	}
	/**
	 * 变量改变后
	 */
	public void afterVariableChanged(ProcessVariableChangedEvent event) {
	}
	
	/**
	 * 离开node节点前
	 */
	public void beforeNodeLeft(ProcessNodeLeftEvent event) {
		
	}
	
	/**
	 * 触发node节点前
	 */
	public void beforeNodeTriggered(ProcessNodeTriggeredEvent event) {
		NodeInstance nodeInstance = event.getNodeInstance();
		
		Node node = new Node();
		//每个节点的id（唯一的）
		node.setId(nodeInstance.getId());
		//节点名称，如：开始节点，结束节点，子流程名称等等
		node.setName(nodeInstance.getNodeName());
		//流程实例id
		node.setProcessId(nodeInstance.getProcessInstance().getId());
		//流程名称
		node.setProcessName(nodeInstance.getProcessInstance().getProcessId());
		// Reads the "UniqueId" entry from the node definition's metadata; a value that is not a
		// String throws ClassCastException on this cast.
		node.setNodeId((String) nodeInstance.getNode().getMetaData().get("UniqueId")); 
		
		if(nodeInstance instanceof SubProcessNodeInstance){
			node.setType("1");
			// The called process id comes from the sub-process node definition, not from the
			// running instance.
			SubProcessNode subProcessNode = (SubProcessNode)(((SubProcessNodeInstance)nodeInstance).getEventBasedNode());
			node.setSubProcessName(subProcessNode.getProcessId());
		}else if(nodeInstance instanceof RuleSetNodeInstance){
			node.setType("2");
		}else{
			node.setType("3");
		}
		
		Map<Long,Node> map = null;
		//如果存在主流程，修改列表
		if(processMap.containsKey(node.getProcessId())){
			map = processMap.get(node.getProcessId());
		}else{
			// The first node of a process instance creates its inner map; later nodes reuse the
			// map already stored under that outer key.
			map = new HashMap<Long, Node>();
		}
		
		// A node instance id seen again replaces the earlier Node stored under that id.
		map.put(node.getId(), node);
		// Needed for a newly created inner map; for an existing one it stores the same map again.
		processMap.put(node.getProcessId(),map);
		
	}
	
	/**
	 * 流程完成前
	 */
	public void beforeProcessCompleted(ProcessCompletedEvent event) {
	}
	
	/**
	 * 流程启动前
	 */
	public void beforeProcessStarted(ProcessStartedEvent event) {
	}
	
	/**
	 * 变量改变前
	 */
	public void beforeVariableChanged(ProcessVariableChangedEvent event) {
	}

}
