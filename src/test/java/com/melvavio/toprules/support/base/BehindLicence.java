package com.melvavio.toprules.support.base;

import java.lang.reflect.Field;
import java.util.UUID;

/**
 * Tests begin behind the licence check: this puts a ServiceFactory in place as a licensed
 * ServiceFactory.getInstance() would have left it. No licence is made and no check is passed.
 */
public final class BehindLicence {

	public static synchronized void serviceFactory() throws Exception {
		Field factory = ServiceFactory.class.getDeclaredField("factory");
		factory.setAccessible(true);
		if (factory.get(null) == null) {
			factory.set(null, new ServiceFactory());
		}
	}

	/** A name no earlier run has used: a letter, then letters and digits. */
	public static String uniqueName(String prefix) {
		return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	}

	private BehindLicence() {
	}
}
