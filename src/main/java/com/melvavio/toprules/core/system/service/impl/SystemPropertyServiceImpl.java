/*
 * Serves the system property list by logging the call and then delegating to the DAO.
 */
package com.melvavio.toprules.core.system.service.impl;

import com.melvavio.toprules.core.engine.dao.SystemPropertyDao;
import com.melvavio.toprules.core.system.entity.SystemProperty;
import com.melvavio.toprules.core.system.service.ISystemPropertyService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemPropertyServiceImpl implements ISystemPropertyService {
    private static final Logger logger = LoggerFactory.getLogger(SystemPropertyServiceImpl.class);
    /**
     * Each service instance creates its own DAO, and ServiceFactory builds a new service on each
     * request, so DAOs are not shared.
     */
    private SystemPropertyDao systemPropertyDao = new SystemPropertyDao();

    @Override
    public List<SystemProperty> getSystemPropertyList() {
        logger.info("--begin getSystemPropertyList--");
        return systemPropertyDao.getSystemPropertyList();
    }
}
