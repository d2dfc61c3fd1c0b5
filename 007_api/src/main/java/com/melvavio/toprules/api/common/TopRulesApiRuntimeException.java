package com.melvavio.toprules.api.common;

public class TopRulesApiRuntimeException extends Exception {

	private static final long serialVersionUID = 2338302290701360346L;

	private final int id;

	public TopRulesApiRuntimeException(String message, int id) {
		super(message);
		this.id = id;
	}
	
	public TopRulesApiRuntimeException(String message,int id,Exception e){
		super(message,e);
		this.id = id; 
	}

	public int getId() {
		return id;
	}

	public String getMessage() {
		return "ERRORCODE-"+this.id+":"+super.getMessage();
	}
}
