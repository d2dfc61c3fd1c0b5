/*
 * Groups the customer record and the loan record used for risk rules. Both references are null
 * until set, and the getters return the very objects stored, so edits through them are shared.
 */
package com.melvavio.iccs.ruleBean;

import com.melvavio.toprules.core.annotation.ModelField;
import com.melvavio.toprules.core.annotation.ModelInstance;

import java.io.Serializable;

@ModelInstance(description = "风险规则BEAN")
public class RuleRiskBean  implements Serializable  {
	
	@ModelField(name = "客户信息BEAN", bindDomain = "")
	private CustomerInfo customerInfo;
	@ModelField(name = "贷款信息BEAN", bindDomain = "")
	private LoanInfo loanInfo;
	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}
	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}
	public LoanInfo getLoanInfo() {
		return loanInfo;
	}
	public void setLoanInfo(LoanInfo loanInfo) {
		this.loanInfo = loanInfo;
	}
	
	
	

	
	
}
