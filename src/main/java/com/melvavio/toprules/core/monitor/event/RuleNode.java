package com.melvavio.toprules.core.monitor.event;

import java.io.Serializable;
import java.util.Objects;

/**
 * 规则组节点下的规则监控信息
 */
public class RuleNode implements Serializable {
	private static final long serialVersionUID = 1L;

	// 节点实例id
	private Long id;
	// 流程实例id
	private Long processId;
	// 规则组名
	private String groupName;
	// 规则名称
	private String ruleName;
	// 规则包名
	private String packageName;
	// 标识
	private boolean active;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getProcessId() {
		return processId;
	}

	public void setProcessId(Long processId) {
		this.processId = processId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	// 监听器以 contains/remove 去重，按内容比较
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof RuleNode)) {
			return false;
		}
		RuleNode other = (RuleNode) obj;
		return Objects.equals(id, other.id) && Objects.equals(processId, other.processId)
				&& Objects.equals(groupName, other.groupName) && Objects.equals(ruleName, other.ruleName)
				&& Objects.equals(packageName, other.packageName) && active == other.active;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, processId, groupName, ruleName, packageName, active);
	}
}
