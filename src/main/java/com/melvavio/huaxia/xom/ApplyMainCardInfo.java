/*
 * Holds one main-card application as a plain mutable record for the rules model. Each private
 * field carries a ModelField label, and several also name a domain class through bindDomain. The
 * public getters and setters only read and write those fields. No field is derived from another
 * and no setter checks its input, so whatever fills an instance must set every value the rules
 * read. Until then String fields stay null, numbers stay 0 and booleans stay false.
 */
package com.melvavio.huaxia.xom;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

/**
 * <p>Description: 申请主卡信息表</p>
 */
@ModelInstance(description = "主卡申请件信息")
public class ApplyMainCardInfo {
    /**
     * 内审编号
     */
    @ModelField(name = "内审编号", bindDomain = "")
    private String insideAppNo;

    /**
     * 银行
     */
    @ModelField(name = "银行", bindDomain = "")
    private int appBank;

    /**
     * Card status is the one early field labelled only by its annotation. Like the gender, nation
     * and channel fields below, its bindDomain names a domain class, here CardStatusDomain.
     */
    @ModelField(name = "主卡卡片状态",bindDomain = "com.melvavio.huaxia.domain.CardStatusDomain")
    private String mainCardStatus;

    /* 申请件编号 */
    @ModelField(name = "申请件编号", bindDomain = "")
    private String appId;

    /* 申请卡片产品 */
    @ModelField(name = "申请卡片产品", bindDomain = "")
    private int appProd;

    /* 主附卡标志 */
    @ModelField(name = "主附卡标志", bindDomain = "")
    private int appFlag;

    /* 证件类型 */
    @ModelField(name = "主卡申请人证件类型", bindDomain = "")
    private String C1IdType;

    /* 性别 */
    @ModelField(name = "主卡申请人性别", bindDomain = "com.melvavio.huaxia.domain.SexTypeDomain")
    private String C1Gender;

    /* 国籍 */
    @ModelField(name = "主卡申请人国籍", bindDomain = "com.melvavio.huaxia.domain.NationTypeDomain")
    private String C1Nation;

    /* 婚姻状况 */
    @ModelField(name = "主卡申请人婚姻状况", bindDomain = "com.melvavio.huaxia.domain.MarritalDomain")
    private String C1Marst;

    /* 年收入 */
    @ModelField(name = "主卡申请人年收入", bindDomain = "")
    private double C1Earn;

    /* 快速发卡标志 */
    @ModelField(name = "快速发卡标志", bindDomain = "")
    private int C4FushFlg;

    /* 自动购汇还款方式 */
    @ModelField(name = "自动购汇还款方式", bindDomain = "com.melvavio.huaxia.domain.ExcodeDomain")
    private String C4Excode;

    /* 是否为境外申请 */
    @ModelField(name = "是否境外申请", bindDomain = "")
    private String C5Oversea;

    /* 推广人方式 */
    @ModelField(name = "推广人方式", bindDomain = "com.melvavio.huaxia.domain.AbTypeDomain")
    private String C5AbType;

    /* 申请渠道 */
    @ModelField(name = "申请渠道", bindDomain = "com.melvavio.huaxia.domain.ApplyTrenchDomain")
    private String applyTrench;

    /* 是否已持卡 */
    @ModelField(name = "是否已持卡")
    private boolean haveCard;

    /* 单位名称 */
    @ModelField(name = "单位名称", bindDomain = "")
    private String C1coname;

    /* 账单地址1 */
    @ModelField(name = "账单地址1", bindDomain = "")
    private String C4cycadd1;

    /* 账单地址2 */
    @ModelField(name = "账单地址2", bindDomain = "")
    private String C4cycadd2;

    /* 卡产品类型 */
    @ModelField(name = "卡产品类型", bindDomain = "com.melvavio.huaxia.domain.CardProductType")
    private String YDJ_FLAG;

    /* 是否为行员或推荐类客户 */
    @ModelField(name = "是否为行员或推荐类客户")
    private boolean vipCard;

    /* 必填业务受理项是否填写完整 */
    @ModelField(name = "必填业务受理项是否填写完整")
    private boolean losemsg;

    /* 申请主附卡 */
    @ModelField(name = "申请主附卡类型", bindDomain = "com.melvavio.huaxia.domain.C1c2flagDomain")
    private String c1c2flag;

    /* 主附卡关系 */
    @ModelField(name = "主附卡关系", bindDomain = "com.melvavio.huaxia.domain.RelshipDomain")
    private String relship;

    /* 金鹏会员号是否为空*/
    @ModelField(name = "金鹏会员号是否为空")
    private boolean jpVipCodeNull;

    /* 是否为行员*/
    @ModelField(name = "是否为行员")
    private boolean hyCard;

    /* 是否为推荐类客户*/
    @ModelField(name = "是否为推荐类客户")
    private boolean tjCard;
    
    /* 年龄 */
    @ModelField(name = "年龄")
    private int age;
    
    /* 二联信息是否为空 */
    @ModelField(name = "二联信息是否为空")
    private boolean othRelatMsg;
    
    /* 住宅地址是否为空 */
    @ModelField(name = "住宅地址是否为空")
    private boolean HmaddrCheck;
    
    /* 进件来源 */
    @ModelField(name = "进件来源", bindDomain = "com.melvavio.huaxia.domain.C4ApsourDomain")
    private String c4Apsour;

    /* 附卡申请人证件类型*/
    @ModelField(name = "附卡申请人证件类型", bindDomain = "")
    private String C2IdType;

    /**
     * The secondary applicant's ID type is kept on this main-card record; this returns null until
     * setC2IdType runs.
     */
    public String getC2IdType() {
        return C2IdType;
    }

    /**
     * Assigns without this because the field starts uppercase and the parameter lowercase.
     * Renaming the parameter to C2IdType would shadow the field and turn this into a
     * self-assignment that leaves the field unchanged.
     */
    public void setC2IdType(String c2IdType) {
        C2IdType = c2IdType;
    }

    public String getC4Apsour() {
        return c4Apsour;
    }

    /**
     * Parameter and field share the name c4Apsour, so this. is required here; without it the value
     * would go to the parameter and be lost.
     */
    public void setC4Apsour(String c4Apsour) {
        this.c4Apsour = c4Apsour;
    }

    /**
     * Returns the flag exactly as the caller set it; nothing in this class inspects other fields
     * to decide it.
     */
    public boolean isOthRelatMsg() {
		return othRelatMsg;
	}

	public void setOthRelatMsg(boolean othRelatMsg) {
		this.othRelatMsg = othRelatMsg;
	}

	public boolean isHmaddrCheck() {
		return HmaddrCheck;
	}

	public void setHmaddrCheck(boolean hmaddrCheck) {
		HmaddrCheck = hmaddrCheck;
	}

	/**
	 * Age is stored as given, not computed here, so 0 means either never set or set to 0.
	 */
	public int getAge() {
        return age;
    }

	
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * hyCard, tjCard and vipCard are three independent flags: setting hyCard or tjCard to true
     * leaves vipCard false until setVipCard(true) is also called.
     */
    public boolean isHyCard() {
        return hyCard;
    }

    public void setHyCard(boolean hyCard) {
        this.hyCard = hyCard;
    }

    public boolean isTjCard() {
        return tjCard;
    }

    public void setTjCard(boolean tjCard) {
        this.tjCard = tjCard;
    }

    public boolean isJpVipCodeNull() {
        return jpVipCodeNull;
    }

    public void setJpVipCodeNull(boolean jpVipCodeNull) {
        this.jpVipCodeNull = jpVipCodeNull;
    }

    public String getRelship() {
        return relship;
    }

    public void setRelship(String relship) {
        this.relship = relship;
    }

    public String getC1c2flag() {
        return c1c2flag;
    }

    public void setC1c2flag(String c1c2flag) {
        this.c1c2flag = c1c2flag;
    }

    public boolean isLosemsg() {
        return losemsg;
    }

    public void setLosemsg(boolean losemsg) {
        this.losemsg = losemsg;
    }

    public boolean isVipCard() {
        return vipCard;
    }

    public void setVipCard(boolean vipCard) {
        this.vipCard = vipCard;
    }

    public String getApplyTrench() {
        return applyTrench;
    }

    public void setApplyTrench(String applyTrench) {
        this.applyTrench = applyTrench;
    }

    public boolean isHaveCard() {
        return haveCard;
    }

    public void setHaveCard(boolean haveCard) {
        this.haveCard = haveCard;
    }

    public String getInsideAppNo() {
        return insideAppNo;
    }

    public void setInsideAppNo(String insideAppNo) {
        this.insideAppNo = insideAppNo;
    }

    /**
     * The bank is held as an int, and its default 0 cannot be told apart from an explicit 0.
     */
    public int getAppBank() {
        return appBank;
    }

    public void setAppBank(int appBank) {
        this.appBank = appBank;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppProd() {
        return appProd;
    }

    public void setAppProd(int appProd) {
        this.appProd = appProd;
    }

    public int getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(int appFlag) {
        this.appFlag = appFlag;
    }

    public String getC1IdType() {
        return C1IdType;
    }

    /**
     * Same case pattern as setC2IdType: the uppercase field name and lowercase parameter let this
     * unqualified assignment reach the field.
     */
    public void setC1IdType(String c1IdType) {
        C1IdType = c1IdType;
    }

    public String getC1Gender() {
        return C1Gender;
    }

    public void setC1Gender(String c1Gender) {
        C1Gender = c1Gender;
    }

    public String getC1Nation() {
        return C1Nation;
    }

    public void setC1Nation(String c1Nation) {
        C1Nation = c1Nation;
    }

    public String getC1Marst() {
        return C1Marst;
    }

    public void setC1Marst(String c1Marst) {
        C1Marst = c1Marst;
    }

    /**
     * Annual income is a double, so rules comparing it work on binary floating point, and a value
     * such as 0.1 is not stored exactly.
     */
    public double getC1Earn() {
        return C1Earn;
    }

    public void setC1Earn(double c1Earn) {
        C1Earn = c1Earn;
    }

    /**
     * The fast-issue flag is an int rather than a boolean, so rules see numbers, not true or
     * false.
     */
    public int getC4FushFlg() {
        return C4FushFlg;
    }

    public void setC4FushFlg(int c4FushFlg) {
        C4FushFlg = c4FushFlg;
    }

    public String getC4Excode() {
        return C4Excode;
    }

    public void setC4Excode(String c4Excode) {
        C4Excode = c4Excode;
    }

    /**
     * The overseas-application answer is kept as a String rather than a boolean, so comparisons
     * depend on the exact text stored.
     */
    public String getC5Oversea() {
        return C5Oversea;
    }

    public void setC5Oversea(String c5Oversea) {
        C5Oversea = c5Oversea;
    }

    public String getC5AbType() {
        return C5AbType;
    }

    public void setC5AbType(String c5AbType) {
        C5AbType = c5AbType;
    }

    public String getC1coname() {
        return C1coname;
    }

    public void setC1coname(String c1coname) {
        C1coname = c1coname;
    }

    public String getC4cycadd1() {
        return C4cycadd1;
    }

    public void setC4cycadd1(String c4cycadd1) {
        C4cycadd1 = c4cycadd1;
    }

    public String getC4cycadd2() {
        return C4cycadd2;
    }

    public void setC4cycadd2(String c4cycadd2) {
        C4cycadd2 = c4cycadd2;
    }

    /**
     * Getter and setter keep the field's underscore name. The setter parameter yDJ_FLAG differs
     * from the field only in its first letter's case, which lets the unqualified assignment reach
     * the field.
     */
    public String getYDJ_FLAG() {
        return YDJ_FLAG;
    }

    public void setYDJ_FLAG(String yDJ_FLAG) {
        YDJ_FLAG = yDJ_FLAG;
    }

    public String getMainCardStatus() {
        return mainCardStatus;
    }

    /**
     * Like every setter here, this accepts null or any string without checking it against
     * CardStatusDomain.
     */
    public void setMainCardStatus(String mainCardStatus) {
        this.mainCardStatus = mainCardStatus;
    }

}
