/*
 * Declares the user management operations: creating and updating a user with its group
 * assignments, looking a user up by uuid or by name, switching a user's current project, and
 * listing all groups.
 */
package com.melvavio.toprules.support.management.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.permission.entity.Group;
import com.melvavio.toprules.core.permission.entity.User;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * @Description:用户管理服务
 */
public interface IUserManagementService {

	/**
	 * The group field of user holds one or more group names separated by semicolons, and each name
	 * must refer to an existing group.
	 */
	public abstract User createUser(User user, User optUser)
			throws TopRulesRuntimeException;

	public abstract int update(User user, User optUser)
			throws TopRulesRuntimeException, NoSuchAlgorithmException,
			UnsupportedEncodingException;

	public abstract User getUserByUuid(String userUuid);

	public abstract User getUser(String userName);

	/**
	 * 更新用户当前工程
	 * @param projectName
	 * @param userName
	 * @throws TopRulesRuntimeException 
	 */
	public abstract String updateUserProject(String projectName, String userName) throws TopRulesRuntimeException;
	
	/**
	 * 获取所有用户组信息列表
	 * @return
	 * @throws TopRulesRuntimeException 
	 */
	public abstract List<Group> getAllUserGroup() throws TopRulesRuntimeException;
}
