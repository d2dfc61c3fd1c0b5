/*
 * Manages projects by name and UUID: it creates them, looks them up, lists them, marks them
 * disabled, reads their baselines and copies a whole project. Lookups and writes go to ProjectDao
 * and BaselineDao. copyProject also gets the model, parameter and rule package services from
 * ServiceFactory and stores them in fields. It then copies models, parameters and packages, in
 * that order, into a project it has just created. The name and baseline lookups and
 * createProjectByName check their arguments first and wrap DAO failures in
 * TopRulesRuntimeException with a specific error code.
 */
package com.melvavio.toprules.support.project.service.impl;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.dao.BaselineDao;
import com.melvavio.toprules.core.engine.dao.ProjectDao;
import com.melvavio.toprules.core.helper.StringUtils;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.support.base.ServiceFactory;
import com.melvavio.toprules.support.browse.service.IRulePackageService;
import com.melvavio.toprules.support.model.service.IModelService;
import com.melvavio.toprules.support.param.service.IParamService;
import com.melvavio.toprules.support.project.service.IProjectService;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Desc: 工程service接口实现类
 */
public class ProjectServiceImpl implements IProjectService, Serializable {
    private static final Logger logger = LoggerFactory
            .getLogger(ProjectServiceImpl.class);
    private ProjectDao projectDao = new ProjectDao();
    private BaselineDao baselineDao = new BaselineDao();
    /**
     * These three stay null until copyProject fetches them from ServiceFactory, and every call to
     * copyProject fetches them again.
     */
    private IModelService modelService = null;
    private IParamService paramService = null;
    private IRulePackageService rulePackageService = null;

    @Override
    public Project getProjectByName(String projectName) throws TopRulesRuntimeException {
        Project project = null;
        if (null == projectName || projectName.equals("")) {
            throw new TopRulesRuntimeException("工程名称不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
        } else {
            try {
                // A missing project comes back as whatever getProjectInfo returns; copyProject in
                // this class treats a null from it as not existing.
                project = projectDao.getProjectInfo(projectName);
            } catch (Exception e) {
                logger.error("根据工程名查询工程异常");
                throw new TopRulesRuntimeException("根据工程名查询工程异常！", TopRulesRuntimeException.ERR_FIND_PROJECT_FAIL, e);
            }
        }
        return project;
    }

    @Override
    public Baseline getBaselineByVersion(String projectUuid, String baselineVersion) throws TopRulesRuntimeException {
        Baseline baseline = null;
        if (null == projectUuid || projectUuid.equals("")) {
            throw new TopRulesRuntimeException("工程UUID不能为空！", TopRulesRuntimeException.ERR_PROJECT_UUID_NULL);
        } else if (null == baselineVersion || baselineVersion.equals("")) {
            throw new TopRulesRuntimeException("基线版本不能为空！", TopRulesRuntimeException.ERR_BASELINE_VERSION_NULL);
        } else {
            try {
                // As with projects, a missing baseline is passed through as the DAO returns it,
                // not reported as an error.
                baseline = baselineDao.getBaselineByVersion(projectUuid, baselineVersion);
            } catch (Exception e) {
                logger.error("根据基线版本查询基线异常");
                throw new TopRulesRuntimeException("根据基线版本查询基线异常！", TopRulesRuntimeException.ERR_FIND_BASELINE_FAIL, e);
            }
        }
        return baseline;
    }

    @Override
    public int createProjectByName(String projectName) throws TopRulesRuntimeException {
        if (null == projectName || projectName.equals("")) {
            throw new TopRulesRuntimeException("工程名称不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
        } else {
            // 校验工程名长度是否在6-32个字符之间
            if (StringUtils.getStringLengh(projectName) < 6) {
                throw new TopRulesRuntimeException("工程名称不能少于6个字符!", TopRulesRuntimeException.ERR_RULEPKG_NAME_ILLEGAL);
            }
            if (StringUtils.getStringLengh(projectName) > 32) {
                throw new TopRulesRuntimeException("工程名称不能多于32个字符!", TopRulesRuntimeException.ERR_RULEPKG_NAME_ILLEGAL);
            }
            // 校验工程名是否由字母、汉字、数字和下划线组成，且不能以数字开头
            String reg = "^[A-Za-z一-龥_]{1}[A-Za-z0-9一-龥_]*$";
            if (!StringUtils.checkName(projectName, reg)) {
                throw new TopRulesRuntimeException("工程名称必须是以6-32位的字母、汉字、数字和下划线组成,不能以数字开头", TopRulesRuntimeException.ERR_PROJECT_NAME_ILLEGAL);
            }
            // An existing name is not an error: the method returns 0, the same as after a
            // successful create.
            if (projectDao.getProjectInfo(projectName) != null) {
                return 0;
            }
            try {
                // Only the create call is wrapped; exceptions from the existence check above
                // propagate unwrapped.
                projectDao.createProjectInfo(projectName);
            } catch (Exception e) {
                logger.error("根据工程名新建工程异常");
                throw new TopRulesRuntimeException("根据工程名新建工程异常！", TopRulesRuntimeException.ERR_CREATE_PROJECT_NAME_FAIL, e);
            }
            return 0;
        }
    }

    /**
     * Unlike createProjectByName, this path checks neither the length nor the pattern of the
     * target name before creating it.
     */
    @Override
    /**
     * 先检查源工程和目标工程是否存在，然后调用复制模型、参数、规则包的方法
     */
    public int copyProject(String sourceProjectName, String targetProjectName) throws TopRulesRuntimeException {
        logger.info("copy Project from project " + sourceProjectName + " to project " + targetProjectName + "!");
        //源工程名为空
        if (sourceProjectName == null || sourceProjectName.equals("")) {
            throw new TopRulesRuntimeException("源工程名不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
        }
        //目标工程名为空
        if (targetProjectName == null || targetProjectName.equals("")) {
            throw new TopRulesRuntimeException("目标工程名不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
        }
        // String.equals is case-sensitive, so names that differ only in case pass this check.
        if (sourceProjectName.equals(targetProjectName)) {
            throw new TopRulesRuntimeException("源工程名和目标工程名不能相同", TopRulesRuntimeException.ERR_PROJECT_NAME_SAME);
        }
        Project sourceProjectTemp = projectDao.getProjectInfo(sourceProjectName);
        if (null == sourceProjectTemp) {
            throw new TopRulesRuntimeException("源工程名 " + sourceProjectName + " 不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
        }
        Project targetProjectTemp = projectDao.getProjectInfo(targetProjectName);
        // The target must not exist yet, because copyProject creates it itself below.
        if (null != targetProjectTemp) {
            throw new TopRulesRuntimeException("不能复制工程，目标工程 " + targetProjectName + " 已存在！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
        } else {
            projectDao.createProjectInfo(targetProjectName);
            // Reading the project back after the create confirms that it exists; a null here means
            // the create had no effect, and the copy stops before any service is called.
            targetProjectTemp = projectDao.getProjectInfo(targetProjectName);
            if (null == targetProjectTemp) {
                throw new TopRulesRuntimeException("目标工程 " + targetProjectName + " 创建失败！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
            }
        }
        // Each service is looked up by a string key and cast; a service of another type fails the
        // cast at run time, after the target project already exists.
        modelService = (IModelService) ServiceFactory.getInstance().getService(
                "modelService");
        paramService = (IParamService) ServiceFactory.getInstance().getService(
                "paramService");
        rulePackageService = (IRulePackageService) ServiceFactory.getInstance()
                .getService("rulePackageService");
        // Models are copied first, then parameters, then rule packages; an exception from any step
        // stops the steps after it.
        modelService.copyRuleMode(sourceProjectName, targetProjectName);
        paramService.copyRuleParam(sourceProjectName, targetProjectName);
        rulePackageService.copyPkgs(sourceProjectName, targetProjectName);
        return 0;
    }

    @Override
    public List<Project> getProjectList() throws TopRulesRuntimeException {
        return projectDao.getProjectList();
    }

    @Override
    public int disableProjectByUuId(Project project)
            throws TopRulesRuntimeException {
        // 逻辑删除把状态戳改成1
        project.setStatus("1");
        // Returns the count from the DAO update.
        return projectDao.updateProjectStatus(project);
    }

    @Override
    public Project getProjectByUuId(String projectUuid)
            throws TopRulesRuntimeException {
        // projectUuid is passed to the DAO without any check.
        return projectDao.getProjectByUuid(projectUuid);
    }

}
