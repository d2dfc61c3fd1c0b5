/*
 * Reads and writes rows of tbl_tr_baseline through the inherited jdbcTemplate, binding typed
 * positional parameters and mapping rows with an anonymous RowCallbackHandler. Each handler
 * receives the whole ResultSet, walks it with rs.next() and copies the same seven columns into new
 * Baseline objects, which it returns as a list. The single-baseline getters keep only the first
 * element of that list, which is the most recently created baseline for the ordered queries, and
 * return null when nothing matches. The list getters return the handler's list as is, and
 * insertBaseline returns the count from jdbcTemplate.update.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.project.entity.Baseline;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own beyond the static SQL strings, and all database access goes through
 * the inherited jdbcTemplate.
 */
public class BaselineDao extends ToprulesJDBCTemplate {

	/**
	 * 指定版本的基线
	 */
	private static final String FIND_PUBLISH_BASELINE_VERSION = "select uuid, baseline_name, project_uuid, drl_set, effect_date, version, status "
			+ " from tbl_tr_baseline where  project_uuid = ? and status = '0' "
			+ " and version = ? order by created_time desc ";
	/**
	 * 已发布的基线版本
	 */
	private static final String FIND_PUBLISH_BASELINE_EFFECT = "select uuid, baseline_name, project_uuid, drl_set, effect_date, version, status " 
												+ " from tbl_tr_baseline where  project_uuid = ? and status = '0' order by created_time desc ";
	/**
	 * 根据基线名称获取基线
	 */
	private static final String FIND_BASELINE_BY_NAME = "select uuid, baseline_name, project_uuid, drl_set, effect_date, version, status "
			                                          + " from tbl_tr_baseline where  project_uuid = ? and baseline_name = ? and status = '0' order by created_time desc ";
	
	/**
	 * 根据规则集名称获取基线
	 */
	private static final String FIND_BASELINE_BY_RULESETNAME = "select b.uuid, b.baseline_name, b.project_uuid, b.drl_set, b.effect_date, b.version, b.status " 
														+ " from tbl_tr_baseline b, tbl_tr_rule_set s where  b.uuid = s.baseline_uuid"
														+ " and b.project_uuid = ? and s.set_name = ? and b.status = '0' order by b.created_time desc,s.published_time desc ";
	
	/**
	 * 根据基线UUID获得基线数据
	 */
	private static final String FIND_PUBLISH_BASELINE_UUID =  "select uuid, baseline_name, project_uuid, drl_set, effect_date, version, status "
			+ " from tbl_tr_baseline where  uuid = ? ";
	
	/**
	 * The nine placeholders are bound by position to the params and types arrays in
	 * insertBaseline; drl_set and effect_date are not in the column list, so this statement never
	 * writes them.
	 */
	private static final String INSERT_BASELINE = "insert into tbl_tr_baseline(uuid,baseline_name,project_uuid,version,created_by,created_time,last_modified_by,last_modified_time,status) values(?,?,?,?,?,?,?,?,?)";
	
	/**
	 * 有项目名称获取基线信息
	 */
	private static final String FIND_BASELINE_BY_PROJECT_NAME = "select b.* from tbl_tr_project t ,tbl_tr_baseline b where t.uuid=b.project_uuid and t.project_name= ? order by b.created_time"; 
	
	
	/**
	 * 有项目uuid获取基线信息
	 */
	private static final String FIND_BASELINE_BY_PROJECT_UUID = "select * from tbl_tr_baseline where project_uuid= ? "; 
	
	
	/**
	 * Finds a status '0' baseline of a project: with a version it matches that version, and with a
	 * null version it takes the newest status '0' baseline of any version. In both cases the
	 * newest created row wins, so two rows for version "1.0" created on different days yield the
	 * later one.
	 */
	public Baseline getBaselineByVersion(String projectUuid, String version) {
		String sql = "";
		Object[] params = null;
		int[] types = null;
		// The null check chooses the SQL and its params/types arrays together, so the placeholder
		// count and the array lengths agree: two for the version query, one otherwise.
		if (version != null) {
			sql = FIND_PUBLISH_BASELINE_VERSION;
			params = new Object[] { projectUuid, version };
			types = new int[] { Types.VARCHAR, Types.VARCHAR };
		} else {
			sql = FIND_PUBLISH_BASELINE_EFFECT;
			params = new Object[] { projectUuid };
			types = new int[] { Types.VARCHAR };
		}
		// The result is cast unchecked to List<Baseline> and holds whatever processRow returned.
		List<Baseline> baselineList = (List<Baseline>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler#
			 * processRow(java.sql.ResultSet)
			 */
			public Object processRow(ResultSet rs) throws SQLException {
				// This is the same seven-column mapping as every other handler in this class, so a
				// column added to the SELECT lists must be set in each copy to reach Baseline.
				List<Baseline> dataList = new ArrayList<Baseline>();
				while (rs.next()) {
					Baseline baseline = new Baseline();
					baseline.setDrlSet(rs.getString("drl_set"));
					baseline.setEffectDate(rs.getTimestamp("effect_date"));
					baseline.setName(rs.getString("baseline_name"));
					baseline.setProjectUuid(rs.getString("project_uuid"));
					baseline.setStatus(rs.getString("status"));
					baseline.setVersion(rs.getString("version"));
					baseline.setUuid(rs.getString("uuid"));
					dataList.add(baseline);
				}
				return dataList;
			}

		});
		// Rows arrive ordered by created_time desc, so index 0 is the newest, and an empty list
		// becomes null for the caller.
		if (baselineList != null && !baselineList.isEmpty()) {
			return baselineList.get(0);
		}
		return null;
	}

	/**
	 * 根据基线UUID获得基线
	 * @param uuid
	 */
	public Baseline getBaseline(String uuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;
		// Looks up by uuid alone with no status '0' filter, so a baseline of any status can be
		// returned; there is no ORDER BY, so with several matches the first row the database
		// returns is kept.
		sql = FIND_PUBLISH_BASELINE_UUID;
		params = new Object[] { uuid};
		types = new int[] { Types.VARCHAR };
		List<Baseline> baselineList = (List<Baseline>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler#
			 * processRow(java.sql.ResultSet)
			 */
			public Object processRow(ResultSet rs) throws SQLException {
				List<Baseline> dataList = new ArrayList<Baseline>();
				while (rs.next()) {
					Baseline baseline = new Baseline();
					baseline.setDrlSet(rs.getString("drl_set"));
					baseline.setEffectDate(rs.getTimestamp("effect_date"));
					baseline.setName(rs.getString("baseline_name"));
					baseline.setProjectUuid(rs.getString("project_uuid"));
					baseline.setStatus(rs.getString("status"));
					baseline.setVersion(rs.getString("version"));
					baseline.setUuid(rs.getString("uuid"));
					dataList.add(baseline);
				}
				return dataList;
			}

		});
		if (baselineList != null && !baselineList.isEmpty()) {
			return baselineList.get(0);
		}
		return null;
	}
	
	
	/**
	 * 根据规则集名称获取基线
	 * @return Baseline
	 */
	public Baseline getBaselineByRuleSetName(String projectUuid, String ruleSetName) {
		String sql = "";
		Object[] params = null;
		int[] types = null;
		// The join keeps only baselines that have a rule set named ruleSetName; sorting by
		// baseline created_time desc and then rule set published_time desc makes the result the
		// newest status '0' baseline containing that set.
		sql = FIND_BASELINE_BY_RULESETNAME;
		params = new Object[] { projectUuid,ruleSetName };
		types = new int[] { Types.VARCHAR,Types.VARCHAR };
		List<Baseline> baselineList = (List<Baseline>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler#
			 * processRow(java.sql.ResultSet)
			 */
			public Object processRow(ResultSet rs) throws SQLException {
				List<Baseline> dataList = new ArrayList<Baseline>();
				while (rs.next()) {
					Baseline baseline = new Baseline();
					baseline.setDrlSet(rs.getString("drl_set"));
					baseline.setEffectDate(rs.getTimestamp("effect_date"));
					baseline.setName(rs.getString("baseline_name"));
					baseline.setProjectUuid(rs.getString("project_uuid"));
					baseline.setStatus(rs.getString("status"));
					baseline.setVersion(rs.getString("version"));
					baseline.setUuid(rs.getString("uuid"));
					dataList.add(baseline);
				}
				return dataList;
			}

		});
		if (baselineList != null && !baselineList.isEmpty()) {
			return baselineList.get(0);
		}
		return null;
	}
	

	/**
	 * 根据基线名称获取基线
	 * @param baselineName
	 * @param projectUuid
	 */
	public Baseline getBaselineByName(String baselineName, String projectUuid) {
		String sql = "";
		Object[] params = null;
		int[] types = null;
		sql = FIND_BASELINE_BY_NAME;
		// projectUuid is bound first even though it is the method's second argument, because the
		// SQL tests project_uuid before baseline_name; swapping them would search with the values
		// reversed.
		params = new Object[] { projectUuid, baselineName };
		types = new int[] { Types.VARCHAR, Types.VARCHAR };
		List<Baseline> baselineList = (List<Baseline>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler#
			 * processRow(java.sql.ResultSet)
			 */
			public Object processRow(ResultSet rs) throws SQLException {
				List<Baseline> dataList = new ArrayList<Baseline>();
				while (rs.next()) {
					Baseline baseline = new Baseline();
					baseline.setDrlSet(rs.getString("drl_set"));
					baseline.setEffectDate(rs.getTimestamp("effect_date"));
					baseline.setName(rs.getString("baseline_name"));
					baseline.setProjectUuid(rs.getString("project_uuid"));
					baseline.setStatus(rs.getString("status"));
					baseline.setVersion(rs.getString("version"));
					baseline.setUuid(rs.getString("uuid"));
					dataList.add(baseline);
				}
				return dataList;
			}

		});
		if (baselineList != null && !baselineList.isEmpty()) {
			return baselineList.get(0);
		}
		return null;
	}
	

	/**
	 * Inserts one baseline row built from the entity's getters and returns the count from
	 * jdbcTemplate.update; the caller must set uuid and the audit fields, because nothing here
	 * generates them.
	 */
	public int insertBaseline(Baseline baseline){
		Object[] params = new Object[] { baseline.getUuid(), baseline.getName(), 
				baseline.getProjectUuid(), baseline.getVersion(),  baseline.getCreatedBy(),
				baseline.getCreatedTime(), baseline.getLastModifiedBy(), baseline.getLastModifiedTime(),baseline.getStatus()};
        // Types match params one-to-one: uuid, project uuid, version and status are bound as CHAR,
        // the name and user fields as VARCHAR, and the two times as TIMESTAMP.
        int[] types =new int[] { Types.CHAR, Types.VARCHAR, Types.CHAR, Types.CHAR, Types.VARCHAR,Types.TIMESTAMP, Types.VARCHAR, Types.TIMESTAMP,Types.CHAR};
		int result = jdbcTemplate.update(INSERT_BASELINE ,params,types);
		return result;
	}
	
	
	/**
	 * Returns every baseline of the project with this name, of any status, oldest first because
	 * the join sorts by b.created_time ascending; an unknown name gives the handler no rows to
	 * map.
	 */
	public List<Baseline> getBaselineByProjectName(String ProjectName){
		String sql = "";
		Object[] params = null;
		int[] types = null;
		sql = FIND_BASELINE_BY_PROJECT_NAME;
		params = new Object[] { ProjectName };
		types = new int[] { Types.VARCHAR };
		// select b.* returns all baseline columns, but only the seven read below are copied into
		// each Baseline.
		List<Baseline> baselineList = (List<Baseline>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler#
			 * processRow(java.sql.ResultSet)
			 */
			public Object processRow(ResultSet rs) throws SQLException {
				List<Baseline> dataList = new ArrayList<Baseline>();
				while (rs.next()) {
					Baseline baseline = new Baseline();
					baseline.setDrlSet(rs.getString("drl_set"));
					baseline.setEffectDate(rs.getTimestamp("effect_date"));
					baseline.setName(rs.getString("baseline_name"));
					baseline.setProjectUuid(rs.getString("project_uuid"));
					baseline.setStatus(rs.getString("status"));
					baseline.setVersion(rs.getString("version"));
					baseline.setUuid(rs.getString("uuid"));
					dataList.add(baseline);
				}
				return dataList;
			}

		});
		return baselineList;
	}
	
	
	/**
	 * Returns all baselines of a project regardless of status; the SQL has no ORDER BY, so the
	 * list order is whatever the database returns.
	 */
	public List<Baseline> getBaselineByProjectUuid(String projectUuid){
	    
	    Object[] params = null;
	    int[] types = null;
	    
	    String sql = FIND_BASELINE_BY_PROJECT_UUID;
	    params = new Object[]{projectUuid};
	    types =  new int[]{Types.VARCHAR};
	    
	    List<Baseline> baselineList = (List<Baseline>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {

                @Override
                public Object processRow(ResultSet rs) throws SQLException {
                    List<Baseline> dataList = new ArrayList<Baseline>();
                    while (rs.next()) {
                        Baseline baseline = new Baseline();
                        baseline.setDrlSet(rs.getString("drl_set"));
                        baseline.setEffectDate(rs.getTimestamp("effect_date"));
                        baseline.setName(rs.getString("baseline_name"));
                        baseline.setProjectUuid(rs.getString("project_uuid"));
                        baseline.setStatus(rs.getString("status"));
                        baseline.setVersion(rs.getString("version"));
                        baseline.setUuid(rs.getString("uuid"));
                        dataList.add(baseline);
                    }
                    return dataList;
                }
        });
	   return baselineList;
	}
	
	
}
