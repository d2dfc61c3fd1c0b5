/*
 * Holds one customer's identity, contact, income, education, employer and household finance data
 * as a serializable bean. Each field carries a ModelField annotation with a display name and an
 * empty bindDomain, and the class carries a ModelInstance description. Values go in and out only
 * through plain getter and setter pairs, none of which validates, converts or copies its argument.
 * No field is computed from another.
 */
package com.melvavio.iccs.ruleBean;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The class description reads as "customer basic information". It and the field labels are
 * metadata strings only; this class attaches no behaviour to them.
 */
@ModelInstance(description = "客户基本信息")
public class CustomerInfo implements Serializable {
	
	@ModelField(name = "姓名", bindDomain = "")
	private  String cusName;            //  姓名
	@ModelField(name = "证件号", bindDomain = "")
	private  String cusIdNum;           // 证件号
	@ModelField(name = "性别", bindDomain = "")
	private  String cusSex;             // 性别
	@ModelField(name = "出生日期", bindDomain = "")
	private  Date cusBirthDate;         // 出生日期
	@ModelField(name = "民族", bindDomain = "")
	private  String cusNation;          // 民族
	@ModelField(name = "婚姻状况", bindDomain = "")
	private  String cusMarry;           // 婚姻状况
	@ModelField(name = "居住状况", bindDomain = "")
	private  String cusLive;            // 居住状况
	@ModelField(name = "手机号", bindDomain = "")
	private  String cusMobile;          // 手机号
	@ModelField(name = "个人月收入", bindDomain = "")
	private  BigDecimal cusSelfIncome;  // 个人月收入
	@ModelField(name = "家庭月收入", bindDomain = "")
	private  BigDecimal cusHomeIncome;  // 家庭月收入
	@ModelField(name = "最高学历", bindDomain = "")
	private  String cusEdu;             // 最高学历
	@ModelField(name = "单位所属行业", bindDomain = "")
	private  String cusCompanyType;     // 单位所属行业
	@ModelField(name = "单位所属性质", bindDomain = "")
	private  String cusCompanyNature;   // 单位所属性质
	/**
	 * cusAge is a primitive int, so an unset age reads as 0 rather than null. Nothing keeps it in
	 * step with cusBirthDate: a customer given a birth date but no setCusAge call still reports
	 * age 0.
	 */
	@ModelField(name = "年龄", bindDomain = "")
	private int cusAge;
	@ModelField(name = "户籍地址", bindDomain = "")
	private String cusRegAddr;
	/**
	 * Assets and liabilities are stored separately, and either may be null. A net figure, such as
	 * 500000 minus 200000 giving 300000, has to be worked out by whoever reads them.
	 */
	@ModelField(name = "家庭总资产", bindDomain = "")
	private BigDecimal cusHomeTotalProperty;
	@ModelField(name = "家庭总负债", bindDomain = "")
	private BigDecimal cusHomeTotalLiabilities;
	public String getCusName() {
		return cusName;
	}
	public void setCusName(String cusName) {
		this.cusName = cusName;
	}
	public String getCusIdNum() {
		return cusIdNum;
	}
	public void setCusIdNum(String cusIdNum) {
		this.cusIdNum = cusIdNum;
	}
	public String getCusSex() {
		return cusSex;
	}
	public void setCusSex(String cusSex) {
		this.cusSex = cusSex;
	}
	public Date getCusBirthDate() {
		return cusBirthDate;
	}
	public void setCusBirthDate(Date cusBirthDate) {
		this.cusBirthDate = cusBirthDate;
	}
	public String getCusNation() {
		return cusNation;
	}
	public void setCusNation(String cusNation) {
		this.cusNation = cusNation;
	}
	public String getCusMarry() {
		return cusMarry;
	}
	public void setCusMarry(String cusMarry) {
		this.cusMarry = cusMarry;
	}
	public String getCusLive() {
		return cusLive;
	}
	public void setCusLive(String cusLive) {
		this.cusLive = cusLive;
	}
	public String getCusMobile() {
		return cusMobile;
	}
	public void setCusMobile(String cusMobile) {
		this.cusMobile = cusMobile;
	}
	public BigDecimal getCusSelfIncome() {
		return cusSelfIncome;
	}
	public void setCusSelfIncome(BigDecimal cusSelfIncome) {
		this.cusSelfIncome = cusSelfIncome;
	}
	public BigDecimal getCusHomeIncome() {
		return cusHomeIncome;
	}
	public void setCusHomeIncome(BigDecimal cusHomeIncome) {
		this.cusHomeIncome = cusHomeIncome;
	}
	public String getCusEdu() {
		return cusEdu;
	}
	public void setCusEdu(String cusEdu) {
		this.cusEdu = cusEdu;
	}
	public String getCusCompanyType() {
		return cusCompanyType;
	}
	public void setCusCompanyType(String cusCompanyType) {
		this.cusCompanyType = cusCompanyType;
	}
	public String getCusCompanyNature() {
		return cusCompanyNature;
	}
	public void setCusCompanyNature(String cusCompanyNature) {
		this.cusCompanyNature = cusCompanyNature;
	}
	public int getCusAge() {
		return cusAge;
	}
	public void setCusAge(int cusAge) {
		this.cusAge = cusAge;
	}
	public String getCusRegAddr() {
		return cusRegAddr;
	}
	public void setCusRegAddr(String cusRegAddr) {
		this.cusRegAddr = cusRegAddr;
	}
	public BigDecimal getCusHomeTotalProperty() {
		return cusHomeTotalProperty;
	}
	public void setCusHomeTotalProperty(BigDecimal cusHomeTotalProperty) {
		this.cusHomeTotalProperty = cusHomeTotalProperty;
	}
	public BigDecimal getCusHomeTotalLiabilities() {
		return cusHomeTotalLiabilities;
	}
	public void setCusHomeTotalLiabilities(BigDecimal cusHomeTotalLiabilities) {
		this.cusHomeTotalLiabilities = cusHomeTotalLiabilities;
	}
	
	
	
	
}
