/*
 * Serializable rule-model object describing a product by name, type, number of periods and
 * standard price, each exposed through a getter and setter. Each field carries an annotation with
 * the label the rule model shows for it.
 */
package com.melvavio.toprules.xom;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

import java.io.Serializable;
import java.math.BigDecimal;

@ModelInstance(description = "产品信息")
public class ProductInfo implements Serializable {
	
	private static final long serialVersionUID = 2705617729903753039L;

	@ModelField(name = "产品名称", bindDomain = "")
	private String productName;
	
	@ModelField(name = "产品类型", bindDomain = "")
	private String productType;
	
	@ModelField(name = "期数", bindDomain = "")
	private int periods;
	
	/**
	 * The standard price is a BigDecimal, so decimal amounts are held exactly rather than as
	 * binary floating point.
	 */
	@ModelField(name = "标准定价", bindDomain = "")
	private BigDecimal normPricing;

	/**
	 * Defaults are empty strings, zero periods and a price of zero, so no field starts out null.
	 */
	public ProductInfo() {
		this.productName = "";
		this.productType = "";
		this.periods = 0;
		this.normPricing = new BigDecimal(0);
	}
	
	/**
	 * Takes the values as given, so a null price passed here stays null.
	 */
	public ProductInfo(String productName, String productType, int periods,BigDecimal normPricing) {
		this.productName = productName;
		this.productType = productType;
		this.periods = periods;
		this.normPricing = normPricing;
	}
	
	public String getProductName() {
		return this.productName;
	}
	
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	public String getProductType() {
		return this.productType;
	}
	
	public void setProductType(String productType) {
		this.productType = productType;
	}
	
	public int getPeriods() {
		return this.periods;
	}
	
	public void setPeriods(int periods) {
		this.periods = periods;
	}
	
	public BigDecimal getNormPricing() {
		return this.normPricing;
	}
	
	public void setNormPricing(BigDecimal normPricing) {
		this.normPricing = normPricing;
	}
	
	
}
