/*
 * Declares the rule package operations: lookup by name within a project, listing a project's
 * packages, bulk creation, reading package history for a baseline, and copying all packages
 * between projects named by their project names rather than UUIDs.
 */
package com.melvavio.toprules.support.browse.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.RulePackage;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;

import java.util.List;

/**
 * 规则包Service接口
 * 
 */
public interface IRulePackageService {

    public RulePackage getRulePackageByTreeName(String projectUuid, String rulePkgName) throws TopRulesRuntimeException;

    public List<RulePackage> getRulePackageByProject(String projectUuid) throws TopRulesRuntimeException;

    /**
     * 创建规则包
     * 
     * @param projectUuid 工程UUID
     * @param pkgs 规则包名集合
     * @return "0":成功,"1":失败
     */
    public String createPkgs(String projectUuid, List<String> pkgs) throws TopRulesRuntimeException;

    /**
     * Keyed by baseline UUID rather than project UUID, unlike the other lookups.
     */
    public List<RulePackageHistory> getRulePackageHistoryList(String baselineUuid) throws TopRulesRuntimeException;

    /**
     * 规则包整体复制
     * 
     * @param sourceProjectName 源工程名
     * @param targetProjectName 目标工程名
     * @throws TopRulesRuntimeException
     */
    public int copyPkgs(String sourceProjectName, String targetProjectName) throws TopRulesRuntimeException;

}
