/*
 * Extension point that returns a rule set, as a string, for a unique key and a business key.
 */
package com.melvavio.toprules.core.adapter;

/**
 * Customized inflexion point
 * 
 */
public interface ChallengeStrategyAdapter {
	public String getRuleSet(String uniqueKey, String bussKey);
}
