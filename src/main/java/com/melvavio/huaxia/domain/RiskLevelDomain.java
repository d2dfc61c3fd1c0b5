/*
 * Declares a string domain of risk-level codes. Each field carries one label and value pair
 * through its annotation and is never assigned itself. Entries fall into blocks by label suffix,
 * (共), (标) and (易), with HC, LC and LR-QY carrying none. The values, not the field names, are the
 * codes. Field names only need to be distinct, valid identifiers, so they can differ from the
 * values.
 */
package com.melvavio.huaxia.domain;

import com.melvavio.toprules.core.annotation.ModelDomainAttribute;
import com.melvavio.toprules.core.annotation.ModelDomainInstance;

@ModelDomainInstance(label="风险等级",type="string")
public class RiskLevelDomain {
    /**
     * First block, labels suffixed (共): codes L through H2, where each value is its field name
     * upper-cased.
     */
    @ModelDomainAttribute(label="低风险人工征信L(共)",value="L")
    private String l;
    @ModelDomainAttribute(label="低风险自动征信L1(共)",value="L1")
    private String l1;
    @ModelDomainAttribute(label="低风险征信L2(共)",value="L2")
    private String l2;
    @ModelDomainAttribute(label="中风险人工征信M(共)",value="M")
    private String m;
    @ModelDomainAttribute(label="高风险人工征信H(共)",value="H")
    private String h;
    @ModelDomainAttribute(label="高风险征信H1(共)",value="H1")
    private String h1;
    @ModelDomainAttribute(label="高风险人工征信H2(共)",value="H2")
    private String h2;
    @ModelDomainAttribute(label="高风险人工征信HC",value="HC")
    private String hc;
    @ModelDomainAttribute(label="低风险征信LC",value="LC")
    private String lc;

    /**
     * Field s carries the value "S100", so the field name is no guide to the code; look up values,
     * not names.
     */
    @ModelDomainAttribute(label="系统征信通过(标)",value="S100")
    private String s;

    @ModelDomainAttribute(label="低风险人工征信LV(标)",value="LV")
    private String lv;
    /**
     * Dots and hyphens are not legal in Java identifiers, so the value "L1.1" sits on field l1_1
     * and "LR3.1_TY" sits on lr3_1_ty.
     */
    @ModelDomainAttribute(label="低风险征信L1.1(标)",value="L1.1")
    private String l1_1;
    @ModelDomainAttribute(label="低风险征信L1.2(标)",value="L1.2")
    private String l1_2;
    @ModelDomainAttribute(label="低风险征信LR-QY",value="LR_QY")
    private String lr_qy;
    @ModelDomainAttribute(label="低风险征信LR1-TY(标)",value="LR1_TY")
    private String lr1_ty;
    @ModelDomainAttribute(label="低风险征信LR2-TY(标)",value="LR2_TY")
    private String lr2_ty;
    @ModelDomainAttribute(label="低风险征信LR3.1-TY(标)",value="LR3.1_TY")
    private String lr3_1_ty;
    @ModelDomainAttribute(label="低风险征信LR3.2-TY(标)",value="LR3.2_TY")
    private String lr3_2_ty;
    @ModelDomainAttribute(label="低风险征信LR4-TY(标)",value="LR4_TY")
    private String lr4_ty;
    @ModelDomainAttribute(label="低风险征信LR5-ZW(标)",value="LR5_ZW")
    private String lr5_zw;
    @ModelDomainAttribute(label="低风险征信LR6-GJJ(标)",value="LR6_GJJ")
    private String lr6_gjj;
    /**
     * LR4.1_TY is declared after LR6_GJJ, so declaration order does not follow code order.
     */
    @ModelDomainAttribute(label="低风险征信LR4.1-TY(标)",value="LR4.1_TY")
    private String lr4_1_ty;
    @ModelDomainAttribute(label="低风险征信LR7-QYSJ(标)",value="LR7_QYSJ")
    private String lr7_qysj;
    @ModelDomainAttribute(label="低风险征信LR8-QYSJ(标)",value="LR8_QYSJ")
    private String lr8_qysj;


    /**
     * Third block, labels suffixed (易): fields take a y_ prefix because some values would
     * otherwise map to a name already in use. For example, "L1-2" would become l1_2, which already
     * holds "L1.2".
     */
    @ModelDomainAttribute(label="高风险H3(易)",value="H3")
    private String y_h3;
    /**
     * W-prefixed values such as "WM" and "WL3" are distinct codes from "M" and "L3" and need their
     * own entries.
     */
    @ModelDomainAttribute(label="W中风险M(易)",value="WM")
    private String y_wm;
    @ModelDomainAttribute(label="低风险L1-2(易)",value="L1-2")
    private String y_l1_2;
    @ModelDomainAttribute(label="低风险L3(易)",value="L3")
    private String y_l3;
    @ModelDomainAttribute(label="W低风险L3(易)",value="WL3")
    private String y_wl3;
    @ModelDomainAttribute(label="中风险M1(易)",value="M1")
    private String y_m1;
    @ModelDomainAttribute(label="W低风险L(易)",value="WL")
    private String y_wl;
    @ModelDomainAttribute(label="低风险L1-3(易)",value="L1-3")
    private String y_l1_3;
    @ModelDomainAttribute(label="低风险L1-4(易)",value="L1-4")
    private String y_l1_4;
    @ModelDomainAttribute(label="低风险L1-5(易)",value="L1-5")
    private String y_l1_5;
    @ModelDomainAttribute(label="W低风险L1(易)",value="WL1")
    private String y_wl1;
    @ModelDomainAttribute(label="W低风险L1-3(易)",value="WL1-3")
    private String y_wl1_3;
    @ModelDomainAttribute(label="W低风险L1-4(易)",value="WL1-4")
    private String y_wl1_4;
    @ModelDomainAttribute(label="W低风险L1-5(易)",value="WL1-5")
    private String y_wl1_5;
    @ModelDomainAttribute(label="W低风险L2(易)",value="WL2")
    private String y_wl2;
}
