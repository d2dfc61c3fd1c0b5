package com.melvavio.toprules.api;

import static org.junit.Assert.*;

import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.support.base.BehindLicence;

import java.util.HashMap;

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
	}
}
