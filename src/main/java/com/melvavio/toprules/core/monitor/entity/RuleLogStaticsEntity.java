/*
 * Serializable holder for one rule's name with its execution and hit counts; all three are strings
 * in package-private fields with plain accessors.
 */
package com.melvavio.toprules.core.monitor.entity;

import java.io.Serializable;

public class RuleLogStaticsEntity implements Serializable{
	String ruleName;
	/**
	 * Counts are stored as strings, so callers must parse them before doing arithmetic.
	 */
	String exeCounts;
	String hitCounts;
	
	public String getRuleName() {
		return ruleName;
	}
	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
	public String getExeCounts() {
		return exeCounts;
	}
	public void setExeCounts(String exeCounts) {
		this.exeCounts = exeCounts;
	}
	public String getHitCounts() {
		return hitCounts;
	}
	public void setHitCounts(String hitCounts) {
		this.hitCounts = hitCounts;
	}
	
}
