/*
 * Serializes objects to an XML-like string by reflecting over each declared non-static field and
 * calling its public getter. It also pulls rule-parameter metadata and test values back out of
 * such text by substring and split scanning rather than an XML parser. convertJavaBeanToXml passes
 * each map through convertToXml, which calls the recursive convertObject once per entry, producing
 * <testCaseContent><params><entity ...><properties><property .../> blocks. The parse methods
 * depend on that layout: they cut between the first opening and closing tag of a section, split on
 * </entity> and />, and read the quoted text after name=, label=, type= and value=. The codes from
 * checkParamType decide how each field is written or accepted.
 */
package com.melvavio.toprules.core.helper;

import com.melvavio.toprules.common.Constants;
import com.melvavio.toprules.core.authentication.util.DateUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class ListToXml {
	/**
	 * Only fields declared on the runtime class itself are read, not inherited ones. Code 1
	 * becomes a self-closing tag with a value attribute. Code 2 wraps each Collection element or
	 * Map value in an entity holding a recursive properties block. Code 3 recurses into the nested
	 * object. For example, a String field title holding a<b yields <property name="title"
	 * label="title" type="java.lang.String" value="a&lt;b"/>.
	 */
	private static String convertObject(Object obj) throws Exception {
		StringBuffer sb = new StringBuffer();
		Class cla = obj.getClass();
		sb.append("<properties>");
		Field[] declaredFields = cla.getDeclaredFields();
		for (Field field : declaredFields) {
			Class fieldType = field.getType();
			if (!Modifier.isStatic(field.getModifiers())) {
				Method m = null;
				Object value = null;
				// For boolean and Boolean fields the is-prefixed getter is tried before the
				// get-prefixed one. The second name of each pair keeps the field's first letter as
				// written, so a field xName is looked up as getXName and then as getxName.
				String isMethodName = "is" + field.getName().substring(0, 1).toUpperCase()
						+ field.getName().substring(1);
				String isMethodName1 = "is" + field.getName().substring(0, 1) + field.getName().substring(1);
				String methodName = "get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
				String methodName1 = "get" + field.getName().substring(0, 1) + field.getName().substring(1);
				// Recorded before anything for this field is appended, so the catch can cut back
				// to it; a null element in a collection, for example, makes getClass throw and
				// drops just this property.
				int start = sb.length();
				try {
					if (!fieldType.getName().equals("java.lang.Boolean") && !fieldType.getName().equals("boolean")) {
						try {
							m = cla.getMethod(methodName);
						} catch (Exception e1) {
							try {
								m = cla.getMethod(methodName1);
							} catch (Exception e2) {
								m = null;
							}
						}
					} else {
						try {
							m = cla.getMethod(isMethodName);
						} catch (Exception e1) {
							try {
								m = cla.getMethod(isMethodName1);
							} catch (Exception e2) {
								try {
									m = cla.getMethod(methodName);
								} catch (Exception e3) {
									try {
										m = cla.getMethod(methodName1);
									} catch (Exception e4) {
										m = null;
									}
								}
							}
						}
					}
					// getMethod finds public methods only, including inherited ones; a field with
					// no matching getter leaves m null and produces no property, without any
					// error.
					if (m != null) {
						value = m.invoke(obj);
						// Classification uses the declared field type, not the value's runtime
						// class, so a field declared as Object that holds a String is treated as a
						// nested object (code 3).
						int type = checkParamType(fieldType.getName());
						if (type == 2) {
							sb.append("<property name=\"" + field.getName() + "\" label=\"" + field.getName()
									+ "\" type=\"" + fieldType.getName() + "\" >");
							sb.append("<entities>");
							// A value that is neither a Collection nor a Map, including null,
							// leaves the entities element empty.
							if (value instanceof Collection) {
								for (Object curObj : (Collection) value) {
									sb.append("<entity type=\"" + curObj.getClass().getName() + "\">");
									sb.append(convertObject(curObj));
									sb.append("</entity>");
								}
							} else if (value instanceof Map) {
								// Map keys are not written; only each value is serialized, in
								// keySet iteration order.
								for (Object curKey : ((Map) value).keySet()) {
									sb.append("<entity type=\"" + ((Map) value).get(curKey).getClass().getName() + "\">");
									sb.append(convertObject(((Map) value).get(curKey)));
									sb.append("</entity>");
								}
							}
							sb.append("</entities>");
							sb.append("</property>");
						} else if (type == 3) {
							if (value == null) {
								// A null nested object is replaced by a fresh instance from its
								// no-argument constructor, so its property names still appear. If
								// that constructor is missing or inaccessible, the exception drops
								// the whole property.
								value = fieldType.newInstance();
							}
							sb.append("<property name=\"" + field.getName() + "\" label=\"" + field.getName()
									+ "\" type=\"" + fieldType.getName() + "\" >");
							sb.append(convertObject(value));
							sb.append("</property>");
						} else if (type == 1) {
							if (fieldType.getName().equals("java.util.Date")) {
								Date date = (Date) value;
								if (date != null) {
									// Dates are rendered through DateUtil.getNowDateByFormat and
									// written without escaping; a null date gives an empty value
									// attribute.
									value = DateUtil.getNowDateByFormat(date);
								}
								sb.append("<property name=\"" + field.getName() + "\" label=\"" + field.getName()
										+ "\" type=\"" + fieldType.getName() + "\" value=\"" + (value == null ? "" : value)
										+ "\"/>");
							} else {
								// The ampersand is replaced first so that the entities added by
								// the later replacements are not escaped a second time;
								// convertXmlToMap(String) reverses this with
								// StringEscapeUtils.unescapeXml.
								sb.append("<property name=\"" + field.getName() + "\" label=\"" + field.getName()
										+ "\" type=\"" + fieldType.getName() + "\" value=\"" + (value == null ? "" : String.valueOf(value)
										.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;"))
										+ "\"/>");
							}
						}
					}
				} catch (Exception e) {
					// 丢弃该属性已拼接的部分，保持XML完整
					sb.setLength(start);
					continue;
				}
			}
		}
		sb.append("</properties>");
		return sb.toString();
	}
	
	/**
	 * Maps each simple-typed (code 1) field that has a getter to its declared type name, e.g. int
	 * count gives count -> int; nested objects and collections are silently omitted. Unlike
	 * convertObject, any reflection failure propagates. A simple declared type whose runtime value
	 * is not a simple class, such as a Date field holding a java.sql.Timestamp, aborts with an
	 * exception.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, String> convertObjectToMap(Object obj)throws Exception {
	    Map<String,String> propertyMap = new HashMap<String, String>();
        Class cla = obj.getClass();
        Field[] declaredFields = cla.getDeclaredFields();
        for (Field field : declaredFields) {
            Class fieldType = field.getType();
            if (!Modifier.isStatic(field.getModifiers())) {
                Method m = null;
                Object value = null;
                String isMethodName = "is" + field.getName().substring(0, 1).toUpperCase()
                        + field.getName().substring(1);
                String isMethodName1 = "is" + field.getName().substring(0, 1) + field.getName().substring(1);
                String methodName = "get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
                String methodName1 = "get" + field.getName().substring(0, 1) + field.getName().substring(1);
                try {
                    if (!fieldType.getName().equals("java.lang.Boolean") && !fieldType.getName().equals("boolean")) {
                        try {
                            m = cla.getMethod(methodName);
                        } catch (Exception e1) {
                            try {
                                m = cla.getMethod(methodName1);
                            } catch (Exception e2) {
                                m = null;
                            }
                        }
                    } else {
                        try {
                            m = cla.getMethod(isMethodName);
                        } catch (Exception e1) {
                            try {
                                m = cla.getMethod(isMethodName1);
                            } catch (Exception e2) {
                                try {
                                    m = cla.getMethod(methodName);
                                } catch (Exception e3) {
                                    try {
                                        m = cla.getMethod(methodName1);
                                    } catch (Exception e4) {
                                        m = null;
                                    }
                                }
                            }
                        }
                    }
                    if (m != null) {
                        value = m.invoke(obj);
                        int type = checkParamType(fieldType.getName());
                        if (type == 1) {
                            propertyMap.put(field.getName(), fieldType.getName());
                            if(value != null){
                                type = checkParamType(value.getClass().getName());
                                if(type != 1){
                                    throw new Exception("不支持"+value.getClass().getName()+"类型属性.");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        }
		return propertyMap;
	}
	
	/**
	 * Writes one entity per map entry, typed by the value's runtime class, around convertObject's
	 * properties block, in keySet iteration order. A null value makes getClass throw and fails the
	 * whole conversion.
	 */
	@SuppressWarnings("unchecked")
	private static String convertToXml(Map<String,Object> map) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("<params>");
		for(String name:map.keySet()){
			Object object = map.get(name);
			sb.append("<entity name=\"" + name + "\" label=\"" + name
				+ "\" type=\"" +  object.getClass().getName() + "\">");
			sb.append(convertObject(object));
			sb.append("</entity>");
		}
		sb.append("</params>");
		return sb.toString();
	}
	
	/**
	* Description: 
	*		规则测试  Xml转换Map<String,String>，(行、变量、属性、类型)
	* @param xml
	* @return
	 * @throws Exception
	 */
	public static Map convertXmlToEntityMap(String xml) throws Exception{
		// The result holds entityMap (key name&label&direction, value entity type) and
		// propertiesMap (same key, value a map from property name to label&type). Both are read
		// from the first testDataPair only.
		Map result = new HashMap();
		// 测试值
		String testData = xml.substring(xml.indexOf("<testDatas>"), xml.indexOf("</testDatas>"));
		String[] testDataPairs = testData.split("</testDataPair>");
		// 暂时只取第一个测试数据来实现解析
		String testDataPair = testDataPairs[0];
		Map<String,String> entityMap = new HashMap<String, String>();
		Map<String,Map<String,String>> propertiesMap = new HashMap<String, Map<String,String>>();
		if(testDataPair != null && testDataPair.trim().length() > 0){
			// 参数，输入项
			String lable = "params";
			// Only the first params block of the pair is read; each chunk split on </entity> holds
			// one entity's opening tag followed by its properties.
			String params = testDataPair.substring(testDataPair.indexOf("<" + lable + ">"), testDataPair
					.indexOf("</" + lable + ">"));
			String[] entitys = params.split("</entity>");
			for (String entity : entitys) {
				if (entity == null || entity.trim().length() <= 0)
					continue;
				// The offsets skip the attribute name, the equals sign and the opening quote (6
				// for name=", 7 for label="), so each value runs to the next quote. These are the
				// first occurrences in the chunk, which are the entity tag's own attributes.
				int entityStartIndex = entity.indexOf("name=") + 6;
				int entityEndIndex = entity.indexOf("\"", entityStartIndex);
				String entityName = entity.substring(entityStartIndex, entityEndIndex);
				
				int entityLabelStartIndex = entity.indexOf("label=") + 7;
				int entityLabelEndIndex = entity.indexOf("\"", entityLabelStartIndex);
				String entityLabel = entity.substring(entityLabelStartIndex,
						entityLabelEndIndex);
				
				int entityTypeStartIndex = entity.indexOf("type=") + 6;
				int entityTypeEndIndex = entity.indexOf("\"", entityTypeStartIndex);
				String entityType = entity.substring(entityTypeStartIndex, entityTypeEndIndex);
				
				String paramDirect = Constants.RULE_PARAM_IN;String paramName = entityName,paramLabel = entityLabel,paramType = entityType;
				if (entity.indexOf("<properties>") > -1) {
					// The block is cut at the first </properties>, which for an entity with a
					// nested object is the nested block's end. Splitting on /> puts each
					// self-closing property at the head of its own chunk. A wrapper property
					// shares a chunk with its first inner property, and the wrapper's attributes
					// are the ones found.
					String[] properties = entity.substring(
							entity.indexOf("<properties>"), entity
									.indexOf("</properties>")).split("/>");
					Map<String, String> propertyMap = new HashMap<String, String>();
					for (String property : properties) {
						if (property == null || property.trim().length() <= 0)
							continue;
						// Each guard skips a chunk whose attribute has no closing quote after it,
						// such as a chunk holding only closing tags, instead of letting substring
						// throw.
						int typeStartIndex = property.indexOf("type=") + 6;
						int typeEndIndex = property.indexOf("\"", typeStartIndex);
						if (typeEndIndex < typeStartIndex)
							continue;
						String propertyType = property.substring(
								typeStartIndex, typeEndIndex);
						// Properties whose type text contains List are left out of the input
						// metadata.
						if(propertyType == null || propertyType.length() == 0 || (propertyType != null && propertyType.indexOf("List") != -1)){
							continue;
						}
						int nameStartIndex = property.indexOf("name=") + 6;
						int nameEndIndex = property.indexOf("\"", nameStartIndex);
						if (nameEndIndex < nameStartIndex)
							continue;
						
						int labelStartIndex = property.indexOf("label=") + 7;
						int labelEndIndex = property.indexOf("\"", labelStartIndex);
						if (labelEndIndex < labelStartIndex)
							continue;
						
						
						String propertyName = property.substring(nameStartIndex, nameEndIndex);
						String propertyLabel = property.substring(labelStartIndex, labelEndIndex);
						// Stored as label&type, e.g. amount -> amount&double; a repeated property
						// name keeps the last one.
						propertyMap.put(propertyName, propertyLabel+"&"+propertyType);
					}
					// An entity is recorded only when at least one property survived, so entities
					// with no properties, or with only List properties, do not appear.
					if(propertyMap.size() > 0){
						entityMap.put(paramName+"&"+paramLabel+"&"+paramDirect, paramType);
						propertiesMap.put(paramName+"&"+paramLabel+"&"+paramDirect, propertyMap);
					}
				}
			}
			
			// 参数，输出项
			lable = "expectedValues";
			// The expected-value section is parsed like params but with the output direction and
			// without the List filter or the quote guards. A chunk whose attribute has no later
			// quote makes substring throw and fails the whole call.
			String expected = testDataPair.substring(testDataPair.indexOf("<" + lable + ">"), testDataPair
					.indexOf("</" + lable + ">"));
			entitys = expected.split("</entity>");
			for (String entity : entitys) {
				if (entity == null || entity.trim().length() <= 0)
					continue;
				int entityStartIndex = entity.indexOf("name=") + 6;
				int entityEndIndex = entity.indexOf("\"", entityStartIndex);
				String entityName = entity.substring(entityStartIndex, entityEndIndex);
				
				int entityLabelStartIndex = entity.indexOf("label=") + 7;
				int entityLabelEndIndex = entity.indexOf("\"", entityLabelStartIndex);
				String entityLabel = entity.substring(entityLabelStartIndex,
						entityLabelEndIndex);
				
				
				int entityTypeStartIndex = entity.indexOf("type=") + 6;
				int entityTypeEndIndex = entity.indexOf("\"", entityTypeStartIndex);
				String entityType = entity.substring(entityTypeStartIndex, entityTypeEndIndex);
				
				String paramDirect = Constants.RULE_PARAM_OUT;String paramName = entityName,paramLabel = entityLabel,paramType = entityType;
				if (entity.indexOf("<properties>") > -1) {
					String[] properties = entity.substring(
							entity.indexOf("<properties>"), entity
									.indexOf("</properties>")).split("/>");
					Map<String, String> propertyMap = new HashMap<String, String>();
					for (String property : properties) {
						if (property == null || property.trim().length() <= 0)
							continue;
						int nameStartIndex = property.indexOf("name=") + 6;
						int nameEndIndex = property.indexOf("\"", nameStartIndex);
						
						int typeStartIndex = property.indexOf("type=") + 6;
						int typeEndIndex = property.indexOf("\"", typeStartIndex);
						
						int labelStartIndex = property.indexOf("label=") + 7;
						int labelEndIndex = property.indexOf("\"", labelStartIndex);

						String propertyName = property.substring(nameStartIndex, nameEndIndex);
						String propertyType = property.substring(typeStartIndex, typeEndIndex);
						String propertyLabel = property.substring(labelStartIndex, labelEndIndex);
						propertyMap.put(propertyName, propertyLabel+"&"+propertyType);
					}
					if(propertyMap.size() > 0){
						entityMap.put(paramName+"&"+paramLabel+"&"+paramDirect, paramType);
						propertiesMap.put(paramName+"&"+paramLabel+"&"+paramDirect, propertyMap);
					}
				}
			}
		}
		result.put("entityMap", entityMap);
		result.put("propertiesMap", propertiesMap);
		
		return result;
	}
	

	/**
	* Description: 
	*		xml转换Map对象
	* @param xml
	* @return
	 * @throws Exception
	 */
	public static Map convertXmlToAllEntityMap(String xml) throws Exception{
		// Reads the first params block of the whole document, not of a test pair, and records
		// every entity that has properties as an input parameter. The layout matches
		// convertXmlToEntityMap, but List properties are kept and a malformed chunk throws.
		Map result = new HashMap();
		Map<String,String> entityMap = new HashMap<String, String>();
		Map<String,Map<String,String>> propertiesMap = new HashMap<String, Map<String,String>>();
		
		String lable = "params";
		String params = xml.substring(xml.indexOf("<" + lable + ">"), xml.indexOf("</" + lable + ">"));
		String[] entitys = params.split("</entity>");
		for (String entity : entitys) {
			if (entity == null || entity.trim().length() <= 0)
				continue;
			int entityStartIndex = entity.indexOf("name=") + 6;
			int entityEndIndex = entity.indexOf("\"", entityStartIndex);
			String entityName = entity.substring(entityStartIndex, entityEndIndex);
			
			int entityLabelStartIndex = entity.indexOf("label=") + 7;
			int entityLabelEndIndex = entity.indexOf("\"", entityLabelStartIndex);
			String entityLabel = entity.substring(entityLabelStartIndex,
					entityLabelEndIndex);
			
			int entityTypeStartIndex = entity.indexOf("type=") + 6;
			int entityTypeEndIndex = entity.indexOf("\"", entityTypeStartIndex);
			String entityType = entity.substring(entityTypeStartIndex, entityTypeEndIndex);
			
			String paramDirect = Constants.RULE_PARAM_IN;String paramName = entityName,paramLabel = entityLabel,paramType = entityType;
			Map<String, String> propertyMap = new HashMap<String, String>();
			if (entity.indexOf("<properties>") > -1) {
				String[] properties = entity.substring(
						entity.indexOf("<properties>"), entity
								.indexOf("</properties>")).split("/>");
				for (String property : properties) {
					if (property == null || property.trim().length() <= 0)
						continue;
					int nameStartIndex = property.indexOf("name=") + 6;
					int nameEndIndex = property.indexOf("\"", nameStartIndex);
					
					int typeStartIndex = property.indexOf("type=") + 6;
					int typeEndIndex = property.indexOf("\"", typeStartIndex);
					
					int labelStartIndex = property.indexOf("label=") + 7;
					int labelEndIndex = property.indexOf("\"", labelStartIndex);

					String propertyName = property.substring(nameStartIndex, nameEndIndex);
					String propertyType = property.substring(typeStartIndex, typeEndIndex);
					String propertyLabel = property.substring(labelStartIndex, labelEndIndex);
					propertyMap.put(propertyName, propertyLabel+"&"+propertyType);
				}
				if(propertyMap.size() > 0){
					entityMap.put(paramName+"&"+paramLabel+"&"+paramDirect, paramType);
					propertiesMap.put(paramName+"&"+paramLabel+"&"+paramDirect, propertyMap);
				}
			}
		}
		result.put("entityMap", entityMap);
		result.put("propertiesMap", propertiesMap);
		
		return result;
	}
	
	
	
	/**
	 * Flattens the first params block into one map from entity.property to its unescaped value,
	 * e.g. order.amount -> 12.5. The list holds that single map, or is empty when no property was
	 * found. A repeated entity.property keeps the last value.
	 */
	public static List<Map<String,String>> convertXmlToMap(String xml)
				throws Exception {
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		String params = xml.substring(xml.indexOf("<params>"), xml.indexOf("</params>"));
		String[] entitys = params.split("</entity>");
		for (String entity : entitys) {
			if (entity == null || entity.trim().length() <= 0)
				continue;
			int entityStartIndex = entity.indexOf("name=") + 6;
			int entityEndIndex = entity.indexOf("\"", entityStartIndex);
			String entityName = entity.substring(entityStartIndex, entityEndIndex);
			if (entity.indexOf("<properties>") > -1) {
				String[] properties = entity.substring(
						entity.indexOf("<properties>"), entity
								.indexOf("</properties>")).split("/>");
				for (String property : properties) {
					if(property == null || property.trim().length() <= 0)
						continue;
					int nameStartIndex = property.indexOf("name=") + 6;
					int nameEndIndex = property.indexOf("\"", nameStartIndex);
					
					// The value runs from after value=" to the next quote, which works because
					// convertObject writes quotes inside values as &quot;. For a chunk without
					// value=, indexOf gives -1 and reading starts at offset 6.
					int valueStartIndex = property.indexOf("value=") + 7;
					int valueEndIndex = property.indexOf("\"", valueStartIndex);
					
					String propertyName = property.substring(nameStartIndex, nameEndIndex);
					String propertyValue = StringEscapeUtils.unescapeXml(property.substring(valueStartIndex, valueEndIndex));
					map.put(entityName + "." + propertyName, propertyValue);
				}
			}
		}
		if (map.size() > 0)
			dataList.add(map);
		return dataList;
	}
	
	/**
	* Description: 
	*		根据xml中的测试数据转换为List<Map<String,String>>，每个测试数据一个Map
	*		参数：@param xml
	*		参数：@param lable 取值的标签名
	*		参数：@return
	 * @throws Exception
	 */
	public static List<Map<String,String>> convertXmlToMap(String xml, String lable)
			throws Exception {
		// Builds one map per testDataPair: name holds the pair's <name> text, and each property
		// under the given section label maps entity.property to its raw value. Unlike
		// convertXmlToMap(String), values are not unescaped here, and List-typed properties map to
		// an empty string.
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		// 测试值
		String testData = xml.substring(xml.indexOf("<testDatas>"), xml.indexOf("</testDatas>"));
		String[] testDataPairs = testData.split("</testDataPair>");
		for (String testDataPair : testDataPairs) {
			if (testDataPair == null || testDataPair.trim().length() <= 0)
				continue;
			Map<String, String> map = new HashMap<String, String>();
			// 测试案例名称
			String name = testDataPair.substring(testDataPair.indexOf("<name>") + 6,
					testDataPair.indexOf("</name>"));
			map.put("name", name);
			// 按标签取参数
			String params = testDataPair.substring(testDataPair.indexOf("<" + lable + ">"), testDataPair
					.indexOf("</" + lable + ">"));
			String[] entitys = params.split("</entity>");
			for (String entity : entitys) {
				if (entity == null || entity.trim().length() <= 0)
					continue;
				int entityStartIndex = entity.indexOf("name=") + 6;
				int entityEndIndex = entity.indexOf("\"", entityStartIndex);
				String entityName = entity.substring(entityStartIndex, entityEndIndex);
				if (entity.indexOf("<properties>") > -1) {
					String[] properties = entity.substring(
							entity.indexOf("<properties>"), entity
									.indexOf("</properties>")).split("/>");
					for (String property : properties) {
						if (property == null || property.trim().length() <= 0)
							continue;
						int typeStartIndex = property.indexOf("type=") + 6;
						int typeEndIndex = property.indexOf("\"", typeStartIndex);
						if (typeEndIndex < typeStartIndex)
							continue;
						String propertyType = property.substring(
								typeStartIndex, typeEndIndex);
						if(propertyType == null || propertyType.length() == 0){
							continue;
						}
						int nameStartIndex = property.indexOf("name=") + 6;
						int nameEndIndex = property.indexOf("\"", nameStartIndex);
						if (nameEndIndex < nameStartIndex)
							continue;
						
						int valueStartIndex = property.indexOf("value=") + 7;
						int valueEndIndex = property.indexOf("\"", valueStartIndex);
						if (valueEndIndex < valueStartIndex)
							continue;
						String propertyName = property.substring(nameStartIndex, nameEndIndex);
						String propertyValue = "";
						if(propertyType != null && propertyType.indexOf("List") != -1){
							propertyValue = "";
						}else{
							propertyValue = property.substring(valueStartIndex, valueEndIndex);
						}
						map.put(entityName + "." + propertyName, propertyValue);
					}
				}
			}
			// The name entry is always present, so a size above 1 keeps only pairs that yielded at
			// least one property.
			if (map.size() > 1)
				dataList.add(map);
		}
		return dataList;
	}
	
	
	/**
	 * Produces <testCaseContent> around one params block per list element, in list order, which is
	 * the layout the parse methods slice apart. Exceptions from reflection propagate unchanged.
	 */
	@SuppressWarnings("unchecked")
	public static String convertJavaBeanToXml(List<Map<String,Object>> list) throws Exception {
		StringBuffer sb = new StringBuffer();
		try {
			sb.append("<testCaseContent>");
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> map = list.get(i);
				sb.append(convertToXml(map));
			}
			sb.append("</testCaseContent>");
		} catch (Exception e) {
			throw e;
		}
		return sb.toString();
	}
	
	// 1：简单类型，2：数组或集合，3：其他对象，-1：类型为空
	private static int checkParamType(String paramType){
		// Null or empty names give -1, which matches none of the branches in convertObject.
		if(paramType == null || "".equals(paramType)){
			return -1;
		}
		// Any name containing [] counts as a collection (code 2); this check runs before the
		// generic arguments are stripped.
		if(paramType.indexOf("[]") != -1){
			return 2;
		}
		
		// Generic arguments are cut off, e.g. java.util.List<java.lang.String> becomes
		// java.util.List and returns 2. Only the listed names count, so java.util.ArrayList or
		// java.lang.Character falls through to 3.
		paramType = paramType.split("<")[0];
		if("byte".equals(paramType)
				|| "short".equals(paramType)
				|| "int".equals(paramType)
				|| "long".equals(paramType)
				|| "float".equals(paramType)
				|| "double".equals(paramType)
				|| "char".equals(paramType)
				|| "boolean".equals(paramType)
				
				|| "java.lang.Byte".equals(paramType)
				|| "java.lang.Integer".equals(paramType)
				|| "java.lang.Double".equals(paramType)
				|| "java.lang.Boolean".equals(paramType)
				|| "java.lang.Short".equals(paramType)
				|| "java.lang.Long".equals(paramType)
				|| "java.lang.Float".equals(paramType)
				|| "java.math.BigDecimal".equals(paramType)
				|| "java.lang.String".equals(paramType)
				|| "java.lang.StringBuffer".equals(paramType)
				|| "java.util.Date".equals(paramType)
				){
			return 1;
		}
		
		if("java.util.List".equals(paramType)
						|| "java.util.Set".equals(paramType)
						|| "java.util.Map".equals(paramType)
						|| "java.util.HashMap".equals(paramType)
						|| "java.util.Collection".equals(paramType)
						|| "java.util.Vector".equals(paramType)){
			return 2;
		}else{
			return 3;
		}
	}

}
