package com.melvavio.toprules.core.executionpath;

import java.io.Serializable;

/**
 * 规则执行路径中的单条规则条件
 */
public class Rulecondition implements Serializable {
	private static final long serialVersionUID = 1L;

	// 主键UUID
	private String uuid;
	// 规则UUID
	private String ruleUuid;
	// 规则类型
	private String type;
	// 条件序号
	private int index;
	// 条件描述
	private String condition;
	// 条件对应的DRL片段
	private String drl;
	// 评分卡行号
	private int row;
	// 评分卡分数
	private Double score;
	// 评分卡权重
	private Double percent;
	// 命中标志
	private boolean hit;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getRuleUuid() {
		return ruleUuid;
	}

	public void setRuleUuid(String ruleUuid) {
		this.ruleUuid = ruleUuid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getDrl() {
		return drl;
	}

	public void setDrl(String drl) {
		this.drl = drl;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public Double getPercent() {
		return percent;
	}

	public void setPercent(Double percent) {
		this.percent = percent;
	}

	public boolean isHit() {
		return hit;
	}

	public void setHit(boolean hit) {
		this.hit = hit;
	}
}
