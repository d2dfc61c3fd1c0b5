package com.melvavio.toprules.core.browse.entity;

import com.melvavio.toprules.core.helper.UuidHelper;

import java.io.Serializable;
import java.util.Date;

/**
 * 规则包实体定义
 */
public class RulePackage implements Serializable {

	private String uuid;				//主键UUID
	private String pkgName;				//规则包名称
	private String projectUuid;			//规则项目UUID
	private String parent;				//父规则包UUID
	private String document;			//规则包说明
	private String userGroup;			//用户组
	private String metaAttribute;		//原生属性
	private String createdBy;			//创建人
	private Date createdTime;			//创建时间
	private String lastModifiedBy;		//最后修改人
	private Date lastModifiedTime;		//最后修改时间
	private String status;				//状态

	public RulePackageHistory generateRulePackageHistory(){
		RulePackageHistory rph = new RulePackageHistory();
		rph.setPkgName(this.pkgName);
		rph.setProjectUuid(this.projectUuid);
		rph.setParent(this.parent);
		rph.setDocument(this.document);
		rph.setUserGroup(this.userGroup);
		rph.setMetaAttribute(this.metaAttribute);
		rph.setCreatedBy(this.createdBy);
		rph.setCreatedTime(this.createdTime);
		rph.setLastModifiedBy(this.lastModifiedBy);
		rph.setLastModifiedTime(this.lastModifiedTime);
		rph.setStatus(this.status);
		rph.setPkgUuid(this.uuid);
		rph.setUuid(UuidHelper.generate());

		return rph;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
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
