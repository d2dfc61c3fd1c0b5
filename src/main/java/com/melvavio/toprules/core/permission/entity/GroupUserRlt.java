package com.melvavio.toprules.core.permission.entity;

import java.io.Serializable;

/**
 * 用户组与用户关系实体定义（tbl_tr_group_user_rlt）
 */
public class GroupUserRlt implements Serializable {
	private static final long serialVersionUID = 1L;

	// 主键UUID
	private String uuid;
	// 用户组UUID
	private String groupUuid;
	// 用户UUID
	private String userUuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getGroupUuid() {
		return groupUuid;
	}

	public void setGroupUuid(String groupUuid) {
		this.groupUuid = groupUuid;
	}

	public String getUserUuid() {
		return userUuid;
	}

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}
}
