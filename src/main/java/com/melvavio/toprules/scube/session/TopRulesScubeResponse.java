package com.melvavio.toprules.scube.session;

import com.thoughtworks.xstream.XStream;

import java.io.Serializable;
import java.util.Map;

public class TopRulesScubeResponse implements Serializable {

    public Map<String, Object> outputParameters;

    public String xmlMap;

    @Deprecated
    public String getXmlMap() {
        return xmlMap;
    }

    public void setXmlMap(String xmlMap) {
        this.xmlMap = xmlMap;
    }

    public TopRulesScubeResponse() {

    }

    // Output parameters are read from the XStream XML when present; besides XStream's own
    // allowed JDK types (values, dates, collections, maps) only the TopRules and model types are read
    public Map<String, Object> getOutputParameters() {
        if (xmlMap == null) {
            return this.outputParameters;
        }
        XStream xStream = new XStream();
        xStream.allowTypesByWildcard(new String[] { "com.melvavio.**" });
        return (Map<String, Object>)xStream.fromXML(xmlMap);
    }

    public void setOutputParameters(Map<String, Object> outputParameters) {
        this.outputParameters = outputParameters;
    }

    public TopRulesScubeResponse(Map<String, Object> outputParameters) {
        this.outputParameters = outputParameters;
    }

    public TopRulesScubeResponse(String xmlMap) {
        this.xmlMap = xmlMap;
    }
}
