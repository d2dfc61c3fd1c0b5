/*
 * Extends PreparedStatementCreator with hasNext and addBatch, so one statement can take several
 * parameter sets in turn.
 */
package com.melvavio.toprules.core.engine.jdbc.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface PreparedStatementSetter extends PreparedStatementCreator {

    boolean hasNext();

    void addBatch(PreparedStatement pstmt) throws SQLException;

}
