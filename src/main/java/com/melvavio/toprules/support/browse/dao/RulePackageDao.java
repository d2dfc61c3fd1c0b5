/*
 * Reads and writes rule package rows and their history rows through the inherited jdbcTemplate,
 * using fixed SQL strings bound by position with explicit JDBC types. Each reader fills its own
 * sql, params and types, then passes an anonymous RowCallbackHandler whose processRow walks the
 * ResultSet and returns a list, which the caller casts back to a typed list. History readers reach
 * history rows through a baseline or rule set relation table joined on artifact_his_uuid. Package
 * readers keep only rows with status '0'. The two name lookups reduce their list to the first row
 * or null, and the two inserts map entity getters onto the column order of their insert
 * statements.
 */
package com.melvavio.toprules.support.browse.dao;

import com.melvavio.toprules.core.browse.entity.RulePackage;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;
import com.melvavio.toprules.core.engine.dao.ToprulesJDBCTemplate;
import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own beyond what the parent class supplies, so its methods do not depend on
 * being called in any order.
 */
public class RulePackageDao extends ToprulesJDBCTemplate {
	/**
	 * @desc rule package history list by baseline sql
	 */
	private static final String FIND_RULE_PACKAGE_HIS_LIST_BY_BASELINE = "select ph.* from tbl_tr_rule_pkg_his ph, tbl_tr_baseline_rlt br where ph.uuid = br.artifact_his_uuid and br.baseline_uuid = ? order by ph.last_modified_time desc ";
	
	/**
	 * @desc rule package history list by ruleset sql
	 */
	private static final String FIND_RULE_PACKAGE_HIS_LIST_BY_RULESET = "select ph.* from tbl_tr_rule_pkg_his ph, tbl_tr_rule_set_rlt sr where ph.uuid = sr.artifact_his_uuid and sr.rule_set_uuid = ? order by ph.last_modified_time desc ";
	
	/**
	 * @desc rule package list by rulepackage name sql
	 */
	private static final String FIND_RULE_PACKAGE_BY_RULEPKGNAME = "select pkg.* from tbl_tr_rule_pkg pkg where pkg.project_uuid = ? and pkg.pkg_name = ?  and pkg.status = '0' order by pkg.last_modified_time desc ";
	
	/**
	 * @desc rule package list by project sql
	 */
	private static final String FIND_RULE_PACKAGE_BY_PROJECT = "select pkg.* from tbl_tr_rule_pkg pkg where pkg.project_uuid = ? and pkg.status = '0' order by pkg.created_time desc ";
	
	/**
	 * @desc rule package list by rulepackage name and parentId sql
	 */
	private static final String FIND_RULE_PACKAGE_BY_RULEPKGNAME_PARENTID = "select pkg.* from tbl_tr_rule_pkg pkg where pkg.project_uuid = ? and pkg.pkg_name = ?  and pkg.status = '0' ";
	
	/**
	 * @Desc insert rule package sql
	 */
	private static final String INSERT_RULEPKG = "insert into tbl_tr_rule_pkg(uuid,pkg_name,project_uuid,parent,"
			+ "document,user_group,created_by,created_time,last_modified_by,last_modified_time,status,meta_attribute) "
			+ "values(?,?,?,?,?,?,?,?,?,?,?,?)";
	
	 /**
	  * @Desc insert rule package history sql
	  */
    private static final String INSERT_RULEPKG_HISTORY = "insert into tbl_tr_rule_pkg_his(uuid,pkg_uuid,pkg_name,project_uuid,parent,"
            + "document,user_group,version,created_by,created_time,last_modified_by,last_modified_time,status,meta_attribute) "
            + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
    /**
     * @desc get rule package history list by baseline
     * @param baselineUuid
     */
    public List<RulePackageHistory> getRulePackageHistoryByBaseline(final String baselineUuid){
    	// The placeholders are overwritten right away, so this always runs the baseline query with
    	// one CHAR-typed parameter.
    	String sql = "";
    	Object[] params = null;
    	int[] types = null;
    		// Joins each history row to tbl_tr_baseline_rlt where br.artifact_his_uuid equals
    		// ph.uuid, so only history rows linked to this baseline return, newest
    		// last_modified_time first.
    		sql =  FIND_RULE_PACKAGE_HIS_LIST_BY_BASELINE;
    		params = new Object[]{baselineUuid};
    		types = new int[]{Types.CHAR};
    	
    	// query hands back whatever processRow returned, typed as Object, which is why this
    	// unchecked cast to a typed list is needed.
    	@SuppressWarnings("unchecked")
		List<RulePackageHistory> rulePackageHisList = (List<RulePackageHistory>)jdbcTemplate.query(sql, params,types, new RowCallbackHandler(){

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				// processRow advances the cursor itself with rs.next(), so it builds the whole
				// list in one pass; with no matching rows it returns an empty list, not null.
				List<RulePackageHistory> dataList = new ArrayList<RulePackageHistory>();
				while(rs.next()){
					RulePackageHistory rulePackageHis = new RulePackageHistory();
					// Columns are read by name, so the select of ph.* must keep these column
					// names; a SQL NULL comes back as null for getString and getTimestamp.
					rulePackageHis.setUuid(rs.getString("uuid"));
					rulePackageHis.setCreatedBy(rs.getString("created_by"));
					rulePackageHis.setCreatedTime(rs.getTimestamp("created_time"));
					rulePackageHis.setDocument(rs.getString("document"));
					rulePackageHis.setLastModifiedBy(rs.getString("last_modified_by"));
					rulePackageHis.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					rulePackageHis.setMetaAttribute(rs.getString("meta_attribute"));
					rulePackageHis.setParent(rs.getString("parent"));
					rulePackageHis.setPkgName(rs.getString("pkg_name"));
					// pkg_uuid and version exist only on history rows, which is what separates
					// this mapping from the RulePackage mapping below.
					rulePackageHis.setPkgUuid(rs.getString("pkg_uuid"));
					rulePackageHis.setProjectUuid(rs.getString("project_uuid"));
					rulePackageHis.setStatus(rs.getString("status"));
					rulePackageHis.setUserGroup(rs.getString("user_group"));
					rulePackageHis.setVersion(rs.getString("version"));
					dataList.add(rulePackageHis);
				}
				return dataList;
			}
    		
    	});
    	// The list keeps the order of the query, newest modification first.
    	return rulePackageHisList;
    	
    }
    
    /**
     * @desc get rule package history list by ruleset
     * @param ruleSetUuid
     */
    public List<RulePackageHistory> getRulePackageHistoryByRuleSet(final String ruleSetUuid){
    	String sql = "";
    	Object[] params = null;
    	int[] types = null;
    		// Same shape as the baseline reader, but joins through tbl_tr_rule_set_rlt on
    		// rule_set_uuid instead.
    		sql =  FIND_RULE_PACKAGE_HIS_LIST_BY_RULESET;
    		params = new Object[]{ruleSetUuid};
    		types = new int[]{Types.CHAR};
    	
    	@SuppressWarnings("unchecked")
		List<RulePackageHistory> rulePackageHisList = (List<RulePackageHistory>)jdbcTemplate.query(sql, params,types, new RowCallbackHandler(){

			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				// This mapping is a copy of the baseline reader's, so a new history column has to
				// be added to both.
				List<RulePackageHistory> dataList = new ArrayList<RulePackageHistory>();
				while(rs.next()){
					RulePackageHistory rulePackageHis = new RulePackageHistory();
					rulePackageHis.setUuid(rs.getString("uuid"));
					rulePackageHis.setCreatedBy(rs.getString("created_by"));
					rulePackageHis.setCreatedTime(rs.getTimestamp("created_time"));
					rulePackageHis.setDocument(rs.getString("document"));
					rulePackageHis.setLastModifiedBy(rs.getString("last_modified_by"));
					rulePackageHis.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
					rulePackageHis.setMetaAttribute(rs.getString("meta_attribute"));
					rulePackageHis.setParent(rs.getString("parent"));
					rulePackageHis.setPkgName(rs.getString("pkg_name"));
					rulePackageHis.setPkgUuid(rs.getString("pkg_uuid"));
					rulePackageHis.setProjectUuid(rs.getString("project_uuid"));
					rulePackageHis.setStatus(rs.getString("status"));
					rulePackageHis.setUserGroup(rs.getString("user_group"));
					rulePackageHis.setVersion(rs.getString("version"));
					dataList.add(rulePackageHis);
				}
				return dataList;
			}
    		
    	});
    	return rulePackageHisList;
    	
    }
    
    /**
     * @desc get rule package list by project
     * @param projectUuid
     */
    public List<RulePackage> getRulePackageByProject(final String projectUuid){
    	String sql = "";
        Object[] params = null;
        int[] types = null;
        // Only status '0' rows of the project are returned, ordered by created_time descending,
        // unlike the other readers, which order by last_modified_time.
        sql = FIND_RULE_PACKAGE_BY_PROJECT;
        params = new Object[] { projectUuid };
        types = new int[] { Types.CHAR };
        @SuppressWarnings("unchecked")
        List<RulePackage> rulePackageList = (List<RulePackage>) jdbcTemplate.query(sql, params, types,
                new RowCallbackHandler() {
                    @Override
                    public Object processRow(ResultSet rs) throws SQLException {
                        List<RulePackage> dataList = new ArrayList<RulePackage>();
                        while (rs.next()) {
                            // RulePackage rows carry no pkg_uuid or version, so those two setters
                            // are absent here.
                            RulePackage rulePackage = new RulePackage();
                            rulePackage.setUuid(rs.getString("uuid"));
                            rulePackage.setCreatedBy(rs.getString("created_by"));
                            rulePackage.setCreatedTime(rs.getTimestamp("created_time"));
                            rulePackage.setDocument(rs.getString("document"));
                            rulePackage.setLastModifiedBy(rs.getString("last_modified_by"));
                            rulePackage.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
                            rulePackage.setMetaAttribute(rs.getString("meta_attribute"));
                            rulePackage.setParent(rs.getString("parent"));
                            rulePackage.setPkgName(rs.getString("pkg_name"));
                            rulePackage.setProjectUuid(rs.getString("project_uuid"));
                            rulePackage.setStatus(rs.getString("status"));
                            rulePackage.setUserGroup(rs.getString("user_group"));
                            dataList.add(rulePackage);
                        }
                        return dataList;
                    }

                });
        return rulePackageList;
    }
    
    /**
     * @desc get rule package by rule package name
     * @param projectUuid
     * @param rulePkgName
     */
    public RulePackage getRulePackageByRulePkgName(final String projectUuid,final String rulePkgName){
    	String sql = "";
        Object[] params = null;
        int[] types = null;
        // The project id is bound as CHAR and the package name as VARCHAR, in the order of the two
        // placeholders.
        sql = FIND_RULE_PACKAGE_BY_RULEPKGNAME;
        params = new Object[] { projectUuid,rulePkgName };
        types = new int[] { Types.CHAR,Types.VARCHAR };
        @SuppressWarnings("unchecked")
        List<RulePackage> rulePackageList = (List<RulePackage>) jdbcTemplate.query(sql, params, types,
                new RowCallbackHandler() {
                    @Override
                    public Object processRow(ResultSet rs) throws SQLException {
                        List<RulePackage> dataList = new ArrayList<RulePackage>();
                        while (rs.next()) {
                            RulePackage rulePackage = new RulePackage();
                            rulePackage.setUuid(rs.getString("uuid"));
                            rulePackage.setCreatedBy(rs.getString("created_by"));
                            rulePackage.setCreatedTime(rs.getTimestamp("created_time"));
                            rulePackage.setDocument(rs.getString("document"));
                            rulePackage.setLastModifiedBy(rs.getString("last_modified_by"));
                            rulePackage.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
                            rulePackage.setMetaAttribute(rs.getString("meta_attribute"));
                            rulePackage.setParent(rs.getString("parent"));
                            rulePackage.setPkgName(rs.getString("pkg_name"));
                            rulePackage.setProjectUuid(rs.getString("project_uuid"));
                            rulePackage.setStatus(rs.getString("status"));
                            rulePackage.setUserGroup(rs.getString("user_group"));
                            dataList.add(rulePackage);
                        }
                        return dataList;
                    }

                });
        // No match gives null; when several active rows share the name, the descending
        // last_modified_time order makes the most recently modified one win.
        if(rulePackageList == null || rulePackageList.isEmpty()) return null;
        return rulePackageList.get(0);
    }
    
    /**
     * @desc get rule package by rule package name and parent
     * @param projectUuid
     * @param rulePkgName
     * @param parentUuid
     */
    public RulePackage getRulePackageByRulePkgName(final String projectUuid,final String rulePkgName,final String parentUuid){
    	String sql = "";
        Object[] params = null;
        int[] types = null;
        // Both null and empty string count as having no parent, so either routes to the top-level
        // branch.
        if(parentUuid != null && !parentUuid.equals("")){
        	// With a parent given, a third placeholder is appended; for parentUuid "p1" the params
        	// become projectUuid, rulePkgName, "p1" with types CHAR, VARCHAR, VARCHAR.
        	sql = FIND_RULE_PACKAGE_BY_RULEPKGNAME_PARENTID + " and pkg.parent = ? ";
            params = new Object[] { projectUuid,rulePkgName,parentUuid };
            types = new int[] { Types.CHAR,Types.VARCHAR,Types.VARCHAR };
        }else{
        	// Top-level packages match a parent stored either as NULL or as an empty string, and
        	// only two parameters are bound, since the added clause has no placeholder.
        	sql = FIND_RULE_PACKAGE_BY_RULEPKGNAME_PARENTID + " and ( pkg.parent is null or pkg.parent = '' ) ";
            params = new Object[] { projectUuid,rulePkgName };
            types = new int[] { Types.CHAR,Types.VARCHAR };
        }
        @SuppressWarnings("unchecked")
        List<RulePackage> rulePackageList = (List<RulePackage>) jdbcTemplate.query(sql, params, types,
                new RowCallbackHandler() {
                    @Override
                    public Object processRow(ResultSet rs) throws SQLException {
                        List<RulePackage> dataList = new ArrayList<RulePackage>();
                        while (rs.next()) {
                            RulePackage rulePackage = new RulePackage();
                            rulePackage.setUuid(rs.getString("uuid"));
                            rulePackage.setCreatedBy(rs.getString("created_by"));
                            rulePackage.setCreatedTime(rs.getTimestamp("created_time"));
                            rulePackage.setDocument(rs.getString("document"));
                            rulePackage.setLastModifiedBy(rs.getString("last_modified_by"));
                            rulePackage.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
                            rulePackage.setMetaAttribute(rs.getString("meta_attribute"));
                            rulePackage.setParent(rs.getString("parent"));
                            rulePackage.setPkgName(rs.getString("pkg_name"));
                            rulePackage.setProjectUuid(rs.getString("project_uuid"));
                            rulePackage.setStatus(rs.getString("status"));
                            rulePackage.setUserGroup(rs.getString("user_group"));
                            dataList.add(rulePackage);
                        }
                        return dataList;
                    }

                });
        // This query has no order by, so when several rows match, which one comes first is left to
        // the database.
        if(rulePackageList == null || rulePackageList.isEmpty()) return null;
        return rulePackageList.get(0);
    }
    
    
    /**
     * @Desc save rulePackage
     * @param rulePackage
     */
    public void insertRulePackage(RulePackage rulePackage){
    	// The twelve values follow the column list of INSERT_RULEPKG exactly: uuid, pkg_name,
    	// project_uuid, parent, document, user_group, created_by, created_time, last_modified_by,
    	// last_modified_time, status, meta_attribute.
    	Object[] params = { rulePackage.getUuid(),rulePackage.getPkgName(),
    			rulePackage.getProjectUuid(),rulePackage.getParent(),rulePackage.getDocument(),rulePackage.getUserGroup(),rulePackage.getCreatedBy(),
    			rulePackage.getCreatedTime(),rulePackage.getLastModifiedBy(),rulePackage.getLastModifiedTime(),rulePackage.getStatus(),
    			rulePackage.getMetaAttribute()};
    	
    	// Types line up with params by index, so parent and status are sent as CHAR and both times
    	// as TIMESTAMP; reordering one array without the other binds values under the wrong type.
    	int[] types = { Types.CHAR,Types.VARCHAR,Types.CHAR,Types.CHAR,Types.VARCHAR,Types.VARCHAR,Types.VARCHAR,
    			Types.TIMESTAMP,Types.VARCHAR,Types.TIMESTAMP,Types.CHAR,Types.VARCHAR};
    	
    	// Writes one row in a single statement; nothing here checks for an existing uuid or name
    	// first.
    	jdbcTemplate.update(INSERT_RULEPKG, params, types);
    }
    
    /**
     * @Desc save rulePackageHistory
     * @param rulePackageHistory
     */
    public void insertRulePackageHistory(RulePackageHistory rulePackageHistory){
        // Fourteen values in the order of INSERT_RULEPKG_HISTORY, with pkg_uuid second and version
        // eighth, the two fields the plain package insert lacks.
        Object[] params = { rulePackageHistory.getUuid(),rulePackageHistory.getPkgUuid(),rulePackageHistory.getPkgName(),
                rulePackageHistory.getProjectUuid(),rulePackageHistory.getParent(),rulePackageHistory.getDocument(),rulePackageHistory.getUserGroup(),rulePackageHistory.getVersion(),rulePackageHistory.getCreatedBy(),
                rulePackageHistory.getCreatedTime(),rulePackageHistory.getLastModifiedBy(),rulePackageHistory.getLastModifiedTime(),rulePackageHistory.getStatus(),
                rulePackageHistory.getMetaAttribute()};
        
        // Index for index with the params above: pkg_uuid and parent as CHAR, version as VARCHAR,
        // the two times as TIMESTAMP.
        int[] types = { Types.CHAR,Types.CHAR,Types.VARCHAR,Types.CHAR,Types.CHAR,Types.VARCHAR,Types.VARCHAR,
                Types.VARCHAR,Types.VARCHAR,Types.TIMESTAMP,Types.VARCHAR,Types.TIMESTAMP,Types.CHAR,Types.VARCHAR};
        
        // Adds a history row and leaves the matching tbl_tr_rule_pkg row untouched, so any linking
        // through pkg_uuid relies on the caller setting it.
        jdbcTemplate.update(INSERT_RULEPKG_HISTORY, params, types);
    }
    
}
