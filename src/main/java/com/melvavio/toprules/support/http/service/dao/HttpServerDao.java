/*
 * Writes and lists the refresh endpoint rows in tbl_tr_system_property, using the jdbcTemplate
 * inherited from ToprulesJDBCTemplate.
 */
package com.melvavio.toprules.support.http.service.dao;

import com.melvavio.toprules.core.engine.dao.ToprulesJDBCTemplate;
import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class HttpServerDao extends ToprulesJDBCTemplate {
    /**
     * name takes the base address and value takes the full URL, while document is a fixed literal
     * that every inserted row gets.
     */
    private static final String INSERT_SYSTEMPROPERTY_URLADDR = "insert into tbl_tr_system_property (uuid,name,value,document) values (?,?,?,'HttpServerForRefresh')";
    private static final String FIND_SYSTEMPROPERTY_IP = "select name from tbl_tr_system_property";


    public int insertHttpAddr(String uuid,String ip,String url) {
        Object[] params = new Object[] { uuid, ip, url };
        int[] types = new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };
        int result = jdbcTemplate.update(INSERT_SYSTEMPROPERTY_URLADDR, params,types);
        return result;
    }

    /**
     * Returns the name of every row in the table, whatever its document value, so rows from other
     * properties also take part in the caller's duplicate check; the handler returns an empty list
     * for an empty table.
     */
    public List<String> getSystemPropertyIps( ) {
        List<String> result = (List)jdbcTemplate.query(FIND_SYSTEMPROPERTY_IP, new RowCallbackHandler() {
            public Object processRow(ResultSet rs) throws SQLException {
                List<String> dataList = new ArrayList<String>();
                while (rs.next()) {
                    dataList.add(rs.getString("name"));
                }
                return dataList;
            }
        });
        return result;
    }
}
