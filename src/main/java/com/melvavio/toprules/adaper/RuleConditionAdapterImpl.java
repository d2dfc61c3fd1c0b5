/*
 * Condition adapter that always returns an empty string, whatever parameters it is given.
 */
package com.melvavio.toprules.adaper;

import com.melvavio.toprules.core.adapter.RuleConditionAdapter;

import java.util.Map;

public class RuleConditionAdapterImpl implements RuleConditionAdapter {

	public String execute(Map params) {
		return "";
	}

}
