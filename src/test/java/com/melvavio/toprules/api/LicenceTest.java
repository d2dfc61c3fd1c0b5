package com.melvavio.toprules.api;

import static org.junit.Assert.*;

import com.melvavio.iccs.ruleBean.CustomerInfo;
import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.api.session.TopRulesRequest;
import com.melvavio.toprules.api.session.TopRulesServiceProviderManager;
import com.melvavio.toprules.core.engine.PublishedRuleSet;
import com.melvavio.toprules.core.engine.service.impl.RuleEngineServiceImpl;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.support.base.BehindLicence;

import java.util.HashMap;

import org.junit.Test;

/** Without a licence the platform does not start, a rule set's knowledge base is not built, and nothing is published. */
public class LicenceTest {

	@Test
	public void refusesToStartAndToBuildAKnowledgeBase() throws Exception {
		try {
			TopRulesServiceProviderManager.createRuleAPISession();
			fail("the platform started without a licence");
		} catch (RuntimeException expected) {
		}

		BehindLicence.serviceFactory();
		PublishedRuleSet published = new PublishedRuleSet(BehindLicence.uniqueName("lic_"))
				.param("customer", CustomerInfo.class, "3");
		Baseline baseline = published.baseline("1.0");
		published.ruleSet(baseline, "Default_RuleSet", "1.0", "0", RuleExecutionJobTest.ADULT_RULE);
		TopRulesRequest request = new TopRulesRequest();
		request.setProjectName(published.project.getProjectName());
		request.setInputParameters(new HashMap<String, Object>());
		try {
			new RuleEngineServiceImpl().executeRules(request);
			fail("a knowledge base was built without a licence");
		} catch (SecurityException expected) {
		}

		// publishing: createBaseline (which publishProject calls first) and the forms of publishRuleSet that take a baseline
		TopRulesSession session = new APITopRulesSession(new HashMap<String, Object>());
		String projectUuid = published.project.getUuid();
		try {
			session.createBaseline(projectUuid, "b1");
			fail("a baseline was created without a licence");
		} catch (SecurityException expected) {
		}
		try {
			session.publishRuleSet(projectUuid, baseline.getUuid(), "rs", "noRecord");
			fail("a rule set was published without a licence");
		} catch (SecurityException expected) {
		}
		assertEquals(1, session.getBaselineByProjectName(published.project.getProjectName()).size());
		assertEquals(1, session.getRuleSetById(projectUuid).size());
	}
}
