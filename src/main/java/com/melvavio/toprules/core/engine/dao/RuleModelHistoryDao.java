/*
 * Fetches one rule model history row from tbl_tr_rule_model_his by its uuid through the inherited
 * jdbcTemplate, copying uuid, model uuid, project uuid and jar file.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.model.entity.RuleModelHistory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * 查询规则模型历史表内容
 * 
 *
 */
public class RuleModelHistoryDao extends ToprulesJDBCTemplate {
	
	//定义查询sql
	private static final String FIND_MODEL_HISTORY = "select uuid, model_uuid, project_uuid, jar_file "
			+ "from tbl_tr_rule_model_his where uuid = ?";
	
	
	/**
	 * The handler fills one RuleModelHistory and returns it even when no row matches, leaving its
	 * fields unset. If several rows match, the last row's values remain.
	 */
	public RuleModelHistory queryRuleModelHistory(String uuid){
		Object[] params = new Object[] { uuid };
		int[] types = new int[] { Types.VARCHAR };
		
		RuleModelHistory ruleModelHistory = (RuleModelHistory) this.jdbcTemplate.query(FIND_MODEL_HISTORY, params, types, new RowCallbackHandler() {

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				
				RuleModelHistory history = new RuleModelHistory();
				
				while (rs.next()) {
					history.setJarFile(rs.getString("jar_file"));
					history.setModelUuid(rs.getString("model_uuid"));
					history.setProjectUuid(rs.getString("project_uuid"));
					history.setUuid(rs.getString("uuid"));
				}
				return history;
			}
		});
		
		return ruleModelHistory;
		
	}
	
	

}
