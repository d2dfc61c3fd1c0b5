/*
 * A rule group: a RuleArtifact that also records the uuid of the rule-set project it belongs to.
 */
package com.melvavio.toprules.core.flow.entity;

import com.melvavio.toprules.core.model.entity.RuleArtifact;

/**
 * 规则组
 *
 */
public class RuleGroup extends RuleArtifact {
	// 所属规则集项目 id
	private String projectUuid;

	public String getProjectUuid() {
		return projectUuid;
	}

	public void setProjectUuid(String projectUuid) {
		this.projectUuid = projectUuid;
	}
}
