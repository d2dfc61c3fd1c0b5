/*
 * Copies named rule parameters from one project to another, and passes single-parameter reads and
 * updates straight to ParamDao. Both copy methods turn project names into UUIDs through
 * ProjectDao. The whole-project variant collects the name of every source parameter and hands that
 * list to the list variant, which does all checking and writing. The list variant checks every
 * name against both projects before it inserts anything, so a rejected name stops the copy with
 * nothing written. It then inserts each copied parameter with a fresh UUID, plus a history row at
 * version 1.0.
 */
package com.melvavio.toprules.support.param.service.impl;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.dao.ProjectDao;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.model.entity.RuleParam;
import com.melvavio.toprules.core.model.entity.RuleParamHistory;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.support.param.dao.ParamDao;
import com.melvavio.toprules.support.param.service.IParamService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Desc: 参数实现类
 */
public class ParamServiceImpl implements Serializable, IParamService {
    private static final Logger logger = LoggerFactory.getLogger(ParamServiceImpl.class);
    private ProjectDao projectDao = new ProjectDao();
    /**
     * Serves the lookups by name and project UUID, and the inserts of copied parameters and their
     * history rows.
     */
    private ParamDao ruleParamDao = new ParamDao();

    @Override
    public int copyRuleParam(String sourceProjectName, String targetProjectName, List<String> sourceRuleParamNameList) throws TopRulesRuntimeException {
        logger.info("copy ruleParam from project " + sourceProjectName + " to project " + targetProjectName + "!");
        //源工程名为空
        if (sourceProjectName == null || sourceProjectName.equals("")) {
            // Checks run in this order: source name, list, target name. So an empty source name is
            // reported even when the list is also empty.
            throw new TopRulesRuntimeException("源工程名不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
        }
        //规则集列表为空
        if (null == sourceRuleParamNameList || sourceRuleParamNameList.isEmpty()) {
            throw new TopRulesRuntimeException("复制规则集参数列表不能为空！", TopRulesRuntimeException.ERR_MODEL_NAME_NULL);
        }

        //目标工程名为空
        if (targetProjectName == null || targetProjectName.equals("")) {
            throw new TopRulesRuntimeException("目标工程名不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
        }
        // Both projects must exist before any parameter is looked up; after this, only their UUIDs
        // are used, since parameters are looked up by project UUID.
        Project sourceProjectTemp = projectDao.getProjectInfo(sourceProjectName);
        if (null == sourceProjectTemp) {
            throw new TopRulesRuntimeException("源工程名 " + sourceProjectName + " 不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
        }
        String sourceProjectUuid = sourceProjectTemp.getUuid();
        Project targetProjectTemp = projectDao.getProjectInfo(targetProjectName);
        if (null == targetProjectTemp) {
            throw new TopRulesRuntimeException("目标工程名 " + targetProjectName + " 不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
        }
        String targetProjectUuid = targetProjectTemp.getUuid();
        if (sourceRuleParamNameList != null && sourceRuleParamNameList.size() > 0) {
            // Collects the source rows to copy; its size also equals the index of the current name
            // in the loop.
            List<RuleParam> sourceParams = new ArrayList<RuleParam>();
            for (String sourceParamName : sourceRuleParamNameList) {
                // 目标工程中不能已有同名参数（列表中前面已有的同名参数复制后也即已有）
                List<RuleParam> targetTemp = ruleParamDao.getRuleParamListByName(sourceParamName, targetProjectUuid);
                // A name clashes if the target already has it, or if it appeared earlier in the
                // list. With names [a, b, a], on the third pass sourceParams holds two rows, so
                // subList(0, 2) is [a, b], which contains a, and the copy is rejected with the
                // same-name error.
                if (targetTemp != null && targetTemp.size() > 0
                        || sourceRuleParamNameList.subList(0, sourceParams.size()).contains(sourceParamName)) {
                    throw new TopRulesRuntimeException("复制异常，目标工程 " + targetProjectName
                            + " 中规则集参数名称 " + sourceParamName
                            + " 已存在！", TopRulesRuntimeException.ERR_PARAM_SAMENAME);
                }
                List<RuleParam> sourceTemp = ruleParamDao.getRuleParamListByName(sourceParamName, sourceProjectUuid);
                if (sourceTemp == null || sourceTemp.size() == 0) {
                    throw new TopRulesRuntimeException("复制异常，源工程 " + sourceProjectName
                            + " 中规则集参数名称 " + sourceParamName
                            + " 不存在！", TopRulesRuntimeException.ERR_PARAM_NOTEXIST);
                }
                // When the source holds several rows with this name, only the first one returned
                // is copied.
                sourceParams.add(sourceTemp.get(0));
            }
            // 全部校验通过后再插入
            for (RuleParam sourceParam : sourceParams) {
                // 为新参数赋值并插入
                sourceParam.setUuid(UuidHelper.generate());
                // Reassigning the UUID and project UUID on the fetched row makes it a new row of
                // the target project; every other field is carried over as read.
                sourceParam.setProjectUuid(targetProjectUuid);
                // Every copied row gets this fixed modifier value and the current time.
                sourceParam.setLastModifiedBy("tradmin");
                sourceParam.setLastModifiedTime(new Date());
                ruleParamDao.insertRuleParam(sourceParam);
                // 插入参数历史
                RuleParamHistory ruleParamHis = sourceParam.generateRuleParamHistory();
                ruleParamHis.setVersion("1.0");
                ruleParamDao.insertRuleParamHistory(ruleParamHis);
            }
        }

        // Returns 0 whether or not anything was copied; failures show only as exceptions.
        return 0;
    }

    @Override
    public int copyRuleParam(String sourceProjectName, String targetProjectName) throws TopRulesRuntimeException {
        logger.info("copy ruleParam from project " + sourceProjectName + " to project " + targetProjectName + "!");

        //源工程名为空
        if (sourceProjectName == null || sourceProjectName.equals("")) {
            throw new TopRulesRuntimeException("源工程名不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
        }
        //目标工程名为空
        if (targetProjectName == null || targetProjectName.equals("")) {
            throw new TopRulesRuntimeException("目标工程名不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
        }
        Project sourceProjectTemp = projectDao.getProjectInfo(sourceProjectName);
        if (null == sourceProjectTemp) {
            throw new TopRulesRuntimeException("源工程名 " + sourceProjectName + " 不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
        }
        String sourceProjectUuid = sourceProjectTemp.getUuid();
        Project targetProjectTemp = projectDao.getProjectInfo(targetProjectName);
        if (null == targetProjectTemp) {
            throw new TopRulesRuntimeException("目标工程名 " + targetProjectName + " 不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
        }
        List<String> sourceRuleParamList = new ArrayList<String>();

        //获取工程下所有规则集参数名
        List<RuleParam> ruleParamList = ruleParamDao.getRuleParamListByProjectUuid(sourceProjectUuid);
        // A source project with no parameters copies nothing and skips the list variant, which
        // would reject an empty list.
        if (ruleParamList != null && !ruleParamList.isEmpty()) {
            for (int i =0; i< ruleParamList.size(); i++) {
                sourceRuleParamList.add(ruleParamList.get(i).getName());
            }
            // The list variant runs the name and existence checks and lookups again. If the source
            // holds two parameters with the same name, it throws the same-name error before any
            // insert.
            copyRuleParam(sourceProjectName, targetProjectName, sourceRuleParamList);
        }
        return 0;
    }

    @Override
    public List<RuleParam> getRuleParamListByName(String paramName, String projectUuid) throws TopRulesRuntimeException {
        // Passes both arguments on without checking them.
        return ruleParamDao.getRuleParamListByName(paramName, projectUuid);
    }

    @Override
    public int updateRuleParam(RuleParam ruleParam) throws TopRulesRuntimeException {
        return ruleParamDao.updateRuleParam(ruleParam);
    }
}
