/*
 * Sets two system properties, logs the value returned by p() on CC.i, then runs authentication,
 * which tests values obtained from CC.i against fixed conditions and calls SY.e whenever one of
 * those tests fails.
 */
package com.melvavio.toprules.core.base;

import com.melvavio.CC;
import com.melvavio.SY;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseFactory {

	private static final Logger logger = LoggerFactory.getLogger(LicenseFactory.class);;
	
	public static void init() {

		System.setProperty(new String(new byte[] {}), 
				new String(new byte[] {}));
		System.setProperty(new String(new byte[] {}),
				new String(new byte[] {}));
		logger.info("product is " + CC.i(new String(new byte[] {})).p());
		authentication();
	}

	public static void authentication() {
		try {
			if(!CC.i(new String(new byte[] {})).p().equals(new String(new byte[] {}))) {
				SY.e(new String(new byte[] {}));
			}
			// Only t() values "0" and "1" lead to a further test: "0" compares the current time
			// against gd(), "1" uses the boolean o(); any other value passes, and an exception
			// anywhere in the checks also ends in SY.e.
			if(CC.i(new String(new byte[] {})).t().equals("0")) {
				Date nowDate = new Date();
				if(nowDate.after(CC.i(new String(new byte[] {})).gd())) {
					SY.e(new String(new byte[] {}));
				}
			} else if(CC.i(new String(new byte[] {})).t().equals("1")) {
				if(CC.i(new String(new byte[] {})).o()) {
					SY.e(new String(new byte[] {}));
				}
			}
		} catch (Exception ex) {
			SY.e(new String(new byte[] {}));
		}
	}
}
