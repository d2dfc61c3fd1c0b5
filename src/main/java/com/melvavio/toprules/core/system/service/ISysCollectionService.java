package com.melvavio.toprules.core.system.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;

/**
 * Inserts or updates name-list records keyed by name; failures surface as
 * TopRulesRuntimeException.
 */
public interface ISysCollectionService {

    /**
     * 根据名称插入或更新一条名单记录
     * 
     * @param name
     * @param value
     * @param userName
     * @return
     * @throws TopRulesRuntimeException
     */
    int saveOrUpdateNameRecords(String name, String value, String userName) throws TopRulesRuntimeException;

}
