/*
 * Rule model entity that adds a project UUID, a jar file path and model content to the fields
 * inherited from RuleArtifact. generateRuleModelHistory copies the current state into a new
 * RuleModelHistory, so it must be called before the model is changed if the earlier state is to be
 * kept.
 */
package com.melvavio.toprules.core.model.entity;

import com.melvavio.toprules.core.helper.UuidHelper;

/**
 * 模型信息配置表实体类
 */
public class RuleModel extends RuleArtifact {

    // 工程信息表UUID
    private String projectUuid;
    // 实体文件路径
    private String jarFile;
    // 模型文件存储路径
    private String modelContent;

    // 获取模型历史实体类
    public RuleModelHistory generateRuleModelHistory() {
        RuleModelHistory ruleModelHistory = new RuleModelHistory();
        // The snapshot gets a fresh UUID of its own, and this model's uuid goes into modelUuid on
        // the next line, so many history records can point back to one model.
        ruleModelHistory.setUuid(UuidHelper.generate());
        ruleModelHistory.setProjectUuid(this.projectUuid);
        ruleModelHistory.setModelUuid(this.uuid);
        ruleModelHistory.setJarFile(this.jarFile);
        ruleModelHistory.setModelContent(this.modelContent);
        ruleModelHistory.setName(this.name);
        ruleModelHistory.setDocument(this.document);
        ruleModelHistory.setCreatedBy(this.createdBy);
        ruleModelHistory.setCreatedTime(this.createdTime);
        ruleModelHistory.setLastModifiedBy(this.lastModifiedBy);
        ruleModelHistory.setLastModifiedTime(this.lastModifiedTime);
        ruleModelHistory.setStatus(this.status);
        return ruleModelHistory;
    }

    public String getProjectUuid() {
        return projectUuid;
    }

    public void setProjectUuid(String projectUuid) {
        this.projectUuid = projectUuid;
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

}
