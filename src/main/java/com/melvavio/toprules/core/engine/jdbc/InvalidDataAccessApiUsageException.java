package com.melvavio.toprules.core.engine.jdbc;

/**
 * Exception thrown on incorrect usage of the API.
 */
public class InvalidDataAccessApiUsageException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for InvalidDataAccessApiUsageException.
	 * @param msg the detail message
	 */
	public InvalidDataAccessApiUsageException(String msg) {
		// Thrown by PreparedStatementCreatorFactory on a count mismatch; it is not a
		// DataAccessException, so those handlers miss it.
		super(msg);
	}
	
	/**
	 * Constructor for InvalidDataAccessApiUsageException.
	 * @param msg the detail message
	 * @param cause the root cause
	 */
	public InvalidDataAccessApiUsageException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
