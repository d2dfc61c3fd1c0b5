/*
 * Extension point that takes a raw parameter map and returns a string.
 */
package com.melvavio.toprules.core.adapter;

import java.util.Map;

/**
 * 规则触发的定义
 * 
 */
public interface RuleConditionAdapter {

	public String execute(Map params);
}
