package com.melvavio.toprules.api.common;

import java.io.Serializable;

/**
 * Top Rules phase Runtime Exception Class
 * 
 */
public class TopRulesApiRuntimeException extends Exception implements Serializable {
	private static final long serialVersionUID = 2338302290701360346L;
	// Error ID of the exception
	private final int id;

	/**
	 * Constructor
	 * 
	 * @param msg
	 *            Message
	 * @param id
	 *            Error ID
	 */
	public TopRulesApiRuntimeException(String msg, int id) {
		super(msg);
		this.id = id;
	}

	/**
	 * Construction method
	 * 
	 * @param msg
	 *            Error Message
	 * @param id
	 *            ID
	 * @param e
	 *            Exception object
	 */
	public TopRulesApiRuntimeException(String msg, int id, Exception e) {
		super(msg, e);
		this.id = id;
	}

	/**
	 * Get exception ID
	 * 
	 * @return the error ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * Error message output
	 */
	@Override
	public String getMessage() {
		return "ERRORCODE-" + this.id + ":" + super.getMessage();
	}
}
