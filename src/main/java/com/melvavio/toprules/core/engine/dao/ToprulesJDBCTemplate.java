/*
 * Gives every DAO subclass one static JDBCTemplate, created when this class is first initialized
 * and shared by all of them.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.engine.jdbc.sql.JDBCTemplate;

import java.io.Serializable;

public class ToprulesJDBCTemplate implements Serializable {

    public static JDBCTemplate jdbcTemplate = null;

    static {
        if(jdbcTemplate == null){
            jdbcTemplate = new JDBCTemplate();
        }
    }

}
