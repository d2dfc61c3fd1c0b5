/*
 * A serializable bean that describes one domain: its id, name, description, label, type, default
 * value, length, adapter and path strings, and a nested list of further DomainClass objects. The
 * type is the only field that gets processed. Both argument constructors and setType map a
 * case-insensitive primitive name to a capitalized name, so a set type is always one of Integer,
 * Double, Byte, Short, Float, Long, Date or String. Every other field is held exactly as set, and
 * the public constants are plain string keys that nothing in this class reads.
 */
package com.melvavio.toprules.scube.common;

import java.io.Serializable;
import java.util.List;

public class DomainClass implements Serializable {

	public static final String DEFAULT_DOMAIN_STRING = "StringDomain";

	public static final String DEFAULT_DOMAIN_INTEGER = "IntegerDomain";

	public static final String DEFAULT_DOMAIN_DOUBLE = "DoubleDomain";

	public static final String DEFAULT_DOMAIN_DATE = "DateDomain";

	public static final String DEFAULT_IMP = "Imp";

	/**
	 * These three constants go together: the attribute name "dynamic" with the value "1", next to
	 * the "name" key.
	 */
	public static final String DYNAMIC_MODEL_ATTRIBUTE_NAME = "dynamic";
	public static final String DYNAMIC_MODEL_ATTRIBUTE_VALUE = "1";
	public static final String DYNAMIC_NAME_MODEL_ATTRIBUTE_NAME = "name";

	public static final String DYNAMIC_MODEL_DOMAIN_NAME = "ModelDomain";

	/**
	 * Fixed serialization id; changing it makes instances serialized before the change fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1115155822332882L;

	private String id;

	private String name;

	private String type;

	private String defaultValue;

	/**
	 * Primitive, so it is 0 until setLength is called; nothing here checks it against type or
	 * defaultValue.
	 */
	private int length;

	/**
	 * Nested domains of the same class; the getter and setter pass this same list object, so a
	 * caller's changes to it show up here.
	 */
	private List<DomainClass> setDomainClass;

	private String domainPath;

	private String adapterClassPath;

	private String adapterName;

	private String chineseDesc;
	

	private String domainLable;
	
	private String dynamicClass;
	
	/**
	 * Leaves type null, unlike the other constructors, until setType is called.
	 */
	public DomainClass() {
	}
	
	public DomainClass(String name, String chineseDesc, String type) {
		this.name = name;
		this.chineseDesc = chineseDesc;
		// This mapping is repeated in the four-argument constructor and in setType. "INT" or
		// "integer" gives "Integer" and "DATE" gives "Date". Any other value, such as "boolean" or
		// null, falls through to "String", because equalsIgnoreCase returns false for null.
		if ("int".equalsIgnoreCase(type) || "integer".equalsIgnoreCase(type)) {
			this.type = "Integer";
		} else if ("double".equalsIgnoreCase(type)) {
			this.type = "Double";
		} else if ("byte".equalsIgnoreCase(type)) {
			this.type = "Byte";
		} else if ("short".equalsIgnoreCase(type)) {
			this.type = "Short";
		} else if ("float".equalsIgnoreCase(type)) {
			this.type = "Float";
		} else if ("long".equalsIgnoreCase(type)) {
			this.type = "Long";
		} else if("date".equalsIgnoreCase(type)){
			this.type = "Date";
		}else{
			this.type = "String";
		}
	}
	
	public DomainClass(String name, String chineseDesc, String type,String defaultValue) {
		this.name = name;
		this.chineseDesc = chineseDesc;
		// The default value is stored as given; it is not checked or converted against the mapped
		// type.
		this.defaultValue = defaultValue;
		if ("int".equalsIgnoreCase(type) || "integer".equalsIgnoreCase(type)) {
			this.type = "Integer";
		} else if ("double".equalsIgnoreCase(type)) {
			this.type = "Double";
		} else if ("byte".equalsIgnoreCase(type)) {
			this.type = "Byte";
		} else if ("short".equalsIgnoreCase(type)) {
			this.type = "Short";
		} else if ("float".equalsIgnoreCase(type)) {
			this.type = "Float";
		} else if ("long".equalsIgnoreCase(type)) {
			this.type = "Long";
		} else if("date".equalsIgnoreCase(type)){
			this.type = "Date";
		}else{
			this.type = "String";
		}
	}

	public String getType() {
		return type;
	}

	/**
	 * Normalizes rather than stores, so setType("long") followed by getType() returns "Long".
	 * Editing this mapping without the two constructors' copies would let the same input give two
	 * different types.
	 */
	public void setType(String type) {
		if ("int".equalsIgnoreCase(type) || "integer".equalsIgnoreCase(type)) {
			this.type = "Integer";
		} else if ("double".equalsIgnoreCase(type)) {
			this.type = "Double";
		} else if ("byte".equalsIgnoreCase(type)) {
			this.type = "Byte";
		} else if ("short".equalsIgnoreCase(type)) {
			this.type = "Short";
		} else if ("float".equalsIgnoreCase(type)) {
			this.type = "Float";
		} else if ("long".equalsIgnoreCase(type)) {
			this.type = "Long";
		} else if("date".equalsIgnoreCase(type)){
			this.type = "Date";
		}else{
			this.type = "String";
		}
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

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDomainPath() {
		return domainPath;
	}

	public void setDomainPath(String domainPath) {
		this.domainPath = domainPath;
	}

	public String getAdapterClassPath() {
		return adapterClassPath;
	}

	public void setAdapterClassPath(String adapterClassPath) {
		this.adapterClassPath = adapterClassPath;
	}

	public String getAdapterName() {
		return adapterName;
	}

	public void setAdapterName(String adapterName) {
		this.adapterName = adapterName;
	}

	public String getDomainLable() {
		return domainLable;
	}

	public void setDomainLable(String domainLable) {
		this.domainLable = domainLable;
	}

	public String getDynamicClass() {
		return dynamicClass;
	}

	public void setDynamicClass(String dynamicClass) {
		this.dynamicClass = dynamicClass;
	}

	public List<DomainClass> getSetDomainClass() {
		return setDomainClass;
	}

	public void setSetDomainClass(List<DomainClass> setDomainClass) {
		this.setDomainClass = setDomainClass;
	}

	
}
