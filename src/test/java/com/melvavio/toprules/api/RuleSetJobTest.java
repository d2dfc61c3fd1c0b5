package com.melvavio.toprules.api;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.core.engine.dao.RuleSetDao;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.core.project.entity.RuleSet;
import com.melvavio.toprules.core.publish.helper.PublishConstant;
import com.melvavio.toprules.support.base.BaselineRows;
import com.melvavio.toprules.support.base.BehindLicence;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class RuleSetJobTest {

	private TopRulesSession session;
	private Project project;
	private Baseline baseline;

	@Before
	public void setUp() throws Exception {
		BehindLicence.serviceFactory();
		session = new APITopRulesSession(new HashMap<String, Object>());
		project = session.createProjectByName(BehindLicence.uniqueName("set_"));
		baseline = BaselineRows.insert(project.getUuid(), "1.0", new Date());
	}

	/** The rule set row that PublishServiceImpl.createRuleSetByBaseline inserts, which its licence check keeps it from writing here. */
	private RuleSet writeRuleSet(String name) {
		return BaselineRows.insertRuleSet(project.getUuid(), baseline.getUuid(), name, "1.0", "0");
	}

	@Test
	public void readsBackThePublishedRuleSetsOfAProject() throws Exception {
		RuleSet published = writeRuleSet("rs_published");
		// as PublishServiceImpl.publishRuleSet(RuleSet, String) updates the row once its files are written
		published.setDrlSet(project.getProjectName() + "_" + project.getUuid() + "/RuleSet/1.0/rs_published_1.0");
		published.setEffectDate(new Date());
		published.setStatus(PublishConstant.STATUS_PUBLISHED);
		published.setPublishedTime(new Date());
		new RuleSetDao().updateRuleSet(published);
		RuleSet notPublished = writeRuleSet("rs_created");

		List<RuleSet> ruleSets = session.getRuleSetById(project.getUuid());
		assertEquals(1, ruleSets.size());
		assertEquals(published.getUuid(), ruleSets.get(0).getUuid());

		RuleSet found = session.getRuleSetByUuid(published.getUuid());
		assertEquals("rs_published", found.getName());
		assertEquals("1.0", found.getVersion());
		assertEquals(baseline.getUuid(), found.getBaselineUuid());
		assertEquals(PublishConstant.STATUS_PUBLISHED, found.getStatus());
		assertNull(session.getRuleSetByUuid(notPublished.getUuid()));
	}

	@Test
	public void publishingRefusesAMissingNameBaselineOrProject() throws Exception {
		assertRefused(4016, () -> session.publishRuleSet(project.getUuid(), baseline.getUuid(), null, null, null, "noRecord"));
		assertRefused(4016, () -> session.publishRuleSet(project.getUuid(), null, "rs", "noRecord"));
		assertRefused(4016, () -> session.publishProject(null));
	}
}
