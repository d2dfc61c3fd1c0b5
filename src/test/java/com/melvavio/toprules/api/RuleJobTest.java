package com.melvavio.toprules.api;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.core.browse.entity.Rule;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.support.base.BaselineRows;
import com.melvavio.toprules.support.base.BehindLicence;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class RuleJobTest {

	private static final String[] TYPES = { "1", "2" };

	private TopRulesSession session;

	private String project;

	private String projectUuid;

	@Before
	public void setUp() throws Exception {
		BehindLicence.serviceFactory();
		session = new APITopRulesSession(new HashMap<String, Object>());
		project = BehindLicence.uniqueName("proj_");
		projectUuid = session.createProjectByName(project).getUuid();
	}

	private String newProject() throws Exception {
		String name = BehindLicence.uniqueName("proj_");
		session.createProjectByName(name);
		return name;
	}

	private List<Rule> rules(String projectName) throws Exception {
		return session.getProjectRules(session.getProjectByName(projectName).getUuid(), TYPES);
	}

	@Test
	public void createsRulesByNameAndFromARuleAndListsThemByPackageAndProject() throws Exception {
		assertEquals(0, session.createRule(project, "a.b", "first", "1"));
		Rule rule = new Rule();
		rule.setRuleName("second");
		rule.setPkgUuid("a.b"); // createRule(project, Rule) reads the package path from pkgUuid
		rule.setType("2");
		rule = session.createRule(project, rule);
		String pkgUuid = session.getRulePackageByTreeName(projectUuid, "a.b").getUuid();
		assertEquals(pkgUuid, rule.getPkgUuid());
		assertEquals("second", rule.getDocument());
		List<Rule> inPackage = session.getRulesByPackage(projectUuid, pkgUuid, TYPES);
		assertEquals(2, inPackage.size());
		assertEquals("second", inPackage.get(0).getRuleName());
		assertEquals("first", inPackage.get(1).getRuleName());
		assertEquals(1, session.getRulesByPackage(projectUuid, pkgUuid, new String[] { "2" }).size());
		assertEquals(2, session.getProjectRules(projectUuid, TYPES).size());
	}

	@Test
	public void refusesASecondRuleOfANameInAPackage() throws Exception {
		assertEquals(0, session.createRule(project, "a", "first", "1"));
		assertRefused(3076, () -> session.createRule(project, "a", "first", "2"));
		Rule rule = new Rule();
		rule.setRuleName("first");
		rule.setPkgUuid("a");
		rule.setType("2");
		assertRefused(3076, () -> session.createRule(project, rule));
		List<Rule> rules = session.getProjectRules(projectUuid, TYPES);
		assertEquals(1, rules.size());
		assertEquals("1", rules.get(0).getType());
	}

	@Test
	public void createsARuleInThePackageThatItsPkgUuidNames() throws Exception {
		session.createRule(project, "a.b", "first", "1");
		String pkgUuid = session.getRulePackageByTreeName(projectUuid, "a.b").getUuid();
		Rule rule = new Rule();
		rule.setRuleName("second");
		rule.setPkgUuid(pkgUuid);
		assertEquals(pkgUuid, session.createRule(project, rule).getPkgUuid());
		assertEquals(2, session.getRulesByPackage(projectUuid, pkgUuid, TYPES).size());
	}

	@Test
	public void copiesAProjectsRulesAPackagesRulesAndOneRule() throws Exception {
		session.createRule(project, "a.b", "first", "1");
		session.createRule(project, "a.b", "second", "1");
		session.createRule(project, "c", "third", "1");
		String whole = newProject();
		String onePackage = newProject();
		String oneRule = newProject();
		assertEquals(0, session.copyRule(project, whole));
		assertEquals(0, session.copyRule(project, onePackage, "a.b"));
		assertEquals(0, session.copyRule(project, oneRule, "a.b", "second"));
		assertEquals(3, rules(whole).size());
		assertEquals(2, rules(onePackage).size());
		assertEquals(1, rules(oneRule).size());
		Rule copied = rules(oneRule).get(0);
		assertEquals("second", copied.getRuleName());
		String oneRuleUuid = session.getProjectByName(oneRule).getUuid();
		assertEquals(session.getRulePackageByTreeName(oneRuleUuid, "a.b").getUuid(), copied.getPkgUuid());
	}

	@Test
	public void deletesARule() throws Exception {
		session.createRule(project, "a", "first", "1");
		String uuid = session.getProjectRules(projectUuid, TYPES).get(0).getUuid();
		assertEquals(1, session.delRuleByUuid(uuid));
		assertTrue(session.getProjectRules(projectUuid, TYPES).isEmpty());
	}

	@Test
	public void listsTheRuleHistoriesOfABaseline() throws Exception {
		session.createRule(project, "a", "first", "1");
		session.createRule(project, "", "second", "2");
		List<RuleHistory> histories = session.getRuleHistoryList(BaselineRows.write(projectUuid));
		assertEquals(2, histories.size());
		for (RuleHistory history : histories) {
			assertEquals("1.0", history.getVersion());
			assertEquals(projectUuid, history.getProjectUuid());
		}
	}

	@Test
	public void refusesRulesOfUnknownProjectsAndMalformedNames() {
		assertRefused(1004, () -> session.createRule(BehindLicence.uniqueName("none_"), "a", "r", "1"));
		assertRefused(3074, () -> session.createRule(project, "a", "", "1"));
		assertRefused(3077, () -> session.createRule(project, "a", "a-b", "1"));
		assertRefused(3079, () -> session.createRule(project, (Rule) null));
	}

	@Test
	public void refusesCopiesOfUnknownProjectsPackagesAndRulesAndOfExistingRules() throws Exception {
		session.createRule(project, "a", "first", "1");
		String target = newProject();
		assertRefused(1008, () -> session.copyRule(project, project));
		assertRefused(1004, () -> session.copyRule(project, BehindLicence.uniqueName("none_")));
		assertRefused(3073, () -> session.copyRule(project, target, "none"));
		assertRefused(3075, () -> session.copyRule(project, target, "a", "none"));
		session.copyRule(project, target, "a", "first");
		assertRefused(3076, () -> session.copyRule(project, target, "a", "first"));
	}

	@Test
	public void refusesListsWithoutProjectPackageTypesOrBaseline() {
		assertRefused(1007, () -> session.getProjectRules("", TYPES));
		assertRefused(3068, () -> session.getProjectRules(projectUuid, new String[0]));
		assertRefused(3070, () -> session.getRulesByPackage(projectUuid, "", TYPES));
		assertRefused(4021, () -> session.getRuleHistoryList(""));
	}
}
