/*
 * Reads and writes users, groups, group-user relations and projects, and each method runs one
 * parameterized statement through the inherited jdbcTemplate. Each parameter array goes with a
 * JDBC type array of the same length and order. Single-row lookups walk the whole result set in a
 * RowCallbackHandler. On no match some of them return an empty object and others return null, so
 * each method's result has to be checked its own way. Inserts, updates and deletes hand back the
 * int from jdbcTemplate.update unchanged.
 */
package com.melvavio.toprules.support.management.dao;

import com.melvavio.toprules.core.engine.dao.ToprulesJDBCTemplate;
import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.permission.entity.Group;
import com.melvavio.toprules.core.permission.entity.GroupUserRlt;
import com.melvavio.toprules.core.permission.entity.User;
import com.melvavio.toprules.core.project.entity.Project;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class AuthorityManagementDao extends
		ToprulesJDBCTemplate {

	private static final String FIND_USER_GROUP_BY_NAME = " select t.user_group from tbl_tr_user t where t.user_name = ? ";
	private static final String FIND_USER_BY_NAME =" select * from tbl_tr_user t where t.user_name = ? ";
	private static final String INSERT_USER = "insert into tbl_tr_user (uuid,user_name,password,create_time,user_group,last_login,last_access,custom_info ) values(?,?,?,?,?,?,?,?)";
	private static final String FIND_GROUP = " select * from tbl_tr_group t where t.group_name= ? ";
	private static final String FIND_ALL_GROUP = " select * from tbl_tr_group ";
	private static final String FIND_GROUPUSERRLT_BY_GRPOUPUUID_AND_USERUUID = " select * from tbl_tr_group_user_rlt t where t.group_uuid= ? and t.user_uuid = ? ";
	private static final String INSERT_GROUPUSERRLT = "insert into tbl_tr_group_user_rlt (uuid,group_uuid,user_uuid) values (?,?,?)";
	private static final String UPDATE_USER = "update tbl_tr_user set user_name = ?,password = ?,user_group = ?,last_access = ?,custom_info = ? where uuid = ?";
	private static final String FIND_GROUPUUID_BY_USERUUID = "select * from tbl_tr_group_user_rlt where user_uuid = ?";
	private static final String DELETE_GROUPUSERRLT_BY_GROUPUUID_AND_USERUUID = "delete from tbl_tr_group_user_rlt where group_uuid = ? and user_uuid = ?";
	private static final String FIND_USER_BY_UUID = "select * from tbl_tr_user  where uuid = ?";
	/**
	 * Only projects whose status is '0' are found; a project with any other status is treated as
	 * absent.
	 */
	private static final String FIND_PROJECT_BY_PROJECTNAME = "select * from tbl_tr_project where project_name = ? and status = '0'";
	private static final String UPDATE_USERPROJECT_BY_USERNAME_AND_PROJECTNAME = "update tbl_tr_user set last_access = ? where user_name = ?";

	/**
	 * 通过用户名查询用户信息
	 * 
	 * @param userName
	 * @return
	 */
	public User queryUserInfo(final String userName) {
		String sql = "";
		Object[] params = null;
		int[] types = null;

		//查询用户是否存在
		sql = FIND_USER_BY_NAME;
		params = new Object[] { userName };
		types = new int[] { Types.VARCHAR };
		// The handler always returns a User, so an unknown name gives a User whose fields are all
		// null rather than null. If several rows share the name, each row overwrites the fields
		// and the last row wins.
		User user = (User) jdbcTemplate.query(sql, params, types,
				new RowCallbackHandler() {
					public Object processRow(ResultSet rs) throws SQLException {
                        User user =new User();
						while (rs.next()) {
							user.setUuid(rs.getString("uuid"));
							user.setUserName(rs.getString("user_name"));
							user.setPassword(rs.getString("password"));
							user.setGroup(rs.getString("user_group"));
							user.setCreateTime(rs.getTimestamp("create_time"));
							user.setLastLogin(rs.getTimestamp("last_login"));
							user.setLastAccess(rs.getString("last_access"));
							user.setCustomUserInfo(rs.getString("custom_info"));
						}
						return user;
					}
				});
		return user;
	}

	/**
	 * 用过用户名，查询用户组信息
	 * 
	 * @param userName
	 */
	public List<String> queryUserGroup(final String userName) {
		String sql = "";
		Object[] params = null;
		int[] types = null;
		//查询用户所属组
		sql = FIND_USER_GROUP_BY_NAME;
		params = new Object[] { userName };
		types = new int[] { Types.VARCHAR };
		// The list has one entry per tbl_tr_user row with that name. No match gives an empty list
		// from the handler.
		List<String> userGrouList = (List<String>) jdbcTemplate.query(sql, params,
				types, new RowCallbackHandler() {
					public Object processRow(ResultSet rs) throws SQLException {
						List<String> list =new ArrayList<String>();
						while (rs.next()) {
							// the query only selects user_group
							list.add(rs.getString("user_group"));
						}
						return list;
					}
				});
		return userGrouList;
	}
	/**
	 * 创建用户
	 * 
	 * @param user
	 * @return
	 */
	public int insertUser(User user) {
         Object[] params = new Object[] {user.getUuid(), user.getUserName(), user.getPassword(), user.getCreateTime(), user.getGroup(),
				 user.getLastLogin(), user.getLastAccess(),user.getCustomUserInfo() };
         // The types follow the params order: uuid and password go as CHAR, create_time and
         // last_login as TIMESTAMP, and the rest as VARCHAR. last_access is bound as text here,
         // unlike last_login.
         int[] types = new int[] { Types.CHAR, Types.VARCHAR, Types.CHAR, Types.TIMESTAMP, Types.VARCHAR, Types.TIMESTAMP,Types.VARCHAR,Types.VARCHAR };
         int result = jdbcTemplate.update(INSERT_USER, params,types);
         return result;
	}

	/**
	 * 根据用户组名获取用户组所有信息
	 * 
	 * @param groupName
	 * @return
	 */
	public Group queryGroupInfo(final String groupName) {
		String sql = "";
		Object[] params = null;
		int[] types = null;
		//查询用户组信息
		sql = FIND_GROUP;
		params = new Object[] { groupName };
		types = new int[] { Types.VARCHAR };
		// The handler collects every group with this exact name.
		List<Group> groupList = (List)jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
			public Object processRow(ResultSet rs) throws SQLException {
				List<Group> dataList = new ArrayList<Group>();
				while (rs.next()) {
					Group group = new Group();
					group.setUuid(rs.getString("uuid"));
					group.setGroupName(rs.getString("group_name"));
					group.setCreateTime(rs.getTimestamp("create_time"));
					group.setDescription(rs.getString("description"));
					group.setIsAdmin(rs.getString("is_admin"));
					dataList.add(group);
				}
				return dataList;
			}
		});

		
		// When several groups share the name, the first row returned is used. No match gives null,
		// not an empty Group.
		if (groupList.size() > 0) {
			return groupList.get(0);
		}
		return null;
	}

	/**
	 * 通过group_uuid和user_uuid获取group_user_rlt
	 * 
	 * @param groupUuid
	 * @param userUuid
	 * @return
	 */
	public GroupUserRlt getByGroupIdAndUserId(String groupUuid, String userUuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;

		sql = FIND_GROUPUSERRLT_BY_GRPOUPUUID_AND_USERUUID;
		params = new Object[] { groupUuid, userUuid };
		types = new int[] { Types.CHAR, Types.CHAR };
		GroupUserRlt groupUserRlt = (GroupUserRlt)jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
			public Object processRow(ResultSet rs) throws SQLException {
				GroupUserRlt groupUserRlt = new GroupUserRlt();
				while (rs.next()) {
					groupUserRlt.setGroupUuid(rs.getString("group_uuid"));
					groupUserRlt.setUserUuid(rs.getString("user_uuid"));
					groupUserRlt.setUuid(rs.getString("uuid"));
				}
				// A null uuid means no row was read, so when the group and user are not linked the
				// result is null rather than an empty relation.
				return groupUserRlt.getUuid() == null ? null : groupUserRlt;
			}
		});

	
		return groupUserRlt;
	}

	/**
	 * 插入组用户关系
	 * 
	 * @param gur
	 * @return
	 */
	public int insert(GroupUserRlt gur) {
		String sql = "";
		Object[] params = null;
		int[] types = null;
		sql = INSERT_GROUPUSERRLT;
		params = new Object[] { gur.getUuid(), gur.getGroupUuid(),
				gur.getUserUuid() };
		// All three uuids are bound as CHAR. No check for an existing pair is made here;
		// getByGroupIdAndUserId reports whether one exists.
		types = new int[] { Types.CHAR, Types.CHAR, Types.CHAR };
		int result = jdbcTemplate.update(sql, params, types);
		return result;
	}

	/**
	 * 更新用户信息
	 * 
	 * @param user
	 * @return
	 */
	public int updateUser(User user) {
		String sql = "update tbl_tr_user set user_name = ?,password = ?,user_group = ?,last_access = ?,custom_info = ? where uuid = ?";
        Object[] params = new Object[] {user.getUserName(), user.getPassword(), user.getGroup(), user.getLastAccess(), user.getCustomUserInfo(),user.getUuid() };
        // Sets name, password, group, last_access and custom_info on the row whose uuid matches,
        // and leaves create_time and last_login as stored. A null getter clears its column. The
        // uuid comes last to match the WHERE placeholder.
        int[] types = new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,Types.CHAR };
        int result = jdbcTemplate.update(sql, params,types);
        return result;
	}

	/**
	 * 通过user_uuid获取group_uuid
	 * 
	 * @param userUuid
	 * @return
	 */
	public List<String> getGroupUuidByUserUuid(final String userUuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;

		sql = FIND_GROUPUUID_BY_USERUUID;
		params = new Object[] { userUuid };
		types = new int[] { Types.CHAR };
		List<String> groupUuidList = (List)jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
			// The list is a field of the anonymous handler, but each call builds a new handler and
			// so a new list. A user with no relations gets an empty list.
			List<String> list = new ArrayList<String>();
			public Object processRow(ResultSet rs) throws SQLException {
				while (rs.next()) {
					String groupUuid = rs.getString("group_uuid");
					list.add(groupUuid);
				}
				return list;
			}
		});
	
		return groupUuidList;
	}

	/**
	 * 通过group_uuid和user_uuid删除group_user_rlt
	 * 
	 * @param groupUuid
	 * @param userUuid
	 * @return
	 */
	public int deleteByGroupUuidAndUserUuid(String groupUuid, String userUuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;

		sql = DELETE_GROUPUSERRLT_BY_GROUPUUID_AND_USERUUID;
		params = new Object[] { groupUuid, userUuid };
		types = new int[] { Types.CHAR, Types.CHAR };
		// Removes every relation row for this exact group and user pair; a pair that is not linked
		// deletes nothing.
		int result = jdbcTemplate.update(sql, params, types);
		return result;
	}

	/**
	 * 通过userUuid查询user信息
	 * 
	 * @param userUuid
	 */
	public User queryUserByUuid(final String userUuid) {
		
		String sql = "";
		Object[] params = null;
		int[] types = null;

		sql = FIND_USER_BY_UUID;
		params = new Object[] { userUuid };
		types = new int[] { Types.CHAR };
		// Uses the same mapping as queryUserInfo, so an unknown uuid gives a User with all fields
		// null, not null.
		User user = (User)jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
			public Object processRow(ResultSet rs) throws SQLException {
				User user = new User();
				while (rs.next()) {
					user.setUuid(rs.getString("uuid"));
					user.setUserName(rs.getString("user_name"));
					user.setPassword(rs.getString("password"));
					user.setGroup(rs.getString("user_group"));
					user.setCreateTime(rs.getTimestamp("create_time"));
					user.setLastLogin(rs.getTimestamp("last_login"));
					user.setLastAccess(rs.getString("last_access"));
					user.setCustomUserInfo(rs.getString("custom_info"));
				}
				return user;
			}

		});
	
		return user;
	}

	/**
	 * 通过projectName查询project信息
	 * 
	 * @param projectName
	 * @return
	 */
	public Project queryProjectInfo(final String projectName) {
		String sql = "";
		Object[] params = null;
		int[] types = null;

		//查询项目是否存在
		sql = FIND_PROJECT_BY_PROJECTNAME;
		params = new Object[] { projectName };
		types = new int[] { Types.VARCHAR };
		// An empty Project, not null, comes back when no project with status '0' has this name. If
		// several match, the last row's values remain.
		Project project = (Project)jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
			public Object processRow(ResultSet rs) throws SQLException {
				Project project = new Project();
				while (rs.next()) {
					project.setUuid(rs.getString("uuid"));
					project.setCreatedBy(rs.getString("created_by"));
					project.setCreatedTime(rs.getTimestamp("created_time"));
					project.setDocument(rs.getString("document"));
					project.setLastModifiedBy(rs.getString("last_modified_by"));
					project.setProjectName(rs.getString("project_name"));
					project.setStatus(rs.getString("status"));
				}
				return project;
			}

		});
		return project;
	}

	/**
	 * 更新user
	 * 
	 * @param projectName
	 * @param userName
	 * @return
	 */
	public int updateUserProject(String projectName, String userName) {
		// The project name is written into last_access for every user row with this name, so that
		// column holds a project name, which queryUserInfo reads back through setLastAccess.
		String sql = "update tbl_tr_user set last_access = ? where user_name = ?";
        Object[] params = new Object[] {projectName, userName };
        int[] types = new int[] { Types.VARCHAR, Types.VARCHAR };
        int result = jdbcTemplate.update(sql, params,types);
		return result;
	}

	/**
	 * 查询所有group
	 * @return
	 */
	public List<Group> queryAllUserGroup() {
		String sql = "";

		sql = FIND_ALL_GROUP;
		// No filter is applied, so every group is loaded. The mapping matches queryGroupInfo, and
		// an empty table gives an empty list.
		List<Group> groupList =(List) jdbcTemplate.query(sql, new RowCallbackHandler() {
			public Object processRow(ResultSet rs) throws SQLException {
				List<Group> dataList = new ArrayList<Group>();
				while (rs.next()) {
					Group group = new Group();
					group.setUuid(rs.getString("uuid"));
					group.setGroupName(rs.getString("group_name"));
					group.setCreateTime(rs.getTimestamp("create_time"));
					group.setDescription(rs.getString("description"));
					group.setIsAdmin(rs.getString("is_admin"));
					dataList.add(group);
				}
				return dataList;
			}
		});
		return groupList;
	}
}
