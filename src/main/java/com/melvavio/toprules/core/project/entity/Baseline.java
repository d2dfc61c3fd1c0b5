package com.melvavio.toprules.core.project.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 基线实体定义
 */
public class Baseline implements Serializable {

	private String uuid;				//主键UUID
	private String name;				//基线名称
	private String projectUuid;			//规则项目UUID
	private String drlSet;				//Drl集路径
	private Date effectDate;			//生效日期
	private String version;				//基线版本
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProjectUuid() {
		return projectUuid;
	}

	public void setProjectUuid(String projectUuid) {
		this.projectUuid = projectUuid;
	}

	public void setDrlSet(String drlSet) {
		this.drlSet = drlSet;
	}

	public void setEffectDate(Date effectDate) {
		this.effectDate = effectDate;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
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

	public Date getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Date lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
