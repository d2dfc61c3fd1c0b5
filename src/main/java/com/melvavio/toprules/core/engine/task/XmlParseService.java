/*
 * Turns XML configuration into maps of objects built by reflection. getBeanMap creates one object
 * per refresh element and passes each property's text to a String setter. getDataSourceMap does
 * the same for datasource elements, taking each setter's parameter type from the matching getter
 * or a class attribute and converting the text with getValueObject. It resolves jndiName by a
 * lookup that replaces the built object, and it keeps properties that have no matching methods as
 * plain strings. decryptPassword then reads those strings to set a decrypted user and password on
 * the engineDataSource object.
 */
package com.melvavio.toprules.core.engine.task;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * 数据源服务.如果配置文件中的参数需要加密,需要在此处解密.
 *    解密类及解密方法名在配置文件中指定。
 */
public class XmlParseService implements Serializable {

	private static final Logger logger = LoggerFactory.getLogger(XmlParseService.class);
	/**
	 * Counts decryptPassword calls across all callers of this class and is used only in the log
	 * line.
	 */
	private static long decryptPasswordNum = 0;

	public XmlParseService() {
	};

	public static Map<String, Object> getBeanMap(InputStream inputStream)
			throws Exception {
		Map<String, Object> beanMap = new HashMap<String, Object>();
		// 创建 DocumentBuilderFactory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// With both external-entity features off, the parser does not pull external content
		// referenced from the document into the parse.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// 创建 DocumentBuilder
		DocumentBuilder builder = factory.newDocumentBuilder();
		if (inputStream == null) {
			logger.error(" inputStream is null");
			throw new Exception("fadsf");
		}

		// 通过 DocumentBuilder 的 parse 方法加载配置文件
		Document document = builder.parse(inputStream);
		// 获取根元素
		Element element = document.getDocumentElement();
		// --获取<refresh>元素
		NodeList beanNodes = element.getElementsByTagName("refresh");
		int i, j;
		String id = null;
		Object object = null;
		Class<?> objClass = null;
		Method method = null;
		// Each refresh element becomes one object stored under its id attribute, and a repeated id
		// replaces the earlier object.
		for (i = 0; i < beanNodes.getLength(); i++) {
			// <refresh>元素
			Element beanElement = (Element) beanNodes.item(i);
			id = beanElement.getAttribute("id"); // 获取id的属性值
			objClass = Class.forName(beanElement.getAttribute("class"));// 获取class类型
			object = objClass.newInstance();// 创建对象
			NodeList childNodes = beanElement.getChildNodes();
			// 为对象赋值
			for (j = 0; j < childNodes.getLength(); j++) {
				Node property = childNodes.item(j);
				// 只遍历元素节点
				if (property.getNodeType() == Node.ELEMENT_NODE) {
					NodeList valueNodes = property.getChildNodes();
					String name = property.getAttributes()
							.getNamedItem("name").getTextContent();
					// A name attribute of interval gives setInterval, while an empty name makes
					// substring throw.
					name = "set"
							+ name.substring(0, 1).toUpperCase()
							+ name.substring(1); // 将name属性变为set方法以方便通过反射获取set方法
					// Reads the second child node, which in indented XML is the nested value
					// element after the leading whitespace text. With fewer than two children,
					// item returns null and getTextContent throws NullPointerException.
					String value = valueNodes.item(1).getTextContent();
					// 通过set方法为属性赋值
					method = objClass.getMethod(name, String.class);
					method.invoke(object, value);

				}
			}
			beanMap.put(id, object);
		}
		return beanMap;
	}

	/**
	 * 从配置文件中获取数据源信息
	 *
	 * @throws Exception
	 */
	public static Map<String, Object> getDataSourceMap(InputStream inputStream)
			throws Exception {
		// The result mixes objects keyed by element id with raw property strings keyed by property
		// name; the strings are added when no matching methods exist.
		Map<String, Object> beanMap = new HashMap<String, Object>();
		// 创建 DocumentBuilderFactory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// 创建 DocumentBuilder
		DocumentBuilder builder = factory.newDocumentBuilder();

		// 通过 DocumentBuilder 的 parse 方法加载配置文件
		Document document = builder.parse(inputStream);
		// 获取根元素
		Element element = document.getDocumentElement();
		// --获取<datasource>元素
		NodeList beanNodes = element.getElementsByTagName("datasource");
		int i, j;
		String id = null;
		Object object = null;// datasource obj
		Class objClass = null;

		Object jndiObject = null;// jndi obj
		Method getMethod = null;
		Method setMethod = null;
		for (i = 0; i < beanNodes.getLength(); i++) {
			// <datasource>元素
			Element beanElement = (Element) beanNodes.item(i);
			id = beanElement.getAttribute("id"); // 获取id的属性值
			objClass = Class.forName(beanElement.getAttribute("class"));// 获取class类型
			object = objClass.newInstance();// 创建对象
			NodeList childNodes = beanElement.getChildNodes();
			// 为对象赋值
			for (j = 0; j < childNodes.getLength(); j++) {
				Node property = childNodes.item(j);
				// 只遍历元素节点
				if (property.getNodeType() == Node.ELEMENT_NODE) {
					NodeList valueNodes = property.getChildNodes();
					NamedNodeMap propertyAttributes = property
							.getAttributes();// property的属性
					String name = property.getAttributes()
							.getNamedItem("name").getTextContent();
					String propertiesClassName = "";// 属性对应的类名
					String setMethodName = "";// 设置值时的方法名

					if (propertyAttributes.getNamedItem("class") != null) {
						// 先从xml配置文件中获取配置的属性类名
						propertiesClassName = property.getAttributes()
								.getNamedItem("class").getTextContent();
					}

					if (propertyAttributes.getNamedItem("setMethodName") != null) {
						// 获取对应的设置值方法
						setMethodName = property.getAttributes()
								.getNamedItem("setMethodName").getTextContent();
					}

					// Unlike getBeanMap, this reads the first child node, and an empty element
					// gives an empty string.
					String value = valueNodes.getLength() == 0 ? "" : valueNodes.item(0).getTextContent();
					String getMethodName = "";// 获取值的时候方法名
					// 当 getValue 的是 boolean 的时候 方法是 isTest,而不是getTest
					if (value.equals("true") || value.equals("false")) {
						// The getter prefix depends on the text, not on a declared type. A
						// property named autoCommit with the value true gives isAutoCommit, and
						// any other value gives getAutoCommit.
						getMethodName = "is"
								+ name.substring(0, 1).toUpperCase()
								+ name.substring(1);
					} else {
						getMethodName = "get"
								+ name.substring(0, 1).toUpperCase()
								+ name.substring(1);
					}

					if (StringUtils.isEmpty(setMethodName)) {
						// 设置值时默认添加 set
						setMethodName = "set"
								+ name.substring(0, 1).toUpperCase()
								+ name.substring(1);
					}

					try {
						if (value != null && value.length() != 0) {
							if (name.equals("jndiName")) {// 从jndi中获取数据源
								getMethodName = "lookup";
								// The new InitialContext is discarded. A NamingException from its
								// constructor falls to the general catch below and is logged.
								new InitialContext();
								// 先尝试原value值，再尝试加上java:comp/env/前缀
								try {
									getMethod = objClass.getMethod(getMethodName,
																	new Class[] { String.class});
									// Calls lookup(String) on the object built from the class
									// attribute. On success the result replaces that object, so
									// the map entry under the element id holds the looked-up
									// object.
									jndiObject = getMethod.invoke(object, value);
									// jndi obj 存入 datasource obj
									object = jndiObject;
								} catch (Exception e) {
									try {
										// Retries with the component environment prefix, so
										// jdbc/engine becomes java:comp/env/jdbc/engine. If that
										// also fails, the stack trace is printed and the built
										// object stays.
										value = "java:comp/env/" + value;
										jndiObject = getMethod.invoke(object, value);
										// jndi obj 存入 datasource obj
										object = jndiObject;
									} catch (Exception ex) {
										ex.printStackTrace();
									}

								}

							} else {

								// 通过 set 方法为属性赋值 --start--------------------
								// 根据配置的name 获取set和get方法,并给datasource 设置值
								Class<?> propertiesClass = null;

								// With no class attribute, the getter's return type sets the
								// setter's parameter type, and its canonical name drives the
								// conversion. For example, a getter returning int gives int, so
								// the text goes through Integer.valueOf.
								if (StringUtils.isEmpty(propertiesClassName)) {
									getMethod = objClass.getMethod(getMethodName);
									propertiesClass = getMethod.getReturnType();// 获取
									// get方法的返回值类型(get方法无参数)，即属性对应的类名
									propertiesClassName = propertiesClass.getCanonicalName();// get返回值类名
								} else {
									// 从xml配置文件中获取配置的属性类名
									propertiesClass = Class
											.forName(propertiesClassName);
								}
								setMethod = objClass.getMethod(setMethodName,
										new Class[] { propertiesClass });// 设置属性
								setMethod.invoke(object,
										getValueObject(propertiesClassName, value));// 设置值
								// 通过 set 方法为属性赋值 --end--------------------
							}
						}

					} catch (NoSuchMethodException e) {
						// A property without the needed getter or setter is kept as a plain string
						// under its own name. This is how encryptedUser, encryptedPassword,
						// decryptClassName and decryptMethodName reach decryptPassword.
						beanMap.put(name, value);
					} catch (Exception e) {
						// Any other failure, such as a bad number, an unknown class name or a
						// wrong argument type, is logged. That property is skipped and parsing
						// continues.
						logger.error("objClass is " + objClass + " , name is "
								+ name + " and message is " + e.getMessage());
						e.printStackTrace();
					}

				}
			}
			beanMap.put(id, object);
		}

		// 解密密码
		decryptPassword(beanMap);

		return beanMap;
	}

	/**
	 * 通过类名字符串返回类的Class实例
	 *
	 * @param className 类名
	 * @return 类的Class实例
	 */
	public static Class getClass(String className) throws ClassNotFoundException {

		// Only int, long and boolean map to primitive classes. Other primitive names, such as
		// double, reach Class.forName, which throws ClassNotFoundException for them.
		if (className.equals("int")) {
			return int.class;
		} else if (className.equals("long")) {
			return long.class;
		} else if (className.equals("boolean")) {
			return boolean.class;
		} else
			return Class.forName(className);
	}

	/**
	 * 根据值的类名和值，返回值的对象（基本类型返回基本类型的对象：如int返回Integer对象）
	 *
	 * @param className
	 *            值的类名
	 * @param value
	 *            值字符串
	 * @return 值的对象
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public static Object getValueObject(String className, String value)
			throws ClassNotFoundException, IOException {
		// Converts the text for the setter. For example, long with 30000 gives a Long, and boolean
		// gives true only for true in any case. Any other class name returns the text unchanged.
		if (className.equals("int")) {
			return Integer.valueOf(value);
		} else if (className.equals("long")) {
			return Long.valueOf(value);
		} else if (className.equals("boolean")) {
			return Boolean.valueOf(value);
		} else if (className.equals("java.util.Properties")) {
			// The text is parsed in properties format, so a=1 and b=2 on separate lines give two
			// keys.
			Properties proper = new Properties();
			proper.load(new StringReader(value));
			return proper;
		} else
			return value;

	}

	/**
	 * 解密密码
	 *
	 * @param dataSourceMap 含有数据源信息的Map
	 * @return 解密后的 含有数据源信息的Map
	 * @throws Exception
	 */
	private static Map decryptPassword(Map dataSourceMap) throws Exception {
		decryptPasswordNum++;
		logger.info("decryptPassword " + decryptPasswordNum);

		// Only the entry under the fixed id engineDataSource is decrypted.
		Object dataSourceObject = dataSourceMap.get("engineDataSource");// 数据源

		// 加密的用户名和密码和获取用户名和密码的方法名为自定义属性
		String encryptedUser = (String) dataSourceMap.get("encryptedUser");
		String encryptedPassword = (String) dataSourceMap
				.get("encryptedPassword");
		String decryptClassName = (String) dataSourceMap.get("decryptClassName");
		String decryptMethodName = (String) dataSourceMap.get("decryptMethodName");

		// If the data source or any of the four strings is missing or empty, the map is returned
		// untouched.
		if ((dataSourceObject != null)
				&& !StringUtils.isEmpty(encryptedUser)
				&& !StringUtils.isEmpty(encryptedPassword)
				&& !StringUtils.isEmpty(decryptClassName)
				&& !StringUtils.isEmpty(decryptMethodName)) {
			// The decrypt class needs an accessible no-argument constructor and a public method
			// taking one String and returning a String, which is applied to the user and then the
			// password.
			Class decryptClass = Class.forName(decryptClassName);
			Object decryptObject = decryptClass.newInstance();
			Method decryptMethod = decryptClass.getMethod(decryptMethodName,
					new Class[] { String.class });//解密方法的输入为字符串
			String user = (String) decryptMethod.invoke(decryptObject,
					encryptedUser);
			String password = (String) decryptMethod.invoke(decryptObject,
					encryptedPassword);

			// setUser and setPassword are looked up on the data source's runtime class, so it must
			// have both taking String. Otherwise NoSuchMethodException propagates to the caller of
			// getDataSourceMap.
			Class dataSourceClass = dataSourceObject.getClass();
			Method setUser = dataSourceClass.getMethod("setUser",
					new Class[] { String.class });
			setUser.invoke(dataSourceObject, user);
			Method setPassword = dataSourceClass.getMethod("setPassword",
					new Class[] { String.class });
			setPassword.invoke(dataSourceObject, password);

			return dataSourceMap;
		} else {
			return dataSourceMap;
		}

	}

	/**
	 * Loads toprules-config.xml from the classpath, builds the data sources and runs one query
	 * against the engineDataSource entry, which must implement DataSource. Every failure,
	 * including a missing resource, is printed.
	 */
	public static void main(String[] args) {
		InputStream input = XmlParseService.class.getClassLoader().getResourceAsStream("toprules-config.xml");

		Map<String, Object> beanMap = null;
		DataSource ds = null;
		try {
			beanMap = XmlParseService.getDataSourceMap(input);
			ds = (DataSource) beanMap.get("engineDataSource");
			ds.getConnection().createStatement().execute("select * from tbl_tr_project");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
