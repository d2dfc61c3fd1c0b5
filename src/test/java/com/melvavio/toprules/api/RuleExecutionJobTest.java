package com.melvavio.toprules.api;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.iccs.ruleBean.CustomerInfo;
import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.api.session.TopRulesRequest;
import com.melvavio.toprules.core.drl.FunctionSet;
import com.melvavio.toprules.core.engine.PublishedRuleSet;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.RuleSet;
import com.melvavio.toprules.core.publish.helper.PublishConstant;
import com.melvavio.toprules.support.base.BaselineRows;
import com.melvavio.toprules.support.base.BehindLicence;
import com.melvavio.toprules.support.base.ServiceFactory;

import com.melvavio.toprules.core.engine.dao.RuleExeLogDao;
import com.melvavio.toprules.core.engine.dao.RuleSetDao;
import com.melvavio.toprules.core.engine.entity.RuleExeLog;
import com.melvavio.toprules.core.engine.service.IRuleEngineService;
import com.melvavio.toprules.core.monitor.entity.FiredRulesEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class RuleExecutionJobTest {

	static final String ADULT_RULE = " when\n        eval(customer.getCusAge() >= 18)\n    then\n"
			+ "        customer.setCusLive(\"adult\");\nend\n\n";

	private TopRulesSession session;

	@Before
	public void setUp() throws Exception {
		BehindLicence.serviceFactory();
		session = new APITopRulesSession(new HashMap<String, Object>());
	}

	static TopRulesRequest request(String projectName, String ruleSetName, Object customer) {
		TopRulesRequest request = new TopRulesRequest();
		request.setProjectName(projectName);
		request.setRuleSetName(ruleSetName);
		request.setFlag(true);
		Map<String, Object> input = new HashMap<String, Object>();
		input.put("customer", customer);
		request.setInputParameters(input);
		return request;
	}

	/** A project whose Default_RuleSet 1.0 holds ADULT_RULE, published with its knowledge base handed over. */
	private static PublishedRuleSet publishedAdultRule() throws Exception {
		PublishedRuleSet published = new PublishedRuleSet(BehindLicence.uniqueName("exec_"))
				.param("customer", CustomerInfo.class, "3");
		Baseline baseline = published.baseline("1.0");
		RuleSet ruleSet = published.ruleSet(baseline, "Default_RuleSet", "1.0", "0", ADULT_RULE);
		published.handKnowledgeBase(baseline, ruleSet);
		return published;
	}

	@Test
	public void executesAPublishedRuleSetAndReturnsItsOutputs() throws Exception {
		PublishedRuleSet published = publishedAdultRule();

		CustomerInfo adult = new CustomerInfo();
		adult.setCusAge(30);
		Map<String, Object> output = session.executeRules(request(published.project.getProjectName(), null, adult))
				.getOutputParameters();
		assertEquals("adult", ((CustomerInfo) output.get("customer")).getCusLive());

		CustomerInfo child = new CustomerInfo();
		child.setCusAge(10);
		output = session.executeRules(request(published.project.getProjectName(), null, child)).getOutputParameters();
		assertNull(((CustomerInfo) output.get("customer")).getCusLive());

		List<RuleExeLog> log = new RuleExeLogDao().getRuleExeLog(published.project.getUuid(), "Default_RuleSet");
		assertEquals(2L, log.get(0).getRuleSetCount());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void reportsFiredRulesAndTheExecutionPath() throws Exception {
		PublishedRuleSet published = publishedAdultRule();

		CustomerInfo adult = new CustomerInfo();
		adult.setCusAge(30);
		TopRulesRequest request = request(published.project.getProjectName(), null, adult);
		request.setIsFiredRules(true);
		request.setIsExecutionPath(true);
		Map<String, Object> output = session.executeRules(request).getOutputParameters();
		Map<?, List<FiredRulesEntity>> fired = (Map<?, List<FiredRulesEntity>>) output.get("#htFiredRulesInfo#");
		assertEquals(published.project.getProjectName(), fired.values().iterator().next().get(0).getProjectName());
		assertTrue(output.get("#htExecutionPath#") instanceof List);
	}

	@Test
	public void runsTheRuleSetThatTheChallengeStrategyPicks() throws Exception {
		PublishedRuleSet published = new PublishedRuleSet(BehindLicence.uniqueName("exec_"))
				.param("customer", CustomerInfo.class, "3");
		Baseline baseline = published.baseline("1.0");
		RuleSet champion = published.ruleSet(baseline, "Default_RuleSet", "1.0", "100", ADULT_RULE);
		Thread.sleep(1000); // published times are kept to the second
		RuleSet latest = published.ruleSet(baseline, "Default_RuleSet", "2.0", "0", ADULT_RULE.replace("adult", "grown-up"));
		published.handKnowledgeBase(baseline, champion);
		published.handKnowledgeBase(baseline, latest);

		CustomerInfo adult = new CustomerInfo();
		adult.setCusAge(30);
		Map<String, Object> output = session.executeRules(request(published.project.getProjectName(), null, adult))
				.getOutputParameters();
		assertEquals("adult", ((CustomerInfo) output.get("customer")).getCusLive());
	}

	/** A rule that sets the output parameter level (a String) through its proxy. */
	private static String levelRule(String level) {
		return " when\n        eval(level == null || level.isEmpty())\n    then\n        levelProxy.setValue(\"" + level
				+ "\");\nend\n\n";
	}

	@Test
	public void returnsTheOutputsThatTheRulesSetWithoutInputs() throws Exception {
		PublishedRuleSet published = new PublishedRuleSet(BehindLicence.uniqueName("exec_")).param("level", String.class, "2");
		Baseline baseline = published.baseline("1.0");
		published.handKnowledgeBase(baseline, published.ruleSet(baseline, "Default_RuleSet", "1.0", "0", levelRule("gold")));

		TopRulesRequest request = request(published.project.getProjectName(), null, null);
		request.setInputParameters(null);
		assertEquals("gold", session.executeRules(request).getOutputParameters().get("level"));
		Map<String, Object> input = new HashMap<String, Object>();
		input.put("level", null);
		request.setInputParameters(input);
		assertEquals("gold", session.executeRules(request).getOutputParameters().get("level"));
	}

	@Test
	public void runsTheRuleSetOfTheRequestedNameAndVersion() throws Exception {
		PublishedRuleSet published = new PublishedRuleSet(BehindLicence.uniqueName("exec_"))
				.param("customer", CustomerInfo.class, "3");
		Baseline baseline = published.baseline("1.0");
		RuleSet ruleSet = published.ruleSet(baseline, "Default_RuleSet", "1.0", "0", ADULT_RULE);
		String mainFlow = published.flow(ruleSet, "1");
		Thread.sleep(1000); // published times are kept to the second
		published.flow(published.ruleSet(baseline, "Other", "1.0", "0", ADULT_RULE), "1");
		published.ruleSet(baseline, "Other", "2.0", "0", ADULT_RULE);
		published.handKnowledgeBase(baseline, ruleSet);

		TopRulesRequest request = request(published.project.getProjectName(), null, new CustomerInfo());
		request.setSaveRuleFlowInfoFlag(true);
		assertEquals(mainFlow, session.executeRules(request).getOutputParameters().get("#flowInfo#"));
		request.setVersion("1.0");
		request.setRuleSetVersion("2.0");
		assertRefused(6003, () -> session.executeRules(request));
	}

	@Test
	public void runsThroughTheEngineServiceAndItsCache() throws Exception {
		IRuleEngineService engine = (IRuleEngineService) ServiceFactory.getInstance().getService("ruleEngineService");
		PublishedRuleSet published = new PublishedRuleSet(BehindLicence.uniqueName("exec_")).param("level", String.class, "2");
		String name = published.project.getProjectName();
		Baseline first = published.baseline("1.0");
		RuleSet gold = published.ruleSet(first, "Default_RuleSet", "1.0", "0", levelRule("gold"));
		String goldFlow = published.flow(gold, "1");
		published.handKnowledgeBase(first, gold);
		assertEquals("gold", engine.executeRuleSet(name, "1.0", "Default_RuleSet", null, null, false, null, false, false)
				.get("level"));

		Thread.sleep(1000); // published times are kept to the second
		Baseline second = published.baseline("2.0");
		RuleSet silver = published.ruleSet(second, "Default_RuleSet", "2.0", "0", levelRule("silver"));
		published.flow(silver, "0");
		String silverFlow = published.flow(silver, "1");
		published.handKnowledgeBase(second, silver);
		Map<String, Object> output = null;
		for (int i = 0; i < 2; i++) { // the first call takes in the new rule set, the second fills the cache
			output = engine.executeCasheRuleSet(name, "1.0", "Default_RuleSet", null, new HashMap<String, Object>(), false,
					null, true, false, false);
		}
		assertEquals("gold", output.get("level"));
		assertEquals(goldFlow, output.get("#flowInfo#"));
		output = engine.executeCasheRuleSet(name, "2.0", "Default_RuleSet", null, new HashMap<String, Object>(), false,
				null, true, false, false);
		assertEquals("silver", output.get("level"));
		assertEquals(silverFlow, output.get("#flowInfo#"));

		// a rule set published without a baseline, in a project that has none
		PublishedRuleSet current = new PublishedRuleSet(BehindLicence.uniqueName("exec_"));
		RuleSet ruleSet = BaselineRows.insertRuleSet(current.project.getUuid(), null, "Default_RuleSet", "1.0", "0");
		ruleSet.setEffectDate(new Date(System.currentTimeMillis() - 1000));
		ruleSet.setStatus(PublishConstant.STATUS_PUBLISHED);
		ruleSet.setPublishedTime(new Date());
		new RuleSetDao().updateRuleSet(ruleSet);
		assertRefused(6003, () -> engine.executeRuleSet(current.project.getProjectName(), null, "Default_RuleSet", null,
				null, false, null, false, false));
	}

	@Test
	public void refusesWhatItCannotRun() throws Exception {
		PublishedRuleSet published = publishedAdultRule();
		String projectName = published.project.getProjectName();

		assertRefused(6001, () -> session.executeRules(request("", null, new CustomerInfo())));
		assertRefused(6002, () -> session.executeRules(request(BehindLicence.uniqueName("none_"), null, new CustomerInfo())));
		assertRefused(6003, () -> session.executeRules(request(projectName, "NoSuchRuleSet", new CustomerInfo())));
		assertRefused(6019, () -> session.executeRules(request(projectName, null, "not a customer")));
	}

	@Test
	public void countsTheWholeHoursBetweenTimesOfAdjacentHours() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals(1, FunctionSet.getBetweenHours(
				format.parse("2024-03-05 10:59:30"), format.parse("2024-03-05 11:00:10")));
	}
}
