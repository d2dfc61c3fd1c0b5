/*
 * Holds one applicant's loan terms together with credit-report, identity, education, vehicle,
 * card-account and anti-fraud indicators as a flat serializable bean, with a @ModelInstance
 * description on the class and a @ModelField label on each field. Values enter only through the
 * setters and leave only through the getters. No method reads another field or derives a value, so
 * fields are independent and may be set in any order. An unset field keeps its initializer: most
 * Strings start as "", a few Strings and the first two BigDecimals start as null, ints start at 0,
 * and the later amounts start at a scale-0 zero.
 */
package com.melvavio.iccs.ruleBean;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

import java.io.Serializable;
import java.math.BigDecimal;

@ModelInstance(description = "贷款基本信息")
public class LoanInfo implements Serializable {

	/**
	 * loanAmt has no initializer, so it stays null until setLoanAmt runs; code comparing or adding
	 * it must handle null, unlike the penalty-rate and card amounts below, which start at zero.
	 */
	@ModelField(name = "贷款金额", bindDomain = "")
	private BigDecimal  loanAmt;

	/**
	 * A primitive int, so an unset term reads as 0 and cannot be told apart from an explicit zero.
	 */
	@ModelField(name = "贷款期限", bindDomain = "")
	private int loanDeadline;

	/**
	 * Also null by default; for example, getLoanRate().add(getLoanRateFloatVal()) throws
	 * NullPointerException on a fresh bean even though the float value is already zero.
	 */
	@ModelField(name = "贷款执行年利率", bindDomain = "")
	private BigDecimal loanRate;

	/**
	 * Starting at "" instead of null means calling equals or length on the returned value does not
	 * throw before any setter runs.
	 */
	@ModelField(name = "贷款还款方式", bindDomain = "")
	private String  loanRepayType ="";

	/**
	 * java.util.Date is mutable and both accessors pass the same reference through, so changing a
	 * Date after setting it, or changing the one returned by the getter, changes this bean's
	 * stored value.
	 */
	@ModelField(name = "贷款申请日期", bindDomain = "")
	private java.util.Date loanApplyDate;

	@ModelField(name = "产品类型", bindDomain = "")
	private String	loanPrdType ="";

	/**
	 * Kept as free text with a null default; nothing here parses or checks it as a date.
	 */
	@ModelField(name = "贷款还款日", bindDomain = "")
	private String	loanRepayDate;

	/**
	 * Zero days by default; the setter accepts negative values unchanged.
	 */
	@ModelField(name = "贷款还款宽限期天数", bindDomain = "")
	private int	loanDeferDays;

	/**
	 * Unlike the surrounding String fields this one has no "" initializer, so it reads as null
	 * until set.
	 */
	@ModelField(name = "贷款是否允许提前还款", bindDomain = "")
	private String	loanAllowPreRepay;

	@ModelField(name = "贷款担保形式", bindDomain = "")
	private String	loanAssureType ="";

	@ModelField(name = "贷款费用收取方式", bindDomain = "")
	private String	loanFeeCollectType ="";

	@ModelField(name = "贷款形式", bindDomain = "")
	private String	loanType ="";

	@ModelField(name = "贷款币种", bindDomain = "")
	private String	loanCurrency ="";

	@ModelField(name = "贷款利率形式", bindDomain = "")
	private String	loanRateType ="";

	/**
	 * new BigDecimal(0) has scale 0, and BigDecimal.equals compares scale as well as value. So new
	 * BigDecimal("0.00").equals(getLoanPintRate()) is false on a fresh bean while compareTo
	 * returns 0; test for zero with compareTo or signum.
	 */
	@ModelField(name = "贷款罚息利率", bindDomain = "")
	private BigDecimal	loanPintRate = new BigDecimal(0); ;

	/**
	 * Starts at zero so it can be used in arithmetic without being set, but the rate it would
	 * adjust, loanRate, starts at null.
	 */
	@ModelField(name = "贷款利率浮动值", bindDomain = "")
	private BigDecimal	loanRateFloatVal = new BigDecimal(0); ;

	/**
	 * Status-type fields like this are plain Strings; any text, including null, is accepted, and
	 * no fixed set of values is enforced here.
	 */
	@ModelField(name = "(准)贷记卡账户状态", bindDomain = "")
	private String	creditCardState = "";

	/**
	 * The card amounts here and in the next field share the scale-0 zero default described for
	 * loanPintRate.
	 */
	@ModelField(name = "(准)贷记最大负债金额", bindDomain = "")
	private BigDecimal creditCardMaxLimit = new BigDecimal(0); ;

	@ModelField(name = "(准)贷记最大透支余额", bindDomain = "")
	private BigDecimal creditCardMaxRemaining = new BigDecimal(0); ;

	/**
	 * Counts and day totals in this bean are ints defaulting to 0, with no lower or upper bound
	 * checked on set.
	 */
	@ModelField(name = "24个月内(准)逾期天数", bindDomain = "")
	private int overDealDaysOfTwoYear = 0;

	@ModelField(name = "名下逾期(准)贷记卡个数", bindDomain = "")
	private int overDealCreditCards = 0;

	/**
	 * Same scale-0 zero default as the other card amounts, so an unset overdue amount compares
	 * equal to zero under compareTo.
	 */
	@ModelField(name = "(准)贷记卡当前逾期金额", bindDomain = "")
	private BigDecimal creditCardOverDealAmt = new BigDecimal(0); ;

	@ModelField(name = "个人贷款账户状态", bindDomain = "")
	private String	personLoanAccountState = "";

	/**
	 * The yes/no style questions are stored as Strings defaulting to "", so an unanswered flag is
	 * "" rather than any specific negative value.
	 */
	@ModelField(name = "是否个人贷款账户过去24月内两次拖欠债务超过60天", bindDomain = "")
	private String	defaultIsOrNotMore60DaysIn24 = "";

	@ModelField(name = "是否个人贷款账户过去12月内一次拖欠债务超过60天", bindDomain = "")
	private String	defaultIsOrNotMore60DaysIn12 = "";

	@ModelField(name = "贷款五级分类状态", bindDomain = "")
	private String	loanFiveLevelState = "";

	@ModelField(name = "贷款账户状态", bindDomain = "")
	private String	loanAccountlState = "";

	@ModelField(name = "贷款是否出现担保人代偿", bindDomain = "")
	private String	isOrNotHaveAssurerPayLoan = "";

	/**
	 * The count fields from here through the one-month query count all default to 0 when never
	 * set.
	 */
	@ModelField(name = "个人贷款未结清笔数", bindDomain = "")
	private int	personNotPayAllLoans = 0;

	@ModelField(name = "近三个月内未销户新开个人人民币贷记卡账户数", bindDomain = "")
	private int	newCardWithNoDestoryCardIn3M = 0;

	@ModelField(name = "贷记卡发卡机构数", bindDomain = "")
	private int	creatCreditCardCreatOrgs = 0;

	/**
	 * Held separately from creditCards below, and nothing here keeps this count at or below that
	 * total.
	 */
	@ModelField(name = "贷记卡额度使用大于80%个数", bindDomain = "")
	private int	creditCardMore80Use = 0;

	@ModelField(name = "贷记卡个数", bindDomain = "")
	private int	creditCards = 0;

	/**
	 * A String flag rather than a ratio; no percentage is computed from the card amounts above.
	 */
	@ModelField(name = "是否累计已使用额度大于等于贷记卡总额60%", bindDomain = "")
	private String	allCreditCardMore60Use = "";

	@ModelField(name = "最近一个月人行征信查询次数", bindDomain = "")
	private int	personBankQueryTimesIn1M = 0;

	/**
	 * The verification-result Strings from here down to the vehicle-state result start as "" and
	 * take whatever text the caller supplies.
	 */
	@ModelField(name = "人行查询结果非空", bindDomain = "")
	private String	isOrNotNullOfQueryResult = "";

	@ModelField(name = "公安系统姓名与身份证号查询结果", bindDomain = "")
	private String	resultOfPliceSys = "";

	@ModelField(name = "学历信息查询结果", bindDomain = "")
	private String	resultOfQueryEducation = "";

	@ModelField(name = "学历类型查询结果", bindDomain = "")
	private String	resultOfQueryEducationType = "";

	@ModelField(name = "毕业证查询结果", bindDomain = "")
	private String	resultOfQueryDiploma = "";

	@ModelField(name = "车辆信息证件号码查询结果", bindDomain = "")
	private String	resultOfQueryCarOfIdNo = "";

	@ModelField(name = "车辆信息车牌号查询结果", bindDomain = "")
	private String	resultOfQueryCarNo = "";

	@ModelField(name = "车辆信息车辆状态查询结果", bindDomain = "")
	private String	resultOfQueryCarState = "";

	/**
	 * Both ages are ints defaulting to 0, and the setters store any value, including negatives,
	 * unchanged.
	 */
	@ModelField(name = "信用卡卡主卡人年龄", bindDomain = "")
	private int	creditCardOwnerAge = 0;

	@ModelField(name = "信用卡附属卡卡人年龄", bindDomain = "")
	private int	creditCardAffiliatedAge = 0;

	/**
	 * Code fields such as this one start as "" and are stored without trimming or case changes.
	 */
	@ModelField(name = "新旧户标识", bindDomain = "")
	private String	newOrOldFlg = "";

	@ModelField(name = "账户层关联代码", bindDomain = "")
	private String	accounTierRelevanceCode = "";

	@ModelField(name = "客户名下任一一张卡片层关帐代码", bindDomain = "")
	private String	cusCreditCardCloseLoanCode = "";

	/**
	 * Held independently of cusCreditCardCloseLoanCode; setting that code does not update this
	 * field, so the caller must keep the two consistent.
	 */
	@ModelField(name = "客户卡片层关帐代码不为空", bindDomain = "")
	private String	cusCreditCardCloseLoanCodeNotNull = "";

	@ModelField(name = "客户名下所有卡片均为待激活状态", bindDomain = "")
	private String cusAllCreditCardIsStayBeActivate = "";

	@ModelField(name = "客户名下所有卡片进件渠道均为网络申请", bindDomain = "")
	private String	cusAllCreditCardIsApplyFromInternet = "";

	/**
	 * The three retention-time fields are Strings, not numbers, so no unit or numeric comparison
	 * is implied by their type.
	 */
	@ModelField(name = "手机维持时长", bindDomain = "")
	private String	cusPhoneStayTime = "";

	@ModelField(name = "家庭电话维持时长", bindDomain = "")
	private String	homePhoneStayTime = "";

	@ModelField(name = "账单地址维持时长", bindDomain = "")
	private String	billAddressStayTime = "";

	/**
	 * Defaults to "" like the other result fields and, like them, is only written through its
	 * setter.
	 */
	@ModelField(name = "申请反欺诈规则决策结果", bindDomain = "")
	private String	resultOfApplyTheAgainstSwindle = "";

	/**
	 * Each getter returns the field reference directly and each setter assigns its argument
	 * without validation or copying, so a setter can replace an "" or zero default with null.
	 */
	public BigDecimal getLoanAmt() {
		return loanAmt;
	}
	public void setLoanAmt(BigDecimal loanAmt) {
		this.loanAmt = loanAmt;
	}
	public int getLoanDeadline() {
		return loanDeadline;
	}
	public void setLoanDeadline(int loanDeadline) {
		this.loanDeadline = loanDeadline;
	}
	public BigDecimal getLoanRate() {
		return loanRate;
	}
	public void setLoanRate(BigDecimal loanRate) {
		this.loanRate = loanRate;
	}
	public String getLoanRepayType() {
		return loanRepayType;
	}
	public void setLoanRepayType(String loanRepayType) {
		this.loanRepayType = loanRepayType;
	}
	public java.util.Date getLoanApplyDate() {
		return loanApplyDate;
	}
	/**
	 * Stores the caller's Date instance itself.
	 */
	public void setLoanApplyDate(java.util.Date loanApplyDate) {
		this.loanApplyDate = loanApplyDate;
	}
	public String getLoanPrdType() {
		return loanPrdType;
	}
	public void setLoanPrdType(String loanPrdType) {
		this.loanPrdType = loanPrdType;
	}
	public String getLoanRepayDate() {
		return loanRepayDate;
	}
	public void setLoanRepayDate(String loanRepayDate) {
		this.loanRepayDate = loanRepayDate;
	}
	public int getLoanDeferDays() {
		return loanDeferDays;
	}
	public void setLoanDeferDays(int loanDeferDays) {
		this.loanDeferDays = loanDeferDays;
	}
	public String getLoanAllowPreRepay() {
		return loanAllowPreRepay;
	}
	public void setLoanAllowPreRepay(String loanAllowPreRepay) {
		this.loanAllowPreRepay = loanAllowPreRepay;
	}
	public String getLoanAssureType() {
		return loanAssureType;
	}
	public void setLoanAssureType(String loanAssureType) {
		this.loanAssureType = loanAssureType;
	}
	public String getLoanFeeCollectType() {
		return loanFeeCollectType;
	}
	public void setLoanFeeCollectType(String loanFeeCollectType) {
		this.loanFeeCollectType = loanFeeCollectType;
	}
	public String getLoanType() {
		return loanType;
	}
	public void setLoanType(String loanType) {
		this.loanType = loanType;
	}
	public String getLoanCurrency() {
		return loanCurrency;
	}
	public void setLoanCurrency(String loanCurrency) {
		this.loanCurrency = loanCurrency;
	}
	public String getLoanRateType() {
		return loanRateType;
	}
	public void setLoanRateType(String loanRateType) {
		this.loanRateType = loanRateType;
	}
	/**
	 * Returns the stored instance; BigDecimal is immutable, so sharing it cannot alter this bean.
	 */
	public BigDecimal getLoanPintRate() {
		return loanPintRate;
	}
	/**
	 * Passing null here removes the zero default, after which getLoanPintRate() returns null.
	 */
	public void setLoanPintRate(BigDecimal loanPintRate) {
		this.loanPintRate = loanPintRate;
	}
	public BigDecimal getLoanRateFloatVal() {
		return loanRateFloatVal;
	}
	public void setLoanRateFloatVal(BigDecimal loanRateFloatVal) {
		this.loanRateFloatVal = loanRateFloatVal;
	}
	public String getCreditCardState() {
		return creditCardState;
	}
	public void setCreditCardState(String creditCardState) {
		this.creditCardState = creditCardState;
	}
	public BigDecimal getCreditCardMaxLimit() {
		return creditCardMaxLimit;
	}
	public void setCreditCardMaxLimit(BigDecimal creditCardMaxLimit) {
		this.creditCardMaxLimit = creditCardMaxLimit;
	}
	public BigDecimal getCreditCardMaxRemaining() {
		return creditCardMaxRemaining;
	}
	public void setCreditCardMaxRemaining(BigDecimal creditCardMaxRemaining) {
		this.creditCardMaxRemaining = creditCardMaxRemaining;
	}
	public int getOverDealDaysOfTwoYear() {
		return overDealDaysOfTwoYear;
	}
	public void setOverDealDaysOfTwoYear(int overDealDaysOfTwoYear) {
		this.overDealDaysOfTwoYear = overDealDaysOfTwoYear;
	}
	public int getOverDealCreditCards() {
		return overDealCreditCards;
	}
	public void setOverDealCreditCards(int overDealCreditCards) {
		this.overDealCreditCards = overDealCreditCards;
	}
	public BigDecimal getCreditCardOverDealAmt() {
		return creditCardOverDealAmt;
	}
	public void setCreditCardOverDealAmt(BigDecimal creditCardOverDealAmt) {
		this.creditCardOverDealAmt = creditCardOverDealAmt;
	}
	public String getPersonLoanAccountState() {
		return personLoanAccountState;
	}
	public void setPersonLoanAccountState(String personLoanAccountState) {
		this.personLoanAccountState = personLoanAccountState;
	}
	public String getDefaultIsOrNotMore60DaysIn24() {
		return defaultIsOrNotMore60DaysIn24;
	}
	public void setDefaultIsOrNotMore60DaysIn24(String defaultIsOrNotMore60DaysIn24) {
		this.defaultIsOrNotMore60DaysIn24 = defaultIsOrNotMore60DaysIn24;
	}
	public String getDefaultIsOrNotMore60DaysIn12() {
		return defaultIsOrNotMore60DaysIn12;
	}
	public void setDefaultIsOrNotMore60DaysIn12(String defaultIsOrNotMore60DaysIn12) {
		this.defaultIsOrNotMore60DaysIn12 = defaultIsOrNotMore60DaysIn12;
	}
	public String getLoanFiveLevelState() {
		return loanFiveLevelState;
	}
	public void setLoanFiveLevelState(String loanFiveLevelState) {
		this.loanFiveLevelState = loanFiveLevelState;
	}
	public String getLoanAccountlState() {
		return loanAccountlState;
	}
	public void setLoanAccountlState(String loanAccountlState) {
		this.loanAccountlState = loanAccountlState;
	}
	public String getIsOrNotHaveAssurerPayLoan() {
		return isOrNotHaveAssurerPayLoan;
	}
	public void setIsOrNotHaveAssurerPayLoan(String isOrNotHaveAssurerPayLoan) {
		this.isOrNotHaveAssurerPayLoan = isOrNotHaveAssurerPayLoan;
	}
	public int getPersonNotPayAllLoans() {
		return personNotPayAllLoans;
	}
	public void setPersonNotPayAllLoans(int personNotPayAllLoans) {
		this.personNotPayAllLoans = personNotPayAllLoans;
	}
	public int getNewCardWithNoDestoryCardIn3M() {
		return newCardWithNoDestoryCardIn3M;
	}
	public void setNewCardWithNoDestoryCardIn3M(int newCardWithNoDestoryCardIn3M) {
		this.newCardWithNoDestoryCardIn3M = newCardWithNoDestoryCardIn3M;
	}
	public int getCreatCreditCardCreatOrgs() {
		return creatCreditCardCreatOrgs;
	}
	public void setCreatCreditCardCreatOrgs(int creatCreditCardCreatOrgs) {
		this.creatCreditCardCreatOrgs = creatCreditCardCreatOrgs;
	}
	public int getCreditCardMore80Use() {
		return creditCardMore80Use;
	}
	public void setCreditCardMore80Use(int creditCardMore80Use) {
		this.creditCardMore80Use = creditCardMore80Use;
	}
	public int getCreditCards() {
		return creditCards;
	}
	public void setCreditCards(int creditCards) {
		this.creditCards = creditCards;
	}
	public String getAllCreditCardMore60Use() {
		return allCreditCardMore60Use;
	}
	public void setAllCreditCardMore60Use(String allCreditCardMore60Use) {
		this.allCreditCardMore60Use = allCreditCardMore60Use;
	}
	public int getPersonBankQueryTimesIn1M() {
		return personBankQueryTimesIn1M;
	}
	public void setPersonBankQueryTimesIn1M(int personBankQueryTimesIn1M) {
		this.personBankQueryTimesIn1M = personBankQueryTimesIn1M;
	}
	public String getIsOrNotNullOfQueryResult() {
		return isOrNotNullOfQueryResult;
	}
	public void setIsOrNotNullOfQueryResult(String isOrNotNullOfQueryResult) {
		this.isOrNotNullOfQueryResult = isOrNotNullOfQueryResult;
	}
	public String getResultOfPliceSys() {
		return resultOfPliceSys;
	}
	public void setResultOfPliceSys(String resultOfPliceSys) {
		this.resultOfPliceSys = resultOfPliceSys;
	}
	public String getResultOfQueryEducation() {
		return resultOfQueryEducation;
	}
	public void setResultOfQueryEducation(String resultOfQueryEducation) {
		this.resultOfQueryEducation = resultOfQueryEducation;
	}
	public String getResultOfQueryEducationType() {
		return resultOfQueryEducationType;
	}
	public void setResultOfQueryEducationType(String resultOfQueryEducationType) {
		this.resultOfQueryEducationType = resultOfQueryEducationType;
	}
	public String getResultOfQueryDiploma() {
		return resultOfQueryDiploma;
	}
	public void setResultOfQueryDiploma(String resultOfQueryDiploma) {
		this.resultOfQueryDiploma = resultOfQueryDiploma;
	}
	public String getResultOfQueryCarOfIdNo() {
		return resultOfQueryCarOfIdNo;
	}
	public void setResultOfQueryCarOfIdNo(String resultOfQueryCarOfIdNo) {
		this.resultOfQueryCarOfIdNo = resultOfQueryCarOfIdNo;
	}
	public String getResultOfQueryCarNo() {
		return resultOfQueryCarNo;
	}
	public void setResultOfQueryCarNo(String resultOfQueryCarNo) {
		this.resultOfQueryCarNo = resultOfQueryCarNo;
	}
	public String getResultOfQueryCarState() {
		return resultOfQueryCarState;
	}
	public void setResultOfQueryCarState(String resultOfQueryCarState) {
		this.resultOfQueryCarState = resultOfQueryCarState;
	}
	public int getCreditCardOwnerAge() {
		return creditCardOwnerAge;
	}
	public void setCreditCardOwnerAge(int creditCardOwnerAge) {
		this.creditCardOwnerAge = creditCardOwnerAge;
	}
	public int getCreditCardAffiliatedAge() {
		return creditCardAffiliatedAge;
	}
	public void setCreditCardAffiliatedAge(int creditCardAffiliatedAge) {
		this.creditCardAffiliatedAge = creditCardAffiliatedAge;
	}
	public String getNewOrOldFlg() {
		return newOrOldFlg;
	}
	public void setNewOrOldFlg(String newOrOldFlg) {
		this.newOrOldFlg = newOrOldFlg;
	}
	public String getAccounTierRelevanceCode() {
		return accounTierRelevanceCode;
	}
	public void setAccounTierRelevanceCode(String accounTierRelevanceCode) {
		this.accounTierRelevanceCode = accounTierRelevanceCode;
	}
	public String getCusCreditCardCloseLoanCode() {
		return cusCreditCardCloseLoanCode;
	}
	public void setCusCreditCardCloseLoanCode(String cusCreditCardCloseLoanCode) {
		this.cusCreditCardCloseLoanCode = cusCreditCardCloseLoanCode;
	}
	public String getCusCreditCardCloseLoanCodeNotNull() {
		return cusCreditCardCloseLoanCodeNotNull;
	}
	public void setCusCreditCardCloseLoanCodeNotNull(String cusCreditCardCloseLoanCodeNotNull) {
		this.cusCreditCardCloseLoanCodeNotNull = cusCreditCardCloseLoanCodeNotNull;
	}

	/**
	 * The setters below follow the same direct assignment and may be called in any order, since no
	 * field depends on another.
	 */
	public String getCusAllCreditCardIsStayBeActivate() {
		return cusAllCreditCardIsStayBeActivate;
	}
	public void setCusAllCreditCardIsStayBeActivate(String cusAllCreditCardIsStayBeActivate) {
		this.cusAllCreditCardIsStayBeActivate = cusAllCreditCardIsStayBeActivate;
	}
	public String getCusAllCreditCardIsApplyFromInternet() {
		return cusAllCreditCardIsApplyFromInternet;
	}
	public void setCusAllCreditCardIsApplyFromInternet(String cusAllCreditCardIsApplyFromInternet) {
		this.cusAllCreditCardIsApplyFromInternet = cusAllCreditCardIsApplyFromInternet;
	}
	public String getCusPhoneStayTime() {
		return cusPhoneStayTime;
	}
	public void setCusPhoneStayTime(String cusPhoneStayTime) {
		this.cusPhoneStayTime = cusPhoneStayTime;
	}
	public String getHomePhoneStayTime() {
		return homePhoneStayTime;
	}
	public void setHomePhoneStayTime(String homePhoneStayTime) {
		this.homePhoneStayTime = homePhoneStayTime;
	}
	public String getBillAddressStayTime() {
		return billAddressStayTime;
	}
	public void setBillAddressStayTime(String billAddressStayTime) {
		this.billAddressStayTime = billAddressStayTime;
	}
	/**
	 * Returns "" until setResultOfApplyTheAgainstSwindle has been called with another value.
	 */
	public String getResultOfApplyTheAgainstSwindle() {
		return resultOfApplyTheAgainstSwindle;
	}
	/**
	 * Stores the value as given, null included; nothing in this bean recomputes it from the other
	 * indicators.
	 */
	public void setResultOfApplyTheAgainstSwindle(String resultOfApplyTheAgainstSwindle) {
		this.resultOfApplyTheAgainstSwindle = resultOfApplyTheAgainstSwindle;
	}






}
