package com.melvavio.toprules.support.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.melvavio.toprules.api.common.TopRulesApiRuntimeException;
import com.melvavio.toprules.core.base.TopRulesRuntimeException;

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

	/** A call that is to be refused. */
	@FunctionalInterface
	public interface Call {
		void run() throws Exception;
	}

	/** The call is refused with this error id: a TopRulesApiRuntimeException or a TopRulesRuntimeException. */
	public static void assertRefused(int id, Call call) {
		try {
			call.run();
		} catch (TopRulesApiRuntimeException e) {
			assertEquals(e.getMessage(), id, e.getId());
			return;
		} catch (TopRulesRuntimeException e) {
			assertEquals(e.getMessage(), id, e.getId());
			return;
		} catch (Exception e) {
			throw new AssertionError("expected error " + id + ", but " + e, e);
		}
		fail("expected error " + id + ", but the call was not refused");
	}

	private BehindLicence() {
	}
}
