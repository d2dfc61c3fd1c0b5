package com.melvavio.toprules.core.permission.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户实体定义（tbl_tr_user）
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	// 主键UUID
	private String uuid;
	// 用户名
	private String userName;
	// 密码（MD5加密）
	private String password;
	// 所属用户组，多个以;分隔
	private String group;
	// 创建时间
	private Date createTime;
	// 最后登录时间
	private Date lastLogin;
	// 最后访问的工程名称
	private String lastAccess;
	// 自定义用户信息
	private String customUserInfo;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(Date lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getLastAccess() {
		return lastAccess;
	}

	public void setLastAccess(String lastAccess) {
		this.lastAccess = lastAccess;
	}

	public String getCustomUserInfo() {
		return customUserInfo;
	}

	public void setCustomUserInfo(String customUserInfo) {
		this.customUserInfo = customUserInfo;
	}
}
