/*
 * Reads and writes rows of tbl_tr_sys_collection through the shared jdbcTemplate inherited from
 * ToprulesJDBCTemplate. The two finders turn each result row into a SysCollection inside an
 * anonymous RowCallbackHandler, and they see only rows whose status is '0', sorted by name. save
 * inserts a full row, and update rewrites active rows found by their name. Each SQL constant is
 * paired with a params array and a types array, and their order must match the placeholders one
 * for one.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.system.entity.SysCollection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class SysCollectionDao extends ToprulesJDBCTemplate {

    /**
     * Only status '0' rows are listed, so a row written with any other status drops out of both
     * finders.
     */
    private static final String FIND_SYSTEM_COLLECTIONS = "select uuid, name, value, document, created_by, created_time, last_modified_by, last_modified_time, status from tbl_tr_sys_collection where status='0' order by name";
    /**
     * Name is not treated as unique here, so this can match several rows, and all of them come
     * back in one list.
     */
    private static final String FIND_SYSTEM_COLLECTIONS_BY_NAME = "select uuid, name, value, document, created_by, created_time, last_modified_by, last_modified_time, status from tbl_tr_sys_collection where name = ? and status='0' order by name";
    private static final String SAVE_SYSTEM_COLLECTIONS = "insert into tbl_tr_sys_collection(uuid,name,value,document,created_by,created_time,last_modified_by,last_modified_time,status) values(?,?,?,?,?,?,?,?,?)";
    /**
     * uuid and name are never changed by this statement, because name only selects the row. The
     * status = '0' condition also means an inactive row cannot be brought back by name.
     */
    private static final String UPDATE_SYSTEM_COLLECTIONS_BY_NAME = "update tbl_tr_sys_collection set value = ?,document = ?,created_by = ?,created_time = ?,last_modified_by = ?,last_modified_time = ?,status = ? where name = ? and status = '0'";


    public List<SysCollection> getSysCollectionList() {

        List<SysCollection> SysCollectionList = (List<SysCollection>) jdbcTemplate.query(
                FIND_SYSTEM_COLLECTIONS,
                new RowCallbackHandler() {
                    // processRow walks the whole ResultSet itself with rs.next and builds one
                    // SysCollection per row by reading columns by label. The labels must therefore
                    // stay in step with the select list in FIND_SYSTEM_COLLECTIONS. No rows gives
                    // an empty list, not null.
                    public Object processRow(ResultSet rs) throws SQLException {
                        List<SysCollection> dataList = new ArrayList<SysCollection>();
                        while (rs.next()) {
                            SysCollection sysCollection = new SysCollection();
                            sysCollection.setUuid(rs.getString("uuid"));
                            sysCollection.setName(rs.getString("name"));
                            sysCollection.setValue(rs.getString("value"));
                            sysCollection.setDocument(rs.getString("document"));
                            sysCollection.setCreatedBy(rs.getString("created_by"));
                            sysCollection.setCreatedTime(rs.getTimestamp("created_time"));
                            sysCollection.setLastModifiedBy(rs.getString("last_modified_by"));
                            sysCollection.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
                            sysCollection.setStatus(rs.getString("status"));
                            dataList.add(sysCollection);
                        }
                        return dataList;
                    }
                }
        );
        return SysCollectionList;
    }

    /**
     * Binds name as the single VARCHAR placeholder. The one-entry params and types arrays must
     * stay equal in length to the '?' count of the query.
     */
    public List<SysCollection> getSysCollectionByName(String name) {
        List<SysCollection> SysCollectionList = (List<SysCollection>) jdbcTemplate.query(
                FIND_SYSTEM_COLLECTIONS_BY_NAME,
                new Object[]{
                        name
                },
                new int[]{
                        Types.VARCHAR
                },
                new RowCallbackHandler() {
                    // Same row mapping as getSysCollectionList, so when a column is added, change
                    // both.
                    public Object processRow(ResultSet rs) throws SQLException {
                        List<SysCollection> dataList = new ArrayList<SysCollection>();
                        while (rs.next()) {
                            SysCollection sysCollection = new SysCollection();
                            sysCollection.setUuid(rs.getString("uuid"));
                            sysCollection.setName(rs.getString("name"));
                            sysCollection.setValue(rs.getString("value"));
                            sysCollection.setDocument(rs.getString("document"));
                            sysCollection.setCreatedBy(rs.getString("created_by"));
                            sysCollection.setCreatedTime(rs.getTimestamp("created_time"));
                            sysCollection.setLastModifiedBy(rs.getString("last_modified_by"));
                            sysCollection.setLastModifiedTime(rs.getTimestamp("last_modified_time"));
                            sysCollection.setStatus(rs.getString("status"));
                            dataList.add(sysCollection);
                        }
                        return dataList;
                    }
                }
        );
        return SysCollectionList;
    }

    /**
     * Inserts every field of sysCollection, including uuid and the audit fields, exactly as the
     * caller set them. Nothing is generated or defaulted here, and the int from
     * jdbcTemplate.update is passed back unchanged.
     */
    public int save(SysCollection sysCollection) throws TopRulesRuntimeException {

        Object[] params = new Object[]{sysCollection.getUuid(),
                sysCollection.getName(),
                sysCollection.getValue(),
                sysCollection.getDocument(),
                sysCollection.getCreatedBy(),
                sysCollection.getCreatedTime(),
                sysCollection.getLastModifiedBy(),
                sysCollection.getLastModifiedTime(),
                sysCollection.getStatus()};

        // Nine JDBC types, one per column in insert order: uuid and status go as CHAR, the two
        // times go as TIMESTAMP, and the rest go as VARCHAR.
        int[] types = new int[]{Types.CHAR,
                Types.VARCHAR,
                Types.VARCHAR,
                Types.VARCHAR,
                Types.VARCHAR,
                Types.TIMESTAMP,
                Types.VARCHAR,
                Types.TIMESTAMP,
                Types.CHAR};

        int result = jdbcTemplate.update(SAVE_SYSTEM_COLLECTIONS, params, types);

        return result;
    }

    /**
     * Rewrites value, document, the audit fields and status of the active rows with this name, and
     * returns what jdbcTemplate.update returns. A status other than '0' deactivates the row, so
     * later finds and updates by that name skip it.
     */
    public int update(SysCollection sysCollection) throws TopRulesRuntimeException {

        // The order follows the SET list and then the WHERE clause, which makes name the eighth
        // and last parameter. Moving it would bind it to the wrong placeholder.
        Object[] params = new Object[]{
                sysCollection.getValue(),
                sysCollection.getDocument(),
                sysCollection.getCreatedBy(),
                sysCollection.getCreatedTime(),
                sysCollection.getLastModifiedBy(),
                sysCollection.getLastModifiedTime(),
                sysCollection.getStatus(),
                sysCollection.getName()
        };

        // Entry i gives the JDBC type of params[i]: status at index 6 is CHAR and name at index 7
        // is VARCHAR.
        int[] types = new int[]{
                Types.VARCHAR,
                Types.VARCHAR,
                Types.VARCHAR,
                Types.TIMESTAMP,
                Types.VARCHAR,
                Types.TIMESTAMP,
                Types.CHAR,
                Types.VARCHAR
        };

        int result = jdbcTemplate.update(UPDATE_SYSTEM_COLLECTIONS_BY_NAME, params, types);

        return result;
    }
}
