package com.melvavio.toprules.core.model.bean;

import java.util.List;

/**
 * 动态域定义（由DynamicDomainAdapter生成）
 */
public class DynamicDomain {
    // 域名称
    private String domainName;
    // 域成员
    private List<DynamicDomainAttribute> attributes;
    // 域类型（string/number）
    private String type;
    // 适配器类名
    private String adapterClass;

    public DynamicDomain() {
    }

    public DynamicDomain(String domainName, List<DynamicDomainAttribute> attributes, String type, String adapterClass) {
        this.domainName = domainName;
        this.attributes = attributes;
        this.type = type;
        this.adapterClass = adapterClass;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public List<DynamicDomainAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<DynamicDomainAttribute> attributes) {
        this.attributes = attributes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAdapterClass() {
        return adapterClass;
    }

    public void setAdapterClass(String adapterClass) {
        this.adapterClass = adapterClass;
    }
}
