/*
 * Reads and inserts rows of tbl_tr_rule_set_file through the inherited jdbcTemplate, keyed to a
 * rule set by rule_set_uuid. getRuleSetFileList maps five selected columns into RuleSetFile
 * objects. insertRuleSetFile writes thirteen columns and binds each one with the java.sql.Types
 * code at the same index.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.project.entity.RuleSetFile;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class RuleSetFileDao extends ToprulesJDBCTemplate {

    /**
     * Only status '0' rows of one rule set, most recently modified first.
     */
    private final static String FIND_RULESET_FILE_LIST =
        "select uuid,file_name,file_content,file_package_url,file_type  from tbl_tr_rule_set_file where  rule_set_uuid = ? and status = '0' order by last_modified_time desc";

    private final static String INSERT_RULESET_FILE =
        "insert into tbl_tr_rule_set_file(uuid,file_name,project_uuid,baseline_uuid,rule_set_uuid,file_content,file_package_url,file_type,created_by,created_time,last_modified_by,last_modified_time,status) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";

    public List<RuleSetFile> getRuleSetFileList(String ruleSetUuid) {
        String sql = "";
        Object[] params = null;
        int[] types = null;
        sql = FIND_RULESET_FILE_LIST;
        params = new Object[] {ruleSetUuid};
        types = new int[] {Types.CHAR};

        List<RuleSetFile> resultList = (List<RuleSetFile>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
            @Override
            public Object processRow(ResultSet rs) throws SQLException {
                List<RuleSetFile> dataList = new ArrayList<RuleSetFile>();
                // Project, baseline, rule set and audit fields are not selected, so they stay
                // unset on each returned RuleSetFile.
                while (rs.next()) {
                    RuleSetFile ruleSetFile = new RuleSetFile();
                    ruleSetFile.setUuid(rs.getString("uuid"));
                    ruleSetFile.setFileName(rs.getString("file_name"));
                    ruleSetFile.setFileContent(rs.getString("file_content"));
                    ruleSetFile.setFilePackageUrl(rs.getString("file_package_url"));
                    ruleSetFile.setFileType(rs.getString("file_type"));
                    dataList.add(ruleSetFile);
                }
                // Empty, not null, when the rule set has no matching files.
                return dataList;
            }
        });

        return resultList;
    }

    public int insertRuleSetFile(RuleSetFile ruleSetFile) {
        // Order follows the column list of INSERT_RULESET_FILE, and the types array must stay
        // index-aligned. For example, file_type at index 7 is bound as CHAR.
        Object[] params = {ruleSetFile.getUuid(), ruleSetFile.getFileName(), ruleSetFile.getProjectUuid(),
            ruleSetFile.getBaselineUuid(), ruleSetFile.getRuleSetUuid(), ruleSetFile.getFileContent(),
            ruleSetFile.getFilePackageUrl(), ruleSetFile.getFileType(), ruleSetFile.getCreatedBy(),
            ruleSetFile.getCreatedTime(), ruleSetFile.getLastModifiedBy(), ruleSetFile.getLastModifiedTime(),
            ruleSetFile.getStatus()};

        int[] types = {Types.CHAR, Types.VARCHAR, Types.CHAR, Types.CHAR, Types.CHAR, Types.VARCHAR,
            Types.VARCHAR, Types.CHAR, Types.VARCHAR, Types.TIMESTAMP, Types.VARCHAR, Types.TIMESTAMP, Types.CHAR};
        // Returns whatever row count jdbcTemplate.update reports.
        int result = jdbcTemplate.update(INSERT_RULESET_FILE, params, types);
        return result;
    }

}
