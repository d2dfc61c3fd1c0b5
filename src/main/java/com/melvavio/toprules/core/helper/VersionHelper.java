/*
 * Computes major.minor version strings and picks the rule set with the highest major number.
 */
package com.melvavio.toprules.core.helper;

import com.melvavio.toprules.core.project.entity.RuleSet;

import java.util.List;

public class VersionHelper {
	
	/**
	 * An empty version starts at 1.0. Otherwise 2.3 becomes 3.0 on a major bump or 2.4 on a minor
	 * bump, which requires a major.minor form.
	 */
	public static String generateNewVersion(String oldVersion, boolean updateMajor){
		if(StringUtils.isEmpty(oldVersion))
			return "1.0";
		
		String[] strs = oldVersion.split("\\.");
		
		if(updateMajor){
			
			return "" + (Integer.parseInt(strs[0])+1) + ".0";
		}
		
		return strs[0] + "." + (Integer.parseInt(strs[1])+1);
	}
	
	/**
	 * The same baseline gives a minor bump (2.3 to 2.4), a different one gives 3.0;
	 * oldBaselineUuid must be non-null.
	 */
	public static String generateVersion(String oldVersion,String oldBaselineUuid, String newBaselineUuid){
		if(StringUtils.isEmpty(oldVersion))
			return "1.0";
		
		String[] strs = oldVersion.split("\\.");
		if(oldBaselineUuid.equals(newBaselineUuid))
			return Integer.parseInt(strs[0]) + "." + (Integer.parseInt(strs[1])+1);
		
		return "" + (Integer.parseInt(strs[0])+1) + ".0";
	}
	
	/** 
	 * 获取主版本号最大的规则集
	 * @param list
	 * @return
	 */
	public static RuleSet getMaxMajorVersion(List<RuleSet> list) {
		// Only a strictly larger major moves lastIndex, so ties keep the earlier rule set. Every
		// version needs a dot, and an empty list makes get(0) throw.
		String version = "";
		int maxVer = 0;

		int lastIndex = 0;
		for(int i = 0; i < list.size(); i ++){
			RuleSet ruleSet = list.get(i);
			String newVer = ruleSet.getVersion();

			int index = newVer.indexOf(".");
			if(i==0){
				version = newVer;
				maxVer = Integer.parseInt(newVer.substring(0, index));
			} else {
				int newSeq = Integer.parseInt(newVer.substring(0, index));
				if(newSeq>maxVer){
					maxVer = newSeq;
					version = newVer;

					lastIndex = i;
				}
			}
		}
		return list.get(lastIndex);
	}
}
