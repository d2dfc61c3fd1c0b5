package com.melvavio.toprules.support.browse.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.Rule;
import com.melvavio.toprules.core.browse.entity.RuleHistory;

import java.util.List;

public interface IRuleService {

    public List<Rule> getRulesByPackage(String projectUuid, String rulePkgUuid, String[] types) throws TopRulesRuntimeException;

    public List<Rule> getProjectRules(String projectUuid, String[] types) throws TopRulesRuntimeException;

    public List<RuleHistory> getRuleHistoryList(String baselineUuid) throws TopRulesRuntimeException;

    /**
     * 规则复制
     * 
     * @param sourceProjectName 源工程名
     * @param targetProjectName 目标工程名
     * @param pkgsName 规则包名
     * @param ruleName 规则名
     * @throws TopRulesRuntimeException
     */
    public int copyRule(String sourceProjectName, String targetProjectName, String pkgsName, String ruleName)
            throws TopRulesRuntimeException;

    /**
     * 创建规则
     * 
     * @param rulePkgName 规则包名称
     * @param ruleName 规则名称
     * @param ruleType 规则类型
     */
    public int createRule(String projectName, String rulePkgName, String ruleName, String ruleType) throws TopRulesRuntimeException;

    /**
     * 创建规则
     */
    public Rule createRule(String projectName, Rule rule) throws TopRulesRuntimeException;

    /**
     * 根据UUID删除规则
     * 
     * @param ruleUUID
     */
    public int delRuleByUuid(String ruleUUID) throws TopRulesRuntimeException;

}
