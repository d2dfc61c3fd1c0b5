package com.melvavio.toprules.api;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.api.common.RulesRequest;
import com.melvavio.toprules.core.browse.entity.Rule;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.support.base.BehindLicence;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ProjectJobTest {

	private TopRulesSession session;

	@Before
	public void setUp() throws Exception {
		BehindLicence.serviceFactory();
		session = new APITopRulesSession(new HashMap<String, Object>());
	}

	@Test
	public void createsAProjectAndFindsItByNameAndUuid() throws Exception {
		String name = BehindLicence.uniqueName("proj_");
		session.createProjectByName(name);
		Project project = session.getProjectByName(name);
		assertEquals(name, project.getProjectName());
		assertEquals(name, session.getProjectByUuid(project.getUuid()).getProjectName());
		assertEquals(project.getUuid(), session.createProjectByName(name).getUuid());
	}

	@Test
	public void listsAllProjects() throws Exception {
		String name = BehindLicence.uniqueName("proj_");
		String uuid = session.createProjectByName(name).getUuid();
		boolean listed = false;
		for (Project project : session.getAllProject()) {
			listed |= uuid.equals(project.getUuid());
		}
		assertTrue(listed);
	}

	@Test
	public void givesAProjectWithThePublicProject() throws Exception {
		String name = BehindLicence.uniqueName("proj_");
		List<Project> projects = session.getPublicAndProjectById(session.createProjectByName(name).getUuid());
		assertEquals(2, projects.size());
		assertEquals(name, projects.get(0).getProjectName());
		assertEquals(RulesRequest.DEFAULT_PROJECT, projects.get(1).getProjectName());
	}

	@Test
	public void copiesAProjectWithItsRules() throws Exception {
		String source = BehindLicence.uniqueName("proj_");
		String target = BehindLicence.uniqueName("proj_");
		session.createProjectByName(source);
		session.createRule(source, "pa.pb", "packaged", "1");
		session.createRule(source, "", "loose", "1");
		assertEquals(0, session.copyProject(source, target));
		String targetUuid = session.getProjectByName(target).getUuid();
		String pkgUuid = session.getRulePackageByTreeName(targetUuid, "pa.pb").getUuid();
		List<Rule> rules = session.getProjectRules(targetUuid, new String[] { "1" });
		assertEquals(2, rules.size());
		assertEquals("packaged", rules.get(0).getRuleName());
		assertEquals(pkgUuid, rules.get(0).getPkgUuid());
		assertEquals("loose", rules.get(1).getRuleName());
		assertNull(rules.get(1).getPkgUuid());
	}

	@Test
	public void deletesAProjectButNotTheBuiltInOnes() throws Exception {
		String name = BehindLicence.uniqueName("proj_");
		session.createProjectByName(name);
		assertEquals(0, session.delProjectByName(name));
		assertNull(session.getProjectByName(name));
		assertEquals(-1, session.delProjectByName(RulesRequest.DEFAULT_PROJECT));
	}

	@Test
	public void refusesEmptyShortAndMalformedNames() {
		assertRefused(1006, () -> session.createProjectByName(""));
		assertRefused(3078, () -> session.createProjectByName("abc"));
		assertRefused(1009, () -> session.createProjectByName("1abcdefg"));
		assertRefused(1006, () -> session.getProjectByName(""));
	}

	@Test
	public void refusesCopiesFromAnUnknownProjectOrOntoAnExistingOne() throws Exception {
		String name = BehindLicence.uniqueName("proj_");
		String other = BehindLicence.uniqueName("proj_");
		session.createProjectByName(name);
		session.createProjectByName(other);
		assertRefused(1008, () -> session.copyProject(name, name));
		assertRefused(1004, () -> session.copyProject(BehindLicence.uniqueName("none_"), name));
		assertRefused(1006, () -> session.copyProject(name, other));
	}
}
