package com.melvavio;

import java.util.Date;

/**
 * Stand-in for the maker's licence library (com.melvavio.CC), which is not to be had.
 * No licence exists here and none is made: {@link #i(String)} finds none and refuses,
 * so every licence check of TopRules refuses.
 */
public abstract class CC {

	public static CC i(String key) {
		throw new SecurityException("TopRules: no licence found");
	}

	public abstract String p();

	public abstract String t();

	public abstract Date gd();

	public abstract boolean o();
}
