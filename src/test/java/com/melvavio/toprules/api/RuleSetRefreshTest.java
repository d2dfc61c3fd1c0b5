package com.melvavio.toprules.api;

import static org.junit.Assert.*;

import com.melvavio.iccs.ruleBean.CustomerInfo;
import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.api.session.TopRulesRequest;
import com.melvavio.toprules.core.engine.PublishedRuleSet;
import com.melvavio.toprules.core.engine.dao.BaselineDao;
import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.RuleSet;
import com.melvavio.toprules.support.base.BehindLicence;
import com.melvavio.toprules.support.http.service.HttpServerFactory;
import com.melvavio.toprules.support.http.service.dao.HttpServerDao;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;

import org.junit.Test;

/** Rule sets published after their project set was loaded: run after a refresh request, or once their project is checked. */
public class RuleSetRefreshTest {

	@Test
	public void runsTheNewRuleSetAfterARefreshRequest() throws Exception {
		BehindLicence.serviceFactory();
		TopRulesSession session = new APITopRulesSession(new HashMap<String, Object>());
		PublishedRuleSet published = new PublishedRuleSet(BehindLicence.uniqueName("refresh_"))
				.param("customer", CustomerInfo.class, "3");
		Baseline baseline = published.baseline("1.0");
		RuleSet first = published.ruleSet(baseline, "Default_RuleSet", "1.0", "0", RuleExecutionJobTest.ADULT_RULE);
		published.handKnowledgeBase(baseline, first);
		assertEquals("adult", customerLive(session, published));

		Thread.sleep(1000); // published times are kept to the second
		RuleSet second = published.ruleSet(baseline, "Default_RuleSet", "2.0", "0",
				RuleExecutionJobTest.ADULT_RULE.replace("adult", "grown-up"));
		published.handKnowledgeBase(baseline, second);
		RuleSessionFactory.lastRefreshProjectSetTime.put(published.project.getProjectName(), System.currentTimeMillis()); // the project set was just checked
		assertEquals("adult", customerLive(session, published));

		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		HttpServerFactory.newInstance().startHttp(port);
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/refreshRuleSet")
				.openConnection();
		try (InputStream body = connection.getInputStream()) {
			assertEquals(200, connection.getResponseCode());
			body.readAllBytes();
		}
		assertEquals("grown-up", customerLive(session, published));
		assertTrue(new HttpServerDao().getSystemPropertyIps()
				.contains("http://" + InetAddress.getLocalHost().getHostAddress() + ":" + port));
	}

	@Test
	public void checksEachProjectForNewRuleSets() throws Exception {
		BehindLicence.serviceFactory();
		TopRulesSession session = new APITopRulesSession(new HashMap<String, Object>());
		PublishedRuleSet busy = adultRule(BehindLicence.uniqueName("refresh_"));
		PublishedRuleSet other = adultRule(BehindLicence.uniqueName("refresh_"));
		assertEquals("adult", customerLive(session, busy));
		assertEquals("adult", customerLive(session, busy)); // the busy project's rule sets are checked

		Thread.sleep(1000); // published times are kept to the second
		Baseline baseline = new BaselineDao().getBaselineByVersion(other.project.getUuid(), "1.0");
		other.handKnowledgeBase(baseline, other.ruleSet(baseline, "Default_RuleSet", "2.0", "0",
				RuleExecutionJobTest.ADULT_RULE.replace("adult", "grown-up")));
		assertEquals("grown-up", customerLive(session, other));
	}

	/** A project whose Default_RuleSet 1.0 of baseline 1.0 holds the adult rule, its project set loaded. */
	private PublishedRuleSet adultRule(String projectName) throws Exception {
		PublishedRuleSet published = new PublishedRuleSet(projectName).param("customer", CustomerInfo.class, "3");
		Baseline baseline = published.baseline("1.0");
		published.handKnowledgeBase(baseline,
				published.ruleSet(baseline, "Default_RuleSet", "1.0", "0", RuleExecutionJobTest.ADULT_RULE));
		return published;
	}

	private String customerLive(TopRulesSession session, PublishedRuleSet published) throws Exception {
		CustomerInfo adult = new CustomerInfo();
		adult.setCusAge(30);
		TopRulesRequest request = RuleExecutionJobTest.request(published.project.getProjectName(), null, adult);
		return ((CustomerInfo) session.executeRules(request).getOutputParameters().get("customer")).getCusLive();
	}
}
