/*
 * Extension point that builds a DynamicDomain from a type string, a description and a parameter
 * array.
 */
package com.melvavio.toprules.core.adapter;

import com.melvavio.toprules.core.model.bean.DynamicDomain;

/**
 * Dynamic Variables Definition of Article
 * 
 */
public interface DynamicDomainAdapter {
	public enum TYPE {
		STRING, NUMBER;

		public String toString() {
			// Any constant other than STRING falls to the default case and prints as "number".
			switch (this) {
			case STRING:
				return "string";
			default:
				return "number";
			}
		}
	}

	public DynamicDomain execute(String type, String desc, Object[] params);
}
