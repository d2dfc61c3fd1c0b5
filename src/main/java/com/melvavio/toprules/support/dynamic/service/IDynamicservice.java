package com.melvavio.toprules.support.dynamic.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.entity.ElementInfo;
import com.melvavio.toprules.core.model.bean.ExDynamicDomain;

import java.util.List;
import java.util.Map;

public interface IDynamicservice {
	public final static String DYNAMIC_CLASS_ATTRIBUTENAME = "name";
	
	public final static String MOLDE_ATTRIBUTENAME = "name";
	
	public final static String MOLDE_LABLE_ATTRIBUTENAME = "label";
	
	public final static String CLASS_PATH = "path";
	
	public final static String DYNAMIC_CLASS_LABEL = "DynamicClassPath";

	public final static String GET_DYNAMIC_CLASS_METHOD = "getMethod";

	/**
	 * 
	 * <B>Description:根据规则名称获取规则对应的模型属性</B>
	 *
	 * @Methodname getDynamicDomains
	 *
	 * @param ruleName 规则名称
	 * @return
	 * @throws TopRulesRuntimeException
	 *
	 */
	List<ExDynamicDomain> getDynamicDomains(String ruleName)throws TopRulesRuntimeException;
	
	/**
	 * 
	 * <B>Description:更新规则对应的模型属性</B>
	 *
	 * @Methodname updateDynamicDomains
	 *
	 * @param exDynamicDomains 模型属性
	 * @param ruleName 规则名称
	 * @return
	 * @throws TopRulesRuntimeException
	 *
	 */
	int updateDynamicDomains(List<ExDynamicDomain> exDynamicDomains,String ruleName)throws TopRulesRuntimeException;
	
	/**
	 * 
	 * <B>Description:更新model与Domain关系表</B>
	 *
	 * @Methodname updateRuleModelDomain
	 *
	 * @param ruleName 规则名称
	 * @param elements 最新的Element与Domain关系
	 * @param moletName 模型名称
	 * @param clazz 模型类
	 * @return
	 * @throws TopRulesRuntimeException
	 *
	 */
	int updateRuleModelDomain(String ruleName, Map<String,ElementInfo> elements, String moletName, Class<?> clazz)throws TopRulesRuntimeException;
	
}
