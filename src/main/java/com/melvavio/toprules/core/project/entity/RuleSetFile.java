package com.melvavio.toprules.core.project.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 规则集文件实体定义
 */
public class RuleSetFile implements Serializable {

	private String uuid;				//主键UUID
	private String fileName;			//文件名
	private String projectUuid;			//规则项目UUID
	private String baselineUuid;		//基线UUID
	private String ruleSetUuid;			//规则集UUID
	private String fileContent;			//文件内容
	private String filePackageUrl;		//文件包路径
	private String fileType;			//文件类型
	private String createdBy;			//创建人
	private Date createdTime;			//创建时间
	private String lastModifiedBy;		//最后修改人
	private Date lastModifiedTime;		//最后修改时间
	private String status;				//状态

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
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

	public String getRuleSetUuid() {
		return ruleSetUuid;
	}

	public void setRuleSetUuid(String ruleSetUuid) {
		this.ruleSetUuid = ruleSetUuid;
	}

	public String getFileContent() {
		return fileContent;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}

	public String getFilePackageUrl() {
		return filePackageUrl;
	}

	public void setFilePackageUrl(String filePackageUrl) {
		this.filePackageUrl = filePackageUrl;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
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

}
