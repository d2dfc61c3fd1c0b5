/*
 * Holds refresh settings as plain string properties set and read through getters and setters. The
 * three TYPE_ constants name the strings "all", "none" and "specified".
 */
package com.melvavio.toprules.core.config;

public class RuleRefreshConfig {
	/**
	 * These are public static fields that are not final. Nothing in this class compares
	 * refreshType against them or checks any field's value.
	 */
	public static String TYPE_ALL = "all";
	public static String TYPE_NONE = "none";
	public static String TYPE_SPECIFIED = "specified";

	private String refreshType;
	private String projectNames;
	private String loadJar;
	private String running;
	/**
	 * startDelay and repeatInterval are strings, like every other field here. Parsing them as
	 * numbers, and handling null or bad text, is left to whoever reads them.
	 */
	private String startDelay;
	private String repeatInterval;
	private String transaction;

	public String getRefreshType() {
		return refreshType;
	}

	public void setRefreshType(String refreshType) {
		this.refreshType = refreshType;
	}

	public String getProjectNames() {
		return projectNames;
	}

	public void setProjectNames(String projectNames) {
		this.projectNames = projectNames;
	}

	public String getLoadJar() {
		return loadJar;
	}

	public void setLoadJar(String loadJar) {
		this.loadJar = loadJar;
	}

	public String getRunning() {
		return running;
	}

	public void setRunning(String running) {
		this.running = running;
	}

	public String getStartDelay() {
		return startDelay;
	}

	public void setStartDelay(String startDelay) {
		this.startDelay = startDelay;
	}

	public String getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(String repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public String getTransaction() {
		return transaction;
	}

	public void setTransaction(String transaction) {
		this.transaction = transaction;
	}

}
