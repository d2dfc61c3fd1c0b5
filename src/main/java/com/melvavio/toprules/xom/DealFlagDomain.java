/*
 * Empty serializable marker whose annotation declares a string-typed processing-flag domain, whose
 * values come from the named DealFlagDomainImp adapter.
 */
package com.melvavio.toprules.xom;

import com.melvavio.toprules.core.annotation.ModelDomainInstance;

import java.io.Serializable;

@ModelDomainInstance(label="处理标志", type="string", adapter="com.melvavio.toprules.xom.domain.DealFlagDomainImp")
public class DealFlagDomain implements Serializable {

}
