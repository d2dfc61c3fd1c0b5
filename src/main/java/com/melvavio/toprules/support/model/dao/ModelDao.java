/*
 * Reads and writes rule models and their history rows through the inherited jdbcTemplate, using
 * fixed SQL with positional placeholders. Each query method binds its arguments as an Object array
 * with a parallel array of java.sql.Types codes. It then passes an anonymous RowCallbackHandler
 * that walks the ResultSet itself and copies each row's columns onto a new RuleModel or
 * RuleModelHistory. The list that handler returns is cast back to a typed list, and the two
 * single-object lookups take its first element or null. Write methods bind entity getters in
 * column order and return what jdbcTemplate.update returns.
 */
package com.melvavio.toprules.support.model.dao;

import com.melvavio.toprules.core.engine.dao.ToprulesJDBCTemplate;
import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.model.entity.RuleModel;
import com.melvavio.toprules.core.model.entity.RuleModelHistory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class ModelDao extends ToprulesJDBCTemplate {
	
	/**
	 * Joins history rows to a baseline through tbl_tr_baseline_rlt, matching each link's
	 * artifact_his_uuid to a history uuid; only history columns come back (mh.*), newest
	 * last_modified_time first.
	 */
	private static final String FIND_RULE_MODEL_HIS_LIST_BY_BASELINE =""+
	"select mh.*  from tbl_tr_rule_model_his mh, tbl_tr_baseline_rlt br where "+
	" mh.uuid = br.artifact_his_uuid and br.baseline_uuid = ?"+
	"  order by mh.last_modified_time desc ";
	
	/**
	 * Returns every model history row linked to the given baseline; a baseline with no links gives
	 * an empty list, because the handler creates its list before the loop starts.
	 */
	public List<RuleModelHistory> getRuleModelHistoryByBaseline(String baselineUuid){
		String sql = "";
		Object[] params=null;
		int[] types=null;
		sql = FIND_RULE_MODEL_HIS_LIST_BY_BASELINE;
		params = new Object[]{baselineUuid};
		// One CHAR type per placeholder; the params and types arrays must keep the same length and
		// order as the ? marks in the SQL.
		types = new int[]{Types.CHAR};
		@SuppressWarnings("unchecked")
		List<RuleModelHistory> ruleModelHisList = (List<RuleModelHistory>)this.jdbcTemplate.query(sql, params, types, new RowCallbackHandler(){
			// Rows are read by column name, so the SELECT must keep returning these column labels
			// or getString and getTimestamp will fail for the missing one.
			public Object processRow(ResultSet rs) throws SQLException{
				List<RuleModelHistory> dataList=new ArrayList<RuleModelHistory>();
				RuleModelHistory ruleModelHis;
				// The handler advances the ResultSet itself and returns one list holding every
				// row, which is what the caller receives after the cast.
				while(rs.next()){
					ruleModelHis = new RuleModelHistory();
					
					ruleModelHis.setUuid(rs.getString("uuid"));
					ruleModelHis.setCreatedBy(rs.getString("created_by"));
					ruleModelHis.setCreatedTime(rs.getTimestamp("created_time"));
					ruleModelHis.setDocument(rs.getString("document"));
					ruleModelHis.setJarFile(rs.getString("jar_file"));
					ruleModelHis.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleModelHis.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleModelHis.setModelContent(rs.getString("model_content"));
					ruleModelHis.setModelUuid(rs.getString("model_uuid"));
					// The table column is model_name but the entity property is name; history rows
					// also carry model_uuid and version, which the RuleModel mappings further down
					// do not read.
					ruleModelHis.setName(rs.getString("model_name"));
					ruleModelHis.setProjectUuid(rs.getString("project_uuid"));
					ruleModelHis.setStatus(rs.getString("status"));
					ruleModelHis.setVersion(rs.getString("version"));
					
					dataList.add(ruleModelHis);
				}
				return dataList;
			}
		});
		return ruleModelHisList;
	}
	
	/**
	 * Same shape as the baseline query, but the link table is tbl_tr_rule_set_rlt keyed by
	 * rule_set_uuid.
	 */
	private static final String FIND_RULE_MODEL_HIS_LIST_BY_RULESET =""+
	"select mh.*  from tbl_tr_rule_model_his mh, tbl_tr_rule_set_rlt sr where "+
	" mh.uuid = sr.artifact_his_uuid and sr.rule_set_uuid = ?"+
	"  order by mh.last_modified_time desc ";
	
	/**
	 * Returns the model history rows linked to a rule set, newest last modification first; the row
	 * mapping is copied in several handlers, so a column change must be made in each of them.
	 */
	public List<RuleModelHistory> getRuleModelHistoryByRuleSet(String ruleSetUuid){
		String sql = "";
		Object[] params=null;
		int[] types=null;
		sql = FIND_RULE_MODEL_HIS_LIST_BY_RULESET;
		params = new Object[]{ruleSetUuid};
		types = new int[]{Types.CHAR};
		@SuppressWarnings("unchecked")
		List<RuleModelHistory> ruleModelHisList = (List<RuleModelHistory>)this.jdbcTemplate.query(sql, params, types, new RowCallbackHandler(){
			public Object processRow(ResultSet rs) throws SQLException{
				List<RuleModelHistory> dataList=new ArrayList<RuleModelHistory>();
				RuleModelHistory ruleModelHis;
				while(rs.next()){
					ruleModelHis = new RuleModelHistory();
					
					ruleModelHis.setUuid(rs.getString("uuid"));
					ruleModelHis.setCreatedBy(rs.getString("created_by"));
					ruleModelHis.setCreatedTime(rs.getTimestamp("created_time"));
					ruleModelHis.setDocument(rs.getString("document"));
					ruleModelHis.setJarFile(rs.getString("jar_file"));
					ruleModelHis.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleModelHis.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleModelHis.setModelContent(rs.getString("model_content"));
					ruleModelHis.setModelUuid(rs.getString("model_uuid"));
					ruleModelHis.setName(rs.getString("model_name"));
					ruleModelHis.setProjectUuid(rs.getString("project_uuid"));
					ruleModelHis.setStatus(rs.getString("status"));
					ruleModelHis.setVersion(rs.getString("version"));
					
					dataList.add(ruleModelHis);
				}
				return dataList;
			}
		});
		return ruleModelHisList;
	}

	/**
	 * Only rows with status '0' are listed, sorted by name; getProjectModelRefListByProjectUuid
	 * reads the same table without this status filter.
	 */
	private static final String FIND_RULE_MODEL_LIST_BY_PROJECT = "select m.* from tbl_tr_rule_model m"+
	" where m.status = '0' and m.project_uuid = ?"+
	" order by m.model_name asc ";
	
	/**
	 * Returns the project's models whose status is '0', in ascending name order, or an empty list
	 * when none match.
	 */
	public List<RuleModel> getRuleModelList(String projectUuid){
		String sql = "";
		Object[] params=null;
		int[] types=null;
		sql = FIND_RULE_MODEL_LIST_BY_PROJECT;
		params = new Object[]{projectUuid};
		types = new int[]{Types.CHAR};
		@SuppressWarnings("unchecked")
		List<RuleModel> ruleModelList = (List<RuleModel>)this.jdbcTemplate.query(sql, params, types, new RowCallbackHandler(){
			public Object processRow(ResultSet rs) throws SQLException{
				List<RuleModel> dataList=new ArrayList<RuleModel>();
				RuleModel ruleModel;
				while(rs.next()){
					ruleModel = new RuleModel();

					ruleModel.setUuid(rs.getString("uuid"));
					ruleModel.setCreatedBy(rs.getString("created_by"));
					ruleModel.setCreatedTime(rs.getTimestamp("created_time"));
					ruleModel.setDocument(rs.getString("document"));
					ruleModel.setJarFile(rs.getString("jar_file"));
					ruleModel.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleModel.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleModel.setModelContent(rs.getString("model_content"));
					ruleModel.setName(rs.getString("model_name"));
					ruleModel.setProjectUuid(rs.getString("project_uuid"));
					ruleModel.setStatus(rs.getString("status"));
					
					dataList.add(ruleModel);
				}

				return dataList;
			}
		});
		return ruleModelList;
	}

	
	/**
	 * Finds models referenced by a project through tbl_tr_project_model_rlt rather than by the
	 * model's own project_uuid, with no status filter; since m.* is selected, the mapped
	 * project_uuid is the model's own and can differ from the argument.
	 */
	private static final String FIND_PROJECT_MODEL_REF_LIST_BY_PROJECT = "select m.* from tbl_tr_rule_model m, tbl_tr_project_model_rlt r"+
	" where m.uuid = r.model_uuid and "+
	" r.project_uuid = ? order by m.model_name asc ";

	/**
	 * Returns the referenced models in name order; the join has no DISTINCT, so a model linked to
	 * the same project by two link rows appears twice.
	 */
	public List<RuleModel> getProjectModelRefList(String projectUuid){
		String sql = "";
		Object[] params=null;
		int[] types=null;
		sql = FIND_PROJECT_MODEL_REF_LIST_BY_PROJECT;
		params = new Object[]{projectUuid};
		types = new int[]{Types.CHAR};
		@SuppressWarnings("unchecked")
		List<RuleModel> ruleModelList = (List<RuleModel>)this.jdbcTemplate.query(sql, params, types, new RowCallbackHandler(){
			public Object processRow(ResultSet rs) throws SQLException{
				List<RuleModel> dataList=new ArrayList<RuleModel>();
				RuleModel ruleModel;
				while(rs.next()){
					ruleModel = new RuleModel();

					ruleModel.setUuid(rs.getString("uuid"));
					ruleModel.setCreatedBy(rs.getString("created_by"));
					ruleModel.setCreatedTime(rs.getTimestamp("created_time"));
					ruleModel.setDocument(rs.getString("document"));
					ruleModel.setJarFile(rs.getString("jar_file"));
					ruleModel.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleModel.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleModel.setModelContent(rs.getString("model_content"));
					ruleModel.setName(rs.getString("model_name"));
					ruleModel.setProjectUuid(rs.getString("project_uuid"));
					ruleModel.setStatus(rs.getString("status"));
					
					dataList.add(ruleModel);
				}

				return dataList;
			}
		});
		return ruleModelList;
	}
	
	private static final String FIND_RULE_MODEL_BY_PROJECT_AND_NAME = "select m.* from tbl_tr_rule_model m"+
	" where m.status = '0' and m.project_uuid = ? "+
	" and m.model_name = ?"+
	" order by m.model_name asc ";
	
	/**
	 * Looks up one model by project and exact name among rows with status '0'; if more than one
	 * row matches, the first row returned is used, and null means no such row.
	 */
	public RuleModel queryRuleModel(String projectUuid, String name){
		String sql = "";
		Object[] params=null;
		int[] types=null;
		sql = FIND_RULE_MODEL_BY_PROJECT_AND_NAME;
		params = new Object[]{projectUuid, name};
		types = new int[]{Types.CHAR, Types.CHAR};
		@SuppressWarnings("unchecked")
		List<RuleModel> ruleModelList = (List<RuleModel>)this.jdbcTemplate.query(sql, params, types, new RowCallbackHandler(){
			public Object processRow(ResultSet rs) throws SQLException{
				List<RuleModel> dataList=new ArrayList<RuleModel>();
				RuleModel ruleModel;
				while(rs.next()){
					ruleModel = new RuleModel();

					ruleModel.setUuid(rs.getString("uuid"));
					ruleModel.setCreatedBy(rs.getString("created_by"));
					ruleModel.setCreatedTime(rs.getTimestamp("created_time"));
					ruleModel.setDocument(rs.getString("document"));
					ruleModel.setJarFile(rs.getString("jar_file"));
					ruleModel.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleModel.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleModel.setModelContent(rs.getString("model_content"));
					ruleModel.setName(rs.getString("model_name"));
					ruleModel.setProjectUuid(rs.getString("project_uuid"));
					ruleModel.setStatus(rs.getString("status"));
					
					dataList.add(ruleModel);
				}

				return dataList;
			}
		});
		// Guards both a null result from the template and an empty list before taking element 0.
		if(ruleModelList!=null && !ruleModelList.isEmpty()){
			return ruleModelList.get(0);
		}else{
			return null;
		}
	}

	/**
	 * Nine placeholders for nine listed columns; last_modified_by and last_modified_time are not
	 * in the list, so those values on the RuleModel are not written by this insert.
	 */
	private static final String INSERT_RULE_MODEL="insert into tbl_tr_rule_model ( uuid,created_by,created_time,document,jar_file,model_content,model_name,project_uuid,status) "+
	" values(?,?,?,?,?,?,?,?,?)";
	/**
	 * Binds the entity's getters in the listed column order, for example position 3 is
	 * created_time as TIMESTAMP and position 7 is model_name taken from getName.
	 */
	public int insertRuleModel(RuleModel ruleModel){
		Object[] params=new Object[]{ruleModel.getUuid(),ruleModel.getCreatedBy(),ruleModel.getCreatedTime(),ruleModel.getDocument(),ruleModel.getJarFile(),ruleModel.getModelContent(),ruleModel.getName(),ruleModel.getProjectUuid(),ruleModel.getStatus()};
		int[] types={Types.CHAR,Types.VARCHAR,Types.TIMESTAMP,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.CHAR,Types.CHAR};

		int result = this.jdbcTemplate.update(INSERT_RULE_MODEL,params,types);
		return result;
	}
	
	private static final String INSERT_RULE_MODEL_HISTORY="insert into tbl_tr_rule_model_his (uuid,model_uuid,model_name,project_uuid,document,jar_file,model_content,version,created_by,created_time,last_modified_by,last_modified_time,status) "+
	" values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Writes one history row; a null version is replaced with "1.0" on the passed object itself
	 * before binding, so the caller sees that value afterwards.
	 */
	public int insertRuleModelHistory(RuleModelHistory ruleModelHistory){
		if(ruleModelHistory.getVersion()==null){
			ruleModelHistory.setVersion("1.0");
		}
		Object[] params=new Object[]{ruleModelHistory.getUuid(),ruleModelHistory.getModelUuid(),ruleModelHistory.getName(),ruleModelHistory.getProjectUuid(),ruleModelHistory.getDocument(),ruleModelHistory.getJarFile(),ruleModelHistory.getModelContent(),ruleModelHistory.getVersion(),ruleModelHistory.getCreatedBy(),ruleModelHistory.getCreatedTime(),ruleModelHistory.getLastModifiedBy(),ruleModelHistory.getLastModifiedTime(),ruleModelHistory.getStatus()};
		// Thirteen types for thirteen placeholders, with both timestamps (positions 10 and 12) as
		// TIMESTAMP; adding or moving a column means editing the SQL, params and types together.
		int[] types={Types.CHAR,Types.CHAR,Types.VARCHAR,Types.CHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,Types.TIMESTAMP,Types.VARCHAR,Types.TIMESTAMP,Types.CHAR};

		int result = this.jdbcTemplate.update(INSERT_RULE_MODEL_HISTORY,params,types);
		return result;
	}
	
	
	private static final String FIND_PROJECT_MODEL_REF_LIST_BY_PROJECT_ID = "select * from tbl_tr_rule_model"+
	" where project_uuid = ?"+
	" order by model_name asc ";

	/**
	 * Lists every model whose own project_uuid matches, whatever its status, in ascending name
	 * order.
	 */
	public List<RuleModel> getProjectModelRefListByProjectUuid(String projectUuid){
		String sql = "";
		Object[] params=null;
		int[] types=null;
		sql = FIND_PROJECT_MODEL_REF_LIST_BY_PROJECT_ID;
		params = new Object[]{projectUuid};
		types = new int[]{Types.CHAR};
		@SuppressWarnings("unchecked")
		List<RuleModel> ruleModelList = (List<RuleModel>)this.jdbcTemplate.query(sql, params, types, new RowCallbackHandler(){
			public Object processRow(ResultSet rs) throws SQLException{
				List<RuleModel> dataList=new ArrayList<RuleModel>();
				RuleModel ruleModel;
				while(rs.next()){
					ruleModel = new RuleModel();

					ruleModel.setUuid(rs.getString("uuid"));
					ruleModel.setCreatedBy(rs.getString("created_by"));
					ruleModel.setCreatedTime(rs.getTimestamp("created_time"));
					ruleModel.setDocument(rs.getString("document"));
					ruleModel.setJarFile(rs.getString("jar_file"));
					ruleModel.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleModel.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleModel.setModelContent(rs.getString("model_content"));
					ruleModel.setName(rs.getString("model_name"));
					ruleModel.setProjectUuid(rs.getString("project_uuid"));
					ruleModel.setStatus(rs.getString("status"));
					
					dataList.add(ruleModel);
				}

				return dataList;
			}
		});
		return ruleModelList;
	}
	
	/**
	 * Only last_modified_time and model_content change; name, document, jar file and status keep
	 * their stored values.
	 */
	private static final String UPDATE_RULE_MODEL=" update tbl_tr_rule_model set last_modified_time=? , model_content=? where uuid=? ";
	/**
	 * Updates the row matched by uuid; a uuid with no row changes nothing in the table.
	 */
	public int updateRuleModel( RuleModel ruleModel){
		Object[] params= new Object[]{ruleModel.getLastModifiedTime(),ruleModel.getModelContent(),ruleModel.getUuid()};
		int[] types={Types.TIMESTAMP,Types.VARCHAR,Types.CHAR};

		int result = this.jdbcTemplate.update(UPDATE_RULE_MODEL,params,types);
		return result;
	}
	
	/**
	 * Sorts by the history uuid descending, not by time, so the order follows how uuid values
	 * compare rather than when rows were modified.
	 */
	private static final String FIND_RULE_MODEL_HIS_LIST_BY_RULE_MODEL_ID = "select * from tbl_tr_rule_model_his where "+
	" model_uuid = ?  order by uuid desc ";
	
	/**
	 * Returns all history rows for one model uuid, with no status filter, or an empty list when
	 * the model has none.
	 */
	public List<RuleModelHistory> getRuleModelHistoryListByRuleModelUuid(String ruleModelUuid){
		String sql = FIND_RULE_MODEL_HIS_LIST_BY_RULE_MODEL_ID;
		Object[] params=null;
		int[] types=null;
		params = new Object[]{ruleModelUuid};
		types = new int[]{Types.CHAR};
		@SuppressWarnings("unchecked")
		List<RuleModelHistory> ruleModelHisList = (List<RuleModelHistory>)this.jdbcTemplate.query(sql, params, types, new RowCallbackHandler(){
			public Object processRow(ResultSet rs) throws SQLException{
				List<RuleModelHistory> dataList=new ArrayList<RuleModelHistory>();
				RuleModelHistory ruleModelHis;
				while(rs.next()){
					ruleModelHis = new RuleModelHistory();
					
					ruleModelHis.setUuid(rs.getString("uuid"));
					ruleModelHis.setCreatedBy(rs.getString("created_by"));
					ruleModelHis.setCreatedTime(rs.getTimestamp("created_time"));
					ruleModelHis.setDocument(rs.getString("document"));
					ruleModelHis.setJarFile(rs.getString("jar_file"));
					ruleModelHis.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleModelHis.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleModelHis.setModelContent(rs.getString("model_content"));
					ruleModelHis.setModelUuid(rs.getString("model_uuid"));
					ruleModelHis.setName(rs.getString("model_name"));
					ruleModelHis.setProjectUuid(rs.getString("project_uuid"));
					ruleModelHis.setStatus(rs.getString("status"));
					ruleModelHis.setVersion(rs.getString("version"));
					
					dataList.add(ruleModelHis);
				}
				return dataList;
			}
		});
		return ruleModelHisList;
	}
	
	private static final String FIND_RULE_MODEL_BY_UUID = "select m.* from tbl_tr_rule_model m"+
	" where m.status = '0' and m.uuid = ?  order by m.model_name asc ";
	
	/**
	 * Returns the model with this uuid only when its status is '0', otherwise null, so a stored
	 * row with another status reads the same as a missing one.
	 */
	public RuleModel getRuleModelByUuid(String ruleModeUuid){
		String sql = "";
		Object[] params=null;
		int[] types=null;
		sql = FIND_RULE_MODEL_BY_UUID;
		params = new Object[]{ruleModeUuid};
		types = new int[]{Types.CHAR};
		@SuppressWarnings("unchecked")
		List<RuleModel> ruleModelList = (List<RuleModel>)this.jdbcTemplate.query(sql, params, types, new RowCallbackHandler(){
			public Object processRow(ResultSet rs) throws SQLException{
				List<RuleModel> dataList=new ArrayList<RuleModel>();
				RuleModel ruleModel;
				while(rs.next()){
					ruleModel = new RuleModel();

					ruleModel.setUuid(rs.getString("uuid"));
					ruleModel.setCreatedBy(rs.getString("created_by"));
					ruleModel.setCreatedTime(rs.getTimestamp("created_time"));
					ruleModel.setDocument(rs.getString("document"));
					ruleModel.setJarFile(rs.getString("jar_file"));
					ruleModel.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleModel.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleModel.setModelContent(rs.getString("model_content"));
					ruleModel.setName(rs.getString("model_name"));
					ruleModel.setProjectUuid(rs.getString("project_uuid"));
					ruleModel.setStatus(rs.getString("status"));
					
					dataList.add(ruleModel);
				}

				return dataList;
			}
		});
		if(ruleModelList!=null && ruleModelList.size()>0){
			return ruleModelList.get(0);
		}else{
			return null;
		}
	}
}
