package com.melvavio.toprules.support.base;

import com.melvavio.toprules.core.engine.dao.BaselineDao;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.BaselineRelation;
import com.melvavio.toprules.core.publish.helper.PublishConstant;
import com.melvavio.toprules.support.publish.dao.PublishDao;

import java.util.Date;

/**
 * Writes a baseline of a project and its relations to the project's latest rule and package histories, as
 * PublishServiceImpl.createBaseline writes them once the licence check (which refuses here) is passed.
 */
public final class BaselineRows {

	public static String write(String projectUuid) {
		Baseline baseline = new Baseline();
		baseline.setUuid(UuidHelper.generate());
		baseline.setName(BehindLicence.uniqueName("base_"));
		baseline.setProjectUuid(projectUuid);
		baseline.setVersion("1.0");
		baseline.setCreatedBy("tradmin");
		baseline.setCreatedTime(new Date());
		baseline.setLastModifiedBy("tradmin");
		baseline.setLastModifiedTime(new Date());
		baseline.setStatus(PublishConstant.STATUS_CREATED);
		new BaselineDao().insertBaseline(baseline);
		PublishDao publishDao = new PublishDao();
		for (String ruleHisId : publishDao.getRuleHisIdListByProject(projectUuid)) {
			relate(publishDao, baseline.getUuid(), ruleHisId, PublishConstant.BASELINE_RLT_ARTIFACT_RULE);
		}
		for (String pkgHisId : publishDao.getRulePackageHisIdListByProject(projectUuid)) {
			relate(publishDao, baseline.getUuid(), pkgHisId, PublishConstant.BASELINE_RLT_ARTIFACT_RULEPACKAGE);
		}
		return baseline.getUuid();
	}

	private static void relate(PublishDao publishDao, String baselineUuid, String hisUuid, String type) {
		BaselineRelation relation = new BaselineRelation();
		relation.setUuid(UuidHelper.generate());
		relation.setBaselineUuid(baselineUuid);
		relation.setArtifactHisUuid(hisUuid);
		relation.setArtifactType(type);
		publishDao.insertBaselineRelation(relation);
	}

	private BaselineRows() {
	}
}
