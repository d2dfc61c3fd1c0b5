package com.melvavio.toprules.core.model.entity;

import java.io.Serializable;

/**
 * 模型jar包内容（tbl_tr_rule_model_jar）
 */
public class ModelContent implements Serializable {
    private static final long serialVersionUID = 1L;

    // 模型jar包内容
    private byte[] modelContent;
    // 模型版本
    private int modelVersion;

    public byte[] getModelContent() {
        return modelContent;
    }

    public void setModelContent(byte[] modelContent) {
        this.modelContent = modelContent;
    }

    public int getModelVersion() {
        return modelVersion;
    }

    public void setModelVersion(int modelVersion) {
        this.modelVersion = modelVersion;
    }
}
