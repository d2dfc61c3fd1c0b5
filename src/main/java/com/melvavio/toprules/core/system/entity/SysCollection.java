package com.melvavio.toprules.core.system.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统名单实体定义（tbl_tr_sys_collection）
 */
public class SysCollection implements Serializable {
	private static final long serialVersionUID = 1L;

	// 规则会话中系统名单对象（com.melvavio.SysCollectionModelClass）的参数名
	public static final String SYSCOLLECTION_CLASS_OBJ_NAME = "sysCollectionModelClass";

	// 主键UUID
	private String uuid;
	// 名单名称
	private String name;
	// 名单值，以逗号分隔
	private String value;
	// 说明
	private String document;
	// 创建人
	private String createdBy;
	// 创建时间
	private Date createdTime;
	// 最后修改人
	private String lastModifiedBy;
	// 最后修改时间
	private Date lastModifiedTime;
	// 状态
	private String status;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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
