package com.melvavio.toprules.support.param.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.model.entity.RuleParam;

import java.util.List;

/**
 * @Desc: 参数接口
 */
public interface IParamService {
    /**
     * 复制工程中的规则集参数
     *
     * @param sourceProjectName          源工程名称
     * @param targetProjectName          目标工程名称
     * @param sourceRuleParamNameList 规则集参数List
     * @throws TopRulesRuntimeException
     */
    int copyRuleParam(String sourceProjectName, String targetProjectName, List<String> sourceRuleParamNameList) throws TopRulesRuntimeException;

    /**
     * 复制工程中的规则集参数
     *
     * @param sourceProjectName 源工程名称
     * @param targetProjectName 目标工程名称
     * @throws TopRulesRuntimeException
     */
    int copyRuleParam(String sourceProjectName, String targetProjectName) throws TopRulesRuntimeException;

    /**
     * 获取规则参数By参数名称
     * @param paramName 参数名称
     * @param projectUuid 工程Uuid
     * @throws TopRulesRuntimeException
     */
    List<RuleParam> getRuleParamListByName(String paramName, String projectUuid) throws TopRulesRuntimeException;

    /**
     * 更新规则参数
     * @param ruleParam 规则参数
     * @return 更新成功数据量
     * @throws TopRulesRuntimeException
     */
    int updateRuleParam(RuleParam ruleParam) throws TopRulesRuntimeException;
}
