/*
 * Hands out TopRulesServiceProvider instances chosen by a type string. Each one is created by
 * reflection once and cached in a static map shared by all threads, and the provider last obtained
 * on the calling thread is remembered in a ThreadLocal. register and createRuleAPISession are
 * static synchronized, so they share one class lock and their map checks and inserts cannot
 * interleave. currentProvider and realse touch only the thread-local slot. When the thread has no
 * provider, currentProvider falls back to the built-in factory, which registers the API provider.
 * Any reflection failure is logged and rethrown as IllegalStateException.
 */
package com.melvavio.toprules.api.session;

import com.melvavio.toprules.api.TopRulesSession;
import com.melvavio.toprules.api.common.TopRulesConstants;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopRulesServiceProviderManager{
	private static final Logger logger = LoggerFactory.getLogger(TopRulesServiceProviderManager.class);
	
	/**
	 * 本地threadLocal变量
	 */
	private static final ThreadLocal PROVIDERS  = new ThreadLocal();
	
	/**
	 * URL地址
	 */
	public static String serverUrl = null;
	
	/**
	 * 本地Map
	 */
	private static Map<String,TopRulesServiceProvider> providerMap = new HashMap<String, TopRulesServiceProvider>();
	
	/**
	 * Default factory used by currentProvider; it goes through register with the API type, so it
	 * reuses the same cached API instance.
	 */
	private static TopRulesServiceProviderFactory tsFactory = new TopRulesServiceProviderFactory(){
		public TopRulesServiceProvider newTopRulesServiceProvider() {
			return register(TopRulesConstants.API_RULEEXECUTE_PROVIDER);
		}
	};
	
	public static synchronized TopRulesServiceProvider register(String type){
		TopRulesServiceProvider provider = null;
		Class<TopRulesServiceProvider> objClass = null;
		try {
			// A cached provider is reused, so each type string maps to one shared instance for
			// every later call on any thread.
			if(providerMap.containsKey(type)){
				provider = providerMap.get(type);
			} else{
				if(TopRulesConstants.API_RULEEXECUTE_PROVIDER.equals(type)){
					objClass = (Class<TopRulesServiceProvider>) Class.forName("com.melvavio.toprules.api.client.provider.APITopRulesServiceProvider");
				} else if(TopRulesConstants.WS_RULEEXECUTE_PROVIDER.equals(type)){
					objClass = (Class<TopRulesServiceProvider>) Class.forName("com.melvavio.toprules.api.ws.provider.WSTopRulesServiceProvider");
				} else if(TopRulesConstants.EJB_RULEEXECUTE_PROVIDER.equals(type)){
					objClass = (Class<TopRulesServiceProvider>) Class.forName("com.melvavio.toprules.api.ejb.provider.EJBTopRulesServiceProvider");
				} else {
					// Any other type, including null, gets the API provider class but is cached
					// under its own key, so "foo" and the API key end up holding two separate
					// instances.
					objClass = (Class<TopRulesServiceProvider>) Class.forName("com.melvavio.toprules.api.client.provider.APITopRulesServiceProvider");
				}
				provider = objClass.newInstance();
				providerMap.put(type, provider);
			}
			// Also makes this the calling thread's current provider, replacing whatever
			// currentProvider returned before.
			PROVIDERS.set(provider);
		} catch (ClassNotFoundException e) {
			logger.error("获取"+type+"方式的服务出现错误",e);
			throw new IllegalStateException("获取"+type+"方式的服务出现错误",e);
		} catch (InstantiationException e) {
			logger.error("获取"+type+"方式的服务出现错误",e);
			throw new IllegalStateException("获取"+type+"方式的服务出现错误",e);
		} catch (IllegalAccessException e) {
			logger.error("获取"+type+"方式的服务出现错误",e);
			throw new IllegalStateException("获取"+type+"方式的服务出现错误",e);
		}
		return provider;
	}

	
	public static synchronized TopRulesSession createRuleAPISession(){
		TopRulesServiceProvider provider = null;
		Class<TopRulesServiceProvider> objClass = null;
		try {
			if(!providerMap.containsKey(TopRulesConstants.API_RULEEXECUTE_PROVIDER)){
				objClass = (Class<TopRulesServiceProvider>) Class.forName("com.melvavio.toprules.api.client.provider.APITopRulesServiceProvider");
				provider = objClass.newInstance();
				providerMap.put(TopRulesConstants.API_RULEEXECUTE_PROVIDER, provider);
			} else{
				provider = providerMap.get(TopRulesConstants.API_RULEEXECUTE_PROVIDER);
			}
			PROVIDERS.set(provider);
		} catch (ClassNotFoundException e) {
			logger.error("获取"+TopRulesConstants.API_RULEEXECUTE_PROVIDER+"方式的服务出现错误",e);
			throw new IllegalStateException("获取"+TopRulesConstants.API_RULEEXECUTE_PROVIDER+"方式的服务出现错误",e);
		} catch (InstantiationException e) {
			logger.error("获取"+TopRulesConstants.API_RULEEXECUTE_PROVIDER+"方式的服务出现错误",e);
			throw new IllegalStateException("获取"+TopRulesConstants.API_RULEEXECUTE_PROVIDER+"方式的服务出现错误",e);
		} catch (IllegalAccessException e) {
			logger.error("获取"+TopRulesConstants.API_RULEEXECUTE_PROVIDER+"方式的服务出现错误",e);
			throw new IllegalStateException("获取"+TopRulesConstants.API_RULEEXECUTE_PROVIDER+"方式的服务出现错误",e);
		}
		// Returns a new session from the provider rather than the provider itself, and this call
		// still runs under the class lock.
		return provider.createRuleSession();
	}
	
	/**
	 * Clears only the calling thread's slot; the cached provider stays in providerMap, so the next
	 * currentProvider call here falls back to the API provider.
	 */
	public static void realse(String type){
		 if(PROVIDERS.get()!=null){
				PROVIDERS.set(null);
			}
	}

	public static TopRulesServiceProvider currentProvider() {
		TopRulesServiceProvider provider = (TopRulesServiceProvider) PROVIDERS.get();
		// Register already stores the provider in PROVIDERS, so the set below repeats it.
		if(provider==null){
			provider = tsFactory.newTopRulesServiceProvider();
			PROVIDERS.set(provider);
		}
		return provider;
	}
}
