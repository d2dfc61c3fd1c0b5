/*
 * Stores key/value entries given to addProvider in one map and passes that same map instance to
 * each session created by createRuleSession.
 */
package com.melvavio.toprules.api.client.provider;

import com.melvavio.toprules.api.TopRulesSession;
import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.api.session.TopRulesServiceProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * toprules rule engine service provider
 */
public class APITopRulesServiceProvider implements TopRulesServiceProvider {

	private Map<String, Object> provider = new HashMap<String, Object>();

	public TopRulesSession createRuleSession() {
		return new APITopRulesSession(provider);
	}

	/**
	 * A repeated key replaces its earlier value in the HashMap, and null keys and values are
	 * accepted.
	 */
	public void addProvider(String key, Object value) {
		provider.put(key, value);
	}

}
