/*
 * Unchecked database error that keeps an optional vendor error code and adds it in front of the
 * message when the code is non-zero.
 */
package com.melvavio.toprules.core.engine.jdbc;

import java.sql.SQLException;

public class DataAccessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private int vendorCode;

    public DataAccessException() {
        super("");
    }

    public DataAccessException(String reason) {
        super(reason);
    }

    /**
     * Copies the message and error code of ex but does not set ex as the cause, unlike the
     * (String, SQLException) constructor.
     */
    public DataAccessException(SQLException ex) {
        super(ex.getMessage());
        this.vendorCode = ex.getErrorCode();
    }

    public DataAccessException(String reason, SQLException ex) {
        super(reason, ex);
        this.vendorCode = ex.getErrorCode();
    }

    public DataAccessException(String reason, int vendorCode) {
        super(reason);
        this.vendorCode = vendorCode;
    }

    public int getErrorCode() {
        return vendorCode;
    }

    /**
     * A code of 0 counts as none: code 42 with message "x" gives "[ErrorCode:42] x", while code 0
     * gives just "x".
     */
    public String getMessage() {
        return (vendorCode == 0 ? super.getMessage() : "[ErrorCode:" + vendorCode + "] " + super.getMessage());
    }
}
