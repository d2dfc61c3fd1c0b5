/*
 * Reads rule parameter history from tbl_tr_rule_param_his, either one row by uuid or all rows for
 * a project, and maps them onto RuleParamHistory. The two uuid lookups differ when nothing
 * matches: getRuleParamHistory returns null, while queryRuleParamHistory returns an entity with
 * unset fields. The project lookup copies more columns than either uuid lookup.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.model.entity.RuleParamHistory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据uuid获取规则参数
 *
 */
public class RuleParamHistoryDao extends ToprulesJDBCTemplate {
	//定义sql
	private static final String FIND_RULE_BY_ID_AND_VERSION = "select * from tbl_tr_rule_param_his "
			+ "where uuid = ?";
	/**
	 * Selects only the three columns that queryRuleParamHistory reads.
	 */
	private static final String FIND_RULEPARAM_HISTORY = "select uuid, param_name, direct "
			+ "from tbl_tr_rule_param_his where uuid = ?";
	/**
	 * Selects every column because getRuleParamHistoryByProUuid maps eight of them.
	 */
	private static final String FIND_RULEPARAM_HISTORY_BY_PROUUID = "select * from tbl_tr_rule_param_his where project_uuid = ?";
	
	
	
	/**
	 * 查询规则参数
	 *
	 */
	public RuleParamHistory getRuleParamHistory(String uuid) {
		// The query is select *, yet only param_name, direct and uuid are copied. Fields such as
		// project_uuid and param_type stay unset.
		Object[] params = new Object[] {uuid};
		int[] types = new int[] {Types.VARCHAR};
		
		@SuppressWarnings("unchecked")
		List<RuleParamHistory> historyList = (List<RuleParamHistory>) this.jdbcTemplate.query(FIND_RULE_BY_ID_AND_VERSION, params, types, new RowCallbackHandler() {
			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<RuleParamHistory> dataList = new ArrayList<RuleParamHistory>();
				while (rs.next()) {
					RuleParamHistory ruleParamHistory = new RuleParamHistory();
					ruleParamHistory.setName(rs.getString("param_name"));
					ruleParamHistory.setDirect(rs.getString("direct"));
					ruleParamHistory.setUuid(rs.getString("uuid"));
					dataList.add(ruleParamHistory);
				}
				return dataList;
			}
		});
		
		// Returns null when no row matches. If several rows share the uuid, the first one returned
		// is kept.
		if(historyList != null && !historyList.isEmpty()) {
			return historyList.get(0);
		} else {
			return null;
		}
	}
		
	/**
	 * The handler never returns null. With no match the entity comes back with unset fields, and
	 * with several matches each row overwrites the previous one, so the last row wins.
	 */
	public RuleParamHistory queryRuleParamHistory(String uuid){
		
		Object[] params = new Object[] { uuid };
		int[] types = new int[] { Types.VARCHAR };
		
		RuleParamHistory ruleParamHistory = (RuleParamHistory) this.jdbcTemplate.query(FIND_RULEPARAM_HISTORY, params, types, new RowCallbackHandler() {

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				
				RuleParamHistory history = new RuleParamHistory();
				
				while (rs.next()) {
					history.setName(rs.getString("param_name"));
					history.setDirect(rs.getString("direct"));
					history.setUuid(rs.getString("uuid"));
				}
				return history;
			}
		});
		
		return ruleParamHistory;
		
	}
	
	/**
	 * 根据项目uuid查询规则参数历史
	 *
	 */
	public List<RuleParamHistory> getRuleParamHistoryByProUuid(String projectUuid) {
		// Maps eight columns per row, including enable_flag, param_label, param_type, project_uuid
		// and param_uuid, which the uuid lookups leave empty. An unknown project gives an empty
		// list.
		Object[] params = new Object[] {projectUuid};
		int[] types = new int[] {Types.VARCHAR};
		
		@SuppressWarnings("unchecked")
		List<RuleParamHistory> ruleParamHistoryList = (List<RuleParamHistory>) this.jdbcTemplate.query(FIND_RULEPARAM_HISTORY_BY_PROUUID, params, types, new RowCallbackHandler() {
			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<RuleParamHistory> list = new ArrayList<RuleParamHistory>();
				
				// A new entity is created for each row, so each project parameter history becomes
				// its own list entry.
				while (rs.next()) {
					RuleParamHistory history = new RuleParamHistory();
					history.setName(rs.getString("param_name"));
					history.setDirect(rs.getString("direct"));
					history.setUuid(rs.getString("uuid"));
					history.setEnableFlag(rs.getString("enable_flag"));
					history.setParamLabel(rs.getString("param_label"));
					history.setParamType(rs.getString("param_type"));
					history.setProjectUuid(rs.getString("project_uuid"));
					history.setParamUuid(rs.getString("param_uuid"));
					list.add(history);
				}
				
				return list;
			}
		});
		
		return ruleParamHistoryList;
	}
}
