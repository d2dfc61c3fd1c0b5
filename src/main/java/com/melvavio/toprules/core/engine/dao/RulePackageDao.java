/*
 * Looks up one rule package in tbl_tr_rule_pkg by uuid, limited to rows whose status is '0', and
 * maps it onto a RulePackage. The handler collects all matching rows into a list, and the method
 * then keeps the first one.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.browse.entity.RulePackage;
import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * 规则包库
 *
 */
@SuppressWarnings("unchecked")
public class RulePackageDao extends ToprulesJDBCTemplate {
	//定义sql语句
	private static final String FIND_RULE_PKG_BY_ID = "select * from tbl_tr_rule_pkg where uuid = ? and status = '0'";
	
	public RulePackage getRulePackage(String pkgUuid) {
		Object[] params = new Object[] {pkgUuid};
		// The uuid is bound as CHAR here, while the other lookups in these DAOs bind uuids as
		// VARCHAR.
		int[] types = new int[] {Types.CHAR};
		
		// The class-level unchecked suppression covers this cast of the handler's Object result to
		// a list.
		List<RulePackage> rulePackageList = (List<RulePackage>) jdbcTemplate.query(FIND_RULE_PKG_BY_ID, params, types, new RowCallbackHandler() {
			@Override
			public Object processRow(ResultSet rs) throws SQLException {
				List<RulePackage> dataList = new ArrayList<RulePackage>();
				while (rs.next()) {
					RulePackage rulePackage = new RulePackage();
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
					rulePackage.setUuid(rs.getString("uuid"));
					dataList.add(rulePackage);
				}
				return dataList;
			}
		});
		// Returns null when nothing matches, which includes a package whose status is not '0'.
		// With several matches only the first row returned by the database is kept, and no ORDER
		// BY fixes which one that is.
		if(rulePackageList != null && !rulePackageList.isEmpty()) {
			return rulePackageList.get(0);
		} else {
			return null;
		}
	}
}
