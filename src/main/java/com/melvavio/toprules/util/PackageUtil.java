/*
 * Compiles DRL text, plus optional rule-flow XML, into a Drools Package. It also writes packages
 * to files and reads them back with Java serialization, and file2Package reads exactly what
 * package2File writes.
 */
package com.melvavio.toprules.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.util.Properties;

import org.drools.compiler.PackageBuilder;
import org.drools.compiler.PackageBuilderConfiguration;
import org.drools.rule.Package;

public class PackageUtil {

	public static Package drl2Package(String drl) throws Exception {
		return drl2Package(drl, null);
	}

	public static Package drl2Package(String drl, String rfm) throws Exception {
		Properties properties = new Properties();
		// This sets a JVM-wide system property, so the yyyy-MM-dd date format applies to anything
		// in the process that reads it, not only to this builder.
		System.setProperty("drools.dateformat","yyyy-MM-dd");
		// Selects Janino as the compiler for Java-dialect code inside rules.
		properties.setProperty("drools.dialect.java.compiler", "JANINO");
		PackageBuilderConfiguration pkgConf = new PackageBuilderConfiguration(
				properties);
		PackageBuilder builder = new PackageBuilder(pkgConf);
		System.out.println("drl--------------------" + drl);
		builder.addPackageFromDrl(new StringReader(drl));
		// A null, empty or whitespace-only rfm skips the rule-flow step, leaving the package with
		// only the DRL's contents.
		if (rfm != null && rfm.trim().length() > 0) {
			builder.addRuleFlow(new StringReader(rfm));
		}
		return builder.getPackage();
	}

	public static void package2File(Package rulePackage, String file)
			throws Exception {
		ObjectOutputStream ous = new ObjectOutputStream(new FileOutputStream(
				file));
		try {
			ous.writeObject(rulePackage);
		} finally {
			// Closing in finally releases the file even when writing throws; closing the object
			// stream also closes the file stream underneath it.
			ous.close();
		}
	}

	public static Package file2Package(String file) throws Exception {
		ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file));
		try {
			return (Package) ois.readObject();
		} finally {
			ois.close();
		}
	}

}
