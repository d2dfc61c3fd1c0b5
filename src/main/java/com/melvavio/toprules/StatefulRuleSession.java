package com.melvavio.toprules;

import java.util.Collection;

/**
 * <p>
 * Title:有状态规则session
 * </p>
 */

public interface StatefulRuleSession {
    /**
     * 准备执行规则，将数据对象赋值给session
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
    public Object executeRules(Collection services);

    /**
     * 异步执行规则
     * 
     * @param services
     *            Collection
     * @return Object
     */
    public Object asyncExecuteRules(Collection services);

    /**
     * 设置规则流
     * 
     * @param flowName
     *            规则流名称
     */
    public void setRuleFlow(String flowName);
}
