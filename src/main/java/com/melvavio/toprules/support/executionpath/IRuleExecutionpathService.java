package com.melvavio.toprules.support.executionpath;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.executionpath.RuleExecutionPath;
import com.melvavio.toprules.core.executionpath.Rulecondition;

import java.util.List;

public interface IRuleExecutionpathService {

	/**
	 *
	 * <b>Description: 获取大特征</b>
	 *
	 * @Methodname getRuleconditions
	 *
	 * @param ruleHisUuid
	 * @return
	 * @throws TopRulesRuntimeException
	 *
	 */
	public List<Rulecondition> getRuleconditions(String ruleHisUuid) throws TopRulesRuntimeException;
	
	/**
	 *
	 * <b>Description: 获取规则历史</b>
	 *
	 * @Methodname getRules
	 *
	 * @param baselineUuid
	 * @return
	 * @throws TopRulesRuntimeException
	 *
	 */
	public List<RuleHistory> getRules(String baselineUuid) throws TopRulesRuntimeException;
	
	
	/**
	 * 
	 * <B>Description:根据规则历史返回决策过程渲染树数据</B>
	 *
	 * @Methodname getRuleExecutionPaths
	 *
	 * @param ruleHistories
	 * @return
	 * @throws TopRulesRuntimeException
	 *
	 */
	  List<RuleExecutionPath> getRuleExecutionPaths(List<RuleHistory> ruleHistories)throws TopRulesRuntimeException;
	
	/**
	 * 
	 * <B>Description:决策过程渲染树数据</B>
	 *
	 * @Methodname getRuleExecutionPaths
	 *
	 * @param baselineUuid
	 * @return
	 * @throws TopRulesRuntimeException
	 *
	 */
	  List<RuleExecutionPath> getRuleExecutionPaths(String baselineUuid)throws TopRulesRuntimeException;

}
