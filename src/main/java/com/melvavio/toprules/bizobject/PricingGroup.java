/*
 * Serializable rule-model object for an interest-rate pricing group, holding a pricing ID, a
 * product type, a group name and an integer pricing number through plain getters and setters. Its
 * class and field annotations give the labels the rule model shows for the group and each field.
 */
package com.melvavio.toprules.bizobject;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

import java.io.Serializable;

@ModelInstance(description = "利率定价组")
public class PricingGroup implements Serializable {

	private static final long serialVersionUID = -5326479739068554744L;

	@ModelField(name = "利率定价ID", bindDomain = "")
	private String pricId;
	
	@ModelField(name = "产品类型", bindDomain = "")
	private String productType;
	
	@ModelField(name = "组名称", bindDomain = "")
	private String groupName;
	
	@ModelField(name = "定价编号", bindDomain = "")
	private int pricNo;

	/**
	 * The no-arg constructor starts every string as empty rather than null and the pricing number
	 * at 0.
	 */
	public PricingGroup() {
		this.pricId = "";
		this.productType = "";
		this.groupName = "";
		this.pricNo = 0;
	}

	/**
	 * Stores the arguments as given, with no null or range checks.
	 */
	public PricingGroup(String pricId, String productType, String groupName, int pricNo) {
		this.pricId = pricId;
		this.productType = productType;
		this.groupName = groupName;
		this.pricNo = pricNo;
	}
	
	public String getPricId() {
		return this.pricId;
	}
	
	public void setPricId(String pricId) {
		this.pricId = pricId;
	}
	
	public String getProductType() {
		return this.productType;
	}
	
	public void setProductType(String productType) {
		this.productType = productType;
	}
	
	public String getGroupName() {
		return this.groupName;
	}
	
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	public int getPricNo() {
		return this.pricNo;
	}
	
	public void setPricNo(int pricNo) {
		this.pricNo = pricNo;
	}
	
}
