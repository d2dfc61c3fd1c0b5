/*
 * Extension point that takes a raw parameter map and returns a string.
 */
package com.melvavio.toprules.core.adapter;

import java.util.Map;

/**
 * Rule Action Definition
 * 
 */
public interface RuleActionAdapter {
	public String execute(Map params);
}
