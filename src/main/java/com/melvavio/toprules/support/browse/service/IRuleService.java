package com.melvavio.toprules.support.browse.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.Rule;
import com.melvavio.toprules.core.browse.entity.RuleHistory;

import java.util.List;

public interface IRuleService {

    public List<Rule> getRulesByPackage(String projectUuid, String rulePkgUuid, String[] userGroups) throws TopRulesRuntimeException;

    public List<Rule> getProjectRules(String projectUuid, String[] userGroups) throws TopRulesRuntimeException;

    public List<RuleHistory> getRuleHistoryList(String baselineUuid) throws TopRulesRuntimeException;

    /**
     * 规则复制
     * 
     * @param sourceProjectUuid 源项目的uuid
     * @param targetProjectUuid 目标项目的uuid
     * @param sourcePkgUuid 源规则包uuid
     * @param targetPkgUuid 目标规则包uuid
     * @throws TopRulesRuntimeException
     */
    public int copyRule(String sourceProjectUuid, String targetProjectUuid, String sourcePkgUuid, String targetPkgUuid)
            throws TopRulesRuntimeException;

    /**
     * 创建规则
     * 
     * @param rulePkgName 规则包名称
     * @param ruleName 规则名称
     * @param ruleType 规则类型
     */
    public int createRule(String projectUuid, String rulePkgName, String ruleName, String ruleType) throws TopRulesRuntimeException;

    /**
     * 创建规则
     */
    public Rule createRule(String projectUuid, Rule rule) throws TopRulesRuntimeException;

    /**
     * 根据UUID删除规则
     * 
     * @param ruleUUID
     */
    public int delRuleByUuid(String ruleUUID) throws TopRulesRuntimeException;

}
