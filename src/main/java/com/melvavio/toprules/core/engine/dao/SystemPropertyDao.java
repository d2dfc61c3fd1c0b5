/*
 * Loads every row of tbl_tr_system_property as SystemProperty objects holding uuid, name and
 * value, using the shared jdbcTemplate from ToprulesJDBCTemplate.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.system.entity.SystemProperty;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SystemPropertyDao extends ToprulesJDBCTemplate {

    /**
     * There is no WHERE or ORDER BY, so every row comes back in whatever order the database
     * yields.
     */
    private static final String FIND_SYSTEM_PROPERTIES = "select uuid, name, value from tbl_tr_system_property";


    public List<SystemProperty> getSystemPropertyList() {
        List<SystemProperty> systemPropertyList = (List<SystemProperty>) jdbcTemplate.query(
                FIND_SYSTEM_PROPERTIES,
                new RowCallbackHandler() {
                    // Reads all rows in one call and sets name, value and uuid from the column
                    // labels of the select. An empty table gives an empty list.
                    public Object processRow(ResultSet rs) throws SQLException {
                        List<SystemProperty> dataList = new ArrayList<SystemProperty>();
                        while (rs.next()) {
                            SystemProperty systemProperty = new SystemProperty();
                            systemProperty.setName(rs.getString("name"));
                            systemProperty.setValue(rs.getString("value"));
                            systemProperty.setUuid(rs.getString("uuid"));
                            dataList.add(systemProperty);
                        }
                        return dataList;
                    }
                }
        );
        return systemPropertyList;
    }
}
