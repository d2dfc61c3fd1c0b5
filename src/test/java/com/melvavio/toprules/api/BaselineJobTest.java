package com.melvavio.toprules.api;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.core.engine.dao.BaselineDao;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.core.publish.helper.PublishConstant;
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

	/** The rows PublishServiceImpl.createBaseline writes, which its licence check keeps it from writing here. */
	static Baseline writeBaseline(String projectUuid, String version, Date created) {
		Baseline baseline = new Baseline();
		baseline.setUuid(UuidHelper.generate());
		baseline.setName(BehindLicence.uniqueName("b_"));
		baseline.setProjectUuid(projectUuid);
		baseline.setVersion(version);
		baseline.setCreatedBy("tradmin");
		baseline.setCreatedTime(created);
		baseline.setLastModifiedBy("tradmin");
		baseline.setLastModifiedTime(created);
		baseline.setStatus(PublishConstant.STATUS_CREATED);
		new BaselineDao().insertBaseline(baseline);
		return baseline;
	}

	@Test
	public void readsAProjectsBaselinesByVersionAndByProjectName() throws Exception {
		long now = System.currentTimeMillis();
		Baseline first = writeBaseline(project.getUuid(), "1.0", new Date(now - 1000));
		Baseline second = writeBaseline(project.getUuid(), "2.0", new Date(now));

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
	public void createBaselineIsRefusedByTheLicenceCheck() throws Exception {
		try {
			session.createBaseline(project.getUuid(), "b1");
			fail();
		} catch (SecurityException e) {
			assertEquals("TopRules: licence check refused", e.getMessage());
		}
		assertTrue(session.getBaselineByProjectName(project.getProjectName()).isEmpty());
	}

	@Test
	public void getBaselineByVersionRefusesAnEmptyProjectOrVersionAndFindsNoneOfAnUnknownVersion() throws Exception {
		assertRefused(1007, () -> session.getBaselineByVersion("", "1.0"));
		assertRefused(4024, () -> session.getBaselineByVersion(project.getUuid(), null));
		assertNull(session.getBaselineByVersion(project.getUuid(), "9.0"));
	}
}
