/*
 * Extension point with a single no-argument method that returns a string.
 */
package com.melvavio.toprules.core.adapter;

public interface ImportDataAdapter {
	public String execute();
}
