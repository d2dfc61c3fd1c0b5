package com.melvavio.toprules.core.project.entity;

import java.io.Serializable;

/**
 * 规则集资源关系实体定义
 */
public class RuleSetRelation implements Serializable {

	private String uuid;				//主键UUID
	private String ruleSetUuid;			//规则集UUID
	private String artifactHisUuid;		//资源历史UUID
	private String artifactType;		//资源类型

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getRuleSetUuid() {
		return ruleSetUuid;
	}

	public void setRuleSetUuid(String ruleSetUuid) {
		this.ruleSetUuid = ruleSetUuid;
	}

	public String getArtifactHisUuid() {
		return artifactHisUuid;
	}

	public void setArtifactHisUuid(String artifactHisUuid) {
		this.artifactHisUuid = artifactHisUuid;
	}

	public String getArtifactType() {
		return artifactType;
	}

	public void setArtifactType(String artifactType) {
		this.artifactType = artifactType;
	}

}
