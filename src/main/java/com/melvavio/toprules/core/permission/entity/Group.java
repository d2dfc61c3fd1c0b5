package com.melvavio.toprules.core.permission.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户组实体定义（tbl_tr_group）
 */
public class Group implements Serializable {
	private static final long serialVersionUID = 1L;

	// 主键UUID
	private String uuid;
	// 用户组名
	private String groupName;
	// 创建时间
	private Date createTime;
	// 描述
	private String description;
	// 是否管理员组
	private String isAdmin;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(String isAdmin) {
		this.isAdmin = isAdmin;
	}
}
