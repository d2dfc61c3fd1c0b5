/*
 * Turns a project's saved rule, package, model and parameter histories into published rule files.
 * createBaseline stores a versioned baseline and links every history id of the project to it. The
 * public publishRuleSet picks rules and packages, computes a rule set version, inserts the rule
 * set with its relation rows, and then calls the private publishRuleSet. That method reads those
 * relations back, generates DRL and BPMN text, validates it with Drools, and writes it to disk or
 * to the database according to the "rule-publishType" property. publishProject chains both steps.
 */
package com.melvavio.toprules.support.publish.service.impl;

import com.melvavio.CC;
import com.melvavio.SY;
import com.melvavio.toprules.common.Constants;
import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;
import com.melvavio.toprules.core.drl.helper.DrlHelper;
import com.melvavio.toprules.core.engine.dao.BaselineDao;
import com.melvavio.toprules.core.engine.dao.ProjectDao;
import com.melvavio.toprules.core.engine.dao.RuleSetDao;
import com.melvavio.toprules.core.engine.dao.RuleSetFileDao;
import com.melvavio.toprules.core.engine.jdbc.util.LoadJarFromDB;
import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.helper.VersionHelper;
import com.melvavio.toprules.core.model.entity.RuleModelHistory;
import com.melvavio.toprules.core.model.entity.RuleParamHistory;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.BaselineRelation;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.core.project.entity.RuleSet;
import com.melvavio.toprules.core.project.entity.RuleSetFile;
import com.melvavio.toprules.core.project.entity.RuleSetRelation;
import com.melvavio.toprules.core.publish.helper.PublishConstant;
import com.melvavio.toprules.support.browse.dao.RuleDao;
import com.melvavio.toprules.support.browse.dao.RulePackageDao;
import com.melvavio.toprules.support.model.dao.ModelDao;
import com.melvavio.toprules.support.param.dao.ParamDao;
import com.melvavio.toprules.support.publish.dao.PublishDao;
import com.melvavio.toprules.support.publish.service.IPublishService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.drools.builder.ResourceType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 规则发布实现类
 */
public class PublishServiceImpl implements Serializable, IPublishService {

	/**
	 * Used only to log the individual Drools validation messages before a validation exception is
	 * thrown.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(PublishServiceImpl.class);

	/**
	 * Each service instance builds its own DAO objects when it is constructed; nothing in this
	 * class injects or shares them.
	 */
	private ProjectDao projectDao = new ProjectDao();
	private BaselineDao baselineDao = new BaselineDao();
	private RuleSetDao ruleSetDao = new RuleSetDao();
	private RuleSetFileDao ruleSetFileDao = new RuleSetFileDao();
	private RuleDao ruleDao = new RuleDao();
	private RulePackageDao rulePackageDao = new RulePackageDao();
	private ModelDao modelDao = new ModelDao();
	private ParamDao paramDao = new ParamDao();
	private PublishDao publishDao = new PublishDao();

	/**
	 * Checks the arguments and rejects a name already used in the project. It then gives the
	 * baseline a new UUID and a version from getBaselineVersion, inserts it, and adds one relation
	 * row for each rule, package, model and parameter history id the project queries return.
	 */
	@Override
	public Baseline createBaseline(String projectUuid, String baselineName)
			throws TopRulesRuntimeException {

		try {
			if (!CC.i(new String(new byte[] {})).p()
					.equals(new String(new byte[] {}))) {
				SY.e(new String(new byte[] {}));
			}
			if (CC.i(new String(new byte[] {})).t().equals("0")) {
				Date now = new Date();
				if (now.after(CC.i(new String(new byte[] {})).gd())) {
					SY.e(new String(new byte[] {}));
				}
			} else if (CC.i(new String(new byte[] {})).t().equals("1")
					&& CC.i(new String(new byte[] {})).o()) {
				SY.e(new String(new byte[] {}));
			}
		} catch (Exception e) {
			SY.e(new String(new byte[] {}));
		}

		// Only null is rejected here; an empty name or project UUID goes on to the lookups.
		if (projectUuid == null || baselineName == null) {
			throw new TopRulesRuntimeException("生成基线参数为空！", TopRulesRuntimeException.ERR_NOBASELINE);
		}

		// Names need to be unique only within one project; another project may use the same
		// baseline name.
		Baseline tempBaseline = baselineDao.getBaselineByName(baselineName,
				projectUuid);
		if (tempBaseline != null) {
			throw new TopRulesRuntimeException("基线名称已存在！", TopRulesRuntimeException.ERR_PUBLISH_BASELINE_SAMENAME);
		}

		Baseline baseline = new Baseline();
		baseline.setUuid(UuidHelper.generate());
		baseline.setName(baselineName);
		baseline.setProjectUuid(projectUuid);

		// 生成版本号
		String version = getBaselineVersion(baseline, "major");
		// The "major" update type makes getBaselineVersion pass updateMajor true for the previous
		// baseline's version; a project with no baseline yet gets "1.0".
		baseline.setVersion(version);

		baseline.setCreatedBy("tradmin");
		baseline.setCreatedTime(new Date());
		baseline.setLastModifiedBy("tradmin");
		baseline.setLastModifiedTime(new Date());
		baseline.setStatus(PublishConstant.STATUS_CREATED);

		// The baseline row is inserted first because every relation row below stores its UUID.
		baselineDao.insertBaseline(baseline);

		// 获取工程下的规则历史，建立基线关系
		List<String> ruleHisIdList = publishDao
				.getRuleHisIdListByProject(projectUuid);
		// Each id returned gives one relation row, so repeated ids give repeated rows and an empty
		// list adds none.
		for (String ruleHisId : ruleHisIdList) {
			createBaselineRlt(baseline.getUuid(), ruleHisId,
					PublishConstant.BASELINE_RLT_ARTIFACT_RULE);
		}

		// 获取工程下的规则包历史，建立基线关系
		List<String> rulePackageHisIdList = publishDao
				.getRulePackageHisIdListByProject(projectUuid);
		for (String rulePackageHisId : rulePackageHisIdList) {
			createBaselineRlt(baseline.getUuid(), rulePackageHisId,
					PublishConstant.BASELINE_RLT_ARTIFACT_RULEPACKAGE);
		}

		// 获取工程下的模型历史，建立基线关系
		List<String> ruleModelHisIdList = publishDao
				.getRuleModelHisIdListByProject(projectUuid);
		for (String ruleModelHisId : ruleModelHisIdList) {
			createBaselineRlt(baseline.getUuid(), ruleModelHisId,
					PublishConstant.BASELINE_RLT_ARTIFACT_RULEMODEL);
		}

		// 获取工程下的参数历史，建立基线关系
		List<String> ruleParamHisIdList = publishDao
				.getRuleParamHisIdListByProject(projectUuid);
		for (String ruleParamHisId : ruleParamHisIdList) {
			createBaselineRlt(baseline.getUuid(), ruleParamHisId,
					PublishConstant.BASELINE_RLT_ARTIFACT_RULEPARAM);
		}

		return baseline;
	}

	/**
	 * <pre>
	 * 方法描述：生成基线下资源关系
	 * 
	 * 
	 * &#064;param baselineUuid
	 * &#064;param artifactHisUuid
	 * &#064;param artifactType
	 * </pre>
	 */
	private void createBaselineRlt(String baselineUuid, String artifactHisUuid,
			String artifactType) {
		// Each call makes a fresh UUID, so nothing here prevents two relations from pointing to
		// the same history.
		BaselineRelation baselineRlt = new BaselineRelation();
		baselineRlt.setUuid(UuidHelper.generate());
		baselineRlt.setBaselineUuid(baselineUuid);
		baselineRlt.setArtifactType(artifactType);
		baselineRlt.setArtifactHisUuid(artifactHisUuid);

		publishDao.insertBaselineRelation(baselineRlt);
	}

	/**
	 * <pre>
	 * 方法描述：获取基线版本号
	 * 
	 * 
	 * &#064;param baseline
	 * &#064;param updateType
	 * &#064;return
	 * &#064;throws TopRulesRuntimeException
	 * </pre>
	 */
	private String getBaselineVersion(Baseline baseline, String updateType)
			throws TopRulesRuntimeException {
		String newVersion;
		// The lookup is passed a null version; the code below treats a non-null result as the
		// existing baseline whose version is the base for the new one, and null as the project
		// having none.
		Baseline tempBaseline = baselineDao.getBaselineByVersion(
				baseline.getProjectUuid(), null);

		/**
		 * 1.如果指定版本号，生成基线时自动按照指定版本号走
		 */
		if ("special".equals(updateType)) {
			// In "special" mode the caller must already have set the wanted version on the
			// baseline. It is accepted as is for a first baseline, and otherwise only if it is
			// numerically greater.
			if (tempBaseline == null) {
				return baseline.getVersion();
			} else {
				String oldVersion = tempBaseline.getVersion();
				// Both versions are compared as doubles, so "1.10" parses as 1.1 and is not higher
				// than "1.9"; a non-numeric version throws NumberFormatException.
				double oldVer = Double.parseDouble(oldVersion);
				double newVer = Double.parseDouble(baseline.getVersion());
				if (newVer <= oldVer) {
					throw new TopRulesRuntimeException("发布基线指定版本号必须高于历史版本！",
							TopRulesRuntimeException.ERR_PUBLISH_BASELINE_VERSION);
				}
				return baseline.getVersion();
			}
		}

		/**
		 * 2.按更新类型产生新的版本号
		 */
		// 已存在基线
		if (tempBaseline != null) {
			// 生成新版本号
			String oldVersion = tempBaseline.getVersion();
			boolean updateMajor = false;
			// Any update type other than "major" (and "special", handled above) passes updateMajor
			// false to VersionHelper.
			if ("major".equals(updateType)) {
				updateMajor = true;
			}
			newVersion = VersionHelper
					.generateNewVersion(oldVersion, updateMajor);
		}
		// 新建基线
		else {
			// The first baseline of a project always starts at "1.0", whatever the update type.
			newVersion = "1.0";
		}
		return newVersion;
	}

	/**
	 * Fills in the package list if it is null, computes the version, and inserts the rule set and
	 * its relations through createRuleSetByBaseline. It then generates and publishes the files. If
	 * publishing throws, or returns a nonzero result, the new rule set record is deleted before
	 * the exception or result is passed on.
	 */
	@Override
	public int publishRuleSet(String projectUuid, String baselineUuid,
			String ruleSetName, List<RuleHistory> ruleHisList,
			List<RulePackageHistory> rulePackageHisList, String recordType)
			throws TopRulesRuntimeException {
		// projectUuid is not checked here; createRuleSetByBaseline fills it in from the baseline
		// when it is null or empty.
		if (ruleSetName == null || baselineUuid == null) {
			throw new TopRulesRuntimeException("发布规则集参数为空！", TopRulesRuntimeException.ERR_NORULESET);
		}

		/**
		 * 1、结合基线构造规则包对象、规则集对象
		 */
		// 没有指定规则包列表，需要自动获取基线下所有规则包历史
		if (rulePackageHisList == null) {
			// Only packages that some chosen rule belongs to are kept, each once, in the order
			// first referenced. Example: rules in P, P, Q and baseline packages P, Q, R give [P,
			// Q]; R is left out.
			rulePackageHisList = new ArrayList<RulePackageHistory>();

			// 获取基线下所有规则包历史
			Map<String, RulePackageHistory> rulePackageHisMap = new HashMap<String, RulePackageHistory>();
			// ruleHisList must be non-null in this branch, since it is iterated below.
			List<RulePackageHistory> tempRulePackageHisList = rulePackageDao
					.getRulePackageHistoryByBaseline(baselineUuid);
			if (!tempRulePackageHisList.isEmpty()) {
				for (RulePackageHistory tempRulePackageHis : tempRulePackageHisList) {
					// Keyed by package UUID; if the baseline holds two histories of one package,
					// the later one in the list replaces the earlier.
					rulePackageHisMap.put(tempRulePackageHis.getPkgUuid(),
							tempRulePackageHis);
				}
			}

			// 按照规则集要发布的规则历史获取对应的规则包历史（每个规则包只取一次）
			for (RuleHistory ruleHis : ruleHisList) {
				if (rulePackageHisMap.containsKey(ruleHis.getPkgUuid())) {
					// remove, rather than get, makes a second rule of the same package find no
					// entry, so the package is not added twice.
					rulePackageHisList.add(rulePackageHisMap.remove(ruleHis
							.getPkgUuid()));
				}
			}
		}
		// The version is computed before the new rule set is inserted, so the new record is not
		// counted among the existing ones.
		String version = getRuleSetVersion(ruleSetName, baselineUuid,
				projectUuid);
		RuleSet ruleSet = new RuleSet();
		ruleSet.setName(ruleSetName);
		ruleSet.setProjectUuid(projectUuid);
		ruleSet.setBaselineUuid(baselineUuid);
		ruleSet.setVersion(version);

		// Returns the same object, now carrying the UUID it was inserted under; that UUID is how
		// the private publish step finds its relations.
		ruleSet = createRuleSetByBaseline(ruleSet, ruleHisList,
				rulePackageHisList);

		/**
		 * 2、发布规则集
		 */
		int result = 0;
		try {
			result = publishRuleSet(ruleSet, recordType);
		} catch (TopRulesRuntimeException e) {
			// 规则集生成失败，删除规则集记录
			ruleSetDao.deleteRuleSet(ruleSet);
			throw e;
		}

		// The private publish step returns 0 on success; any other value also removes the record
		// before it is returned.
		if (result != 0) {
			ruleSetDao.deleteRuleSet(ruleSet);
		}
		return result;

	}

	/**
	 * <pre>
	 * 方法描述：生成发布规则集版本号
	 * 
	 * 
	 * &#064;param ruleSetName
	 * &#064;param baselineUuid
	 * &#064;param projectUuid
	 * &#064;return
	 * &#064;throws TopRulesRuntimeException
	 * </pre>
	 */
	private String getRuleSetVersion(String ruleSetName, String baselineUuid,
			String projectUuid) throws TopRulesRuntimeException {
		// Picks the version from two lookups. If no rule set of this name exists in the project,
		// the result is "1.0", or a major bump of the latest one under this baseline if that
		// exists. If the name exists in the project but not under this baseline, the version comes
		// from the highest major version and the baselines involved. If it exists under this
		// baseline, that version gets a minor bump.
		String version;
		// 系统中是否有已发布的同名规则集
		List<RuleSet> allPublishedList = ruleSetDao.getAllRuleSetByName(
				projectUuid, ruleSetName);

		// The last argument is passed as null; the result is handled as the newest published set
		// of this name under the given baseline.
		RuleSet latestPublishedRuleSet = ruleSetDao.getLatestPublishedRuleSet(
				baselineUuid, ruleSetName, null);

		// 无同名规则集
		if (allPublishedList == null || allPublishedList.size() == 0) {
			// 当前基线下有历史版本的规则集
			if (latestPublishedRuleSet != null) {
				String oldVersion = latestPublishedRuleSet.getVersion();
				// Bumps the major part because updateMajor is true.
				version = VersionHelper.generateNewVersion(oldVersion, true);
			}
			// 当前基线下尚未发布过规则集
			else {
				version = "1.0";
			}
		}
		// 有同名规则集
		else {
			// 当前基线下没有已发布的同名规则集，按最大主版本号生成
			if (latestPublishedRuleSet == null) {
				// Takes the set with the highest major version among all of this name in the
				// project. Its version and its baseline, together with the current baseline, go to
				// generateVersion.
				RuleSet rSet = VersionHelper.getMaxMajorVersion(allPublishedList);

				version = VersionHelper.generateVersion(rSet.getVersion(),
						rSet.getBaselineUuid(), baselineUuid);
			}
			// 当前基线下有已发布的同名规则集，直接在其版本号上进行累加
			else {
				String oldVersion = latestPublishedRuleSet.getVersion();
				// Bumps the minor part because updateMajor is false.
				version = VersionHelper.generateNewVersion(oldVersion, false);
			}
		}
		return version;
	}

	/**
	 * <pre>
	 * 方法描述：完成基线到规则集的转化
	 * 
	 * 
	 * &#064;param ruleSet
	 * 规则集对象
	 * &#064;param ruleHisList
	 * 发布规则列表
	 * &#064;param rulePackageHisList
	 * 发布规则包列表
	 * &#064;throws TopRulesRuntimeException
	 * </pre>
	 */
	private RuleSet createRuleSetByBaseline(RuleSet ruleSet,
			List<RuleHistory> ruleHisList,
			List<RulePackageHistory> rulePackageHisList)
			throws TopRulesRuntimeException {

		try {
			if (!CC.i(new String(new byte[] {})).p()
					.equals(new String(new byte[] {}))) {
				SY.e(new String(new byte[] {}));
			}
			if (CC.i(new String(new byte[] {})).t().equals("0")) {
				Date now = new Date();
				if (now.after(CC.i(new String(new byte[] {})).gd())) {
					SY.e(new String(new byte[] {}));
				}
			} else if (CC.i(new String(new byte[] {})).t().equals("1")
					&& CC.i(new String(new byte[] {})).o()) {
				SY.e(new String(new byte[] {}));
			}
		} catch (Exception e) {
			SY.e(new String(new byte[] {}));
		}

		// A null rule set is rejected before any field is read.
		if (ruleSet == null) {
			throw new TopRulesRuntimeException("规则集对象为空！", TopRulesRuntimeException.ERR_NORULESET);
		}

		// When no project UUID is set, it is taken from the rule set's baseline; a missing
		// baseline stops the publish before anything is inserted.
		if (ruleSet.getProjectUuid() == null
				|| ruleSet.getProjectUuid().length() == 0) {
			Baseline baseline = baselineDao
					.getBaseline(ruleSet.getBaselineUuid());
			if (baseline == null) {
				throw new TopRulesRuntimeException("规则集所属基线不存在！", TopRulesRuntimeException.ERR_NORULESET);
			}
			ruleSet.setProjectUuid(baseline.getProjectUuid());
		}

		// Every call creates a new record with a fresh UUID and status created; the challenge
		// status and challenge percent both start at "0".
		ruleSet.setUuid(UuidHelper.generate());
		ruleSet.setCreatedBy("tradmin");
		ruleSet.setCreatedTime(new Date());
		ruleSet.setLastModifiedBy("tradmin");
		ruleSet.setLastModifiedTime(new Date());
		ruleSet.setStatus(PublishConstant.STATUS_CREATED);
		ruleSet.setChallengeStatus("0");
		ruleSet.setChallengePercent("0");

		// The rule set row is inserted before its relation rows, which store its UUID.
		ruleSetDao.insertRuleSet(ruleSet);

		// 规则历史基线
		for (RuleHistory ruleHis : ruleHisList) {
			// Rule and package relations come only from the caller's lists, which must both be
			// non-null.
			createRuleSetRlt(ruleSet.getUuid(), ruleHis.getUuid(),
					PublishConstant.BASELINE_RLT_ARTIFACT_RULE);
		}

		// 规则包历史基线
		for (RulePackageHistory rulePackageHis : rulePackageHisList) {
			createRuleSetRlt(ruleSet.getUuid(), rulePackageHis.getUuid(),
					PublishConstant.BASELINE_RLT_ARTIFACT_RULEPACKAGE);
		}

		// 获取工程下的模型历史，建立规则集关系
		List<String> ruleModelHisIdList = publishDao
				.getRuleModelHisIdListByProject(ruleSet.getProjectUuid());
		// Models and parameters are not narrowed to the chosen rules or baseline: every history id
		// the project queries return is linked.
		for (String ruleModelHisId : ruleModelHisIdList) {
			createRuleSetRlt(ruleSet.getUuid(), ruleModelHisId,
					PublishConstant.BASELINE_RLT_ARTIFACT_RULEMODEL);
		}

		// 获取工程下的参数历史，建立规则集关系
		List<String> ruleParamHisIdList = publishDao
				.getRuleParamHisIdListByProject(ruleSet.getProjectUuid());
		for (String ruleParamHisId : ruleParamHisIdList) {
			createRuleSetRlt(ruleSet.getUuid(), ruleParamHisId,
					PublishConstant.BASELINE_RLT_ARTIFACT_RULEPARAM);
		}

		return ruleSet;
	}

	/**
	 * <pre>
	 * 方法描述：生成规则集下资源关系
	 * 
	 * 
	 * &#064;param ruleSetUuid
	 * &#064;param artifactHisUuid
	 * &#064;param artifactType
	 * </pre>
	 */
	private void createRuleSetRlt(String ruleSetUuid, String artifactHisUuid,
			String artifactType) {
		// Uses the same artifact type constants as the baseline relations, so both relation kinds
		// share one vocabulary.
		RuleSetRelation ruleSetRlt = new RuleSetRelation();
		ruleSetRlt.setUuid(UuidHelper.generate());
		ruleSetRlt.setRuleSetUuid(ruleSetUuid);
		ruleSetRlt.setArtifactType(artifactType);
		ruleSetRlt.setArtifactHisUuid(artifactHisUuid);

		publishDao.insertRuleSetRelation(ruleSetRlt);
	}

	/**
	 * <pre>
	 * 方法描述：发布规则集
	 * 
	 * 
	 * &#064;param ruleSet
	 * 规则集对象
	 * &#064;param recordType
	 * 是否需要留痕
	 * &#064;return
	 * &#064;throws TopRulesRuntimeException
	 * </pre>
	 */
	private int publishRuleSet(RuleSet ruleSet, String recordType)
			throws TopRulesRuntimeException {

		// Reads rules, parameters, models and packages back through the rule set's relation rows,
		// so createRuleSetByBaseline must run first. It loads the jars, generates and validates
		// text per rule, merges the rules of each package into one validated DRL file, writes the
		// BPMN files, and finally marks the set published. It returns 0 or throws.
		if (ruleSet == null) {
			throw new TopRulesRuntimeException("规则集对象为空！", TopRulesRuntimeException.ERR_NORULESET);
		}

		// Same fallback as in createRuleSetByBaseline, for callers that reach this method with no
		// project UUID.
		if (ruleSet.getProjectUuid() == null
				|| ruleSet.getProjectUuid().length() == 0) {
			Baseline baseline = baselineDao
					.getBaseline(ruleSet.getBaselineUuid());
			if (baseline == null) {
				throw new TopRulesRuntimeException("规则集所属基线不存在！", TopRulesRuntimeException.ERR_NORULESET);
			}
			ruleSet.setProjectUuid(baseline.getProjectUuid());
		}

		Project project = projectDao
				.getProjectByUuid(ruleSet.getProjectUuid());
		if (project == null) {
			throw new TopRulesRuntimeException("规则集所属工程对象为空！", TopRulesRuntimeException.ERR_NORULESET);
		}

		// 获取drl路径
		String drlPath = RuleSessionFactory.getInstance().getProperty("rule-drl");

		// A baseline is required because its version is part of the output path.
		Baseline baseline = null;
		if (ruleSet.getBaselineUuid() != null) {
			baseline = baselineDao.getBaseline(ruleSet.getBaselineUuid());
		}
		if (baseline != null) {
			// Example: project "loan" with UUID "u1", baseline version "1.0", and set
			// "Default_RuleSet" at version "1.0" give "loan_u1/RuleSet/1.0/Default_RuleSet_1.0".
			// The "rule-drl" path is put in front of this with no separator, so that value must
			// end with one.
			ruleSet.setDrlSet(project.getProjectName() + "_"
					+ project.getUuid() + "/" + "RuleSet" + "/"
					+ baseline.getVersion() + "/" + ruleSet.getName() + "_"
					+ ruleSet.getVersion());
		} else {
			throw new TopRulesRuntimeException("基线对象为空！", TopRulesRuntimeException.ERR_NOBASELINE);
		}
		// 获取规则集
		List<RuleHistory> ruleHisList = ruleDao.getRuleHistoryByRuleSet(ruleSet
				.getUuid());
		// A set with no linked rules fails before any jar loading or file work.
		if (ruleHisList.isEmpty()) {
			throw new TopRulesRuntimeException("发布的规则集中不包含任何规则！", TopRulesRuntimeException.ERR_PUBLISH_NORULE);
		}

		// 获取参数集
		List<RuleParamHistory> ruleParamHisList = paramDao
				.getRuleParamHistoryByRuleSet(ruleSet.getUuid());
		// 获取模型集
		List<RuleModelHistory> ruleModelHisList = modelDao
				.getRuleModelHistoryByRuleSet(ruleSet.getUuid());
		// 获取规则包
		Map<String, RulePackageHistory> rulePackageHisMap = new HashMap<String, RulePackageHistory>();
		// Keyed by package UUID so that DrlHelper can find each rule's package history.
		List<RulePackageHistory> rulePackageHisList = rulePackageDao
				.getRulePackageHistoryByRuleSet(ruleSet.getUuid());
		if (!rulePackageHisList.isEmpty()) {
			for (RulePackageHistory rulePackageHis : rulePackageHisList) {
				rulePackageHisMap.put(rulePackageHis.getPkgUuid(),
						rulePackageHis);
			}
		}

		String jarPath = RuleSessionFactory.getInstance().getProperty(
				"rule-jar");

		String publishType = RuleSessionFactory.getInstance().getProperty(
				"rule-publishType");

		// The adapter class is configured per project under "<projectName>.rule-adapter".
		String adapterClassName = RuleSessionFactory
				.getInstance()
				.getProperty(
						project.getProjectName()
								+ ".rule-adapter");

		String conditionAdapterClassName = RuleSessionFactory.getInstance()
				.getProperty(
						project.getProjectName()
								+ "");

		// 从数据库加载模型jar包
		if (ruleModelHisList != null) {
			// Only the part after the last "/" is passed: "lib/m/a.jar" becomes "a.jar", and a
			// name with no "/" is passed whole.
			for (int i = 0; i < ruleModelHisList.size(); i++) {
				String modelJarName = ruleModelHisList.get(i).getJarFile();
				LoadJarFromDB loadJarFromDB = new LoadJarFromDB();
				loadJarFromDB.loadJar(modelJarName
						.substring(modelJarName.lastIndexOf("/") + 1,
								modelJarName.length()));
			}
		}
		// 从数据库加载适配器jar包
		if (adapterClassName != null && conditionAdapterClassName != null) {
			LoadJarFromDB loadJarFromDB = new LoadJarFromDB();
			// The simple class name plus ".jar" is the jar name: "com.x.MyAdapter" loads
			// "MyAdapter.jar". Both adapter names must be set; otherwise neither jar is loaded
			// here.
			loadJarFromDB.loadJar(adapterClassName
					.substring(adapterClassName.lastIndexOf(".") + 1,
							adapterClassName.length()) + ".jar");
			loadJarFromDB.loadJar(conditionAdapterClassName
					.substring(conditionAdapterClassName.lastIndexOf(".") + 1,
							conditionAdapterClassName.length()) + ".jar");
		}

		// 生成加载模型类的classLoader
		ClassLoader myClassLoader = DrlHelper.generateClassLoader(
				ruleModelHisList, jarPath);

		// Map<包名称:包下所有规则>
		Map<String, List<String>> ruleFileMap = new HashMap<String, List<String>>();
		// Maps a package name to entries of {rule name, salience, BPMN text} for the decision
		// trees of that package.
		Map<String, List<String[]>> flowFileMap = new HashMap<String, List<String[]>>();
		// Maps a rule UUID to the enabled decision-tree histories; it is handed to generateDrl for
		// the other rules.
		Map<String, RuleHistory> flowMap = new HashMap<String, RuleHistory>();
		// 同一批规则集下，先得到所有的决策树
		for (RuleHistory ruleHis : ruleHisList) {
			// A rule counts as enabled when its enable flag is null or "0"; for example, "1"
			// excludes it.
			if ((ruleHis.getEnable() == null || "0".equals(ruleHis.getEnable()))
					&& Constants.RULE_TYPE_FLOW.equals(ruleHis.getType())) {
				flowMap.put(ruleHis.getRuleUuid(), ruleHis);
			}
		}
		// 对规则集中的每个规则校验
		for (RuleHistory ruleHis : ruleHisList) {
			if (ruleHis.getEnable() == null || "0".equals(ruleHis.getEnable())) {
				// 规则为决策树类型
				if (Constants.RULE_TYPE_FLOW.equals(ruleHis.getType())) {
					// getDrl returns {package name, BPMN text}. A null or shorter result skips the
					// rule without an error and without a file.
					String[] contents = DrlHelper.getDrl(project, ruleHis,
							rulePackageHisMap, ruleParamHisList,
							recordType, adapterClassName, myClassLoader,
							ruleModelHisList, conditionAdapterClassName);
					if (contents != null && contents.length >= 2) {
						String packageUrl = contents[0];
						String checkBpmn = contents[1];
						// Empty BPMN text for an enabled tree fails the publish with the rule's
						// name.
						if (checkBpmn != null && !"".equals(checkBpmn)) {
							String[] flowFileInfo = {
									ruleHis.getRuleName(),
									ruleHis.getSalience(), checkBpmn };

							if (flowFileMap.get(packageUrl) != null) {
								flowFileMap.get(packageUrl).add(flowFileInfo);
							} else {
								List<String[]> bpmnList = new ArrayList<String[]>();
								bpmnList.add(flowFileInfo);
								flowFileMap.put(packageUrl, bpmnList);
							}

							// 校验bpmn合法性
							List<String> errorMsgList = DrlHelper
									.validateDrl(checkBpmn, ResourceType.BPMN2,
											myClassLoader);
							// Each tree is validated alone, so the exception names the rule that
							// failed, while the Drools messages go to the log.
							if (errorMsgList != null && errorMsgList.size() > 0) {
								TopRulesRuntimeException error = new TopRulesRuntimeException(
										"" + ruleHis.getRuleName() + "",
										TopRulesRuntimeException.ERR_UNKOWN);
								for (String errorMsg : errorMsgList) {
									logger.error(errorMsg);
								}
								throw error;
							}
							continue;
						} else {
							TopRulesRuntimeException error = new TopRulesRuntimeException(
									"" + ruleHis.getRuleName() + "",
									TopRulesRuntimeException.ERR_UNKOWN);
							throw error;
						}
					}
				} else {
					// generateDrl returns {package name, rule DRL}; a null or shorter result skips
					// the rule in the same way.
					String[] contents = DrlHelper.generateDrl(project, ruleHis,
							rulePackageHisMap, ruleParamHisList,
							recordType, flowMap, adapterClassName, myClassLoader,
							ruleModelHisList, conditionAdapterClassName);

					if (contents != null && contents.length >= 2) {
						String packageUrl = contents[0];
						String ruleDrl = contents[1];

						// Groups the rule bodies by package; each package becomes one file below.
						if (ruleFileMap.get(packageUrl) != null) {
							ruleFileMap.get(packageUrl).add(ruleDrl);
						} else {
							List<String> drlList = new ArrayList<String>();
							drlList.add(ruleDrl);
							ruleFileMap.put(packageUrl, drlList);
						}

						// 组织规则包url
						String checkDrl = "package " + packageUrl + "\n"
								+ "dialect \"java\"" + "\n"
								+ "\n" + ruleDrl;

						// 校验规则合法性
						List<String> errorMsgList = DrlHelper.validateDrl(
								checkDrl, ResourceType.DRL, myClassLoader);
						// The rule is validated alone under a package header before the merged
						// check, so a single bad rule fails with its own name.
						if (errorMsgList != null && errorMsgList.size() > 0) {
							TopRulesRuntimeException error = new TopRulesRuntimeException(
									"" + ruleHis.getRuleName() + "",
									TopRulesRuntimeException.ERR_UNKOWN);
							for (String errorMsg : errorMsgList) {
								logger.error(errorMsg);
							}
							throw error;
						}
					}
				}
			}
		}

		// Decision trees are written only inside this branch. A set whose enabled rules are all
		// trees therefore reaches the else branch and throws.
		if (ruleFileMap != null && ruleFileMap.size() > 0) {
			Iterator<String> ite = ruleFileMap.keySet().iterator();
			while (ite.hasNext()) {
				String packageUrl = ite.next();

				// Package "com.a.b" becomes the folder path "com/a/b".
				String ruleUrl = packageUrl.replace(".", "/");
				String folderUrl = drlPath + ruleSet.getDrlSet() + "/"
						+ ruleUrl + "/";

				// 建立文件夹
				File folder = new File(folderUrl);
				// Folders are created in both publish modes, including database mode.
				folder.mkdirs();

				// One file per package, with a random UUID name.
				String fileUrl = folderUrl + UuidHelper.generate()
						+ ".drl";
				File f = new File(fileUrl);

				String fileDrl = "";
				List<String> drlList = ruleFileMap.get(packageUrl);
				if (drlList != null) {
					for (String drlContent : drlList) {
						fileDrl = fileDrl + drlContent + "\n";
					}
				}
				// Non-empty whenever the package has at least one rule body.
				if (fileDrl != null && !"".equals(fileDrl)) {
					// 组合成完整规则包drl
					fileDrl = "package " + packageUrl + "\n"
							+ "dialect \"java\"" + "\n" + "\n"
							+ fileDrl;

					// The merged file is validated again because some problems show up only when
					// the rules of one package are compiled together.
					List<String> errorMsgList = DrlHelper.validateDrl(fileDrl,
							ResourceType.DRL, myClassLoader);
					if (errorMsgList != null && errorMsgList.size() > 0) {
						// 尝试删除该规则集目录

						f = new File(drlPath + ruleSet.getDrlSet() + "/");
						// Removes the whole rule set folder, including files already written for
						// packages handled earlier in this loop.
						deleteDir(f);

						TopRulesRuntimeException error = new TopRulesRuntimeException(
								"", TopRulesRuntimeException.ERR_UNKOWN);
						for (String errorMsg : errorMsgList) {
							logger.error(errorMsg);
						}
						throw error;
					}

					// 进行发布操作
					if ("file".equals(publishType)) {
						// File mode writes the validated text to the UUID-named file.
						generateFile(f, fileDrl);
					} else if ("database".equals(publishType)) {
						// Database mode stores the computed path as the file name and the text as
						// content, with file type "1" for DRL; BPMN rows below use "2".
						RuleSetFile ruleSetFile = new RuleSetFile();
						ruleSetFile.setUuid(UuidHelper.generate());
						ruleSetFile.setProjectUuid(ruleSet.getProjectUuid());
						ruleSetFile.setBaselineUuid(ruleSet.getBaselineUuid());
						ruleSetFile.setRuleSetUuid(ruleSet.getUuid());
						ruleSetFile.setFileName(fileUrl);
						ruleSetFile.setFileContent(fileDrl);
						ruleSetFile.setFilePackageUrl(packageUrl);
						ruleSetFile.setFileType("1");
						ruleSetFile.setCreatedBy("tradmin");
						ruleSetFile.setCreatedTime(new Date());
						ruleSetFile.setLastModifiedBy("tradmin");
						ruleSetFile.setLastModifiedTime(new Date());
						ruleSetFile.setStatus(PublishConstant.STATUS_CREATED);

						// 存入数据库
						ruleSetFileDao.insertRuleSetFile(ruleSetFile);
					} else {
						// Any other value, including an unset property, fails here, after the
						// folder has already been created.
						TopRulesRuntimeException error = new TopRulesRuntimeException(
								"系统属性中没有定义规则引擎的发布方式", TopRulesRuntimeException.ERR_EXE_TYPE_NOTFOUND);
						throw error;
					}

				}

			}

			// 发布决策树
			if (flowFileMap != null && flowFileMap.size() > 0) {
				Iterator<String> flowIte = flowFileMap.keySet().iterator();
				while (flowIte.hasNext()) {
					String packageUrl = flowIte.next();
					String ruleUrl = packageUrl.replace(".", "/");

					String folderUrl = drlPath + ruleSet.getDrlSet() + "/"
							+ ruleUrl + "/";

					// 建立文件夹
					File folder = new File(folderUrl);
					folder.mkdirs();

					// 进行发布操作
					List<String[]> bpmnList = flowFileMap.get(packageUrl);

					if (bpmnList != null) {
						for (String[] bpmnInfo : bpmnList) {
							// Example: package "com.a", tree "treeA" with salience "10" gives
							// folderUrl + "com.a.treeA_10.bpmn".
							String fileUrl = folderUrl + packageUrl + "."
									+ bpmnInfo[0] + "_" + bpmnInfo[1]
									+ ".bpmn";
							File f = new File(fileUrl);

							String fileBpmn = bpmnInfo[2];
							if (fileBpmn != null && !"".equals(fileBpmn)) {

								// Each tree's BPMN is validated a second time just before it is
								// written.
								List<String> errorMsgList = DrlHelper
										.validateDrl(fileBpmn,
												ResourceType.BPMN2,
												myClassLoader);
								if (errorMsgList != null
										&& errorMsgList.size() > 0) {
									// 尝试删除该规则集目录

									f = new File(drlPath + ruleSet.getDrlSet()
											+ "/");
									deleteDir(f);

									TopRulesRuntimeException error = new TopRulesRuntimeException(
											"", TopRulesRuntimeException.ERR_UNKOWN);
									for (String errorMsg : errorMsgList) {
										logger.error(errorMsg);
									}
									throw error;
								}

								// 进行发布操作
								if ("file".equals(publishType)) {
									generateFile(f, fileBpmn);
								} else if ("database".equals(publishType)) {
									RuleSetFile ruleSetFile = new RuleSetFile();
									ruleSetFile.setUuid(UuidHelper.generate());
									ruleSetFile.setProjectUuid(ruleSet
											.getProjectUuid());
									ruleSetFile.setBaselineUuid(ruleSet
											.getBaselineUuid());
									ruleSetFile.setRuleSetUuid(ruleSet
											.getUuid());
									ruleSetFile.setFileName(fileUrl);
									ruleSetFile.setFileContent(fileBpmn);
									ruleSetFile.setFilePackageUrl(packageUrl);
									ruleSetFile.setFileType("2");
									ruleSetFile.setCreatedBy("tradmin");
									ruleSetFile.setCreatedTime(new Date());
									ruleSetFile.setLastModifiedBy("tradmin");
									ruleSetFile
											.setLastModifiedTime(new Date());
									ruleSetFile
											.setStatus(PublishConstant.STATUS_CREATED);

									// 存入数据库
									ruleSetFileDao.insertRuleSetFile(ruleSetFile);
								} else {
									TopRulesRuntimeException error = new TopRulesRuntimeException(
											"系统属性中没有定义规则引擎的发布方式", TopRulesRuntimeException.ERR_EXE_TYPE_NOTFOUND);
									throw error;
								}

							}

						}
					}
				}
			}

			// 是否是现在生效
			String effectType = "effectNow";
			// The effect date is set to the publish moment.
			if ("effectNow".equals(effectType)) {
				ruleSet.setEffectDate(new Date());
			}

			// 更新规则集状态
			ruleSet.setStatus(PublishConstant.STATUS_PUBLISHED);
			// The status update is the last step, so only a set whose files were all written and
			// validated is saved as published.
			ruleSet.setPublishedTime(new Date());
			ruleSet.setLastModifiedBy("tradmin");
			ruleSet.setLastModifiedTime(new Date());
			ruleSetDao.updateRuleSet(ruleSet);
			return 0;
		} else {
			// Reached when no rule produced DRL, which also covers sets made only of decision
			// trees.
			TopRulesRuntimeException error = new TopRulesRuntimeException(
					"无法生成规则文件！", TopRulesRuntimeException.ERR_UNKOWN);
			throw error;
		}
	}

	// 删除目录及其下的全部文件（File.delete 删不掉非空目录）
	private void deleteDir(File dir) {
		// listFiles returns null for a plain file or a missing path, so the recursion stops there
		// and only delete runs; the delete results are not checked.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		dir.delete();
	}

	/**
	 * <pre>
	 * 方法描述：将内容以UTF8编码写入文件
	 * 
	 * 
	 * &#064;param f
	 * &#064;param fileContent
	 * &#064;throws TopRulesRuntimeException
	 * </pre>
	 */
	private void generateFile(File f, String fileContent)
			throws TopRulesRuntimeException {

		// Writes UTF-8 and replaces any old content. The parent folder must exist, which the
		// callers ensure with mkdirs. Errors from writing or closing are rethrown as
		// TopRulesRuntimeException.
		BufferedWriter out = null;
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					f), "UTF8"));
			out.write(fileContent, 0, fileContent.length());
		} catch (IOException e) {
			e.printStackTrace();
			throw new TopRulesRuntimeException("", TopRulesRuntimeException.ERR_PUBLISH_IOBPMN, e);
		} finally {
			try {
				if (out != null) {
					// Closing also flushes the buffer, so a write error can first appear here.
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new TopRulesRuntimeException("", TopRulesRuntimeException.ERR_PUBLISH_IOBPMN, e);
			}
		}

	}

	/**
	 * Loads every rule and package history of the baseline and passes both lists on. Because the
	 * package list is given, the other overload's narrowing to referenced packages does not
	 * happen.
	 */
	@Override
	public int publishRuleSet(String projectUuid, String baselineUuid,
			String ruleSetName, String recordType)
			throws TopRulesRuntimeException {
		if (ruleSetName == null || baselineUuid == null) {
			throw new TopRulesRuntimeException("发布规则集参数为空！", TopRulesRuntimeException.ERR_NORULESET);
		}

		// 获取基线下的所有规则、历史包
		List<RuleHistory> ruleHisList = ruleDao
				.getRuleHistoryByBaseline(baselineUuid);
		List<RulePackageHistory> rulePackageHisList = rulePackageDao
				.getRulePackageHistoryByBaseline(baselineUuid);

		return publishRuleSet(projectUuid, baselineUuid, ruleSetName,
				ruleHisList, rulePackageHisList, recordType);
	}

	/**
	 * Makes a new baseline named after the characters of a fresh UuidHelper value from index 15
	 * on. It then publishes all of that baseline's rules as "Default_RuleSet" with record type
	 * "noRecord". The baseline is inserted before the publish step starts.
	 */
	@Override
	public int publishProject(String projectUuid) throws TopRulesRuntimeException {
		if (projectUuid == null) {
			throw new TopRulesRuntimeException("发布规则集参数为空！", TopRulesRuntimeException.ERR_NORULESET);
		}

		// 创建新基线
		Baseline baseline = createBaseline(projectUuid, ""
				+ UuidHelper.generate().substring(15));

		// 发布该基线下的规则集
		return publishRuleSet(projectUuid, baseline.getUuid(), "Default_RuleSet", "noRecord");
	}

	@Override
	public List<Baseline> getBaselineByProjectName(String projectName)
			throws TopRulesRuntimeException {
		// Passes straight through to the baseline DAO.
		return baselineDao.getBaselineByProjectName(projectName);
	}

	@Override
	public List<RuleSet> getRuleSetByProjectUuid(String projectUuid)
			throws TopRulesRuntimeException {
		// Passes straight through to the rule set DAO.
		return ruleSetDao.getRuleSetByProjectUuid(projectUuid);
	}

	@Override
	public RuleSet getRuleSetByUuid(String ruleSetUuid)
			throws TopRulesRuntimeException {

		// Passes straight through to the rule set DAO.
		return ruleSetDao.getRuleSetByUuid(ruleSetUuid);
	}
}
