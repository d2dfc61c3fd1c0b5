/*
 * Timer task that reloads the customer-list collection held by SysCollectionFactory, requesting
 * the instance before calling the static refresh. A TopRulesRuntimeException is logged with its
 * stack trace and swallowed, so that failure ends the run normally.
 */
package com.melvavio.toprules.core.engine.task;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.system.SysCollectionFactory;

import java.io.Serializable;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomRecordsRefreshTask extends TimerTask implements Serializable{
	private static final Logger logger = LoggerFactory.getLogger(CustomRecordsRefreshTask.class);

	@Override
	public void run() {
		try {
			logger.info("定时刷新客户名单--开始执行");
            SysCollectionFactory.getInstance();
            SysCollectionFactory.refresh();
			logger.info("定时刷新客户名单--结束执行");
		} catch (TopRulesRuntimeException e) {
			logger.error("定时刷新客户名单--出现异常,"+e.getMessage(),e);
		}
	}
}
