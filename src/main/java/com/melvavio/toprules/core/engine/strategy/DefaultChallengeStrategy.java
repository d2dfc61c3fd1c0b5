/*
 * Chooses which challenge version of a named rule set runs, using a weighted random draw over the
 * rule sets the DAO returns for the project and name. It returns the baseline version, the
 * rule-set name and the rule-set version joined by underscores. It returns null when no rule set
 * is picked or its baseline is not found.
 */
package com.melvavio.toprules.core.engine.strategy;

import com.melvavio.toprules.core.adapter.ChallengeStrategyAdapter;
import com.melvavio.toprules.core.engine.dao.BaselineDao;
import com.melvavio.toprules.core.engine.dao.RuleSetDao;
import com.melvavio.toprules.core.helper.StringUtils;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.RuleSet;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * 基线执行策略,根据策略百分比设置,获取需要执行的基线及规则集
 */
public class DefaultChallengeStrategy implements ChallengeStrategyAdapter, Serializable {
    private BaselineDao baselineDao = new BaselineDao();
    private RuleSetDao ruleSetDao = new RuleSetDao();

    public DefaultChallengeStrategy() {
    }

    @Override
    public String getRuleSet(String projectUuid, String ruleSetName) {
    	List<RuleSet> ruleSetList = ruleSetDao.getChallengeRuleSet(projectUuid, ruleSetName);
        Random random = new Random();
        int index = random.nextInt(100); // 随机生成一个0-99的数
        int totalPercent = 0;
        RuleSet executeRuleSet = null; // 最终筛选出来的规则集
        // Walks the cumulative percentages. With 30, 50 and 20, draws 0-29 pick the first, 30-79
        // the second and 80-99 the third. If the percentages sum to only 80, draws 80-99 pick none
        // and null is returned.
        for (RuleSet ruleSet: ruleSetList) {
        	int percent = 0;
            // An empty percentage counts as 0, so that rule set can never be picked.
            if (StringUtils.isEmpty(ruleSet.getChallengePercent())) {
            	percent = 0;
            } else {
            	// A non-numeric percentage makes parseInt throw NumberFormatException.
            	percent = Integer.parseInt(ruleSet.getChallengePercent());
            }
            totalPercent += percent;
            if (index < totalPercent) {
            	executeRuleSet = ruleSet;
                break;
            }
        }

        String selectBaselineVersion = null;
        String selectRuleSetVersion = null;
        if (executeRuleSet != null) {
        	selectRuleSetVersion = executeRuleSet.getVersion();
        	Baseline baseline = baselineDao.getBaseline(executeRuleSet.getBaselineUuid());
        	if (baseline != null) {
        		selectBaselineVersion = baseline.getVersion();
        		// 返回格式: 基线版本_规则集名_规则集版本
        		return selectBaselineVersion + "_" + ruleSetName + "_" +selectRuleSetVersion;  
        	} else {
        		return null;
        	}
        } else {
        	return null;
        }
    }

   
}
