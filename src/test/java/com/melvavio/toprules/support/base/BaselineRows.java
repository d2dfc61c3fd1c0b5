package com.melvavio.toprules.support.base;

import com.melvavio.toprules.core.engine.dao.BaselineDao;
import com.melvavio.toprules.core.engine.dao.RuleSetDao;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.BaselineRelation;
import com.melvavio.toprules.core.project.entity.RuleSet;
import com.melvavio.toprules.core.publish.helper.PublishConstant;
import com.melvavio.toprules.support.publish.dao.PublishDao;

import java.util.Date;

/**
 * Writes the rows of a baseline, and of a rule set made from it, as PublishServiceImpl.createBaseline and
 * createRuleSetByBaseline write them once the licence check (which refuses here) is passed.
 */
public final class BaselineRows {

	/** The baseline row. */
	public static Baseline insert(String projectUuid, String version, Date created) {
		Baseline baseline = new Baseline();
		baseline.setUuid(UuidHelper.generate());
		baseline.setName(BehindLicence.uniqueName("base_"));
		baseline.setProjectUuid(projectUuid);
		baseline.setVersion(version);
		baseline.setCreatedBy("tradmin");
		baseline.setCreatedTime(created);
		baseline.setLastModifiedBy("tradmin");
		baseline.setLastModifiedTime(created);
		baseline.setStatus(PublishConstant.STATUS_CREATED);
		new BaselineDao().insertBaseline(baseline);
		return baseline;
	}

	/** A baseline 1.0 related to the project's latest rule and package histories; its uuid. */
	public static String write(String projectUuid) {
		Baseline baseline = insert(projectUuid, "1.0", new Date());
		PublishDao publishDao = new PublishDao();
		for (String ruleHisId : publishDao.getRuleHisIdListByProject(projectUuid)) {
			relate(baseline.getUuid(), ruleHisId, PublishConstant.BASELINE_RLT_ARTIFACT_RULE);
		}
		for (String pkgHisId : publishDao.getRulePackageHisIdListByProject(projectUuid)) {
			relate(baseline.getUuid(), pkgHisId, PublishConstant.BASELINE_RLT_ARTIFACT_RULEPACKAGE);
		}
		return baseline.getUuid();
	}

	/** A relation row of the baseline to an artifact history. */
	public static void relate(String baselineUuid, String hisUuid, String type) {
		BaselineRelation relation = new BaselineRelation();
		relation.setUuid(UuidHelper.generate());
		relation.setBaselineUuid(baselineUuid);
		relation.setArtifactHisUuid(hisUuid);
		relation.setArtifactType(type);
		new PublishDao().insertBaselineRelation(relation);
	}

	/** The rule set row of the baseline, not yet published. */
	public static RuleSet insertRuleSet(String projectUuid, String baselineUuid, String name, String version,
			String challengePercent) {
		RuleSet ruleSet = new RuleSet();
		ruleSet.setUuid(UuidHelper.generate());
		ruleSet.setName(name);
		ruleSet.setProjectUuid(projectUuid);
		ruleSet.setBaselineUuid(baselineUuid);
		ruleSet.setVersion(version);
		ruleSet.setCreatedBy("tradmin");
		ruleSet.setCreatedTime(new Date());
		ruleSet.setLastModifiedBy("tradmin");
		ruleSet.setLastModifiedTime(new Date());
		ruleSet.setStatus(PublishConstant.STATUS_CREATED);
		ruleSet.setChallengeStatus("0");
		ruleSet.setChallengePercent(challengePercent);
		new RuleSetDao().insertRuleSet(ruleSet);
		return ruleSet;
	}

	private BaselineRows() {
	}
}
