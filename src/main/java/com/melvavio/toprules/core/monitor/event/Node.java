package com.melvavio.toprules.core.monitor.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 流程节点监控信息
 */
public class Node implements Serializable {
	private static final long serialVersionUID = 1L;

	// 节点实例id
	private Long id;
	// 节点名称
	private String name;
	// 节点定义的UniqueId
	private String nodeId;
	// 节点类型（1：子流程，2：规则组，3：其他）
	private String type;
	// 流程实例id
	private Long processId;
	// 流程名称
	private String processName;
	// 子流程名称
	private String subProcessName;
	// 子流程uuid
	private String processUuid;
	// 节点下实际执行的规则
	private List<RuleNode> ruleNodeList = new ArrayList<RuleNode>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getProcessId() {
		return processId;
	}

	public void setProcessId(Long processId) {
		this.processId = processId;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getSubProcessName() {
		return subProcessName;
	}

	public void setSubProcessName(String subProcessName) {
		this.subProcessName = subProcessName;
	}

	public String getProcessUuid() {
		return processUuid;
	}

	public void setProcessUuid(String processUuid) {
		this.processUuid = processUuid;
	}

	public List<RuleNode> getRuleNodeList() {
		return ruleNodeList;
	}

	public void addRuleNode(RuleNode ruleNode) {
		this.ruleNodeList.add(ruleNode);
	}
}
