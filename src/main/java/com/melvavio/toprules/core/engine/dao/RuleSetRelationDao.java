/*
 * Reads rows of tbl_tr_rule_set_rlt, each linking a rule_set_uuid to an artifact_his_uuid and an
 * artifact_type, through the inherited jdbcTemplate. Both methods map the same four columns into
 * RuleSetRelation objects with identical row loops. One filters by a single rule set; the other
 * filters by project through a join on tbl_tr_rule_set.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.project.entity.RuleSetRelation;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class RuleSetRelationDao extends ToprulesJDBCTemplate {

    /**
     * No status or type filter and no ORDER BY: every link of the rule set comes back, in database
     * order.
     */
    private final static String FIND_RULESET_RLT = "select uuid, rule_set_uuid, artifact_his_uuid, artifact_type from tbl_tr_rule_set_rlt where rule_set_uuid = ?";

    /**
     * The join keeps only links of artifact_type '1' whose rule set has status '2' and belongs to
     * the given project. Links of sets in any other status are left out.
     */
    private final static String FIND_RULESET_RLT_BY_PROJECTUUID = "select a.uuid,a.rule_set_uuid,a.artifact_his_uuid,a.artifact_type from tbl_tr_rule_set t,tbl_tr_rule_set_rlt a where t.uuid=a.rule_set_uuid and a.artifact_type= '1' and t.status='2' and t.project_uuid = ?";
    
    public List<RuleSetRelation> getRuleSetRelationList(String ruleSetUuid) {
        Object[] params = {ruleSetUuid};
        int[] types = {Types.VARCHAR};
        List<RuleSetRelation> ruleSetRelationList =
            (List<RuleSetRelation>) jdbcTemplate.query(FIND_RULESET_RLT, params, types, new RowCallbackHandler() {
                @Override
                public Object processRow(ResultSet rs) throws SQLException {
                    List<RuleSetRelation> dataList = new ArrayList<RuleSetRelation>();
                    // processRow loops over all rows itself and returns an empty list when the
                    // rule set has no links.
                    while (rs.next()) {
                        RuleSetRelation ruleSetRelation = new RuleSetRelation();
                        ruleSetRelation.setArtifactHisUuid(rs.getString("artifact_his_uuid"));
                        ruleSetRelation.setArtifactType(rs.getString("artifact_type"));
                        ruleSetRelation.setRuleSetUuid(rs.getString("rule_set_uuid"));
                        ruleSetRelation.setUuid(rs.getString("uuid"));
                        dataList.add(ruleSetRelation);
                    }
                    return dataList;
                }
            });
        return ruleSetRelationList;
    }
    
    public List<RuleSetRelation> getRuleSetRelationListByProjectUuid(String projectUuid) {
        Object[] params = {projectUuid};
        int[] types = {Types.VARCHAR};
        List<RuleSetRelation> ruleSetRelationList =
            (List<RuleSetRelation>) jdbcTemplate.query(FIND_RULESET_RLT_BY_PROJECTUUID, params, types, new RowCallbackHandler() {
                @Override
                public Object processRow(ResultSet rs) throws SQLException {
                    List<RuleSetRelation> dataList = new ArrayList<RuleSetRelation>();
                    while (rs.next()) {
                        RuleSetRelation ruleSetRelation = new RuleSetRelation();
                        ruleSetRelation.setArtifactHisUuid(rs.getString("artifact_his_uuid"));
                        ruleSetRelation.setArtifactType(rs.getString("artifact_type"));
                        ruleSetRelation.setRuleSetUuid(rs.getString("rule_set_uuid"));
                        ruleSetRelation.setUuid(rs.getString("uuid"));
                        dataList.add(ruleSetRelation);
                    }
                    return dataList;
                }
            });
        return ruleSetRelationList;
    }
}
