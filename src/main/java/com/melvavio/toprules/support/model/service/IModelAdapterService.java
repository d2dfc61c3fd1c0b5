/*
 * Declares the contract for turning adapter classes packaged in a jar into DynamicDomain objects,
 * from lists of adapter class names, domain names and parameter strings.
 */
package com.melvavio.toprules.support.model.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.model.bean.DynamicDomain;

import java.util.List;

/**
 * 动态模型适配器
 * 
 */
public interface IModelAdapterService {

	public List<DynamicDomain> generateDynamicDomains(List<String> adapterClasses,List<String> domainNames,List<String> paramClasses,String jarName) throws TopRulesRuntimeException;
}
