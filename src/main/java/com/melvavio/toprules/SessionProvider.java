package com.melvavio.toprules;

/**
 * <p>
 * Title:不同提供者的统一接口，无状态session接口和有状态session接口都需要在该接口中定义
 * </p>
 */

public interface SessionProvider {
    /**
     * 获得一个无状态session（基于默认规则包）
     * 
     * @return StatelessRuleSession
     */
    public StatelessRuleSession createStatelessRuleSession() throws Exception;

    /**
     * 获得一个无状态session
     * 
     * @param packageName
     * @return StatelessRuleSession
     */
    public StatelessRuleSession createStatelessRuleSession(String packageName)
            throws Exception;

    /**
     * 获得一个有状态session（基于默认规则包）
     * 
     * @return StatefulRuleSession
     */
    public StatefulRuleSession createStatefulRuleSession() throws Exception;

    /**
     * 获得一个有状态session
     * 
     * @param packageName
     *            String
     * @return StatefulRuleSession
     */
    public StatefulRuleSession createStatefulRuleSession(String packageName)
            throws Exception;

    /**
     * 重新加载规则引擎驱动
     */
    public void reset() throws Exception;
}
