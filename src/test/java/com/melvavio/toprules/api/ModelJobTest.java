package com.melvavio.toprules.api;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.model.entity.RuleModel;
import com.melvavio.toprules.core.model.entity.RuleParam;
import com.melvavio.toprules.core.model.entity.RuleParamHistory;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.support.base.BehindLicence;
import com.melvavio.toprules.support.model.dao.ModelDao;
import com.melvavio.toprules.support.param.dao.ParamDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ModelJobTest {

	private TopRulesSession session;
	private Project source;
	private Project target;

	@Before
	public void setUp() throws Exception {
		BehindLicence.serviceFactory();
		session = new APITopRulesSession(new HashMap<String, Object>());
		source = session.createProjectByName(BehindLicence.uniqueName("src_"));
		target = session.createProjectByName(BehindLicence.uniqueName("tgt_"));
	}

	/** A model and its first version, written with ModelDao as ModelServiceImpl.copyRuleMode writes them. */
	private RuleModel writeModel(Project project, String name) {
		RuleModel model = new RuleModel();
		model.setName(name);
		model.setUuid(UuidHelper.generate());
		model.setCreatedBy("tradmin");
		model.setCreatedTime(new Date());
		model.setDocument("doc " + name);
		model.setJarFile("/models/" + name + ".jar");
		model.setModelContent("<model name=\"" + name + "\"/>");
		model.setProjectUuid(project.getUuid());
		model.setStatus("0");
		new ModelDao().insertRuleModel(model);
		new ModelDao().insertRuleModelHistory(model.generateRuleModelHistory());
		return model;
	}

	/** A parameter and its first version, written with ParamDao as ParamServiceImpl.copyRuleParam writes them. */
	private void writeParam(Project project, String name) {
		RuleParam param = new RuleParam();
		param.setName(name);
		param.setUuid(UuidHelper.generate());
		param.setParamLabel("label " + name);
		param.setParamType("java.lang.String");
		param.setDirect("1");
		param.setInitValue("x");
		param.setProjectUuid(project.getUuid());
		param.setStatus("0");
		param.setCreatedBy("tradmin");
		param.setCreatedTime(new Date());
		param.setLastModifiedBy("tradmin");
		param.setLastModifiedTime(new Date());
		new ParamDao().insertRuleParam(param);
		RuleParamHistory history = param.generateRuleParamHistory();
		history.setVersion("1.0");
		new ParamDao().insertRuleParamHistory(history);
	}

	@Test
	public void referencesAndCopiesModelsAndCopiesParametersIntoAnotherProject() throws Exception {
		RuleModel referenced = writeModel(source, "ModelA");
		RuleModel copied = writeModel(source, "ModelB");
		writeParam(source, "paramA");

		assertEquals(0, session.refRuleMode(source.getProjectName(), target.getProjectName(), Arrays.asList("ModelA")));
		List<RuleModel> refs = new ModelDao().getProjectModelRefList(target.getUuid());
		assertEquals(1, refs.size());
		assertEquals(referenced.getUuid(), refs.get(0).getUuid());

		assertEquals(0, session.copyRuleMode(source.getProjectName(), target.getProjectName(), Arrays.asList("ModelB")));
		List<RuleModel> models = session.getRuleModelByUuid(target.getUuid());
		assertEquals(1, models.size());
		assertEquals("ModelB", models.get(0).getName());
		assertEquals(target.getUuid(), models.get(0).getProjectUuid());
		assertEquals(copied.getJarFile(), models.get(0).getJarFile());
		assertEquals(copied.getModelContent(), models.get(0).getModelContent());
		assertFalse(copied.getUuid().equals(models.get(0).getUuid()));

		assertEquals(0, session.copyRuleParam(source.getProjectName(), target.getProjectName(), Arrays.asList("paramA")));
		List<RuleParam> params = new ParamDao().getRuleParamListByName("paramA", target.getUuid());
		assertEquals(1, params.size());
		assertEquals("label paramA", params.get(0).getParamLabel());
		assertEquals("java.lang.String", params.get(0).getParamType());
	}

	@Test
	public void copyingAModelTheSourceOnlyReferencesReferencesItInTheTarget() throws Exception {
		Project owner = session.createProjectByName(BehindLicence.uniqueName("own_"));
		RuleModel model = writeModel(owner, "Shared");
		session.refRuleMode(owner.getProjectName(), source.getProjectName(), Arrays.asList("Shared"));
		// a refused list references none of its models
		assertRefused(2018, () -> session.copyRuleMode(source.getProjectName(), target.getProjectName(), Arrays.asList("Shared", "NoModel")));

		assertEquals(0, session.copyRuleMode(source.getProjectName(), target.getProjectName(), Arrays.asList("Shared")));
		List<RuleModel> refs = new ModelDao().getProjectModelRefList(target.getUuid());
		assertEquals(1, refs.size());
		assertEquals(model.getUuid(), refs.get(0).getUuid());
		assertTrue(session.getRuleModelByUuid(target.getUuid()).isEmpty());
	}

	@Test
	public void refusesAnEmptyListAnEmptyNameOrTheSameProject() throws Exception {
		String src = source.getProjectName();
		assertRefused(2017, () -> session.refRuleMode(src, target.getProjectName(), Collections.<String>emptyList()));
		assertRefused(1006, () -> session.copyRuleParam("", target.getProjectName(), Arrays.asList("p")));
		assertRefused(1008, () -> session.copyRuleMode(src, src, Arrays.asList("ModelA")));
	}

	@Test
	public void refusesAnUnknownProjectModelOrParameter() throws Exception {
		String src = source.getProjectName();
		String tgt = target.getProjectName();
		assertRefused(1004, () -> session.refRuleMode(src, BehindLicence.uniqueName("none_"), Arrays.asList("ModelA")));
		assertRefused(2019, () -> session.refRuleMode(src, tgt, Arrays.asList("NoModel")));
		assertRefused(2018, () -> session.copyRuleMode(src, tgt, Arrays.asList("NoModel")));
		assertRefused(2016, () -> session.copyRuleParam(src, tgt, Arrays.asList("noParam")));
		// a refused list copies none of its parameters
		writeParam(source, "paramA");
		assertRefused(2016, () -> session.copyRuleParam(src, tgt, Arrays.asList("paramA", "noParam")));
		assertTrue(new ParamDao().getRuleParamListByName("paramA", target.getUuid()).isEmpty());
	}

	@Test
	public void refusesAModelOrParameterTheTargetAlreadyHas() throws Exception {
		writeModel(source, "ModelA");
		writeModel(target, "ModelB");
		writeModel(source, "ModelB");
		writeParam(source, "paramA");
		writeParam(target, "paramA");
		String src = source.getProjectName();
		String tgt = target.getProjectName();
		session.refRuleMode(src, tgt, Arrays.asList("ModelA"));
		assertRefused(2015, () -> session.refRuleMode(src, tgt, Arrays.asList("ModelA")));
		assertRefused(2015, () -> session.refRuleMode(src, tgt, Arrays.asList("ModelB")));
		assertRefused(2015, () -> session.copyRuleMode(src, tgt, Arrays.asList("ModelB")));
		assertRefused(2009, () -> session.copyRuleParam(src, tgt, Arrays.asList("paramA")));
	}
}
