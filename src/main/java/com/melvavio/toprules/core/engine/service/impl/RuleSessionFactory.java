/*
 * Builds and caches Drools knowledge bases for rule projects, reading project, baseline and
 * rule-set records through DAOs and compiling DRL and BPMN2 sources from either a directory tree
 * or database rows, as chosen by the "rule-publishType" system property. One lazily created
 * instance keeps two per-project caches: projectSetMap of RuleProjectSet, used by getProject,
 * getRuleSetKbase and refreshRuleSet, and exProjectSetMap of ExRuleProjectSet, used by
 * getProjectSet, getRuleSetKbaseForEx and refreshRuleSetForEx. Compiled knowledge bases are stored
 * inside each project set under a "baselineVersion_ruleSetName_ruleSetVersion" key. The refresh
 * methods compare stored versions and publish times with the database, then rebuild, update or
 * drop project entries and build a rule-model class loader. Settings come from toprules-config.xml
 * on the classpath and from system property rows that getProperty loads lazily.
 */
package com.melvavio.toprules.core.engine.service.impl;

import com.melvavio.toprules.common.Constants;
import com.melvavio.toprules.core.adapter.ChallengeStrategyAdapter;
import com.melvavio.toprules.core.adapter.RuleActionAdapter;
import com.melvavio.toprules.core.base.LicenseFactory;
import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.config.RuleRefreshConfig;
import com.melvavio.toprules.core.drl.helper.DrlHelper;
import com.melvavio.toprules.core.engine.dao.BaselineDao;
import com.melvavio.toprules.core.engine.dao.BaselineRelationDao;
import com.melvavio.toprules.core.engine.dao.ProjectDao;
import com.melvavio.toprules.core.engine.dao.RuleModelHistoryDao;
import com.melvavio.toprules.core.engine.dao.RuleSetDao;
import com.melvavio.toprules.core.engine.dao.RuleSetFileDao;
import com.melvavio.toprules.core.engine.dao.RuleSetRelationDao;
import com.melvavio.toprules.core.engine.dao.SystemPropertyDao;
import com.melvavio.toprules.core.engine.jdbc.util.LoadJarFromDB;
import com.melvavio.toprules.core.engine.model.ExRuleProjectSet;
import com.melvavio.toprules.core.engine.model.RuleProjectSet;
import com.melvavio.toprules.core.engine.service.IProjectSetRuleSetService;
import com.melvavio.toprules.core.engine.service.IRuleHistoryService;
import com.melvavio.toprules.core.engine.service.IRuleParamInfoService;
import com.melvavio.toprules.core.engine.strategy.DefaultChallengeStrategy;
import com.melvavio.toprules.core.engine.task.XmlParseService;
import com.melvavio.toprules.core.model.entity.RuleModelHistory;
import com.melvavio.toprules.core.project.entity.Baseline;
import com.melvavio.toprules.core.project.entity.BaselineRelation;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.core.project.entity.RuleSet;
import com.melvavio.toprules.core.project.entity.RuleSetFile;
import com.melvavio.toprules.core.system.entity.SystemProperty;
import com.melvavio.toprules.support.date.Date;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.drools.KnowledgeBase;
import org.drools.KnowledgeBaseFactory;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderError;
import org.drools.builder.KnowledgeBuilderErrors;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.definition.KnowledgePackage;
import org.drools.io.ResourceFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton reached through getInstance; the constructor is private, so every DAO field below
 * exists exactly once per JVM-wide instance.
 */
public class RuleSessionFactory implements Serializable {

	private final static Logger logger = LoggerFactory.getLogger(RuleSessionFactory.class);

	/**
	 * Set only inside the synchronized getInstance, so at most one instance is created.
	 */
	private static RuleSessionFactory instance = null;

	public static int HTTP_PORT = 0;

	private final BaselineDao baselineDao;
	private final BaselineRelationDao baselineRltDao;
	private final RuleSetDao ruleSetDao;
	private final RuleSetRelationDao ruleSetRltDao;
	private final ProjectDao projectDao;
	private final RuleModelHistoryDao ruleModelHistoryDao;
	private final RuleSetFileDao ruleSetFileDao;
	private final SystemPropertyDao systemPropertyDao;

	/**
	 * Synchronized on the class, so concurrent first calls cannot build two instances. The first
	 * call also sets the JVM-wide "drools.dateformat" property, which Drools reads when it parses
	 * date literals in DRL, so date literals must be written month first, then day, then a
	 * four-digit year and a 24-hour time.
	 */
	public static synchronized RuleSessionFactory getInstance() throws TopRulesRuntimeException {
		if (instance == null) {
			instance = new RuleSessionFactory();
			// Drl文件中的日期格式
			String dateformat = "MM-dd-yyyy HH:mm:ss";
			// Set after construction and before the instance is returned, so it is already in
			// place before any knowledge base is built through this factory.
			System.setProperty("drools.dateformat", dateformat);

		}
		return instance;
	}

	/**
	 * Cache of all system property rows. getProperty fills it on first use and reloads it from the
	 * database whenever it is empty, so a table with no rows is queried again on every call.
	 */
	private List<SystemProperty> propertyList = new ArrayList<SystemProperty>();
	/**
	 * 规则刷新配置
	 */
	private static RuleRefreshConfig ruleRefreshConfig = null;
	/**
	 * Bean definitions parsed from toprules-config.xml. It stays null if parsing failed, so the
	 * next getRuleRefreshConfig call tries again.
	 */
	private static Map<String, Object> beanMap = null;
	
	/**
	 * 数据源
	 */
	private static Map<String, Object> dataSourceMap = null;
	
	/**
	 * Dao实例
	 */
	private static Map<String, Object> daoMap = new ConcurrentHashMap<String, Object>();

	/**
	 * Plain HashMap keyed by project name. getProject adds entries lazily; refreshRuleSet adds,
	 * updates and removes them.
	 */
	private final Map<String, RuleProjectSet> projectSetMap = new HashMap<String, RuleProjectSet>();
	/**
	 * Keyed by project name. createProjectSet and refreshRuleSetForEx replace or remove entries.
	 * Replacing an entry also discards the knowledge bases cached inside the old ExRuleProjectSet.
	 */
	private final Map<String, ExRuleProjectSet> exProjectSetMap = new HashMap<String, ExRuleProjectSet>();
	
	/**
	 * Epoch milliseconds of the last database version check for each project in getProjectSet. A
	 * missing entry counts as 0, so the first check for a cached project runs at once.
	 */
	public static Map<String, Long> lastRefreshProjectSetTime = new ConcurrentHashMap<String, Long>();
	

	/**
	 * Each DAO is created once here and then shared by all callers of the singleton.
	 */
	private RuleSessionFactory() throws TopRulesRuntimeException {
		baselineDao = new BaselineDao();
		baselineRltDao = new BaselineRelationDao();
		ruleSetDao = new RuleSetDao();
		ruleSetRltDao = new RuleSetRelationDao();
		projectDao = new ProjectDao();
		ruleModelHistoryDao = new RuleModelHistoryDao();
		systemPropertyDao = new SystemPropertyDao();
		ruleSetFileDao = new RuleSetFileDao();
	}

	/**
	 * Parses the config file only while beanMap is null. On any exception the error is logged,
	 * beanMap stays null and the method returns null; both refresh methods then return without
	 * doing anything. The static ruleRefreshConfig field is overwritten from the map on every
	 * call.
	 */
	public RuleRefreshConfig getRuleRefreshConfig() {
		if (beanMap == null) {
			try {
				InputStream input = this.getClass().getClassLoader().getResourceAsStream("toprules-config.xml");
				beanMap = XmlParseService.getBeanMap(input);
				input.close();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		ruleRefreshConfig = beanMap == null ? null : (RuleRefreshConfig) beanMap.get("ruleRefreshConfig");
		return ruleRefreshConfig;
	}
	
	/**
	 * Parses the data source map from the same config file once, using the class loader of
	 * XmlParseService, then looks up the entry named "engineDataSource". The result is null when
	 * that name is absent.
	 */
	public DataSource getDataSource() {
		DataSource dataSource = null;
		if (dataSourceMap == null) {
			try {
				InputStream input = XmlParseService.class.getClassLoader()
						.getResourceAsStream("toprules-config.xml");
				dataSourceMap = XmlParseService.getDataSourceMap(input);
				input.close();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		dataSource = (DataSource) dataSourceMap.get("engineDataSource");
		return dataSource;
	}

	/**
	 * Linear search by exact, case-sensitive name. When several rows share a name, the first one
	 * in the list wins. Both branches search in the same way; the first branch only loads the list
	 * before searching it.
	 */
	public String getProperty(String name) {
		if (propertyList == null || propertyList.isEmpty()) {
			propertyList = systemPropertyDao.getSystemPropertyList();
			for (SystemProperty sp : propertyList) {
				if (name.equals(sp.getName())) {
					return sp.getValue();
				}
			}
			return null;
		} else {
			for (SystemProperty sp : propertyList) {
				if (name.equals(sp.getName())) {
					return sp.getValue();
				}
			}
			return null;
		}
	}
	
	/**
	 * Looks up the property "<projectName>.rule-challenge". For example, project "loan" reads
	 * "loan.rule-challenge". If the property holds a class name, that class is created through its
	 * no-argument constructor; otherwise DefaultChallengeStrategy is used. Any failure, including
	 * one thrown by the adapter's own getRuleSet, is wrapped with
	 * ERR_EXE_CHALLENGE_ADAPTER_NOTFOUND.
	 */
	public String getExecuteRuleSet(RuleProjectSet projectSet, String ruleSetName) throws TopRulesRuntimeException {
		ChallengeStrategyAdapter adapter = null;
		String ruleSetKey = null;
		String challengeClassName = RuleSessionFactory.getInstance().getProperty(projectSet.getProjectName() + ".rule-challenge");
		Class adapterClass = null;
		try {
			if (challengeClassName != null && !challengeClassName.equals("")) {
				adapterClass = Class.forName(challengeClassName);
				adapter = (ChallengeStrategyAdapter) adapterClass.newInstance();
			} else {
				adapter = new DefaultChallengeStrategy();
			}
			ruleSetKey = adapter.getRuleSet(projectSet.getProjectUuid(), ruleSetName);
		} catch (Exception e) {
			TopRulesRuntimeException error = new TopRulesRuntimeException("获取冠军挑战者适配器出错",
					TopRulesRuntimeException.ERR_EXE_CHALLENGE_ADAPTER_NOTFOUND, e);
			throw error;
		}
		return ruleSetKey;
	}

	/**
	 * Same reflective lookup, using "<projectName>.rule-adapter". Unlike the challenge adapter
	 * there is no default, so the method returns null when the property is missing or empty.
	 */
	public RuleActionAdapter getRuleActionAdapter(String projectName) throws TopRulesRuntimeException {
		RuleActionAdapter adapter = null;
		String adapterClassName = RuleSessionFactory.getInstance().getProperty(projectName + ".rule-adapter");
		Class adapterClass = null;
		try {
			if (adapterClassName != null && !adapterClassName.equals("")) {
				adapterClass = Class.forName(adapterClassName);
				adapter = (RuleActionAdapter) adapterClass.newInstance();
			}
		} catch (Exception e) {
			TopRulesRuntimeException error = new TopRulesRuntimeException("获取规则执行动作适配器出错",
					TopRulesRuntimeException.ERR_EXE_RULEACTION_ADAPTER_NOTFOUND, e);
			throw error;
		}
		return adapter;
	}

	/**
	 * A null version means the project's cached latest baseline version. Throws
	 * ERR_EXE_PRO_NOT_PUB when neither exists. Returns null, rather than throwing, when no
	 * baseline carries the requested version.
	 */
	public String getBaselineId(String projectName, String version) throws TopRulesRuntimeException {
		RuleProjectSet projectSet = getProject(projectName);
		String actualVersion = version == null ? projectSet.getLatestVersion() : version;
		if (actualVersion == null) {
			TopRulesRuntimeException error = new TopRulesRuntimeException("工程(" + projectName + ")没有已生效的基线",
					TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
			logger.error(error.getMessage());
			throw error;
		}
		Baseline baseline = baselineDao.getBaselineByVersion(projectSet.getProjectUuid(), actualVersion);
		if (baseline != null) {
			return baseline.getUuid();
		} else {
			return null;
		}
	}

	/**
	 * Recursively walks filePath and collects absolute paths ending in ".drl" or ".bpmn"
	 * (case-sensitive). The license check runs on every call, including each recursive one.
	 */
	private Map<ResourceType, List<String>> getDrlFiles(String filePath) {
		logger.info("Drl filePath=" + filePath);
		LicenseFactory.authentication();
		Map<ResourceType, List<String>> fileMap = new HashMap<ResourceType, List<String>>();
		List<String> drlFiles = new ArrayList<String>();
		List<String> bpmnFiles = new ArrayList<String>();
		File dir = new File(filePath);
		File[] files = dir.listFiles();
		// listFiles returns null for a missing path, for a plain file or on an I/O error; the
		// method then returns two empty lists instead of failing.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					Map<ResourceType, List<String>> subFileMap = getDrlFiles(files[i].getAbsolutePath());
					// This is safe from nulls because every call puts both the DRL and the BPMN2
					// keys into its result map, even when the lists are empty.
					drlFiles.addAll(subFileMap.get(ResourceType.DRL));
					bpmnFiles.addAll(subFileMap.get(ResourceType.BPMN2));
				} else {
					String strFileName = files[i].getAbsolutePath();
					if (strFileName.endsWith(".drl")) {
						drlFiles.add(files[i].getAbsolutePath());
					}
					if (strFileName.endsWith(".bpmn")) {
						bpmnFiles.add(files[i].getAbsolutePath());
					}
				}
			}
		}
		fileMap.put(ResourceType.DRL, drlFiles);
		fileMap.put(ResourceType.BPMN2, bpmnFiles);
		return fileMap;
	}

	/**
	 * Loads every stored file row of the rule set and splits them by file type: "1" goes to DRL,
	 * "2" goes to BPMN2, and any other type is dropped. Both keys are always present in the
	 * result, and a null row list gives two empty lists.
	 */
	private Map<ResourceType, List<RuleSetFile>> getDrlDatabase(RuleSet ruleSet) {
		logger.info("find database file by " + ruleSet.getName());
		LicenseFactory.authentication();
		List<RuleSetFile> fileList = ruleSetFileDao.getRuleSetFileList(ruleSet.getUuid());
		Map<ResourceType, List<RuleSetFile>> ruleSetFileMap = new HashMap<ResourceType, List<RuleSetFile>>();
		List<RuleSetFile> drlRuleSetFile = new ArrayList<RuleSetFile>();
		List<RuleSetFile> bpmnRuleSetFile = new ArrayList<RuleSetFile>();
		if (fileList != null) {
			for (RuleSetFile ruleSetFile : fileList) {
				if ("1".equals(ruleSetFile.getFileType())) {
					drlRuleSetFile.add(ruleSetFile);
				} else if ("2".equals(ruleSetFile.getFileType())) {
					bpmnRuleSetFile.add(ruleSetFile);
				}
			}
		}
		ruleSetFileMap.put(ResourceType.DRL, drlRuleSetFile);
		ruleSetFileMap.put(ResourceType.BPMN2, bpmnRuleSetFile);
		return ruleSetFileMap;
	}

	/**
	 * Lazily creates and caches the RuleProjectSet for a project name. It throws
	 * ERR_EXE_PRO_NAME_NOTFOUND for an unknown project. Asking the DAO for version null gives the
	 * baseline that becomes latestVersion; if there is none, latestVersion stays null, and later
	 * calls that rely on it throw ERR_EXE_PRO_NOT_PUB.
	 */
	public RuleProjectSet getProject(String projectName) throws TopRulesRuntimeException {
		RuleProjectSet projectSet = projectSetMap.get(projectName);
		if (projectSet == null) {

			Project project = projectDao.getProjectInfo(projectName);
			if (project == null) {
				TopRulesRuntimeException error = new TopRulesRuntimeException("规则工程名称不存在:" + projectName,
						TopRulesRuntimeException.ERR_EXE_PRO_NAME_NOTFOUND);
				logger.error(error.getMessage());
				throw error;
			}
			projectSet = new RuleProjectSet();
			projectSet.setProjectName(projectName);
			projectSet.setProjectUuid(project.getUuid());
			Baseline baseline = baselineDao.getBaselineByVersion(projectSet.getProjectUuid(), null);
			if (baseline != null) {
				projectSet.setLatestVersion(baseline.getVersion());
			}
			projectSetMap.put(projectName, projectSet);
		}

		return projectSet;
	}

	/**
	 * Services that read rule-set versions, rule parameter info and history for the
	 * ExRuleProjectSet path.
	 */
	private IProjectSetRuleSetService projectSetRuleSetService = new ProjectSetRuleSetServiceImp();
	private IRuleParamInfoService ruleParamInfoService = new RuleParamInfoServiceImpl();
	private IRuleHistoryService ruleHistoryService = new RuleHistoryServiceImpl();
	
	/**
	 * On a cache miss the project set is built. On a hit, the database is asked at most once every
	 * 10 seconds per project for the latest rule-set version map. If its string form differs from
	 * the cached map's string form, the project set is rebuilt, which drops its cached knowledge
	 * bases.
	 */
	public ExRuleProjectSet getProjectSet(String projectName) throws TopRulesRuntimeException {
		ExRuleProjectSet projectSet = exProjectSetMap.get(projectName);
		if (projectSet == null) {
			projectSet = createProjectSet(projectName);
		}else{
			long nowTime = System.currentTimeMillis();
			//大于10秒执行一次数据库查询操作
			if(nowTime - lastRefreshProjectSetTime.getOrDefault(projectName, 0L) > 10000){
				Map<String,Map<String,String>> ruleSetLastVersionMap = projectSetRuleSetService.getRuleSetLastVersionMap(projectName,projectSet);
				Map<String,Map<String,String>> cacheRuleSetLastVersionMap = projectSet.getRuleSetLastestVersionMap();
				logger.info("ruleSetLastVersionMap"+ruleSetLastVersionMap.toString());
				logger.info("cacheRuleSetLastVersionMap"+cacheRuleSetLastVersionMap.toString());
				if(!ruleSetLastVersionMap.toString().equals(cacheRuleSetLastVersionMap.toString())){
					projectSet = createProjectSet(projectName);
				}
				// The timestamp is stored whether or not a rebuild happened, so an unchanged
				// project is checked again only after another 10 seconds.
				lastRefreshProjectSetTime.put(projectName, nowTime);
			}
		}
		return projectSet;
	}

	/**
	 * Synchronized on the singleton, so two threads cannot compile the same missing knowledge base
	 * at once. A null baselineVersion falls back to the project's latest version before the cache
	 * key is formed.
	 */
	public synchronized KnowledgeBase getRuleSetKbase(String projectName, String baselineVersion, String ruleSetName,
			String ruleSetVersion) throws TopRulesRuntimeException {
		RuleProjectSet projectSet = getProject(projectName);
		baselineVersion = baselineVersion == null ? projectSet.getLatestVersion() : baselineVersion;
		if (baselineVersion == null) {
			TopRulesRuntimeException error = new TopRulesRuntimeException(
					"工程(" + projectName + ")没有已生效的基线，传入“0”表示执行当前版本的规则集",
					TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
			logger.error(error.getMessage());
			throw error;
		}
		// Example: baseline "2.0", rule set "credit" and a null rule-set version give
		// "2.0_credit_null". A null version and an explicit version are therefore cached as
		// separate entries, even when they resolve to the same rule set.
		String key = baselineVersion + "_" + ruleSetName + "_" + ruleSetVersion;
		KnowledgeBase kbase = projectSet.getKbases().get(key);
		if (kbase == null) {
			kbase = generateKbase(projectSet, baselineVersion, ruleSetName, ruleSetVersion);
			projectSet.getKbases().put(key, kbase);
		}
		return kbase;
	}
	
	/**
	 * Same caching as getRuleSetKbase, but on the ExRuleProjectSet cache. There is no fallback to
	 * a latest version: a null baselineVersion is rejected at once. Compile time is logged on a
	 * cache miss.
	 */
	public synchronized KnowledgeBase getRuleSetKbaseForEx(String projectName, String baselineVersion, String ruleSetName,
			String ruleSetVersion) throws TopRulesRuntimeException {
		// This call may rebuild the project set (see getProjectSet), which empties its
		// knowledge-base cache before the lookup below.
		ExRuleProjectSet projectSet = getProjectSet(projectName);
		if (baselineVersion == null) {
			TopRulesRuntimeException error = new TopRulesRuntimeException(
					"工程(" + projectName + ")没有已生效的基线，传入“0”表示执行当前版本的规则集",
					TopRulesRuntimeException.ERR_EXE_PRO_NOT_PUB);
			logger.error(error.getMessage());
			throw error;
		}
		String key = baselineVersion + "_" + ruleSetName + "_" + ruleSetVersion;
		KnowledgeBase kbase = projectSet.getKbases().get(key);
		if (kbase == null) {
			long startLc = System.currentTimeMillis();
			logger.info("==========获取工程知识库开始==========");
			kbase = generateKbase(projectSet, baselineVersion, ruleSetName, ruleSetVersion);
			long endLc = System.currentTimeMillis();
			logger.info("==========获取工程知识库耗时："+(endLc-startLc) +"ms==========");
			projectSet.getKbases().put(key, kbase);
		}
		return kbase;
	}

	/**
	 * Resolves the baseline by version and throws ERR_EXE_VERSION_NOT_EFFECT if it is missing. It
	 * then finds the latest published rule set for that baseline, name and version, and compiles
	 * its sources into a new knowledge base. The key computed here is used only to record the main
	 * BPMN process on the project set.
	 */
	private KnowledgeBase generateKbase(RuleProjectSet projectSet, String baselineVersion, String ruleSetName,
			String ruleSetVersion) throws TopRulesRuntimeException {
		String key = baselineVersion + "_" + ruleSetName + "_" + ruleSetVersion;
		String baselineUuid = null;
		Baseline baseline = baselineDao.getBaselineByVersion(projectSet.getProjectUuid(), baselineVersion);
		if (baseline == null) {
			TopRulesRuntimeException error = new TopRulesRuntimeException(
					"工程“" + projectSet.getProjectName() + "”没有发布过版本号为“" + baselineVersion + "”的基线",
					TopRulesRuntimeException.ERR_EXE_VERSION_NOT_EFFECT);
			logger.error(error.getMessage());
			throw error;
		}
		baselineUuid = baseline.getUuid();
		RuleSet ruleSet = ruleSetDao.getLatestPublishedRuleSet(baselineUuid, ruleSetName, ruleSetVersion);
		Date dbDate = new Date();
		java.util.Date refreshTime = new java.util.Date(dbDate.getTime() + 5 * 60 * 1000);

		if (ruleSet != null) {
			// Both properties come from the shared property cache. "rule-drl" is the root
			// directory for file mode; "rule-publishType" selects file or database mode.
			String drlPath = RuleSessionFactory.getInstance().getProperty("rule-drl");
			String executeType = RuleSessionFactory.getInstance().getProperty("rule-publishType");
			KnowledgeBuilder kbuilder = null;
			KnowledgeBase kbase = null;
			// A fresh builder and knowledge base are made on every call, so nothing compiled for
			// another key is reused.
			kbuilder = KnowledgeBuilderFactory.newKnowledgeBuilder();
			kbase = KnowledgeBaseFactory.newKnowledgeBase();
			if ("file".equals(executeType)) {
				// The root and the rule set's drlSet are joined with no separator in between. For
				// example, "/rules/" plus "set1" gives "/rules/set1", so any separator must
				// already be part of one of the two values.
				Map<ResourceType, List<String>> fileMap = getDrlFiles(drlPath + ruleSet.getDrlSet());
				List<String> drlFiles = fileMap.get(ResourceType.DRL);
				// A rule set with BPMN files but no DRL file is rejected here, before any
				// compilation.
				if (drlFiles == null || drlFiles.size() == 0) {
					TopRulesRuntimeException error = new TopRulesRuntimeException("工程“" + projectSet.getProjectName()
							+ "”的“" + baselineVersion + "”版本下的规则集“" + ruleSet.getName() + "” Ver " + ruleSet.getVersion()
							+ "中没有加载到DRL文件，请检查路径",
							TopRulesRuntimeException.ERR_EXE_DRL_NOTFOUND);
					throw error;
				}
				kbuilder = generateFileKbuilder(kbuilder, drlFiles, ResourceType.DRL, projectSet.getProjectName(),
						"“" + baselineVersion + "”版本下的规则集“" + ruleSet.getName() + "” Ver " + ruleSet.getVersion());
				List<String> bpmnFiles = fileMap.get(ResourceType.BPMN2);
				if (bpmnFiles != null && bpmnFiles.size() > 0) {
					for (String bpmnUrl : bpmnFiles) {
						// The process name is taken from the file name. For
						// "/x/order_flow_1.bpmn", the name without its extension is
						// "order_flow_1", the process is "order_flow", and because the last
						// underscore segment is "1" it is stored as the key's main process. A name
						// without "_" makes substring throw.
						int lastBarIndex = bpmnUrl.lastIndexOf(File.separator);
						int lastPotIndex = bpmnUrl.lastIndexOf(".");
						String bpmnFileName = bpmnUrl.substring(lastBarIndex + 1, lastPotIndex);
						String processName = bpmnFileName.substring(0, bpmnFileName.lastIndexOf("_"));
						if ("1".equals(bpmnFileName.split("_")[bpmnFileName.split("_").length - 1])) {
							// If several files end in "_1", each one overwrites the previous
							// entry, so the last one in list order wins.
							projectSet.getMainProcess().put(key, processName);
						}
					}

					// BPMN resources go into the same builder after all DRL files, so the
					// processes can see the compiled rule packages.
					kbuilder = generateFileKbuilder(kbuilder, bpmnFiles, ResourceType.BPMN2, projectSet.getProjectName(),
							"“" + baselineVersion + "”版本下的规则集“" + ruleSet.getName() + "” Ver " + ruleSet.getVersion());
				}
			} else if ("database".equals(executeType)) {
				Map<ResourceType, List<RuleSetFile>> ruleSetFileMap = getDrlDatabase(ruleSet);
				List<RuleSetFile> drlRuleSetFiles = ruleSetFileMap.get(ResourceType.DRL);
				if (drlRuleSetFiles == null || drlRuleSetFiles.size() == 0) {
					TopRulesRuntimeException error = new TopRulesRuntimeException("工程“" + projectSet.getProjectName()
							+ "”的“" + baselineVersion + "”版本下的规则集“" + ruleSet.getName() + "” Ver " + ruleSet.getVersion()
							+ "中没有加载到DRL文件，请检查数据库，规则集ID为" + ruleSet.getUuid(),
							TopRulesRuntimeException.ERR_EXE_DRL_NOTFOUND);
					throw error;
				}
				kbuilder = generateDatabaseKbuilder(kbuilder, drlRuleSetFiles, ResourceType.DRL,
						projectSet.getProjectName(),
						"“" + baselineVersion + "”版本下的规则集“" + ruleSet.getName() + "” Ver " + ruleSet.getVersion());
				List<RuleSetFile> bpmnRuleSetFiles = ruleSetFileMap.get(ResourceType.BPMN2);
				if (bpmnRuleSetFiles != null && bpmnRuleSetFiles.size() > 0) {
					for (RuleSetFile bpmnRuleSetFile : bpmnRuleSetFiles) {
						String bpmnName = bpmnRuleSetFile.getFileName();
						// Stored names may carry directories. The name is cut at the platform
						// separator and then again at "/" below. For example, on a system whose
						// separator is "/", "flows/order_1.bpmn" gives "order_1" and the process
						// "order".
						int lastBarIndex = bpmnName.lastIndexOf(File.separator);
						int lastPotIndex = bpmnName.lastIndexOf(".");
						String bpmnFileName = bpmnName.substring(lastBarIndex + 1, lastPotIndex);
						String processName = bpmnFileName.substring(bpmnFileName.lastIndexOf("/") + 1,
								bpmnFileName.lastIndexOf("_"));
						if ("1".equals(bpmnFileName.split("_")[bpmnFileName.split("_").length - 1])) {
							projectSet.getMainProcess().put(key, processName);
						}
					}
					kbuilder = generateDatabaseKbuilder(kbuilder, bpmnRuleSetFiles, ResourceType.BPMN2,
							projectSet.getProjectName(),
							"“" + baselineVersion + "”版本下的规则集“" + ruleSet.getName() + "” Ver " + ruleSet.getVersion());
				}
			} else {
				// Reached for any other value, including null when the property is not defined.
				TopRulesRuntimeException error = new TopRulesRuntimeException("系统属性中没有定义规则引擎的执行方式",
						TopRulesRuntimeException.ERR_EXE_TYPE_NOTFOUND);
				throw error;
			}
			// Packages are taken only after every resource has been added without errors, so the
			// knowledge base gets all of them at once.
			Collection<KnowledgePackage> kpackage = kbuilder.getKnowledgePackages();
			kbase.addKnowledgePackages(kpackage);
			return kbase;
		} else {
			// A null rule-set version appears in the message as "最新" (latest).
			TopRulesRuntimeException error = new TopRulesRuntimeException(
					"工程“" + projectSet.getProjectName() + "”没有发布过“" + baselineVersion + "”版本下的规则集“" + ruleSetName
							+ "”的“" + (ruleSetVersion == null ? "最新" : ruleSetVersion) + "”版本",
					TopRulesRuntimeException.ERR_EXE_VERSION_NOT_EFFECT);
			logger.error(error.getMessage());
			throw error;
		}
	}

	/**
	 * Adds each path in list order, read as UTF-8 through DrlHelper.addReader. Builder errors are
	 * checked after each file, so the exception names the first file whose addition produced an
	 * error. A missing file or an unknown charset becomes ERR_EXE_RULE_EXECUTE with the path in
	 * the message.
	 */
	private KnowledgeBuilder generateFileKbuilder(KnowledgeBuilder kbuilder, List<String> fileList, ResourceType type,
			String projectName, String actualVersion) throws TopRulesRuntimeException {
		for (String drlFile : fileList) {
			logger.debug(drlFile);
			File file = new File(drlFile);
			Reader reader = null;
			try {
				InputStream in = new FileInputStream(file);
				reader = new InputStreamReader(in, "UTF-8");
			} catch (FileNotFoundException e) {
				logger.error(e.getMessage());
				TopRulesRuntimeException error = new TopRulesRuntimeException(
						"工程(" + projectName + ")的" + actualVersion + "版本的" + drlFile + "规则文件不能执行",
						TopRulesRuntimeException.ERR_EXE_RULE_EXECUTE, e);
				logger.error(error.getMessage());
				throw error;
			} catch (UnsupportedEncodingException e) {
				logger.error(e.getMessage());
				TopRulesRuntimeException error = new TopRulesRuntimeException(
						"工程(" + projectName + ")的" + actualVersion + "版本的" + drlFile + "规则文件不能执行",
						TopRulesRuntimeException.ERR_EXE_RULE_EXECUTE, e);
				logger.error(error.getMessage());
				throw error;
			}
			DrlHelper.addReader(kbuilder, reader, type);
			// The builder keeps errors from every earlier add. Checking after each file is what
			// lets the exception name the file that failed.
			KnowledgeBuilderErrors errors = kbuilder.getErrors();
			if (errors != null && errors.size() > 0) {
				// The loop throws on the first error it meets, so only one error is reported even
				// when the builder holds several.
				Iterator iterator = errors.iterator();
				while (iterator.hasNext()) {
					KnowledgeBuilderError kerror = (KnowledgeBuilderError) iterator.next();
					TopRulesRuntimeException error = new TopRulesRuntimeException(
							"工程(" + projectName + ")的" + actualVersion + "版本的" + drlFile + "规则文件不能执行，"
									+ kerror.toString(),
							TopRulesRuntimeException.ERR_EXE_RULE_EXECUTE);
					logger.error(error.getMessage());
					throw error;
				}
			}
		}
		return kbuilder;
	}

	/**
	 * Adds each stored file's text as a byte-array resource. String.getBytes() with no argument
	 * uses the platform default charset. A null or empty content throws at once. On a compile
	 * error, the whole file text and the first builder error go into the exception message.
	 */
	private KnowledgeBuilder generateDatabaseKbuilder(KnowledgeBuilder kbuilder, List<RuleSetFile> ruleSetFileList,
			ResourceType type, String projectName, String actualVersion) throws TopRulesRuntimeException {
		for (RuleSetFile ruleSetFile : ruleSetFileList) {
			if (ruleSetFile.getFileContent() != null && !"".equals(ruleSetFile.getFileContent())) {
				kbuilder.add(ResourceFactory.newByteArrayResource(ruleSetFile.getFileContent().getBytes()), type);
				KnowledgeBuilderErrors errors = kbuilder.getErrors();
				if (errors != null && errors.size() > 0) {
					Iterator iterator = errors.iterator();
					while (iterator.hasNext()) {
						KnowledgeBuilderError kerror = (KnowledgeBuilderError) iterator.next();
						TopRulesRuntimeException error = new TopRulesRuntimeException(
								"工程(" + projectName + ")的" + actualVersion + "版本的规则文件不能执行\n"
										+ ruleSetFile.getFileContent() + "\n" + kerror.toString(),
								TopRulesRuntimeException.ERR_EXE_RULE_EXECUTE);
						logger.error(error.getMessage());
						throw error;
					}
				}
			} else {
				TopRulesRuntimeException error = new TopRulesRuntimeException(
						"工程(" + projectName + ")的" + actualVersion + "版本的规则文件不能执行\n" + ruleSetFile.getFileContent(),
						TopRulesRuntimeException.ERR_EXE_RULE_EXECUTE);
				logger.error(error.getMessage());
				throw error;
			}

		}
		return kbuilder;
	}
	


	/**
	 * Collects the baseline's relations of the rule-model type, fetches each model history and
	 * skips any that are missing. If there is at least one, the jar named by the first history
	 * (the part after its last "/") is passed to LoadJarFromDB. A class loader is then built from
	 * all histories and the "rule-jar" path.
	 */
	private ClassLoader loadRuleModel(String baselineUuid) throws TopRulesRuntimeException {

		java.lang.ClassLoader myClassLoader = null;
		
		List<BaselineRelation> blrList = new ArrayList<BaselineRelation>();
		
		blrList = baselineRltDao.getBaselineRelationList(baselineUuid);
		
		List<String> ruleModelHisIdList = new ArrayList<String>();
		for (int i = 0; i < blrList.size(); i++) {
			if (blrList.get(i).getArtifactType().equals(Constants.ARTIFACT_TYPE_RULE_MODEL)) {
				ruleModelHisIdList.add(blrList.get(i).getArtifactHisUuid());
			}
		}
		
		List<RuleModelHistory> ruleModelHisList = new ArrayList<RuleModelHistory>();
		for (int j = 0; j < ruleModelHisIdList.size(); j++) {

			RuleModelHistory rmHis = ruleModelHistoryDao.queryRuleModelHistory(ruleModelHisIdList.get(j));
			if (rmHis != null) {
				
				ruleModelHisList.add(rmHis);
			}

		}
		String jarPath = RuleSessionFactory.getInstance().getProperty("rule-jar");

		if(ruleModelHisList != null && !ruleModelHisList.isEmpty()){
   		    // Example: a jar file value "lib/model.jar" gives the model name "model.jar"; a value
   		    // with no "/" stays whole, because lastIndexOf returns -1.
   		    String modelName = ruleModelHisList.get(0).getJarFile().substring(ruleModelHisList.get(0).getJarFile().lastIndexOf("/")+1,ruleModelHisList.get(0).getJarFile().length());
			LoadJarFromDB loadJarFromDB = new LoadJarFromDB();
			loadJarFromDB.loadJar(modelName);
			
		}
		
		myClassLoader = DrlHelper.generateClassLoader(ruleModelHisList, jarPath,true);
		
		return myClassLoader;
		
	}
	
	

	/**
	 * Returns true when any rule-model history linked to the baseline has a jar file whose part
	 * before its first "/" equals refreshJarName. For example, "modelA/modelA.jar" matches
	 * "modelA". A jar file value with no "/" makes substring throw. A null refreshJarName always
	 * gives false.
	 */
	private boolean isContainJar(String baselineUuid,String refreshJarName){
		
		List<BaselineRelation> blrList = new ArrayList<BaselineRelation>();
		blrList = baselineRltDao.getBaselineRelationList(baselineUuid);
		
		if(blrList == null){
			return false;
		}
		for(int i=0;i<blrList.size();i++){
			if(blrList.get(i).getArtifactType().equals(Constants.ARTIFACT_TYPE_RULE_MODEL)){
				RuleModelHistory rmHis = ruleModelHistoryDao.queryRuleModelHistory(blrList.get(i).getArtifactHisUuid());
				
				if(refreshJarName != null &&  rmHis != null){
					String jarName = rmHis.getJarFile().substring(0,rmHis.getJarFile().indexOf("/"));
					if(refreshJarName.equals(jarName)){
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	
	/**
	 * 基线刷新 parma forceRefresh:是否强制刷新
	 * @throws TopRulesRuntimeException
	 */
	public void refreshRuleSet(boolean forceRefresh, String refreshProjectName, String refreshJarName)
			throws TopRulesRuntimeException {
		
		// Refreshes the RuleProjectSet cache. Projects can be restricted by the configured
		// "specified" list, by refreshProjectName, or by those whose baseline uses refreshJarName.
		// Unchanged projects are skipped unless forceRefresh is set. Changed or new projects get
		// their latest version, publish time and per-baseline rule-set versions updated, and their
		// class loader rebuilt when loadJar is "true". Cached projects with no baseline left, or
		// no longer in the project table, are removed.
		RuleRefreshConfig ruleRefreshConfig = RuleSessionFactory.getInstance().getRuleRefreshConfig();
		if (ruleRefreshConfig == null) {
			return;
		}
		
		// With refresh type none, only a log line is written and the caches are left as they are.
		if (!RuleRefreshConfig.TYPE_NONE.equals(ruleRefreshConfig.getRefreshType())) {
			
			if (refreshProjectName == null) {
				if (refreshJarName != null) {
					logger.info("--begin--刷新包含" + refreshJarName + ".jar的工程");
				} else {
					logger.info("--begin--刷新所有工程");
				}
			}
			/**
			 * 待刷新工程名称，有逗号分割
			 */
			Map<String, String> projectNameMap = new HashMap<String, String>();
			// Builds the allowed-name set from the comma list. Empty pieces are skipped, but names
			// are not trimmed, so "a, b" yields "a" and " b".
			if (RuleRefreshConfig.TYPE_SPECIFIED.equals(ruleRefreshConfig.getRefreshType())) {
				String projectNames = ruleRefreshConfig.getProjectNames();
				if (projectNames != null && !"".equals(projectNames)) {
					for (String projectName : projectNames.split(",")) {
						if (!"".equals(projectName)) {
							projectNameMap.put(projectName, projectName);
						}
					}
				}
			}
			List<Project> projectList = projectDao.getProjectList();
			// A null project list returns before the stale-entry cleanup and before daoMap is
			// reset.
			if (projectList == null) {
				return;
			}
			// Every project goes into projectMap, including those skipped below, so the cleanup at
			// the end removes only projects that are gone from the table.
			Map<String, Project> projectMap = new HashMap<String, Project>();
			for (Project project : projectList) {
				projectMap.put(project.getProjectName(), project);
				// Skips a project that is outside the specified list, or that differs from
				// refreshProjectName when a single project was requested.
				if ((RuleRefreshConfig.TYPE_SPECIFIED.equals(ruleRefreshConfig.getRefreshType())
						&& projectNameMap.get(project.getProjectName()) == null)
						|| (refreshProjectName != null && !refreshProjectName.equals(project.getProjectName()))) {
					continue;
				}
				RuleProjectSet projectSet = projectSetMap.get(project.getProjectName());
				Baseline baseline = baselineDao.getBaselineByVersion(project.getUuid(), null);
				java.util.Date latestPublishTime = null;
				if (projectSet != null) {
					latestPublishTime = projectSet.getLatestPublishTime();
				}
				// The cached latest publish time is passed in, null for a project not yet cached.
				// An empty result means nothing relevant has been published, so the project is
				// left untouched.
				List<RuleSet> ruleSetList = ruleSetDao.getEffectiveRuleSetList(project.getUuid(), latestPublishTime);
				if (ruleSetList == null || ruleSetList.isEmpty()) {
					continue;
				}
				// The last entry is taken as the newest. Its publish time and baseline drive the
				// change check below.
				latestPublishTime = ruleSetList.get(ruleSetList.size() - 1).getPublishedTime();
				
				// If the newest rule set belongs to a baseline other than the latest baseline,
				// that rule set's baseline is used instead.
				if(baseline == null || !baseline.getUuid().equals(ruleSetList.get(ruleSetList.size()-1).getBaselineUuid())){
					baseline = baselineDao.getBaseline(ruleSetList.get(ruleSetList.size()-1).getBaselineUuid());
				}

				if(baseline != null){
					String uuid = baseline.getUuid();
					// With a jar filter, a project whose baseline does not reference that jar is
					// skipped entirely.
					if(refreshJarName != null && !isContainJar(uuid,refreshJarName)){
						continue;
					}
				if (projectSet != null) {
					// A project is left alone when the baseline version and the newest publish
					// time both match the cache and no forced refresh was asked for. A null newest
					// publish time also leads to a skip.
					if (latestPublishTime == null || (baseline.getVersion().equals(projectSet.getLatestVersion())
							&& latestPublishTime.equals(projectSet.getLatestPublishTime()) && !forceRefresh)) {
						// 规则集未再生效时间后没有新发布的，不刷新此工程
						continue;
					} else {
						// This only logs. The class loader itself is replaced further down, when
						// jars are loaded again.
						if (projectSet.getClassLoader() != null) {
							logger.info("工程" + projectSet.getProjectName() + "待更新，卸载原有Jar包");
						}
					}
					if (baseline != null) {
						logger.info("更新工程" + projectSet.getProjectName() + "的最新版本号为" + baseline.getVersion());
						projectSet.setLatestVersion(baseline.getVersion());
					}
					if (ruleSetList != null && !ruleSetList.isEmpty()) {
						projectSet.setLatestPublishTime(ruleSetList.get(ruleSetList.size() - 1).getPublishedTime());
						// Records name to version per baseline version. Rule sets without a
						// baseline go under the key "0", which stands for the current version.
						// Later entries overwrite earlier ones with the same name, so the last one
						// in list order wins.
						for (RuleSet ruleSetObj : ruleSetList) {
							if (ruleSetObj.getBaselineUuid() != null) {
								Baseline baselineObj = baselineDao.getBaseline(ruleSetObj.getBaselineUuid());
								Map<String, String> ruleSetVersionMap = projectSet.getRuleSetLastestVersionMap()
										.get(baselineObj.getVersion());
								if (ruleSetVersionMap != null) {
									logger.info("更新工程“" + projectSet.getProjectName() + "”的“" + baselineObj.getVersion()
											+ "”版本的规则集“" + ruleSetObj.getName() + "”的最新版本号为“" + ruleSetObj.getVersion()
											+ "”");
									ruleSetVersionMap.put(ruleSetObj.getName(), ruleSetObj.getVersion());
								} else {
									ruleSetVersionMap = new HashMap<String, String>();
									logger.info("更新工程“" + projectSet.getProjectName() + "”的“" + baselineObj.getVersion()
											+ "”版本的规则集“" + ruleSetObj.getName() + "”的最新版本号为“" + ruleSetObj.getVersion()
											+ "”");
									ruleSetVersionMap.put(ruleSetObj.getName(), ruleSetObj.getVersion());
									projectSet.getRuleSetLastestVersionMap().put(baselineObj.getVersion(),
											ruleSetVersionMap);
								}
							}else{
								
								Map<String, String> ruleSetVersionMap = projectSet.getRuleSetLastestVersionMap()
										.get("0");
								if (ruleSetVersionMap != null) {
									logger.info("更新工程“" + projectSet.getProjectName() + "”的“当前”版本的规则集“" + ruleSetObj.getName()
											+ "”的最新版本号为“" + ruleSetObj.getVersion() + "”");
									ruleSetVersionMap.put(ruleSetObj.getName(), ruleSetObj.getVersion());
								} else {
									ruleSetVersionMap = new HashMap<String, String>();
									logger.info("更新工程“" + projectSet.getProjectName() + "”的“当前”版本的规则集“" + ruleSetObj.getName()
											+ "”的最新版本号为“" + ruleSetObj.getVersion() + "”");
									ruleSetVersionMap.put(ruleSetObj.getName(), ruleSetObj.getVersion());
									projectSet.getRuleSetLastestVersionMap().put("0",
											ruleSetVersionMap);
								}
							}
						}
					}
				} else {
					// First sighting of the project: it is built from scratch and only added to
					// projectSetMap after its version maps are filled.
					projectSet = new RuleProjectSet();
					projectSet.setProjectName(project.getProjectName());
					projectSet.setProjectUuid(project.getUuid());
					
					if (baseline != null) {
						logger.info("更新工程" + projectSet.getProjectName() + "的最新版本号为" + baseline.getVersion());
						projectSet.setLatestVersion(baseline.getVersion());
					}
					
					if (ruleSetList != null && !ruleSetList.isEmpty()) {
						projectSet.setLatestPublishTime(ruleSetList.get(ruleSetList.size() - 1).getPublishedTime());
						for (RuleSet ruleSetObj : ruleSetList) {
							if (ruleSetObj.getBaselineUuid() != null) {
								Baseline baselineObj = baselineDao.getBaseline(ruleSetObj.getBaselineUuid());
								Map<String, String> ruleSetVersionMap = projectSet.getRuleSetLastestVersionMap()
										.get(baselineObj.getVersion());
								if (ruleSetVersionMap != null) {
									logger.info("更新工程“" + projectSet.getProjectName() + "”的“" + baselineObj.getVersion()
											+ "”版本的规则集“" + ruleSetObj.getName() + "”的最新版本号为“" + ruleSetObj.getVersion()
											+ "”");
									ruleSetVersionMap.put(ruleSetObj.getName(), ruleSetObj.getVersion());
								} else {
									ruleSetVersionMap = new HashMap<String, String>();
									logger.info("更新工程“" + projectSet.getProjectName() + "”的“" + baselineObj.getVersion()
											+ "”版本的规则集“" + ruleSetObj.getName() + "”的最新版本号为“" + ruleSetObj.getVersion()
											+ "”");
									ruleSetVersionMap.put(ruleSetObj.getName(), ruleSetObj.getVersion());
									projectSet.getRuleSetLastestVersionMap().put(baselineObj.getVersion(),
											ruleSetVersionMap);
								}
							}else{
								
								Map<String, String> ruleSetVersionMap = projectSet.getRuleSetLastestVersionMap()
										.get("0");
								if (ruleSetVersionMap != null) {
									logger.info("更新工程“" + projectSet.getProjectName() + "”的“当前”版本的规则集“" + ruleSetObj.getName()
											+ "”的最新版本号为“" + ruleSetObj.getVersion() + "”");
									ruleSetVersionMap.put(ruleSetObj.getName(), ruleSetObj.getVersion());
								} else {
									ruleSetVersionMap = new HashMap<String, String>();
									logger.info("更新工程“" + projectSet.getProjectName() + "”的“当前”版本的规则集“" + ruleSetObj.getName()
											+ "”的最新版本号为“" + ruleSetObj.getVersion() + "”");
									ruleSetVersionMap.put(ruleSetObj.getName(), ruleSetObj.getVersion());
									projectSet.getRuleSetLastestVersionMap().put("0",
											ruleSetVersionMap);
								}
							}
						}
					}

					projectSetMap.put(project.getProjectName(), projectSet);
				}

				// The string must equal "true" exactly. A failure in loadRuleModel propagates and
				// aborts the rest of the refresh.
				if ("true".equals(ruleRefreshConfig.getLoadJar())) {
					logger.info("装载工程" + projectSet.getProjectName() + "的Jar包");	
					ClassLoader myClassLoader = loadRuleModel(uuid);
					projectSet.setClassLoader(myClassLoader);
				} else {
					logger.info("工程" + projectSet.getProjectName() + "的Jar包不进行装载");
				}
				}else{
					// No baseline could be resolved, so a cached project's class loader is
					// destroyed and its entry dropped.
					if (projectSet != null) {
						logger.info("工程" + projectSet.getProjectName() + "已没有基线或规则集，卸载Jar包");
						DrlHelper.destroyClassLoader(projectSet.getClassLoader());
						projectSetMap.remove(project.getProjectName());
					}

				}
			}
			// The keys are copied into a list first, so that entries can be removed from the
			// HashMap while looping without a ConcurrentModificationException.
			Set<String> projectSetKeySet = projectSetMap.keySet();
			List<String> projectSetKeyList = new ArrayList<String>();
			projectSetKeyList.addAll(projectSetKeySet);
			if (projectSetKeyList != null && projectSetKeyList.size() > 0) {
				for (String projectSetKey : projectSetKeyList) {
					if (!projectMap.containsKey(projectSetKey)) {
						projectSetMap.remove(projectSetKey);
					}
				}
			}
			
			//刷新操作后重置daoMap
			daoMap = new HashMap<String, Object>();
			
			logger.info("--end--刷新结束");
		} else {
			logger.info("读取配置为“none”，不刷新工程");
		}
	}
	
	
	/**
	 * Returns the map that is current at the time of the call. Each refresh replaces it with a new
	 * HashMap, so a reference obtained earlier keeps pointing to the old contents.
	 */
	public static Map<String, Object> getDaoMap() {
		return daoMap;
	}

	/**
	 * 基线刷新 parma forceRefresh:是否强制刷新
	 * @throws TopRulesRuntimeException
	 */
	public void refreshRuleSetForEx(boolean forceRefresh, String refreshProjectName, String refreshJarName)
			throws TopRulesRuntimeException {
		
		// Same filtering as refreshRuleSet, but on the ExRuleProjectSet cache, with versions and
		// parameter info read through the services. A project is treated as unchanged when its
		// newest rule set's name appears under the current latest version and its version equals
		// the stored last version. Jar loading runs only when a baseline uuid was found, and
		// failures there are only logged.
		RuleRefreshConfig ruleRefreshConfig = RuleSessionFactory.getInstance().getRuleRefreshConfig();
		if (ruleRefreshConfig == null) {
			return;
		}
		
		if (!RuleRefreshConfig.TYPE_NONE.equals(ruleRefreshConfig.getRefreshType())) {
			
			if (refreshProjectName == null) {
				if (refreshJarName != null) {
					logger.info("--begin--刷新包含" + refreshJarName + ".jar的工程");
				} else {
					logger.info("--begin--刷新所有工程");
				}
			}
			/**
			 * 待刷新工程名称，有逗号分割
			 */
			Map<String, String> projectNameMap = new HashMap<String, String>();
			if (RuleRefreshConfig.TYPE_SPECIFIED.equals(ruleRefreshConfig.getRefreshType())) {
				String projectNames = ruleRefreshConfig.getProjectNames();
				if (projectNames != null && !"".equals(projectNames)) {
					for (String projectName : projectNames.split(",")) {
						if (!"".equals(projectName)) {
							projectNameMap.put(projectName, projectName);
						}
					}
				}
			}
			List<Project> projectList = projectDao.getProjectList();
			if (projectList == null) {
				return;
			}
			Map<String, Project> projectMap = new HashMap<String, Project>();
			for (Project project : projectList) {
				// Per-project timing. A project skipped by a continue below produces no end log.
				long startLc = System.currentTimeMillis();
				String projectName = project.getProjectName();
				logger.info("==========刷新工程"+projectName+"开始==========");
				projectMap.put(projectName, project);
				if ((RuleRefreshConfig.TYPE_SPECIFIED.equals(ruleRefreshConfig.getRefreshType())
						&& projectNameMap.get(projectName) == null)
						|| (refreshProjectName != null && !refreshProjectName.equals(projectName))) {
					continue;
				}
				ExRuleProjectSet projectSet = exProjectSetMap.get(project.getProjectName());
				
				String uuid = null;
				// A project not yet cached is built and stored. uuid is set from the newest rule
				// set's baseline, so its jars are loaded below.
				if(projectSet==null){
					projectSet = new ExRuleProjectSet();
					projectSet.setProjectName(projectName);
					projectSet.setProjectUuid(project.getUuid());
					projectSet.setRuleSetLastestVersionMap(projectSetRuleSetService.getRuleSetLastVersionMap(projectName,projectSet));
					projectSet.setRuleParamInfoMap(ruleParamInfoService.getRuleParamInfoMap(project.getUuid()));
					List<RuleSet> ruleSets = projectSet.getRuleSets();
					if(ruleSets!=null && ruleSets.size()>0){
						// The last rule set held by the project set is taken as the newest one and
						// supplies the baseline uuid and the last rule-set version.
						String baseUuid = ruleSets.get(ruleSets.size()-1).getBaselineUuid();
						uuid = baseUuid;
						Baseline bs = baselineDao.getBaseline(baseUuid);
						String rulesetVersion = ruleSets.get(ruleSets.size()-1).getVersion();
						projectSet.setRuleSetLastVersion(rulesetVersion);
						projectSet.setLatestVersion(bs == null ? null : bs.getVersion());
						logger.info("更新工程“" + projectSet.getProjectName() + "”的“" + (bs == null ? null : bs.getVersion())
						+ "”版本的规则集“" + ruleSets.get(ruleSets.size()-1).getName() + "”的最新版本号为“" + ruleSets.get(ruleSets.size()-1).getVersion()
						+ "”");
					}else{
						logger.info("更新工程“" + projectSet.getProjectName() + "”没有有效的规则集“");
					}
					exProjectSetMap.put(projectName, projectSet);
				}else{
					// For a cached project, the rule sets are fetched again, and the newest one's
					// baseline uuid decides whether jars are reloaded.
					List<RuleSet> ruleSetList = projectSetRuleSetService.getRuleSets(projectName,projectSet);
					RuleSet lastRuleSet = new RuleSet();
					if(ruleSetList != null && ruleSetList.size()>0){
						lastRuleSet = ruleSetList.get(ruleSetList.size()-1);
						uuid = lastRuleSet.getBaselineUuid();
						if(lastRuleSet != null){
							Map<String, String> ruleMap = projectSet.getRuleSetLastestVersionMap().get(projectSet.getLatestVersion());
							if(ruleMap != null){
								// Unchanged: the newest rule set's name is already listed under
								// the current latest version, and its version equals the stored
								// last version. The project is skipped, including the jar reload.
								if(ruleMap.containsKey(lastRuleSet.getName()) && lastRuleSet.getVersion().equals(projectSet.getRuleSetLastVersion())){
									continue;
								}
							}
							
							if(refreshJarName != null && !isContainJar(uuid,refreshJarName)){
								continue;
							}
							if (projectSet != null) {
								// The project set is updated in place, so knowledge bases already
								// cached in it stay there.
								projectSet.setRuleSetLastestVersionMap(projectSetRuleSetService.getRuleSetLastVersionMap(projectName,projectSet));
								projectSet.setRuleParamInfoMap(ruleParamInfoService.getRuleParamInfoMap(project.getUuid()));
								List<RuleSet> ruleSets = projectSet.getRuleSets();
								if(ruleSets!=null && ruleSets.size()>0){
									String baseUuid = ruleSets.get(ruleSets.size()-1).getBaselineUuid();
									Baseline bs = baselineDao.getBaseline(baseUuid);
									String rulesetVersion = ruleSets.get(ruleSets.size()-1).getVersion();
									projectSet.setRuleSetLastVersion(rulesetVersion);
									projectSet.setLatestVersion(bs == null ? null : bs.getVersion());
									logger.info("更新工程“" + projectSet.getProjectName() + "”的“" + (bs == null ? null : bs.getVersion())
									+ "”版本的规则集“" + ruleSets.get(ruleSets.size()-1).getName() + "”的最新版本号为“" + ruleSets.get(ruleSets.size()-1).getVersion()
									+ "”");
								}else{
									logger.info("更新工程“" + projectSet.getProjectName() + "”没有有效的规则集“");
								}
							}
						}
					}else{
						// No rule sets left: the class loader is destroyed and the entry removed.
						// uuid stays null, so the jar step below only logs that it is skipped.
						if (projectSet != null) {
							logger.info("工程" + projectSet.getProjectName() + "已没有基线或规则集，卸载Jar包");
							DrlHelper.destroyClassLoader(projectSet.getClassLoader());
							exProjectSetMap.remove(project.getProjectName());
						}
					}
				}
				// A failed jar load is logged as a warning and the loop goes on to the next
				// project, leaving the previous class loader on the set.
				if (uuid != null && "true".equals(ruleRefreshConfig.getLoadJar())) {
					logger.info("装载工程" + projectSet.getProjectName() + "的Jar包");
					try {
						ClassLoader myClassLoader = loadRuleModel(uuid);
						projectSet.setClassLoader(myClassLoader);
					} catch (Exception e) {
						logger.warn("工程" + projectSet.getProjectName() + "Jar包装载失败");
					}
					
				} else {
					logger.info("工程" + projectSet.getProjectName() + "的Jar包不进行装载");
				}
				long endLc = System.currentTimeMillis();
				logger.info("==========刷新工程"+projectName+"耗时："+(endLc-startLc) +"ms==========");
			}
			// The keys are copied before removal for the same reason as in refreshRuleSet. The
			// loop drops cached projects that are no longer in the project table.
			Set<String> projectSetKeySet = exProjectSetMap.keySet();
			List<String> projectSetKeyList = new ArrayList<String>();
			projectSetKeyList.addAll(projectSetKeySet);
			if (projectSetKeyList != null && projectSetKeyList.size() > 0) {
				for (String projectSetKey : projectSetKeyList) {
					if (!projectMap.containsKey(projectSetKey)) {
						exProjectSetMap.remove(projectSetKey);
					}
				}
			}
			
			//刷新操作后重置daoMap
			daoMap = new HashMap<String, Object>();
			
			logger.info("--end--刷新结束");
		} else {
			logger.info("读取配置为“none”，不刷新工程");
		}
	}

	/**
	 * Builds a fresh ExRuleProjectSet from the database and stores it, replacing any cached entry
	 * together with its knowledge bases. The newest rule set in the set's list supplies the last
	 * rule-set version and, through its baseline, latestVersion, which becomes null when that
	 * baseline is not found. Throws ERR_EXE_PRO_NAME_NOTFOUND for an unknown project.
	 */
	public ExRuleProjectSet createProjectSet(String projectName) throws TopRulesRuntimeException{
		ExRuleProjectSet projectSet = null;
		Project project = projectDao.getProjectInfo(projectName);
		if (project != null) {
			projectSet = new ExRuleProjectSet();
			projectSet.setProjectName(projectName);
			projectSet.setProjectUuid(project.getUuid());
			projectSet.setRuleSetLastestVersionMap(projectSetRuleSetService.getRuleSetLastVersionMap(projectName,projectSet));
			projectSet.setRuleParamInfoMap(ruleParamInfoService.getRuleParamInfoMap(project.getUuid()));
			List<RuleSet> ruleSets = projectSet.getRuleSets();
			if(ruleSets!=null && ruleSets.size()>0){
				String baseUuid = ruleSets.get(ruleSets.size()-1).getBaselineUuid();
				Baseline bs = baselineDao.getBaseline(baseUuid);
				String rulesetVersion = ruleSets.get(ruleSets.size()-1).getVersion();
				projectSet.setRuleSetLastVersion(rulesetVersion);
				projectSet.setLatestVersion(bs == null ? null : bs.getVersion());
			}else{
				logger.info("更新工程“" + projectSet.getProjectName() + "”没有有效的规则集“");
			}
			exProjectSetMap.put(projectName, projectSet);
		}else{
			TopRulesRuntimeException error = new TopRulesRuntimeException("规则工程名称不存在:" + projectName,
					TopRulesRuntimeException.ERR_EXE_PRO_NAME_NOTFOUND);
			logger.error(error.getMessage());
			throw error;
		}
		
		return projectSet;
	
	}

}
