/*
 * Extends DynamicDomain with one extra string, adapterParams, which has a plain getter and setter.
 */
package com.melvavio.toprules.core.model.bean;

public class ExDynamicDomain extends DynamicDomain {
    // 扩展属性
    private String adapterParams;

    public String getAdapterParams() {
        return adapterParams;
    }

    public void setAdapterParams(String adapterParams) {
        this.adapterParams = adapterParams;
    }

}
