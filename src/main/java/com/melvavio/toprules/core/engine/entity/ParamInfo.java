/*
 * Holds one rule-statement parameter: its name, description, value type, default value and an
 * optional string-keyed dictionary whose entries must share its type. The constructor that takes a
 * type name maps it to a wrapper class. Calling setSetObject with a non-empty dictionary derives
 * domainPath, adapterClassPath and adapterName from the dynamic class, the type and the name.
 * After that call, hasDomain reports whether both the path and the dictionary are present.
 */
package com.melvavio.toprules.core.engine.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * 规则语句中参数信息
 * 
 *
 */
public class ParamInfo implements ElementInfo, Serializable {

	private String id;
	// 变量名称
	private String name;
	// 中文描述
	private String chineseDesc;
	//长度
	private int length;
	// 变量类型（Integer,Date,String）
	private Class type;
	// 默认值
	private Object defaultValue;

	/**
	 * Dictionary entries keyed by string; assigned only by setSetObject, after every entry's type
	 * has been checked.
	 */
	private Map<String, ElementInfo> setObject;
	
	private String domainPath;
	
	private String adapterClassPath;
	
	private String adapterName;

	private String domainLable;
	
	private Class dynamicClass;

	
	public Class getDynamicClass() {
		return dynamicClass;
	}

	public void setDynamicClass(Class dynamicClass) {
		this.dynamicClass = dynamicClass;
	}
	
	@Deprecated
	public ParamInfo() {

	}

	public ParamInfo(String name, String chineseDesc, Class type) {
		this.name = name;
		this.chineseDesc = chineseDesc;
		this.type = type;
	}

	/**
	 * Type names are matched ignoring case, and "int" and "integer" both give Integer. Any
	 * unrecognised or null name falls through to String, so "DATE" gives Date.class while "char"
	 * gives String.class.
	 */
	public ParamInfo(String name, String chineseDesc, String type) {
		if ("String".equalsIgnoreCase(type)) {
			this.type = String.class;
		} else if ("int".equalsIgnoreCase(type) || "integer".equalsIgnoreCase(type)) {
			this.type = Integer.class;
		} else if ("double".equalsIgnoreCase(type)) {
			this.type = Double.class;
		} else if ("byte".equalsIgnoreCase(type)) {
			this.type = Byte.class;
		} else if ("short".equalsIgnoreCase(type)) {
			this.type = Short.class;
		} else if ("float".equalsIgnoreCase(type)) {
			this.type = Float.class;
		} else if ("long".equalsIgnoreCase(type)) {
			this.type = Long.class;
		} else if ("date".equalsIgnoreCase(type)) {
			this.type = Date.class;
		} else {
			this.type = String.class;
		}
		this.name = name;
		this.chineseDesc = chineseDesc;
	}

	public ParamInfo(String name, String chineseDesc, Class type, Object defaultValue) {
		this.name = name;
		this.chineseDesc = chineseDesc;
		this.type = type;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChineseDesc() {
		return chineseDesc;
	}


	public void setChineseDesc(String chineseDesc) {
		this.chineseDesc = chineseDesc;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public Class getType() {
		return type;
	}

	public void setType(Class type) {
		this.type = type;
	}

	public Map<String, ElementInfo> getSetObject() {
		return setObject;
	}

	/**
	 * The dynamic class is stored even when the dictionary is null or empty, and the method then
	 * returns before any domain field changes. Types are matched by substring on the qualified
	 * class name. For example, String type, dynamic class com.x.Model and name "code" give
	 * domainPath "com.x.Model.StringDomaincode" and adapterClassPath
	 * "com.x.Model.StringDomaincodeImp".
	 */
	public void setSetObject(Map<String, ElementInfo> setObject, String lable,Class dynamicClass) throws Exception {
		this.dynamicClass=dynamicClass;
		if (setObject == null || setObject.size() < 1) {
			return;
		}
		Iterator<String> iterator = setObject.keySet().iterator();
		if(type.getName().contains("String")){
			domainPath=dynamicClass.getName()+"."+ElementInfo.DEFAULT_DOMAIN_STRING+name;
		}else if(type.getName().contains("Integer")){
			domainPath=dynamicClass.getName()+"."+ElementInfo.DEFAULT_DOMAIN_INTEGER+name;
		}else if(type.getName().contains("Double")){
			domainPath=dynamicClass.getName()+"."+ElementInfo.DEFAULT_DOMAIN_DOUBLE+name;
		}else if(type.getName().contains("Date")){
			domainPath=dynamicClass.getName()+"."+ElementInfo.DEFAULT_DOMAIN_DATE+name;
		}
		this.domainLable=lable;
		adapterClassPath=domainPath+ElementInfo.DEFAULT_IMP;
		adapterName=domainPath;
		// Each entry's type must equal this parameter's type exactly, and the first mismatch
		// throws. The map is stored only after the loop, so a throwing call leaves setObject
		// unchanged even though the paths and label were already overwritten.
		while (iterator.hasNext()) {
			String key = iterator.next();
			ElementInfo info = setObject.get(key);

			if (!this.type.equals(info.getType())) {
				throw new Exception(" 动态要素数据字典类型不一致 ");
			}
		}
		this.setObject = setObject;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getAdapterClassPath() {
		return adapterClassPath;
	}

	public String getDomainPath() {
		return domainPath;
	}

	public String getAdapterName() {
		return adapterName;
	}

	public String getDomainLable() {
		return domainLable;
	}

	public boolean hasDomain() {
		// A domain counts only when domainPath is non-blank and the dictionary has at least one
		// entry; setSetObject sets both together.
		if (this.domainPath == null || "".equals(this.domainPath.trim()) || this.setObject == null || this.setObject.size() < 1) {
			return false;
		} else {
			return true;
		}
	}
}
