/*
 * Rule parameter entity that adds a project UUID, label, referenced type, direction, initial
 * value, content and enable flag to the fields inherited from RuleArtifact.
 * generateRuleParamHistory copies all of these into a new RuleParamHistory that has its own UUID
 * and links back to this parameter through paramUuid.
 */
package com.melvavio.toprules.core.model.entity;

import com.melvavio.toprules.core.helper.UuidHelper;

public class RuleParam extends RuleArtifact {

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
    
    // 删除标记
    private String enableFlag = "0";

    // 获取变量历史实体
    public RuleParamHistory generateRuleParamHistory() {
        // Builds a snapshot from the current field values; nothing links it back, so later setter
        // calls on this parameter leave an already returned history unchanged.
        RuleParamHistory ruleParamHistory = new RuleParamHistory();
        // This UUID identifies the history record itself; the parameter's own uuid is stored
        // separately as paramUuid, so several snapshots can share one parameter.
        ruleParamHistory.setUuid(UuidHelper.generate());
        ruleParamHistory.setName(this.name);
        ruleParamHistory.setProjectUuid(this.projectUuid);
        ruleParamHistory.setParamUuid(this.uuid);
        ruleParamHistory.setParamLabel(this.paramLabel);
        ruleParamHistory.setParamType(this.paramType);
        ruleParamHistory.setDirect(this.direct);
        ruleParamHistory.setInitValue(this.initValue);
        ruleParamHistory.setParamContent(this.paramContent);
        ruleParamHistory.setCreatedBy(this.createdBy);
        ruleParamHistory.setCreatedTime(this.createdTime);
        ruleParamHistory.setLastModifiedBy(this.lastModifiedBy);
        ruleParamHistory.setLastModifiedTime(this.lastModifiedTime);
        ruleParamHistory.setStatus(this.status);
        // enableFlag starts as "0" on each new RuleParam, so the snapshot carries "0" unless
        // setEnableFlag was called before this method.
        ruleParamHistory.setEnableFlag(this.enableFlag);
        return ruleParamHistory;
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

    public String getEnableFlag() {
        return enableFlag;
    }

    /**
     * Any string, including null, replaces the default without validation.
     */
    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }
}
