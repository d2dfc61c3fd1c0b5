/*
 * Serializable record of three UUID strings: its own key plus the UUIDs of one model and one
 * project, which pairs a project with a model. The getters and setters do no checks.
 */
package com.melvavio.toprules.core.model.entity;

import java.io.Serializable;

public class ProjectModelRlt implements Serializable{
    /**
     * Fixed serialization version; changing it makes instances serialized before the change fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    // 工程模型配置表UUID
    private String uuid;
    // 模型信息表UUID
    private String modelUuid;
    // 工程信息表UUID
    private String projectUuid;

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

    public String getProjectUuid() {
        return projectUuid;
    }

    public void setProjectUuid(String projectUuid) {
        this.projectUuid = projectUuid;
    }
}
