/*
 * Serializable holder for one rule-set statistics row: a request time, plus an average time
 * consumed and a hit count, both kept as strings, with plain accessors.
 */
package com.melvavio.toprules.core.monitor.entity;

import java.io.Serializable;
import java.util.Date;

public class RuleSetLogStatisticsEntity implements Serializable{
	
	Date requestTime;
	
	String  avgTimeConsume;
	
	String  hitCounts;
	
	
	public String getAvgTimeConsume() {
		return avgTimeConsume;
	}
	public void setAvgTimeConsume(String avgTimeConsume) {
		this.avgTimeConsume = avgTimeConsume;
	}
	public String getHitCounts() {
		return hitCounts;
	}
	public void setHitCounts(String hitCounts) {
		this.hitCounts = hitCounts;
	}
	public Date getRequestTime() {
		return requestTime;
	}
	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}
	

}
