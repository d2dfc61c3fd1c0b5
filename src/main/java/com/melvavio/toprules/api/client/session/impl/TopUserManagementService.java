/*
 * Exposes user management calls through the public API by forwarding each one to the service
 * registered as "userManagementService" in the ServiceFactory instance, returning its result and
 * letting its exceptions propagate. The service is looked up once, when the field is initialized,
 * so every method on an instance uses the same backing object.
 */
package com.melvavio.toprules.api.client.session.impl;

import com.melvavio.toprules.api.ITopUserManagementService;
import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.permission.entity.Group;
import com.melvavio.toprules.core.permission.entity.User;
import com.melvavio.toprules.support.base.ServiceFactory;
import com.melvavio.toprules.support.management.service.IUserManagementService;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class TopUserManagementService implements ITopUserManagementService {

	/**
	 * Construction fails with a ClassCastException if the object registered under this name does
	 * not implement IUserManagementService.
	 */
	private IUserManagementService userManagementService = (IUserManagementService) ServiceFactory.getInstance()
			.getService("userManagementService");

	public User createUser(User userDto, User optUserDto) throws TopRulesRuntimeException {
		return userManagementService.createUser(userDto, optUserDto);
	}

	/**
	 * Callers must handle the checked hashing and encoding exceptions that the backing update
	 * declares.
	 */
	public int update(User userDto, User optUserDto)
			throws TopRulesRuntimeException, NoSuchAlgorithmException, UnsupportedEncodingException {
		return userManagementService.update(userDto, optUserDto);
	}

	public User getUserByUuid(String uuid) throws TopRulesRuntimeException {
		return userManagementService.getUserByUuid(uuid);
	}

	public User getUser(String username) throws TopRulesRuntimeException {
		return userManagementService.getUser(username);
	}

	public String updateUserProject(String username, String projectName) throws TopRulesRuntimeException {
		return userManagementService.updateUserProject(projectName, username);
	}

	public List<Group> getAllUserGroup() throws TopRulesRuntimeException {
		return userManagementService.getAllUserGroup();
	}

}
