/*
 * Serializable bean describing a rule parameter by label, name, type string and direction, with an
 * enable flag held as a string.
 */
package com.melvavio.toprules.core.engine.entity;

import java.io.Serializable;

public class RuleParamInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String paramLabel;// 参数名称
	private String paramType;
	private String direct;
	/**
	 * 规则参数名称
	 */
	private String paramName;
	/**
	 * 是否启用
	 */
	private String enableFlag="0";

	public String getParamLabel() {
		return paramLabel;
	}

	public void setParamLabel(String paramLabel) {
		this.paramLabel = paramLabel;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public String getDirect() {
		return direct;
	}

	public void setDirect(String direct) {
		this.direct = direct;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	/**
	 * Starts as "0" until set. Callers compare it as text, not as a boolean.
	 */
	public String getEnableFlag() {
		return enableFlag;
	}

	public void setEnableFlag(String enableFlag) {
		this.enableFlag = enableFlag;
	}
}
