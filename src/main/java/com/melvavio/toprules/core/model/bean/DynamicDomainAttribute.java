/*
 * Holds one attribute as a name, label and value, plus an XML element string that renders those
 * three values as attributes of a DomainAttribute tag when the three-argument constructor is used.
 */
package com.melvavio.toprules.core.model.bean;

public class DynamicDomainAttribute {
    private String name;
    private String label;
    private String value;
    // 属性对应的XML片段
    private String contentXml;

    public DynamicDomainAttribute(){
    }

    /**
     * Only this constructor fills contentXml; the no-argument constructor leaves it null until
     * setContentXml is called.
     */
    public DynamicDomainAttribute(String name, String label, String value) {
        super();
        this.name = name;
        this.label = label;
        this.value = value;
        // Runs after the three fields are assigned, because toXml reads them back through the
        // getters.
        this.toXml();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentXml() {
        return contentXml;
    }

    public void setContentXml(String contentXml) {
        this.contentXml = contentXml;
    }

    /**
     * For name "age", label "Age" and value "30" this gives <DomainAttribute name='age'
     * label='Age' value='30' />, and a null field is appended as the text null. The setters above
     * do not call this method, so contentXml keeps the values from construction.
     */
    private void toXml() {
        StringBuffer buf = new StringBuffer();
        buf.append("<DomainAttribute ").append("name='").append(this.getName()).append("' ")
                .append("label='").append(this.getLabel()).append("' ")
                .append("value='").append(this.getValue()).append("' />");
        this.contentXml = buf.toString();
    }
}
