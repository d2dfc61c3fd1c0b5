package com.melvavio.toprules.api.session;

import com.melvavio.toprules.api.common.RulesRequest;

/**
 * TopRules规则执行请求对象
 */
public class TopRulesRequest extends RulesRequest {

}
