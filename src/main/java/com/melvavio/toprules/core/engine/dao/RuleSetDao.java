/*
 * Reads and writes rows of tbl_tr_rule_set through the jdbcTemplate inherited from
 * ToprulesJDBCTemplate, turning each row into a RuleSet. Each call passes a SQL constant, a
 * parameter array and a java.sql.Types array whose entries line up with the parameters by index.
 * Each query also passes an anonymous RowCallbackHandler. Its processRow walks the whole ResultSet
 * itself and returns a list, or a single object in getRuleSetByUuid, which the caller casts. Every
 * read query keeps only status '2' rows, and three of them also compare effect_date with the clock
 * at call time. Each mapper copies a fixed subset of columns, so the other RuleSet fields stay
 * unset.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.project.entity.RuleSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RuleSetDao extends ToprulesJDBCTemplate {

    /**
     * Full load: every status '2' row of a project whose effect_date is not later than the bound
     * time, oldest publication first.
     */
    private final static String FIND_EFFECT_RULESET_LIST =

        "select uuid,baseline_uuid, set_name, project_uuid, drl_set, effect_date, version, status, published_time  from tbl_tr_rule_set where  project_uuid = ? and status = '2' and effect_date <= ? order by published_time asc";

    /**
     * Same as the full list plus published_time > ?, so only rows published strictly after the
     * given time come back; a row published exactly at that time is left out.
     */
    private final static String FIND_EFFECT_RULESET_REFRESH_LIST = "select uuid,baseline_uuid, set_name, project_uuid, drl_set, effect_date, version, status, published_time  from tbl_tr_rule_set where  project_uuid = ? and status = '2' and effect_date <= ? and published_time > ? order by published_time asc";

    /**
     * Base text that getLatestPublishedRuleSet extends with more conditions and an order. It
     * selects neither baseline_uuid nor published_time, so those fields stay unset on its result.
     */
    private final static String FIND_PUBLISH_RULESET =

        "select uuid,set_name, project_uuid, drl_set, effect_date, version, status  from tbl_tr_rule_set where  set_name = ? and status = '2' ";
    /**
     * Also selects the two challenge columns and keeps only rows whose challenge_percent is not
     * '0', newest publication first.
     */
    private final static String FIND_RULESET_BY_NAME =

            "select uuid,baseline_uuid, set_name, project_uuid, drl_set, effect_date, version, status, published_time,challenge_status,challenge_percent  from tbl_tr_rule_set where  project_uuid = ? and set_name = ? and status = '2' and challenge_percent <> '0' and effect_date <= ? order by published_time desc ";
    
    /**
     * Sixteen placeholders, in the column order that insertRuleSet's params and types arrays
     * follow.
     */
    private final static String INSERT_RULESET =
        "insert into tbl_tr_rule_set(uuid,set_name,project_uuid,baseline_uuid,version,document,drl_set,effect_date,published_time,created_by,created_time,last_modified_by,last_modified_time,status,challenge_status,challenge_percent) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Fourteen SET columns then the key. challenge_status and challenge_percent are not listed, so
     * updateRuleSet leaves them as stored.
     */
    private final static String UPDATE_RULESET =
        "update tbl_tr_rule_set set uuid = ?,set_name = ?,project_uuid = ?,baseline_uuid = ?,version = ?,document = ?,drl_set = ?,effect_date = ?,published_time = ?,created_by = ?,created_time = ?,last_modified_by = ?,last_modified_time = ?,status = ? where uuid = ?";

    private final static String DELETE_RULESET = "delete from tbl_tr_rule_set  where uuid = ?";

    /**
     * No ORDER BY, so rows come back in whatever order the database yields.
     */
    private final static String FIND_ALL_RULESET_BY_NAME = "select uuid,baseline_uuid,set_name, project_uuid, drl_set, version,status  from tbl_tr_rule_set where  set_name = ? and status = '2' and project_uuid = ?";

    private final static String FIND_ALL_RULESET_BY_PROJECT_UUID = "select uuid,baseline_uuid,set_name, project_uuid, drl_set, version,status  from tbl_tr_rule_set where  status = '2' and project_uuid = ?";

    private final static String FIND_RULESET_BY_UUID = "select uuid,baseline_uuid,set_name, project_uuid, drl_set, version,status  from tbl_tr_rule_set where  status = '2' and uuid = ?";

    /**
     * Joins the project table on project_name and selects every rule set column, newest
     * publication first.
     */
    private final static String FIND_ALLRULESETS_BY_PROJECTNAME = "select r.* from tbl_tr_rule_set r,tbl_tr_project p where  r.status = '2' and r.project_uuid = p.uuid and p.project_name = ? order by r.published_time desc";

    /**
     *
     * 查询生效的规则集
     *     
     * @param projectUuid String
     * @param lastPublishedTime lastPublishedTime
     * @return
     */
    public List<RuleSet> getEffectiveRuleSetList(String projectUuid, Date lastPublishedTime) {
        String sql = "";
        Object[] params = null;
        int[] types = null;

        // A null lastPublishedTime means a full load; otherwise only sets published after it are
        // fetched. Example: with lastPublishedTime at 10:00, a set published at 10:05 that is
        // already effective is returned, and one published at 10:00 is not.
        if (lastPublishedTime == null) {
            sql = FIND_EFFECT_RULESET_LIST;
            // The effect_date cut-off is the clock at call time, so a set with a future
            // effect_date is skipped until a call made after that date.
            params = new Object[] {projectUuid, new Timestamp(System.currentTimeMillis())};
            types = new int[] {Types.VARCHAR, Types.TIMESTAMP};

        } else {
            sql = FIND_EFFECT_RULESET_REFRESH_LIST;
            // Order must match the placeholders: project, current time for effect_date, then the
            // published_time lower bound.
            params = new Object[] {projectUuid, new Timestamp(System.currentTimeMillis()), lastPublishedTime};
            types = new int[] {Types.VARCHAR, Types.TIMESTAMP, Types.TIMESTAMP};
        }

        // processRow receives the ResultSet before any row is read and loops with rs.next()
        // itself. The list it builds is the value cast to List<RuleSet> here, and it is empty when
        // nothing matches.
        List<RuleSet> resultList = (List<RuleSet>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
            @Override
            public Object processRow(ResultSet rs) throws SQLException {
                List<RuleSet> dataList = new ArrayList<RuleSet>();
                while (rs.next()) {
                    RuleSet ruleSet = new RuleSet();
                    ruleSet.setDrlSet(rs.getString("drl_set"));
                    ruleSet.setEffectDate(rs.getTimestamp("effect_date"));
                    ruleSet.setName(rs.getString("set_name"));
                    ruleSet.setProjectUuid(rs.getString("project_uuid"));
                    ruleSet.setStatus(rs.getString("status"));
                    ruleSet.setVersion(rs.getString("version"));
                    ruleSet.setUuid(rs.getString("uuid"));
                    ruleSet.setBaselineUuid(rs.getString("baseline_uuid"));
                    ruleSet.setPublishedTime(rs.getTimestamp("published_time"));
                    dataList.add(ruleSet);
                }
                return dataList;
            }
        });

        return resultList;
    }

    /**
     * 查询最新的已发布的规则集
     *
     * @param baselineUuid String
     * @param ruleSetName String
     * @return
     */
    public RuleSet getLatestPublishedRuleSet(String baselineUuid, String ruleSetName, String ruleSetVersion) {
        String sql = "";
        Object[] params = null;
        int[] types = null;
        // Starts from the shared base query and appends the remaining conditions. Both branches
        // end with order by published_time desc, so the newest publication is the first row.
        sql = FIND_PUBLISH_RULESET;
        // With a version the match is narrowed to that exact version; with null, any version under
        // the baseline qualifies. Parameters follow the placeholder order set_name, version,
        // baseline_uuid.
        if (ruleSetVersion != null) {
            sql += " and version = ? and baseline_uuid = ? order by published_time desc ";
            params = new Object[] {ruleSetName, ruleSetVersion, baselineUuid};

            types = new int[] {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};

        } else {
            sql += " and baseline_uuid = ? order by published_time desc ";
            params = new Object[] {ruleSetName, baselineUuid};

            types = new int[] {Types.VARCHAR, Types.VARCHAR};
        }

        List<RuleSet> ruleSetList = (List<RuleSet>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
            @Override
            public Object processRow(ResultSet rs) throws SQLException {
                List<RuleSet> dataList = new ArrayList<RuleSet>();
                while (rs.next()) {
                    RuleSet ruleSet = new RuleSet();
                    ruleSet.setDrlSet(rs.getString("drl_set"));
                    ruleSet.setEffectDate(rs.getTimestamp("effect_date"));
                    ruleSet.setName(rs.getString("set_name"));
                    ruleSet.setProjectUuid(rs.getString("project_uuid"));
                    ruleSet.setStatus(rs.getString("status"));
                    ruleSet.setVersion(rs.getString("version"));
                    ruleSet.setUuid(rs.getString("uuid"));
                    dataList.add(ruleSet);
                }
                return dataList;
            }
        });

        // Only the first row, the latest published one, is kept; null when nothing matches. Unlike
        // the effective list, effect_date is not checked here.
        if (ruleSetList != null && !ruleSetList.isEmpty()) {
            return ruleSetList.get(0);
        }
        return null;
    }

    /**
     * 查询所有相同规则集名称的规则
     * 
     * @param projectUuid projectUuid
     * @param ruleSetName ruleSetName
     * @return
     */
    public List<RuleSet> getAllRuleSetByName(String projectUuid, String ruleSetName) {

        // The name comes first because set_name precedes project_uuid in the WHERE clause of
        // FIND_ALL_RULESET_BY_NAME.
        Object[] params = {ruleSetName, projectUuid};

        int[] types = {Types.VARCHAR, Types.VARCHAR};

        List<RuleSet> ruleSetList =
            (List<RuleSet>) jdbcTemplate.query(FIND_ALL_RULESET_BY_NAME, params, types, new RowCallbackHandler() {
                @Override
                public Object processRow(ResultSet rs) throws SQLException {
                    List<RuleSet> dataList = new ArrayList<RuleSet>();
                    while (rs.next()) {
                        // drl_set and the dates are not selected, so these objects carry no rule
                        // text or times.
                        RuleSet ruleSet = new RuleSet();
                        ruleSet.setName(rs.getString("set_name"));
                        ruleSet.setProjectUuid(rs.getString("project_uuid"));
                        ruleSet.setStatus(rs.getString("status"));
                        ruleSet.setVersion(rs.getString("version"));
                        ruleSet.setUuid(rs.getString("uuid"));
                        ruleSet.setBaselineUuid(rs.getString("baseline_uuid"));
                        dataList.add(ruleSet);
                    }
                    return dataList;
                }
            });
        return ruleSetList;
    }
    
    /**
     * Returns a project's status '2' sets with the given name whose challenge_percent is not '0'
     * and which are already effective at call time, newest publication first. The list is empty
     * when none match.
     */
    public List<RuleSet> getChallengeRuleSet(String projectUuid, String ruleSetName){
        String sql = "";
        Object[] params = null;
        int[] types = null;

       
        sql = FIND_RULESET_BY_NAME;
        // Parameter order mirrors the WHERE clause: project, name, then the current time for
        // effect_date.
        params = new Object[] {projectUuid, ruleSetName, new Timestamp(System.currentTimeMillis())};
        types = new int[] {Types.VARCHAR, Types.VARCHAR, Types.TIMESTAMP};
        List<RuleSet> resultList = (List<RuleSet>) jdbcTemplate.query(sql, params, types, new RowCallbackHandler() {
            @Override
            public Object processRow(ResultSet rs) throws SQLException {
                List<RuleSet> dataList = new ArrayList<RuleSet>();
                while (rs.next()) {
                    RuleSet ruleSet = new RuleSet();
                    ruleSet.setDrlSet(rs.getString("drl_set"));
                    ruleSet.setEffectDate(rs.getTimestamp("effect_date"));
                    ruleSet.setName(rs.getString("set_name"));
                    ruleSet.setProjectUuid(rs.getString("project_uuid"));
                    ruleSet.setStatus(rs.getString("status"));
                    ruleSet.setVersion(rs.getString("version"));
                    ruleSet.setUuid(rs.getString("uuid"));
                    ruleSet.setBaselineUuid(rs.getString("baseline_uuid"));
                    ruleSet.setPublishedTime(rs.getTimestamp("published_time"));
                    // Only this query and the project-name query select the challenge columns, so
                    // only their results carry these fields.
                    ruleSet.setChallengeStatus(rs.getString("challenge_status"));
                    ruleSet.setChallengePercent(rs.getString("challenge_percent"));
                    
                    dataList.add(ruleSet);
                }
                return dataList;
            }
        });


        return resultList;
    }
    

    /**
     * 添加规则集
     * 
     * @param ruleSet
     * @return
     */
    public int insertRuleSet(RuleSet ruleSet) {
        // Values follow the column order of INSERT_RULESET, and the type at the same index binds
        // each value. Adding a column means changing the SQL, this array and the types array
        // together.
        Object[] params = {ruleSet.getUuid(), ruleSet.getName(), ruleSet.getProjectUuid(), ruleSet.getBaselineUuid(),
            ruleSet.getVersion(), ruleSet.getDocument(), ruleSet.getDrlSet(), ruleSet.getEffectDate(),
            ruleSet.getPublishedTime(), ruleSet.getCreatedBy(), ruleSet.getCreatedTime(),
            ruleSet.getLastModifiedBy(), ruleSet.getLastModifiedTime(), ruleSet.getStatus(),
            ruleSet.getChallengeStatus(),ruleSet.getChallengePercent()};

        int[] types =
            {Types.CHAR, Types.VARCHAR, Types.CHAR, Types.CHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
                Types.TIMESTAMP, Types.TIMESTAMP, Types.VARCHAR, Types.TIMESTAMP, Types.VARCHAR, Types.TIMESTAMP,
                Types.CHAR,Types.CHAR,Types.VARCHAR};
        // Returns whatever row count jdbcTemplate.update reports.
        int result = jdbcTemplate.update(INSERT_RULESET, params, types);
        return result;
    }

    /**
     * 更新规则集
     * 
     * @param ruleSet
     * @return
     */
    public int updateRuleSet(RuleSet ruleSet) {
        // getUuid is passed twice: first as the new value of uuid, last as the WHERE key, so the
        // row keeps its own key.
        Object[] params = {ruleSet.getUuid(), ruleSet.getName(), ruleSet.getProjectUuid(), ruleSet.getBaselineUuid(),
            ruleSet.getVersion(), ruleSet.getDocument(), ruleSet.getDrlSet(), ruleSet.getEffectDate(),
            ruleSet.getPublishedTime(), ruleSet.getCreatedBy(), ruleSet.getCreatedTime(),
            ruleSet.getLastModifiedBy(), ruleSet.getLastModifiedTime(), ruleSet.getStatus(), ruleSet.getUuid()};

        // Fifteen codes; the last CHAR binds the WHERE uuid, the one before it binds status.
        int[] types =
            {Types.CHAR, Types.VARCHAR, Types.CHAR, Types.CHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
                Types.TIMESTAMP, Types.TIMESTAMP, Types.VARCHAR, Types.TIMESTAMP, Types.VARCHAR, Types.TIMESTAMP,
                Types.CHAR, Types.CHAR};
        int result = jdbcTemplate.update(UPDATE_RULESET, params, types);
        return result;
    }

    /**
     * 删除规则集
     * 
     * @param ruleSet
     * @return
     */
    public int deleteRuleSet(RuleSet ruleSet) {
        // Only the uuid of the passed object is used; its other fields are ignored.
        Object[] params = {ruleSet.getUuid()};
        int[] types = {Types.CHAR};
        int result = jdbcTemplate.update(DELETE_RULESET, params, types);
        return result;
    }

    /**
     * Lists a project's status '2' sets without drl_set or dates, in no defined order, or an empty
     * list when there are none.
     */
    public List<RuleSet> getRuleSetByProjectUuid(String projectUuid) {
        Object[] params = {projectUuid};
        int[] types = {Types.VARCHAR};
        List<RuleSet> ruleSetList =
            (List<RuleSet>) jdbcTemplate.query(FIND_ALL_RULESET_BY_PROJECT_UUID, params, types, new RowCallbackHandler() {
                @Override
                public Object processRow(ResultSet rs) throws SQLException {
                    List<RuleSet> dataList = new ArrayList<RuleSet>();
                    while (rs.next()) {
                        RuleSet ruleSet = new RuleSet();
                        ruleSet.setName(rs.getString("set_name"));
                        ruleSet.setProjectUuid(rs.getString("project_uuid"));
                        ruleSet.setStatus(rs.getString("status"));
                        ruleSet.setVersion(rs.getString("version"));
                        ruleSet.setUuid(rs.getString("uuid"));
                        ruleSet.setBaselineUuid(rs.getString("baseline_uuid"));
                        dataList.add(ruleSet);
                    }
                    return dataList;
                }
            });
        return ruleSetList;
    }

    /**
     * 通过规则集uuid获取规则集
     * 
     * @param ruleSetUuid ruleSetUuid
     * @return
     */
    public RuleSet getRuleSetByUuid(String ruleSetUuid) {
        String sql = FIND_RULESET_BY_UUID;
        Object[] parameters = {ruleSetUuid};
        int[] types = {Types.VARCHAR};
        // Here processRow returns a single RuleSet rather than a list, so the result is cast to
        // RuleSet directly.
        RuleSet ruleSet = (RuleSet) jdbcTemplate.query(sql, parameters, types, new RowCallbackHandler() {
            @Override
            public Object processRow(ResultSet rs) throws SQLException {
                List<RuleSet> dataList = new ArrayList<RuleSet>();
                while (rs.next()) {
                    RuleSet ruleSet = new RuleSet();
                    ruleSet.setName(rs.getString("set_name"));
                    ruleSet.setProjectUuid(rs.getString("project_uuid"));
                    ruleSet.setStatus(rs.getString("status"));
                    ruleSet.setVersion(rs.getString("version"));
                    ruleSet.setUuid(rs.getString("uuid"));
                    ruleSet.setBaselineUuid(rs.getString("baseline_uuid"));
                    dataList.add(ruleSet);
                }
                // null when no row matches; if several did, only the first one read is returned.
                return dataList.isEmpty() ? null : dataList.get(0);
            }
        });

        return ruleSet;
    }

    /**
     * 通过项目名称获取所有生效的规则集
     * @param projectName projectName
     * @return
     */
    public List<RuleSet> getAllRuleSetsByProjectName(final String projectName) {
        String sql = FIND_ALLRULESETS_BY_PROJECTNAME;
        Object[] parameters = {projectName};
        int[] types = {Types.VARCHAR};
        List<RuleSet> ruleSets = (List<RuleSet>) jdbcTemplate.query(sql, parameters, types, new RowCallbackHandler() {
            @Override
            public Object processRow(ResultSet rs) throws SQLException {
                List<RuleSet> dataList = new ArrayList<RuleSet>();
                while (rs.next()) {
                    RuleSet ruleSet = new RuleSet();
                    // r.* brings every column, but drl_set is not copied. The effect and publish
                    // times and both challenge fields are copied.
                    ruleSet.setName(rs.getString("set_name"));
                    ruleSet.setProjectUuid(rs.getString("project_uuid"));
                    ruleSet.setStatus(rs.getString("status"));
                    ruleSet.setVersion(rs.getString("version"));
                    ruleSet.setUuid(rs.getString("uuid"));
                    ruleSet.setBaselineUuid(rs.getString("baseline_uuid"));
                    ruleSet.setEffectDate(rs.getTimestamp("effect_date"));
                    ruleSet.setPublishedTime(rs.getTimestamp("published_time"));

                    ruleSet.setChallengeStatus(rs.getString("challenge_status"));
                    ruleSet.setChallengePercent(rs.getString("challenge_percent"));
                    dataList.add(ruleSet);
                }
                return dataList;
            }
        });

        return ruleSets;
    }

}
