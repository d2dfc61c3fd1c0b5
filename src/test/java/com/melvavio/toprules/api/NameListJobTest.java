package com.melvavio.toprules.api;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.SysCollectionModelClass;
import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.core.engine.dao.SysCollectionDao;
import com.melvavio.toprules.core.engine.task.CustomRecordsRefreshTask;
import com.melvavio.toprules.core.system.entity.SysCollection;
import com.melvavio.toprules.support.base.BehindLicence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

public class NameListJobTest {

	private TopRulesSession session;

	@Before
	public void setUp() throws Exception {
		BehindLicence.serviceFactory();
		session = new APITopRulesSession(new HashMap<String, Object>());
	}

	@Test
	public void savesAListThatRulesSeeAfterARefreshThenUpdatesIt() throws Exception {
		String name = BehindLicence.uniqueName("list_");
		assertEquals(1, session.saveOrUpdateNameRecords(name, "a,b，c", "tester"));
		new CustomRecordsRefreshTask().run();
		assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<Object>(new SysCollectionModelClass().get(name)));
		assertEquals("#record#" + name + "#record#a,b，c", SysCollectionModelClass.getCustomRecordsStr(name));

		Date created = new SysCollectionDao().getSysCollectionByName(name).get(0).getCreatedTime();
		// the list of all name lists, which the refresh reads, keeps the time of day too
		for (SysCollection listed : new SysCollectionDao().getSysCollectionList()) {
			if (name.equals(listed.getName())) {
				assertEquals(created, listed.getCreatedTime());
			}
		}
		assertEquals(1, session.saveOrUpdateNameRecords(name, "d", "tester"));
		assertEquals(created, new SysCollectionDao().getSysCollectionByName(name).get(0).getCreatedTime());
		new CustomRecordsRefreshTask().run();
		assertEquals(Arrays.asList("d"), new ArrayList<Object>(new SysCollectionModelClass().get(name)));
	}

	@Test
	public void refusesAListWithoutAName() {
		assertRefused(99999, () -> session.saveOrUpdateNameRecords("", "a", "tester"));
	}
}
