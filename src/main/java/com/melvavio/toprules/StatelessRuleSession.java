package com.melvavio.toprules;

import java.util.Collection;

/**
 * <p>
 * Title:无状态规则session
 * </p>
 */

public interface StatelessRuleSession {
    /**
     * 在执行规则前，将数据对象赋值给session对象
     * 
     * @param object
     *            数据对象
     */
    public void prepare(Object object);

    /**
     * 同步执行规则
     * 
     * @return Object
     */
    public Object executeRules(Collection services) throws Exception;

    /**
     * 异步执行规则
     * 
     * @param services
     *            Collection
     * @return Object
     */
    public Object asyncExecuteRules(Collection services) throws Exception;
}
