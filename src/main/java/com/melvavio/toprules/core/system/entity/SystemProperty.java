package com.melvavio.toprules.core.system.entity;

import java.io.Serializable;

/**
 * 系统属性实体定义（tbl_tr_system_property）
 */
public class SystemProperty implements Serializable {
	private static final long serialVersionUID = 1L;

	// 主键UUID
	private String uuid;
	// 属性名
	private String name;
	// 属性值
	private String value;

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
}
