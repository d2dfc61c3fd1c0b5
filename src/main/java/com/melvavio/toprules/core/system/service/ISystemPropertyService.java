/*
 * Declares one operation that returns every stored system property record as a list.
 */
package com.melvavio.toprules.core.system.service;

import com.melvavio.toprules.core.system.entity.SystemProperty;

import java.util.List;

public interface ISystemPropertyService {

    /**
     * 获取系统设置列表
     * @return
     */
    public List<SystemProperty> getSystemPropertyList();

}
