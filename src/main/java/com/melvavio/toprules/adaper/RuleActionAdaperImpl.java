package com.melvavio.toprules.adaper;

import com.melvavio.toprules.core.adapter.RuleActionAdapter;

import java.util.Map;

public class RuleActionAdaperImpl implements RuleActionAdapter {

	/**
	 * Builds a statis.addStats(...) statement from the "content" entry, with line feeds removed
	 * and backslashes and double quotes escaped for the string literal.
	 */
	public String execute(Map params) {
		String content = (String) params.get("content");
		content=content.replace("\n", "").replace("\\", "\\\\").replace("\"", "\\\"");
		StringBuffer buffer = new StringBuffer() ;
		buffer.append("statis.addStats(\"" + content + "\"" + ");").append("\n") ;
		return buffer.toString() ;
	}
}
