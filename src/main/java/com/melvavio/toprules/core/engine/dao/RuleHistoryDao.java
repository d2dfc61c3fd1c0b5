/*
 * Loads rule history rows from tbl_tr_rule_his into RuleHistory entities. Rows can be selected by
 * history uuid, by project uuid, or by baseline uuid through the link table tbl_tr_baseline_rlt.
 * Each of the three methods binds one VARCHAR parameter and passes an anonymous RowCallbackHandler
 * to the inherited jdbcTemplate. That handler walks the whole ResultSet and returns a list. The
 * three handlers copy the same twenty-six columns the same way, so a column added to the select
 * lists has to be mapped in all three.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询历史规则
 *
 */
public class RuleHistoryDao extends ToprulesJDBCTemplate {
	//查询历史规则
	private static final String FIND_RULE_HIS = "select uuid, version, rule_uuid,rule_name,project_uuid,pkg_uuid," 
			+ "document,type,user_group,effect_date,expired_date,content,drl_content," 
			+ "text_content,locked_by,meta_attribute,rule_index,created_by,created_time,"
			+ "last_modified_by,last_modified_time,status,rule_enable,salience,rule_audit,auditDocument from tbl_tr_rule_his "
			+ "where uuid = ?";
	//根据项目Uuid查询所有历史规则
	private static final String FIND_RULE_HIS_BY_PROJECTUUID = "select uuid, version, rule_uuid,rule_name,project_uuid,pkg_uuid," 
			+ "document,type,user_group,effect_date,expired_date,content,drl_content,text_content," 
			+ "locked_by,meta_attribute,rule_index,created_by,created_time,"
			+ "last_modified_by,last_modified_time,status,rule_enable,salience,rule_audit,auditDocument " 
			+ "from tbl_tr_rule_his where project_uuid = ?";
	//根据基线uuid查询历史规则
	private static final String FIND_RULE_HIS_BY_BASELINEID = "select a.* from tbl_tr_rule_his a,tbl_tr_baseline_rlt b "
			+ "where a.uuid = b.artifact_his_uuid and b.baseline_uuid = ?";
	
	/**
	 * 查询历史规则
	 *
	 */
	public List<RuleHistory> getRuleHistory(String ruleHisUuid) {
		// The uuid names a single history entry, but the result is still a list. When no row
		// matches, the handler returns an empty list.
		Object[] params = new Object[] { ruleHisUuid };
		int[] types = new int[] { Types.VARCHAR };
		// The cast is unchecked because query hands back the handler's Object. It only holds while
		// processRow returns a List of RuleHistory.
		@SuppressWarnings("unchecked")
		List<RuleHistory> ruleHistoryList = (List<RuleHistory>) this.jdbcTemplate.query(FIND_RULE_HIS, params, types, new RowCallbackHandler() {
			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<RuleHistory> dataList = new ArrayList<RuleHistory>();
				// The handler advances the cursor itself with rs.next() and gathers every matching
				// row into one list.
				while (rs.next()) {
					RuleHistory ruleHistory = new RuleHistory();
					ruleHistory.setUuid(rs.getString("uuid"));
					ruleHistory.setVersion(rs.getString("version"));
					ruleHistory.setRuleUuid(rs.getString("rule_uuid"));
					ruleHistory.setRuleName(rs.getString("rule_name"));
					ruleHistory.setProjectUuid(rs.getString("project_uuid"));
					ruleHistory.setPkgUuid(rs.getString("pkg_uuid"));
					ruleHistory.setDocument(rs.getString("document"));
					ruleHistory.setType(rs.getString("type"));
					ruleHistory.setUserGroup(rs.getString("user_group"));
					// Date columns are read with getTimestamp, so the time of day is kept. A SQL
					// NULL gives a null field.
					ruleHistory.setEffectDate(rs.getTimestamp("effect_date"));
					ruleHistory.setExpiredDate(rs.getTimestamp("expired_date"));
					ruleHistory.setContent(rs.getString("content"));
					ruleHistory.setDrlContent(rs.getString("drl_content"));
					ruleHistory.setTextContent(rs.getString("text_content"));
					ruleHistory.setLockedBy(rs.getString("locked_by"));
					ruleHistory.setMetaAttribute(rs.getString("meta_attribute"));
					ruleHistory.setRuleIndex(rs.getString("rule_index"));
					ruleHistory.setCreatedBy(rs.getString("created_by"));
					ruleHistory.setCreatedTime(rs.getTimestamp("created_time"));
					ruleHistory.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleHistory.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleHistory.setStatus(rs.getString("status"));
					// The rule_enable and rule_audit columns go into setEnable and setAudit, whose
					// names drop the rule_ prefix.
					ruleHistory.setEnable(rs.getString("rule_enable"));
					ruleHistory.setSalience(rs.getString("salience"));
					ruleHistory.setAudit(rs.getString("rule_audit"));
					// JDBC column label lookup ignores case, so "auditdocument" reads the
					// auditDocument column named in the select list.
					ruleHistory.setAuditDocument(rs.getString("auditdocument"));
					dataList.add(ruleHistory);
				}
				return dataList;
			}
		});
		
		return ruleHistoryList;
	}
	
	/**
	 * 根据项目Uuid查询所有历史规则
	 *
	 */
	public List<RuleHistory> getRuleHistoryByprojectUuid(String projectUuid) {
		// Returns every history row for the project, covering all versions of all rules. The SQL
		// has no ORDER BY, so row order is whatever the database returns.
		Object[] params = new Object[] {projectUuid};
		int[] types = new int[] {Types.VARCHAR};
		
		@SuppressWarnings("unchecked")
		List<RuleHistory> ruleHistoryList = (List<RuleHistory>) this.jdbcTemplate.query(FIND_RULE_HIS_BY_PROJECTUUID, params, types, new RowCallbackHandler() {
			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<RuleHistory> dataList = new ArrayList<RuleHistory>();
				// The column-to-field mapping is the same as in getRuleHistory. Keep the two in
				// step when columns change.
				while (rs.next()) {
					RuleHistory ruleHistory = new RuleHistory();
					ruleHistory.setUuid(rs.getString("uuid"));
					ruleHistory.setVersion(rs.getString("version"));
					ruleHistory.setRuleUuid(rs.getString("rule_uuid"));
					ruleHistory.setRuleName(rs.getString("rule_name"));
					ruleHistory.setProjectUuid(rs.getString("project_uuid"));
					ruleHistory.setPkgUuid(rs.getString("pkg_uuid"));
					ruleHistory.setDocument(rs.getString("document"));
					ruleHistory.setType(rs.getString("type"));
					ruleHistory.setUserGroup(rs.getString("user_group"));
					ruleHistory.setEffectDate(rs.getTimestamp("effect_date"));
					ruleHistory.setExpiredDate(rs.getTimestamp("expired_date"));
					ruleHistory.setContent(rs.getString("content"));
					ruleHistory.setDrlContent(rs.getString("drl_content"));
					ruleHistory.setTextContent(rs.getString("text_content"));
					ruleHistory.setLockedBy(rs.getString("locked_by"));
					ruleHistory.setMetaAttribute(rs.getString("meta_attribute"));
					ruleHistory.setRuleIndex(rs.getString("rule_index"));
					ruleHistory.setCreatedBy(rs.getString("created_by"));
					ruleHistory.setCreatedTime(rs.getTimestamp("created_time"));
					ruleHistory.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleHistory.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleHistory.setStatus(rs.getString("status"));
					ruleHistory.setEnable(rs.getString("rule_enable"));
					ruleHistory.setSalience(rs.getString("salience"));
					ruleHistory.setAudit(rs.getString("rule_audit"));
					ruleHistory.setAuditDocument(rs.getString("auditdocument"));
					dataList.add(ruleHistory);
				}
				return dataList;
			}
		});
		
		return ruleHistoryList;
	}
	
	/**
	 * 根据基线uuid查询历史规则
	 *
	 */
	public List<RuleHistory> getRuleHistoryByBaselineId(String baselineUuid) {
		// Joins history rows to tbl_tr_baseline_rlt on artifact_his_uuid, so only history entries
		// linked to the given baseline come back. A history row linked twice to the same baseline
		// appears twice in the list.
		Object[] params = new Object[] {baselineUuid};
		int[] types = new int[] {Types.VARCHAR};
		
		@SuppressWarnings("unchecked")
		List<RuleHistory> ruleHistoryList = (List<RuleHistory>) this.jdbcTemplate.query(FIND_RULE_HIS_BY_BASELINEID, params, types, new RowCallbackHandler() {
			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<RuleHistory> dataList = new ArrayList<RuleHistory>();
				// An unknown baseline, or a baseline with no linked history rows, gives an empty
				// list.
				while (rs.next()) {
					RuleHistory ruleHistory = new RuleHistory();
					ruleHistory.setUuid(rs.getString("uuid"));
					ruleHistory.setVersion(rs.getString("version"));
					ruleHistory.setRuleUuid(rs.getString("rule_uuid"));
					ruleHistory.setRuleName(rs.getString("rule_name"));
					ruleHistory.setProjectUuid(rs.getString("project_uuid"));
					ruleHistory.setPkgUuid(rs.getString("pkg_uuid"));
					ruleHistory.setDocument(rs.getString("document"));
					ruleHistory.setType(rs.getString("type"));
					ruleHistory.setUserGroup(rs.getString("user_group"));
					ruleHistory.setEffectDate(rs.getTimestamp("effect_date"));
					ruleHistory.setExpiredDate(rs.getTimestamp("expired_date"));
					ruleHistory.setContent(rs.getString("content"));
					ruleHistory.setDrlContent(rs.getString("drl_content"));
					ruleHistory.setTextContent(rs.getString("text_content"));
					ruleHistory.setLockedBy(rs.getString("locked_by"));
					ruleHistory.setMetaAttribute(rs.getString("meta_attribute"));
					ruleHistory.setRuleIndex(rs.getString("rule_index"));
					ruleHistory.setCreatedBy(rs.getString("created_by"));
					ruleHistory.setCreatedTime(rs.getTimestamp("created_time"));
					ruleHistory.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleHistory.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleHistory.setStatus(rs.getString("status"));
					ruleHistory.setEnable(rs.getString("rule_enable"));
					ruleHistory.setSalience(rs.getString("salience"));
					ruleHistory.setAudit(rs.getString("rule_audit"));
					ruleHistory.setAuditDocument(rs.getString("auditdocument"));
					dataList.add(ruleHistory);
				}
				return dataList;
			}
		});
		
		return ruleHistoryList;
	}
	
}
