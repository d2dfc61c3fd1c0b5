package com.melvavio.toprules.core.monitor.entity;

import java.io.Serializable;

/**
 * 规则命中信息
 */
public class FiredRulesEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	// 工程名称
	private String projectName;
	// 命中的规则名称
	private String firedRuleName;
	// 命中规则所在的包名
	private String firedPackageName;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getFiredRuleName() {
		return firedRuleName;
	}

	public void setFiredRuleName(String firedRuleName) {
		this.firedRuleName = firedRuleName;
	}

	public String getFiredPackageName() {
		return firedPackageName;
	}

	public void setFiredPackageName(String firedPackageName) {
		this.firedPackageName = firedPackageName;
	}
}
