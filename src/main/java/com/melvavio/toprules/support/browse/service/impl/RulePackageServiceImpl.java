/*
 * Looks up and creates rule packages arranged as a tree inside a project, where each package
 * records its parent's UUID. A dotted name such as "a.b.c" is resolved one segment at a time,
 * starting from a null parent at the top level, and each DAO lookup is scoped by the UUID found
 * for the previous segment. createPkgs checks every name in the list before it writes anything,
 * then creates only the missing segments, with one history record each. Copying is handed to the
 * rule service fetched from ServiceFactory.
 */
package com.melvavio.toprules.support.browse.service.impl;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.RulePackage;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;
import com.melvavio.toprules.core.helper.StringUtils;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.support.base.ServiceFactory;
import com.melvavio.toprules.support.browse.dao.RulePackageDao;
import com.melvavio.toprules.support.browse.service.IRulePackageService;
import com.melvavio.toprules.support.browse.service.IRuleService;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RulePackageServiceImpl implements Serializable, IRulePackageService {
    /**
     * 日志对象
     */
    private static final Logger logger = LoggerFactory.getLogger(RulePackageServiceImpl.class);
    /**
     * 规则包dao对象
     */
    private RulePackageDao rulePackageDao = new RulePackageDao();
    /**
     * Stays null until copyPkgs, which fetches the service from ServiceFactory on every call and
     * overwrites this field.
     */
    private IRuleService ruleService = null;

    @Override
    public RulePackage getRulePackageByTreeName(String projectUuid, String rulePkgName) throws TopRulesRuntimeException {
        RulePackage rulePackage = null;
        if (projectUuid == null || projectUuid.equals("")) {
            throw new TopRulesRuntimeException("工程UUID不能为空！", TopRulesRuntimeException.ERR_PROJECT_UUID_NULL);
        }
        if (rulePkgName == null || rulePkgName.equals("")) {
            throw new TopRulesRuntimeException("规则包名不能为空！", TopRulesRuntimeException.ERR_RULEPKG_NAME_NULL);
        }
        String parentUuid = null;
        RulePackage rulePkg = null;
        // For "root.child" the loop looks up "root" with a null parent, then "child" with root's
        // UUID; a name made only of dots splits into no segments, so the method returns null.
        String[] args = rulePkgName.split("\\.");
        for (int i = 0; i < args.length; i++) {
            String pkgName = args[i];
            try {
                rulePkg = this.rulePackageDao.getRulePackageByRulePkgName(projectUuid, pkgName, parentUuid);
            }
            catch (Exception e) {
                logger.error("根据规则包名查询规则包异常");
                throw new TopRulesRuntimeException("根据规则包名查询规则包异常！",
                        TopRulesRuntimeException.ERR_FIND_RULEPKG_FAIL, e);
            }
            // Any missing segment stops the walk, so a deeper package is never found under a
            // missing ancestor.
            if (rulePkg == null) {
                throw new TopRulesRuntimeException("规则包名\uffff不存在！",
                        TopRulesRuntimeException.ERR_FIND_RULEPKG_NOEXIST_FAIL);
            }
            parentUuid = rulePkg.getUuid();
            rulePackage = rulePkg;
        }
        return rulePackage;
    }

    @Override
    public List<RulePackage> getRulePackageByProject(String projectUuid) throws TopRulesRuntimeException {
        // Unlike the other lookups, there is no argument check here; the DAO result is returned as
        // is.
        return rulePackageDao.getRulePackageByProject(projectUuid);
    }

    /**
     * 创建规则包
     * 
     * @param projectUuid 工程UUID
     * @param pkgs 规则包名集合
     * @return 0:成功,1:失败
     */
    @Override
    public String createPkgs(String projectUuid, List<String> pkgs) throws TopRulesRuntimeException {
        if (projectUuid == null || projectUuid.equals("")) {
            throw new TopRulesRuntimeException("工程UUID不能为空！", TopRulesRuntimeException.ERR_PROJECT_UUID_NULL);
        }
        if (pkgs == null || pkgs.isEmpty()) {
            throw new TopRulesRuntimeException("规则包名不能为空！", TopRulesRuntimeException.ERR_RULEPKG_NAME_NULL);
        }
        for (String packages : pkgs) {
            // Splits on "|" unless the string holds a dot, then only on dots: "a|b" gives "a" and
            // "b", but "a.b|c" gives "a" and "b|c", which the pattern below rejects.
            String[] args = packages.split("\\|");
            if (packages.indexOf(".") != -1) {
                args = packages.split("\\.");
            }
            for (int i = 0; i < args.length; i++) {
                String pkgName = args[i];
                if (StringUtils.getStringLengh(pkgName) > 100) {
                    // 规则包名不能多于100个字符!
                    throw new TopRulesRuntimeException("规则包名不能多于100个字符!",
                            TopRulesRuntimeException.ERR_RULEPKG_NAME_ILLEGAL);
                }
                // The first character must be a letter, an underscore or a CJK ideograph from
                // U+4E00 to U+9FA5, and later ones may also be digits; an empty segment, as in
                // "a..b", fails, while the trailing dot in "a." is dropped by split, so it passes.
                if (!StringUtils.checkName(pkgName, "^[A-Za-z\u4e00-\u9fa5_]{1}[A-Za-z0-9\u4e00-\u9fa5_]*$")) {
                    throw new TopRulesRuntimeException("规则包名由1~100位的字母、汉字、数字和下划线组成,不以数字开头!",
                            TopRulesRuntimeException.ERR_RULEPKG_NAME_ILLEGAL);
                }
            }
        }
        // 参数检查通过，然后开始创建规则包
        String parentUuid = null;

        // Any exception while writing is logged and reported as "1" instead of thrown; packages
        // inserted before the failure are not removed by this method.
        try {
            for (String packages : pkgs) {
                // Each name starts again at the top level, so paths in the list do not nest under
                // one another.
                parentUuid = null;
                String[] args = packages.split("\\|");
                if (packages.indexOf(".") != -1) {
                    args = packages.split("\\.");
                }
                for (int i = 0; i < args.length; i++) {

                    String pkgName = args[i];

                    RulePackage rulePkg = null;

                    rulePkg = rulePackageDao.getRulePackageByRulePkgName(projectUuid, pkgName, parentUuid);

                    // Existing segments are reused, so repeating a name in the list inserts
                    // nothing the second time.
                    if (rulePkg == null) {
                        RulePackage rulePackage = new RulePackage();
                        populate(rulePackage, pkgName, parentUuid, projectUuid);
                        rulePackageDao.insertRulePackage(rulePackage);

                        // 插入规则包历史保存到数据库
                        RulePackageHistory history = rulePackage.generateRulePackageHistory();
                        history.setVersion("1.0");
                        this.rulePackageDao.insertRulePackageHistory(history);

                        // The UUID was set in populate before the insert, so it can serve as the
                        // next segment's parent.
                        parentUuid = rulePackage.getUuid();
                    }
                    else {
                        parentUuid = rulePkg.getUuid();
                    }
                }

            }
            return "0";
        }
        catch (Exception e) {
            logger.error("创建规则包异常", e);
            return "1";
        }

    }

    /**
     * Fills a new package with a fresh UUID, a fixed user and group, the current time and status
     * "0"; the last-modified fields copy the creation values, so both match at creation.
     */
    private void populate(RulePackage rulePackage, String pkgName, String parentUuid, String projectUuid) {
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

    /**
     * 查询规则包历史信息
     * 
     * @param baselineUuid 基线UUID
     * @return 规则包历史列表
     */
    @Override
    public List<RulePackageHistory> getRulePackageHistoryList(String baselineUuid) throws TopRulesRuntimeException {
        if (baselineUuid == null || baselineUuid.equals("")) {
            throw new TopRulesRuntimeException("基线UUID不能为空！", TopRulesRuntimeException.ERR_BASELINE_UUID_NULL);
        }
        List<RulePackageHistory> rulePkgHisList = null;

        try {
            rulePkgHisList = this.rulePackageDao.getRulePackageHistoryByBaseline(baselineUuid);
        }
        catch (Exception e) {
            logger.error("查询规则包历史异常");
            throw new TopRulesRuntimeException("查询规则包历史异常！", TopRulesRuntimeException.ERR_FIND_RULEPKG_HIS_FAIL);
        }
        return rulePkgHisList;
    }

    /**
     * 规则包复制
     * 
     * @param sourceProjectName 源工程名
     * @param targetProjectName 目标工程名
     * @see com.melvavio.toprules.support.browse.service.IRulePackageService#copyPkgs(java.lang.String, java.lang.String)
     */
    @Override
    public int copyPkgs(String sourceProjectName, String targetProjectName) throws TopRulesRuntimeException {
        this.ruleService = (IRuleService) ServiceFactory.getInstance().getService("ruleService");
        // Null package and rule names are passed, so copyRule decides which rules are copied, and
        // its int result is returned unchanged.
        return this.ruleService.copyRule(sourceProjectName, targetProjectName, null, null);

    }
}
