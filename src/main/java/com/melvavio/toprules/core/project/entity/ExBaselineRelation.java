package com.melvavio.toprules.core.project.entity;

/**
 * 带基线版本的基线资源关系实体定义
 */
public class ExBaselineRelation extends BaselineRelation {

	private String version;				//基线版本

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
