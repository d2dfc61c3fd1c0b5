/*
 * Empty serializable marker whose annotation declares a string-typed yes/no domain, whose values
 * come from the named TrueFalseDomainImp adapter.
 */
package com.melvavio.toprules.xom;

import com.melvavio.toprules.core.annotation.ModelDomainInstance;

import java.io.Serializable;

@ModelDomainInstance(label="是否", type="string", adapter="com.melvavio.toprules.xom.domain.TrueFalseDomainImp")
public class TrueFalseDomain implements Serializable {

}
