/*
 * DataAccessException subtype for integrity violations; the SQLException form keeps the error code
 * and sets the exception as the cause.
 */
package com.melvavio.toprules.core.engine.jdbc;

import java.sql.SQLException;

public class DataIntegrityViolationException extends DataAccessException {

    private static final long serialVersionUID = 1L;

    public DataIntegrityViolationException(String msg) {
        super(msg);
    }


    public DataIntegrityViolationException(String msg, SQLException ex) {
        super(msg, ex);
    }

}
