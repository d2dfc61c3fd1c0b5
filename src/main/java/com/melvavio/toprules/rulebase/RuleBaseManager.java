/*
 * Holds one Drools rule base for the process, filled from serialized rule package files (.pkg) in
 * the configured packages directory. The first call to getInstance builds the singleton, which
 * reads every package file into a new rule base. reloadPackages, loadPackage and savePackage then
 * change that rule base and keep a map from package name to file name, which savePackage uses to
 * overwrite an existing package's file. The rule base and the map are static, so reset discards
 * both and rebuilds them from disk.
 */
package com.melvavio.toprules.rulebase;

import com.melvavio.toprules.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.drools.RuleBase;
import org.drools.RuleBaseFactory;
import org.drools.rule.Package;

/**
 * <p>
 * Title:RuleBase管理对象
 * </p>
 */

public class RuleBaseManager {
	/**
	 * key是packageNmae,value是packageFileName
	 */
	private static Map packagesFileName = new HashMap();

	private static RuleBaseManager ruleBaseManager = null;

	private static RuleBase ruleBase = null;

	/**
	 * 获取实例
	 * 
	 * @return RuleBaseManager
	 */
	public static synchronized RuleBaseManager getInstance() throws Exception {
		// Lazy creation is synchronized, and the first caller bears the cost of reading all
		// package files.
		if (ruleBaseManager == null) {
			ruleBaseManager = new RuleBaseManager();
		}

		return ruleBaseManager;
	}

	/**
	 * 构造函数，私有，不允许直接New
	 */
	private RuleBaseManager() throws Exception {
		ruleBase = RuleBaseFactory.newRuleBase();
		File file = new File(Constants.getPackagesPath());
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			File packageFile = files[i];
			// Only regular files whose names end in .pkg, in any letter case (e.g. rules.PKG), are
			// read; subdirectories and other files are skipped.
			if (packageFile.isFile()
					&& packageFile.getName().toLowerCase().endsWith(".pkg")) {
				ObjectInputStream objInputStream = new ObjectInputStream(
						new FileInputStream(packageFile));
				Package rulePackage = (Package) objInputStream.readObject();
				objInputStream.close();
				ruleBase.addPackage(rulePackage);
				packagesFileName.put(rulePackage.getName(), packageFile
						.getName());
			}
		}
	}

	/**
	 * 根据配置目录重新加载所有规则包
	 */
	public void reloadPackages() throws Exception {
		File file = new File(Constants.getPackagesPath());
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			File packageFile = files[i];
			if (packageFile.isFile()
					&& packageFile.getName().toLowerCase().endsWith(".pkg")) {
				ObjectInputStream objInputStream = new ObjectInputStream(
						new FileInputStream(packageFile));
				Package rulePackage = (Package) objInputStream.readObject();
				objInputStream.close();
				// Removing an already loaded package first lets the file's version replace it.
				if (ruleBase.getPackage(rulePackage.getName()) != null){
					//规则引擎已经加载，先删除
					ruleBase.removePackage(rulePackage.getName());
				}
				ruleBase.addPackage(rulePackage);
				packagesFileName.put(rulePackage.getName(), packageFile
						.getName());
			}
		}
	}

	/**
	 * 根据规则包名称，重新加载某个规则包
	 * 
	 * @param packageName
	 *            String
	 * @return Package
	 */
	public Package loadPackage(String packageName) throws Exception {
		File file = new File(Constants.getPackagesPath());
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			File packageFile = files[i];
			if (packageFile.isFile()
					&& packageFile.getName().toLowerCase().endsWith(".pkg")) {
				ObjectInputStream objInputStream = new ObjectInputStream(
						new FileInputStream(packageFile));
				Package rulePackage = (Package) objInputStream.readObject();
				objInputStream.close();
				// Package files are deserialized one by one until one has the requested name; null
				// is returned if none does.
				if (rulePackage.getName().equals(packageName)) {
					// Unlike reloadPackages, this does not remove an existing package of the same
					// name first.
					ruleBase.addPackage(rulePackage);
					packagesFileName.put(rulePackage.getName(), packageFile
							.getName());
					return rulePackage;
				}
			}
		}
		return null;
	}

	/**
	 * 保存一个规则包
	 * 
	 * @param rulePackage
	 *            要保存的规则包
	 */
	public void savePackage(Package rulePackage) throws Exception {
		String packageName = rulePackage.getName();
		// 新规则包的文件名取自包名，文件须留在规则包目录内
		File packagesDir = new File(Constants.getPackagesPath()).getCanonicalFile();
		// The package's .pkg file must sit directly in the packages directory. A name of ../x or
		// a/b resolves to another parent directory and is rejected before the rule base is
		// touched.
		if (!packagesDir.equals(new File(packagesDir, packageName + ".pkg").getCanonicalFile().getParentFile()))
			throw new Exception("规则包名称不合法:" + packageName);
		boolean isExist = false;
		if (ruleBase.getPackage(packageName) != null) {
			isExist = true;
			ruleBase.removePackage(packageName);
		}
		ruleBase.addPackage(rulePackage);
		String newFileName;
		// A new package gets a file named after it, e.g. orders becomes orders.pkg. A package
		// already in the rule base reuses the file name recorded in the map.
		if (!isExist) {
			newFileName = rulePackage.getName();
			if (!newFileName.endsWith(".pkg"))
				newFileName += ".pkg";
		} else
			newFileName = (String) packagesFileName.get(packageName);
		ObjectOutputStream objOutputStream = new ObjectOutputStream(
				new FileOutputStream(Constants.getPackagesPath() + "/"
						+ newFileName));
		try {
			objOutputStream.writeObject(ruleBase.getPackage(packageName));
			// The map records the file name only after the write succeeds.
			packagesFileName.put(packageName, newFileName);
		} finally {
			objOutputStream.close();
		}
	}

	/**
	 * 获取RuleBase
	 * 
	 * @return RuleBase
	 */
	public RuleBase getRuleBase() {
		return ruleBase;
	}

	/**
	 * 重置RuleBaseManager重新加载所有规则包(如果已经被其它session占用着可能无效)
	 */
	public static void reset() throws Exception {
		// Sessions already taken keep the old rule base; only later calls through getInstance see
		// the rebuilt one.
		ruleBase = null;
		packagesFileName.clear();
		ruleBaseManager = new RuleBaseManager();
	}
}
