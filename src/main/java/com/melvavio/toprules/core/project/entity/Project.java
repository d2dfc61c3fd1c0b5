package com.melvavio.toprules.core.project.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 规则项目实体定义
 */
public class Project implements Serializable {

	private String uuid;				//主键UUID
	private String projectName;			//项目名称
	private String document;			//项目说明
	private String createdBy;			//创建人
	private Date createdTime;			//创建时间
	private String lastModifiedBy;		//最后修改人
	private Date lastModifiedTime;		//最后修改时间
	private String status;				//状态

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Date getLastmodifiedTime() {
		return lastModifiedTime;
	}

	public void setLastmodifiedTime(Date lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
