package com.melvavio.toprules.core.model.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 变量历史表实体类
 */
public class RuleParamHistory implements Serializable {
    private static final long serialVersionUID = 1L;

    // 主键UUID
    private String uuid;
    // 变量表UUID
    private String paramUuid;
    // 变量名称
    private String name;
    // 工程信息表UUID
    private String projectUuid;
    // 变量标签
    private String paramLabel;
    // 变量所引用的实体类
    private String paramType;
    // 变量的输入输出方向
    private String direct;
    // 变量的初始值
    private String initValue;
    // 变量的参数内容
    private String paramContent;
    // 版本
    private String version;
    // 删除标记
    private String enableFlag;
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

    public String getParamUuid() {
        return paramUuid;
    }

    public void setParamUuid(String paramUuid) {
        this.paramUuid = paramUuid;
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

    public String getParamLabel() {
        return paramLabel;
    }

    public void setParamLabel(String paramLabel) {
        this.paramLabel = paramLabel;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getInitValue() {
        return initValue;
    }

    public void setInitValue(String initValue) {
        this.initValue = initValue;
    }

    public String getParamContent() {
        return paramContent;
    }

    public void setParamContent(String paramContent) {
        this.paramContent = paramContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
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
