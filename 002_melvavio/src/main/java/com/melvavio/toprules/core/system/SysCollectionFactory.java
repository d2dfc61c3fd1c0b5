package com.melvavio.toprules.core.system;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.drl.FunctionSet;
import com.melvavio.toprules.core.engine.dao.SysCollectionDao;
import com.melvavio.toprules.core.system.entity.SysCollection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SysCollectionFactory implements Serializable {

    public static SysCollectionFactory sysCollectionFactory;

    public static List<SysCollection> collectionList;

    public static Map<String, Collection> collectionMap;

    public static Map<String, String> collectionStrMap;

    public static Map<String, Set> collectionSetMap = null;

    protected SysCollectionFactory() {

    }

    public static synchronized SysCollectionFactory getInstance() throws TopRulesRuntimeException {
        if (sysCollectionFactory == null) {
            sysCollectionFactory = new SysCollectionFactory();
            refresh();
        }
        return sysCollectionFactory;
    }

    public static void refresh() throws TopRulesRuntimeException {
        try {
            collectionList = new SysCollectionDao().getSysCollectionList();
            collectionMap = new HashMap<String, Collection>();
            collectionStrMap = new HashMap<String, String>();
            collectionSetMap = new HashMap<String, Set>();
            for (SysCollection sc : collectionList) {
                Collection c = new ArrayList();
                if (sc.getValue() != null) {
                    // 名单值以半角或全角逗号分隔
                    String[] arr = sc.getValue().split(",|，");

                    for (int i = 0; i < arr.length; i++) {
                        c.add(arr[i]);
                    }
                    collectionStrMap.put(sc.getName(), sc.getValue());
                } else {
                    collectionStrMap.put(sc.getName(), "");
                }
                collectionMap.put(sc.getName(), c);
                if(sc.getValue() == null){
                    collectionSetMap.put(sc.getName(), FunctionSet.resetCustomRecordSet("","",sc.getName()));
                }else{
                    collectionSetMap.put(sc.getName(), FunctionSet.resetCustomRecordSet("",sc.getValue(),sc.getName()));
                }
            }
        } catch (Exception e) {
            TopRulesRuntimeException error = new TopRulesRuntimeException("刷新客户名单出错", 99999, e);
            throw error;
        }
    }

    public Collection getcollection(String name) {
        if (collectionMap == null) {
            return null;
        }
        return collectionMap.get(name);
    }

    public String getCollectionStr(String customRecordsKey) {
        if (collectionStrMap == null) {
            return "";
        }
        if (collectionStrMap.containsKey(customRecordsKey)) {
            return collectionStrMap.get(customRecordsKey);
        }
        return "";
    }

}
