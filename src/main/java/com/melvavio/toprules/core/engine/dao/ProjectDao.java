/*
 * Reads and writes tbl_tr_project rows through the inherited jdbcTemplate. All three queries
 * filter on status '0', and createProjectInfo inserts with status "0", so a new project is visible
 * to them; updateProjectStatus can set another status that hides the project from every getter
 * here. Each query maps rows with an anonymous RowCallbackHandler that copies the same eight
 * columns into a Project, and the single-project getters return the first match or null.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.project.entity.Project;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ClassName:ProjectDao <br/> 
 * Reason: 查询所有项目，通过项目UUID查询项目 <br/> 
 */ 
public class ProjectDao extends ToprulesJDBCTemplate{
	private static final String FIND_PROJECT_BY_ID = "select * from tbl_tr_project where uuid = ? and status = '0'";
	
	/**
	 * There is no ORDER BY, so if names repeat, the row getProjectInfo returns depends on the
	 * database.
	 */
	private static final String FIND_PROJECT_BY_NAME = "select * from tbl_tr_project where project_name = ? and status = '0'";
	
	private static final String FIND_PROJECT_LIST =  "select * from tbl_tr_project where status = '0' order by project_name";
	
	/**
	 * The eight placeholders are bound by position from the params array in createProjectInfo, so
	 * any change to the column order must be mirrored in both params and types there.
	 */
	private static final String CREATE_PROJECT_BY_NAME = "insert into tbl_tr_project (uuid,created_by,created_time,document,last_modified_by,last_modified_time,project_name,status) values(?,?,?,?,?,?,?,?)";
	
	/**
	 * status is the first placeholder and uuid the second, matching the params order in
	 * updateProjectStatus.
	 */
	private static final String UPDATE_PROJECT_STATUS_BY_UUID =" update tbl_tr_project set status=? where uuid=? ";

	public Project getProjectInfo(String projectName) {
		Object[] params = new Object[] { projectName};
		int[] types = new int[] { Types.VARCHAR };
		List<Project> projectList = (List<Project>) jdbcTemplate.query(FIND_PROJECT_BY_NAME, params, types, new RowCallbackHandler() {
			
			public Object processRow(ResultSet rs) throws SQLException {
				// The same eight-column mapping appears in all three handlers, so a new column
				// must be added to each of them.
				List<Project> dataList = new ArrayList<Project>();
				while (rs.next()) {
				       Project project = new Project();
				       project.setProjectName(rs.getString("project_name"));
				       project.setDocument(rs.getString("document"));
				       project.setCreatedBy(rs.getString("created_by"));
				       project.setCreatedTime(rs.getTimestamp("created_time"));
				       project.setLastModifiedBy(rs.getString("last_modified_by"));
				       project.setLastmodifiedTime(rs.getTimestamp("last_modified_time"));
				       project.setStatus(rs.getString("status"));
				       project.setUuid(rs.getString("uuid"));
				       dataList.add(project);
				}
				return dataList;
			}

		});
		if (projectList != null && !projectList.isEmpty()) {
			return projectList.get(0);
		}
		return null;
	}
	
	public List<Project> getProjectList(){
		// The params and types arrays are empty because FIND_PROJECT_LIST has no placeholders.
		Object[] params = new Object[] {};
		int[] types = new int[] {};
		List<Project> projectList = (List<Project>) jdbcTemplate.query(FIND_PROJECT_LIST, params, types, new RowCallbackHandler() {
			
			public Object processRow(ResultSet rs) throws SQLException {
				List<Project> dataList = new ArrayList<Project>();
				while (rs.next()) {
				       Project project = new Project();
				       project.setProjectName(rs.getString("project_name"));
				       project.setDocument(rs.getString("document"));
				       project.setCreatedBy(rs.getString("created_by"));
				       project.setCreatedTime(rs.getTimestamp("created_time"));
				       project.setLastModifiedBy(rs.getString("last_modified_by"));
				       project.setLastmodifiedTime(rs.getTimestamp("last_modified_time"));
				       project.setStatus(rs.getString("status"));
				       project.setUuid(rs.getString("uuid"));
				       dataList.add(project);
				}
				return dataList;
			}
		});
		return projectList;
	}

	
	public Project getProjectByUuid(String uuid){
		Object[] params = new Object[] { uuid};
		// The uuid is bound as CHAR here, whereas the name lookup binds VARCHAR.
		int[] types = new int[] { Types.CHAR };
		List<Project> projectList = (List<Project>) jdbcTemplate.query(FIND_PROJECT_BY_ID, params, types, new RowCallbackHandler() {
			
			public Object processRow(ResultSet rs) throws SQLException {
				List<Project> dataList = new ArrayList<Project>();
				while (rs.next()) {
				       Project project = new Project();
				       project.setProjectName(rs.getString("project_name"));
				       project.setDocument(rs.getString("document"));
				       project.setCreatedBy(rs.getString("created_by"));
				       project.setCreatedTime(rs.getTimestamp("created_time"));
				       project.setLastModifiedBy(rs.getString("last_modified_by"));
				       project.setLastmodifiedTime(rs.getTimestamp("last_modified_time"));
				       project.setStatus(rs.getString("status"));
				       project.setUuid(rs.getString("uuid"));
				       dataList.add(project);
				}
				return dataList;
			}

		});
		if (projectList != null && !projectList.isEmpty()) {
			return projectList.get(0);
		}
		return null;
	}
	
	/**
	 * Builds a Project with a generated uuid, "tradmin" as creator and last modifier, the current
	 * time for both timestamps and status "0", then inserts it. document is never set here, so
	 * that column gets whatever getDocument() returns on a fresh Project. Returns the count from
	 * jdbcTemplate.update.
	 */
	public int createProjectInfo(String projectName){
		Project project=new Project();
		project.setUuid(UuidHelper.generate());
		project.setProjectName(projectName);
		project.setCreatedBy("tradmin");
		// Two separate new Date() calls are made, so the created and last-modified times can
		// differ by a few milliseconds.
		project.setCreatedTime(new Date());
		project.setLastModifiedBy("tradmin");
		project.setLastmodifiedTime(new Date());
		project.setStatus("0");
		Object[] params = new Object[] { project.getUuid(), project.getCreatedBy(),project.getCreatedTime(),project.getDocument(),project.getLastModifiedBy(),project.getLastmodifiedTime(),project.getProjectName(),project.getStatus()};
		int[] types = new int[] { Types.CHAR,Types.VARCHAR,Types.TIMESTAMP,Types.VARCHAR,Types.VARCHAR,Types.TIMESTAMP,Types.VARCHAR,Types.CHAR };
		int result = jdbcTemplate.update(CREATE_PROJECT_BY_NAME ,params,types);
		return result;
			
	}

	
	/**
	 * Only getStatus() and getUuid() are read from the argument; setting a status other than '0'
	 * makes the project invisible to the three getters above.
	 */
	public int updateProjectStatus(Project project){
		Object[] params = new Object[] {project.getStatus(),project.getUuid()};
		int[] types = new int[] {Types.CHAR, Types.CHAR };
		int result = jdbcTemplate.update(UPDATE_PROJECT_STATUS_BY_UUID,params,types);
		return result;
	}
}
