/*
 * Builds execution-trace views of rule versions from stored rule history. Rules are loaded either
 * by baseline uuid through the DAO or from a supplied list. Each rule is dispatched on its type to
 * a parser. Common rules and decision trees re-read their history record by uuid and cut condition
 * text out of its stored XML-like and DRL text. Score cards are parsed as XML with dom4j. Decision
 * tables are delegated to GetDecisionTableConditions. Parse failures inside the per-type parsers
 * are logged and yield the conditions gathered so far.
 */
package com.melvavio.toprules.support.executionpath.imp;

import com.melvavio.toprules.common.Constants;
import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.browse.entity.RuleHistory;
import com.melvavio.toprules.core.engine.dao.BaselineRelationDao;
import com.melvavio.toprules.core.engine.dao.RuleHistoryDao;
import com.melvavio.toprules.core.executionpath.RuleExecutionPath;
import com.melvavio.toprules.core.executionpath.Rulecondition;
import com.melvavio.toprules.core.executionpath.ScoreCard;
import com.melvavio.toprules.support.executionpath.IRuleExecutionpathService;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

public class RuleExecutionpathService implements IRuleExecutionpathService {

	private static final Logger logger = LoggerFactory
			.getLogger(RuleExecutionpathService.class);

	/**
	 * Rule history access, used both to list a baseline's rules and to reload one rule by uuid for
	 * condition parsing.
	 */
	private RuleHistoryDao ruleHistoryDao;

	private BaselineRelationDao baselineRelationDao;

	/**
	 * Both DAOs are created here with no arguments, so each service instance owns its own pair.
	 */
	public RuleExecutionpathService() {
		ruleHistoryDao = new RuleHistoryDao();
		baselineRelationDao = new BaselineRelationDao();
	}

	/**
	 * 采用自顶向下的方式进行获取执行轨迹（1.获取基线uuid、基线名称 2.获取规则信息 3.获取规则条件详细信息）
	 */
	@Override
	public List<RuleHistory> getRules(String baselineUuid)
			throws TopRulesRuntimeException {
		// A null or empty baseline uuid short-circuits to an empty list without touching the DAO.
		List<RuleHistory> rules = new ArrayList<RuleHistory>();
		if (baselineUuid == null || baselineUuid.equals("")) {
			return rules;
		}
		try {
			rules = ruleHistoryDao.getRuleHistoryByBaselineId(baselineUuid);
		} catch (Exception e) {
			// Any DAO failure is rethrown as a TopRulesRuntimeException with the find-rule error
			// code, and the cause is not attached.
			logger.error("查询规则异常");
			throw new TopRulesRuntimeException("查询规则异常！",
					TopRulesRuntimeException.ERR_FIND_RULE_FAIL);
		}

		return rules;

	}

	/**
	 * Common and tree rules are looked up again by their history uuid, while score cards and
	 * tables are parsed from the content already on the record. A type matching none of the four
	 * constants gets a path with no conditions or score cards.
	 */
	@Override
	public List<RuleExecutionPath> getRuleExecutionPaths(String baselineUuid)
			throws TopRulesRuntimeException {
		List<RuleExecutionPath> ruleExecutionPaths = new ArrayList<RuleExecutionPath>();
		try {
			List<RuleHistory> rules = getRules(baselineUuid);

			for (RuleHistory rule : rules) {
				RuleExecutionPath ruleExecutionPath = new RuleExecutionPath();
				ruleExecutionPath.setType(rule.getType());
				ruleExecutionPath.setRuleName(rule.getRuleName());
				if (Constants.RULE_TYPE_COMMON.equals(rule.getType())) {
					ruleExecutionPath.setConditions(getRuleconditions(rule
							.getUuid()));
				} else if (Constants.RULE_TYPE_SCORD.equals(rule.getType())) {
					ruleExecutionPath.setScoreCardsList(getScoreCardsList(rule
							.getContent()));
				} else if (Constants.RULE_TYPE_TABLE.equals(rule.getType())) {
					ruleExecutionPath.setConditions(getDecisionTables(rule
							.getContent()));
				} else if (Constants.RULE_TYPE_TREE.equals(rule.getType())) {
					ruleExecutionPath.setConditions(getDecisionTrees(rule
							.getUuid()));
				}
				ruleExecutionPath.setUuid(rule.getUuid());
				ruleExecutionPath.setRuleUuid(rule.getRuleUuid());
				ruleExecutionPaths.add(ruleExecutionPath);
			}
		} catch (Exception e) {
			throw new TopRulesRuntimeException("获取规则执行轨迹失败",
					TopRulesRuntimeException.ERR_BASELINE_VERSION_NULL);
		} finally {
			// 出错时也返回已解析的部分
			return ruleExecutionPaths;
		}

	}

	/**
	 * 自定义决策树解析
	 * 
	 * @param uuid
	 * @return
	 */
	private List<Rulecondition> getDecisionTrees(String uuid) {
		// Decision-tree rules store several rule blocks in one text, each closed by "</Rule>".
		// Every block becomes one numbered condition.
		List<Rulecondition> ruleconditions = new ArrayList<Rulecondition>();
		try {
			List<RuleHistory> ruleHistory = ruleHistoryDao
					.getRuleHistory(uuid);
			if (ruleHistory == null || ruleHistory.size() == 0) {
				return ruleconditions;
			}
			RuleHistory rule = ruleHistory.get(0);

			String textContent = null;
			// Missing or empty text yields no conditions.
			if (null == rule.getTextContent()
					|| "".equals(rule.getTextContent())) {
				return ruleconditions;
			}
			textContent = rule.getTextContent().trim();
			// Splitting drops trailing empty strings, so text ending in "</Rule>" does not produce
			// an empty last block.
			String[] strs = textContent.split("</Rule>");
			for (int i = 0; i < strs.length; i++) {
				// Each block keeps the span from "<conditions>" up to but excluding "</actions>".
				// A block lacking "<conditions>" gives index -1, the substring throws, and the
				// catch below returns the blocks already parsed.
				int startIndex = strs[i].indexOf("<conditions>");
				int endIndex = strs[i].indexOf("</actions>");
				String ruleText = strs[i].substring(startIndex, endIndex);
				
					// The tags are turned into readable labels. For example,
					// "<conditions>x</conditions>  <actions>设置y" becomes "条件：x动作：y".
					String	replace = ruleText.replace("<conditions>", "条件：");
					String	replace1 = replace.replace("</conditions>", "");
					String replace2 = replace1.replace("  <actions>设置", "动作：");
					Rulecondition rulecondition = new Rulecondition();
					String ruleconditionUuid = UUID.randomUUID().toString()
							.replace("-", "");
					rulecondition.setRuleUuid(uuid);
					rulecondition.setUuid(ruleconditionUuid);
					rulecondition.setCondition(replace2);
					// Indexes start at 1 in block order.
					rulecondition.setIndex(i + 1);
					rulecondition.setType(rule.getType());
					ruleconditions.add(rulecondition);
			}
		} catch (Exception e) {
			logger.warn("规则解析失败", e);
		}
		return ruleconditions;
	}

	private List<Rulecondition> getDecisionTables(String content) {
		List<Rulecondition> decisionTableConditions = new ArrayList<Rulecondition>();
		try {
			// Table conditions are numbered from 1 in the order the helper returns them, and they
			// get no uuid or rule uuid.
			List<String> conditions = GetDecisionTableConditions
					.getDecisionTableConditions(content);
			int i = 1;
			for (String condition : conditions) {
				Rulecondition rulecondition = new Rulecondition();
				rulecondition.setCondition(condition);
				rulecondition.setIndex(i);
				i = i + 1;
				decisionTableConditions.add(rulecondition);
			}

		} catch (Exception e) {
			logger.error("Exception", e);
		}
		return decisionTableConditions;
	}

	/**
	 * 解析评分卡多条规则
	 * 
	 * @param content
	 * @return
	 */
	private List<ScoreCard> getScoreCardsList(String content) {
		List<ScoreCard> scoreCardsList = new ArrayList<ScoreCard>();  //定义返回的评分卡列表
		try {
			// The score-card XML comes straight from the rule content string.
			StringReader stringReader = new StringReader(content);
			// 根据流创建xml解析源
			InputSource inputSource = new InputSource(stringReader);
			// 创建SAXReader对象
			SAXReader reader = new SAXReader();
			// 不解析外部实体
			try {
				// External entities and external DTD loading are switched off before parsing. If a
				// parser rejects a feature, parsing still goes ahead.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (Exception e) {
				logger.warn("XML解析器设置失败");
			}

			// 得到Document
			Document document = null;
			try {
				document = reader.read(inputSource);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 获取根节点
			Element root = document.getRootElement();

			// Only direct children of the root are examined, and any that are not named
			// "scoreCard" are skipped.
			List<Element> cElements = root.elements(); // 获取数据根节点下C1,C2,C3

			// scoreCardNo gives ids T1, T2, and so on in document order. row is not reset between
			// cards, so rows numbered 1 to 3 on the first card continue at 4 on the second.
			int scoreCardNo = 1, // 评分卡序号
					row = 1;// 评分卡每行序号，考虑多张评分卡行号应该是连续的，设置初值为1
			//遍历每张评分卡
			for (Element element : cElements) {// C1,C2,C3
				String name = element.getName();
				if (!"scoreCard".equals(name)) {
					continue;
				}
				List<Element> children = element.elements();
				// E1,E2,E3,E4

				String id = "T" + String.valueOf(scoreCardNo); // 评分卡号
				scoreCardNo++;
				ScoreCard scoreCard = new ScoreCard();
				scoreCard.setId(id);
				// The percent attribute must parse as a double, or the card loop stops here.
				scoreCard.setPercent(Double.valueOf(element.attributeValue("percent")));
				scoreCard.setName(element.attributeValue("name"));
				List<Rulecondition> conditionsList = new ArrayList<Rulecondition>(); // 定义条件规则列表
				List<Map<String, String>> recordList = new ArrayList<Map<String, String>>(); // 存放属性、操作符的list
				List<String> valueList = new ArrayList<String>(); // 存放条件值的List
				int rowCount = 0; // 条件规则的行数
				for (Element element2 : children) {
					String nameString = element2.getName();
					if ("conditionDefinitions".equals(nameString)) {
						// Condition definitions give the attribute, operator and parameter count
						// per column. The content rows give the flat value list.
						getElements(element2, recordList);
					}
					if ("content".equals(nameString)) {
						rowCount = getElement(element2, valueList);
					}
				}
				// A card with no definitions or no values is still added, but without conditions.
				if (recordList.size() > 0 && valueList.size() > 0) {
					row = getConditions(recordList, valueList, rowCount,
							conditionsList,row);
					scoreCard.setConditions(conditionsList);
				}
				scoreCardsList.add(scoreCard);
			}
		} catch (Exception e) {
			logger.error("Exception", e);
		} finally {
			// 出错时也返回已解析的部分
			return scoreCardsList;
		}
	}

	/**
	 * 组装条件形成评分卡规则
	 */
	@SuppressWarnings("unused")
	private static int getConditions(List<Map<String, String>> recordList,
			List<String> valueList, int rowCount,
			List<Rulecondition> conditionsList,  int row) {

		// vCount is the number of values per content row: one per operator parameter plus the
		// trailing score. With two definitions of paramCount 1 and 2, vCount is 4.
		int vCount = 1;
		//计算“属性、操作、值”的个数
		for (Map<String, String> map : recordList) {
			int paramCount = Integer.parseInt(map.get("paramCount"));
			vCount = vCount + paramCount;
		}

		List<String> operatorList = new ArrayList<String>();

		
		// Each content row becomes one condition with its own row number and score.
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {//遍历有多少条record
			
			Rulecondition rulecondition = new Rulecondition();
			int operatorIndex = 0; // operatorIndex控制每行条件拼接组装
			String condition = "";
			for (Map<String, String> map : recordList) { // recordList为属性、操作符
				String attributeName = map.get("attributeName");
				String operatorName = map.get("operatorName");
				// Bracketed parts are removed and the remaining operator text is split on spaces,
				// one token per parameter.
				operatorName = delKuoHao(operatorName);
				String[] nameArr = operatorName.split(" ");
				for (String str : nameArr) {
					operatorList.add(str);
				}
				int paramCount = Integer.parseInt(map.get("paramCount")); // 操作符参数个数

				for (int i = 0; i < paramCount; i++) {// 生成条件
					// operatorList keeps growing across rows, but operatorIndex restarts at 0, so
					// lookups read the tokens added in the first row. The value for row r, column
					// offset k and parameter i is at r*vCount+k+i. With vCount 4, row 1 reads
					// indexes 4 to 6.
					condition += attributeName + operatorList.get(operatorIndex + i)
							+ valueList.get(rowIndex * vCount + i + operatorIndex) + " 并且 ";
				}
				operatorIndex = operatorIndex + paramCount;
			}
			// The score is the last value of the row: index (r+1)*vCount-1, for example 3 for row
			// 0 and 7 for row 1. It must parse as a double.
			Double scoreToDouble = Double.valueOf(valueList.get((rowIndex + 1)
					* vCount - 1));
			String score = "分数为" + valueList.get((rowIndex + 1) * vCount - 1);
			// The trailing joiner before the score becomes a comma. Attribute "age", operator ">",
			// value "18" and score "10" give "age>18 ,分数为10".
			String strCondition = (condition + score).replace(" 并且 分数为", " ,分数为");
			rulecondition.setRow(row);
			row=row+1;
			rulecondition.setScore(scoreToDouble);
			rulecondition.setCondition(strCondition);
			conditionsList.add(rulecondition);
		}
		// The next free row number is returned so the caller can continue numbering on the next
		// card.
		return row;
	}

	/**
	 * 把操作符里的括号去掉
	 */
	private static String delKuoHao(String str) {
		// It strips the first "(...)" span and recurses until none is left. For "in (x)", indexes
		// 3 and 5 remove "(x)", leaving "in ". A "(" at position 0 stops removal because the check
		// needs an index above 0. replace removes every copy of the span, not just the first.
		int openIndex = str.indexOf("("); // 找到第一个(
		int closeIndex = str.indexOf(")"); // 找到第一个)
		if (openIndex > 0 && closeIndex > 0) {
			String delString = str.substring(openIndex, closeIndex + 1); // 获取第一个括号( )的内容，有可能是括号的内容也有可能是带()的值
			str = str.replace(delString, "");
			return delKuoHao(str);
		}
		return str;
	}

	/**
	 * 遍历内容
	 */
	private static int getElement(Element elementCom, List<String> valueList) {
		// rowCount is the number of row elements, whatever they contain.
		List<Element> rowElements = elementCom.elements();
		
		int rowCount = rowElements.size();
		
		for (Element rowElement : rowElements) {// 遍历有多少条record
			List<Element> cells = rowElement.elements();
			
			for (Element cell : cells) {
				List<Element> fields = cell.elements();
				// A cell without exactly three child elements adds a two-space placeholder, which
				// keeps each row's values aligned with the vCount arithmetic in getConditions.
				if(fields.size()!=3){
					valueList.add("  ");
					continue;
				}
				for (Element field : fields) {
					if ("value".equals(field.getName())) {
						valueList.add(field.getText());
					}
				}
			}
		}
		return rowCount;
	}

	/**
	 * 遍历子节点
	 */
	private static void getElements(Element element,
			List<Map<String, String>> recordList) {
		String nameString = element.getName();
		// Each child that has element children becomes one map of attributeName, operatorName and
		// paramCount. Children with no sub-elements are ignored.
		List<Element> children = element.elements();
		for (Element element2 : children) {
			Map<String, String> map = new HashMap<String, String>();
			List<Element> fieldElements = element2.elements();
			if (fieldElements != null) {
				if (fieldElements.size() > 0) {
					getElementss(fieldElements, map);
					recordList.add(map);
				}
			}
		}
	}

	/**
	 * 递归遍历
	 */
	@SuppressWarnings("unused")
	private static void getElementss(List<Element> list,
			Map<String, String> map) {
		// The search is depth-first. If a key name appears more than once in a subtree, the last
		// one visited wins.
		for (Element element : list) {
			String name = element.getName();
			List<Element> children = element.elements();
			if ("attributeName".equals(name)) {
				map.put("attributeName", element.getText());
			}
			if ("operatorName".equals(name)) {
				map.put("operatorName", element.getText());
			}
			if ("paramCount".equals(name)) {
				map.put("paramCount", element.getText());
			}
			if (children != null && children.size() > 0) {
				getElementss(children, map);
			}
		}
	}

	/**
	 * 条件解析
	 */
	@Override
	public List<Rulecondition> getRuleconditions(String ruleHisUuid)
			throws TopRulesRuntimeException {
		List<Rulecondition> ruleconditions = new ArrayList<Rulecondition>();
		try {
			List<RuleHistory> ruleHistory = ruleHistoryDao
					.getRuleHistory(ruleHisUuid); // 基于历史规则
			if (ruleHistory == null || ruleHistory.size() == 0) {
				return ruleconditions;
			}
			// Only the first history record for the uuid is used.
			RuleHistory rule = ruleHistory.get(0); // 取第一条规则即可
			String textContent = rule.getTextContent(); // text_content:
														// 条件生成的xml信息
			if (null == textContent || "".equals(textContent)) {
				return ruleconditions;
			}
			// The offset 12 is the length of "<conditions>". The added space gives getStr a final
			// character to cut at, so the last real character is kept.
			int start = textContent.indexOf("<conditions>");
			int end = textContent.indexOf("</conditions>");
			// A missing start tag yields no conditions. A missing end tag makes substring throw,
			// which is logged by the catch below.
			if (start < 0) {
				return ruleconditions;
			}

			String condition = textContent.substring(start + 12, end) + " ";
			String drlContent = rule.getDrlContent();
			if (drlContent == null || "".equals(drlContent)) {
				return ruleconditions;
			}
			// Adding 5 skips "eval(", and cutting at the last ")" before "then" drops eval's own
			// closing parenthesis.
			int drlStart = drlContent.indexOf("eval");
			int drlEnd=drlContent.indexOf("then");
			String drlcondition = drlContent.substring(drlStart + 5,drlEnd);
			int drlCloseIndex = drlcondition.lastIndexOf(")");
			drlcondition = drlcondition.substring(0, drlCloseIndex);
			List<String> drlList = getDrl(drlcondition);

			List<String> conditions = getStr(condition);
			for (int i = 0; i < conditions.size(); i++) {
				Rulecondition rulecondition = new Rulecondition();
				String uuid = UUID.randomUUID().toString().replace("-", "");
				rulecondition.setRuleUuid(ruleHisUuid);
				rulecondition.setUuid(uuid);
				rulecondition.setCondition(conditions.get(i));
				// The XML and DRL pieces are paired by position. If the DRL yields fewer pieces,
				// get throws and the conditions built so far are returned.
				rulecondition.setDrl(drlList.get(i));
				rulecondition.setIndex(i + 1);
				rulecondition.setType(rule.getType());
				ruleconditions.add(rulecondition);
			}
		} catch (Exception e) {
			logger.warn("规则解析失败", e);
		}

		return ruleconditions;
	}

	/**
	 * 解析规则xml中条件
	 * 
	 * @param str
	 * @return
	 */
	private List<String> getStr(String str) {
		// The text is split at a "并" character found outside any parentheses. Skipping 3
		// characters passes over "并且 ". For "a>1 并且 b<2 ", the cut at index 4 gives "a>1 ", and
		// the final cut before the trailing space gives "b<2". Newlines are removed from each
		// piece.
		int start = 0, openCount = 0, closeCount = 0;
		List<String> cons = new ArrayList<String>();
		for (int i = 0; i <= str.length() - 1; i++) {
			if (str.charAt(i) == '(') {
				openCount++;
			}
			if (str.charAt(i) == ')') {
				closeCount++;
			}
			if ((openCount == closeCount && str.charAt(i) == '并')
					|| i == str.length() - 1) {
				String condition = str.substring(start, i);
				cons.add(condition.replace("\n", ""));
				start = i + 3;
				// Counts are reset after each cut, so nesting is tracked only inside the current
				// piece.
				openCount = 0;
				closeCount = 0;
				continue;
			}
		}

		return cons;
	}

	/**
	 * 解析规则drl中条件
	 * 
	 * @param str
	 * @return
	 */
	private List<String> getDrl(String str) {
		int start = 0, openCount = 0, closeCount = 0;
		List<String> cons = new ArrayList<String>();
		for (int i = 0; i <= str.length() - 1; i++) {
			if (str.charAt(i) == '(') {
				openCount++;
			}
			if (str.charAt(i) == ')') {
				closeCount++;
			}
			// A split happens at a space followed by "&" only when the parentheses seen since the
			// last cut are balanced and at least one was opened. Skipping 4 characters passes over
			// " && ".
			if ((openCount == closeCount && openCount != 0
					&& str.charAt(i) == ' ' && str.charAt(i + 1) == '&')
					|| i == str.length() - 1) {
				String condition = str.substring(start, i + 1);
				// A piece that does not end with ")" is wrapped in parentheses.
				if (!condition.endsWith(")")) {
					condition = "(" + condition + ")";
				}
				cons.add(condition);
				start = i + 4;
				openCount = 0;
				closeCount = 0;
				continue;
			}
		}

		return cons;
	}

	/**
	 * This overload does the same type dispatch on a list supplied by the caller without querying
	 * by baseline. Any exception escaping the loop, such as a null list, is rethrown as
	 * TopRulesRuntimeException.
	 */
	@Override
	public List<RuleExecutionPath> getRuleExecutionPaths(
			List<RuleHistory> ruleHistorylist) throws TopRulesRuntimeException {
		List<RuleExecutionPath> ruleExecutionPaths = new ArrayList<RuleExecutionPath>();
		try {
			for (RuleHistory rule : ruleHistorylist) {
				RuleExecutionPath ruleExecutionPath = new RuleExecutionPath();
				ruleExecutionPath.setType(rule.getType());
				ruleExecutionPath.setRuleName(rule.getRuleName());
				if (Constants.RULE_TYPE_COMMON.equals(rule.getType())) {
					ruleExecutionPath.setConditions(getRuleconditions(rule
							.getUuid()));
				} else if (Constants.RULE_TYPE_SCORD.equals(rule.getType())) {
					ruleExecutionPath.setScoreCardsList(getScoreCardsList(rule
							.getContent()));
				} else if (Constants.RULE_TYPE_TABLE.equals(rule.getType())) {
					ruleExecutionPath.setConditions(getDecisionTables(rule
							.getContent()));
				} else if (Constants.RULE_TYPE_TREE.equals(rule.getType())) {
					ruleExecutionPath.setConditions(getDecisionTrees(rule
							.getUuid()));
				}
				ruleExecutionPath.setUuid(rule.getUuid());
				ruleExecutionPath.setRuleUuid(rule.getRuleUuid());
				ruleExecutionPaths.add(ruleExecutionPath);
			}
		} catch (Exception e) {
			throw new TopRulesRuntimeException("获取规则执行轨迹失败",
					TopRulesRuntimeException.ERR_BASELINE_VERSION_NULL);
		}

		return ruleExecutionPaths;
	}
}
