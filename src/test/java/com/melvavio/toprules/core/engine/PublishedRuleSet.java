package com.melvavio.toprules.core.engine;

import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;
import com.melvavio.toprules.core.drl.helper.DrlHelper;
import com.melvavio.toprules.core.engine.dao.ProjectDao;
import com.melvavio.toprules.core.engine.dao.RuleSetDao;
import com.melvavio.toprules.core.engine.dao.RuleSetFileDao;
import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.model.entity.RuleModelHistory;
import com.melvavio.toprules.core.model.entity.RuleParamHistory;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.core.project.entity.RuleSet;
import com.melvavio.toprules.core.project.entity.RuleSetFile;
import com.melvavio.toprules.core.project.entity.RuleSetRelation;
import com.melvavio.toprules.core.publish.helper.PublishConstant;
import com.melvavio.toprules.support.base.BaselineRows;
import com.melvavio.toprules.support.browse.dao.RuleDao;
import com.melvavio.toprules.support.param.dao.ParamDao;
import com.melvavio.toprules.support.publish.dao.PublishDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.drools.KnowledgeBase;
import org.drools.KnowledgeBaseFactory;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.io.ResourceFactory;

/**
 * Test fixture: writes the rows that PublishServiceImpl's createBaseline and publishRuleSet write for a project
 * (they stop at the licence check here), with the DRL made by DrlHelper as publishing makes it; and builds the
 * knowledge base that RuleSessionFactory's guarded step would build from that DRL.
 */
public class PublishedRuleSet {

	private final PublishDao publishDao = new PublishDao();
	private final RuleSetDao ruleSetDao = new RuleSetDao();

	public final Project project;
	public final List<RuleParamHistory> params = new ArrayList<RuleParamHistory>();

	public PublishedRuleSet(String projectName) {
		ProjectDao projectDao = new ProjectDao();
		projectDao.createProjectInfo(projectName);
		project = projectDao.getProjectInfo(projectName);
	}

	/** A parameter history (direct: 1 in, 2 out, 3 in and out). */
	public PublishedRuleSet param(String name, Class<?> type, String direct) {
		RuleParamHistory param = new RuleParamHistory();
		param.setUuid(UuidHelper.generate());
		param.setParamUuid(UuidHelper.generate());
		param.setProjectUuid(project.getUuid());
		param.setName(name);
		param.setParamLabel(name);
		param.setParamType(type.getName());
		param.setDirect(direct);
		param.setVersion("1.0");
		param.setStatus("0");
		param.setCreatedTime(new Date());
		param.setLastModifiedTime(new Date());
		new ParamDao().insertRuleParamHistory(param);
		params.add(param);
		return this;
	}

	/** A baseline holding the parameter histories. */
	public Baseline baseline(String version) {
		Baseline baseline = BaselineRows.insert(project.getUuid(), version, new Date());
		for (RuleParamHistory param : params) {
			BaselineRows.relate(baseline.getUuid(), param.getUuid(), PublishConstant.BASELINE_RLT_ARTIFACT_RULEPARAM);
		}
		return baseline;
	}

	/**
	 * A published rule set of one rule of type 1 whose DRL body (" when ... then ... end") is ruleDrl.
	 */
	public RuleSet ruleSet(Baseline baseline, String name, String version, String challengePercent, String ruleDrl)
			throws Exception {
		RuleHistory rule = new RuleHistory();
		rule.setUuid(UuidHelper.generate());
		rule.setRuleUuid(UuidHelper.generate());
		rule.setRuleName("rule_" + name + "_" + version.replace('.', '_'));
		rule.setProjectUuid(project.getUuid());
		rule.setType("1");
		rule.setVersion("1.0");
		rule.setDrlContent(ruleDrl);
		rule.setEnable("0");
		rule.setStatus("0");
		new RuleDao().createRuleHistory(rule);
		BaselineRows.relate(baseline.getUuid(), rule.getUuid(), PublishConstant.BASELINE_RLT_ARTIFACT_RULE);

		RuleSet ruleSet = BaselineRows.insertRuleSet(project.getUuid(), baseline.getUuid(), name, version, challengePercent);
		relate(ruleSet, rule.getUuid(), PublishConstant.BASELINE_RLT_ARTIFACT_RULE);
		for (RuleParamHistory param : params) {
			relate(ruleSet, param.getUuid(), PublishConstant.BASELINE_RLT_ARTIFACT_RULEPARAM);
		}

		String[] drl = DrlHelper.getDrl(project, rule, new HashMap<String, RulePackageHistory>(), params, null, null,
				getClass().getClassLoader(), new ArrayList<RuleModelHistory>(), null);
		RuleSetFile file = new RuleSetFile();
		file.setUuid(UuidHelper.generate());
		file.setProjectUuid(project.getUuid());
		file.setBaselineUuid(baseline.getUuid());
		file.setRuleSetUuid(ruleSet.getUuid());
		file.setFileName(drl[0]);
		file.setFileContent(drl[1]);
		file.setFilePackageUrl(drl[0]);
		file.setFileType("1");
		file.setCreatedTime(new Date());
		file.setLastModifiedTime(new Date());
		file.setStatus(PublishConstant.STATUS_CREATED);
		new RuleSetFileDao().insertRuleSetFile(file);

		ruleSet.setEffectDate(new Date(System.currentTimeMillis() - 1000));
		ruleSet.setStatus(PublishConstant.STATUS_PUBLISHED);
		ruleSet.setPublishedTime(new Date());
		ruleSetDao.updateRuleSet(ruleSet);
		return ruleSet;
	}

	/** A rule flow history of the rule set (salience "1": its main flow); its uuid. */
	public String flow(RuleSet ruleSet, String salience) {
		RuleHistory flow = new RuleHistory();
		flow.setUuid(UuidHelper.generate());
		flow.setRuleUuid(UuidHelper.generate());
		flow.setRuleName("flow_" + ruleSet.getName() + "_" + salience);
		flow.setProjectUuid(project.getUuid());
		flow.setType("5");
		flow.setSalience(salience);
		flow.setVersion("1.0");
		flow.setStatus("0");
		new RuleDao().createRuleHistory(flow);
		relate(ruleSet, flow.getUuid(), PublishConstant.BASELINE_RLT_ARTIFACT_RULE);
		return flow.getUuid();
	}

	private void relate(RuleSet ruleSet, String artifactHisUuid, String artifactType) {
		RuleSetRelation relation = new RuleSetRelation();
		relation.setUuid(UuidHelper.generate());
		relation.setRuleSetUuid(ruleSet.getUuid());
		relation.setArtifactHisUuid(artifactHisUuid);
		relation.setArtifactType(artifactType);
		publishDao.insertRuleSetRelation(relation);
	}

	/**
	 * Hands the project sets the knowledge base built from the rule set's DRL files, under the key that
	 * RuleSessionFactory.getRuleSetKbaseForEx and getRuleSetKbase look up: the step that its licence check guards.
	 */
	public void handKnowledgeBase(Baseline baseline, RuleSet ruleSet) throws Exception {
		KnowledgeBuilder builder = KnowledgeBuilderFactory.newKnowledgeBuilder();
		for (RuleSetFile file : new RuleSetFileDao().getRuleSetFileList(ruleSet.getUuid())) {
			builder.add(ResourceFactory.newByteArrayResource(file.getFileContent().getBytes()), ResourceType.DRL);
		}
		if (builder.hasErrors()) {
			throw new IllegalStateException(builder.getErrors().toString());
		}
		KnowledgeBase kbase = KnowledgeBaseFactory.newKnowledgeBase();
		kbase.addKnowledgePackages(builder.getKnowledgePackages());
		String key = baseline.getVersion() + "_" + ruleSet.getName() + "_" + ruleSet.getVersion();
		RuleSessionFactory.getInstance().getProjectSet(project.getProjectName()).getKbases().put(key, kbase);
		RuleSessionFactory.getInstance().getProject(project.getProjectName()).getKbases().put(key, kbase);
	}
}
