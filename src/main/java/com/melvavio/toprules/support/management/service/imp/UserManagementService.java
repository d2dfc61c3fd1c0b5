/*
 * Implements user management on top of one AuthorityManagementDao, which every method uses for its
 * reads and writes. createUser and update follow the same sequence. They reject a missing name or
 * group string, check by name whether the user exists, split the group string on semicolons and
 * resolve every group before any write. They then store the user with an MD5-derived password and
 * sync the group-user relation rows. updateUserProject checks that the project exists before
 * updating, then works out why a failed update failed. Failures are logged and thrown as
 * TopRulesRuntimeException with a specific error code.
 */
package com.melvavio.toprules.support.management.service.imp;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.permission.entity.Group;
import com.melvavio.toprules.core.permission.entity.GroupUserRlt;
import com.melvavio.toprules.core.permission.entity.User;
import com.melvavio.toprules.core.permission.util.MD5;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.support.management.dao.AuthorityManagementDao;
import com.melvavio.toprules.support.management.service.IUserManagementService;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用户管理服务实现类
 */
public class UserManagementService implements IUserManagementService {

	private static final Logger logger = LoggerFactory.getLogger(UserManagementService.class);

	/**
	 * Each service instance builds its own DAO, and all methods share it.
	 */
	private AuthorityManagementDao authorityManagementDao = new AuthorityManagementDao();

	public User createUser(User user, User optUser)
			throws TopRulesRuntimeException {
		logger.info("--begin create user --");
		TopRulesRuntimeException error;
		// The user name and the group string must both be non-null and non-empty; the password is
		// not checked here.
		if (user == null || user.getUserName() == null
				|| "".equals(user.getUserName()) || user.getGroup() == null
				|| "".equals(user.getGroup())) {
			error = new TopRulesRuntimeException("用户管理服务异常，传入参数为空", TopRulesRuntimeException.ERR_USERMNGT_FUNCTION_NULL_PARAM_FAIL);
			logger.error(error.getMessage());
			throw error;
		}

		User userInDb = authorityManagementDao.queryUserInfo(user.getUserName());
		// A returned user whose uuid is null is treated as "no such name", so a non-null uuid
		// means the name is already taken.
		if (userInDb.getUuid() != null) {
			error = new TopRulesRuntimeException("创建用户异常，用户名重复", TopRulesRuntimeException.ERR_CREATE_USER_NAME_FAIL);
			logger.error(error.getMessage());
			throw error;
		}

		// split drops trailing empty strings, so "admin;" yields ["admin"] and ";" yields an empty
		// array, which the length check rejects.
		String[] userGroupArr = user.getGroup().split(";");
		if (userGroupArr == null || userGroupArr.length == 0) {
			error = new TopRulesRuntimeException("创建用户异常，请至少分配一个用户组",
					TopRulesRuntimeException.ERR_EDIT_USER_GROUP_NOTEXIST_FAIL);
			logger.error(error.getMessage());
			throw error;
		}
		
		// 写库前先校验所属组都存在
		List<Group> groups = new ArrayList<Group>();
		// Every group is looked up before anything is written, so an unknown name aborts the call
		// with no user row inserted.
		for (String groupName : userGroupArr) {
			Group group = authorityManagementDao.queryGroupInfo(groupName);
			groups.add(group);
			if(group == null){
				error = new TopRulesRuntimeException("创建用户异常，所属组\""+groupName+"\"不存在",
						TopRulesRuntimeException.ERR_CREATE_USER_NAME_FAIL);
				logger.error(error.getMessage());
				throw error;
			}
		}

		// The uuid and creation time are generated here and overwrite any values the caller set.
		user.setUuid(UuidHelper.generate());
		user.setCreateTime(new Timestamp(System.currentTimeMillis()));
		
		try {
			// The plain password is replaced by its encrypted form before insertion, and both
			// checked encryption exceptions become the same runtime error code.
			user.setPassword(MD5.getEncryptedPwd(user.getPassword()));
		} catch (NoSuchAlgorithmException e) {
			error = new TopRulesRuntimeException("创建用户时, 调用加密方法时抛出的异常", TopRulesRuntimeException.ERR_ENCRYPT_PASSWORD_FUNCTION);
			logger.error(error.getMessage());
			throw error;
		} catch (UnsupportedEncodingException e) {
			error = new TopRulesRuntimeException("创建用户时, 调用加密方法时抛出的异常", TopRulesRuntimeException.ERR_ENCRYPT_PASSWORD_FUNCTION);
			logger.error(error.getMessage());
			throw error;
		}
		
		authorityManagementDao.insertUser(user);

		// Cleared after insertion so the returned user does not carry the stored password value.
		user.setPassword(null);
		
		for (Group group : groups) {
			
			// A relation is inserted only when none exists for the pair, so a group named twice,
			// e.g. "dev;dev", gets one row.
			if (authorityManagementDao.getByGroupIdAndUserId(group.getUuid(), user.getUuid()) == null) {// 关系不存在
				GroupUserRlt gur = new GroupUserRlt();
				gur.setUuid(UuidHelper.generate());
				gur.setGroupUuid(group.getUuid());
				gur.setUserUuid(user.getUuid());
				authorityManagementDao.insert(gur);
			}
		}
		return user;
	}

	/**
	 * Unlike createUser, the user must already exist, and encryption exceptions propagate
	 * unwrapped; the result is always 0.
	 */
	public int update(User user, User optUser)
			throws TopRulesRuntimeException, NoSuchAlgorithmException,
			UnsupportedEncodingException {
		logger.info("--begin update user--");
		TopRulesRuntimeException error;
		if (user == null || user.getUserName() == null
				|| "".equals(user.getUserName()) || user.getGroup() == null
				|| "".equals(user.getGroup())) {
			error = new TopRulesRuntimeException("用户管理服务异常，传入参数为空", TopRulesRuntimeException.ERR_USERMNGT_FUNCTION_NULL_PARAM_FAIL);
			logger.error(error.getMessage());
			throw error;
		}
		
		User userInDb = authorityManagementDao.queryUserInfo(user.getUserName());

		// userName is the key; a null uuid on the looked-up record means no user has that name.
		if (userInDb.getUuid() == null) {
			error = new TopRulesRuntimeException("编辑用户异常, 用户不存在", TopRulesRuntimeException.ERR_EDIT_USER_NOTEXIST_FAIL);
			logger.error(error.getMessage());
			throw error;
		}
		
		String[] userGroupArr = user.getGroup().split(";");
		if (userGroupArr == null || userGroupArr.length == 0) {
			error = new TopRulesRuntimeException("编辑用户异常，请至少分配一个用户组",
					TopRulesRuntimeException.ERR_EDIT_USER_GROUP_NOTEXIST_FAIL);
			logger.error(error.getMessage());
			throw error;
		}
		
		// 写库前先校验所属组都存在
		List<Group> groups = new ArrayList<Group>();
		// Index i in groups matches index i in userGroupArr, which the insertion loop below relies
		// on through groups.get(i).
		for(int i = 0 ; i < userGroupArr.length;i++){
			groups.add(authorityManagementDao.queryGroupInfo(userGroupArr[i]));
			if(groups.get(i) == null){
				error = new TopRulesRuntimeException("编辑用户异常，所属组\""+userGroupArr[i]+"\"不存在",
						TopRulesRuntimeException.ERR_EDIT_USER_GROUP_NOTEXIST_FAIL);
				logger.error(error.getMessage());
				throw error;
			}
		}
		
		// "~~~~~~" 表示密码未修改，沿用库中已加密的密码
		if(!("~~~~~~").equals(user.getPassword())){
			// Any other value, including a new plaintext password, is encrypted before it is
			// stored.
			user.setPassword(MD5.getEncryptedPwd(user.getPassword()));
		}else{
			user.setPassword(userInDb.getPassword());
		}
		
		// The uuid always comes from the stored record, so a uuid sent by the caller cannot point
		// the update at another user.
		user.setUuid(userInDb.getUuid());
		authorityManagementDao.updateUser(user);
		
		String userUuid = user.getUuid();

		// Read before new relations are inserted, so it holds only the groups assigned before this
		// update.
		List<String> groupUuidListInDb = authorityManagementDao.getGroupUuidByUserUuid(userUuid);
		
		for(int i = 0 ; i < userGroupArr.length;i++){//用户组关系不存在时插入
			String groupUuid = groups.get(i).getUuid();
			if (authorityManagementDao.getByGroupIdAndUserId(groupUuid, userUuid) == null) {// 关系不存在
				GroupUserRlt gur = new GroupUserRlt();
				gur.setUuid(UuidHelper.generate());
				gur.setGroupUuid(groupUuid);
				gur.setUserUuid(userUuid);
				authorityManagementDao.insert(gur);
			}
		}
		
		//删除库中已有但不在本次分配中的用户组关系
		for(String groupUuidInDb : groupUuidListInDb){
			// For example, with stored groups A and B and a request of "B;C", C is inserted above,
			// B matches here and is kept, and A is deleted.
			boolean flag = false;
			for(int i = 0 ; i < userGroupArr.length;i++){
				// Each requested group is looked up again by name; the earlier check guarantees
				// every one of these lookups found a group.
				String groupUuid = authorityManagementDao.queryGroupInfo(userGroupArr[i]).getUuid();
				if(groupUuidInDb.equals(groupUuid)){
					flag = true;
				}
			}
			if(flag == false){
				authorityManagementDao.deleteByGroupUuidAndUserUuid(groupUuidInDb,userUuid);
			}
		}

		return 0;
	}

	@Override
	public User getUserByUuid(String userUuid) {
		logger.info("get user info by userUuid!");
		return authorityManagementDao.queryUserByUuid(userUuid);
	}

	@Override
	public User getUser(String userName) {
		logger.info("get user info by userName!");
		return authorityManagementDao.queryUserInfo(userName);
	}

	public List<String> getUserGroup(String userName) {
		logger.info("get userGroup info by userName!");
		return authorityManagementDao.queryUserGroup(userName);
	}

	@Override
	public String updateUserProject(String projectName, String userName) throws TopRulesRuntimeException {
		logger.info("begin update userProject userName-"+userName+" projectName- "+projectName);
		TopRulesRuntimeException error ;
		// The project must exist and have a uuid before the user row is touched.
		Project pro = authorityManagementDao.queryProjectInfo(projectName);
		if(pro == null || pro.getUuid() == null){
			error = new TopRulesRuntimeException("变更用户当前工程失败，选择的工程不存在或被删除", TopRulesRuntimeException.ERR_CHANGE_USER_PROJECT_FAIL);
			logger.error(error.getMessage());
			throw error;
		}
			
		// The DAO updates by project name and user name, and a positive count returns the
		// project's uuid to the caller.
		if(authorityManagementDao.updateUserProject(projectName, userName) > 0){
			return pro.getUuid();
		}else{
			// A zero count is classified here: if the user exists the cause is reported as
			// unknown, otherwise as a missing user.
			User u = authorityManagementDao.queryUserInfo(userName);
			if(u.getUuid() != null){
				error = new TopRulesRuntimeException("变更用户当前工程失败，未知错误", TopRulesRuntimeException.ERR_CHANGE_USER_PROJECT_UNKOWN_FAIL);
				logger.error(error.getMessage());
				throw error;
			}else{
				error = new TopRulesRuntimeException("变更用户当前工程失败，用户不存在", TopRulesRuntimeException.ERR_CHANGE_USER_PROJECT_NOTEXISTUSER);
				logger.error(error.getMessage());
				throw error;
			}
		}
		
	}

	@Override
	public List<Group> getAllUserGroup() throws TopRulesRuntimeException {
		logger.info(" getAllUserGroup info !");
		return authorityManagementDao.queryAllUserGroup();
	}
}
