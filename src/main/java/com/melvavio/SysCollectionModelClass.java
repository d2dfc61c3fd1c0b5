/*
 * Gives access to system collections kept by the SysCollectionFactory singleton, as a
 * marker-wrapped string or as a Collection that is never null, plus a random-number helper.
 */
package com.melvavio;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.system.SysCollectionFactory;

import java.util.ArrayList;
import java.util.Collection;

public class SysCollectionModelClass {

	public static String customRecordsKey = "客户名单";

	public static String preStr = "#record#";
	
	public static String getCustomRecordsStr(String key)throws TopRulesRuntimeException {
		// The key is wrapped in preStr on both sides, ahead of the factory's string; for example,
		// key "k" gives "#record#k#record#" followed by that string.
		return preStr + key + preStr + SysCollectionFactory.getInstance().getCollectionStr(key);
	}

	@SuppressWarnings("rawtypes")
	public Collection get(String key) throws TopRulesRuntimeException {
		Collection c = SysCollectionFactory.getInstance().getcollection(key);
		if(c == null){
			return new ArrayList();
		}
		return c;
	}

	public static double getRandom(){
		return Math.random();
	}
}
