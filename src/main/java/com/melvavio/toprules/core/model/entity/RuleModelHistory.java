package com.melvavio.toprules.core.model.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 模型信息历史表实体类
 */
public class RuleModelHistory implements Serializable {
    private static final long serialVersionUID = 1L;

    // 主键UUID
    private String uuid;
    // 模型信息表UUID
    private String modelUuid;
    // 模型名称
    private String name;
    // 工程信息表UUID
    private String projectUuid;
    // 模型说明
    private String document;
    // 实体文件路径
    private String jarFile;
    // 模型文件存储路径
    private String modelContent;
    // 版本
    private String version;
    // 创建人
    private String createdBy;
    // 创建时间
    private Date createdTime;
    // 最后修改人
    private String lastModifiedBy;
    // 最后修改时间
    private Date lastModifiedTime;
    // 状态
    private String status;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getModelUuid() {
        return modelUuid;
    }

    public void setModelUuid(String modelUuid) {
        this.modelUuid = modelUuid;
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

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getJarFile() {
        return jarFile;
    }

    public void setJarFile(String jarFile) {
        this.jarFile = jarFile;
    }

    public String getModelContent() {
        return modelContent;
    }

    public void setModelContent(String modelContent) {
        this.modelContent = modelContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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
