/*
 * Inserts a new name-list record, or overwrites the value of an existing record found by name
 * through the DAO. It returns whatever the DAO's save or update call returned.
 */
package com.melvavio.toprules.core.system.service.impl;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.dao.SysCollectionDao;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.system.entity.SysCollection;
import com.melvavio.toprules.core.system.service.ISysCollectionService;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SysCollectionServiceImpl implements Serializable, ISysCollectionService {

    @Override
    public int saveOrUpdateNameRecords(String name, String value, String userName) throws TopRulesRuntimeException {
        int ret = 0;
        // A null or empty name is rejected before any database access.
        if (name == null || "".equals(name)) {
            TopRulesRuntimeException error = new TopRulesRuntimeException("插入或更新名单出现异常，传入名单的名称为空", TopRulesRuntimeException.ERR_UNKOWN);
            throw error;
        }
        List<SysCollection> list = new SysCollectionDao().getSysCollectionByName(name);
        SysCollection targetSysCollection;
        // New records get a generated UUID, status "0", and the caller as both creator and last
        // modifier.
        if (list == null || list.size() <= 0) {
            SysCollection sysCollection = new SysCollection();
            sysCollection.setUuid(UuidHelper.generate());
            sysCollection.setName(name);
            sysCollection.setValue(value);
            sysCollection.setCreatedBy(userName);
            sysCollection.setCreatedTime(new Date());
            sysCollection.setLastModifiedBy(userName);
            sysCollection.setLastModifiedTime(new Date());
            sysCollection.setStatus("0");
            ret += new SysCollectionDao().save(sysCollection);
        } else {
            // Only the first match is changed, and only its value is set before the update.
            targetSysCollection = list.get(0);
            targetSysCollection.setValue(value);
            ret += new SysCollectionDao().update(targetSysCollection);
        }
        // The cached lists in SysCollectionFactory are not rebuilt here; they change only when its
        // refresh runs.
        return ret;
    }

}
