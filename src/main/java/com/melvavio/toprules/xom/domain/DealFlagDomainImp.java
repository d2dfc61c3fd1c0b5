/*
 * Builds the processing-flag domain as a fixed, string-typed list of two options: pass with value
 * 1 and reject with value 0.
 */
package com.melvavio.toprules.xom.domain;

import com.melvavio.toprules.core.adapter.DynamicDomainAdapter;
import com.melvavio.toprules.core.model.bean.DynamicDomain;
import com.melvavio.toprules.core.model.bean.DynamicDomainAttribute;

import java.util.ArrayList;
import java.util.List;

public class DealFlagDomainImp implements DynamicDomainAdapter {

	/**
	 * Prefix for each option's key, giving dealFlag_1 and dealFlag_0.
	 */
	private static final String DEALFLAG_DOMAIN_NAME = "dealFlag_" ;
	
	/**
	 * args is never read, so the result depends only on domainName and adapterClass, and each call
	 * builds a new domain.
	 */
	@Override
	public DynamicDomain execute(String domainName, String adapterClass, Object[] args) {
		DynamicDomain dynamicDomain = null ;
		DynamicDomainAttribute attribute = null ;
	
		List statDDAttributeList = new ArrayList<DynamicDomainAttribute>() ;

		dynamicDomain = new DynamicDomain(domainName, statDDAttributeList, TYPE.STRING.toString(), adapterClass) ;
		
		attribute = new DynamicDomainAttribute(DEALFLAG_DOMAIN_NAME + "1", "通过", "1") ;
		statDDAttributeList.add(attribute) ;
		
		attribute = new DynamicDomainAttribute(DEALFLAG_DOMAIN_NAME + "0", "拒绝", "0") ;
		statDDAttributeList.add(attribute) ;
		
		return dynamicDomain ;
	}

}
