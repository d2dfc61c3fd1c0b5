/*
 * Interface for a rule parameter or an object field element, giving its name, value type,
 * description and default value, plus an optional value dictionary. Implementations build the
 * dictionary's domain path from a dynamic class name, one of the type-specific domain constants
 * below and the element name, then add DEFAULT_IMP to get the adapter class path.
 */
package com.melvavio.toprules.core.engine.entity;

import java.util.Map;

/**
 * ParamInfo或Object字段的元素信息
 * 
 *
 */
public interface ElementInfo {

	public final String DEFAULT_DOMAIN_STRING = "StringDomain";

	public final String DEFAULT_DOMAIN_INTEGER = "IntegerDomain";

	public final String DEFAULT_DOMAIN_DOUBLE = "DoubleDomain";

	public final String DEFAULT_DOMAIN_DATE = "DateDomain";

	public final String DEFAULT_IMP = "Imp";

	public final String DYNAMIC_MODEL_ATTRIBUTE_NAME = "dynamic";

	public final String DYNAMIC_MODEL_ATTRIBUTE_VALUE = "1";

	public final String DYNAMIC_NAME_MODEL_ATTRIBUTE_NAME = "name";

	public final String DYNAMIC_MODEL_DOMAIN_NAME = "ModelDomain";

	public String getName();

	public Class getType();

	public String getDomainPath();
	
	public String getChineseDesc();

	public boolean hasDomain();

	public Map<String, ElementInfo> getSetObject();

	public String getAdapterClassPath();

	public String getAdapterName();

	public Object getDefaultValue();

	/**
	 * Attaches the dictionary entries under a label and records the dynamic class used to build
	 * the domain and adapter paths.
	 */
	public void setSetObject(Map<String, ElementInfo> setObject, String lable, Class dynamicClass) throws Exception;

	public String getDomainLable();

	public Class getDynamicClass();

	public void setDynamicClass(Class dynamicClass);
}
