package com.melvavio.toprules.core.engine.jdbc;

/**
 * This exception is thrown when a connection can't be opened.
 * This can indicate either a problem with your database configuration
 * or JDBC setup.
 */
public class CannotGetJdbcConnectionException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for CannotGetJdbcConnectionException.
	 * @param msg the detail message
	 */
	public CannotGetJdbcConnectionException(String msg) {
		// Unchecked, so callers need not declare it.
		super(msg);
	}
	
	/**
	 * Constructor for CannotGetJdbcConnectionException.
	 * @param msg the detail message
	 * @param ex the exception
	 */
	public CannotGetJdbcConnectionException(String msg, Throwable ex) {
		// The original failure is kept as the cause for stack traces.
		super(msg, ex);
	}

}
