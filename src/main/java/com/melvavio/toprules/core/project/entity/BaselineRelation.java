package com.melvavio.toprules.core.project.entity;

import java.io.Serializable;

/**
 * 基线资源关系实体定义
 */
public class BaselineRelation implements Serializable {

	private String uuid;				//主键UUID
	private String baselineUuid;		//基线UUID
	private String artifactHisUuid;		//资源历史UUID
	private String artifactType;		//资源类型

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getBaselineUuid() {
		return baselineUuid;
	}

	public void setBaselineUuid(String baselineUuid) {
		this.baselineUuid = baselineUuid;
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
