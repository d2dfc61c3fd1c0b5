package com.melvavio.toprules.core.model.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 规则制品公共基类（模型、参数、规则组）
 */
public abstract class RuleArtifact implements Serializable {

    private static final long serialVersionUID = 1L;

    // 主键UUID
    protected String uuid;
    // 名称
    protected String name;
    // 说明
    protected String document;
    // 状态
    protected String status;
    // 创建人
    protected String createdBy;
    // 创建时间
    protected Date createdTime;
    // 最后修改人
    protected String lastModifiedBy;
    // 最后修改时间
    protected Date lastModifiedTime;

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

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
}
