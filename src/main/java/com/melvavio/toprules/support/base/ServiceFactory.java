/*
 * Acts as the process-wide entry point. The first getInstance call starts background work (a
 * one-shot name-list refresh, license setup, an optional repeating ruleset refresh and an HTTP
 * listener) and only then creates the singleton. getService maps a fixed service name to an
 * implementation object, which callers cast to the type they expect. Start-up runs under the class
 * lock, so concurrent first callers wait until all of it has finished.
 */
package com.melvavio.toprules.support.base;

import com.melvavio.toprules.core.base.LicenseFactory;
import com.melvavio.toprules.core.config.RuleRefreshConfig;
import com.melvavio.toprules.core.engine.service.IProjectSetRuleSetService;
import com.melvavio.toprules.core.engine.service.IRuleEngineService;
import com.melvavio.toprules.core.engine.service.IRuleHistoryService;
import com.melvavio.toprules.core.engine.service.IRuleParamInfoService;
import com.melvavio.toprules.core.engine.service.impl.ProjectSetRuleSetServiceImp;
import com.melvavio.toprules.core.engine.service.impl.RuleEngineServiceImpl;
import com.melvavio.toprules.core.engine.service.impl.RuleHistoryServiceImpl;
import com.melvavio.toprules.core.engine.service.impl.RuleParamInfoServiceImpl;
import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;
import com.melvavio.toprules.core.engine.task.CustomRecordsRefreshTask;
import com.melvavio.toprules.core.engine.task.RulesetRefreshTask;
import com.melvavio.toprules.core.system.service.ISystemPropertyService;
import com.melvavio.toprules.core.system.service.impl.SysCollectionServiceImpl;
import com.melvavio.toprules.core.system.service.impl.SystemPropertyServiceImpl;
import com.melvavio.toprules.support.browse.service.IRulePackageService;
import com.melvavio.toprules.support.browse.service.IRuleService;
import com.melvavio.toprules.support.browse.service.impl.RulePackageServiceImpl;
import com.melvavio.toprules.support.browse.service.impl.RuleServiceImpl;
import com.melvavio.toprules.support.dynamic.service.IDynamicservice;
import com.melvavio.toprules.support.dynamic.service.imp.Dynamicservice;
import com.melvavio.toprules.support.executionpath.IRuleExecutionpathService;
import com.melvavio.toprules.support.executionpath.imp.RuleExecutionpathService;
import com.melvavio.toprules.support.http.service.HttpServerFactory;
import com.melvavio.toprules.support.management.service.IUserManagementService;
import com.melvavio.toprules.support.management.service.imp.UserManagementService;
import com.melvavio.toprules.support.model.service.IModelAdapterService;
import com.melvavio.toprules.support.model.service.IModelService;
import com.melvavio.toprules.support.model.service.impl.ModelAdapterServiceImpl;
import com.melvavio.toprules.support.model.service.impl.ModelServiceImpl;
import com.melvavio.toprules.support.param.service.IParamService;
import com.melvavio.toprules.support.param.service.impl.ParamServiceImpl;
import com.melvavio.toprules.support.project.service.IProjectService;
import com.melvavio.toprules.support.project.service.impl.ProjectServiceImpl;
import com.melvavio.toprules.support.publish.service.IPublishService;
import com.melvavio.toprules.support.publish.service.impl.PublishServiceImpl;

import java.io.Serializable;
import java.util.Timer;

/**
 * 该类为服务类对象的生成工厂，主要完成服务类接口对象的生成与调度
 */
public class ServiceFactory implements Serializable {

    /**
     * Set as the last step of getInstance, so it stays null until every start-up step has run.
     */
    private static ServiceFactory factory;

    private IRuleEngineService ruleEngineService;

    private IPublishService publishService;

    private IProjectService projectService;

    private IRulePackageService rulePackageService;

    private IRuleService ruleService;

    private IModelService modelService;

    private IParamService paramService;

    private IParamService sysCollectionService;

    private IDynamicservice dynamicservice;

    private IUserManagementService userManagementService;

    private IRuleExecutionpathService ruleExecutionpathService;

    private ISystemPropertyService systemPropertyService;

    private IModelAdapterService modelAdapterService;

    private IRuleHistoryService ruleHistoryService;

    private IRuleParamInfoService ruleParamInfoService;

    private IProjectSetRuleSetService projectSetRuleSetService;

    /**
     * Both timers are created as daemon timers with Timer(true), so their threads do not keep the
     * JVM running.
     */
    private static Timer timer = null; // 平台自身的定时器

    private static Timer customTimer = null;

    protected ServiceFactory() {
    }

    /**
     * 生成本类实例
     *
     * @return
     */
    public static synchronized ServiceFactory getInstance() {
        // If any step outside the try throws, factory stays null and the next call repeats the
        // whole start-up, creating new timers again.
        if (factory == null) {
            timer = new Timer(true);// 启动平台自身的定时器
            customTimer = new Timer(true);
            // 10秒后刷新一次客户名单及相关记录
            timer.schedule(new CustomRecordsRefreshTask(), 10000);
            LicenseFactory.init();// 生成运行环境LICENSE对象
            // 启动刷新规则的定时器
            try {
                RuleRefreshConfig ruleRefreshConfig = RuleSessionFactory.getInstance().getRuleRefreshConfig();
                // The refresh timer starts only when a configuration exists and its running flag
                // is exactly the string "true"; any other text, including "TRUE", leaves it off.
                if (ruleRefreshConfig != null && "true".equals(ruleRefreshConfig.getRunning())) {
                    timer = new Timer(true);// 启动平台自身的定时器
                    // Values are milliseconds parsed from strings. With startDelay "5000" and
                    // repeatInterval "60000", the first run comes after 65000 ms, and each later
                    // run comes about 60000 ms after the previous one starts (fixed-delay
                    // scheduling). A non-numeric value throws NumberFormatException, and a
                    // negative delay or a non-positive period makes schedule throw
                    // IllegalArgumentException.
                    timer.schedule(new RulesetRefreshTask(), Integer.parseInt(ruleRefreshConfig.getStartDelay())
                            + Integer.parseInt(ruleRefreshConfig.getRepeatInterval()),
                            Integer.parseInt(ruleRefreshConfig.getRepeatInterval()));
                }
            } catch (Exception e) {
                // Any failure while reading the configuration, parsing or scheduling is only
                // printed, so start-up goes on to the HTTP listener without a ruleset refresh
                // task.
                e.printStackTrace();
            }
            // The port comes from the RuleSessionFactory.HTTP_PORT constant, and the listener
            // starts before factory is assigned, so no caller receives the instance until this
            // returns.
            HttpServerFactory.newInstance().startHttp(RuleSessionFactory.HTTP_PORT);// 启动刷新规则集的监听
            factory = new ServiceFactory();
        }

        return factory;
    }
    /**
     * 根据指定的名称生成服务类接口对象
     *
     * @param serviceName
     * @return
     */
    public Object getService(String serviceName) {
        // Stays null for an unrecognised or null name; each comparison calls equals on the
        // literal, so a null name does not throw, and the caller gets null back.
        Object service = null;

        // Names are matched exactly and case-sensitively against the literals below. Each branch
        // checks its field first and otherwise constructs a new implementation, which is returned
        // but not stored back in the field.
        if ("ruleEngineService".equals(serviceName)) {
            service = this.ruleEngineService;

            if (service == null) {
                service = new RuleEngineServiceImpl();
            }
        } else if ("publishService".equals(serviceName)) {
            service = this.publishService;

            if (service == null) {
                service = new PublishServiceImpl();
            }
        } else if ("projectService".equals(serviceName)) {
            service = this.projectService;

            if (service == null) {
                service = new ProjectServiceImpl();
            }
        } else if ("rulePackageService".equals(serviceName)) {
            service = this.rulePackageService;

            if (service == null) {
                service = new RulePackageServiceImpl();
            }
        } else if ("ruleService".equals(serviceName)) {
            service = this.ruleService;

            if (service == null) {
                service = new RuleServiceImpl();
            }
        } else if ("modelService".equals(serviceName)) {
            service = this.modelService;

            if (service == null) {
                service = new ModelServiceImpl();
            }
        } else if ("paramService".equals(serviceName)) {
            service = this.paramService;

            if (service == null) {
                service = new ParamServiceImpl();
            }
        } else if ("sysCollectionService".equals(serviceName)) {
            // The object returned for this name is a SysCollectionServiceImpl, so callers should
            // cast it to ISysCollectionService or to that class.
            service = this.sysCollectionService;

            if (service == null) {
                service = new SysCollectionServiceImpl();
            }
        }

        else if ("dynamicservice".equals(serviceName)) {
            service = this.dynamicservice;

            if (service == null) {
                service = new Dynamicservice();
            }
        } else if ("userManagementService".equals(serviceName)) {
            service = this.userManagementService;

            if (service == null) {
                service = new UserManagementService();
            }
        }

        else if ("ruleExecutionpathService".equals(serviceName)) {
            service = this.ruleExecutionpathService;

            if (service == null) {
                service = new RuleExecutionpathService();
            }
        } else if ("systemPropertyService".equals(serviceName)) {
            // SystemPropertyFactory.refresh casts this result to SystemPropertyServiceImpl, which
            // matches the class constructed here.
            service = this.systemPropertyService;

            if (service == null) {
                service = new SystemPropertyServiceImpl();
            }
        } else if ("modelAdapterService".equals(serviceName)) {
            service = this.modelAdapterService;
            if (service == null) {
                service = new ModelAdapterServiceImpl();
            }
        } else if ("ruleHistoryService".equals(serviceName)) {
            service = this.ruleHistoryService;
            if (service == null) {
                service = new RuleHistoryServiceImpl();
            }
        } else if ("ruleParamInfoService".equals(serviceName)) {
            service = this.ruleParamInfoService;
            if (service == null) {
                service = new RuleParamInfoServiceImpl();
            }
        } else if("projectSetRuleSetService".equals(serviceName)){
            service = this.projectSetRuleSetService;
            if(service == null){
                service = new ProjectSetRuleSetServiceImp();
            }
        }
        // Not synchronized; a wrong cast by the caller fails at the caller with
        // ClassCastException, not here.
        return service;

    }

}
