/*
 * Holds one rule's data as a serializable record: its names, package and project keys, validity
 * dates, decision-table and text content, generated DRL, lock, audit and bookkeeping fields. Every
 * field is a plain value reached through getters and setters, with no checks. Two methods convert
 * between this class and RuleHistory. generateRuleHistory takes a snapshot of the current rule.
 * setAllFromRuleHistory builds a new Rule back from a snapshot. The rule's uuid travels through
 * the history's ruleUuid, while the history record gets its own separate key. auditDocument is the
 * only field that neither conversion carries.
 */
package com.melvavio.toprules.core.browse.entity;

import com.melvavio.toprules.core.helper.UuidHelper;

import java.io.Serializable;
import java.util.Date;

/**
 * 规则实体定义
 */
public class Rule implements Serializable {
	
	/**
	 * The rule's own key. A snapshot stores it as ruleUuid, and setAllFromRuleHistory reads it
	 * back from there, so a restored rule keeps the same key.
	 */
	private String uuid;				//主键UUID
	private String ruleName;			//规则名称
	private String projectUuid;			//规则项目UUID
	private String pkgUuid;				//资源包UUID
	private String document;			//规则说明
	private String type;				//规则类型
	private String userGroup;			//用户组
	/**
	 * The two dates are stored as given. Nothing here checks that effectDate falls before
	 * expiredDate, or that either one is set.
	 */
	private Date effectDate;			//生效日期
	private Date expiredDate;			//失效日期
	/**
	 * The three content fields pass unchanged through both conversions. No code here parses
	 * content or rebuilds drlContent from it, so keeping them in step is left to callers.
	 */
	private String content;				//决策表内容Json
	private String drlContent;			//生成的Drl
	private String textContent;			//自定义表达式Json
	private String lockedBy;			//锁定者
	private String metaAttribute;		//原生属性
	private String ruleIndex;			//规则索引
	private String createdBy;			//创建人
	private Date createdTime;			//创建时间
	private String lastModifiedBy;		//最后修改人
	private Date lastModifiedTime;		//最后修改时间
	private String status;				//状态
	private String enable;			//是否可生效
	/**
	 * enable, salience and audit are held as strings and never parsed here. For example, a
	 * salience of "10" is carried as text, and any number format is up to the caller.
	 */
	private String salience; 		//权重
	private String audit;			//审核规则标识
	/**
	 * Neither conversion copies this field. A Rule turned into a RuleHistory and back comes out
	 * with auditDocument null.
	 */
	private String auditDocument; 	// 审核规则说明
	
	/**
	 * Reads nothing from this and leaves it unchanged; callers must use the returned new Rule. A
	 * null rh throws NullPointerException at the first getter. The Date fields end up referring to
	 * the same objects the history holds, so changing one Date in place affects both.
	 */
	public Rule setAllFromRuleHistory(RuleHistory rh){
		Rule r = new Rule();
		// Takes the key from the history's ruleUuid, not from its own uuid. The result therefore
		// identifies the rule the snapshot was taken of, not the snapshot row.
		r.uuid = rh.getRuleUuid();
		r.ruleName = rh.getRuleName();
		r.projectUuid = rh.getProjectUuid();
		r.pkgUuid = rh.getPkgUuid();
		r.document = rh.getDocument();
		r.type = rh.getType();
		r.userGroup = rh.getUserGroup();
		r.effectDate = rh.getEffectDate();
		r.expiredDate = rh.getExpiredDate();
		r.content = rh.getContent();
		r.drlContent = rh.getDrlContent();
		r.textContent = rh.getTextContent();
		r.lockedBy = rh.getLockedBy();
		r.metaAttribute = rh.getMetaAttribute();
		r.ruleIndex = rh.getRuleIndex();
		r.createdBy = rh.getCreatedBy();
		r.createdTime = rh.getCreatedTime();
		r.lastModifiedBy = rh.getLastModifiedBy();
		r.lastModifiedTime = rh.getLastModifiedTime();
		r.status = rh.getStatus();
		r.enable = rh.getEnable();
		r.salience = rh.getSalience();
		r.audit = rh.getAudit();
		return r;
	}
	
	/**
	 * Builds a snapshot of this rule's current fields. version and auditDocument are left null, so
	 * whoever stores the snapshot has to set version through setVersion. This rule itself is not
	 * changed.
	 */
	public RuleHistory generateRuleHistory(){
		RuleHistory rh = new RuleHistory();
		rh.setContent(this.content);
		rh.setDrlContent(this.drlContent);
		rh.setTextContent(this.textContent);
		rh.setCreatedBy(this.createdBy);
		rh.setCreatedTime(this.createdTime);
		rh.setDocument(this.document);
		rh.setEffectDate(this.effectDate);
		rh.setExpiredDate(this.expiredDate);
		rh.setLastModifiedBy(this.lastModifiedBy);
		rh.setLastModifiedTime(this.lastModifiedTime);
		rh.setLockedBy(this.lockedBy);
		rh.setMetaAttribute(this.metaAttribute);
		rh.setPkgUuid(this.pkgUuid);
		rh.setProjectUuid(this.projectUuid);
		rh.setRuleIndex(this.ruleIndex);
		rh.setRuleName(this.ruleName);
		rh.setRuleUuid(this.uuid);
		rh.setStatus(this.status);
		rh.setType(this.type);
		rh.setUserGroup(this.userGroup);
		// The snapshot gets its own key from UuidHelper.generate(), kept apart from ruleUuid. Many
		// snapshots of one rule can then share a ruleUuid while each has a distinct uuid.
		rh.setUuid(UuidHelper.generate());
		rh.setEnable(this.enable);
		rh.setSalience(this.salience);
		rh.setAudit(this.audit);

		return rh;
	}
	
	public String getAuditDocument() {
		return auditDocument;
	}
	public void setAuditDocument(String auditDocument) {
		this.auditDocument = auditDocument;
	}
	public String getAudit() {
		return audit;
	}
	public void setAudit(String audit) {
		this.audit = audit;
	}
	public String getSalience() {
		return salience;
	}
	public void setSalience(String salience) {
		this.salience = salience;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public String getDocument() {
		return document;
	}

	public String getDrlContent() {
		return drlContent;
	}

	public Date getEffectDate() {
		return effectDate;
	}

	public Date getExpiredDate() {
		return expiredDate;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public Date getLastModifiedTime() {
		return lastModifiedTime;
	}

	public String getLockedBy() {
		return lockedBy;
	}

	public String getMetaAttribute() {
		return metaAttribute;
	}

	public String getPkgUuid() {
		return pkgUuid;
	}

	public String getProjectUuid() {
		return projectUuid;
	}

	public String getRuleIndex() {
		return ruleIndex;
	}

	public String getRuleName() {
		return ruleName;
	}

	public String getStatus() {
		return status;
	}

	public String getTextContent() {
		return textContent;
	}

	public String getType() {
		return type;
	}

	public String getUserGroup() {
		return userGroup;
	}

	public String getUuid() {
		return uuid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public void setDrlContent(String drlContent) {
		this.drlContent = drlContent;
	}

	public void setEffectDate(Date effectDate) {
		this.effectDate = effectDate;
	}

	public void setExpiredDate(Date expiredDate) {
		this.expiredDate = expiredDate;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public void setLastModifiedTime(Date lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public void setLockedBy(String lockedBy) {
		this.lockedBy = lockedBy;
	}

	public void setMetaAttribute(String metaAttribute) {
		this.metaAttribute = metaAttribute;
	}

	public void setPkgUuid(String pkgUuid) {
		this.pkgUuid = pkgUuid;
	}

	public void setProjectUuid(String projectUuid) {
		this.projectUuid = projectUuid;
	}

	public void setRuleIndex(String ruleIndex) {
		this.ruleIndex = ruleIndex;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserGroup(String userGroup) {
		this.userGroup = userGroup;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

}
