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
	 * @param u
	 * @param user
	 * @return
	 */
 	User createUser(final User u,final User user) throws TopRulesRuntimeException;
	
 	/**
  	 * 更改用户
  	 * @param newUser
  	 * @param oldUser
  	 * @return
  	 */
	int update(final User newUser, final User oldUser) throws TopRulesRuntimeException,
			NoSuchAlgorithmException, UnsupportedEncodingException;
	
	
	/**
	 * 根据用户UUID 返回用户信息
	 * @param uuid
	 * @return
	 */
	User getUserByUuid(final String uuid) throws TopRulesRuntimeException;
 	
 	
	/**
	 * 根据用户ID 返回用户信息
	 * @param userId
	 * @return
	 */
 	User getUser(final String userId) throws TopRulesRuntimeException;

 	
	/**
	 * 更改用户参与项目
	 * @param userUuid
	 * @param projectUuid
	 * @return
	 */
 	String updateUserProject(final String userUuid,final String projectUuid) throws TopRulesRuntimeException;

	/**
	 * 得到用户组信息
	 * @return
	 */
 	List<Group> getAllUserGroup() throws TopRulesRuntimeException;
}
