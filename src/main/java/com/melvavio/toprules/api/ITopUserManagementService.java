package com.melvavio.toprules.api;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.permission.entity.Group;
import com.melvavio.toprules.core.permission.entity.User;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public interface ITopUserManagementService {
	
	/**
	 * 创建用户，返回用户对象
	 * @param user
	 * @param optUser
	 * @return
	 */
 	User createUser(final User user,final User optUser) throws TopRulesRuntimeException;
	
 	/**
  	 * 更改用户
  	 * @param user
  	 * @param optUser
  	 * @return
  	 */
	int update(final User user, final User optUser) throws TopRulesRuntimeException,
			NoSuchAlgorithmException, UnsupportedEncodingException;
	
	
	/**
	 * 根据用户UUID 返回用户信息
	 * @param uuid
	 * @return
	 */
	User getUserByUuid(final String uuid) throws TopRulesRuntimeException;
 	
 	
	/**
	 * 根据用户名 返回用户信息
	 * @param userName
	 * @return
	 */
 	User getUser(final String userName) throws TopRulesRuntimeException;

 	
	/**
	 * 更改用户参与项目
	 * @param userName
	 * @param projectName
	 * @return
	 */
 	String updateUserProject(final String userName,final String projectName) throws TopRulesRuntimeException;

	/**
	 * 得到用户组信息
	 * @return
	 */
 	List<Group> getAllUserGroup() throws TopRulesRuntimeException;
}
