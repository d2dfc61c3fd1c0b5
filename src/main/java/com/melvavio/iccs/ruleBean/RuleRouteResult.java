/*
 * Reports the previous, current and next node names produced by routing. Each defaults to an empty
 * string, so the getters never return null unless a setter is given null.
 */
package com.melvavio.iccs.ruleBean;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

import java.io.Serializable;

@ModelInstance(description = "路由规则执行结果BEAN")
public class RuleRouteResult  implements Serializable  {
	
	@ModelField(name = "上一节点", bindDomain = "")
	private String beforeNode = "";
	@ModelField(name = "当前节点", bindDomain = "")
	private String currNode ="";
	@ModelField(name = "下一节点", bindDomain = "")
	private String nextNode = "" ;
	
	
	/**
	 * With no toString override, printing an instance shows the default Object form rather than
	 * the node names.
	 */
	public String getBeforeNode() {
		return beforeNode;
	}
	public void setBeforeNode(String beforeNode) {
		this.beforeNode = beforeNode;
	}
	public String getCurrNode() {
		return currNode;
	}
	public void setCurrNode(String currNode) {
		this.currNode = currNode;
	}
	public String getNextNode() {
		return nextNode;
	}
	public void setNextNode(String nextNode) {
		this.nextNode = nextNode;
	}
	
	
	
}
