/*
 * Writes rule execution log rows into tbl_tr_rule_exe_log and reads back execution counts per
 * project and version from the same table. Both methods pass SQL, positional parameters and a
 * matching array of java.sql.Types codes to the inherited jdbcTemplate.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.engine.entity.RuleExeLog;
import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class RuleExeLogDao  extends ToprulesJDBCTemplate implements Serializable{

	//新增规则执行日志
	private static final String INSERT_RULEEXELOG = "insert into tbl_tr_rule_exe_log"
			+ "(uuid,project_uuid,version,request_type,request_time,"
			+ "response_time,execution_time,rule_detail,business_no) values(?,?,?,?,?,?,?,?,?)";
	//查询所有规则规则执行次数
	private static final String FIND_RULE_EXE_LOG_BY_NAME = "select t.project_uuid,t.version,"
			+ "count(t.uuid) ruleset_count from tbl_tr_rule_exe_log t "
			+ "where t.project_uuid = ? and t.version like ? group by t.project_uuid,t.version ";
	
	
	/**
	 * Inserts one log row and returns the update count from jdbcTemplate. The nine values are
	 * bound in the same order as the column list of INSERT_RULEEXELOG.
	 */
	public int insertRuleExeLog(RuleExeLog reLog) {
		Object[] params = { reLog.getUuid(), reLog.getProjectUuid(), reLog.getVersion(), reLog.getRequestType(), 
				reLog.getRequestTime(), reLog.getResponseTime(), reLog.getExecutionTime(), reLog.getRuleDetail(), reLog.getBusinessNo() };
		// Each type code pairs with the parameter at the same index: request type is bound as
		// CHAR, the two times as TIMESTAMP and execution time as DECIMAL. Reordering one array
		// without the other binds values to the wrong columns.
		int[] types = { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.CHAR, 
				Types.TIMESTAMP, Types.TIMESTAMP, Types.DECIMAL, Types.VARCHAR, Types.VARCHAR};
		int result = this.jdbcTemplate.update(INSERT_RULEEXELOG, params, types);
		return result;
	}
	
	/**
	 * Counts log rows per project and version, keeping versions whose text contains ruleSetName
	 * anywhere. For "abc" the pattern is "%abc%", so version "v1-abc-2" matches. A null
	 * ruleSetName becomes the text "%null%".
	 */
	public List<RuleExeLog> getRuleExeLog(String projectUuid, String ruleSetName) {
		String sql = "";
		Object[] params = null;
		int[] types = null;
		
		sql = FIND_RULE_EXE_LOG_BY_NAME;
		params = new Object[] {projectUuid,"%"+ruleSetName+"%"};
		types = new int[] { Types.VARCHAR, Types.VARCHAR };

		@SuppressWarnings("unchecked")
		List<RuleExeLog> resultList = (List<RuleExeLog>) this.jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				// Only project_uuid, version and the ruleset_count alias are read, so the returned
				// entities carry no other fields. No matching rows gives an empty list.
				List<RuleExeLog> dataList = new ArrayList<RuleExeLog>();
				while (rs.next()) {
					RuleExeLog ruleExeLog = new RuleExeLog();
					ruleExeLog.setProjectUuid(rs.getString("project_uuid"));
					ruleExeLog.setVersion(rs.getString("version"));
					ruleExeLog.setRuleSetCount(rs.getLong("ruleset_count"));
					dataList.add(ruleExeLog);
				}
				return dataList;
			}
		});
		return resultList;
	}
	
}
