/*
 * Turns a byte array back into a Drools rule package using Java deserialization, then passes it to
 * the RuleBaseManager singleton's savePackage. Any failure is printed and rethrown as a plain
 * Exception.
 */
package com.melvavio.toprules.rulebase.webservice.impl;

import com.melvavio.toprules.rulebase.RuleBaseManager;
import com.melvavio.toprules.rulebase.webservice.RuleBaseWebService;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import org.drools.rule.Package;

public class RuleBaseWebServiceImpl implements RuleBaseWebService {

	public void deployPackage(byte[] packageByte) throws Exception {

		try {
			ObjectInputStream objInputStream = new ObjectInputStream(
					new ByteArrayInputStream(packageByte));
			// The cast throws ClassCastException if the stream holds something other than a
			// Package, and the catch below handles that like any other failure.
			Package rulePackage = (Package) objInputStream.readObject();
			RuleBaseManager.getInstance().savePackage(rulePackage);
		} catch (Exception ex) {
			ex.printStackTrace();
			// The original exception is not attached as a cause, so callers see only its message
			// text.
			throw new Exception("发布规则包失败，失败原因为:"+ex.getMessage());
		}
	}

}
