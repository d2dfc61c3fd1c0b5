package com.melvavio.toprules.core.drl;

import java.io.Serializable;

/**
 * 规则参数的工作内存对象，DRL 以 ParamProxy(name=="参数名", 参数名:((类型)value)) 匹配
 */
public class ParamProxy implements Serializable {
	private static final long serialVersionUID = 1L;

	// 参数名
	private String name;
	// 参数值
	private Object value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
