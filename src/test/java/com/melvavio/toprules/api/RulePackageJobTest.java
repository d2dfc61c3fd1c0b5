package com.melvavio.toprules.api;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.core.browse.entity.RulePackage;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;
import com.melvavio.toprules.support.base.BaselineRows;
import com.melvavio.toprules.support.base.BehindLicence;
import com.melvavio.toprules.support.browse.dao.RulePackageDao;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class RulePackageJobTest {

	private TopRulesSession session;

	private String projectUuid;

	@Before
	public void setUp() throws Exception {
		BehindLicence.serviceFactory();
		session = new APITopRulesSession(new HashMap<String, Object>());
		projectUuid = session.createProjectByName(BehindLicence.uniqueName("proj_")).getUuid();
	}

	@Test
	public void createsPackagePathsAndFindsTheirPackagesByTreeName() throws Exception {
		assertEquals("0", session.createPkgs(projectUuid, Arrays.asList("a.b.c", "a|d")));
		RulePackage a = session.getRulePackageByTreeName(projectUuid, "a");
		RulePackage b = session.getRulePackageByTreeName(projectUuid, "a.b");
		RulePackage c = session.getRulePackageByTreeName(projectUuid, "a.b.c");
		assertEquals("c", c.getPkgName());
		assertEquals(b.getUuid(), c.getParent());
		assertEquals(a.getUuid(), session.getRulePackageByTreeName(projectUuid, "a.d").getParent());
		assertEquals(projectUuid, c.getProjectUuid());
	}

	@Test
	public void listsThePackageHistoriesOfABaseline() throws Exception {
		session.createPkgs(projectUuid, Arrays.asList("a.b"));
		RulePackage b = session.getRulePackageByTreeName(projectUuid, "a.b");
		List<RulePackageHistory> histories = session.getRulePackageHistoryList(BaselineRows.write(projectUuid));
		assertEquals(2, histories.size());
		for (RulePackageHistory history : histories) {
			assertEquals("1.0", history.getVersion());
			if (history.getPkgName().equals("b")) {
				assertEquals(b.getUuid(), history.getPkgUuid());
				// the package and its history keep the same times, time of day included
				assertEquals(history.getCreatedTime(), b.getCreatedTime());
				assertEquals(history.getLastModifiedTime(), b.getLastModifiedTime());
			}
		}
	}

	@Test
	public void aBaselineHoldsThePackagesLatestHistory() throws Exception {
		session.createPkgs(projectUuid, Arrays.asList("a"));
		RulePackageHistory edited = session.getRulePackageHistoryList(BaselineRows.write(projectUuid)).get(0);
		// the package edited a minute later: history 1.1, under an id that the table keeps after the first one's
		edited.setUuid(edited.getUuid() + "1");
		edited.setVersion("1.1");
		edited.setLastModifiedTime(new Date(edited.getLastModifiedTime().getTime() + 60000));
		new RulePackageDao().insertRulePackageHistory(edited);
		List<RulePackageHistory> histories = session.getRulePackageHistoryList(BaselineRows.write(projectUuid));
		assertEquals(1, histories.size());
		assertEquals("1.1", histories.get(0).getVersion());
	}

	@Test
	public void refusesMissingAndMalformedPackageNames() {
		assertRefused(1007, () -> session.createPkgs("", Arrays.asList("a")));
		assertRefused(3067, () -> session.createPkgs(projectUuid, Arrays.<String>asList()));
		assertRefused(3078, () -> session.createPkgs(projectUuid, Arrays.asList("a.1b")));
	}

	@Test
	public void refusesUnknownTreeNamesAndAnEmptyBaseline() throws Exception {
		session.createPkgs(projectUuid, Arrays.asList("a"));
		assertRefused(3073, () -> session.getRulePackageByTreeName(projectUuid, "a.none"));
		assertRefused(3067, () -> session.getRulePackageByTreeName(projectUuid, ""));
		assertRefused(4021, () -> session.getRulePackageHistoryList(""));
	}
}
