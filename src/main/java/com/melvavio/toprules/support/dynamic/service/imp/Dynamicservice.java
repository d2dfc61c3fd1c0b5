/*
 * Adds a dynamic domain class to the XML of a project's rule models and local parameters, and
 * reads or fills the ModelDomain nodes held in a model's XML. updateRuleModelDomain loads every
 * model of the project and, for each one, does the following. It parses the content into dom4j,
 * replaces the DynamicClassPath entry and rebuilds the ClassAttribute children of the node named
 * after the class. It then swaps the dynamic ModelDomain nodes, sets a label, and saves the model
 * together with a new history version. getDynamicDomains turns ModelDomain nodes into beans.
 * updateDynamicDomains asks the adapter service for attribute lists and writes them into empty
 * ModelDomain nodes.
 */
package com.melvavio.toprules.support.dynamic.service.imp;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.entity.ElementInfo;
import com.melvavio.toprules.core.model.bean.DynamicDomain;
import com.melvavio.toprules.core.model.bean.DynamicDomainAttribute;
import com.melvavio.toprules.core.model.bean.ExDynamicDomain;
import com.melvavio.toprules.core.model.entity.RuleModel;
import com.melvavio.toprules.core.model.entity.RuleModelHistory;
import com.melvavio.toprules.core.model.entity.RuleParam;
import com.melvavio.toprules.support.base.ServiceFactory;
import com.melvavio.toprules.support.dynamic.service.IDynamicservice;
import com.melvavio.toprules.support.model.service.IModelAdapterService;
import com.melvavio.toprules.support.model.service.IModelService;
import com.melvavio.toprules.support.param.service.IParamService;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.DOMReader;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.dom4j.tree.DefaultAttribute;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds no state of its own apart from the three service references, which every public method
 * goes through.
 */
public class Dynamicservice implements Serializable,IDynamicservice {
	
	private static final Logger logger = LoggerFactory
			.getLogger(Dynamicservice.class);

	/**
	 * The services are looked up by name when the instance is built, so a wrong registration fails
	 * with a ClassCastException at construction rather than at first use.
	 */
	private IModelService modelService = (IModelService) ServiceFactory
			.getInstance().getService("modelService");
	
	private IModelAdapterService modelAdapterService = (IModelAdapterService) ServiceFactory
	.getInstance().getService("modelAdapterService");
	
	private IParamService paramService = (IParamService) ServiceFactory.getInstance().getService("paramService");
	
	// 创建不解析外部实体的DocumentBuilderFactory
	private static DocumentBuilderFactory newSecureDocumentBuilderFactory() throws ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// setFeature throws ParserConfigurationException if the underlying parser lacks a feature,
		// so callers see that failure before any content is parsed.
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Turning off external DTD loading matters even for a non-validating parser, which would
		// otherwise still fetch a DTD named in a DOCTYPE.
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return dbf;
	}
	
	/** 
	 * 增加动态域的修改，参数是工程ID，需要加动态域的参数，动态域名，动态域映射的对象 
	 * */
	public int updateRuleModelDomain(String projectUuid,
			Map<String, ElementInfo> mapParam, String productName,
			Class<?> dynamicClass) throws TopRulesRuntimeException {
		// The class name is the key used to find and build nodes in every later step, so a null
		// class is rejected before any model is read.
		if (dynamicClass == null) {
			throw new TopRulesRuntimeException("dynamicClass = " + dynamicClass +
					" ,动态域映射对象为空,无法增加动态标签.", TopRulesRuntimeException.ERR_MODEL_NULL);
		}
		
		String dmClassPath = dynamicClass.getName();
		List<RuleModel> ruleModels = null;
		try {
			// Keeps the original error id when rewrapping, so callers can still tell lookup errors
			// apart.
			ruleModels = modelService.getRuleModes(projectUuid);
		} catch (TopRulesRuntimeException e) {
			logger.error("更新工程规则模型动态域异常," + e.getMessage(), e);
			throw new TopRulesRuntimeException(e.getMessage(), e.getId(), e);
		}
		// A project with no models is an error, not a no-op; the method returns 0 only after at
		// least one model has been rewritten and saved.
		if (ruleModels == null || ruleModels.size() < 1) {
			throw new TopRulesRuntimeException("工程ID:" + projectUuid + " 暂时还没有模型！无法增加动态域参数.",
					TopRulesRuntimeException.ERR_MODEL_NULL);
		}
		// Models are saved one by one, so an exception on a later model leaves the earlier ones
		// already stored.
		for (RuleModel ruleModel : ruleModels) {
			try {
				// The audit fields are set before the history snapshot is generated further down,
				// so the history copy carries the same modifier and time.
				ruleModel.setLastModifiedBy("default");
				ruleModel.setLastModifiedTime(new Date());
				//更新规则模型xml
				updateXMl(projectUuid, mapParam, productName, ruleModel, dynamicClass);
				//更新本地参数
				updateLocalParameter(projectUuid,productName,dmClassPath);
				//模型保存
				modelService.updateRuleModel(ruleModel);
				//模型历史轨迹保存
				RuleModelHistory ruleModelHis = ruleModel.generateRuleModelHistory();
				// 模型版本综合
				List<RuleModelHistory> historylist = modelService
						.getRuleModelHistoryListByRuleModelUuid(ruleModel
								.getUuid());
				// The new version is one more than the highest numeric version found. For example,
				// histories "1.0" and "2.0" give 2.0 + 1, stored as "3.0"; with no history the
				// version is "1.0".
				if (historylist.size() > 0) {
					double lastVersion = 0;
					for (RuleModelHistory rmhis : historylist) {
						// A version that is not a number throws NumberFormatException here, which
						// the catch below turns into ERR_UNKOWN.
						double version = Double.parseDouble(rmhis.getVersion());
						if (version > lastVersion) {
							lastVersion = version;
						}
					}
					ruleModelHis.setVersion("" + (lastVersion + 1));
				} else {
					ruleModelHis.setVersion("1.0");
				}
				modelService.insertRuleModelHistory(ruleModelHis);
			} catch (Exception e) {
				e.printStackTrace();
				throw new TopRulesRuntimeException("规则模型保存未知错误！",
						TopRulesRuntimeException.ERR_UNKOWN, e);
			}
		}
		return 0;
	}

	/**
	 * 更新XML
	 * */
	private void updateXMl(String projectUuid,
			Map<String, ElementInfo> mapParam, String productName,
			RuleModel ruleModel, Class<?> dynamicClass)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dbf = newSecureDocumentBuilderFactory();
		DocumentBuilder db = dbf.newDocumentBuilder();
		// A null model content makes the StringReader constructor throw NullPointerException.
		String content = ruleModel.getModelContent();
		StringReader stringReader = new StringReader(content);
		InputSource inputSource = new InputSource(stringReader);
		Document domDocument = db.parse(inputSource);
		// The W3C DOM from the factory-configured parser is converted into dom4j so that the rest
		// of the edits use the dom4j API.
		DOMReader domReader = new DOMReader();
		org.dom4j.Document dom4jDocument = domReader.read(domDocument);
		Element rootElement = dom4jDocument.getRootElement();
		List<Element> elements = rootElement.elements();

		// If the root has no child elements, the model content is left unchanged and no
		// DynamicClassPath node is added.
		if (elements == null || elements.size() < 1) {
			return;
		}
		String dmClassPath = dynamicClass.getName();
		
		//删除之前相同的动态域映射的class
		for (Element element : elements) {
			// An existing DynamicClassPath whose path equals this class name is removed, so that
			// the root ends up with a single entry for the class after the add below.
			if("DynamicClassPath".equals(element.getName())){
				List<DefaultAttribute> list = element.attributes();
				for (DefaultAttribute defaultAttribute : list) {
					if("path".equals(defaultAttribute.getName()) && dmClassPath.equals(defaultAttribute.getValue())){
						rootElement.remove(element);
					}
				}
			}
		}
		
		
		//创建动态域映射的class节点
		String dmClassName = null;
		// Class.getName is never null or empty, so for a non-null class this branch always runs
		// and dmClassName is always set.
		if(!(dmClassPath == null || "".equals(dmClassPath))){
			Element domainAttribute = DocumentHelper.createElement("DynamicClassPath");
			domainAttribute.addAttribute("path", dmClassPath);
			String className = dmClassPath ;
			// The simple name is taken after the last dot. For example, "com.x.TransInfo" gives
			// "TransInfo" and the getMethod value "getTransInfo()". With no package, lastIndexOf
			// returns -1, so the whole name is kept.
			className = className.substring(className.lastIndexOf(".")+1);
			dmClassName = className;
			className = "get"+className.substring(0,1).toUpperCase()+className.substring(1, className.length())+"()";
			domainAttribute.addAttribute("getMethod", className);
			rootElement.add(domainAttribute);
			// The name with a lower-case first letter, here "transInfo", is the name attribute
			// that refreshDynamicProductName matches before setting the label.
			dmClassName = dmClassName.substring(0,1).toLowerCase()+dmClassName.substring(1);
		}

		// 刷新映射域参数
		refreshDynamicDomain(elements, mapParam,dmClassPath);

		// 刷新集合字典
		refreshDynamicDataDictionary(elements, mapParam, dynamicClass);

		// 刷新产品名称
		refreshDynamicProductName(elements, productName,dmClassName);

		// 格式化并保存xml
		ruleModel.setModelContent(formatXml(rootElement.asXML()));
	}
	//更新本地参数
	private int updateLocalParameter(String projectUuid, String productName,
			String dmClassPath) throws TopRulesRuntimeException, ParserConfigurationException, SAXException, IOException {
		// Only parameters named "#LocalParam#" in the project are rewritten; the -1 and 0 results
		// are not used by the caller.
		List<RuleParam> list = this.paramService.getRuleParamListByName("#LocalParam#",projectUuid);
		if(list == null || list.size()<1){
			return -1 ;
		}
		for (RuleParam rp : list) {
		// Each parameter's XML is edited in memory first and then persisted through the param
		// service.
		updateRuleParam(rp,productName,dmClassPath);
		paramService.updateRuleParam(rp);
		}
		return 0 ;
	}

	// 刷新映射域参数
	private void refreshDynamicDomain(List<Element> elements,
			Map<String, ElementInfo> mapParam,String dmClassPath) {
		// 返回的节点容器
		Map<Class<?>, Element> mapElement = new HashMap<Class<?>, Element>();
		// 参数转换容器
		Map<Class<?>, List<ElementInfo>> mapInfo = conversion(mapParam);
		for (Element ele : elements) {
			if (ele.elements() != null && ele.elements().size() > 0) {
				// 循环遍历树状节点
				traverse(ele, mapElement,dmClassPath);
			}
			if (mapElement == null || mapElement.size() < 1) {
				continue;
			}
			java.util.Iterator<Class<?>> iterator = mapElement.keySet()
					.iterator();
			Class<?> key = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				Element domainElement = mapElement.get(key);
				// clearContent drops all child nodes and text but keeps the node's own attributes,
				// so only the newly generated ClassAttribute children remain.
				domainElement.clearContent();
				// 添加修改信息
				addElement(mapInfo, domainElement);
			}

		}
	}

	// 刷新集合字典
	private void refreshDynamicDataDictionary(List<Element> elements,
			Map<String, ElementInfo> mapParam, Class<?> dynamicClass) {
		Element elementRoot = null;
		for (Element ele : elements) {
			if (ele.elements() != null && ele.elements().size() > 0) {
				// 循环遍历树状节点 取ModelDomain元素的节点
				elementRoot = getModelDomainRoot(ele);
			}
			if (elementRoot == null) {
				continue;
			}
			Iterator<Element> iter = elementRoot.elementIterator();
			while (iter.hasNext()) {
				Element element = iter.next();
				if (!"ModelDomain".equals(element.getName())) {
					continue;
				}
				List<DefaultAttribute> list = element.attributes();
				if (list == null || list.size() < 1) {
					continue;
				}
				/**
				 * 注销之前相同类的映射域(ModelDomain) 对binding 路径判断 如果name(属性)的路径为
				 * 动态域映射路径(dynamicClass.getName()) 和自定义属性dynamic == 1(域动态标示) 两个条件满足
				 * 才执行删除
				 * */
				if (isDynamicClass(dynamicClass, list)) {
					elementRoot.remove(element);
				}
			}
			// The new domains are appended to the first container found, and the method then
			// returns, so only one container per model is refreshed.
			addModelDomain(elementRoot, mapParam);
			return;
		}

	}

	/** 
	 * 判断是不是动态域的映射路径
	 * 与保存动态域映射对象的元素做比较
	 * @param dynamicClass 动态域的映射对象
	 * @param list 要判断的DefaultAttribute集合
	 * @return boolean true表示动态域,false表示非动态域
	 */
	private boolean isDynamicClass(Class<?> dynamicClass,
			List<DefaultAttribute> list) {
		// Collects one hit for a name attribute starting with the class name and one hit for
		// dynamic="1". An element cannot repeat an attribute name, so two hits mean both
		// conditions held.
		List<String> flag = new ArrayList<String>();
		String className = dynamicClass.getName();
		for (DefaultAttribute dai : list) {
			if(flag.size()>=2){
				return true;
			}
			String deValue = dai.getValue();
			String deName = dai.getName();
			if("name".equals(deName) 
					&& deValue != null 
					&& deValue.startsWith(className)){
				flag.add(deValue);
			}
			if("1".equals(deValue) && "dynamic".equals(deName)){
				flag.add(deValue);
			}
		}
		if(flag.size()>=2){
			return true;
		}
		return false;
	}

	// 刷新产品名称
	private void refreshDynamicProductName(List<Element> elements,
			String productName,String dmClassName) {
		Element element = null;
		for (Element ele : elements) {
			if (ele.elements() != null && ele.elements().size() > 0) {
				// 循环遍历树状节点
				element = productElement(ele);
			}
			if (element == null) {
				continue;
			}
			Iterator<Element> iter = element.elementIterator();
			while (iter.hasNext()) {
				Element elementor = iter.next();
				List<DefaultAttribute> list = elementor.attributes();
				if (list == null || list.size() < 1) {
					// A child without attributes ends the whole method, so any children after it
					// are not checked.
					return;
				}
				for (DefaultAttribute dfs : list) {
					if (dfs.getName().equals("name") 
							&& dfs.getValue().equals(dmClassName)) {
						// addAttribute replaces an existing label, so repeated runs overwrite the
						// product name instead of adding a second attribute.
						elementor.addAttribute("label", productName);
						return;
					}
				}
			}
		}
	}

	/**
	 * Re-parses the serialized root and pretty-prints it. On a parse or write error it prints the
	 * stack trace and returns null.
	 */
	private String formatXml(String xmlstr) {
		try {
			org.dom4j.Document document = DocumentHelper.parseText(xmlstr);
			OutputFormat format = OutputFormat.createPrettyPrint();
			StringWriter writer = new StringWriter();
			XMLWriter xmlWriter = new XMLWriter(writer, format);
			xmlWriter.write(document);
			xmlWriter.close();
			return writer.toString();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void updateRuleParam(RuleParam ruleParam, String productName,
			String dmClassPath) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dbf = newSecureDocumentBuilderFactory();
		DocumentBuilder db = dbf.newDocumentBuilder();
		// The builder is created before the null check, so a misconfigured parser still fails even
		// when there is no parameter.
		if (ruleParam == null) {
			return;
		}
		String content = ruleParam.getParamContent();
		StringReader stringReader = new StringReader(content);
		InputSource inputSource = new InputSource(stringReader);
		Document domDocument = db.parse(inputSource);
		DOMReader domReader = new DOMReader();
		org.dom4j.Document dom4jDocument = domReader.read(domDocument);
		Element rootElement = dom4jDocument.getRootElement();
		List<Element> elements = rootElement.elements();
		// 刷新映射域
		refreshRuleParam(elements,productName,dmClassPath);
		// 重新赋值本地参数内容
		ruleParam.setParamContent(rootElement.asXML());
	}

	/**
	 * traverseRuleParam returns the parent of the first variableType whose text equals the class
	 * path. In that parent, variableName becomes the product name and the nested attributeName is
	 * rewritten.
	 */
	private void refreshRuleParam(List<Element> elements,String productName,String dmClassPath){
		// 返回的节点容器
		Map<Class<?>, Element> mapElement = new HashMap<Class<?>, Element>();
		for (Element ele : elements) {
			if (ele.elements() != null && ele.elements().size() > 0) {
				// 循环遍历树状节点
				mapElement = traverseRuleParam(ele, mapElement,dmClassPath);
			}
			if (mapElement == null || mapElement.size() < 1) {
				// A child whose subtree has no match sets mapElement to null, which ends the
				// method for all remaining children.
				return;
			}
			java.util.Iterator<Class<?>> iterator = mapElement.keySet()
					.iterator();
			Class<?> key = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				Element domainElement = mapElement.get(key);
				Iterator<Element> iter = domainElement.elementIterator();
				while (iter.hasNext()) {
					Element _element = iter.next();
					if(_element.getName().equals("variableName")){//修改形式参数
						_element.setText(productName);
					}
					if(_element.getName().equals("variableValue")){//修改描述
						Iterator<Element> iter2 = _element.elementIterator();
						while (iter2.hasNext()) {
							Element _element2 = iter2.next();
							if(_element2.getName().equals("reference")){
								Iterator<Element> iter3 = _element2.elementIterator();
								while (iter3.hasNext()) {
									Element _element3 = iter3.next();
									if(_element3.getName().equals("attributeName")){
										String textTrim = _element3.getTextTrim();
										// The text is cut after its last '>' and the product name
										// is appended. For example, "<Req>old" with product "P"
										// becomes "<Req>的P". With no '>', the cut gives an empty
										// prefix and only "的P" remains.
										textTrim = textTrim.substring(0, textTrim.lastIndexOf(">")+1);
										textTrim = textTrim +"的"+productName;
										_element3.setText(textTrim);
										// Only the first attributeName found is rewritten, after
										// which the whole refresh stops.
										return ;
									}
								}
							}
						}
					}
				}
			}

		}
	}
	
	
	private Map<Class<?>, List<ElementInfo>> conversion(
			Map<String, ElementInfo> mapParam) {
		// Groups the parameters by type. For example, entries of types String, String and Integer
		// give two lists, one of size 2 and one of size 1; the keys of mapParam are dropped.
		Map<Class<?>, List<ElementInfo>> infos = new HashMap<Class<?>, List<ElementInfo>>();
		Iterator<String> iterator = mapParam.keySet().iterator();
		String key = null;
		while (iterator.hasNext()) {
			key = iterator.next();
			ElementInfo info = mapParam.get(key);
			if (infos.get(info.getType()) != null) {
				infos.get(info.getType()).add(info);
			} else {
				List<ElementInfo> list = new ArrayList<ElementInfo>();
				list.add(info);
				infos.put(info.getType(), list);
			}
		}
		return infos;
	}

	/**
	 * Depth-first search for the first element whose name attribute equals the class path. The
	 * descent runs inside the attribute loop, so elements without attributes are never searched
	 * below.
	 */
	private Map<Class<?>, Element> traverse(Element ele,Map<Class<?>, Element> mapElement,String dmClassPath) {
		Iterator<Element> iter = ele.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			List<DefaultAttribute> list = element.attributes();
			for (DefaultAttribute defaultAttribute : list) {
				if (defaultAttribute.getValue().equals(dmClassPath)&&defaultAttribute.getName().equals("name")) {
					// Object.class is used as a fixed key, so refreshDynamicDomain sees at most
					// one target node.
					mapElement.put(Object.class, element);
					return mapElement;
				}
				Map<Class<?>, Element> map = traverse(element, mapElement, dmClassPath);
				if (null != map) {
					return map;
				}
			}
		}
		return null;
	}

	private void addElement(Map<Class<?>, List<ElementInfo>> mapInfo,
			Element domainElement) {
		Iterator<Class<?>> iterator = mapInfo.keySet().iterator();
		Class<?> key = null;
		while (iterator.hasNext()) {
			key = iterator.next();
			List<ElementInfo> list = mapInfo.get(key);
			for (ElementInfo info : list) {
				// Each ElementInfo becomes one ClassAttribute with fixed operation values and the
				// dynamic="1" flag.
				Element domainAttribute = DocumentHelper
						.createElement("ClassAttribute");
				domainAttribute.addAttribute("name", info.getName());
				domainAttribute.addAttribute("custom", "0");
				domainAttribute.addAttribute("type", info.getType().getName());
				domainAttribute.addAttribute("operation", "11");
				domainAttribute.addAttribute("defaultOperation", "11");
				domainAttribute.addAttribute("domain", "");
				if (info.getDomainPath() != null
						&& !"".equals(info.getDomainPath())) {
					// addAttribute overwrites the empty domain set above whenever a domain path is
					// present.
					domainAttribute.addAttribute("domain", info.getDomainPath());
				}
				domainAttribute.addAttribute("label", info.getChineseDesc());
				domainAttribute.addAttribute("value", "");
				domainAttribute.addAttribute("dynamic", "1");
				domainElement.add(domainAttribute);

			}
		}
	}

	/**
	 * Only descendants of ele are tested. The parent of the first ModelDomain found depth-first is
	 * returned, which may be ele itself.
	 */
	private Element getModelDomainRoot(Element ele) {

		Iterator<Element> iter = ele.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			if ("ModelDomain".equals(element.getName())) {
				return element.getParent();
			}
			Element relutElement = getModelDomainRoot(element);
			if (relutElement != null) {
				return relutElement;
			}
		}
		return null;
	}

	private void addModelDomain(Element elementRoot,
			Map<String, ElementInfo> mapParam) {
		Iterator<String> iterator = mapParam.keySet().iterator();
		String key = null;
		while (iterator.hasNext()) {
			key = iterator.next();
			ElementInfo info = mapParam.get(key);
			// Only parameters that report a domain and carry a non-empty set of values produce a
			// ModelDomain node.
			if (!info.hasDomain()) {
				continue;
			}
			Map<String, ElementInfo> domains = info.getSetObject();
			if (domains == null || domains.size() < 1) {
				continue;
			}
			Iterator<String> itor = domains.keySet().iterator();
			Element modelDomain = DocumentHelper.createElement("ModelDomain");
			modelDomain.addAttribute("adapterClass", info.getAdapterClassPath());
			modelDomain.addAttribute("adapterParams", "");
			modelDomain.addAttribute("enableFlag", "0");
			modelDomain.addAttribute("label", info.getDomainLable());
			modelDomain.addAttribute("name", info.getAdapterName());
			// The type is the class name with "java.util." and "java.lang." removed, then
			// lower-cased. For example, java.lang.String gives "string" and java.util.List gives
			// "list"; other packages keep their full lower-cased name.
			modelDomain.addAttribute(
					"type",
					info.getType().getName().replace("java.util.", "")
							.replace("java.lang.", "").toLowerCase());
			modelDomain.addAttribute("dynamic", "1");
			while (itor.hasNext()) {
				String key2 = itor.next();
				ElementInfo info2 = domains.get(key2);
				Element domainAttribute = DocumentHelper
						.createElement("DomainAttribute");
				domainAttribute.addAttribute("enableFlag", "0");
				domainAttribute.addAttribute("label", info2.getChineseDesc());
				domainAttribute.addAttribute("name", info2.getName());
				// A null default value throws NullPointerException here, which the caller's catch
				// reports as an unknown error.
				domainAttribute.addAttribute("value", info2.getDefaultValue()
						.toString());
				modelDomain.add(domainAttribute);
			}
			elementRoot.add(modelDomain);

		}

	}
	private Map<Class<?>, Element> traverseRuleParam(Element ele,Map<Class<?>, Element> mapElement,String dmClassPath) {
		Iterator<Element> iter = ele.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			// The text is compared exactly, with no trimming, so surrounding whitespace prevents a
			// match.
			if(element.getName().equals("variableType")&&element.getText().equals(dmClassPath)){
				mapElement.put(Object.class, element.getParent());
				return mapElement;
			}
			Map<Class<?>, Element> map = traverseRuleParam(element, mapElement, dmClassPath);
			if (null != map) {
				return map;
			}
		}
		return null;
	}
	
	/**
	 * Uses the same attribute-driven depth-first walk as traverse, but looks for a fixed class
	 * name instead of the dynamic class path.
	 */
	private Element productElement(Element ele) {
		Iterator<Element> iter = ele.elementIterator();
		while (iter.hasNext()) {
			Element element = iter.next();
			List<DefaultAttribute> list = element.attributes();
			for (DefaultAttribute defaultAttribute : list) {
				if (defaultAttribute.getValue().equals(
						"com.melvavio.ebrm.xom.TransRequest")
						&& defaultAttribute.getName().equals("name")) {
					return element;
				}
				Element eletemp = productElement(element);
				if (null != eletemp) {
					return eletemp;
				}

			}
		}
		return null;
	}

	public List<ExDynamicDomain> getDynamicDomains(String ruleModeUuid) throws TopRulesRuntimeException {
		List<ExDynamicDomain> dyDomainList = new ArrayList<ExDynamicDomain>();
		RuleModel ruleModel = this.modelService.getRuleModelByUuid(ruleModeUuid);
		// An unknown uuid yields an empty list rather than an error.
		if(ruleModel!=null){
			String modelContent = ruleModel.getModelContent();
			dyDomainList = generateDomainModel(modelContent);
		}
		return dyDomainList;
	}

	private List<ExDynamicDomain> generateDomainModel(String modelContent) throws TopRulesRuntimeException {
		List<ExDynamicDomain> domains = new ArrayList<ExDynamicDomain>();
		StringReader stringReader = new StringReader(modelContent);
		InputSource inputSource = new InputSource(stringReader);
		SAXReader reader = new SAXReader();
		org.dom4j.Document document = null;
		try {
			// The same entity and DTD features as the DOM factory are set on the SAX reader; a
			// feature the parser does not support fails here and is wrapped like a parse error.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = reader.read(inputSource);
		} catch (Exception e) {
			throw new TopRulesRuntimeException("规则模型内容解析出错", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
		}
		Element root = document.getRootElement();
		List<Element> cElements = root.elements();
		return xmlParse(cElements,domains);
	}

	private List<ExDynamicDomain> xmlParse(List<Element> cElements,List<ExDynamicDomain> domains) {
		for (Element element : cElements) {
			// A ModelDomain is read with its direct DomainAttribute children only and is not
			// searched deeper. Any other element is descended into, so domains at any depth are
			// collected in document order.
			if(element.getName().equals("ModelDomain")){
				ExDynamicDomain dynamicDomain = new ExDynamicDomain();
				// A missing attribute is stored as null because attributeValue returns null for
				// it.
				dynamicDomain.setAdapterClass(element.attributeValue("adapterClass"));
				dynamicDomain.setDomainName(element.attributeValue("name"));
				dynamicDomain.setAdapterParams(element.attributeValue("adapterParams"));
				dynamicDomain.setType(element.attributeValue("type"));
				List<Element> elements = element.elements();
				List<DynamicDomainAttribute> attributes = new ArrayList<DynamicDomainAttribute>();
				for (Element element2 : elements) {
					if(element2.getName().equals("DomainAttribute")){
						DynamicDomainAttribute domainAttribute = new DynamicDomainAttribute();
						domainAttribute.setValue(element2.attributeValue("value"));
						domainAttribute.setLabel(element2.attributeValue("label"));
						domainAttribute.setName(element2.attributeValue("name"));
						attributes.add(domainAttribute);
					}
				}
				dynamicDomain.setAttributes(attributes);
				domains.add(dynamicDomain);
			} else {
				xmlParse(element.elements(),domains);
			}
		}
		return domains;
	}

	public int updateDynamicDomains(List<ExDynamicDomain> dynamicDomains,
			String ruleModeUuid) throws TopRulesRuntimeException {
		try {
			List<String> classNames = new ArrayList<String>();
			List<String> domainNames = new ArrayList<String>();
			List<String> domainParams = new ArrayList<String>();
			String jarName = null;
			RuleModel ruleModel = this.modelService.getRuleModelByUuid(ruleModeUuid);
			if(ruleModel !=null){
				jarName = ruleModel.getJarFile();
			}
			if(dynamicDomains != null){
				// The three lists stay index-aligned, so entry i of each describes the same domain
				// for the adapter service.
				for (ExDynamicDomain exDynamicDomain : dynamicDomains) {
					classNames.add(exDynamicDomain.getAdapterClass());
					domainNames.add(exDynamicDomain.getDomainName());
					domainParams.add(exDynamicDomain.getAdapterParams());
				}
			}
		List<DynamicDomain> domains = this.modelAdapterService.generateDynamicDomains(classNames, domainNames, domainParams, jarName);
		String modelContent = ruleModel.getModelContent();
		modelContent = updateModelContent(modelContent,domains);
		ruleModel.setModelContent(modelContent);
		modelService.updateRuleModel(ruleModel);
		} catch (TopRulesRuntimeException e) {
			logger.error("刷新动态域出现异常," + e.getMessage(), e);
			throw new TopRulesRuntimeException(e.getMessage(),
					e.getId());
		}
		return 0;
	}

	private String updateModelContent(String modelContent,
			List<DynamicDomain> domains) throws TopRulesRuntimeException {
		File file = null;
		try {
			StringReader stringReader = new StringReader(modelContent);
			InputSource inputSource = new InputSource(stringReader);
			DocumentBuilderFactory documentBuilderFactory = newSecureDocumentBuilderFactory();
			DocumentBuilder documentBuilder = documentBuilderFactory
			.newDocumentBuilder();
			Document document = documentBuilder.parse(inputSource);
			

			// getElementsByTagName returns ModelDomain elements at any depth, and they are matched
			// to the generated domains by the name attribute alone.
			NodeList tagNames = document.getElementsByTagName("ModelDomain");
			for(int i = 0;i<tagNames.getLength();i++){
				org.w3c.dom.Element emp = (org.w3c.dom.Element) tagNames.item(i);
				for (DynamicDomain dynamicDomain : domains) {
					// Only domains with no child nodes are filled. An element holding just
					// whitespace text counts as having children and is skipped.
					if(emp.getAttribute("name").equals(dynamicDomain.getDomainName()) && !emp.hasChildNodes()){
						List<DynamicDomainAttribute> attributes = dynamicDomain.getAttributes();
						for (DynamicDomainAttribute dynamicDomainAttribute : attributes) {
							org.w3c.dom.Element element = document.createElement("DomainAttribute");
							element.setAttribute("name", dynamicDomainAttribute.getName());
							element.setAttribute("label", dynamicDomainAttribute.getLabel());
							element.setAttribute("value", dynamicDomainAttribute.getValue());
							emp.appendChild(element);
						}
					} 
				}
			}
			// The DOM is written to a temporary file and read back with SAXReader to get dom4j's
			// XML string; the finally block deletes the file on both success and failure.
			file = File.createTempFile("dynamic", ".xml");
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			transformer.transform(new DOMSource(document), new StreamResult(file));
			
			SAXReader saxReader = new SAXReader();
			org.dom4j.Document resultDocument = saxReader.read(file);
			modelContent = resultDocument.asXML();
		} catch (DOMException e) {
			throw new TopRulesRuntimeException("刷新动态域异常", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
		} catch (TransformerConfigurationException e) {
			throw new TopRulesRuntimeException("刷新动态域异常", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
		} catch (ParserConfigurationException e) {
			throw new TopRulesRuntimeException("刷新动态域异常", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
		} catch (SAXException e) {
			throw new TopRulesRuntimeException("刷新动态域异常", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
		} catch (IOException e) {
			throw new TopRulesRuntimeException("刷新动态域异常", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
		} catch (TransformerFactoryConfigurationError e) {
			// TransformerFactoryConfigurationError is an Error, so its wrapped exception is passed
			// on as the cause and its message is added to the text.
			throw new TopRulesRuntimeException("刷新动态域异常," + e.getMessage(), TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e.getException());
		} catch (TransformerException e) {
			throw new TopRulesRuntimeException("刷新动态域异常", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
		} catch (DocumentException e) {
			throw new TopRulesRuntimeException("刷新动态域异常", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
		} finally {
			if (file != null) {
				file.delete();
			}
		}
		return modelContent;
	}
}
