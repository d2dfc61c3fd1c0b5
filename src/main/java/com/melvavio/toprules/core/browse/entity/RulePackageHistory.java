package com.melvavio.toprules.core.browse.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 规则包历史实体定义
 */
public class RulePackageHistory implements Serializable {

	private String uuid;				//主键UUID
	private String pkgUuid;				//规则包UUID
	private String pkgName;				//规则包名称
	private String projectUuid;			//规则项目UUID
	private String parent;				//父规则包UUID
	private String document;			//规则包说明
	private String userGroup;			//用户组
	private String version;				//规则包版本
	private String metaAttribute;		//原生属性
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

	public String getPkgUuid() {
		return pkgUuid;
	}

	public void setPkgUuid(String pkgUuid) {
		this.pkgUuid = pkgUuid;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getProjectUuid() {
		return projectUuid;
	}

	public void setProjectUuid(String projectUuid) {
		this.projectUuid = projectUuid;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getUserGroup() {
		return userGroup;
	}

	public void setUserGroup(String userGroup) {
		this.userGroup = userGroup;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMetaAttribute() {
		return metaAttribute;
	}

	public void setMetaAttribute(String metaAttribute) {
		this.metaAttribute = metaAttribute;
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
