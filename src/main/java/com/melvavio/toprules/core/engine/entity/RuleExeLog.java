package com.melvavio.toprules.core.engine.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 规则执行日志实体定义（tbl_tr_rule_exe_log）
 */
public class RuleExeLog implements Serializable {
	private static final long serialVersionUID = 1L;

	// 日志Id
	private String uuid;
	// 工程UUID
	private String projectUuid;
	// 规则集版本
	private String version;
	// 请求类型（0：公共库，1：用户自定义库）
	private String requestType;
	// 请求时间
	private Date requestTime;
	// 响应时间
	private Date responseTime;
	// 运行时间（毫秒）
	private BigDecimal executionTime;
	// 规则执行明细
	private String ruleDetail;
	// 请求方的请求流水号
	private String businessNo;
	// 规则集执行次数（统计查询）
	private long ruleSetCount;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getProjectUuid() {
		return projectUuid;
	}

	public void setProjectUuid(String projectUuid) {
		this.projectUuid = projectUuid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public Date getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(Date requestTime) {
		this.requestTime = requestTime;
	}

	public Date getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(Date responseTime) {
		this.responseTime = responseTime;
	}

	public BigDecimal getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(BigDecimal executionTime) {
		this.executionTime = executionTime;
	}

	public String getRuleDetail() {
		return ruleDetail;
	}

	public void setRuleDetail(String ruleDetail) {
		this.ruleDetail = ruleDetail;
	}

	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}

	public long getRuleSetCount() {
		return ruleSetCount;
	}

	public void setRuleSetCount(long ruleSetCount) {
		this.ruleSetCount = ruleSetCount;
	}
}
