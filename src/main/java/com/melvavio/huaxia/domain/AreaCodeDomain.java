/*
 * Declares, through annotations only, a string domain of area codes: Shenzhen maps to "32", Xiamen
 * to "36" and Hangzhou to "22".
 */
package com.melvavio.huaxia.domain;

import com.melvavio.toprules.core.annotation.ModelDomainAttribute;
import com.melvavio.toprules.core.annotation.ModelDomainInstance;

@ModelDomainInstance(label="区域编码",type="string")
public class AreaCodeDomain {
    @ModelDomainAttribute(label="深圳",value="32")
    private String shenzhen;
    @ModelDomainAttribute(label="厦门",value="36")
    private String xiamen;
    @ModelDomainAttribute(label="杭州",value="22")
    private String hangzhou;
}
