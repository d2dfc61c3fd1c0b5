package com.melvavio.toprules.api;

import static org.junit.Assert.*;

import com.melvavio.iccs.ruleBean.CustomerInfo;
import com.melvavio.toprules.api.session.TopRulesRequest;
import com.melvavio.toprules.api.session.TopRulesServiceProviderManager;
import com.melvavio.toprules.core.engine.PublishedRuleSet;
import com.melvavio.toprules.core.engine.service.impl.RuleEngineServiceImpl;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.support.base.BehindLicence;

import java.util.HashMap;

import org.junit.Test;

/** Without a licence the platform does not start, and a rule set's knowledge base is not built. */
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
	}
}
