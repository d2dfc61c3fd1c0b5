/*
 * One operation that accepts a serialized rule package as raw bytes.
 */
package com.melvavio.toprules.rulebase.webservice;

public interface RuleBaseWebService {

	void deployPackage(byte[] byteStream) throws Exception;
}
