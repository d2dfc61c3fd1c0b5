/*
 * Reads relation rows from tbl_tr_baseline_rlt, which link a baseline to artifact history entries
 * by artifact type. One query lists the relations of a single baseline. The other joins
 * tbl_tr_baseline to list relations of one artifact type across all baselines of a project,
 * tagging each row with its baseline's version. Both map rows in an anonymous RowCallbackHandler
 * that walks the full ResultSet and returns a list.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.project.entity.BaselineRelation;
import com.melvavio.toprules.core.project.entity.ExBaselineRelation;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class BaselineRelationDao extends ToprulesJDBCTemplate implements Serializable{
    
    /**
     * Filters only on baseline_uuid and has no ORDER BY, so relation order follows the database.
     */
    private static final String FIND_BASELINE_RLT="select uuid, baseline_uuid, artifact_his_uuid, artifact_type from tbl_tr_baseline_rlt where baseline_uuid = ?";
    
    /**
     * t.* supplies the relation columns and b.version the owning baseline's version; there is no
     * status filter, so relations of baselines with any status are included.
     */
    private static final String FIND_EX_BASELINE_RLT = "select t.*,b.version from tbl_tr_baseline_rlt t, tbl_tr_baseline b where b.uuid=t.baseline_uuid and b.project_uuid = ? and t.artifact_type = ? ";

    @SuppressWarnings("unchecked")
    public List<BaselineRelation> getBaselineRelationList(String baselineUuid) {
        // There is one VARCHAR placeholder, the baseline uuid, and the handler copies the four
        // selected columns into one BaselineRelation per row.
        Object[] params = new Object[] { baselineUuid };
        int[] types = new int[] { Types.VARCHAR };
        List<BaselineRelation> baselineRelationList =
            (List<BaselineRelation>) jdbcTemplate.query(FIND_BASELINE_RLT, params, types, new RowCallbackHandler() {
                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler#
                 * processRow(java.sql.ResultSet)
                 */
                public Object processRow(ResultSet rs) throws SQLException {
                    List<BaselineRelation> dataList = new ArrayList<BaselineRelation>();
                    while (rs.next()) {
                        BaselineRelation baselineRelation = new BaselineRelation();
                        baselineRelation.setArtifactHisUuid(rs.getString("artifact_his_uuid"));
                        baselineRelation.setArtifactType(rs.getString("artifact_type"));
                        baselineRelation.setBaselineUuid(rs.getString("baseline_uuid"));
                        baselineRelation.setUuid(rs.getString("uuid"));
                        dataList.add(baselineRelation);
                    }
                    return dataList;
                }
            });
        return baselineRelationList;
    }
    
    /**
     * Covers every baseline of the project, so the same artifact history uuid can appear once for
     * each baseline that relates to it.
     */
    @SuppressWarnings("unchecked")
    public List<ExBaselineRelation> getExBaselineRelationList(String projectUuid,String artifactTypeRuleParam) {
        // The order must follow the SQL: the project uuid for b.project_uuid, then the artifact
        // type for t.artifact_type.
        Object[] params = new Object[] { projectUuid, artifactTypeRuleParam };
        int[] types = new int[] { Types.VARCHAR, Types.VARCHAR };
        String sql = FIND_EX_BASELINE_RLT;
        List<ExBaselineRelation> exBaselineRelationList =
            (List<ExBaselineRelation>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler#
                 * processRow(java.sql.ResultSet)
                 */
                public Object processRow(ResultSet rs) throws SQLException {
                    List<ExBaselineRelation> dataList = new ArrayList<ExBaselineRelation>();
                    while (rs.next()) {
                        ExBaselineRelation exBaselineRelation = new ExBaselineRelation();
                        exBaselineRelation.setArtifactHisUuid(rs.getString("artifact_his_uuid"));
                        exBaselineRelation.setArtifactType(rs.getString("artifact_type"));
                        exBaselineRelation.setBaselineUuid(rs.getString("baseline_uuid"));
                        exBaselineRelation.setUuid(rs.getString("uuid"));
                        // version is read from b.version in the join, and it is the one column
                        // this mapping adds to the four used in getBaselineRelationList.
                        exBaselineRelation.setVersion(rs.getString("version"));
                        dataList.add(exBaselineRelation);
                    }
                    return dataList;
                }
            });
        return exBaselineRelationList;
    }
}
