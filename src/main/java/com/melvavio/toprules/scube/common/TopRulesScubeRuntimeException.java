/*
 * A checked exception, since it extends Exception, that carries an integer error code; getMessage
 * puts the code in front of the text.
 */
package com.melvavio.toprules.scube.common;

import java.io.Serializable;

public class TopRulesScubeRuntimeException extends Exception implements Serializable {

	private static final long serialVersionUID = 2338302290701360346L;

	private final int id;

	public TopRulesScubeRuntimeException(String msg, int id) {
		super(msg);
		this.id = id;
	}

	public TopRulesScubeRuntimeException(String msg, int id, Exception e) {
		super(msg, e);
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	@Override
	public String getMessage() {
		// Message "not found" with id 3 yields "ERRORCODE-3:not found".
		return "ERRORCODE-" + id + ":" + super.getMessage();
	}
}
