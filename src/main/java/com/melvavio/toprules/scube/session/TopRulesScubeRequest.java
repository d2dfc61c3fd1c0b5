/*
 * Holds one rule-run request: the project name, optional version and rule-set identifiers, several
 * boolean switches, and the input parameters. The parameters are kept only as XStream XML text in
 * xmlMap. They arrive either already serialized, through the deprecated constructors and
 * setXmlMap, or as a map that is turned into XML at once by the map-taking constructors and
 * setInputParameters. Every field is plain per-instance state with a getter and setter, and the
 * class is Serializable so a whole request can be passed as one object.
 */
package com.melvavio.toprules.scube.session;

import com.thoughtworks.xstream.XStream;

import java.io.Serializable;
import java.util.Map;

public class TopRulesScubeRequest implements Serializable {

    private String projectName;

    private String version;

    private String ruleSetName;// 规则集编号

    private String ruleSetVersion;// 规则集版本

    private boolean flag;

    /**
     * The one store for input parameters; whichever constructor or setter ran last decides its
     * content.
     */
    private String xmlMap;

    private String fastjsonType;

    private String type;

    private String businessNo;

    private boolean saveRuleFlowInfoFlag;

    /**
     * These four switches start false; each getter returns the stored value as is.
     */
    private boolean returnReasonFlag = false;

    private boolean isCache = false;

    private boolean isFiredRules = false;

    private boolean isExecutionPath = false;

    @Deprecated
    public TopRulesScubeRequest() {
        super();
    }

    public TopRulesScubeRequest(String projectName) {
        super();
        this.projectName = projectName;
    }

    @Deprecated
    public TopRulesScubeRequest(String projectName, String xmlMap) {
        super();
        this.projectName = projectName;
        this.xmlMap = xmlMap;
    }

    /**
     * Builds the XML once here, so later changes to the map do not reach the request unless
     * setInputParameters is called again.
     */
    public TopRulesScubeRequest(String projectName, Map<String, Object> inputParameters) {
        super();
        this.projectName = projectName;
        // A fresh XStream is made on each call, so no serializer state is shared between requests.
        XStream xStream = new XStream();
        this.xmlMap = xStream.toXML(inputParameters);
    }

    /**
     * Serializes the map just as the two-argument map constructor does, and also stores flag.
     */
    public TopRulesScubeRequest(String projectName, boolean flag, Map<String, Object> inputParameters) {
        super();
        this.projectName = projectName;
        this.flag = flag;
        XStream xStream = new XStream();
        this.xmlMap = xStream.toXML(inputParameters);
    }


    @Deprecated
    public TopRulesScubeRequest(String projectName, boolean flag, String xmlMap) {
        super();
        this.projectName = projectName;
        this.flag = flag;
        this.xmlMap = xmlMap;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRuleSetName() {
        return ruleSetName;
    }

    public void setRuleSetName(String ruleSetName) {
        this.ruleSetName = ruleSetName;
    }

    public String getRuleSetVersion() {
        return ruleSetVersion;
    }

    public void setRuleSetVersion(String ruleSetVersion) {
        this.ruleSetVersion = ruleSetVersion;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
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
     * Reads with a get prefix rather than is, like the other flag getters below except isFlag.
     */
    public boolean getSaveRuleFlowInfoFlag() {
        return saveRuleFlowInfoFlag;
    }

    public void setSaveRuleFlowInfoFlag(boolean saveRuleFlowInfoFlag) {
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

    @Deprecated
    public String getXmlMap() {
        return xmlMap;
    }

    @Deprecated
    public void setXmlMap(String xmlMap) {
        this.xmlMap = xmlMap;
    }

    /**
     * Overwrites xmlMap, including any raw XML set earlier through setXmlMap; the map can be read
     * back only as that XML string.
     */
    public void setInputParameters(Map<String, Object> inputParameters) {
        XStream xStream = new XStream();
        this.xmlMap = xStream.toXML(inputParameters);
    }

    public String getFastjsonType() {
        return fastjsonType;
    }

    public void setFastjsonType(String fastjsonType) {
        this.fastjsonType = fastjsonType;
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
}
