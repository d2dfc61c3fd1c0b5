/*
 * Reads and writes live rules in tbl_tr_rule and their version rows in tbl_tr_rule_his through the
 * jdbcTemplate inherited from ToprulesJDBCTemplate. Each query binds positional placeholders from
 * a params array, paired by index with an array of java.sql.Types codes. It passes an anonymous
 * RowCallbackHandler that walks the whole ResultSet itself and returns one list, which the method
 * casts to its element type. Queries on the live table keep only rows with status '0'. The version
 * queries select through a baseline or rule set link table and return the newest version first.
 * The insert methods write every column of one entity in a fixed order, and removeByUuid deletes a
 * live row outright.
 */
package com.melvavio.toprules.support.browse.dao;

import com.melvavio.toprules.core.browse.entity.Rule;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.engine.dao.ToprulesJDBCTemplate;
import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuleDao extends ToprulesJDBCTemplate{
	/**
	 * Both version queries join the history table to a link table on artifact_his_uuid, so a
	 * history row appears once per matching link row. They sort by last_modified_time descending,
	 * putting the newest version first, and neither filters on status.
	 */
	private static final String FIND_RULE_HIS_LIST_BY_BASELINE = "select rh.* from tbl_tr_rule_his rh, tbl_tr_baseline_rlt br where rh.uuid = br.artifact_his_uuid and br.baseline_uuid = ? order by rh.last_modified_time desc ";
	private static final String FIND_RULE_HIS_LIST_BY_RULESET = "select rh.* from tbl_tr_rule_his rh, tbl_tr_rule_set_rlt sr where rh.uuid = sr.artifact_his_uuid and sr.rule_set_uuid = ? order by rh.last_modified_time desc ";
	/**
	 * All four queries on tbl_tr_rule keep only rows whose status is the text '0'. The project and
	 * package queries end with a trailing space and no ORDER BY, so callers can append more
	 * conditions and their own ordering.
	 */
	private static final String FIND_RULE_LIST_BY_PROJECT = "select r.* from tbl_tr_rule r where r.project_uuid = ? and r.status = '0' ";
	private static final String FIND_RULE_LIST_BY_PROJECT_RULEPKG = "select r.* from tbl_tr_rule r where r.project_uuid = ? and r.pkg_uuid = ? and r.status = '0' ";
	/**
	 * A rule counts as being in the project's default package when pkg_uuid is SQL NULL or holds
	 * the literal text 'null', so both forms of an absent package are matched.
	 */
	private static final String FIND_RULE_LIST_BY_DEFAULT_RULEPKG = "select r.* from tbl_tr_rule r where r.project_uuid = ? and (r.pkg_uuid is null or r.pkg_uuid = 'null') and r.status = '0' ";
	private static final String FIND_RULE_BY_UUID = "select r.* from tbl_tr_rule r where r.uuid = ? and r.status = '0' ";
	private static final String INSERT_RULE = "insert into tbl_tr_rule(uuid,rule_name,project_uuid,pkg_uuid,document,type,user_group,effect_date,expired_date,content,drl_content,text_content,locked_by,meta_attribute,rule_index,created_by,created_time,last_modified_by,last_modified_time,status,rule_enable,salience) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String INSERT_RULE_HISTORY = "insert into tbl_tr_rule_his(uuid,rule_uuid,rule_name,project_uuid,pkg_uuid,document,type,user_group,version,effect_date,expired_date,content,drl_content,text_content,locked_by,meta_attribute,rule_index,created_by,created_time,last_modified_by,last_modified_time,status,rule_enable,salience) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	/**
	 * Deletes by uuid without checking status, so it also removes rows that FIND_RULE_BY_UUID
	 * would not return.
	 */
	private static final String REMOVE_RULE_BY_UUID = "delete from tbl_tr_rule where uuid = ? ";
	/**
	 * 根据规则集版本uuid获取规则版本记录
	 * @param baselineUuid
	 * @return
	 */
	public List<RuleHistory> getRuleHistoryByBaseline(String baselineUuid){
		List<RuleHistory> ruleHisList = null;
		String sql = "";
		Object[] params = null;
		int[] types = null;
		sql = FIND_RULE_HIS_LIST_BY_BASELINE;
		params = new Object[] {baselineUuid};
		// The single placeholder is bound as CHAR; params and types are matched by position.
		types = new int[] {Types.CHAR};
		ruleHisList = (List<RuleHistory>) this.jdbcTemplate.query(sql,params,types,new RowCallbackHandler(){

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				// The handler loops over the result set itself, building one RuleHistory per row;
				// with no matching rows processRow returns an empty list.
				List<RuleHistory> dataList = new ArrayList<RuleHistory>();
				while(rs.next()){
					RuleHistory ruleHis = new RuleHistory();
					ruleHis.setUuid(rs.getString("uuid"));
					ruleHis.setContent(rs.getString("content"));
					// Unlike the Rule mappers further down, history rows also carry version and
					// rule_uuid, the link back to the live rule.
					ruleHis.setVersion(rs.getString("version"));
					ruleHis.setUserGroup(rs.getString("user_group"));
					ruleHis.setType(rs.getString("type"));
					ruleHis.setTextContent(rs.getString("text_content"));
					ruleHis.setStatus(rs.getString("status"));
					ruleHis.setSalience(rs.getString("salience"));
					ruleHis.setRuleUuid(rs.getString("rule_uuid"));
					ruleHis.setRuleName(rs.getString("rule_name"));
					ruleHis.setRuleIndex(rs.getString("rule_index"));
					ruleHis.setProjectUuid(rs.getString("project_uuid"));
					ruleHis.setPkgUuid(rs.getString("pkg_uuid"));
					ruleHis.setMetaAttribute(rs.getString("meta_attribute"));
					ruleHis.setLockedBy(rs.getString("locked_by"));
					// Time columns are read with getTimestamp, so a NULL column leaves the field
					// null.
					ruleHis.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleHis.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleHis.setExpiredDate(rs.getTimestamp("expired_date"));
					ruleHis.setEnable(rs.getString("rule_enable"));
					ruleHis.setEffectDate(rs.getTimestamp("effect_date"));
					ruleHis.setDrlContent(rs.getString("drl_content"));
					ruleHis.setDocument(rs.getString("document"));
					ruleHis.setCreatedTime(rs.getTimestamp("created_time"));
					ruleHis.setCreatedBy(rs.getString("created_by"));
					dataList.add(ruleHis);
				}
				return dataList;
			}
			
		});
		return ruleHisList;
	}
	/**
	 * 由规则集uuid获取所属的规则的版本记录
	 * @param ruleSetUuid
	 * @return
	 */
	public List<RuleHistory> getRuleHistoryByRuleSet(String ruleSetUuid){
		List<RuleHistory> ruleHisList = null;
		String sql = "";
		Object[] params = null;
		int[] types = null;
		sql = FIND_RULE_HIS_LIST_BY_RULESET;
		params = new Object[] {ruleSetUuid};
		types = new int[] {Types.CHAR};
		// Same mapping as getRuleHistoryByBaseline; only the link table and the bound rule set
		// uuid differ, so a column change must be made in both handlers.
		ruleHisList = (List<RuleHistory>) this.jdbcTemplate.query(sql,params,types,new RowCallbackHandler(){

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<RuleHistory> dataList = new ArrayList<RuleHistory>();
				while(rs.next()){
					RuleHistory ruleHis = new RuleHistory();
					ruleHis.setUuid(rs.getString("uuid"));
					ruleHis.setContent(rs.getString("content"));
					ruleHis.setVersion(rs.getString("version"));
					ruleHis.setUserGroup(rs.getString("user_group"));
					ruleHis.setType(rs.getString("type"));
					ruleHis.setTextContent(rs.getString("text_content"));
					ruleHis.setStatus(rs.getString("status"));
					ruleHis.setSalience(rs.getString("salience"));
					ruleHis.setRuleUuid(rs.getString("rule_uuid"));
					ruleHis.setRuleName(rs.getString("rule_name"));
					ruleHis.setRuleIndex(rs.getString("rule_index"));
					ruleHis.setProjectUuid(rs.getString("project_uuid"));
					ruleHis.setPkgUuid(rs.getString("pkg_uuid"));
					ruleHis.setMetaAttribute(rs.getString("meta_attribute"));
					ruleHis.setLockedBy(rs.getString("locked_by"));
					ruleHis.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					ruleHis.setLastModifiedBy(rs.getString("last_modified_by"));
					ruleHis.setExpiredDate(rs.getTimestamp("expired_date"));
					ruleHis.setEnable(rs.getString("rule_enable"));
					ruleHis.setEffectDate(rs.getTimestamp("effect_date"));
					ruleHis.setDrlContent(rs.getString("drl_content"));
					ruleHis.setDocument(rs.getString("document"));
					ruleHis.setCreatedTime(rs.getTimestamp("created_time"));
					ruleHis.setCreatedBy(rs.getString("created_by"));
					dataList.add(ruleHis);
				}
				return dataList;
			}
			
		});
		return ruleHisList;
	}
	/**
	 * 根据所属规则包查询该规则包内所有规则和业务规则的列表
	 * @param projectUuid
	 * @param rulePkgUuid
	 * @param ruleTypes
	 * @return
	 */
	public List<Rule> getRuleByRulePkg(String projectUuid, String rulePkgUuid, String[] ruleTypes){
		List<Rule> ruleList = null;
		String sql = "";
		// The clause starts with one type placeholder, and each loop below adds one per further
		// entry, starting at index 1 because the first is already present. Example: ruleTypes
		// {"a","b","c"} yields " r.type = ?  or r.type = ?  or r.type = ? ".
		String ruleTypeSql = " r.type = ? ";
		Object[] params = null;
		int[] types = null;
		// Only a null package selects the project-wide query; an empty string takes the package
		// branch and is bound as pkg_uuid = ''.
		if(rulePkgUuid == null){
			sql = FIND_RULE_LIST_BY_PROJECT;
			for(int i=1;i<ruleTypes.length;i++){
				ruleTypeSql += " or r.type = ? ";
			}
			// The OR list is wrapped in parentheses because AND binds tighter than OR. Without
			// them, the project and status conditions would constrain only the first type.
			sql += "and ( " + ruleTypeSql + ") " +
					"order by r.rule_name desc ";
			params = new Object[]{projectUuid};
			types = new int[]{Types.CHAR};
		}else{
			sql = FIND_RULE_LIST_BY_PROJECT_RULEPKG;
			for(int i=1;i<ruleTypes.length;i++){
				ruleTypeSql += " or r.type = ? ";
			}
			sql += " and ( " + ruleTypeSql + " ) " +
					"order by r.rule_name desc ";
			params = new Object[]{projectUuid, rulePkgUuid};
			// Example with a package and ruleTypes {"a","b"}: params are {projectUuid,
			// rulePkgUuid} here. After the copies below they become {projectUuid, rulePkgUuid,
			// "a", "b"}, with types {CHAR, VARCHAR, CHAR, CHAR}.
			types = new int[]{Types.CHAR, Types.VARCHAR};
		}
		// the rule types are bound after the project/package parameters
		Object[] allParams = new Object[params.length + ruleTypes.length];
		System.arraycopy(params, 0, allParams, 0, params.length);
		System.arraycopy(ruleTypes, 0, allParams, params.length, ruleTypes.length);
		int[] allTypes = new int[types.length + ruleTypes.length];
		System.arraycopy(types, 0, allTypes, 0, types.length);
		// Every rule type placeholder is bound as CHAR; only the leading project and package slots
		// keep their own codes.
		Arrays.fill(allTypes, types.length, allTypes.length, Types.CHAR);
		ruleList = (List<Rule>) this.jdbcTemplate.query(sql,allParams,allTypes,new RowCallbackHandler(){

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				// This mapping skips version and rule_uuid, which INSERT_RULE never writes to
				// tbl_tr_rule.
				List<Rule> dataList = new ArrayList<Rule>();
				while(rs.next()){
					Rule rule = new Rule();
					rule.setUuid(rs.getString("uuid"));
					rule.setContent(rs.getString("content"));
					rule.setUserGroup(rs.getString("user_group"));
					rule.setType(rs.getString("type"));
					rule.setTextContent(rs.getString("text_content"));
					rule.setStatus(rs.getString("status"));
					rule.setSalience(rs.getString("salience"));
					rule.setRuleName(rs.getString("rule_name"));
					rule.setRuleIndex(rs.getString("rule_index"));
					rule.setProjectUuid(rs.getString("project_uuid"));
					rule.setPkgUuid(rs.getString("pkg_uuid"));
					rule.setMetaAttribute(rs.getString("meta_attribute"));
					rule.setLockedBy(rs.getString("locked_by"));
					rule.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					rule.setLastModifiedBy(rs.getString("last_modified_by"));
					rule.setExpiredDate(rs.getTimestamp("expired_date"));
					rule.setEnable(rs.getString("rule_enable"));
					rule.setEffectDate(rs.getTimestamp("effect_date"));
					rule.setDrlContent(rs.getString("drl_content"));
					rule.setDocument(rs.getString("document"));
					rule.setCreatedTime(rs.getTimestamp("created_time"));
					rule.setCreatedBy(rs.getString("created_by"));
					dataList.add(rule);
				}
				return dataList;
			}
			
		});
		return ruleList;
	}
	
	/**
	 * 根据所属规则包查询该规则包内所有常量和全局变量规则的列表
	 * 由projectUuid和rulePkgUuid决定查询的方式
	 * @param projectUuid
	 * @param rulePkgUuid
	 * @param ruleName
	 * @return
	 */
	public List<Rule> getRuleByRulePkg(String projectUuid, String rulePkgUuid, String ruleName){
		List<Rule> ruleList = null;
		String sql = "";
		Object[] params = null;
		int[] types = null;
		// This package query is the starting point; the branches below either append to it or swap
		// in the default-package query. Null and empty string are treated alike for both ruleName
		// and rulePkgUuid.
		sql = FIND_RULE_LIST_BY_PROJECT_RULEPKG;
		if(ruleName == null || ruleName.equals("")){
			if(rulePkgUuid == null || rulePkgUuid.equals("")){
				//查询project级别的常量和全局变量
				sql = FIND_RULE_LIST_BY_DEFAULT_RULEPKG;
				// This case alone adds no ORDER BY, so its rows come back in whatever order the
				// database returns them.
				params = new Object[]{projectUuid};
				types = new int[]{Types.CHAR};
			}else{
				sql += " order by r.rule_name desc ";
				params = new Object[]{projectUuid, rulePkgUuid};
				types = new int[]{Types.CHAR, Types.VARCHAR};
			}
		}else{
			if(rulePkgUuid == null || rulePkgUuid.equals("")){
				//查询project级别的常量和全局变量
				sql = FIND_RULE_LIST_BY_DEFAULT_RULEPKG;
				// Example: projectUuid "p", no package and ruleName "x" bind {"p","x"} as {CHAR,
				// VARCHAR}. The query then matches only default-package rules named x.
				sql += " and r.rule_name = ?  order by r.rule_name desc ";
				params = new Object[]{projectUuid, ruleName};
				types = new int[]{Types.CHAR, Types.VARCHAR};
			}else{
				// With both a package and a name, three placeholders are bound in the order
				// project, package, name, matching their order in the SQL.
				sql += " and r.rule_name = ?  order by r.rule_name desc ";
				params = new Object[]{projectUuid, rulePkgUuid, ruleName};
				types = new int[]{Types.CHAR, Types.VARCHAR, Types.VARCHAR}; 
			}
		}
		// No type filter is applied in this overload, so every status '0' rule in the chosen scope
		// is returned, whatever its type.
		ruleList = (List<Rule>) this.jdbcTemplate.query(sql,params,types,new RowCallbackHandler(){

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<Rule> dataList = new ArrayList<Rule>();
				while(rs.next()){
					Rule rule = new Rule();
					rule.setUuid(rs.getString("uuid"));
					rule.setContent(rs.getString("content"));
					rule.setUserGroup(rs.getString("user_group"));
					rule.setType(rs.getString("type"));
					rule.setTextContent(rs.getString("text_content"));
					rule.setStatus(rs.getString("status"));
					rule.setSalience(rs.getString("salience"));
					rule.setRuleName(rs.getString("rule_name"));
					rule.setRuleIndex(rs.getString("rule_index"));
					rule.setProjectUuid(rs.getString("project_uuid"));
					rule.setPkgUuid(rs.getString("pkg_uuid"));
					rule.setMetaAttribute(rs.getString("meta_attribute"));
					rule.setLockedBy(rs.getString("locked_by"));
					rule.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					rule.setLastModifiedBy(rs.getString("last_modified_by"));
					rule.setExpiredDate(rs.getTimestamp("expired_date"));
					rule.setEnable(rs.getString("rule_enable"));
					rule.setEffectDate(rs.getTimestamp("effect_date"));
					rule.setDrlContent(rs.getString("drl_content"));
					rule.setDocument(rs.getString("document"));
					rule.setCreatedTime(rs.getTimestamp("created_time"));
					rule.setCreatedBy(rs.getString("created_by"));
					dataList.add(rule);
				}
				return dataList;
			}
			
		});
		return ruleList;
	}
	
	/**
	 * 添加规则
	 * @param rule
	 */
	public void createRule(Rule rule){
		// Values follow INSERT_RULE's column order across all 22 positions. Moving or adding a
		// column means changing the SQL, this array and the types array together.
		Object[] params = new Object[]{rule.getUuid(), rule.getRuleName(), rule.getProjectUuid(), 
				rule.getPkgUuid(), rule.getDocument(), rule.getType(), rule.getUserGroup(), rule.getEffectDate(),
				rule.getExpiredDate(), rule.getContent(),  
				rule.getDrlContent(), rule.getTextContent(), rule.getLockedBy(), rule.getMetaAttribute(), rule.getRuleIndex(),
				rule.getCreatedBy(), rule.getCreatedTime(), rule.getLastModifiedBy(), rule.getLastModifiedTime(), 
				rule.getStatus(), rule.getEnable(), rule.getSalience()};
		// One type code per value at the same index; the two date fields and the created and
		// modified times are TIMESTAMP, the rest CHAR or VARCHAR.
		int[] types = new int[]{Types.CHAR, Types.VARCHAR, Types.CHAR, Types.CHAR, Types.VARCHAR, Types.CHAR,
				Types.VARCHAR, Types.TIMESTAMP, Types.TIMESTAMP, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
				Types.VARCHAR, Types.VARCHAR, Types.TIMESTAMP, Types.CHAR, Types.TIMESTAMP, Types.CHAR,
				Types.CHAR, Types.CHAR};
		// Writes one row from the values exactly as held on the Rule, so the caller fills in uuid,
		// status and timestamps before calling.
		this.jdbcTemplate.update(INSERT_RULE, params, types);
	}
	
	/**
	 * 添加规则版本
	 * @param ruleHistory
	 */
	public void createRuleHistory(RuleHistory ruleHistory){
		// Same layout as createRule, with rule_uuid added in second place and version ninth,
		// giving 24 values in INSERT_RULE_HISTORY's column order.
		Object[] params = new Object[]{ruleHistory.getUuid(), ruleHistory.getRuleUuid(), ruleHistory.getRuleName(), ruleHistory.getProjectUuid(), 
				ruleHistory.getPkgUuid(), ruleHistory.getDocument(), ruleHistory.getType(), ruleHistory.getUserGroup(), ruleHistory.getVersion(),
				ruleHistory.getEffectDate(), ruleHistory.getExpiredDate(), ruleHistory.getContent(),  
				ruleHistory.getDrlContent(), ruleHistory.getTextContent(), ruleHistory.getLockedBy(), ruleHistory.getMetaAttribute(), 
				ruleHistory.getRuleIndex(), ruleHistory.getCreatedBy(), ruleHistory.getCreatedTime(), ruleHistory.getLastModifiedBy(), 
				ruleHistory.getLastModifiedTime(), ruleHistory.getStatus(), ruleHistory.getEnable(), ruleHistory.getSalience()};
		int[] types = new int[]{Types.CHAR, Types.CHAR, Types.VARCHAR, Types.CHAR, Types.CHAR, Types.VARCHAR, Types.CHAR,
				Types.VARCHAR,Types.CHAR, Types.TIMESTAMP, Types.TIMESTAMP, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, 
				Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.TIMESTAMP, Types.CHAR, Types.TIMESTAMP, Types.CHAR, Types.CHAR,
				Types.CHAR};
		// Inserts a version row without touching the live tbl_tr_rule row; keeping the two in step
		// is left to the caller.
		this.jdbcTemplate.update(INSERT_RULE_HISTORY, params, types);
	}
	
	/**
	 * Returns the count reported by the update call for the delete.
	 */
	public int removeByUuid(String ruleUuid){
		Object[] params = new Object[]{ruleUuid};
		int[] types = new int[]{Types.CHAR};
		int affectedNum = this.jdbcTemplate.update(REMOVE_RULE_BY_UUID, params, types);
		return affectedNum;
	}
	
	public Rule getRuleByUuid(String uuid){
		String sql = "";
		sql = FIND_RULE_BY_UUID;
		Object[] params = new Object[]{uuid};
		int[] types = new int[]{Types.CHAR};

		// Reuses the same row mapping as the list queries, collecting into a list even though one
		// rule is wanted.
		List<Rule> ruleList = (List<Rule>) this.jdbcTemplate.query(sql,params,types,new RowCallbackHandler(){

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<Rule> dataList = new ArrayList<Rule>();
				while(rs.next()){
					Rule rule = new Rule();
					rule.setUuid(rs.getString("uuid"));
					rule.setContent(rs.getString("content"));
					rule.setUserGroup(rs.getString("user_group"));
					rule.setType(rs.getString("type"));
					rule.setTextContent(rs.getString("text_content"));
					rule.setStatus(rs.getString("status"));
					rule.setSalience(rs.getString("salience"));
					rule.setRuleName(rs.getString("rule_name"));
					rule.setRuleIndex(rs.getString("rule_index"));
					rule.setProjectUuid(rs.getString("project_uuid"));
					rule.setPkgUuid(rs.getString("pkg_uuid"));
					rule.setMetaAttribute(rs.getString("meta_attribute"));
					rule.setLockedBy(rs.getString("locked_by"));
					rule.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					rule.setLastModifiedBy(rs.getString("last_modified_by"));
					rule.setExpiredDate(rs.getTimestamp("expired_date"));
					rule.setEnable(rs.getString("rule_enable"));
					rule.setEffectDate(rs.getTimestamp("effect_date"));
					rule.setDrlContent(rs.getString("drl_content"));
					rule.setDocument(rs.getString("document"));
					rule.setCreatedTime(rs.getTimestamp("created_time"));
					rule.setCreatedBy(rs.getString("created_by"));
					dataList.add(rule);
				}
				return dataList;
			}
			
		});
		// Returns the first mapped rule, or null when nothing matched or the handler result came
		// back null. With no ORDER BY, which row is first among duplicates is up to the database.
		if(ruleList != null && ruleList.size() > 0){
			return ruleList.get(0);
		}else{
			return null;
		}
	}


}
