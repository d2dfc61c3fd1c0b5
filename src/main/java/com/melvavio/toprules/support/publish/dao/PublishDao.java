/*
 * Finds the latest history id of each active rule, rule package, rule model and rule parameter in
 * one project, and writes rows linking history records to a baseline or a rule set. Each of the
 * four getters binds the project uuid as VARCHAR and runs a query sorted newest first. Its row
 * handler then keeps only the first history id it sees for each artifact. Each insert method
 * writes one relation row from an entity's four fields through the inherited jdbcTemplate.
 */
package com.melvavio.toprules.support.publish.dao;

import com.melvavio.toprules.core.engine.dao.ToprulesJDBCTemplate;
import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.project.entity.BaselineRelation;
import com.melvavio.toprules.core.project.entity.RuleSetRelation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishDao extends ToprulesJDBCTemplate{

	// 项目下的规则集合
	private static final String FIND_RULE_HIS_ID_LIST_BY_PROJECT = "" + "select rs.rule_uuid,rs.uuid from ("
			+ "select h.* from tbl_tr_rule_his h,tbl_tr_rule r "
			+ "where r.uuid = h.rule_uuid and r.status = '0' and r.project_uuid = ? "
			+ ") rs order by rs.last_modified_time desc";

	// 项目下的规则包集合
	private static final String FIND_RULE_PACKAGE_HIS_ID_LIST_BY_PROJECT = "" + "select rs.pkg_uuid,rs.uuid from ("
			+ "select h.* from tbl_tr_rule_pkg_his h,tbl_tr_rule_pkg p "
			+ "where p.uuid = h.pkg_uuid and p.status = '0' and p.project_uuid = ? "
			+ ") rs order by rs.last_modified_time desc";

	// 项目下的规则模型集合：包括非共享模型和共享模型
	private static final String FIND_RULE_MODEL_HIS_ID_LIST_BY_PROJECT = "" + "select rs.model_uuid,rs.uuid from ("
			+ "select h.* from tbl_tr_rule_model_his h left join tbl_tr_rule_model m on m.uuid = h.model_uuid "
			+ "left join tbl_tr_project_model_rlt pm on m.uuid = pm.model_uuid "
			+ "where m.status = '0' and (m.project_uuid = ? or pm.project_uuid = ?) "
			+ ") rs order by rs.last_modified_time desc";

	// 项目下的规则参数集合
	private static final String FIND_RULE_PARAM_HIS_ID_LIST_BY_PROJECT = "" + "select rs.param_uuid,rs.uuid from ("
			+ "select h.* from tbl_tr_rule_param_his h,tbl_tr_rule_param p "
			+ "where p.uuid = h.param_uuid and p.status = '0' and p.project_uuid = ? "
			+ ") rs order by rs.last_modified_time desc";
	
	private static final String INSERT_BASELINE_RELATION = "insert into tbl_tr_baseline_rlt (uuid,baseline_uuid,artifact_his_uuid,artifact_type) values(?,?,?,?)";
	
	private static final String INSERT_RULESET_RELATION = "insert into tbl_tr_rule_set_rlt (uuid,rule_set_uuid,artifact_his_uuid,artifact_type) values(?,?,?,?)";
	

	// 获取项目下的规则历史ID列表
	public List<String> getRuleHisIdListByProject(String projectUuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;
		sql = FIND_RULE_HIS_ID_LIST_BY_PROJECT;
		params = new Object[] { projectUuid };
		types = new int[] { Types.VARCHAR };

		// processRow advances the cursor itself, so it consumes the whole result set in one call.
		// The list it builds is what query hands back, hence the cast.
		List<String> idList = (List<String>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<String> dataList = new ArrayList<String>();
				Map<String, String> map = new HashMap<String, String>();
				// Rows arrive newest first, so keeping only the first uuid per rule_uuid gives one
				// latest history per rule. For rows (R1,H3),(R2,H5),(R1,H1) the result is [H3,
				// H5]. A null rule_uuid is a valid HashMap key, so at most one such row is kept.
				while (rs.next()) {
					if (!map.containsKey(rs.getString("rule_uuid"))) {
						dataList.add(rs.getString("uuid"));
						map.put(rs.getString("rule_uuid"), rs.getString("uuid"));
					}
				}
				return dataList;
			}

		});
		return idList;
	}
	
	// 获取项目下的规则包历史ID列表
	public List<String> getRulePackageHisIdListByProject(String projectUuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;
		sql = FIND_RULE_PACKAGE_HIS_ID_LIST_BY_PROJECT;
		params = new Object[] { projectUuid };
		types = new int[] { Types.VARCHAR };
		List<String> idList = (List<String>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<String> dataList = new ArrayList<String>();
				Map<String, String> map = new HashMap<String, String>();
				while (rs.next()) {
					// Same first-seen rule as for rules, keyed by pkg_uuid.
					if (!map.containsKey(rs.getString("pkg_uuid"))) {
						dataList.add(rs.getString("uuid"));
						map.put(rs.getString("pkg_uuid"), rs.getString("uuid"));
					}
				}
				return dataList;
			}

		});
		return idList;
	}
	
	// 获取项目下的规则模型历史ID列表
	public List<String> getRuleModelHisIdListByProject(String projectUuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;
		sql = FIND_RULE_MODEL_HIS_ID_LIST_BY_PROJECT;
		// Two values because the model query checks the project uuid against both the model's own
		// project and the relation table.
		params = new Object[] { projectUuid, projectUuid };
		types = new int[] { Types.VARCHAR, Types.VARCHAR };

		List<String> idList = (List<String>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<String> dataList = new ArrayList<String>();
				Map<String, String> map = new HashMap<String, String>();
				while (rs.next()) {
					// Keying by model_uuid collapses the duplicate rows that the joins can produce
					// for a shared model.
					if (!map.containsKey(rs.getString("model_uuid"))) {
						dataList.add(rs.getString("uuid"));
						map.put(rs.getString("model_uuid"), rs.getString("uuid"));
					}
				}
				return dataList;
			}

		});
		return idList;
	}

	// 获取项目下的规则参数历史ID列表
	public List<String> getRuleParamHisIdListByProject(String projectUuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;
		sql = FIND_RULE_PARAM_HIS_ID_LIST_BY_PROJECT;
		params = new Object[] { projectUuid };
		types = new int[] { Types.VARCHAR };

		List<String> idList = (List<String>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<String> dataList = new ArrayList<String>();
				Map<String, String> map = new HashMap<String, String>();
				while (rs.next()) {
					// Same first-seen rule, keyed by param_uuid.
					if (!map.containsKey(rs.getString("param_uuid"))) {
						dataList.add(rs.getString("uuid"));
						map.put(rs.getString("param_uuid"), rs.getString("uuid"));
					}
				}
				return dataList;
			}

		});
		return idList;
	}
	
	/**
	 * The array order must match the column order in INSERT_BASELINE_RELATION. The result is
	 * whatever jdbcTemplate.update returns.
	 */
	public int insertBaselineRelation(BaselineRelation baselineRlt) {
		Object[] params = { baselineRlt.getUuid(), baselineRlt.getBaselineUuid(),
				baselineRlt.getArtifactHisUuid(), baselineRlt.getArtifactType() };
		int[] types = { Types.VARCHAR, Types.VARCHAR,
				Types.VARCHAR, Types.VARCHAR};
		int result = jdbcTemplate.update(INSERT_BASELINE_RELATION, params, types);

		return result;
	}
	
	/**
	 * Same pattern as the baseline insert, bound to INSERT_RULESET_RELATION.
	 */
	public int insertRuleSetRelation(RuleSetRelation ruleSetRlt) {
		Object[] params = { ruleSetRlt.getUuid(), ruleSetRlt.getRuleSetUuid(),
				ruleSetRlt.getArtifactHisUuid(), ruleSetRlt.getArtifactType() };
		int[] types = { Types.VARCHAR, Types.VARCHAR,
				Types.VARCHAR, Types.VARCHAR};
		int result = jdbcTemplate.update(INSERT_RULESET_RELATION, params, types);

		return result;
	}

}
