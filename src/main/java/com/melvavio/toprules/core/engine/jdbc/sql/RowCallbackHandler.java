package com.melvavio.toprules.core.engine.jdbc.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads a whole result set (the handler calls next itself) and returns what it built.
 */
public interface RowCallbackHandler {

    Object processRow(ResultSet rs) throws SQLException;

}
