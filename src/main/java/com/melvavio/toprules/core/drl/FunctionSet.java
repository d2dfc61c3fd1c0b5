/*
 * Helper object whose methods rules call for date arithmetic, a key/value variable store, per-rule
 * execution counters, collection size, average and membership tests, null checks and a list of
 * failed conditions. Record-type membership goes through the static custRecordscollectionSetMap,
 * which is shared by every instance and thread: resetCustomRecordSet fills a set under a key, and
 * isIn with the "#record#key#record#list" form only finds values once that key is in the map.
 * executeRecord updates recordMap and, depending on the type part of the rule name, one of three
 * type counters. Static fields are not serialized with an instance.
 */
package com.melvavio.toprules.core.drl;

import com.melvavio.toprules.common.Constants;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FunctionSet implements Serializable {
	private static final Logger logger = LoggerFactory.getLogger(FunctionSet.class);

	private static final long serialVersionUID = -387293174333489433L;

	/**
	 * 保存已存在的 Set集合,在解析时,如果重复出现已存在过的集合名, 则直接从该集合中取出
	 */
	public static Map<String, Set<Object>> custRecordscollectionSetMap = new HashMap<String, Set<Object>>();

	/**
	 * Each entry is a map appended by addConditionsList with the RULEINFO, CRESULT and CONDITION
	 * keys; this class never clears it.
	 */
	public List<Map<String, Object>> noFiredRulesList = new ArrayList<Map<String, Object>>();

	/**
	 * 获取日期的季度
	 * 
	 * @param date
	 * @return
	 */
	public static int getQuarter(Date date) {
		// MONTH is zero-based, so May gives 4 and falls in the second range, returning quarter 2;
		// only a month outside 0..11 reaches -1.
		Calendar ca = Calendar.getInstance();
		ca.setTime(date);
		int num = ca.get(Calendar.MONTH);// 获取月份，0表示1月份
		if (num > -1 && num < 3) {
			return 1;
		}
		if (num > 2 && num < 6) {
			return 2;
		}
		if (num > 5 && num < 9) {
			return 3;
		}
		if (num > 8 && num < 12) {
			return 4;
		}
		return -1;
	}

	/**
	 * 获取两个日期之间间隔的年份 因为是YEAR相减，所以不会四舍五入
	 */
	public static int getBetweenYears(Date date1, Date date2) throws ParseException {
		// Only the YEAR fields are compared, so 2020-12-31 and 2021-01-01 give 1 while 2020-01-01
		// and 2020-12-31 give 0. The later date's year comes first, so the result is not negative,
		// and argument order does not matter.
		Calendar ca1 = Calendar.getInstance();
		ca1.setTime(date1);
		Calendar ca2 = Calendar.getInstance();
		ca2.setTime(date2);
		// 获得两个时间的年份差即可
		if (date1.after(date2)) {
			return ca1.get(Calendar.YEAR) - ca2.get(Calendar.YEAR);
		}
		return ca2.get(Calendar.YEAR) - ca1.get(Calendar.YEAR);
	}

	/**
	 * 获取两个日期之间间隔的月份 因为是YEAR,Month单位相减，所以不会四舍五入
	 */
	public static int getBetweenMonths(Date date1, Date date2) throws ParseException {
		// Month fields are subtracted and twelve months are added per year of difference, ignoring
		// the day. For example, 2020-11-15 and 2021-02-01 give 1 - 10 + 1*12 = 3.
		Calendar ca1 = Calendar.getInstance();
		ca1.setTime(date1);
		Calendar ca2 = Calendar.getInstance();
		ca2.setTime(date2);
		// 获得两个时间的月份差即可
		if (date1.after(date2)) {
			return ca1.get(Calendar.MONTH) - ca2.get(Calendar.MONTH) + getBetweenYears(date1, date2) * 12;
		}
		return ca2.get(Calendar.MONTH) - ca1.get(Calendar.MONTH) + getBetweenYears(date2, date1) * 12;
	}

	/**
	 * 获取两个日期之间涉及的周数，每遇到一个周日周数加一
	 * 
	 * @throws ParseException
	 */
	public static int getBetweenWeeks(Date date1, Date date2) throws ParseException {

		// The calendars are swapped when needed so that c1 holds the earlier date, because
		// getWeeksByRange walks forward from c1 to c2.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(date1);
		c2.setTime(date2);

		if (c1.after(c2)) {
			c1.setTime(date2);
			c2.setTime(date1);
		}

		return getWeeksByRange(c1, c2);
	}

	/**
	 * Counting starts at 1 and adds one for every Sunday from begin to end inclusive. Both
	 * calendars are mutated: c_end moves one day later so that the end date is visited, and
	 * c_begin advances until it reaches it. For example, Saturday to the following Monday visits
	 * Sat, Sun and Mon, giving 2.
	 */
	private static int getWeeksByRange(Calendar c_begin, Calendar c_end) {
		// getWeekdays is indexed by DAY_OF_WEEK values 1..7 and is used only to name the day in
		// the debug log.
		DateFormatSymbols dfs = new DateFormatSymbols();
		String week[] = dfs.getWeekdays();
		int count = 1;
		c_end.add(Calendar.DAY_OF_YEAR, 1);
		while (c_begin.before(c_end)) {
			logger.debug("第" + count + "周  日期：" + new java.sql.Date(c_begin.getTime().getTime()) + ", "
					+ week[c_begin.get(Calendar.DAY_OF_WEEK)]);
			// 1=Sunday,7=Saturday，遇到周日周数加一
			if (c_begin.get(Calendar.DAY_OF_WEEK) == 1)
				count++;
			c_begin.add(Calendar.DAY_OF_YEAR, 1);
		}

		logger.debug("total weeks: " + count);
		return count;
	}

	/**
	 * 获取两个日期之间间隔的天数 按Calendar.DAY_OF_YEAR相减，所以不会四舍五入
	 */
	public static int getBetweenDays(Date date1, Date date2) throws ParseException {
		int betweenDays = 0;
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(date1);
		c2.setTime(date2);

		if (c1.after(c2)) {
			c1.setTime(date2);
			c2.setTime(date1);
		}

		// The result is the difference in day-of-year plus the length of each year crossed, taken
		// from c1 before its year is advanced, so leap years count 366. For example, 2019-12-31
		// (day 365) to 2020-01-02 (day 2) gives 2 - 365 + 365 = 2. Time of day is ignored.
		int betweenYears = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
		betweenDays = c2.get(Calendar.DAY_OF_YEAR) - c1.get(Calendar.DAY_OF_YEAR);

		for (int i = 0; i < betweenYears; i++) {
			betweenDays += c1.getActualMaximum(Calendar.DAY_OF_YEAR);// 加上当前年份的实际天数
			c1.set(Calendar.YEAR, (c1.get(Calendar.YEAR) + 1));
		}
		return betweenDays;
	}

	/**
	 * 获取两个日期之间间隔的小时
	 */
	public static int getBetweenHours(Date date1, Date date2) throws ParseException {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime(date1);
		c2.setTime(date2);
		// Each time is cut back to the start of its hour by subtracting minutes, seconds and
		// milliseconds, and the difference is then divided by one hour. For example, 09:59 and
		// 11:01 become 09:00 and 11:00, giving 2.
		if (date1.after(date2)) {
			// 去掉分钟、秒和毫秒后按整小时向下取整
			return (int) Math.floor((date1.getTime() - (c1.get(Calendar.MINUTE) * 60 + c1.get(Calendar.SECOND)) * 1000
					- c1.get(Calendar.MILLISECOND) - (date2.getTime()
					- (c2.get(Calendar.MINUTE) * 60 + c2.get(Calendar.SECOND)) * 1000 - c2.get(Calendar.MILLISECOND)))
					/ (60 * 60 * 1000));
		}
		return (int) Math.floor((date2.getTime() - (c2.get(Calendar.MINUTE) * 60 + c2.get(Calendar.SECOND)) * 1000
				- c2.get(Calendar.MILLISECOND) - (date1.getTime()
				- (c1.get(Calendar.MINUTE) * 60 + c1.get(Calendar.SECOND)) * 1000 - c1.get(Calendar.MILLISECOND)))
				/ (60 * 60 * 1000));
	}

	/**
	 * 将形如MM-dd-yyyy的时间串转换成日期
	 * 
	 * @param dateStr
	 *            合法的日期串:形如MM-dd-yyyy
	 * @return dateStr对应的Date类型实例
	 * @throws ParseException
	 *             日期转换异常
	 */
	public static Date parseDate(final String dateStr) throws ParseException {
		// 添加时分秒默认值
		return DateUtils.parseDate(dateStr + " 00:00:00", DATE_FORMATS);
	}

	/**
	 * Variable store written by both create overloads and read by getValue.
	 */
	private final Map<String, Object> values = new HashMap<String, Object>();

	/**
	 * date转换配置格式
	 */
	public static final String[] DATE_FORMATS = new String[] { "MM-dd-yyyy HH:mm:ss" };

	/**
	 * 执行记录，每次执行加1
	 */
	private Map<String, Integer> recordMap = new HashMap<String, Integer>();

	/**
	 * 规则命中的分数
	 */
	private Map<String, Double> scoreMap = new HashMap<String, Double>();

	/**
	 * Keyed by "names[1]#names[3]" of the rule name and incremented by executeRecord when the type
	 * part matches the table constant. treesMap and scoreCardMap below work the same way for trees
	 * and score cards.
	 */
	private Map<String, Integer> talbeMap = new HashMap<String, Integer>();

	private Map<String, Integer> treesMap = new HashMap<String, Integer>();

	private Map<String, Integer> scoreCardMap = new HashMap<String, Integer>();

	/**
	 * @return 返回评分卡被执行的数量
	 */
	public Map<String, Integer> getScoreCardMap() {
		return scoreCardMap;
	}

	/**
	 * The given map itself becomes the counter, so later executeRecord calls add to it; if it is
	 * null, the next matching call creates a new map.
	 */
	public void setScoreCardMap(Map<String, Integer> scoreCardMap) {
		this.scoreCardMap = scoreCardMap;
	}

	/**
	 * @return 返回规则树被执行的数量
	 */
	public Map<String, Integer> getTreesMap() {
		return treesMap;
	}

	public void setTreesMap(Map<String, Integer> treesMap) {
		this.treesMap = treesMap;
	}

	/**
	 * @return 返回决策表被执行的数量
	 */
	public Map<String, Integer> getTalbeMap() {
		return talbeMap;
	}

	public void setTalbeMap(Map<String, Integer> talbeMap) {
		this.talbeMap = talbeMap;
	}

	/**
	 * 记录型集合添加key的前缀
	 */
	public String preStr = "#record#";

	/**
	 * 存放添加在规则引擎中返回给Java 中实体的值
	 */
	public static final String RULEINFO = "#ruleInfo#";

	/**
	 * 效验结果
	 */
	public static final String CRESULT = "#cresult#";

	/**
	 * 失败的条件
	 */
	public static final String CONDITION = "#condition#";

	public FunctionSet() {
		super();

	}

	/**
	 * 添加数据变量
	 */
	public boolean create(final String key, final Object value) {
		// Overwrites any earlier value for the same key; the result is always true.
		this.values.put(key, value);
		return true;
	}

	/**
	 * 添加数据变量
	 */
	public boolean create(final String[] key, final Object[] value) {
		// Keys and values are paired by index up to key.length. A shorter value array throws
		// ArrayIndexOutOfBoundsException, and extra values are ignored.
		for (int i = 0; i < key.length; i++) {
			this.values.put(key[i], value[i]);
		}
		return true;
	}

	/**
	 * 执行计数
	 */
	public void executeRecord(String ruleName) {
		// Recreated here because setRecordMap can store null.
		if (this.recordMap == null) {
			this.recordMap = new HashMap<String, Integer>();
		}
		if (recordMap.get(ruleName) != null) {
			recordMap.put(ruleName, recordMap.get(ruleName) + 1);
		} else {
			recordMap.put(ruleName, 1);
		}

		// 按#拆分，names[2]为类型，names[1]与names[3]组成计数的key
		String names[] = ruleName.split("#");

		// The rule name needs at least four '#'-separated parts: "x#a#T#b" gives key "a#b" and
		// type "T". With fewer parts this line throws after recordMap has already been
		// incremented, and a type matching none of the three constants updates only recordMap.
		String firedRuleName = names[1] + "#" + names[3];
		if (Constants.RULE_TYPE_TABLE.equals(names[2])) {
			if (talbeMap == null) {
				talbeMap = new HashMap<String, Integer>();
			}
			if (talbeMap.get(firedRuleName) != null) {
				talbeMap.put(firedRuleName, talbeMap.get(firedRuleName) + 1);
			} else {
				talbeMap.put(firedRuleName, 1);
			}
		} else if (Constants.RULE_TYPE_TREE.equals(names[2])) {
			if (treesMap == null) {
				treesMap = new HashMap<String, Integer>();
			}
			if (treesMap.get(firedRuleName) != null) {
				treesMap.put(firedRuleName, treesMap.get(firedRuleName) + 1);
			} else {
				treesMap.put(firedRuleName, 1);
			}
		} else if (Constants.RULE_TYPE_SCORD.equals(names[2])) {
			if (scoreCardMap == null) {
				scoreCardMap = new HashMap<String, Integer>();
			}
			if (scoreCardMap.get(firedRuleName) != null) {
				scoreCardMap.put(firedRuleName, scoreCardMap.get(firedRuleName) + 1);
			} else {
				scoreCardMap.put(firedRuleName, 1);
			}
		}
	}

	public Map<String, Integer> getRecordMap() {
		return this.recordMap;
	}

	/**
	 * Returns null both for a missing key and for a key stored with null.
	 */
	public Object getValue(final String key) {
		return this.values.get(key);
	}

	/**
	 * 计算集合的个数
	 * 
	 * @param value
	 * @return
	 */
	public int collectionSize(Object value) {
		// Anything that is neither a Collection nor an array counts as 0; a null argument throws
		// at getClass.
		if (value instanceof java.util.Collection) {
			return ((Collection) value).size();
		} else if (value.getClass().isArray()) {
			return Array.getLength(value);
		} else {
			return 0;
		}
	}

	/**
	 * 计算集合的平均值
	 * 
	 * @param value
	 * @return
	 */
	public int collectionAvg(Object value) {
		// Each element's string form is parsed as a BigDecimal and summed, and the sum is divided
		// to zero decimals, truncating toward zero: [1,2,4] gives 7/3 = 2 and [-3,-4] gives -3. A
		// null or non-numeric element throws NumberFormatException. Empty input and other types
		// give 0.
		int ret = 0;
		int length = 0;
		BigDecimal sum = BigDecimal.ZERO;

		if (value instanceof java.util.Collection) {

			length = ((Collection) value).size();
			if (length == 0)
				return ret;

			int count = 0;
			for (Object obj : (Collection) value) {
				if (obj instanceof BigDecimal) {
					sum = sum.add(new BigDecimal(obj + ""));
				} else {
					sum = sum.add(new BigDecimal(obj + ""));
				}
				count++;
			}
			ret = sum.divide(new BigDecimal(count + ""), 0, RoundingMode.DOWN).intValue();
		} else if (value.getClass().isArray()) {
			length = Array.getLength(value);
			if (length == 0)
				return ret;
			for (int i = 0; i < length; i++) {
				Object tmp = Array.get(value, i);
				if (tmp instanceof BigDecimal) {
					sum = sum.add(new BigDecimal(tmp + ""));
				} else {
					sum = sum.add(new BigDecimal(tmp + ""));
				}
			}
			ret = sum.divide(new BigDecimal(length + ""), 0, RoundingMode.DOWN).intValue();
		}

		return ret;
	}

	/**
	 * 用于判断一个集合是否包含一个元素，targetArray可以是数组或者集合
	 * 
	 * @param targetArray
	 *            目标集合
	 * @param value
	 *            待检查的元素对象或者值
	 * @return targetArray含有value时返回true，否则返回false
	 */
	public boolean contains(Object targetArray, Object value) {
		// Collections use their own contains. Arrays are compared by identity or equals on boxed
		// elements, so int[]{1} matches Integer 1 but not Long 1L. Other types give false.
		boolean flag = false;
		if (targetArray instanceof java.util.Collection) {
			return ((Collection) targetArray).contains(value);
		} else if (targetArray.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(targetArray); i++) {
				Object tmp = Array.get(targetArray, i);
				if (tmp == value || (tmp != null && tmp.equals(value))) {
					flag = true;
					break;
				}
			}
			return flag;
		} else {
			return flag;
		}
	}

	/**
	 * 用于判断一个对象是否在一个集合里面，collection可以是字符串集合也可以是个自定义的集合(记录型属性)
	 * 
	 * @param value
	 *            待检查的元素对象或者值
	 * @param collection
	 *            目标集合
	 * @return 待检查的元素对象或者值包含在集合中时返回true，否则返回false
	 */
	public boolean isIn(Object value, String collection) {
		// For a plain list, the string is parsed into a set typed like value: isIn(3, "1, 2，3")
		// builds {1,2,3} and returns true, and isIn(2.0, "2") is also true. An entry that cannot
		// be parsed as value's type throws NumberFormatException.
		if (value == null || collection == null)
			return false;

		// The string must be longer than the prefix. Splitting "#record#k#record#a,b" gives ["",
		// "k", "a,b"], and any other part count ends in false.
		if (collection.length() > preStr.length() && preStr.equals(collection.substring(0, preStr.length()))) {
			// 拆分 #record#key#record#集合，形成 key和集合
			String[] strArr = collection.split(preStr);
			if (strArr.length == 3) {
				return isInCustomRecordStr(value, strArr[2], strArr[1]);
			}

		} else {
			Set<Object> collectionSet = new HashSet<Object>();
			resetCollectionSet(value, collection, collectionSet);
			return collectionSet.contains(value);
		}

		return false;
	}

	/**
	 * 对自定义属性进行处理，按key保存解析后的集合 key为自定义的key 用于调用的时候判断
	 * 
	 * @param value
	 * @param collection
	 * @param key
	 *            自定义的key 用于调用的时候判断
	 * @return
	 */
	public static synchronized Set<?> resetCustomRecordSet(Object value, String collection, String key) {
		// The class lock serializes rebuilds. An existing set for the key is cleared and refilled
		// in place, so a set returned earlier for that key sees the new contents.
		if (custRecordscollectionSetMap == null) {
			custRecordscollectionSetMap = new HashMap<String, Set<Object>>();
		}
		Set<Object> custRecordscollectionSet;
		if (custRecordscollectionSetMap.containsKey(key)) {
			custRecordscollectionSet = custRecordscollectionSetMap.get(key);
			if (custRecordscollectionSet == null) {
				custRecordscollectionSet = new HashSet<Object>();
			}
			resetCollectionSet(value, collection, custRecordscollectionSet);
		} else {
			custRecordscollectionSet = new HashSet<Object>();
			resetCollectionSet(value, collection, custRecordscollectionSet);
		}

		custRecordscollectionSetMap.put(key, custRecordscollectionSet);
		return custRecordscollectionSet;
	}

	/**
	 * 重置一个Set集合
	 * 
	 * @param value
	 * @param collection
	 *            集合的值
	 * @param collectionSet
	 *            要清空再添加的值
	 */
	private static void resetCollectionSet(Object value, String collection, Set<Object> collectionSet) {
		// 清空Set集合，以重新添加
		if (collectionSet.size() > 0) {
			// Clearing first makes the set hold only the entries of this collection string.
			collectionSet.clear();
		}
		// 按中英文逗号拆分并去掉空格，再按value的类型转换后加入集合
		String[] strs = collection.split(",|，");
		for (int i = 0; i < strs.length; i++) {
			String str = strs[i].trim();
			// The runtime type of value decides how each trimmed entry is converted. Any type not
			// listed adds nothing, so isIn then returns false.
			if (value instanceof String) {
				collectionSet.add(str);
			} else if (value instanceof Integer) {
				Integer num = Integer.valueOf(str);
				collectionSet.add(num);
			}

			else if (value instanceof Double) {
				Double num = Double.valueOf(str);
				collectionSet.add(num);
			}

			else if (value instanceof Short) {
				Short num = Short.valueOf(str);
				collectionSet.add(num);
			}

			else if (value instanceof Long) {
				Long num = Long.valueOf(str);
				collectionSet.add(num);
			}

			else if (value instanceof Float) {
				Float num = Float.valueOf(str);
				collectionSet.add(num);
			}

			else if (value instanceof BigDecimal) {
				BigDecimal num = new BigDecimal(str);
				collectionSet.add(num);
			}
		}
	}

	/**
	 * 判断一个key在对应的类型的集合中是否包括具体的值
	 * 
	 * @param value
	 * @param collection
	 *            集合的值
	 * @param key
	 * @return
	 */
	private boolean isInCustomRecordStr(Object value, String collection, String key) {
		// Returns false for a key that was never registered. The collection string is used only
		// when the key maps to null; otherwise the stored set is consulted as it stands.
		if (custRecordscollectionSetMap == null) {
			custRecordscollectionSetMap = new HashMap<String, Set<Object>>();
		}
		if (custRecordscollectionSetMap.containsKey(key)) {
			Set<Object> custRecordscollectionSet = custRecordscollectionSetMap.get(key);
			if (custRecordscollectionSet == null) {
				resetCustomRecordSet(value, collection, key);
				custRecordscollectionSet = custRecordscollectionSetMap.get(key);
			}
			return custRecordscollectionSet.contains(value);
		}
		return false;
	}

	public void setRecordMap(Map<String, Integer> recordMap) {
		this.recordMap = recordMap;
	}

	public Map<String, Double> getScoreMap() {
		return this.scoreMap;
	}

	/**
	 * Every isNull overload returns value == null, and Java chooses among them by the argument's
	 * compile-time type.
	 */
	public static boolean isNull(Integer value) {
		if (value == null) {
			return true;
		}
		return false;
	}

	public static boolean isNull(Double value) {
		if (value == null) {
			return true;
		}
		return false;
	}

	public static boolean isNull(Float value) {
		if (value == null) {
			return true;
		}
		return false;
	}

	public static boolean isNull(Long value) {
		if (value == null) {
			return true;
		}
		return false;
	}

	public static boolean isNull(BigDecimal value) {
		if (value == null) {
			return true;
		}
		return false;
	}

	public static boolean isNull(String value) {
		if (value == null) {
			return true;
		}
		return false;
	}

	public static boolean isNull(Date value) {
		if (value == null) {
			return true;
		}
		return false;
	}

	public static boolean isNull(Object value) {
		if (value == null) {
			return true;
		}
		return false;
	}

	public static boolean isNull(Short value) {
		if (value == null) {
			return true;
		}
		return false;
	}

	/**
	 * Same test as isNull(Object); the no-argument form always returns false.
	 */
	public static boolean isother(Object value) {
		if (value == null) {
			return true;
		}
		return false;
	}

	public static boolean isother() {
		return false;
	}

	/**
	 * Each call appends a new map, with cresult boxed to Boolean, to noFiredRulesList.
	 */
	public void addConditionsList(String ruleInfo, boolean cresult, String condition) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(FunctionSet.RULEINFO, ruleInfo);
		map.put(FunctionSet.CRESULT, cresult);
		map.put(FunctionSet.CONDITION, condition);
		noFiredRulesList.add(map);
	}
}
