package com.melvavio;

/**
 * Stand-in for the maker's licence library (com.melvavio.SY), which is not to be had:
 * {@link #e(String)} is called when a licence check fails, and refuses by throwing.
 */
public final class SY {

	public static void e(String message) {
		throw new SecurityException("TopRules: licence check refused");
	}
}
