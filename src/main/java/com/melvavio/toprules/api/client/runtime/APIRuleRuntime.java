/*
 * Supplies rule sessions for the API client side; each call to createRuleSession builds a new
 * APITopRulesSession instead of reusing one.
 */
package com.melvavio.toprules.api.client.runtime;

import com.melvavio.toprules.api.TopRulesSession;
import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.api.session.RuleRuntime;

/**
 * API client implementation of the rule runtime
 */
public class APIRuleRuntime implements RuleRuntime {

    /* (non-Javadoc)
     * @see com.melvavio.toprules.api.session.RuleRuntime#createRuleSession()
     */
    @Override
    public TopRulesSession createRuleSession() {
        // This runtime holds no fields, so nothing here is shared between the sessions it returns.
        return new APITopRulesSession();
    }

}
