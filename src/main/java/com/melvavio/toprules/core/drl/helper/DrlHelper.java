/*
 * Turns stored rule, rule-package, parameter and model history records into Drools DRL text and
 * BPMN flow content, and compiles such content with a Drools knowledge builder to collect errors.
 * The list form of getDrl walks the enabled rules and calls generateDrl for each one. It groups
 * the output by a dotted package path, built from the package parent chain and the project name,
 * and joins each package's rules under a single package header. Before wrapping each rule segment
 * with a rule header, attributes, parameter proxy patterns and a FunctionSet binding, generateDrl
 * checks the model XML for disabled classes, domains, attributes and methods. readXmlEvent and
 * parseAttributes parse that XML through the shared static parentObj fields, so elements must be
 * visited in document order. Class loaders built from model jars are used both to validate rules
 * and to load adapter classes.
 */
package com.melvavio.toprules.core.drl.helper;

import com.melvavio.toprules.common.Constants;
import com.melvavio.toprules.core.adapter.RuleActionAdapter;
import com.melvavio.toprules.core.adapter.RuleConditionAdapter;
import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.browse.entity.RulePackageHistory;
import com.melvavio.toprules.core.model.entity.RuleModelHistory;
import com.melvavio.toprules.core.model.entity.RuleParamHistory;
import com.melvavio.toprules.core.project.entity.Project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderConfiguration;
import org.drools.builder.KnowledgeBuilderError;
import org.drools.builder.KnowledgeBuilderErrors;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.io.ResourceFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrlHelper {
	/**
	 * Resource types that callers pass to validateDrl and validateDrlUrl: DRL text for rules,
	 * BPMN2 for flows.
	 */
	public static ResourceType RULE_TYPE = ResourceType.DRL;
	public static ResourceType FLOW_TYPE = ResourceType.BPMN2;

	/**
	 * Set when readXmlEvent meets a ModelClass or ModelDomain element and read by the
	 * ClassAttribute, ClassMethod and DomainAttribute elements that follow it, so each member
	 * attaches to the nearest preceding container in traversal order; the value also persists from
	 * one parse to the next.
	 */
	private static String parentObjName = null;
	private static String parentObjLabel = null;
	private static String parentObjEnableValue = null;
	/**
	 * True while the current container is a ModelClass and false for a ModelDomain; it chooses
	 * between the ModelClassDisabled and ModelDomainDisabled keys and messages.
	 */
	private static boolean modelClassFlag = true;

	private static final Logger logger = LoggerFactory.getLogger(DrlHelper.class);

	/**
	 * Each model's jar file path is relative to jarPath, and its first segment names a folder that
	 * must exist and hold at least one subfolder named jarName_N with N above zero; otherwise a
	 * TopRulesRuntimeException is thrown. The highest N only drives this check and the message,
	 * and the URL always uses the stored path. For example, jarPath "/jars/" and jar file
	 * "m/m_3/m.jar" with subfolders m_1 and m_3 give max 3 and load /jars/m/m_3/m.jar. jarPath is
	 * concatenated directly, so it needs its trailing separator.
	 */
	public static ClassLoader generateClassLoader(List<RuleModelHistory> ruleModelHisList, String jarPath)
			throws TopRulesRuntimeException {
		URL[] urls = null;
		if (ruleModelHisList == null || ruleModelHisList.size() == 0) {
			urls = new URL[0];
		} else {
			urls = new URL[ruleModelHisList.size()];
			for (int i = 0; i < ruleModelHisList.size(); i++) {
				RuleModelHistory ruleModelHis = ruleModelHisList.get(i);

				// The stored jar path must contain "/"; without one, indexOf returns -1 and
				// substring throws.
				String jarName = ruleModelHis.getJarFile().substring(0, ruleModelHis.getJarFile().indexOf("/"));

				File jarFloder = new File(jarPath + jarName);
				if (!jarFloder.exists() || !jarFloder.isDirectory()) {
					TopRulesRuntimeException error = new TopRulesRuntimeException(
							"基线发布，组装ClassLoader出错！找不到" + jarPath + jarName + "/" + jarName + "_*/" + jarName + ".jar",
							TopRulesRuntimeException.ERR_PUBLISH_BASELINE_GEN_CLASSLOADER);
					logger.error(error.getMessage());
					throw error;
				} else {
					int max = 0;
					if (jarFloder.listFiles() != null) {
						for (int j = 0; j < jarFloder.listFiles().length; j++) {
							File subJarFloder = jarFloder.listFiles()[j];
							String subJarFloderName = subJarFloder.getName();
							// Any entry whose name contains jarName is parsed, so the text left
							// after removing "jarName_" must be an integer, or a
							// NumberFormatException escapes unwrapped.
							if (subJarFloderName.indexOf(jarName) != -1) {
								String maxStr = subJarFloderName.replace(jarName + "_", "");
								int cur = Integer.parseInt(maxStr);
								if (cur > max) {
									max = cur;
								}
							}
						}
						int versionCount = max;
						// A zero maximum means that no subfolder carried a positive version
						// number.
						if (versionCount == 0) {
							TopRulesRuntimeException error = new TopRulesRuntimeException(
									"基线发布，组装ClassLoader出错！找不到" + jarPath + jarName + "/" + jarName + "_" + versionCount + "/"
											+ jarName + ".jar",
									TopRulesRuntimeException.ERR_PUBLISH_BASELINE_GEN_CLASSLOADER);
							logger.error(error.getMessage());
							throw error;
						}

						logger.info("载入" + jarPath + ruleModelHis.getJarFile());
						try {
							urls[i] = new File(jarPath + ruleModelHis.getJarFile()).toURI().toURL();
						} catch (MalformedURLException e) {
							TopRulesRuntimeException error = new TopRulesRuntimeException(
									"组装ClassLoader出错,找不到" + jarPath + jarName + "/" + jarName + "_" + versionCount + "/"
											+ jarName + ".jar" + "文件路径！",
									TopRulesRuntimeException.ERR_PUBLISH_BASELINE_GEN_CLASSLOADER, e);
							logger.error(error.getMessage());
							throw error;
						}
					} else {
						TopRulesRuntimeException error = new TopRulesRuntimeException(
								"基线发布，组装ClassLoader出错！找不到" + jarPath + jarName + "/" + jarName + "_*/"
										+ jarName + ".jar",
								TopRulesRuntimeException.ERR_PUBLISH_BASELINE_GEN_CLASSLOADER);
						logger.error(error.getMessage());
						throw error;
					}
				}
			}
		}

		// URLClassLoader delegates to its parent first, so any class the calling thread's context
		// loader can already see is taken from there rather than from these jars. A null or empty
		// list gives a loader with no URLs.
		return new URLClassLoader(urls, Thread.currentThread().getContextClassLoader());
	}

	/**
	 * With flag true, the new loader is spliced in above the system class loader by writing
	 * ClassLoader's private parent field: the new loader takes the system loader's old parent, and
	 * the system loader's parent becomes the new loader, so lookups through the system loader also
	 * reach the jars. On runtimes where that field cannot be opened, the reflective access fails
	 * and is rethrown as TopRulesRuntimeException. destroyClassLoader reverses the splice.
	 */
	public static ClassLoader generateClassLoader(List<RuleModelHistory> ruleModelHisList, String jarPath, boolean flag)
			throws TopRulesRuntimeException {
		try {
			ClassLoader myClassLoader = DrlHelper.generateClassLoader(ruleModelHisList, jarPath);
			if (flag) {
				// 替换父类加载器
				ClassLoader classLoader = ClassLoader.getSystemClassLoader();
				Field field = ClassLoader.class.getDeclaredField("parent");
				field.setAccessible(true);
				field.set(myClassLoader, classLoader.getParent());
				field.set(classLoader, myClassLoader);
			}
			return myClassLoader;
		} catch (Exception e) {
			TopRulesRuntimeException error = new TopRulesRuntimeException("基线发布，组装ClassLoader出错！", TopRulesRuntimeException.ERR_PUBLISH_BASELINE_GEN_CLASSLOADER, e);
			logger.error(error.getMessage());
			throw error;
		}
	}

	/**
	 * Only meant for a loader installed by generateClassLoader with flag true. It walks up from
	 * the system loader through URLClassLoader parents to the loader whose parent is
	 * myClassLoader, then gives that loader myClassLoader's parent, cutting myClassLoader out of
	 * the chain. The walk stops early at the first parent that is not a URLClassLoader, and the
	 * loader it reached then has its parent overwritten either way. A null argument returns
	 * without changes.
	 */
	public static void destroyClassLoader(ClassLoader myClassLoader) throws TopRulesRuntimeException {
		if (myClassLoader == null) {
			return;
		}

		try {
			// 恢复父类加载器
			ClassLoader classLoader = ClassLoader.getSystemClassLoader();
			while (!classLoader.getParent().equals(myClassLoader)) {
				if (classLoader.getParent() instanceof URLClassLoader) {
					classLoader = classLoader.getParent();
				} else {
					break;
				}
			}
			Field field = ClassLoader.class.getDeclaredField("parent");
			field.setAccessible(true);
			field.set(classLoader, myClassLoader.getParent());

			myClassLoader = null;
			return;
		} catch (Exception e) {
			TopRulesRuntimeException error = new TopRulesRuntimeException("基线发布，卸载ClassLoader出错！",
					TopRulesRuntimeException.ERR_PUBLISH_BASELINE_UN_CLASSLOADER, e);
			logger.error(error.getMessage());
			throw error;
		}
	}

	/**
	 * Builds with myClassLoader as the builder's class loader, so model classes in the jars
	 * resolve. The content is turned into bytes with the platform default charset. It returns each
	 * builder error's toString, or null rather than an empty list when compilation succeeds, so
	 * callers must test for null.
	 */
	public static List<String> validateDrl(String content, ResourceType type, ClassLoader myClassLoader) {
		// The full rule text is logged at debug level.
		logger.debug(content);
		KnowledgeBuilderConfiguration kBuilderConf = KnowledgeBuilderFactory.newKnowledgeBuilderConfiguration(null,
				new ClassLoader[] { myClassLoader });

		KnowledgeBuilder kbuilder = KnowledgeBuilderFactory.newKnowledgeBuilder(kBuilderConf);
		kbuilder.add(ResourceFactory.newByteArrayResource(content.getBytes()), type);
		KnowledgeBuilderErrors errors = kbuilder.getErrors();
		List<String> errorInfos = null;
		if (errors.size() > 0) {
			errorInfos = new ArrayList<String>();
			for (KnowledgeBuilderError error : errors) {
				errorInfos.add(error.toString());
			}
		}

		return errorInfos;
	}

	/**
	 * 将规则文件读入知识构建器，读完后关闭文件
	 */
	public static void addReader(KnowledgeBuilder kbuilder, Reader reader, ResourceType type) {
		try {
			// The file.encoding system property is passed as the resource's encoding. The reader
			// is closed in the finally block even when add throws, and a failure to close is
			// ignored.
			kbuilder.add(ResourceFactory.newReaderResource(reader, System.getProperty("file.encoding")), type);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				// 文件已读完，关闭出错不影响构建结果
			}
		}
	}

	/**
	 * url is a filesystem path read as UTF-8. A missing file is rethrown as
	 * TopRulesRuntimeException with the DRL check code. Like validateDrl, it returns null when the
	 * builder reports no errors.
	 */
	public static List<String> validateDrlUrl(String url, ResourceType type, ClassLoader myClassLoader)
			throws TopRulesRuntimeException {
		KnowledgeBuilderConfiguration kBuilderConf = KnowledgeBuilderFactory.newKnowledgeBuilderConfiguration(null,
				new ClassLoader[] { myClassLoader });

		KnowledgeBuilder kbuilder = KnowledgeBuilderFactory.newKnowledgeBuilder(kBuilderConf);
		File file = new File(url);
		Reader reader = null;
		try {
			InputStream in = new FileInputStream(file);
			reader = new InputStreamReader(in, "UTF-8");
		} catch (FileNotFoundException e) {
			TopRulesRuntimeException error = new TopRulesRuntimeException(url + "文件校验出错！",
					TopRulesRuntimeException.ERR_PUBLISH_BASELINE_DRL_CHECK, e);
			logger.error(error.getMessage());
			throw error;
		} catch (UnsupportedEncodingException e) {
			TopRulesRuntimeException error = new TopRulesRuntimeException(url + "文件校验出错！",
					TopRulesRuntimeException.ERR_PUBLISH_BASELINE_DRL_CHECK, e);
			logger.error(error.getMessage());
			throw error;
		}

		// addReader closes the reader, and with it the underlying FileInputStream.
		addReader(kbuilder, reader, type);
		KnowledgeBuilderErrors errors = kbuilder.getErrors();

		List<String> errorInfos = null;

		if (errors.size() > 0) {
			errorInfos = new ArrayList<String>();
			for (KnowledgeBuilderError error : errors) {
				errorInfos.add(error.toString());
			}
		}

		return errorInfos;
	}

	/**
	 * Makes two passes over ruleHisList. The first collects the enabled flow rules by rule UUID,
	 * so that generateDrl keeps only ruleflow-group attributes that point at a flow in this batch.
	 * The second generates every enabled rule, and any rule that yields no result makes the whole
	 * call return null. Each result entry is {packageUrl, content, kind}: "1" for a merged DRL
	 * file per package and "5" for each BPMN flow. A null or empty input gives an empty list, and
	 * package order follows HashMap iteration, so it is unspecified.
	 */
	public static List<String[]> getDrl(Project project, List<RuleHistory> ruleHisList,
			Map<String, RulePackageHistory> rulePackageHisMap, List<RuleParamHistory> ruleParamHisList,
			String recordType, String adapterClassName, ClassLoader myClassLoader,
			List<RuleModelHistory> ruleModelHisList, String conditionAdapterClassName)
			throws TopRulesRuntimeException {
		List<String[]> resultList = new ArrayList<String[]>();

		Map<String, List<String>> ruleFileMap = new HashMap<String, List<String>>();
		Map<String, List<String>> flowFileMap = new HashMap<String, List<String>>();
		if (ruleHisList != null && ruleHisList.size() > 0) {
			// 查询所有规则流
			Map<String, RuleHistory> flowMap = new HashMap<String, RuleHistory>();
			for (RuleHistory ruleHis : ruleHisList) {
				// An enable value of "0" marks an enabled rule; any other value, including null,
				// skips the rule.
				if (!"0".equals(ruleHis.getEnable())) {
					continue;
				}

				if (!Constants.RULE_TYPE_FLOW.equals(ruleHis.getType())) {
					continue;
				}

				flowMap.put(ruleHis.getRuleUuid(), ruleHis);
			}

			for (RuleHistory ruleHis : ruleHisList) {
				if (!"0".equals(ruleHis.getEnable())) {
					continue;
				}

				String[] result = generateDrl(project, ruleHis, rulePackageHisMap, ruleParamHisList, recordType,
						flowMap, adapterClassName, myClassLoader, ruleModelHisList, conditionAdapterClassName);

				if (result == null || result.length < 2) {
					return null;
				}

				if (Constants.RULE_TYPE_FLOW.equals(ruleHis.getType())) {
					String packageUrl = result[0];
					String bpmn = result[1];
					if (flowFileMap.get(packageUrl) != null) {
						flowFileMap.get(packageUrl).add(bpmn);
					} else {
						List<String> bpmnList = new ArrayList<String>();
						bpmnList.add(bpmn);
						flowFileMap.put(packageUrl, bpmnList);
					}
				} else {
					String packageUrl = result[0];
					String ruleDrl = result[1];

					if (ruleDrl == null || "".equals(ruleDrl)) {
						return null;
					}

					if (ruleFileMap.get(packageUrl) != null) {
						ruleFileMap.get(packageUrl).add(ruleDrl);
					} else {
						List<String> drlList = new ArrayList<String>();
						drlList.add(ruleDrl);
						ruleFileMap.put(packageUrl, drlList);
					}
				}
			}

			// Rules of one package are joined with a newline between them in generation order.
			// Packages whose joined text is empty produce no entry.
			if (ruleFileMap != null && ruleFileMap.size() > 0) {
				Iterator<String> ite = ruleFileMap.keySet().iterator();
				while (ite.hasNext()) {
					String packageUrl = ite.next();
					String fileDrl = "";

					List<String> drlList = ruleFileMap.get(packageUrl);
					if (drlList != null) {
						for (String drlContent : drlList) {
							fileDrl += drlContent + "\n";
						}
					}

					if (fileDrl == null || "".equals(fileDrl)) {
						continue;
					}

					// generateDrl emits no package line, so each merged file gets exactly one
					// package declaration and a java dialect line; package "demo.a" gives "package
					// demo.a\ndialect \"java\"\n\n" followed by the rules.
					fileDrl = "package " + packageUrl + "\ndialect \"java\"\n\n" + fileDrl;

					String[] resultDrl = new String[] { packageUrl, fileDrl, "1" };
					resultList.add(resultDrl);
				}
			}

			if (flowFileMap != null && flowFileMap.size() > 0) {
				Iterator<String> flowIte = flowFileMap.keySet().iterator();
				while (flowIte.hasNext()) {
					String packageUrl = flowIte.next();
					List<String> bpmnList = flowFileMap.get(packageUrl);

					if (bpmnList == null) {
						continue;
					}

					for (String bpmnContent : bpmnList) {
						// Flow rules with null or empty content are skipped here instead of
						// failing the batch.
						if (bpmnContent == null || "".equals(bpmnContent)) {
							continue;
						}

						String[] resultDrl = new String[] { packageUrl, bpmnContent, "5" };
						resultList.add(resultDrl);
					}
				}
			}
		}

		return resultList;
	}

	/**
	 * Single-rule form. It passes a null flowMap, so every ruleflow-group attribute is dropped and
	 * the rule comes out unbound from flows. It returns generateDrl's raw pair for a flow rule, or
	 * {packageUrl, header plus DRL} otherwise. A null or disabled rule gives null.
	 */
	public static String[] getDrl(Project project, RuleHistory ruleHis, Map<String, RulePackageHistory> rulePackageHisMap,
			List<RuleParamHistory> ruleParamHisList, String recordType, String adapterClassName,
			ClassLoader myClassLoader, List<RuleModelHistory> ruleModelHisList, String conditionAdapterClassName)
			throws TopRulesRuntimeException {
		String[] resultDrl = null;
		if (ruleHis != null) {
			if (!"0".equals(ruleHis.getEnable())) {
				return null;
			}

			String[] result = generateDrl(project, ruleHis, rulePackageHisMap, ruleParamHisList, recordType, null,
					adapterClassName, myClassLoader, ruleModelHisList, conditionAdapterClassName);

			if (result == null || result.length < 2) {
				return null;
			}

			if (Constants.RULE_TYPE_FLOW.equals(ruleHis.getType())) {
				resultDrl = result;
			} else {
				String packageUrl = result[0];
				String fileDrl = result[1];
				if (fileDrl == null || "".equals(fileDrl)) {
					return null;
				}

				fileDrl = "package " + packageUrl + "\ndialect \"java\"\n\n" + fileDrl;
				resultDrl = new String[] { packageUrl, fileDrl };
			}
		}

		return resultDrl;
	}

	/**
	 * Builds the package path by following getParent links through rulePackageHisMap from the
	 * rule's package up to the root, prefixing each name, and then prefixing the project name. For
	 * example, a rule in package B whose parent A has no parent, in project "demo", gives
	 * "demo.A.B". A flow rule returns its drlContent unchanged. Other rules are split into
	 * segments on "end\n\n", and each segment containing "when\n" is rebuilt into a full Drools
	 * rule, once per ruleflow group. The result is {packageUrl, drl}.
	 */
	public static String[] generateDrl(Project project, RuleHistory ruleHis,
			Map<String, RulePackageHistory> rulePackageHisMap, List<RuleParamHistory> ruleParamHisList, String recordType,
			Map<String, RuleHistory> flowMap, String adapterClassName, ClassLoader myClassLoader,
			List<RuleModelHistory> ruleModelHisList, String conditionAdapterClassName)
			throws TopRulesRuntimeException {

		String packageUuid = ruleHis.getPkgUuid();
		// rulePackageHisMap must be non-null, since get is also called below when the UUID is
		// blank. A non-blank package UUID that is missing from the map aborts publishing.
		if (packageUuid != null && !"".equals(packageUuid)) {
			if (rulePackageHisMap.get(packageUuid) == null) {
				TopRulesRuntimeException error = new TopRulesRuntimeException(
						"传入的规则包异常，规则“" + ruleHis.getRuleName() + "”无法找到对应的父规则包", TopRulesRuntimeException.ERR_PUBLISH_PARAM);
				logger.error(error.getMessage());
				throw error;
			}
		}

		String packageUrl = "";

		// The loop ends at a package whose parent is blank or null; parent links must not form a
		// cycle, or it never ends.
		while (rulePackageHisMap.get(packageUuid) != null) {
			RulePackageHistory rulePackageHis = rulePackageHisMap.get(packageUuid);
			if ("".equals(packageUrl)) {
				packageUrl = rulePackageHis.getPkgName();
			} else {
				packageUrl = rulePackageHis.getPkgName() + "." + packageUrl;
			}
			packageUuid = rulePackageHis.getParent();

			if (packageUuid != null && !"".equals(packageUuid)) {
				if (rulePackageHisMap.get(packageUuid) == null) {
					TopRulesRuntimeException error = new TopRulesRuntimeException(
							"传入的规则包异常，规则包“" + rulePackageHis.getPkgName() + "”无法找到对应的父规则包",
							TopRulesRuntimeException.ERR_PUBLISH_PARAM);
					logger.error(error.getMessage());
					throw error;
				}
			}
		}

		if ("".equals(packageUrl)) {
			packageUrl = project.getProjectName();
		} else {
			packageUrl = project.getProjectName() + "." + packageUrl;
		}

		String drl = "";
		if (Constants.RULE_TYPE_FLOW.equals(ruleHis.getType())) {
			drl = ruleHis.getDrlContent();
		} else {
			String dateformat = "MM-dd-yyyy HH:mm:ss";
			// The date format is set as a JVM-wide system property so that Drools parses
			// date-effective and date-expires in the same pattern used to format them here; every
			// builder in the JVM is affected.
			System.setProperty("drools.dateformat", dateformat);
			SimpleDateFormat dateFormat = new SimpleDateFormat(dateformat);

			String effectDateStr = "";
			if (ruleHis.getEffectDate() != null) {
				effectDateStr = "        date-effective" + " \"" + dateFormat.format(ruleHis.getEffectDate()) + "\""
						+ "\n";
			}
			String expiredDateStr = "";
			if (ruleHis.getExpiredDate() != null) {
				// 日期加一天
				ruleHis.setExpiredDate(new Date(ruleHis.getExpiredDate().getTime() + 1 * 24 * 60 * 60 * 1000));
				expiredDateStr = "        date-expires" + " \"" + dateFormat.format(ruleHis.getExpiredDate()) + "\""
						+ "\n";
			}

			// Every generated rule carries lock-on-active.
			String ruleMetaStr = "        lock-on-active\n";

			List<String> flowGroupList = new ArrayList<String>();
			// metaAttribute holds comma-separated "key = value" pairs, and each " = " becomes a
			// space; "no-loop = true" becomes the line "no-loop true". A ruleflow-group entry must
			// contain " = ". The text of its value before the first "_" must be the UUID of a flow
			// in flowMap, otherwise the entry is dropped: with "ruleflow-group = F1_g2", F1_g2 is
			// kept only if F1 is in flowMap.
			if (ruleHis.getMetaAttribute() != null && !"".equals(ruleHis.getMetaAttribute())) {
				String ruleMeta = ruleHis.getMetaAttribute().trim();
				String[] ruleMetas = ruleMeta.split(",");

				for (int i = 0; i < ruleMetas.length; i++) {
					if ("".equals(ruleMetas[i].trim())) {
						continue;
					}
					String metaStr = ruleMetas[i].trim().replace(" = ", " ");

					if (ruleMetas[i].trim().indexOf("ruleflow-group") != -1) {
						String[] metaStrs = ruleMetas[i].trim().split(" = ");
						String flowUuid = metaStrs[1].split("_")[0];
						if (flowMap != null && flowMap.containsKey(flowUuid)) {
							flowGroupList.add(metaStrs[1]);
						} else {
							metaStr = "";
						}
					} else {
						ruleMetaStr += "        " + metaStr + "\n";
					}
				}
			}

			// When groups are kept, one placeholder attribute is added and the loop below emits
			// the rule once per group with the placeholder filled in. Otherwise a single empty
			// group makes the loop run once, and replace finds no placeholder. Groups F1_a and
			// F2_b give two copies, suffixed _bak_0 and _bak_1.
			if (flowGroupList.size() > 0) {
				ruleMetaStr += "        ruleflow-group" + " " + "\"" + "#flowGroup#" + "\"" + "\n";
			} else {
				flowGroupList.add("");
			}

			boolean isBindFlow = false;
			// True exactly when at least one flow group was kept, since other attributes
			// containing "ruleflow-group" never reach ruleMetaStr.
			if (ruleMetaStr != null && ruleMetaStr.indexOf("ruleflow-group") != -1) {
				isBindFlow = true;
			} else {
				isBindFlow = false;
			}

			boolean isRecord = "isRecord".equals(recordType);
			isRecord = true;

			RuleActionAdapter adapter = null;
			// Each generateDrl call loads and instantiates a fresh adapter through myClassLoader;
			// a blank class name leaves the adapter null and skips its output.
			if (adapterClassName != null && !adapterClassName.equals("")) {
				adapter = getRuleActionAdapter(adapterClassName, myClassLoader);
			}

			RuleConditionAdapter ruleConditionAdapter = null;
			if (conditionAdapterClassName != null && !conditionAdapterClassName.equals("")) {
				ruleConditionAdapter = getRuleConditionAdapter(conditionAdapterClassName, myClassLoader);
			}

			for (int g = 0; g < flowGroupList.size(); g++) {
				String flowGroup = flowGroupList.get(g);
				String tempMetaStr = ruleMetaStr.replace("#flowGroup#", flowGroup);

				String bakName = "";
				bakName = "_bak_" + g;

				String ruleDrl = ruleHis.getDrlContent() != null ? ruleHis.getDrlContent() : "";
				// Empty rule content aborts publishing; it is checked inside the group loop, so
				// the first iteration throws.
				if (ruleDrl == null || ruleDrl.equals("")) {
					TopRulesRuntimeException error = new TopRulesRuntimeException(
							"规则“" + ruleHis.getRuleName() + "”的内容为空，不能发布！", TopRulesRuntimeException.ERR_PUBLISH_PARAM);
					logger.error(error.getMessage());
					throw error;
				}

				// Splitting consumes each "end\n\n" terminator, and it is added back per rebuilt
				// rule further down. Segments without "when\n" are copied through as they are.
				String[] ruleDrls = ruleDrl.split("end\n\n");

				String ruleRecordDrl = "";
				for (int i = 0; i < ruleDrls.length; i++) {
					String subRuleDrl = ruleDrls[i];

					if (subRuleDrl.indexOf("when\n") != -1) {
						String name = ruleHis.getRuleName();

						// The full name is ruleUuid_type@ruleName_bak_g#segment, which keeps names
						// distinct across groups and segments; rule R1 of type X named Check gives
						// "R1_X@Check_bak_0#1" for the first segment of the first group.
						String drlRuleName = ruleHis.getRuleUuid() + "_" + ruleHis.getType() + "@" + ruleHis.getRuleName();

						String tempRuleMetaStr = tempMetaStr;
						if (ruleHis.getSalience() != null && !"".equals(ruleHis.getSalience())) {
							tempRuleMetaStr += "        salience" + " " + ruleHis.getSalience().trim() + "\n";
						}
						// Common rules and the remaining types get the same header. Scorecard
						// segments instead get a negative salience built by string concatenation:
						// salience "5" at segment index 1 gives "-52", and no salience gives "-2".
						// Earlier segments therefore have the higher salience and fire first.
						if (Constants.RULE_TYPE_COMMON.equals(ruleHis.getType())) {
							// 校验 rule
							subRuleDrl = "    rule \"" + drlRuleName + bakName + "#" + (i + 1) + "\"\n" + tempRuleMetaStr
									+ effectDateStr + expiredDateStr + subRuleDrl;
						} else if (Constants.RULE_TYPE_SCORD.equals(ruleHis.getType())) {
							// 评分卡 rule
							String tempScoreMetaStr = tempMetaStr;
							if (ruleHis.getSalience() != null && !"".equals(ruleHis.getSalience())
									&& !"0".equals(ruleHis.getSalience())) {
								tempScoreMetaStr += "        salience" + " " + "-" + ruleHis.getSalience().trim()
										+ (i + 1) + "\n";
							} else {
								tempScoreMetaStr += "        salience" + " " + "-" + (i + 1) + "\n";
							}
							subRuleDrl = "    rule \"" + drlRuleName + bakName + "#" + (i + 1) + "\"\n" + tempScoreMetaStr
									+ effectDateStr + expiredDateStr + subRuleDrl;
						} else {
							// 最短路径 rule
							subRuleDrl = "    rule \"" + drlRuleName + bakName + "#" + (i + 1) + "\"\n" + tempRuleMetaStr
									+ effectDateStr + expiredDateStr + subRuleDrl;
						}

						/**
						 * 校验规则是否使用了已经停用的参数、属性、方法、域、域成员
						 */
						Map<String, Map<String, String>> modelDisabledParamMap = new HashMap<String, Map<String, String>>();// 模型中字段为停用状态的map
						Map<String, String> disabledParamErrInfoMap = new HashMap<String, String>();// 模型中字段为停用状态的信息map
						// Both maps are rebuilt from every model's XML for each segment of each
						// group.
						generateParamsDisabledInfoMap(modelDisabledParamMap, ruleModelHisList, disabledParamErrInfoMap);

						StringBuffer updateParamStr = new StringBuffer();

						// " when\n" must appear with a leading space, or subRuleDrls has one
						// element and the index below throws. subRuleDrls[1] holds both the
						// conditions and the consequence.
						if (ruleParamHisList.size() > 0) {
							StringBuffer ruleParamStr = new StringBuffer();
							String[] subRuleDrls = subRuleDrl.split(" when\n");
							String mainDrl = subRuleDrls[1] == null ? "" : subRuleDrls[1];
							List<RuleParamHistory> usedRuleParamHisList = new ArrayList<RuleParamHistory>();

							for (RuleParamHistory ruleParamHis : ruleParamHisList) {
								// Local parameters never get proxy patterns.
								if (Constants.RULE_PARAM_LOCAL.equals(ruleParamHis.getDirect())) {
									continue;
								}

								// A parameter counts as used when its name appears in the text
								// after when followed by ",", ")", "." or a space, or when either
								// adapter's output mentions it. Matching is by substring, so a
								// name that ends a longer identifier also matches.
								if (mainDrl.contains(ruleParamHis.getName() + ",")//
										|| mainDrl.contains(ruleParamHis.getName() + ")")//
										|| mainDrl.contains(ruleParamHis.getName() + ".")//
										|| mainDrl.contains(ruleParamHis.getName() + " ")//
										|| isAdapterUsedParam(ruleParamHis.getName(), adapter, ruleConditionAdapter,
												ruleHis)) {
									// For parameters, an enable flag of "1" means disabled, the
									// reverse of a rule's enable value of "0".
									if (ruleParamHis.getEnableFlag() != null && "1".equals(ruleParamHis.getEnableFlag())) {
										// 使用了已经停用的参数，抛出异常
										TopRulesRuntimeException error = new TopRulesRuntimeException(
												"规则“" + ruleHis.getRuleName() + "”使用了已停用的参数“" + ruleParamHis.getName() + "”，不能发布！",
												TopRulesRuntimeException.ERR_PUBLISH_PARAM);
										logger.error(error.getMessage());
										throw error;
									}

									usedRuleParamHisList.add(ruleParamHis);

									// Binds <name>Proxy to the ParamProxy fact with the same name
									// and binds <name> to its value cast to the parameter type.
									// For parameter age of type Integer this gives
									// ageProxy:com.melvavio.toprules.core.drl.ParamProxy(name=="age",age:((Integer)value)).
									ruleParamStr.append("        " + ruleParamHis.getName() + "Proxy:"
											+ "com.melvavio.toprules.core.drl.ParamProxy(name==\"" + ruleParamHis.getName()
											+ "\"," + ruleParamHis.getName() + ":((" + ruleParamHis.getParamType()
											+ ")value))" + "\n");

									// These update calls join the consequence only when the rule
									// is bound to a flow.
									updateParamStr.append("    update(" + ruleParamHis.getName() + "Proxy);\n    ");
								}
							}

							// 校验规则是否使用了已经停用的模型项
							String errStr = existDisabledObj(subRuleDrls[1], usedRuleParamHisList, modelDisabledParamMap,
									disabledParamErrInfoMap);
							if (errStr != null && !"".equals(errStr)) {
								// 使用了模型已经停用的参数或参数所属类，抛出异常
								TopRulesRuntimeException error = new TopRulesRuntimeException("规则“" + ruleHis.getRuleName()
										+ "”使用了已停用的参数、属性、方法、域或域成员--“" + errStr + "”，不能发布！",
										TopRulesRuntimeException.ERR_PUBLISH_PARAM);
								logger.error(error.getMessage());
								throw error;
							}

							if (ruleConditionAdapter != null) {
								// The condition adapter's output becomes an extra pattern line
								// after the proxies and ahead of the original conditions.
								subRuleDrl = subRuleDrls[0] + " when\n" + ruleParamStr.toString() + "        "
										+ getRuleConditionAdapterResult(ruleConditionAdapter, ruleHis) + "\n"
										+ subRuleDrls[1];
							} else {
								subRuleDrl = subRuleDrls[0] + " when\n" + ruleParamStr.toString() + subRuleDrls[1];
							}
						}

						if (isRecord) {
							// Makes sure functionSet is bound. When a FunctionSet( pattern already
							// exists, only the first one gets the binding, and [(] matches the
							// literal parenthesis in the regex. Otherwise an empty FunctionSet()
							// pattern is placed right after when, ahead of the proxies.
							if (subRuleDrl.indexOf("com.melvavio.toprules.core.drl.FunctionSet(") != -1) {
								subRuleDrl = subRuleDrl.replaceFirst("com.melvavio.toprules.core.drl.FunctionSet[(]",
										"functionSet:com.melvavio.toprules.core.drl.FunctionSet(");
							} else {
								String[] subRuleDrls = subRuleDrl.split(" when\n");
								subRuleDrl = subRuleDrls[0] + " when\n        "
										+ "functionSet:com.melvavio.toprules.core.drl.FunctionSet()" + "\n" + subRuleDrls[1];
							}

							// The record call goes at the end of the consequence for all rules
							// except scorecard segments containing eval(true). Its text is
							// package.ruleName#historyUuid#type#lineNum#bindFlag, where lineNum is
							// 0 for common rules and the segment number otherwise; for example
							// "demo.A.Check#H1#X#2#0".
							if (!Constants.RULE_TYPE_SCORD.equals(ruleHis.getType()) || subRuleDrl.indexOf("eval(true)") == -1) {
								int lineNum = Constants.RULE_TYPE_COMMON.equals(ruleHis.getType()) ? 0 : i + 1;
								String isBindFlowStr = isBindFlow ? "1" : "0";

								String recordInfo = packageUrl + "." + name + "#" + ruleHis.getUuid() + "#" + ruleHis.getType() + "#" + lineNum
										+ "#" + isBindFlowStr;
								subRuleDrl += "    functionSet.executeRecord(\"" + recordInfo + "\");\n    ";
							}
						} else {
							if (subRuleDrl.indexOf("functionSet") != -1
									&& subRuleDrl.indexOf("functionSet:com.melvavio.toprules.core.drl.FunctionSet") == -1) {
								String[] subRuleDrls = subRuleDrl.split(" when\n");
								if (ruleConditionAdapter == null) {
									subRuleDrl = subRuleDrls[0] + " when\n        "
											+ "functionSet:com.melvavio.toprules.core.drl.FunctionSet()" + "\n"
											+ subRuleDrls[1];
								} else {
									String[] subThenRuleDrls = subRuleDrls[1].split(" then\n");
									subRuleDrl = subRuleDrls[0] + " when\n        "
											+ "functionSet:com.melvavio.toprules.core.drl.FunctionSet()" + "\n"
											+ subThenRuleDrls[0]
											+ getRuleConditionAdapterResult(ruleConditionAdapter, ruleHis) + " then\n"
											+ subThenRuleDrls[1];
								}
							}
						}

						if (isBindFlow) {
							subRuleDrl += updateParamStr.toString();
						}

						// The action adapter's output becomes the last consequence line. Either
						// branch restores the "end" terminator that the split removed.
						if (adapter != null) {
							subRuleDrl += "    " + getRuleActionAdapterResult(adapter, ruleHis) + "\n";
							subRuleDrl += "    end\n\n";
						} else {
							subRuleDrl += "end\n\n";
						}
					}

					// Segments without "when\n" are appended here without the "end\n\n" that the
					// split removed.
					ruleRecordDrl += subRuleDrl;
				}

				ruleDrl = ruleRecordDrl;

				// Each group copy of the rule is separated from the next by blank lines.
				drl += ruleDrl + "\n\n";
			}
		}

		return new String[] { packageUrl, drl };
	}

	/**
	 * Runs each non-null adapter on ruleHis and reports whether its output contains the name
	 * followed by "." or a space. It is called once for each parameter not already found in the
	 * rule text, so the adapters execute that many extra times.
	 */
	private static boolean isAdapterUsedParam(String name, RuleActionAdapter adapter,
			RuleConditionAdapter ruleConditionAdapter, RuleHistory ruleHis) {
		boolean usedParamFlag = false;
		String str = null;
		if (adapter != null) {
			str = getRuleActionAdapterResult(adapter, ruleHis);
			if (str != null && (str.contains(name + ".") || str.contains(name + " "))) {
				usedParamFlag = true;
			}
		}

		if (ruleConditionAdapter != null) {
			str = getRuleConditionAdapterResult(ruleConditionAdapter, ruleHis);
			if (str != null && (str.contains(name + ".") || str.contains(name + " "))) {
				usedParamFlag = true;
			}
		}
		return usedParamFlag;
	}

	/**
	 * 校验规则是否使用了已经停用的模型项
	 * 
	 * @param drlContent
	 *            规则drl
	 * @param usedRuleParamHisList
	 *            规则使用到的参数
	 * @param modelDisabledParamMap
	 *            模型停用的参数、模型所属类、模型所属域
	 * @param disabledParamErrInfoMap
	 *            停用的类或域对应的错误信息
	 * @return 错误信息，未使用停用项时为null
	 */
	private static String existDisabledObj(String drlContent, List<RuleParamHistory> usedRuleParamHisList,
			Map<String, Map<String, String>> modelDisabledParamMap, Map<String, String> disabledParamErrInfoMap) {
		List<String> compareNamesList = null;
		Set checkedTypeSet = new HashSet();
		for (RuleParamHistory ruleParamHistory : usedRuleParamHisList) {
			if (disabledParamErrInfoMap.containsKey(ruleParamHistory.getParamType())) {
				if (drlContent.contains(ruleParamHistory.getParamType())) {
					return disabledParamErrInfoMap.get(ruleParamHistory.getParamType());
				}
				continue;
			}

			checkedTypeSet.add(ruleParamHistory.getParamType());

			if (modelDisabledParamMap.containsKey(ruleParamHistory.getParamType())) {
				Map<String, String> objMap = modelDisabledParamMap.get(ruleParamHistory.getParamType());
				for (String attrKey : objMap.keySet()) {
					// Only members marked "1" are disabled; every value stored by parseAttributes
					// and readXmlEvent is "1".
					if (objMap.get(attrKey) != null && "1".equals(objMap.get(attrKey))) {
						// 停用
						compareNamesList = generateCompareName(attrKey, ruleParamHistory);
						for (int i = 0; i < compareNamesList.size(); i++) {
							if (drlContent.contains(compareNamesList.get(i))) {
								// 使用了模型类中已停用的属性或方法
								return "参数[" + ruleParamHistory.getParamLabel() + "(" + ruleParamHistory.getName()
										+ ")]所属类" + ruleParamHistory.getParamType() + "使用了已停用的属性或方法[" + attrKey
										+ "]";
							}
						}
					}
				}
			}
		}

		for (String paramType : modelDisabledParamMap.keySet()) {
			if (checkedTypeSet.contains(paramType)) {
				continue;
			}

			if (disabledParamErrInfoMap.containsKey(paramType)) {
				if (drlContent.contains(paramType)) {
					return disabledParamErrInfoMap.get(paramType);
				}
				continue;
			}

			Map<String, String> objMap = modelDisabledParamMap.get(paramType);
			for (String attrKey : objMap.keySet()) {
				if (objMap.get(attrKey) != null && "1".equals(objMap.get(attrKey))) {
					// 停用
					compareNamesList = generateCompareName(attrKey, null);

					for (int i = 0; i < compareNamesList.size(); i++) {
						// A disabled domain value matches any quoted occurrence of it in the text,
						// whatever domain it belongs to; for key
						// DomainAttribute#String#city#SH#Domain[Place], the check looks for
						// "\"SH\"".
						if ("DomainAttribute".equals(attrKey.split("#")[0]) && drlContent.contains(compareNamesList.get(i))) {
							return "使用了域" + paramType + "中已停用的域成员值(\"" + compareNamesList.get(i) + "\")";
						}

						// Static members are matched as fully qualified references;
						// ClassStaticAttribute#int#MAX on type com.x.Util looks for
						// "com.x.Util.MAX".
						if (drlContent.contains(paramType + "." + compareNamesList.get(i))) {
							// 使用了模型类中已停用的静态属性或静态方法
							return "使用了类" + paramType + "中已停用的静态属性或静态方法[" + attrKey + "]";
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * 将attr、method转换成在drl中的字符串
	 * 
	 * @param attrKey
	 * @param ruleParamHistory
	 * @return
	 */
	private static List<String> generateCompareName(String attrKey, RuleParamHistory ruleParamHistory) {
		List<String> compareNamesList = new ArrayList<String>();
		String[] attrInfoArr = attrKey.split("#");
		if (attrInfoArr.length == 3) {
			if (ruleParamHistory == null) {
				// ClassStaticAttribute、ClassStaticMethod
				// 数据格式：ClassStaticAttribute#String#name
				if ("ClassStaticAttribute".equals(attrInfoArr[0])) {
					compareNamesList.add(attrInfoArr[2]);
				} else if ("ClassStaticMethod".equals(attrInfoArr[0])) {
					compareNamesList.add(attrInfoArr[2]);
				}
			} else {
				if("ClassAttribute".equals(attrInfoArr[0])) {
					// ClassAttribute
					// 数据格式：ClassAttribute#String#name
					if ("boolean".equals(attrInfoArr[1])) {
						// ClassAttribute#boolean#active for a parameter u gives "u.isActive" here
						// and "u.setActive" below.
						compareNamesList
								.add(ruleParamHistory.getName() + ".is" + attrInfoArr[2].substring(0, 1).toUpperCase()
										+ attrInfoArr[2].substring(1, attrInfoArr[2].length()));
					} else {
						compareNamesList
								.add(ruleParamHistory.getName() + ".get" + attrInfoArr[2].substring(0, 1).toUpperCase()
										+ attrInfoArr[2].substring(1, attrInfoArr[2].length()));
					}
					
					compareNamesList
							.add(ruleParamHistory.getName() + ".set" + attrInfoArr[2].substring(0, 1).toUpperCase()
									+ attrInfoArr[2].substring(1, attrInfoArr[2].length()));
				} else if("ClassStaticAttribute".equals(attrInfoArr[0])) {
					// ClassStaticAttribute
					// 数据格式：ClassStaticAttribute#String#name
					compareNamesList.add(ruleParamHistory.getParamType() + "." + attrInfoArr[2]);
				} else if ("ClassMethod".equals(attrInfoArr[0]))    {
					// ClassMethod
					// 数据格式：ClassMethod#String#name
					compareNamesList.add(ruleParamHistory.getName() + "." + attrInfoArr[2]);
				} else if("ClassStaticMethod".equals(attrInfoArr[0])) {
					// ClassStaticMethod
					// 数据格式：ClassStaticMethod#String#name
					compareNamesList.add(ruleParamHistory.getParamType() + "." + attrInfoArr[2]);
				}
			}
		} else if (attrInfoArr.length == 5) {
			// DomainAttribute
			// 数据格式：DomainAttribute#String#CityPlace#1#Domain[CityPlace]
			compareNamesList.add("\"" + attrInfoArr[3] + "\"");
		} else if (attrInfoArr.length == 2) {
			//ModelClassDisabled
			//ModelDomainDisabled
			compareNamesList.add(attrInfoArr[1]);
		} else {
			// "status" gives "Status" and "status"; an empty key gives an empty list.
			if (attrKey.length() > 0) {
				compareNamesList
						.add(attrKey.substring(0, 1).toUpperCase() + attrKey.substring(1, attrKey.length()));
				compareNamesList
						.add(attrKey.substring(0, 1).toLowerCase() + attrKey.substring(1, attrKey.length()));
			}
		}
		return compareNamesList;
	}

	/**
	 * 获取模板配置中所有停用的参数
	 * 
	 * @param modelDisabledParamMap
	 * @param ruleModelHisList
	 * @param disabledParamErrInfoMap
	 * @throws TopRulesRuntimeException
	 */
	private static void generateParamsDisabledInfoMap(Map<String, Map<String, String>> modelDisabledParamMap,
			List<RuleModelHistory> ruleModelHisList, Map<String, String> disabledParamErrInfoMap)
			throws TopRulesRuntimeException {
		// Results accumulate across models in both maps. A later ModelClass or ModelDomain with
		// the same name replaces that type's member map, because readXmlEvent puts a new map for
		// each container. Parse failures other than TopRulesRuntimeException are rethrown with the
		// model name.
		for (RuleModelHistory ruleModelHisObj : ruleModelHisList) {
			String modelXmlContent = ruleModelHisObj.getModelContent();
			try {
				readXmlStr(modelXmlContent, modelDisabledParamMap, disabledParamErrInfoMap);//ModelContent模板
			} catch (Exception e) {
				if (e instanceof TopRulesRuntimeException) {
					throw (TopRulesRuntimeException) e;
				}
				TopRulesRuntimeException error = new TopRulesRuntimeException(
						"规则集发布时校验模型\"" + ruleModelHisObj.getName() + "\"中ModelContent内容出错," + e.getMessage(),
						TopRulesRuntimeException.ERR_UNKOWN);
				throw error;
			}
		}
	}
	
	/**
	 * 获取规则执行动作适配器
	 * 
	 * @param adapterClassName
	 * @param myClassLoader
	 * @return
	 * @throws TopRulesRuntimeException
	 */
	public static RuleActionAdapter getRuleActionAdapter(String adapterClassName, ClassLoader myClassLoader)
			throws TopRulesRuntimeException {
		RuleActionAdapter adapter = null;
		Class adapterClass = null;
		try {
			if (adapterClassName != null && !adapterClassName.equals("")) {

				adapterClass = myClassLoader.loadClass(adapterClassName);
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
	 * 获取规则条件适配器
	 * 
	 * @param adapterClassName
	 * @param myClassLoader
	 * @return
	 * @throws TopRulesRuntimeException
	 */
	public static RuleConditionAdapter getRuleConditionAdapter(String adapterClassName, ClassLoader myClassLoader)
			throws TopRulesRuntimeException {
		RuleConditionAdapter adapter = null;
		Class adapterClass = null;
		try {
			if (adapterClassName != null && !adapterClassName.equals("")) {

				adapterClass = myClassLoader.loadClass(adapterClassName);
				adapter = (RuleConditionAdapter) adapterClass.newInstance();
			}
		} catch (Exception e) {
			TopRulesRuntimeException error = new TopRulesRuntimeException("获取规则条件适配器出错",
					TopRulesRuntimeException.ERR_EXE_RULECONDITION_ADAPTER_NOTFOUND, e);
			throw error;
		}

		return adapter;
	}

	
	/**
	 * 获取适配行为的ACTION内容
	 * 
	 * @param adapter
	 * @param history
	 * @return
	 */
	public static String getRuleActionAdapterResult(RuleActionAdapter adapter, RuleHistory history) {
		Map map = new HashMap();
		map.put("uuid", history.getUuid());
		map.put("ruleUuid", history.getRuleUuid());
		map.put("ruleName", history.getRuleName());
		map.put("projectUuid", history.getProjectUuid());
		map.put("pkgUuid", history.getPkgUuid());
		map.put("document", history.getDocument());
		map.put("type", history.getType());
		map.put("userGroup", history.getUserGroup());
		map.put("effectDate", history.getEffectDate());
		map.put("expiredDate", history.getExpiredDate());
		map.put("content", history.getContent());
		map.put("drlContent", history.getDrlContent());
		map.put("textContent", history.getTextContent());
		map.put("metaAttribute", history.getMetaAttribute());
		map.put("ruleIndex", history.getRuleIndex());
		map.put("salience", history.getSalience());
		
		return adapter.execute(map);
	}
	
	/**
	 * 获取适配行为的WHEN内容
	 * 
	 * @param adapter
	 * @param history
	 * @return
	 */
	public static String getRuleConditionAdapterResult(RuleConditionAdapter adapter, RuleHistory history) {
		Map map = new HashMap();
		map.put("uuid", history.getUuid());
		map.put("ruleUuid", history.getRuleUuid());
		map.put("ruleName", history.getRuleName());
		map.put("projectUuid", history.getProjectUuid());
		map.put("pkgUuid", history.getPkgUuid());
		map.put("document", history.getDocument());
		map.put("type", history.getType());
		map.put("userGroup", history.getUserGroup());
		map.put("effectDate", history.getEffectDate());
		map.put("expiredDate", history.getExpiredDate());
		map.put("content", history.getContent());
		map.put("drlContent", history.getDrlContent());
		map.put("textContent", history.getTextContent());
		map.put("metaAttribute", history.getMetaAttribute());
		map.put("ruleIndex", history.getRuleIndex());
		map.put("salience", history.getSalience());
		
		return adapter.execute(map);
	}

	private static void readXmlStr(String modelXmlContent, Map<String, Map<String, String>> modelDisabledParamMap,
			Map<String, String> errInfoMap) throws Exception {
		// 将字符串转为XML，不解析外部实体
		SAXReader saxReader = new SAXReader();
		// External general and parameter entities and external DTD loading are turned off, so the
		// XML is parsed from the string alone.
		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = saxReader.read(new StringReader(modelXmlContent));
		Element rootElement = document.getRootElement();// 获取根节点
		try {
			// Only the root's descendants are examined; the root element itself is never passed to
			// readXmlEvent.
			getElementList(rootElement, modelDisabledParamMap, errInfoMap);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 递归遍历每个节点
	 * 
	 * @param element
	 */
	public static void getElementList(Element element, Map<String, Map<String, String>> modelDisabledParamMap,
			Map<String, String> errInfoMap) {
		List<Element> elements = element.elements();// 获取子节点的List集合
		// 如果集合非空，继续遍历下去
		if (!elements.isEmpty()) {
			Iterator<Element> it = elements.iterator();
			while (it.hasNext()) {
				Element elem = it.next();

				try {
					readXmlEvent(elem, modelDisabledParamMap, errInfoMap);
				} catch (TopRulesRuntimeException e) {
					e.printStackTrace();
				} catch (DocumentException e) {
					e.printStackTrace();
				}

				getElementList(elem, modelDisabledParamMap, errInfoMap);
			}
		}
	}

	/**
	 * A ModelClass or ModelDomain resets the parent state to name "", label "", enable "0" and
	 * then reads its name, label and enableFlag. A member element under a parent whose enableFlag
	 * is "1" records the whole type as disabled, repeating the same key and message for each
	 * member, so a disabled container with no members is never recorded. Other members go to
	 * parseAttributes, and all other element names are ignored.
	 */
	private static void readXmlEvent(Element localElement, Map<String, Map<String, String>> modelDisabledParamMap,
			Map<String, String> errInfoMap) throws TopRulesRuntimeException, DocumentException {
		try {
			String localName = localElement.getName();
			if ("ModelClass".equals(localName) || "ModelDomain".equals(localName)) {
				parentObjName = "";
				parentObjLabel = "";
				parentObjEnableValue = "0";
				modelClassFlag = false;
				if ("ModelClass".equals(localName)) {
					modelClassFlag = true;
				}
				for (int j = 0; j < localElement.attributeCount(); j++) {
					String localAttrName = localElement.attribute(j).getName();
					String localAttrValue = localElement.attribute(j).getValue();
					if (localAttrName != null) {
						if ("name".equals(localAttrName)) {
							if (localAttrValue != null) {
								parentObjName = localAttrValue;
							}
							// Runs even when the value is null, leaving the name ""; it replaces
							// any map already stored under that name.
							modelDisabledParamMap.put(parentObjName, new HashMap<String, String>());
						} else if ("label".equals(localAttrName)) {
							if (localAttrValue != null) {
								parentObjLabel = localAttrValue;
							}
						} else if ("enableFlag".equals(localAttrName)) {
							if (localAttrValue != null) {
								parentObjEnableValue = localAttrValue;
							}
						}
					}
				}
			} else if ("ClassAttribute".equals(localName) || "ClassMethod".equals(localName)
					|| "DomainAttribute".equals(localName)) {
				// A member that comes before any container attaches to whatever parentObjName
				// already holds: null on the first parse, or the last container of an earlier
				// parse.
				if (!modelDisabledParamMap.containsKey(parentObjName)) {
					modelDisabledParamMap.put(parentObjName, new HashMap<String, String>());
				}
				if (modelDisabledParamMap.get(parentObjName) == null) {
					modelDisabledParamMap.put(parentObjName, new HashMap<String, String>());
				}

				if (parentObjEnableValue != null && "1".equals(parentObjEnableValue)) {
					// 当前parent停用
					String label = "";
					if (parentObjLabel != null) {
						label = parentObjLabel;
					}
					if (modelClassFlag) {
						modelDisabledParamMap.get(parentObjName).put("ModelClassDisabled#" + parentObjName, "1");
						errInfoMap.put(parentObjName, "类[" + parentObjName + "]" + label + "已停用");
					} else {
						modelDisabledParamMap.get(parentObjName).put("ModelDomainDisabled#" + parentObjName, "1");
						errInfoMap.put(parentObjName, "域[" + parentObjName + "]" + label + "已停用");
					}
				} else {
					parseAttributes(localElement, modelDisabledParamMap, errInfoMap, parentObjName, modelClassFlag,
							true, localName);
				}
			}
		} catch (DocumentException e) {
			throw e;
		}
	}

	/**
	 * Reads the element's name, label, type, value and enableFlag. Only an explicit enableFlag of
	 * "1" stores a key, and the key depends on the tag: <ClassMethod name="calc" type="int"
	 * enableFlag="1"/> under class Loan stores "ClassMethod#int#calc" in Loan's map. The
	 * modelClassFlag parameter shadows the static field of the same name.
	 */
	private static void parseAttributes(Element localElement, Map<String, Map<String, String>> modelDisabledParamMap,
			Map<String, String> errInfoMap, String paramName, boolean modelClassFlag, boolean modelParamEnableFlag,
			String xmlTagName) throws DocumentException {
		if (!modelDisabledParamMap.containsKey(paramName)) {
			modelDisabledParamMap.put(paramName, new HashMap<String, String>());
		}

		boolean existEnableFlag = false;
		String attrName = "";
		String attrLabel = "";
		String attrType = "";
		String attrValue = "";
		String attrEnableValue = "0";
		boolean staticAttrFlag = false;
		for (int j = 0; j < localElement.attributeCount(); j++) {
			String localAttrName = localElement.attribute(j).getName();
			String localAttrValue = localElement.attribute(j).getValue();
			if (localAttrName != null) {
				if ("name".equals(localAttrName)) {
					if (localAttrValue != null) {
						attrName = localAttrValue;
					}
				} else if ("label".equals(localAttrName)) {
					if (localAttrValue != null) {
						attrLabel = localAttrValue;
					}
				} else if ("type".equals(localAttrName)) {
					if (localAttrValue != null) {
						attrType = localAttrValue;
					}
				} else if ("value".equals(localAttrName)) {
					if (localAttrValue != null) {
						attrValue = localAttrValue;
					}
				} else if ("enableFlag".equals(localAttrName)) {
					existEnableFlag = true;
					if (localAttrValue != null) {
						attrEnableValue = localAttrValue;
					}
				}
			}
		}

		if (!modelParamEnableFlag) {
			// 当前parent停用
			if (modelClassFlag) {
				modelDisabledParamMap.get(paramName).put("ModelClassDisabled#" + paramName, "1");
				// The message label comes from the static parentObjLabel, not from this element.
				errInfoMap.put(paramName, "类[" + paramName + "]" + parentObjLabel + "已停用");
			} else {
				modelDisabledParamMap.get(paramName).put("ModelDomainDisabled#" + paramName, "1");
				errInfoMap.put(paramName, "域[" + paramName + "]" + parentObjLabel + "已停用");
			}
		} else {
			if (existEnableFlag && attrEnableValue != null && "1".equals(attrEnableValue)) {
				if ("ClassAttribute".equals(xmlTagName)) {
					if (staticAttrFlag) {
						modelDisabledParamMap.get(paramName).put("ClassStaticAttribute#" + attrType + "#" + attrName,
								"1");
					} else {
						modelDisabledParamMap.get(paramName).put("ClassAttribute#" + attrType + "#" + attrName, "1");
					}
				} else if ("ClassMethod".equals(xmlTagName)) {
					if (staticAttrFlag) {
						modelDisabledParamMap.get(paramName).put("ClassStaticMethod#" + attrType + "#" + attrName, "1");
					} else {
						modelDisabledParamMap.get(paramName).put("ClassMethod#" + attrType + "#" + attrName, "1");
					}
				} else if ("DomainAttribute".equals(xmlTagName)) {
					// Five-segment key ending in Domain[type]; generateCompareName reads the
					// fourth segment, the value, as the quoted literal to search for.
					modelDisabledParamMap.get(paramName).put(
							"DomainAttribute#" + attrType + "#" + attrName + "#" + attrValue + "#" + "Domain[" + paramName
									+ "]",
							"1");
				} else {
					modelDisabledParamMap.get(paramName).put(attrName, "1");
				}
			}
		}
	}
}
