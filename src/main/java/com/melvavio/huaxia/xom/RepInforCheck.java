/*
 * Carries the outcomes of matching applicant details against several sources: the central bank
 * credit report, card-issuing data, external data, enterprise network data and regional data. It
 * also holds two address-verification distances. Each field is filled through its setter and read
 * through its is- or get-accessor, and nothing is computed here. Unset booleans default to false
 * and unset distances to 0.0, so an unfilled check cannot be told apart from a failed one or a
 * zero distance.
 */
package com.melvavio.huaxia.xom;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

@ModelInstance(description = "人行征信数据校验")
public class RepInforCheck {

	/**
	 * Fields without a suffix compare against the credit report. The matching fields ending in All
	 * compare the same item against external data.
	 */
	@ModelField(name = "手机号码是否与人行征信数据一致", bindDomain = "")
	private boolean cellPhoneNumFit;

	/**
	 * Despite its name, companyName is a match flag, not the name itself: true means the name
	 * agrees with the credit report.
	 */
	@ModelField(name = "单位名称是否与人行征信数据一致", bindDomain = "")
	private boolean companyName;

	@ModelField(name = "单位地址是否与人行征信数据一致", bindDomain = "")
	private boolean companyAddr;

	@ModelField(name = "住宅地址是否与人行征信数据一致", bindDomain = "")
	private boolean homeAddr;

	@ModelField(name = "单位电话是否与人行征信数据一致", bindDomain = "")
	private boolean companyTell;

	/**
	 * Card-issuing comparisons cover only the phone number and the bill address.
	 */
	@ModelField(name = "手机号码是否与发卡数据一致", bindDomain = "")
	private boolean cellPhoneSendCard;

	@ModelField(name = "账单地址是否与发卡数据一致", bindDomain = "")
	private boolean billCheckAddr;

	@ModelField(name = "账单地址是否与人行征信数据一致", bindDomain = "")
	private boolean pbocBillCheckAddr;

	/**
	 * Its sense is inverted relative to its neighbours: true means the credit report has no phone
	 * number, not that something matched.
	 */
	@ModelField(name = "人行征信数据手机号码是否为空", bindDomain = "")
	private boolean cellPhoneCheckNull;

	@ModelField(name = "手机号码是否与外部数据一致", bindDomain = "")
	private boolean cellPhoneNumFitAll;

	@ModelField(name = "单位名称是否与外部数据一致", bindDomain = "")
	private boolean companyNameAll;

	@ModelField(name = "单位地址是否与外部数据一致", bindDomain = "")
	private boolean companyAddrAll;

	@ModelField(name = "住宅地址是否与外部数据一致", bindDomain = "")
	private boolean homeAddrAll;

	@ModelField(name = "单位电话是否与外部数据一致", bindDomain = "")
	private boolean companyTellAll;
	
	/**
	 * Two checks against enterprise network data: company name and address taken together, and
	 * whether the applicant's name matches the registered legal representative.
	 */
	@ModelField(name = "单位名称单位地址与企业网匹配一致", bindDomain = "")
	private boolean enCompanyNameAddress;
	@ModelField(name = "申请人姓名与企业网法人姓名匹配一致", bindDomain = "")
	private boolean enCompanylegal;

	/**
	 * A third bill-address check, against external data. Together with billCheckAddr and
	 * pbocBillCheckAddr, each source has its own independent flag.
	 */
	@ModelField(name = "账单地址与外部数据匹配一致", bindDomain = "")
	private boolean billingAddressWaibushuju;
	
	@ModelField(name = "单位名称与区域数据匹配一致", bindDomain = "")
	private boolean quyushujuCompanyName;

	/**
	 * Distance in kilometres from address verification, for the work address here and the home
	 * address below; 0.0 also results when the field is never set.
	 */
	@ModelField(name = "联通单位地址信息验证公里数", bindDomain = "")
	private double uniCoAddrRange;
	
	@ModelField(name = "联通家庭地址信息验证公里数", bindDomain = "")
	private double uniHmAddrRange;
	
	/**
	 * Accessors follow JavaBean naming, get for doubles and is for booleans, and appear in a
	 * different order from the fields.
	 */
	public double getUniCoAddrRange() {
		return uniCoAddrRange;
	}

	public void setUniCoAddrRange(double uniCoAddrRange) {
		this.uniCoAddrRange = uniCoAddrRange;
	}

	public double getUniHmAddrRange() {
		return uniHmAddrRange;
	}

	public void setUniHmAddrRange(double uniHmAddrRange) {
		this.uniHmAddrRange = uniHmAddrRange;
	}

	public boolean isQuyushujuCompanyName() {
		return quyushujuCompanyName;
	}

	public void setQuyushujuCompanyName(boolean quyushujuCompanyName) {
		this.quyushujuCompanyName = quyushujuCompanyName;
	}

	public boolean isCompanyTell() {
		return companyTell;
	}

	public void setCompanyTell(boolean companyTell) {
		this.companyTell = companyTell;
	}

	public boolean isPbocBillCheckAddr() {
		return pbocBillCheckAddr;
	}

	public void setPbocBillCheckAddr(boolean pbocBillCheckAddr) {
		this.pbocBillCheckAddr = pbocBillCheckAddr;
	}

	public boolean isCellPhoneCheckNull() {
		return cellPhoneCheckNull;
	}

	public void setCellPhoneCheckNull(boolean cellPhoneCheckNull) {
		this.cellPhoneCheckNull = cellPhoneCheckNull;
	}

	public boolean isCellPhoneSendCard() {
		return cellPhoneSendCard;
	}

	public void setCellPhoneSendCard(boolean cellPhoneSendCard) {
		this.cellPhoneSendCard = cellPhoneSendCard;
	}

	public boolean isBillCheckAddr() {
		return billCheckAddr;
	}

	public void setBillCheckAddr(boolean billCheckAddr) {
		this.billCheckAddr = billCheckAddr;
	}

	public boolean isCellPhoneNumFit() {
		return cellPhoneNumFit;
	}

	public void setCellPhoneNumFit(boolean cellPhoneNumFit) {
		this.cellPhoneNumFit = cellPhoneNumFit;
	}

	public boolean isCompanyName() {
		return companyName;
	}

	public void setCompanyName(boolean companyName) {
		this.companyName = companyName;
	}

	public boolean isCompanyAddr() {
		return companyAddr;
	}

	public void setCompanyAddr(boolean companyAddr) {
		this.companyAddr = companyAddr;
	}

	public boolean isHomeAddr() {
		return homeAddr;
	}

	public void setHomeAddr(boolean homeAddr) {
		this.homeAddr = homeAddr;
	}

	public boolean isCompanyTellAll() {
		return companyTellAll;
	}

	public void setCompanyTellAll(boolean companyTellAll) {
		this.companyTellAll = companyTellAll;
	}

	public boolean isCellPhoneNumFitAll() {
		return cellPhoneNumFitAll;
	}

	public void setCellPhoneNumFitAll(boolean cellPhoneNumFitAll) {
		this.cellPhoneNumFitAll = cellPhoneNumFitAll;
	}

	public boolean isCompanyNameAll() {
		return companyNameAll;
	}

	public void setCompanyNameAll(boolean companyNameAll) {
		this.companyNameAll = companyNameAll;
	}

	public boolean isCompanyAddrAll() {
		return companyAddrAll;
	}

	public void setCompanyAddrAll(boolean companyAddrAll) {
		this.companyAddrAll = companyAddrAll;
	}

	public boolean isHomeAddrAll() {
		return homeAddrAll;
	}

	public void setHomeAddrAll(boolean homeAddrAll) {
		this.homeAddrAll = homeAddrAll;
	}

	public boolean isEnCompanyNameAddress() {
		return enCompanyNameAddress;
	}

	public void setEnCompanyNameAddress(boolean enCompanyNameAddress) {
		this.enCompanyNameAddress = enCompanyNameAddress;
	}

	/**
	 * The accessor copies the field name exactly, with lowercase legal, so the bean property is
	 * enCompanylegal.
	 */
	public boolean isEnCompanylegal() {
		return enCompanylegal;
	}

	public void setEnCompanylegal(boolean enCompanylegal) {
		this.enCompanylegal = enCompanylegal;
	}

	public boolean isBillingAddressWaibushuju() {
		return billingAddressWaibushuju;
	}

	public void setBillingAddressWaibushuju(boolean billingAddressWaibushuju) {
		this.billingAddressWaibushuju = billingAddressWaibushuju;
	}
	
	
}
