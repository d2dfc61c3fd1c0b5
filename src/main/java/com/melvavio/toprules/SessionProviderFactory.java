/*
 * Chooses a SessionProvider by provider name, taken either from the configured rules_provider
 * value or from a name the caller supplies. Only the toprules name yields a
 * TopRulesSessionProvider; every other name yields null.
 */
package com.melvavio.toprules;

import com.melvavio.toprules.rulebase.RuleBaseManager;
import com.melvavio.toprules.toprulesimpl.TopRulesSessionProvider;

/**
 * <p>
 * Title:SessionProvider工厂
 * </p>
 */

public class SessionProviderFactory {
    public final static String TOPRULES_PROVIDER = "toprules_provider";

    public final static String JRULES_PROVIDER = "jrules_provider";

    /**
     * 获取默认的SessionProvider
     * 
     * @return SessionProvider
     */
    public static SessionProvider getDefaultSessionProvider() throws Exception {
        // Builds the RuleBaseManager singleton first, so errors from loading packages surface
        // here.
        RuleBaseManager.getInstance();
        if (Constants.getRulesProvider().equalsIgnoreCase(TOPRULES_PROVIDER))
            return new TopRulesSessionProvider();
        else
            //jrules_provider略过
            return null;
    }

    /**
     * 获取指定提供者的SessionProvider
     * 
     * @param provider
     *            provider名称
     * @return SessionProvider
     */
    public static SessionProvider getSessionProvider(String provider)
            throws Exception {
        // Unlike the default lookup, this match is case-sensitive.
        if (provider.equals(TOPRULES_PROVIDER))
            return new TopRulesSessionProvider();
        //jrules_provider略过
        else
            return null;
    }
}
