/*
 * Reads every name-list record through the DAO and caches them by name in three static maps: the
 * split values as a list, the raw text, and a set built by FunctionSet. getInstance runs the first
 * load and creates the instance only if that load succeeds. refresh may be called again at any
 * time to rebuild all of them, and the two getters read whatever maps were last published.
 */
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

    public static volatile List<SysCollection> collectionList;

    public static volatile Map<String, Collection> collectionMap;

    public static volatile Map<String, String> collectionStrMap;

    public static volatile Map<String, Set> collectionSetMap = null;

    protected SysCollectionFactory() {

    }

    public static synchronized SysCollectionFactory getInstance() throws TopRulesRuntimeException {
        if (sysCollectionFactory == null) {
            refresh();
            sysCollectionFactory = new SysCollectionFactory();
        }
        return sysCollectionFactory;
    }

    public static void refresh() throws TopRulesRuntimeException {
        try {
            // 先装入新的集合，全部成功后再替换，读者不会看到半满的集合
            List<SysCollection> collectionList = new SysCollectionDao().getSysCollectionList();
            Map<String, Collection> collectionMap = new HashMap<String, Collection>();
            Map<String, String> collectionStrMap = new HashMap<String, String>();
            Map<String, Set> collectionSetMap = new HashMap<String, Set>();
            // Duplicate names all stay in the list, but in every map a later record overwrites the
            // earlier one with the same name.
            for (SysCollection sc : collectionList) {
                Collection c = new ArrayList();
                if (sc.getValue() != null) {
                    // 名单值以半角或全角逗号分隔
                    String[] arr = sc.getValue().split(",|，");

                    // The split parts are not trimmed and trailing empty parts are dropped: "A,
                    // B，C," gives "A", " B" and "C", while an empty value gives one empty string.
                    for (int i = 0; i < arr.length; i++) {
                        c.add(arr[i]);
                    }
                    collectionStrMap.put(sc.getName(), sc.getValue());
                } else {
                    // A null value is stored here as the empty string and passed to FunctionSet as
                    // empty, while its list stays empty.
                    collectionStrMap.put(sc.getName(), "");
                }
                collectionMap.put(sc.getName(), c);
                if(sc.getValue() == null){
                    collectionSetMap.put(sc.getName(), FunctionSet.resetCustomRecordSet("","",sc.getName()));
                }else{
                    collectionSetMap.put(sc.getName(), FunctionSet.resetCustomRecordSet("",sc.getValue(),sc.getName()));
                }
            }
            SysCollectionFactory.collectionList = collectionList;
            SysCollectionFactory.collectionMap = collectionMap;
            SysCollectionFactory.collectionStrMap = collectionStrMap;
            SysCollectionFactory.collectionSetMap = collectionSetMap;
        } catch (Exception e) {
            // Any failure, whether from the DAO or from FunctionSet, lands here before the statics
            // are assigned, so the caches already published stay in use.
            TopRulesRuntimeException error = new TopRulesRuntimeException("刷新客户名单出错", TopRulesRuntimeException.ERR_UNKOWN, e);
            throw error;
        }
    }

    public Collection getcollection(String name) {
        if (collectionMap == null) {
            return null;
        }
        // Returns the cached list itself, not a copy, or null for an unknown name or before the
        // first load.
        return collectionMap.get(name);
    }

    public String getCollectionStr(String customRecordsKey) {
        if (collectionStrMap == null) {
            return "";
        }
        // An unknown name, a record whose value is null and a cache not yet loaded all give the
        // empty string.
        if (collectionStrMap.containsKey(customRecordsKey)) {
            return collectionStrMap.get(customRecordsKey);
        }
        return "";
    }

}
