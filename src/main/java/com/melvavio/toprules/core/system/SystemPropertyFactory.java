/*
 * Keeps the system property list in a static field and answers lookups by name. The list is loaded
 * on the first getInstance call through the service obtained from ServiceFactory, and refresh
 * reloads the whole list.
 */
package com.melvavio.toprules.core.system;

import com.melvavio.toprules.core.system.entity.SystemProperty;
import com.melvavio.toprules.core.system.service.impl.SystemPropertyServiceImpl;
import com.melvavio.toprules.support.base.ServiceFactory;

import java.util.List;

public class SystemPropertyFactory {

    public static SystemPropertyFactory systemPropertyFactory;

    public static List<SystemProperty> propertyList;

    protected SystemPropertyFactory() {

    }

    public static synchronized SystemPropertyFactory getInstance() {
        if (systemPropertyFactory == null) {
            systemPropertyFactory = new SystemPropertyFactory();
            refresh();
        }
        return systemPropertyFactory;
    }

    public static void refresh() {
        // Fetching the service first calls ServiceFactory.getInstance, which on its first use also
        // starts that factory's timers and its HTTP listener.
        SystemPropertyServiceImpl service = (SystemPropertyServiceImpl) ServiceFactory.getInstance().getService(
                "systemPropertyService");
        propertyList = service.getSystemPropertyList();
    }

    public String getProperty(String name) {
        if (propertyList == null) {
            return null;
        }
        for (SystemProperty sp : propertyList) {
            // Linear scan in which the first record with that name wins; name must not be null
            // once the list has entries, since equals is called on it.
            if (name.equals(sp.getName())) {
                return sp.getValue();
            }
        }
        return null;
    }
}
