/*
 * Reads and writes rule parameter rows and their history rows through the inherited jdbcTemplate,
 * using fixed SQL strings with positional placeholders and explicit JDBC type codes. The two
 * history queries join the history table to a relation table on artifact_his_uuid and return lists
 * ordered newest first. The two current-parameter queries filter by project and status '0'. Each
 * query maps rows by column name into new entities inside an anonymous RowCallbackHandler, and the
 * inserts and the update return the count from jdbcTemplate.update.
 */
package com.melvavio.toprules.support.param.dao;

import com.melvavio.toprules.core.engine.dao.ToprulesJDBCTemplate;
import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.model.entity.RuleParam;
import com.melvavio.toprules.core.model.entity.RuleParamHistory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds no fields of its own; every statement runs through the jdbcTemplate it inherits from
 * ToprulesJDBCTemplate.
 */
public class ParamDao extends ToprulesJDBCTemplate {
	
	/**
	 * Selects only the history rows whose uuid is linked to the given baseline, with the most
	 * recently modified first.
	 */
	private static final String FIND_RULE_PARAM_HIS_LIST_BY_BASELINE = "select ph.* "
            + "from tbl_tr_rule_param_his ph, tbl_tr_baseline_rlt br where "
            + " ph.uuid = br.artifact_his_uuid and br.baseline_uuid = ? "
            + " order by ph.last_modified_time desc ";

	/**
	 * Same shape as the baseline query, but the join goes through the rule-set relation table on
	 * rule_set_uuid.
	 */
	private static final String FIND_RULE_PARAM_HIS_LIST_BY_RULESET = "select ph.* "
			+ " from tbl_tr_rule_param_his ph, tbl_tr_rule_set_rlt sr where "
			+ " ph.uuid = sr.artifact_his_uuid and sr.rule_set_uuid = ? "
			+ " order by ph.last_modified_time desc ";

	/**
	 * Lists 15 columns and 15 placeholders, and that order must match the params and types arrays
	 * in insertRuleParamHistory position by position.
	 */
	private static final String INSERT_RULE_PARAM_HIS = "insert into tbl_tr_rule_param_his (uuid,created_by,created_time,direct,init_value,last_modified_by,last_modified_time,param_name,param_content,param_label,param_type,param_uuid,project_uuid,status,version) "
			+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Lists 13 columns; unlike the history insert it has no param_uuid or version, so the two
	 * parameter arrays differ in length and order near the end.
	 */
	private static final String INSERT_RULE_PARAM = "insert into tbl_tr_rule_param (uuid,created_by,created_time,direct,init_value,last_modified_by,last_modified_time,param_name,param_content,param_label,param_type,project_uuid,status)"
			+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Binds the name first and the project second, and keeps only rows whose status is the literal
	 * '0'.
	 */
	private static final String FIND_RULE_PARAM_LIST_BY_NAME_AND_PROJECTUUID = "select p.* "
			+ " from tbl_tr_rule_param p where "
			+ " p.param_name = ? and p.project_uuid = ? and p.status = '0' ";

	private static final String FIND_RULE_PARAM_LIST_PROJECTUUID = "select p.* from tbl_tr_rule_param p where "
			+ " p.project_uuid = ? and p.status = '0' ";
	
	/**
	 * Changes only last_modified_time and param_content and leaves every other column as it was.
	 */
	private static final String UPDATE_RULE_PARAM_BY_UUID = " update tbl_tr_rule_param set last_modified_time=? ,param_content=? where uuid=?  ";

	
	/**
	 * Returns the history records attached to one baseline, built by the row handler below; a
	 * baseline with no links yields an empty list.
	 */
	public List<RuleParamHistory> getRuleParamHistoryByBaseline(
			String baselineUuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;

		sql = FIND_RULE_PARAM_HIS_LIST_BY_BASELINE;
		
		params = new Object[] { baselineUuid };
		// The single baseline uuid is bound as CHAR to match its placeholder.
		types = new int[] { Types.CHAR };

		List<RuleParamHistory> ruleParamHisList = (List<RuleParamHistory>) jdbcTemplate
				.query(sql, params, types, new RowCallbackHandler() {
					@Override
					public Object processRow(ResultSet rs) throws SQLException {
						// A new list is built for each call, so a query that matches nothing
						// returns an empty list rather than null.
						List<RuleParamHistory> dataList = new ArrayList<RuleParamHistory>();

						// processRow advances the ResultSet itself and maps every remaining row in
						// this one call.
						while (rs.next()) {
							RuleParamHistory ruleParamHis = new RuleParamHistory();
							// Columns are read by name, so the column order produced by ph.* does
							// not affect the mapping.
							ruleParamHis.setUuid(rs.getString("uuid"));
							ruleParamHis.setCreatedBy(rs.getString("created_by"));
							ruleParamHis.setCreatedTime(rs.getTimestamp("created_time"));
							ruleParamHis.setDirect(rs.getString("direct"));
							ruleParamHis.setInitValue(rs.getString("init_value"));
							ruleParamHis.setLastModifiedBy(rs.getString("last_modified_by"));
							ruleParamHis.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
							ruleParamHis.setName(rs.getString("param_name"));
							ruleParamHis.setParamContent(rs.getString("param_content"));
							ruleParamHis.setParamLabel(rs.getString("param_label"));
							ruleParamHis.setParamType(rs.getString("param_type"));
							// History rows also carry param_uuid and version, which the RuleParam
							// mappings further down do not read.
							ruleParamHis.setParamUuid(rs.getString("param_uuid"));
							ruleParamHis.setProjectUuid(rs.getString("project_uuid"));
							ruleParamHis.setStatus(rs.getString("status"));
							ruleParamHis.setVersion(rs.getString("version"));
							dataList.add(ruleParamHis);
						}
						return dataList;
					}
				});

		return ruleParamHisList;
	}
	
	/**
	 * Returns the history records linked to one rule set, newest first, using the same column
	 * mapping as the baseline lookup.
	 */
	public List<RuleParamHistory> getRuleParamHistoryByRuleSet(
			String ruleSetUuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;

		sql = FIND_RULE_PARAM_HIS_LIST_BY_RULESET;
		
		params = new Object[] { ruleSetUuid };
		types = new int[] { Types.CHAR };

		List<RuleParamHistory> ruleParamHisList = (List<RuleParamHistory>) jdbcTemplate
				.query(sql, params, types, new RowCallbackHandler() {
					@Override
					public Object processRow(ResultSet rs) throws SQLException {
						List<RuleParamHistory> dataList = new ArrayList<RuleParamHistory>();

						while (rs.next()) {
							RuleParamHistory ruleParamHis = new RuleParamHistory();
							ruleParamHis.setUuid(rs.getString("uuid"));
							ruleParamHis.setCreatedBy(rs.getString("created_by"));
							ruleParamHis.setCreatedTime(rs.getTimestamp("created_time"));
							ruleParamHis.setDirect(rs.getString("direct"));
							ruleParamHis.setInitValue(rs.getString("init_value"));
							ruleParamHis.setLastModifiedBy(rs.getString("last_modified_by"));
							ruleParamHis.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
							ruleParamHis.setName(rs.getString("param_name"));
							ruleParamHis.setParamContent(rs.getString("param_content"));
							ruleParamHis.setParamLabel(rs.getString("param_label"));
							ruleParamHis.setParamType(rs.getString("param_type"));
							ruleParamHis.setParamUuid(rs.getString("param_uuid"));
							ruleParamHis.setProjectUuid(rs.getString("project_uuid"));
							ruleParamHis.setStatus(rs.getString("status"));
							ruleParamHis.setVersion(rs.getString("version"));
							dataList.add(ruleParamHis);
						}
						return dataList;
					}
				});

		return ruleParamHisList;
	}
	
	/**
	 * Writes one history row, taking all 15 values from the entity's getters in the column order
	 * of INSERT_RULE_PARAM_HIS.
	 */
	public int insertRuleParamHistory(RuleParamHistory ruleParamHis) {
		Object[] params = new Object[] { 
				ruleParamHis.getUuid(), 
				ruleParamHis.getCreatedBy(),
				ruleParamHis.getCreatedTime(),				
				ruleParamHis.getDirect(), 
				ruleParamHis.getInitValue(),
				ruleParamHis.getLastModifiedBy(),
				ruleParamHis.getLastModifiedTime(),
				ruleParamHis.getName(),
				ruleParamHis.getParamContent(),
				ruleParamHis.getParamLabel(),
				ruleParamHis.getParamType(),
				ruleParamHis.getParamUuid(),
				ruleParamHis.getProjectUuid(),
				ruleParamHis.getStatus(),
				ruleParamHis.getVersion()
				};
		// Each code types the value at the same index in params, for example index 2 is
		// created_time as TIMESTAMP and index 12 is project_uuid as CHAR.
		int[] types = new int[] { 
				Types.CHAR,
				Types.VARCHAR, 
				Types.TIMESTAMP,				
				Types.CHAR, 
				Types.VARCHAR,
				Types.VARCHAR,
				Types.TIMESTAMP,
				Types.VARCHAR,
				Types.VARCHAR,
				Types.VARCHAR,
				Types.VARCHAR,
				Types.VARCHAR,
				Types.CHAR,
				Types.CHAR,
				Types.VARCHAR};

		// The returned count is what jdbcTemplate.update reports for the insert and is passed back
		// unchanged.
		int result = jdbcTemplate.update(INSERT_RULE_PARAM_HIS, params, types);			
		return result;
	}
	
	/**
	 * Writes one current parameter row from 13 getters; param_uuid and version are not part of
	 * this insert.
	 */
	public int insertRuleParam(RuleParam sourceParam) {
		Object[] params = new Object[] { 
				sourceParam.getUuid(), 
				sourceParam.getCreatedBy(),
				sourceParam.getCreatedTime(),				
				sourceParam.getDirect(), 
				sourceParam.getInitValue(),
				sourceParam.getLastModifiedBy(),
				sourceParam.getLastModifiedTime(),
				sourceParam.getName(),
				sourceParam.getParamContent(),
				sourceParam.getParamLabel(),
				sourceParam.getParamType(),
				sourceParam.getProjectUuid(),
				sourceParam.getStatus()
				};
		// This array is also 13 long; index 11 is project_uuid and index 12 is status, both as
		// CHAR.
		int[] types = new int[] { 
				Types.CHAR,
				Types.VARCHAR, 
				Types.TIMESTAMP,				
				Types.CHAR, 
				Types.VARCHAR,
				Types.VARCHAR,
				Types.TIMESTAMP,
				Types.VARCHAR,
				Types.VARCHAR,
				Types.VARCHAR,
				Types.VARCHAR,
				Types.CHAR,
				Types.CHAR
				};

		int result = jdbcTemplate.update(INSERT_RULE_PARAM, params, types);			
		return result;
	}
	
	/**
	 * Finds current parameters with a given name in one project, limited to status '0', so the
	 * list can hold more than one match or none.
	 */
	public List<RuleParam> getRuleParamListByName(String paramName, String projectUuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;

		sql = FIND_RULE_PARAM_LIST_BY_NAME_AND_PROJECTUUID;
		
		params = new Object[] { paramName, projectUuid };
		// Both the name and the project uuid are bound as CHAR, in the same order as the
		// placeholders.
		types = new int[] { Types.CHAR, Types.CHAR };

		List<RuleParam> ruleParamList = (List<RuleParam>) jdbcTemplate
				.query(sql, params, types, new RowCallbackHandler() {
					@Override
					public Object processRow(ResultSet rs) throws SQLException {
						List<RuleParam> dataList = new ArrayList<RuleParam>();

						// The mapping copies the 13 columns that the current table has and leaves
						// param_uuid and version unset on RuleParam.
						while (rs.next()) {
							RuleParam ruleParam = new RuleParam();
							ruleParam.setUuid(rs.getString("uuid"));
							ruleParam.setCreatedBy(rs.getString("created_by"));
							ruleParam.setCreatedTime(rs.getTimestamp("created_time"));
							ruleParam.setDirect(rs.getString("direct"));
							ruleParam.setInitValue(rs.getString("init_value"));
							ruleParam.setLastModifiedBy(rs.getString("last_modified_by"));
							ruleParam.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
							ruleParam.setName(rs.getString("param_name"));
							ruleParam.setParamContent(rs.getString("param_content"));
							ruleParam.setParamLabel(rs.getString("param_label"));
							ruleParam.setParamType(rs.getString("param_type"));
							ruleParam.setProjectUuid(rs.getString("project_uuid"));
							ruleParam.setStatus(rs.getString("status"));
							dataList.add(ruleParam);
						}
						return dataList;
					}
				});

		return ruleParamList;
	}

	/**
	 * Returns every status '0' parameter of one project, mapped the same way as the name lookup
	 * and in no explicit order, since the SQL has no ORDER BY.
	 */
	public List<RuleParam> getRuleParamListByProjectUuid(String projectUuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;

		sql = FIND_RULE_PARAM_LIST_PROJECTUUID;
		
		params = new Object[] { projectUuid };
		types = new int[] { Types.CHAR };

		List<RuleParam> ruleParamList = (List<RuleParam>) jdbcTemplate
				.query(sql, params, types, new RowCallbackHandler() {
					@Override
					public Object processRow(ResultSet rs) throws SQLException {
						// An empty project produces an empty list here, not null.
						List<RuleParam> dataList = new ArrayList<RuleParam>();

						while (rs.next()) {
							RuleParam ruleParam = new RuleParam();
							ruleParam.setUuid(rs.getString("uuid"));
							ruleParam.setCreatedBy(rs.getString("created_by"));
							ruleParam.setCreatedTime(rs.getTimestamp("created_time"));
							ruleParam.setDirect(rs.getString("direct"));
							ruleParam.setInitValue(rs.getString("init_value"));
							ruleParam.setLastModifiedBy(rs.getString("last_modified_by"));
							ruleParam.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
							ruleParam.setName(rs.getString("param_name"));
							ruleParam.setParamContent(rs.getString("param_content"));
							ruleParam.setParamLabel(rs.getString("param_label"));
							ruleParam.setParamType(rs.getString("param_type"));
							ruleParam.setProjectUuid(rs.getString("project_uuid"));
							ruleParam.setStatus(rs.getString("status"));
							dataList.add(ruleParam);
						}
						return dataList;
					}
				});

		return ruleParamList;
	}

	/**
	 * Updates content and modification time for the row with the entity's uuid; a uuid that
	 * matches no row gives a count of 0.
	 */
	public int updateRuleParam(RuleParam ruleParam) {
		Object[] params = new Object[] {
				ruleParam.getLastModifiedTime(),
				ruleParam.getParamContent(), 
				ruleParam.getUuid()
				};
		// The types follow the placeholder order of UPDATE_RULE_PARAM_BY_UUID: the time, then the
		// content, then the uuid in the WHERE clause.
		int[] types = new int[] { 
				Types.TIMESTAMP,
				Types.VARCHAR, 
				Types.CHAR
				};

		int result = jdbcTemplate.update(UPDATE_RULE_PARAM_BY_UUID, params, types);			
		return result;
	}



}
