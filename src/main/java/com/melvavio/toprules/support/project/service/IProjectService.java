package com.melvavio.toprules.support.project.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.Project;

import java.util.List;

/**
 * @Desc: 工程service接口
 */
public interface IProjectService {
    /**
     * 根据工程名新建工程
     *
     * @param projectName 工程名
     * @throws TopRulesRuntimeException
     */
    public int createProjectByName(String projectName) throws TopRulesRuntimeException;

    /**
     * 根据工程名得到工程
     *
     * @param projectName 工程名
     * @throws TopRulesRuntimeException
     */
    public Project getProjectByName(String projectName) throws TopRulesRuntimeException;

    /**
     * 根据基线版本查询基线
     *
     * @param projectUuid     工程Uuid
     * @param baselineVersion 基线版本
     * @throws TopRulesRuntimeException
     */
    public Baseline getBaselineByVersion(String projectUuid, String baselineVersion) throws TopRulesRuntimeException;

    /**
     * 复制工程，包括模型、参数和规则包
     */
    public int copyProject(String sourceProjectName, String targetProjectName) throws TopRulesRuntimeException;

    /**
     * @return List<Project>
     * @throws TopRulesRuntimeException
     */
    public List<Project> getProjectList() throws TopRulesRuntimeException;

    /**
     *
     * 根据ProjectUuid逻辑删除工程
     *
     * @param project
     *            工程实体类
     * @throws TopRulesRuntimeException
     */
    public int disableProjectByUuId(Project project) throws TopRulesRuntimeException;

    /**
     *
     * 根据ProjectUuid查询工程
     *
     * @param projectUuid
     *            工程Uuid
     * @throws TopRulesRuntimeException
     */
    public Project getProjectByUuId(String projectUuid) throws TopRulesRuntimeException;

}
