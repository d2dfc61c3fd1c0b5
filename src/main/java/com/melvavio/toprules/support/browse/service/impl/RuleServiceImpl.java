/*
 * Queries rules and rule history through RuleDao, creates rules, copies packages and their rules
 * from one project into another, and deletes a rule by UUID. A package path is a dotted or
 * pipe-separated list of package names. It is resolved one segment at a time: each name is looked
 * up under the UUID found for the segment before it. A missing package is inserted through
 * populate, and every inserted package or rule also gets a history record with version "1.0".
 * copyRule and the Rule-object createRule turn package UUIDs into dotted paths with
 * getParentPackage. Both fetch the package service from ServiceFactory before use.
 */
package com.melvavio.toprules.support.browse.service.impl;

import com.melvavio.toprules.common.Constants;
import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.Rule;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.browse.entity.RulePackage;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;
import com.melvavio.toprules.core.engine.dao.ProjectDao;
import com.melvavio.toprules.core.helper.StringUtils;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.support.base.ServiceFactory;
import com.melvavio.toprules.support.browse.dao.RuleDao;
import com.melvavio.toprules.support.browse.dao.RulePackageDao;
import com.melvavio.toprules.support.browse.service.IRulePackageService;
import com.melvavio.toprules.support.browse.service.IRuleService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RuleServiceImpl implements Serializable ,IRuleService{
	private static final Logger logger = LoggerFactory.getLogger(RuleServiceImpl.class);
	/**
	 * Each service instance builds its own DAOs, and every query and insert below goes through
	 * them.
	 */
	private RuleDao ruleDao = new RuleDao();
	private ProjectDao projectDao = new ProjectDao();
	private RulePackageDao rulePackageDao = new RulePackageDao();

	/**
	 * Starts null. copyRule and both createRule overloads fetch it from ServiceFactory under
	 * "rulePackageService" before use, so any new method that needs it must do the same.
	 */
	private IRulePackageService rulePackageService = null;

	/**
	 * Checks project UUID, package UUID and types in that order, and each null or empty value
	 * fails with its own error code before the DAO is called. A DAO failure is logged and rethrown
	 * as ERR_FIND_RULE_FAIL without the original exception attached.
	 */
	@Override
	public List<Rule> getRulesByPackage(String projectUuid, String rulePkgUuid,
			String[] types) throws TopRulesRuntimeException {
		List<Rule> ruleList = null;
		if (projectUuid == null || projectUuid.equals("")) {
			throw new TopRulesRuntimeException("工程UUID不能为空！", TopRulesRuntimeException.ERR_PROJECT_UUID_NULL);
		}
		if (rulePkgUuid == null || rulePkgUuid.equals("")) {
			throw new TopRulesRuntimeException("规则包UUID不能为空！", TopRulesRuntimeException.ERR_RULEPKG_UUID_NULL);
		}
		if (types == null || types.length == 0) {
			throw new TopRulesRuntimeException("规则类型不能为空！", TopRulesRuntimeException.ERR_RULE_TYPE_NULL);
		}
		try {
			ruleList = ruleDao.getRuleByRulePkg(projectUuid, rulePkgUuid, types);
		} catch (Exception e) {
			logger.error("查询规则异常");
			throw new TopRulesRuntimeException("查询规则异常！", TopRulesRuntimeException.ERR_FIND_RULE_FAIL);
		}
		return ruleList;
	}

	/**
	 * Runs the same DAO query as getRulesByPackage, passing a null package UUID, with the same
	 * validation and error wrapping.
	 */
	@Override
	public List<Rule> getProjectRules(String projectUuid, String[] types)
			throws TopRulesRuntimeException {
		List<Rule> ruleList = null;
		if (projectUuid == null || projectUuid.equals("")) {
			throw new TopRulesRuntimeException("工程UUID不能为空！", TopRulesRuntimeException.ERR_PROJECT_UUID_NULL);
		}
		if (types == null || types.length == 0) {
			throw new TopRulesRuntimeException("规则类型不能为空！", TopRulesRuntimeException.ERR_RULE_TYPE_NULL);
		}
		try {
			ruleList = ruleDao.getRuleByRulePkg(projectUuid, null, types);
		} catch (Exception e) {
			logger.error("查询规则异常");
			throw new TopRulesRuntimeException("查询规则异常！", TopRulesRuntimeException.ERR_FIND_RULE_FAIL);
		}
		return ruleList;
	}

	/**
	 * A null or empty baseline UUID fails before the DAO call; DAO failures become
	 * ERR_FIND_RULE_HIS_FAIL.
	 */
	@Override
	public List<RuleHistory> getRuleHistoryList(String baselineUuid)
			throws TopRulesRuntimeException {
		List<RuleHistory> ruleHisList = null;
		if (baselineUuid == null || baselineUuid.equals("")) {
			throw new TopRulesRuntimeException("基线UUID不能为空！", TopRulesRuntimeException.ERR_BASELINE_UUID_NULL);
		}
		try {
			ruleHisList = ruleDao.getRuleHistoryByBaseline(baselineUuid);
		} catch (Exception e) {
			logger.error("查询规则历史异常");
			throw new TopRulesRuntimeException("查询规则历史异常！", TopRulesRuntimeException.ERR_FIND_RULE_HIS_FAIL);
		}
		return ruleHisList;
	}

	// Builds the dotted package path by walking up the parent chain
	public String getParentPackage(Map<String, RulePackage> map, String uuid,
			String parentUuid) {
		// uuid must be a key of map, and the parent links must form a chain that ends at a package
		// whose parent is null. Example: root "a", child "b" under a, and "c" under b give "a.b.c"
		// for c.
		RulePackage rulePackage = map.get(uuid);
		RulePackage parentRulePackage = null;
		String packageId = null;
		if (parentUuid == null) {
			packageId = rulePackage.getPkgName();
		} else {
			// If a parent UUID is not in the map, the result for that package is null rather than
			// a partial path.
			if (map.containsKey(parentUuid)) {
				parentRulePackage = map.get(parentUuid);
				if (parentRulePackage != null) {
					packageId = getParentPackage(map,
							parentRulePackage.getUuid(),
							parentRulePackage.getParent())
							+ "." + rulePackage.getPkgName();
				}
			}
		}
		return packageId;
	}

	/**
	 * Prepares a new package under parentUuid, or as a root when parentUuid is null. It gets a
	 * freshly generated UUID, "tradmin" as group, creator and modifier, one timestamp for both
	 * created and modified time, and status "0". Callers read getUuid() afterwards to use the
	 * package as the parent of the next segment.
	 */
	private void populate(RulePackage rulePackage, String pkgName,
			String parentUuid, String projectUuid) {
		rulePackage.setPkgName(pkgName);
		rulePackage.setParent(parentUuid);
		rulePackage.setProjectUuid(projectUuid);
		rulePackage.setUserGroup("tradmin");
		rulePackage.setUuid(UuidHelper.generate());
		rulePackage.setCreatedBy("tradmin");
		rulePackage.setCreatedTime(new Date());
		rulePackage.setLastModifiedBy(rulePackage.getCreatedBy());
		rulePackage.setLastModifiedTime(rulePackage.getCreatedTime());
		rulePackage.setStatus("0");
	}

	// Copies the given package paths and their rules from the source project into the target project
	private void createPkgs(String sourceProjectUuid,String targetProjectUuid, List<String> pkgs, String ruleName) throws TopRulesRuntimeException {
		// Maps the source UUIDs of rules already copied during this call, across all paths in
		// pkgs. A rule that a later query returns again is then skipped instead of being inserted
		// twice.
		Map<String, String> ruleMap = new HashMap<String, String>();
		for (String packages : pkgs) {
			// parentUuid follows the target-project package of the previous segment, and
			// sourceParentUuid follows the matching source package. Both start null for the first
			// segment of each path.
			String parentUuid = null;
			String sourceParentUuid = null;
			// Splits on "|" unless the string contains a ".", in which case it splits on "." only.
			// So "a.b" and "a|b" both give [a, b], while "a|b.c" gives [a|b, c].
			String[] args = packages.split("\\|");
			if (packages.indexOf(".") != -1) {
				args = packages.split("\\.");
			}
			for (int i = 0; i < args.length; i++) {
				String pkgName = args[i];
				// The literal segment "default" queries the source project with a null package
				// UUID. It throws only when a rule name was given and nothing matched; with no
				// rule name, an empty result is skipped.
				if(pkgName.equals("default")){
					List<Rule> ruleList = ruleDao.getRuleByRulePkg(sourceProjectUuid, null,ruleName);
					if(ruleList==null||ruleList.isEmpty()){
						if(ruleName != null && !ruleName.equals("")){
							throw new TopRulesRuntimeException("规则名["+ruleName+"]不存在！", TopRulesRuntimeException.ERR_RULE_NAME_NO_EXISTS);
						}
					}else{
					for(Rule rule:ruleList){
						if(ruleMap.containsKey(rule.getUuid())){
							continue;
						}
						// Any rule of the same name found in the target with a null package aborts
						// the whole copy. Nothing in this method removes rules already inserted
						// earlier in the call.
						List<Rule> targetRuleList = ruleDao.getRuleByRulePkg(targetProjectUuid,
								null, rule.getRuleName());
						if (targetRuleList != null && !targetRuleList.isEmpty()) {
							throw new TopRulesRuntimeException("规则名["
									+ rule.getRuleName() + "]已存在！", TopRulesRuntimeException.ERR_RULE_NAME_EXISTS);
						}
						// The source UUID is recorded before the same Rule object is changed into
						// the copy. The copy gets a new UUID, the target project, no package and
						// no metaAttribute, and is then inserted with a "1.0" history.
						ruleMap.put(rule.getUuid(), rule.getUuid());
						rule.setUuid(UuidHelper.generate());
						rule.setProjectUuid(targetProjectUuid);
						rule.setPkgUuid(null);
						rule.setMetaAttribute(null);
						ruleDao.createRule(rule);
						RuleHistory ruleHistory = rule.generateRuleHistory();
						ruleHistory.setVersion("1.0");
						ruleDao.createRuleHistory(ruleHistory);
					}
				}
			}else{
				// Looks up the segment by name in both projects, each under its own parent. A
				// missing source package fails; a missing target package is created below.
				RulePackage rulePkg = rulePackageDao
						.getRulePackageByRulePkgName(targetProjectUuid, pkgName, parentUuid);
				RulePackage sourceRulePkg=rulePackageDao
						.getRulePackageByRulePkgName(sourceProjectUuid, pkgName, sourceParentUuid);
				if(sourceRulePkg == null){
					throw new TopRulesRuntimeException("规则包名["+pkgName+"]不存在！", TopRulesRuntimeException.ERR_FIND_RULEPKG_NOEXIST_FAIL);
				}
				// Every segment along the path copies its own rules, not only the last one. The
				// "rule name not found" error applies only at the last segment. Example: for "a.b"
				// with rule name "r", an empty result under a passes, but an empty result under b
				// throws.
				List<Rule> ruleList = ruleDao.getRuleByRulePkg(sourceProjectUuid, sourceRulePkg.getUuid(),ruleName);
				if(ruleName != null && !ruleName.equals("") && (ruleList==null||ruleList.isEmpty()) && i==args.length-1 ){
					throw new TopRulesRuntimeException("规则名["+ruleName+"]不存在！", TopRulesRuntimeException.ERR_RULE_NAME_NO_EXISTS);
				}
				// The target package is new, so its source rules are copied without a name clash
				// check.
				if (rulePkg == null) {
					RulePackage rulePackage = new RulePackage();
					populate(rulePackage, pkgName, parentUuid, targetProjectUuid);
					rulePackageDao.insertRulePackage(rulePackage);
					RulePackageHistory history = rulePackage
					.generateRulePackageHistory();
					history.setVersion("1.0");
					rulePackageDao.insertRulePackageHistory(history);
					if (ruleList != null && !ruleList.isEmpty()) {
						for (Rule rule : ruleList) {
							ruleMap.put(rule.getUuid(), rule.getUuid());
							rule.setUuid(UuidHelper.generate());
							rule.setProjectUuid(targetProjectUuid);
							rule.setPkgUuid(rulePackage.getUuid());
							rule.setMetaAttribute(null);
							ruleDao.createRule(rule);
							RuleHistory ruleHistory = rule
									.generateRuleHistory();
							ruleHistory.setVersion("1.0");
							ruleDao.createRuleHistory(ruleHistory);
						}
					}
					// Moves both parent pointers down one level so the next segment is matched
					// under this package in each project.
					parentUuid = rulePackage.getUuid();
					sourceParentUuid=sourceRulePkg.getUuid();
				} else {
				// For an existing target package, each rule not yet copied is checked for a
				// same-named rule inside that package only.
				if (ruleList != null && !ruleList.isEmpty()) {
						for (Rule rule : ruleList) {
							if(ruleMap.containsKey(rule.getUuid())){
								continue;
							}
							List<Rule> targetRuleList = ruleDao.getRuleByRulePkg(
									targetProjectUuid, rulePkg.getUuid(),
									rule.getRuleName());
							if (targetRuleList != null
									&& !targetRuleList.isEmpty()) {
								throw new TopRulesRuntimeException("规则名["
										+ rule.getRuleName() + "]已存在！", TopRulesRuntimeException.ERR_RULE_NAME_EXISTS);
							}
							ruleMap.put(rule.getUuid(), rule.getUuid());
							rule.setUuid(UuidHelper.generate());
							rule.setProjectUuid(targetProjectUuid);
							rule.setPkgUuid(rulePkg.getUuid());
							rule.setMetaAttribute(null);
							ruleDao.createRule(rule);
							RuleHistory ruleHistory = rule
									.generateRuleHistory();
							ruleHistory.setVersion("1.0");
							ruleDao.createRuleHistory(ruleHistory);
						}
					}
					parentUuid = rulePkg.getUuid();
					sourceParentUuid=sourceRulePkg.getUuid();
				}
			}
		}
	}}

	/**
	 * Both project names must be non-empty, must differ, and must name existing projects. On
	 * success it always returns 0; every failure is thrown as TopRulesRuntimeException.
	 */
	@Override
	public int copyRule(String sourceProjectName, String targetProjectName,
			String pkgsName, String ruleName) throws TopRulesRuntimeException {
		if (sourceProjectName == null || sourceProjectName.equals("")
				|| targetProjectName == null || targetProjectName.equals("")) {
			throw new TopRulesRuntimeException("源工程名和目标工程名不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
		}

		if (sourceProjectName.equals(targetProjectName)) {
			throw new TopRulesRuntimeException("源工程名和目标工程名不能相同！", TopRulesRuntimeException.ERR_PROJECT_NAME_SAME);
		}
		Project sourceProject = projectDao
				.getProjectInfo(sourceProjectName);
		if (sourceProject == null) {
			throw new TopRulesRuntimeException("源工程["+sourceProjectName+"]不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
		}
		Project targetProject = projectDao
				.getProjectInfo(targetProjectName);
		if (targetProject == null) {
			throw new TopRulesRuntimeException("目标工程["+targetProjectName+"]不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
		}
		rulePackageService = (IRulePackageService) ServiceFactory.getInstance()
				.getService("rulePackageService");
		List<RulePackage> rulePackageList = rulePackageService
				.getRulePackageByProject(sourceProject.getUuid());
		// Indexes the source packages by UUID so getParentPackage can follow parent links.
		Map<String, RulePackage> rulePackageMap = new HashMap<String, RulePackage>();
		for (RulePackage rulePackage : rulePackageList) {
			rulePackageMap.put(rulePackage.getUuid(), rulePackage);
		}
		List<String> pkgsList = new ArrayList<String>();
		String pkgsId = "";
		// Builds the dotted path of every source package. The result is used to validate pkgsName
		// and, when no package is given, as the list to copy.
		for (RulePackage rulePackage : rulePackageList) {
			pkgsId = getParentPackage(rulePackageMap, rulePackage.getUuid(),
					rulePackage.getParent());
			pkgsList.add(pkgsId);
		}
		if (pkgsName != null && !pkgsName.equals("")) {
			// pkgsName must exactly equal one of these dotted paths, such as "a.b". The pipe form
			// "a|b" never matches, because getParentPackage joins with ".".
			if (!pkgsList.contains(pkgsName)) {
				throw new TopRulesRuntimeException("规则包名["+pkgsName+"]不存在！", TopRulesRuntimeException.ERR_FIND_RULEPKG_NOEXIST_FAIL);
			}
			pkgsList = new ArrayList<String>();
			pkgsList.add(pkgsName);
			createPkgs(sourceProject.getUuid(),targetProject.getUuid(),pkgsList, ruleName);
		}else {
			// With a rule name and no package, only the "default" segment is copied.
			if (ruleName != null && !ruleName.equals("")) {
				pkgsList = new ArrayList<String>();
				pkgsList.add("default");
				createPkgs(sourceProject.getUuid(),targetProject.getUuid(),pkgsList, ruleName);
			} else {
				// With neither a package nor a rule name, every source path plus "default" is
				// copied. A parent path such as "a" listed after "a.b" finds its target package
				// already there, and its rules are skipped through ruleMap.
				pkgsList.add("default");
				createPkgs(sourceProject.getUuid(),targetProject.getUuid(), pkgsList, ruleName);
			}
		}
		return 0;
	}

	/**
	 * Returns 0 on success. pkgsName is passed through as the single path, so null or empty puts
	 * the rule at project level.
	 */
	@Override
	public int createRule(String projectName, String pkgsName, String ruleName,String ruleType)
			throws TopRulesRuntimeException {
		rulePackageService = (IRulePackageService) ServiceFactory.getInstance()
				.getService("rulePackageService");
		Project project = projectDao
				.getProjectInfo(projectName);
		List<String> list = new ArrayList<String>();
		list.add(pkgsName);
		if (project == null) {
			throw new TopRulesRuntimeException("源工程[" + projectName + "]不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
		}
		if (ruleName == null || ruleName.equals("")) {
			throw new TopRulesRuntimeException("规则名不能为空!", TopRulesRuntimeException.ERR_RULE_NAME_NULL);
		}
		// The limit is 100 as measured by StringUtils.getStringLengh.
		if(StringUtils.getStringLengh(ruleName)>100){
			throw new TopRulesRuntimeException("规则名称不能多于100个字符!", TopRulesRuntimeException.ERR_RULE_NAME_ILLEGAL);
		}
		// Allows ASCII letters, digits, underscore, and characters in the range 一 to 龥. The
		// pattern also accepts the empty string, but that case is already rejected above.
		if(!StringUtils.checkName(ruleName, "^[A-Za-z0-9一-龥_]*$")){
			throw new TopRulesRuntimeException("规则名称由1~100位的字母、汉字、数字和下划线组成!", TopRulesRuntimeException.ERR_RULE_NAME_ILLEGAL);
		}
		// The "0" string returned by createPkgsAndRule is not used here.
		createPkgsAndRule(project.getUuid(), list, ruleName,ruleType);
		return 0;
	}

	/**
	 * Takes a list of paths and creates the named rule once per path, adding any missing packages
	 * along each path.
	 */
	private String createPkgsAndRule(String projectUuid, List<String> pkgs,
			String ruleName,String ruleType) throws TopRulesRuntimeException {
		if (projectUuid == null || projectUuid.equals("")) {
			throw new TopRulesRuntimeException("工程UUID不能为空！", TopRulesRuntimeException.ERR_PROJECT_UUID_NULL);
		}
		if (pkgs == null || pkgs.isEmpty()) {
			throw new TopRulesRuntimeException("规则包名不能为空！", TopRulesRuntimeException.ERR_RULEPKG_NAME_NULL);
		}
		try {
			for (String packages : pkgs) {
				// A null or empty path creates the rule with a null package. The name must not
				// already appear in the null-package query for this project.
				if(packages == null || packages.equals("")){
					List<Rule> list = ruleDao.getRuleByRulePkg(projectUuid, null, ruleName);
					if(list!=null && list.size()!=0){
						throw new TopRulesRuntimeException("规则包 下的规则名" + ruleName + "已存在！", TopRulesRuntimeException.ERR_RULE_NAME_EXISTS);
					}
					Rule rule = new Rule();
					rule.setUuid(UuidHelper.generate());
					rule.setProjectUuid(projectUuid);
					rule.setPkgUuid(null);
					rule.setRuleName(ruleName);
					rule.setCreatedBy("tradmin");
					rule.setCreatedTime(new Date());
					rule.setLastModifiedBy("tradmin");
					rule.setLastModifiedTime(new Date());
					// New rules start with an empty RuleIndex skeleton, status "0", enable "0" and
					// no lock holder.
					rule.setRuleIndex("<RuleIndex><definitions></definitions><conditions></conditions><actions></actions></RuleIndex>");
					rule.setStatus("0");
					rule.setLockedBy(null);
					rule.setEnable("0");
					rule.setType(ruleType);
					ruleDao.createRule(rule);
					RuleHistory ruleHistory = rule.generateRuleHistory();
					ruleHistory.setVersion("1.0");
					ruleDao.createRuleHistory(ruleHistory);
				}else{
					String parentUuid = null;
					String[] args = packages.split("\\|");
					if (packages.indexOf(".") != -1) {
						args = packages.split("\\.");
					}
					// Walks the segments, creating each missing package, and inserts the rule only
					// at the last segment. Example: for "a.b" with a existing and b missing,
					// parentUuid becomes a's UUID, then b is inserted under a, and the rule goes
					// into b. Packages created before a duplicate-name error remain inserted.
					for (int i = 0; i < args.length; i++) {
						String pkgName = args[i];
						RulePackage rulePkg = rulePackageDao
								.getRulePackageByRulePkgName(projectUuid,
										pkgName, parentUuid);
						if (rulePkg == null) {
							RulePackage rulePackage = new RulePackage();
							populate(rulePackage, pkgName, parentUuid, projectUuid);
							rulePackageDao.insertRulePackage(rulePackage);
							RulePackageHistory history = rulePackage
									.generateRulePackageHistory();
							history.setVersion("1.0");
							rulePackageDao.insertRulePackageHistory(history);
							parentUuid = rulePackage.getUuid();
						} else {
							parentUuid = rulePkg.getUuid();
						}
						if (i == args.length - 1) {
							List<Rule> list = ruleDao.getRuleByRulePkg(projectUuid,
									parentUuid, ruleName);
							if(list!=null && list.size()!=0){
								throw new TopRulesRuntimeException("规则包 " + packages + " 下的规则名" + ruleName + "已存在！", TopRulesRuntimeException.ERR_RULE_NAME_EXISTS);
							}
							Rule rule = new Rule();
							rule.setUuid(UuidHelper.generate());
							rule.setProjectUuid(projectUuid);
							rule.setPkgUuid(parentUuid);
							rule.setRuleName(ruleName);
							rule.setCreatedBy("tradmin");
							rule.setCreatedTime(new Date());
							rule.setLastModifiedBy("tradmin");
							rule.setLastModifiedTime(new Date());
							rule.setRuleIndex("<RuleIndex><definitions></definitions><conditions></conditions><actions></actions></RuleIndex>");
							rule.setStatus("0");
							rule.setLockedBy(null);
							rule.setEnable("0");
							rule.setType(ruleType);
							ruleDao.createRule(rule);
							RuleHistory history = rule
							.generateRuleHistory();
							history.setVersion("1.0");
							ruleDao.createRuleHistory(history);
						}
					}
				}
			}
			return "0";
		} catch (TopRulesRuntimeException e) {
			throw e;
		} catch (Exception e) {
			logger.error("创建规则包异常", e);
			throw new TopRulesRuntimeException("创建规则异常！", TopRulesRuntimeException.ERR_CREATE_RULE_NAME_FAIL, e);
		}
	}

	/**
	 * Builds a rule from the caller's Rule object and returns that same object after it is
	 * inserted.
	 */
	@Override
	public Rule createRule(String projectName, Rule rule)
			throws TopRulesRuntimeException {
		if( rule==null ){
			throw new TopRulesRuntimeException("规则对像不能为空!", TopRulesRuntimeException.ERR_RULE_IS_NULL);
		}
		rulePackageService = (IRulePackageService) ServiceFactory.getInstance()
				.getService("rulePackageService");
		Project project = projectDao
				.getProjectInfo(projectName);
		List<String> list = new ArrayList<String>();
		// rule.getPkgUuid() is first taken as the path itself.
		list.add(rule.getPkgUuid());
		if (project == null) {
			throw new TopRulesRuntimeException("源工程[" + projectName + "]不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
		}
		// pkgUuid为本工程已有规则包的UUID时，换成该包的路径名
		Map<String, RulePackage> rulePackageMap = new HashMap<String, RulePackage>();
		for (RulePackage rulePackage : rulePackageService.getRulePackageByProject(project.getUuid())) {
			rulePackageMap.put(rulePackage.getUuid(), rulePackage);
		}
		// When pkgUuid is the UUID of a package in this project, the path is replaced by that
		// package's dotted path. For example, the UUID of c under a.b becomes "a.b.c". Any other
		// value is split and resolved as a path.
		if (rulePackageMap.containsKey(rule.getPkgUuid())) {
			list.set(0, getParentPackage(rulePackageMap, rule.getPkgUuid(), rulePackageMap.get(rule.getPkgUuid()).getParent()));
		}
		if (rule.getRuleName() == null || rule.getRuleName().equals("")) {
			throw new TopRulesRuntimeException("规则名不能为空!", TopRulesRuntimeException.ERR_RULE_NAME_NULL);
		}
		if(StringUtils.getStringLengh(rule.getRuleName())>100){
			throw new TopRulesRuntimeException("规则名称不能多于100个字符!", TopRulesRuntimeException.ERR_RULE_NAME_ILLEGAL);
		}
		if(!StringUtils.checkName(rule.getRuleName(), "^[A-Za-z0-9一-龥_]*$")){
			throw new TopRulesRuntimeException("规则名称由1~100位的字母、汉字、数字和下划线组成!", TopRulesRuntimeException.ERR_RULE_NAME_ILLEGAL);
		}
		return createPkgsAndRule(project.getUuid(), list, rule);
	}

	/**
	 * Same path walk as the string overload, but it fills in and inserts the caller's Rule object,
	 * so the caller sees the new UUID and package.
	 */
	private Rule createPkgsAndRule(String projectUuid, List<String> pkgs,
			Rule rule) throws TopRulesRuntimeException {
		if (projectUuid == null || projectUuid.equals("")) {
			throw new TopRulesRuntimeException("工程UUID不能为空！", TopRulesRuntimeException.ERR_PROJECT_UUID_NULL);
		}
		// Declared once for all paths; callers here pass a single path.
		String parentUuid = null;
		if (pkgs == null || pkgs.isEmpty()) {
			throw new TopRulesRuntimeException("规则包名不能为空！", TopRulesRuntimeException.ERR_RULEPKG_NAME_NULL);
		}
		try {
			for (String packages : pkgs) {
				// With an empty path, the rule keeps its own pkgUuid value, and the name is
				// checked with a null-package query.
				if(packages == null || packages.equals("")){
					List<Rule> list = ruleDao.getRuleByRulePkg(projectUuid, null, rule.getRuleName());
					if(list!=null && list.size()!=0){
						throw new TopRulesRuntimeException("规则包 下的规则名" + rule.getRuleName() + "已存在！", TopRulesRuntimeException.ERR_RULE_NAME_EXISTS);
					}
					rule.setUuid(UuidHelper.generate());
					rule.setProjectUuid(projectUuid);
					rule.setPkgUuid(rule.getPkgUuid());
					rule.setCreatedBy("tradmin");
					rule.setCreatedTime(new Date());
					rule.setLastModifiedBy("tradmin");
					rule.setLastModifiedTime(new Date());
					rule.setRuleIndex("<RuleIndex><definitions></definitions><conditions></conditions><actions></actions></RuleIndex>");
					rule.setStatus("0");
					rule.setLockedBy(null);
					rule.setEnable("0");
					// Type, user group and document are filled only when blank. Blank type becomes
					// Constants.RULE_TYPE_COMMON, blank group becomes "tradmin", and blank
					// document becomes the rule name, so values the caller supplied are kept.
					if(rule.getType()==null||rule.getType().equals("")){
						rule.setType(Constants.RULE_TYPE_COMMON);
					}
					if(rule.getUserGroup()==null||rule.getUserGroup().equals("")){
						rule.setUserGroup("tradmin");
					}
					if(rule.getDocument()==null||rule.getDocument().equals("")){
						rule.setDocument(rule.getRuleName());
					}
					ruleDao.createRule(rule);
					RuleHistory ruleHistory = rule.generateRuleHistory();
					ruleHistory.setVersion("1.0");
					ruleDao.createRuleHistory(ruleHistory);
				}else{
					String[]	args = packages.split("\\|");
					if (packages.indexOf(".") != -1) {
						args = packages.split("\\.");
					}
					for (int i = 0; i < args.length; i++) {
						String pkgName = args[i];
						RulePackage rulePkg = rulePackageDao
								.getRulePackageByRulePkgName(projectUuid,
										pkgName, parentUuid);
						if (rulePkg == null) {
							RulePackage rulePackage = new RulePackage();
							populate(rulePackage, pkgName, parentUuid, projectUuid);
							rulePackageDao.insertRulePackage(rulePackage);
							RulePackageHistory history = rulePackage
									.generateRulePackageHistory();
							history.setVersion("1.0");
							rulePackageDao.insertRulePackageHistory(history);
							parentUuid = rulePackage.getUuid();
						} else {
							parentUuid = rulePkg.getUuid();
						}
						if (i == args.length - 1) {
							List<Rule> list = ruleDao.getRuleByRulePkg(projectUuid,
									parentUuid, rule.getRuleName());
							if(list!=null && list.size()!=0){
								throw new TopRulesRuntimeException("规则包 " + packages + " 下的规则名" + rule.getRuleName() + "已存在！", TopRulesRuntimeException.ERR_RULE_NAME_EXISTS);
							}
							// The UUID and timestamps are always overwritten, and pkgUuid is set
							// to the last package on the path.
							rule.setUuid(UuidHelper.generate());
							rule.setProjectUuid(projectUuid);
							rule.setPkgUuid(parentUuid);
							rule.setCreatedBy("tradmin");
							rule.setCreatedTime(new Date());
							rule.setLastModifiedBy("tradmin");
							rule.setLastModifiedTime(new Date());
							rule.setRuleIndex("<RuleIndex><definitions></definitions><conditions></conditions><actions></actions></RuleIndex>");
							rule.setStatus("0");
							rule.setLockedBy(null);
							rule.setEnable("0");
							if(rule.getType()==null||rule.getType().equals("")){
								rule.setType(Constants.RULE_TYPE_COMMON);
							}
							if(rule.getUserGroup()==null||rule.getUserGroup().equals("")){
								rule.setUserGroup("tradmin");
							}
							if(rule.getDocument()==null||rule.getDocument().equals("")){
								rule.setDocument(rule.getRuleName());
							}
							ruleDao.createRule(rule);
							RuleHistory history = rule
									.generateRuleHistory();
							history.setVersion("1.0");
							ruleDao.createRuleHistory(history);
						}
					}
				}
			}
			return rule;
		} catch (TopRulesRuntimeException e) {
			// Same exception handling as the string overload: own exceptions rethrown, others
			// wrapped with the cause.
			throw e;
		} catch (Exception e) {
			logger.error("创建规则包异常", e);
			throw new TopRulesRuntimeException("创建规则异常！", TopRulesRuntimeException.ERR_CREATE_RULE_NAME_FAIL, e);
		}
	}

	/**
	 * Returns the DAO's result directly, with no validation or exception wrapping.
	 */
	@Override
	public int delRuleByUuid(String ruleUuid){
		return ruleDao.removeByUuid(ruleUuid);
	}

}
