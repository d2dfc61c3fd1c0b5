/*
 * Timer task that refreshes rule sets through the RuleSessionFactory singleton, passing false and
 * two nulls to refreshRuleSetForEx. A TopRulesRuntimeException is logged with its stack trace and
 * swallowed, so that failure ends the run normally.
 */
package com.melvavio.toprules.core.engine.task;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;

import java.io.Serializable;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 *   定时刷新规则集。
 * </p>
 */
public class RulesetRefreshTask extends TimerTask implements Serializable{
	private static final Logger logger = LoggerFactory.getLogger(RulesetRefreshTask.class);

	@Override
	public void run() {
		try {
			logger.info("定时刷新--开始执行");
			RuleSessionFactory.getInstance().refreshRuleSetForEx(false, null, null);
			logger.info("定时刷新--结束执行");
		} catch (TopRulesRuntimeException e) {
			logger.error("定时刷新--出现异常,"+e.getMessage(),e);
		}
	}
}
