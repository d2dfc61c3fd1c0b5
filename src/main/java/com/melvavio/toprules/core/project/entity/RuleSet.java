package com.melvavio.toprules.core.project.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 规则集实体定义
 */
public class RuleSet implements Serializable, Comparable<RuleSet> {

	private String uuid;				//主键UUID
	private String name;				//规则集名称
	private String projectUuid;			//规则项目UUID
	private String baselineUuid;		//基线UUID
	private String version;				//规则集版本
	private String document;			//规则集说明
	private String drlSet;				//Drl集路径
	private Date effectDate;			//生效日期
	private Date publishedTime;			//发布时间
	private String createdBy;			//创建人
	private Date createdTime;			//创建时间
	private String lastModifiedBy;		//最后修改人
	private Date lastModifiedTime;		//最后修改时间
	private String status;				//状态
	private String challengeStatus;		//挑战状态
	private String challengePercent;	//挑战百分比

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProjectUuid() {
		return projectUuid;
	}

	public void setProjectUuid(String projectUuid) {
		this.projectUuid = projectUuid;
	}

	public String getBaselineUuid() {
		return baselineUuid;
	}

	public void setBaselineUuid(String baselineUuid) {
		this.baselineUuid = baselineUuid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDocument() {
		return document;
	}

	public String getDrlSet() {
		return drlSet;
	}

	public void setDrlSet(String drlSet) {
		this.drlSet = drlSet;
	}

	public Date getEffectDate() {
		return effectDate;
	}

	public void setEffectDate(Date effectDate) {
		this.effectDate = effectDate;
	}

	public Date getPublishedTime() {
		return publishedTime;
	}

	public void setPublishedTime(Date publishedTime) {
		this.publishedTime = publishedTime;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Date getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Date lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getChallengeStatus() {
		return challengeStatus;
	}

	public void setChallengeStatus(String challengeStatus) {
		this.challengeStatus = challengeStatus;
	}

	public String getChallengePercent() {
		return challengePercent;
	}

	public void setChallengePercent(String challengePercent) {
		this.challengePercent = challengePercent;
	}

	/**
	 * 按发布时间升序排列，最近发布的规则集排在最后
	 */
	@Override
	public int compareTo(RuleSet o) {
		return this.publishedTime.compareTo(o.publishedTime);
	}

}
