package com.melvavio.toprules.api.common;

import java.util.Map;

/**
 * Rules Execution Parameter Class
 * 
 */
public class RulesRequest {

	/**
	 * Null when built with the deprecated no-argument constructor; no constructor substitutes
	 * DEFAULT_PROJECT.
	 */
	private String projectName;

	/**
	 * Filled apart from ruleSetVersion; the short constructors leave both null.
	 */
	private String version;

	// Actual rule set execution
	private String ruleSetName;

	// Actual rule set execution
	private String ruleSetVersion;

	// Rule Execution Flag (Fast / Common)
	private boolean flag;

	/**
	 * Stored by reference, never copied, and left null by the no-argument and projectName-only
	 * constructors.
	 */
	private Map<String, Object> inputParameters;
	
	/**
	 * Null unless passed to one of the long constructors or to setType.
	 */
	private String type;
	
	/**
	 * Only the long constructors and setBusinessNo fill this; otherwise it stays null.
	 */
	private String businessNo;

	// Flag of saving in rule flow information
	private boolean saveRuleFlowInfoFlag;

	// Flag to return the reason why scoring or decision table rules hit or not
	private boolean returnReasonFlag = false;
	
	// Version judgment flag
	private boolean isCache = false;
	
	// to flag if return the hit rules
	private boolean isFiredRules = false;
	
	// to flag if return the execution path
	private boolean isExecutionPath = false;
	
	// to flag if need to print out input parameters in the console
	private boolean exeInParamFlag = false;

	/**
	 * Not applied by anything in this class; callers must set it themselves.
	 */
	public static final String DEFAULT_PROJECT = "DEFAULT_PROJECT";

	/**
	 * Construction method without project name
	 */
	@Deprecated
	public RulesRequest() {
	}

	/**
	 * Construction method
	 * 
	 * @param projectName
	 *            Project name
	 */
	public RulesRequest(String projectName) {
		// Leaves flag and every other boolean false and inputParameters null.
		super();
		this.projectName = projectName;
	}

	/**
	 * Construction method
	 * 
	 * @param projectName
	 *            Project name
	 * @param inputParameters
	 *            Parameter objects
	 */
	public RulesRequest(String projectName, Map<String, Object> inputParameters) {
		super();
		this.projectName = projectName;
		// Keeps the caller's map itself, so later edits by the caller are seen by this request.
		this.inputParameters = inputParameters;
	}

	/**
	 * Construction method
	 * 
	 * @param projectName
	 *            Project name
	 * @param flag
	 *            Sets whether the decision engine is executed using the FastPath
	 * @param inputParameters
	 *            Parameter objects
	 */
	public RulesRequest(String projectName, boolean flag, Map<String, Object> inputParameters) {
		super();
		this.projectName = projectName;
		// Constructors without this argument leave it false.
		this.flag = flag;
		this.inputParameters = inputParameters;
	}

	/**
	 * Construction method
	 * 
	 * @param ruleSetName
	 *            RuleSetName
	 * @param ruleSetVersion
	 *            Rule Set Version
	 * @param flag
	 *            Sets whether the decision engine is executed using the FastPath
	 * @param inputParameters
	 *            Parameter objects
	 * @param saveRuleFlowInfoFlag
	 *            Parameter tag
	 * @param type
	 *            Execution type (self-test, simulation test)
	 * @param isCache
	 *            Version judgment
	 * @param isFiredRules
	 *            Flag if return the hit rules   
	 * @param isExecutionPath
	 *            Flag if return the execution path     
	 * @param exeInParamFlag
	 *            Flag if need to print out input parameters in the console
	 */
	public RulesRequest(String projectName, String version, String ruleSetName, String ruleSetVersion, boolean flag, Map<String, Object> inputParameters,
			String type, String businessNo, boolean saveRuleFlowInfoFlag, boolean returnReasonFlag, boolean isCache , boolean isFiredRules, boolean isExecutionPath, boolean exeInParamFlag) {
		// Runs of adjacent String and boolean parameters mean a swapped argument still compiles;
		// keep the call order exactly as declared.
		super();
		this.projectName = projectName;
		this.version = version;
		this.ruleSetName = ruleSetName;
		this.ruleSetVersion = ruleSetVersion;
		this.flag = flag;
		this.inputParameters = inputParameters;
		this.type = type;
		this.businessNo = businessNo;
		this.saveRuleFlowInfoFlag = saveRuleFlowInfoFlag;
		this.returnReasonFlag = returnReasonFlag;
		this.isCache = isCache;
		this.isFiredRules = isFiredRules;
		this.isExecutionPath = isExecutionPath;
		this.exeInParamFlag = exeInParamFlag;
	}

	/**
	 * Construction method
	 * 
	 * @param ruleSetName
	 *            RuleSetName
	 * @param ruleSetVersion
	 *            Rule Set Version
	 * @param flag
	 *            Sets whether the decision engine is executed using the FastPath
	 * @param inputParameters
	 *            Parameter objects
	 * @param saveRuleFlowInfoFlag
	 *            Parameter tag
	 * @param type
	 *            Execution type (self-test, simulation test)
	 * @param isCache
	 *            Version judgment
	 *            
	 */
	public RulesRequest(String projectName, String version, String ruleSetName, String ruleSetVersion, boolean flag, Map<String, Object> inputParameters,
			String type, String businessNo, boolean saveRuleFlowInfoFlag, boolean returnReasonFlag, boolean isCache) {
		// Leaves isFiredRules, isExecutionPath and exeInParamFlag at false.
		super();
		this.projectName = projectName;
		this.version = version;
		this.ruleSetName = ruleSetName;
		this.ruleSetVersion = ruleSetVersion;
		this.flag = flag;
		this.inputParameters = inputParameters;
		this.type = type;
		this.businessNo = businessNo;
		this.saveRuleFlowInfoFlag = saveRuleFlowInfoFlag;
		this.returnReasonFlag = returnReasonFlag;
		this.isCache = isCache;
	}
	
	/**
	 * Construction method
	 * 
	 * @param ruleSetName
	 *            RuleSetName
	 * @param ruleSetVersion
	 *            Rule Set Version
	 * @param flag
	 *            Sets whether the decision engine is executed using the FastPath
	 * @param inputParameters
	 *            Parameter objects
	 * @param saveRuleFlowInfoFlag
	 *            Parameter tag
	 * @param type
	 *            Execution type (self-test, simulation test)
	 * @param isCache
	 *            Version judgment
	 * @param isFiredRules
	 *            Flag if return the hit rules             
	 */
	public RulesRequest(String projectName, String version, String ruleSetName, String ruleSetVersion, boolean flag, Map<String, Object> inputParameters,
			String type, String businessNo, boolean saveRuleFlowInfoFlag, boolean returnReasonFlag, boolean isCache, boolean isFiredRules) {
		// Leaves isExecutionPath and exeInParamFlag at false.
		super();
		this.projectName = projectName;
		this.version = version;
		this.ruleSetName = ruleSetName;
		this.ruleSetVersion = ruleSetVersion;
		this.flag = flag;
		this.inputParameters = inputParameters;
		this.type = type;
		this.businessNo = businessNo;
		this.saveRuleFlowInfoFlag = saveRuleFlowInfoFlag;
		this.returnReasonFlag = returnReasonFlag;
		this.isCache = isCache;
		this.isFiredRules = isFiredRules;
	}
	

	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * @param projectName
	 *            the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the ruleSetName
	 */
	public String getRuleSetName() {
		return ruleSetName;
	}

	/**
	 * @param ruleSetName
	 *            the ruleSetName to set
	 */
	public void setRuleSetName(String ruleSetName) {
		this.ruleSetName = ruleSetName;
	}

	/**
	 * @return the ruleSetVersion
	 */
	public String getRuleSetVersion() {
		return ruleSetVersion;
	}

	/**
	 * @param ruleSetVersion
	 *            the ruleSetVersion to set
	 */
	public void setRuleSetVersion(String ruleSetVersion) {
		this.ruleSetVersion = ruleSetVersion;
	}

	/**
	 * @return the flag
	 */
	public Boolean isFlag() {
		// Boxes the primitive field, so the result is never null; it is false until set.
		return flag;
	}

	/**
	 * @param flag
	 *            the flag to set
	 */
	public void setFlag(Boolean flag) {
		// Unboxed into a primitive field, so passing null throws NullPointerException.
		this.flag = flag;
	}

	/**
	 * @return the inputParameters
	 */
	public Map<String, Object> getInputParameters() {
		// Returns the stored map itself, not a copy; changes through it alter this request.
		return inputParameters;
	}

	/**
	 * @param inputParameters
	 *            the inputParameters to set
	 */
	public void setInputParameters(Map<String, Object> inputParameters) {
		// Replaces the reference without copying; a null map is stored as is.
		this.inputParameters = inputParameters;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBusinessNo() {
		return businessNo;
	}

	public void setBusinessNo(String businessNo) {
		this.businessNo = businessNo;
	}
	
	/**
	 * Never null, for the same reason as isFlag.
	 */
	public Boolean getSaveRuleFlowInfoFlag() {
		return saveRuleFlowInfoFlag;
	}

	/**
	 * Passing null throws NullPointerException on unboxing, as with setFlag.
	 */
	public void setSaveRuleFlowInfoFlag(Boolean saveRuleFlowInfoFlag) {
		this.saveRuleFlowInfoFlag = saveRuleFlowInfoFlag;
	}	

	public void setReturnReasonFlag(boolean returnReasonFlag) {
		this.returnReasonFlag = returnReasonFlag;
	}

	public boolean getReturnReasonFlag() {
		return returnReasonFlag;
	}

	public boolean getIsCache() {
		return isCache;
	}

	public void setIsCache(boolean isCache) {
		this.isCache = isCache;
	}
	
	public boolean getIsFiredRules() {
		return isFiredRules;
	}

	public void setIsFiredRules(boolean isFiredRules) {
		this.isFiredRules = isFiredRules;
	}
	
	public boolean getIsExecutionPath() {
		return isExecutionPath;
	}

	public void setIsExecutionPath(boolean isExecutionPath) {
		this.isExecutionPath = isExecutionPath;
	}
	
	public boolean getExeInParamFlag() {
		return exeInParamFlag;
	}

	public void setExeInParamFlag(boolean exeInParamFlag) {
		this.exeInParamFlag = exeInParamFlag;
	}
}
