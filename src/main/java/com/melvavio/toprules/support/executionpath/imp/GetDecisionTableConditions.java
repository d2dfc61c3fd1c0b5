/*
 * Parses a decision-table XML string with dom4j and turns each row of its content into one
 * readable Chinese sentence of conditions and actions. Condition and action definitions are read
 * into flat key/value maps, and every row's cell values go into one flat list. getConditions then
 * walks that list with a fixed number of values per row. The order of the definitions in the XML
 * decides which cell value pairs with which condition or action.
 */
package com.melvavio.toprules.support.executionpath.imp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class GetDecisionTableConditions {
	/**
	 * 
	 * <B>Description:TopRules引擎决策表解析</B>
	 *
	 * @Methodname getDecisionTableConditions
	 *
	 * @param xmlContent
	 * @return
	 *
	 */
    public static List<String> getDecisionTableConditions(String xmlContent){
    	
			StringReader sr = new StringReader(xmlContent);
			InputSource is = new InputSource(sr);
			SAXReader reader = new SAXReader();
			// reject DOCTYPE declarations to prevent external entity resolution
			try {
				// If the parser does not support this feature, the error is only printed and
				// parsing continues.
				reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (SAXException e) {
				e.printStackTrace();
			}
			Document doc = null;
			try {
				// Parse errors are rethrown as IllegalArgumentException, so a null doc never
				// reaches getRootElement.
				doc = reader.read(is);
			} catch (Exception e) {
				throw new IllegalArgumentException("决策表内容解析失败", e);
			}
			Element node = doc.getRootElement();
			List<Element> cElements = node.elements();
			List<Map<String, String>> recordList = new ArrayList<Map<String, String>>();
			List<Map<String, String>> actions = new ArrayList<Map<String, String>>();
			List<String> valueList = new ArrayList<String>();
			int paramCount = 0;
			int rowCount = 0;
			for(Element fatherRoot:cElements){
				String name = fatherRoot.getName();
				List<Element> list = fatherRoot.elements();
				if("conditionDefinitions".equals(name)){
					for (Element elementCom : list) {
						String nameString = elementCom.getName();
						if("conditionDefinition".equals(nameString)){
							getElements(elementCom, recordList);
						}
					}
				}
				if("actionDefinitions".equals(name)){
					for (Element elementCom : list) {
						String nameString = elementCom.getName();
						if("actionDefinition".equals(nameString)){
							getElements(elementCom, actions);
						}
					}
				}
				if("content".equals(name)){
					// Each direct child of content counts as one row; getElement appends that
					// row's values in cell order.
					rowCount = list.size();
					for (Element elementCom : list) {
						getElement(elementCom, valueList);
					}
				}
			}
			
			// paramCount is passed as zero here; getConditions computes the real value itself.
			return getConditions(recordList, actions, valueList, rowCount, paramCount);
		
    }

	private static List<String> getConditions(List<Map<String, String>> recordList,
			List<Map<String, String>> actions, List<String> valueList,
			int rowCount, int paramCount) {
		// paramCount becomes the number of values per row: condition paramCounts plus action
		// params. For example, conditions with paramCount 1 and 2 plus one setValue action give 4,
		// so row 2's values start at index 8.
		for (Map<String, String> map : recordList ) {
			if(null != map && null != map.get("paramCount") && !"".equals(map.get("paramCount"))){
				paramCount += Integer.valueOf(map.get("paramCount"));
			}
		}
		int actionParams = 0;
		for(Map<String, String> action:actions){
			if(null != action.get("params")){
				actionParams += Integer.valueOf(action.get("params"));
			}
		}
		paramCount += actionParams;
		String joinStr = " 并且 ";
		List<String> conditions = new ArrayList<String>();
		List<String> operatorList = new ArrayList<String>();
		for(int i=0; i<rowCount; i++){
			// k is the offset of the current condition's first value within the row. The j-th word
			// of the operator name pairs with the j-th value.
			int k = 0;
			String condition = "条件:";
			String actionText = "动作:";
			for(Map<String, String> map:recordList){
				String attributeName = map.get("attributeName");
				String operatorName = map.get("operatorName");
				operatorName = delKuoHao(operatorName);
				String[] nameArr = operatorName.split(" ");
				for(String operator:nameArr){
					operatorList.add(operator);
				}
				int pCount = null == map.get("paramCount") || "".equals(map.get("paramCount")) ? 0 : Integer.parseInt(map.get("paramCount"));
				for(int j=0; j<pCount; j++){
					condition+=attributeName+operatorList.get(k+j)+valueList.get(i*paramCount+j+k)+joinStr;
				}
				k+=pCount;
			}
			// kk counts action values already used; they follow all k condition values in the row.
			int kk = 0;
			for(Map<String, String> map:actions){
				if("voidMethod".equals(map.get("actionType"))){
					int methodRow = Integer.valueOf(map.get("params"));
					// The "(this)" placeholder is replaced by the variable name. Then any
					// remaining parenthesised groups and all commas are stripped.
					String actionValue = map.get("methodName").replace("(this)", map.get("variableName"));
					actionValue = delKuoHao(actionValue).replace(",", "");
					String methodValue = "(";
					for(int j=0; j<methodRow; j++){
						methodValue+=valueList.get(i*paramCount+k+kk+j)+",";
					}
					methodValue = methodValue+")";
					// Drops the trailing comma, so "(1,2,)" becomes "(1,2)"; an action with zero
					// params keeps "()".
					methodValue = methodValue.replace(",)", ")");
					actionText+=joinStr+actionValue+methodValue;
					kk+=methodRow;
				}
				if("setValue".equals(map.get("actionType"))){
					actionText+=joinStr+map.get("attributeName")+"为"+valueList.get(i*paramCount+k+kk);
					kk+=1;
				}
			}
			String strCondition = condition+actionText;
			// Tidies joiners: "条件:a等于1 并且 动作: 并且 b为2" becomes "条件:a等于1 ,动作: b为2".
			strCondition = strCondition.replace(" 并且 动作", " ,动作").replace("动作: 并且 ", "动作: ");
			conditions.add(strCondition);
		}
		return conditions;
	}
    
    private static String delKuoHao(String str){
    	int start = str.indexOf("(");
    	int end = str.indexOf(")");
    	// Removes "(...)" groups one at a time until none is left: "等于(x) 不等于(y)" becomes "等于
    	// 不等于". A "(" at index 0 stops the removal.
    	if(start>0 && end>0){
    		String delString = str.substring(start, end+1);
    		str = str.replace(delString, "");
    		return delKuoHao(str);
    	}else{
    		return str;
    	}
    }
    
    private static void getElement(Element elementCom, List<String> valueList){
    	List<Element> ssList = elementCom.elements();
		for (Element s : ssList) {
			List<Element> sssList = s.elements();
			// Cells without exactly three children add a blank placeholder, which keeps later
			// value indexes aligned.
			if(sssList.size() != 3){
				valueList.add("  ");
			}else{
				for(Element ss: sssList){
					if("value".equals(ss.getName())){
						valueList.add(ss.getText());
					}
				}
			}
		}
    }
    
    private static void getElements(Element elementCom, List<Map<String, String>> recordList){
    	elementCom.getName();
		List<Element> ssList = elementCom.elements();
		for (Element s : ssList) {
			Map<String, String> map = new HashMap<String, String>();
			// The default "1" makes an action without a params element consume one value, as
			// setValue does. A params element overwrites it.
			map.put("params", "1");
			List<Element> ss = s.elements();
			if (ss != null && ss.size() > 0) {
				getElementss(ss, map);
				recordList.add(map);
			}
		}
    }
    
    private static void getElementss(List<Element> ss, Map<String, String> map){
    	for (Element ele : ss) {
			String name = ele.getName();
			List<Element> ssList = ele.elements();
			if("attributeName".equals(name)){
				map.put("attributeName", ele.getText());
			}
			if("operatorName".equals(name)){
				map.put("operatorName", ele.getText());
			}
			if("paramCount".equals(name)){
				map.put("paramCount", ele.getText());
			}
			if("actionType".equals(name)){
				map.put("actionType", ele.getText());
			}
			if("variableName".equals(name)){
				map.put("variableName", ele.getText());
			}
			if("methodName".equals(name)){
				map.put("methodName", ele.getText());
			}
			if("params".equals(name)){
				// Stores how many child elements params has, not its text.
				map.put("params", String.valueOf(ele.elements().size()));
			}
			// Recursion flattens nested elements into the same map. A later element with the same
			// name overwrites an earlier one.
			if (ssList != null && ssList.size() > 0) {
				getElementss(ssList, map);
			}
		}
    }
}
