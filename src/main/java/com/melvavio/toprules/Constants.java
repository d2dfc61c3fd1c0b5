/*
 * Loads the bres.properties resource from the classpath once, when the class is first used, and
 * keeps two values from it in static fields: the directory that holds rule package files and the
 * name of the rule provider. Other classes read these values through the two static getters, and
 * testRead repeats the load and prints both values.
 */
package com.melvavio.toprules;

import com.melvavio.toprules.rulebase.RuleBaseManager;

import java.io.InputStream;
import java.util.Properties;

/**
 * <p>
 * Title:配置对象
 * </p>
 */
public class Constants {
    public static final String BRES_CONFIG_FILE = "bres.properties";

    public static final String PACKAGES_DIR_NAME = "packages_dir";

    public static final String RULES_PROVIDER_NAME = "rules_provider";

    private static String packagesPath;

    private static String rulesProvider;

    /**
     * 在第一次使用该类的时候，读取配置文件，赋值给成员对象。
     */
    static {
        // If the resource is missing, getResourceAsStream returns null and load throws. The error
        // is rethrown as a RuntimeException, so class initialisation fails and the class cannot be
        // used.
        try {
            Properties properties = new Properties();
            InputStream in = RuleBaseManager.class.getClassLoader()
                    .getResourceAsStream(BRES_CONFIG_FILE);
            properties.load(in);
            in.close();
            // getProperty returns null when a key is absent, and the matching getter then returns
            // null.
            packagesPath = properties.getProperty(PACKAGES_DIR_NAME);
            rulesProvider = properties.getProperty(RULES_PROVIDER_NAME);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException("读取配置文件失败:" + ex.getMessage());
        }
    }

    /**
     * 获取规则包存放的目录
     * 
     * @return String
     */
    public static String getPackagesPath() {
        return packagesPath;
    }

    /**
     * 获取引擎对应的提供者
     * 
     * @return String
     */
    public static String getRulesProvider() {
        return rulesProvider;
    }

    /**
     * Overwrites both static fields with freshly read values, so a changed properties file is
     * picked up.
     */
    public static void testRead() {
        try {
            Properties properties = new Properties();
            InputStream in = RuleBaseManager.class.getClassLoader()
                    .getResourceAsStream(BRES_CONFIG_FILE);
            properties.load(in);
            in.close();
            packagesPath = properties.getProperty(PACKAGES_DIR_NAME);
            rulesProvider = properties.getProperty(RULES_PROVIDER_NAME);
            System.out.println(">>>>>>>packagesPath:" + packagesPath);
            System.out.println(">>>>>>>rulesProvider:" + rulesProvider);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException("读取配置文件失败:" + ex.getMessage());
        }
    }
}
