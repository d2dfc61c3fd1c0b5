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
	 * <B>Description:根据规则模型uuid获取模型属性</B>
	 *
	 * @Methodname getDynamicDomains
	 *
	 * @param ruleModeUuid 规则模型uuid
	 * @return
	 * @throws TopRulesRuntimeException
	 *
	 */
	List<ExDynamicDomain> getDynamicDomains(String ruleModeUuid)throws TopRulesRuntimeException;
	
	/**
	 * 
	 * <B>Description:更新规则模型的模型属性</B>
	 *
	 * @Methodname updateDynamicDomains
	 *
	 * @param exDynamicDomains 模型属性
	 * @param ruleModeUuid 规则模型uuid
	 * @return
	 * @throws TopRulesRuntimeException
	 *
	 */
	int updateDynamicDomains(List<ExDynamicDomain> exDynamicDomains,String ruleModeUuid)throws TopRulesRuntimeException;
	
	/**
	 * 
	 * <B>Description:更新model与Domain关系表</B>
	 *
	 * @Methodname updateRuleModelDomain
	 *
	 * @param projectUuid 工程uuid
	 * @param elements 最新的Element与Domain关系
	 * @param productName 产品名称
	 * @param clazz 模型类
	 * @return
	 * @throws TopRulesRuntimeException
	 *
	 */
	int updateRuleModelDomain(String projectUuid, Map<String,ElementInfo> elements, String productName, Class<?> clazz)throws TopRulesRuntimeException;
	
}
