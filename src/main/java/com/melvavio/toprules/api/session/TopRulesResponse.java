package com.melvavio.toprules.api.session;

import java.io.Serializable;
import java.util.Map;

/**
 * TopRules规则执行结果对象
 */
public class TopRulesResponse implements Serializable {

	private Map<String, Object> outputParameters;		//规则执行输出参数

	public Map<String, Object> getOutputParameters() {
		return outputParameters;
	}

	public void setOutputParameters(Map<String, Object> outputParameters) {
		this.outputParameters = outputParameters;
	}

}
