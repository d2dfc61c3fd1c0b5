package com.melvavio.toprules.api.session;

import com.melvavio.toprules.api.TopRulesSession;

public interface TopRulesServiceProvider {
	/**
	 * Create rule manger service
	 * @return TopRulesSession
	 */
	public TopRulesSession createRuleSession();
	
	/**
	 * val is untyped, so its expected type depends on the key.
	 */
	void addProvider(String key,Object val);
}
