/*
 * Builds a PreparedStatement from a given Connection, so callers decide the SQL and how parameters
 * are bound.
 */
package com.melvavio.toprules.core.engine.jdbc.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface PreparedStatementCreator {

    PreparedStatement createPreparedStatement(Connection conn) throws SQLException;

}
