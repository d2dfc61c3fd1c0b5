/*
 * Declares the factory that produces a TopRulesServiceProvider on demand.
 */
package com.melvavio.toprules.api.session;

public interface TopRulesServiceProviderFactory {

	/**
	 * @return TopRulesServiceProvider
	 */
	public TopRulesServiceProvider newTopRulesServiceProvider();
}
