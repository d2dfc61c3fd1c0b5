package com.melvavio.toprules.core.engine.jdbc;

import static org.junit.Assert.*;

import com.melvavio.toprules.core.engine.dao.ProjectDao;
import com.melvavio.toprules.core.engine.jdbc.sql.PreparedStatementCreatorFactory;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.support.base.BehindLicence;

import java.sql.Types;

import org.junit.Test;

public class JDBCTemplateTest {

	@Test
	public void writesAndReadsRowsThroughTheDaos() {
		ProjectDao projectDao = new ProjectDao();
		String name = BehindLicence.uniqueName("dao_");
		assertEquals(1, projectDao.createProjectInfo(name));
		Project project = projectDao.getProjectInfo(name);
		assertEquals(name, projectDao.getProjectByUuid(project.getUuid()).getProjectName());

		project.setStatus("1");
		assertEquals(1, projectDao.updateProjectStatus(project));
		assertNull(projectDao.getProjectInfo(name));
	}

	@Test
	public void refusesParametersThatDoNotMatchTheSql() {
		String sql = "select * from tbl_tr_project where project_name = ? and status = '?'";
		try {
			new PreparedStatementCreatorFactory(sql, new int[] { Types.VARCHAR, Types.VARCHAR });
			fail("two types taken for one placeholder");
		} catch (InvalidDataAccessApiUsageException expected) {
		}
		try {
			PreparedStatementCreatorFactory.newPreparedStatementCreator(sql, new int[] { Types.VARCHAR }, new Object[0]);
			fail("no value taken for one placeholder");
		} catch (InvalidDataAccessApiUsageException expected) {
		}
	}
}
