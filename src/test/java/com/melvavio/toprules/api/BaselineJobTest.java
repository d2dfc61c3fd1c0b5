package com.melvavio.toprules.api;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.support.base.BaselineRows;
import com.melvavio.toprules.support.base.BehindLicence;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BaselineJobTest {

	private TopRulesSession session;
	private Project project;

	@Before
	public void setUp() throws Exception {
		BehindLicence.serviceFactory();
		session = new APITopRulesSession(new HashMap<String, Object>());
		project = session.createProjectByName(BehindLicence.uniqueName("base_"));
	}

	@Test
	public void readsAProjectsBaselinesByVersionAndByProjectName() throws Exception {
		long now = System.currentTimeMillis();
		Baseline first = BaselineRows.insert(project.getUuid(), "1.0", new Date(now - 1000));
		Baseline second = BaselineRows.insert(project.getUuid(), "2.0", new Date(now));

		Baseline found = session.getBaselineByVersion(project.getUuid(), "1.0");
		assertEquals(first.getUuid(), found.getUuid());
		assertEquals(first.getName(), found.getName());
		assertEquals(project.getUuid(), found.getProjectUuid());

		List<Baseline> all = session.getBaselineByProjectName(project.getProjectName());
		assertEquals(2, all.size());
		assertEquals(first.getUuid(), all.get(0).getUuid());
		assertEquals("2.0", all.get(1).getVersion());
		assertEquals(second.getUuid(), all.get(1).getUuid());
	}

	@Test
	public void getBaselineByVersionRefusesAnEmptyProjectOrVersionAndFindsNoneOfAnUnknownVersion() throws Exception {
		assertRefused(1007, () -> session.getBaselineByVersion("", "1.0"));
		assertRefused(4024, () -> session.getBaselineByVersion(project.getUuid(), null));
		assertNull(session.getBaselineByVersion(project.getUuid(), "9.0"));
	}
}
