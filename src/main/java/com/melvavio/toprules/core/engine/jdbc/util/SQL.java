package com.melvavio.toprules.core.engine.jdbc.util;

import com.melvavio.toprules.core.engine.jdbc.DataAccessException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * to localize some SQL features<br>
 * 
 *
 */

public final class SQL {

    private static final String GET_PREFIX = "get";

    private static final String SET_PREFIX = "set";

    private static final String IS_PREFIX = "is";

    /**
     * This class is utility class, hide the default constructor
     */
    private SQL() {
    }

    /**
     * 
     * Select with static SQL and use the class as the element class<br>
     * 
     * @param conn
     *            IN: The Connection Object
     * @param clazz
     *            IN: The class object as SQL element class
     * @param sql
     *            IN: The static SQL statement
     * @return a ArrayList object with data fetched, if no data, then return 
     *         an empty list
     */
    public static List select(Connection conn, Class clazz, String sql) {
        if (JDBCUtil.isSelectString(sql) && !JDBCUtil.isParameterString(sql)) {
            Statement stmt = null;
            ResultSet rs = null;

            try {
                stmt = conn.createStatement();
                rs = stmt.executeQuery(sql);

                return fetch(clazz, rs);
            } catch (SQLException ex) {
                throw new DataAccessException(ex);
            } finally {
                JDBCUtil.close(rs);
                JDBCUtil.close(stmt);
                JDBCUtil.close(conn);
            }
        } else {
            throw new DataAccessException("Illegal <SELECT> SQL statement["
                    + sql + "]", 20100);
        }
    }
    
    /**
     * 
     * Select with static SQL and use the given SQL type for the elements<br>
     * 
     * @param conn
     *            IN: The Connection Object
     * @param cls
     *            IN: The java.sql.Types code indicating SQL element type
     * @param sql
     *            IN: The static SQL statement
     * @return a ArrayList object with data fetched, if no data, then return
     *         an empty list
     */
    public static List select(Connection conn, int cls, String sql) {
        if (JDBCUtil.isSelectString(sql) && !JDBCUtil.isParameterString(sql)) {
            Statement stmt = null;
            ResultSet rs = null;

            try {
                stmt = conn.createStatement();
                rs = stmt.executeQuery(sql);

                return fetch(cls, rs);
            } catch (SQLException ex) {
                throw new DataAccessException(ex);
            } finally {
                JDBCUtil.close(rs);
                JDBCUtil.close(stmt);
                JDBCUtil.close(conn);
            }
        } else {
            throw new DataAccessException("Illegal <SELECT> SQL statement["
                    + sql + "]", 20100);
        }
    }

    /**
     * 
     * Select with dynamic SQL and use the class as the element class<br>
     * 
     * @param conn
     *            IN: The Connection Object
     * @param clazz
     *            IN: The class object as SQL element class
     * @param sql
     *            IN: The dynamic SQL statement
     * @param params
     *            IN: Binding parameters array
     * @return a ArrayList object with data fetched, if no data, then return 
     *         an empty list
     */
    public static List select(Connection conn, Class clazz, String sql,
            Parameter[] params) {
        if (JDBCUtil.isSelectString(sql) && JDBCUtil.isParameterString(sql)) {
            // Validate the binding parameter count
            int cnt = JDBCUtil.countParameter(sql);

            if (cnt != params.length) {
                throw new DataAccessException(
                        "Dynamic SQL binding parameters count is not match with arguments["
                                + sql + "]", 20101);
            }

            PreparedStatement pstmt = null;
            ResultSet rs = null;

            try {
                // prepare statement
                pstmt = conn.prepareStatement(sql);

                // bind parameter for prepared statement
                JDBCUtil.bindParameters(pstmt, params);

                rs = pstmt.executeQuery();

                return fetch(clazz, rs);
            } catch (SQLException ex) {
                throw new DataAccessException(ex);
            } finally {
                JDBCUtil.close(rs);
                JDBCUtil.close(pstmt);
                JDBCUtil.close(conn);
            }
        } else {
            throw new DataAccessException("Illegal <SELECT> SQL statement["
                    + sql + "]", 20100);
        }
    }

    public static List select(Connection conn, int cls, String sql,
            Parameter[] params) {
        if (JDBCUtil.isSelectString(sql) && JDBCUtil.isParameterString(sql)) {
            // Validate the binding parameter count
            int cnt = JDBCUtil.countParameter(sql);

            if (cnt != params.length) {
                throw new DataAccessException(
                        "Dynamic SQL binding parameters count is not match with arguments["
                                + sql + "]", 20101);
            }

            PreparedStatement pstmt = null;
            ResultSet rs = null;

            try {
                // prepare statement
                pstmt = conn.prepareStatement(sql);

                // bind parameter for prepared statement
                JDBCUtil.bindParameters(pstmt, params);

                rs = pstmt.executeQuery();

                return fetch(cls, rs);
            } catch (SQLException ex) {
                throw new DataAccessException(ex);
            } finally {
                JDBCUtil.close(rs);
                JDBCUtil.close(pstmt);
                JDBCUtil.close(conn);
            }
        } else {
            throw new DataAccessException("Illegal <SELECT> SQL statement["
                    + sql + "]", 20100);
        }
    }

    /**
     * Select with static SQL and return first element as Object
     * <br>
     */
    public static Object selectOneRow(Connection conn, Class clazz, String sql) {
        List list = select(conn, clazz, sql);

        if (list.size() == 1) {
            Object obj = list.get(0);

            return obj;
        } else if (list.size() == 0) {
            return null;
        } else {
            throw new DataAccessException("<SELECT> SQL statement[" + sql
                    + "], " + JDBCUtil.formatParameter(null)
                    + " fetch one record at least", 20105);
        }
    }

    /**
     * 
     * SELECT ONE ROW DATA MUST ( NOT NULL)<br>
     * 
     * @param conn
     *            IN: The Connection Object
     * @param clazz
     *            IN: The class object as SQL element class
     * @param sql
     *            IN: The static SQL statement
     * @return the one row data
     * @throws DataAccessException
     */
    public static Object selectOneRowMust(Connection conn, Class clazz,
            String sql) {
        Object obj = selectOneRow(conn, clazz, sql);

        if (null == obj) {
            throw new DataAccessException("<SELECT> SQL statement[" + sql
                    + "], " + JDBCUtil.formatParameter(null)
                    + " fetch 0 record", 20106);
        }

        return obj;
    }
    
    public static Object selectOneRow(Connection conn, int cls, String sql) {
        List list = select(conn, cls, sql);

        if (list.size() == 1) {
            Object obj = list.get(0);

            return obj;
        } else if (list.size() == 0) {
            return null;
        } else {
            throw new DataAccessException("<SELECT> SQL statement[" + sql
                    + "], " + JDBCUtil.formatParameter(null)
                    + " fetch one record at least", 20105);
        }
    }
    
    public static Object selectOneRowMust(Connection conn, int cls,
            String sql) {
        Object obj = selectOneRow(conn, cls, sql);

        if (null == obj) {
            throw new DataAccessException("<SELECT> SQL statement[" + sql
                    + "], " + JDBCUtil.formatParameter(null)
                    + " fetch 0 record", 20106);
        }

        return obj;
    }

    /**
     * Select with dynamic SQL and return first element as Object
     * <br>
     */
    public static Object selectOneRow(Connection conn, Class clazz, String sql,
            Parameter[] params) {
        List list = select(conn, clazz, sql, params);

        if (list.size() == 1) {
            Object obj = list.get(0);

            return obj;
        } else if (list.size() == 0) {
            return null;
        } else {
            throw new DataAccessException("<SELECT> SQL statement[" + sql
                    + "], " + JDBCUtil.formatParameter(params)
                    + " fetch one record at least", 20105);
        }
    }

    /**
     * 
     * SELECT ONE ROW MUST ( NOT NULL)<br>
     * 
     * @param conn
     *            IN: The Connection Object
     * @param clazz
     *            IN: The class object as SQL element class
     * @param sql
     *            IN: The dynamic SQL statement
     * @param params
     *            IN: Binding parameters array
     * @return the one row data
     * @throws DataAccessException
     */
    public static Object selectOneRowMust(Connection conn, Class clazz,
            String sql, Parameter[] params) {
        Object obj = selectOneRow(conn, clazz, sql, params);

        if (null == obj) {
            throw new DataAccessException("<SELECT> SQL statement[" + sql
                    + "], " + JDBCUtil.formatParameter(params)
                    + " fetch 0 record", 20106);
        }

        return obj;
    }
    
    public static Object selectOneRow(Connection conn, int cls, String sql,
            Parameter[] params) {
        List list = select(conn, cls, sql, params);

        if (list.size() == 1) {
            Object obj = list.get(0);

            return obj;
        } else if (list.size() == 0) {
            return null;
        } else {
            throw new DataAccessException("<SELECT> SQL statement[" + sql
                    + "], " + JDBCUtil.formatParameter(params)
                    + " fetch one record at least", 20105);
        }
    }
    
    public static Object selectOneRowMust(Connection conn, int cls,
            String sql, Parameter[] params) {
        Object obj = selectOneRow(conn, cls, sql, params);

        if (null == obj) {
            throw new DataAccessException("<SELECT> SQL statement[" + sql
                    + "], " + JDBCUtil.formatParameter(params)
                    + " fetch 0 record", 20106);
        }

        return obj;
    }

    /**
     * UPDATE with static SQL statement<br>
     * 
     * @param conn
     *            java.sql.Connection
     * @param sql
     *            IN: The static SQL statement
     * @return the rows influenced in the table
     */
    public static int update(Connection conn, String sql) {
        if (!JDBCUtil.isUpdateString(sql)) {
            throw new DataAccessException("Illegal <UPDATE> SQL statement["
                    + sql + "]", 20100);
        }

        return SQL.execUpdateSQL(conn, sql);
    }

    /**
     * UPDATE with dynamic SQL statement<br>
     * 
     * @param conn
     *            java.sql.Connection
     * @param sql
     *            IN: The dynamic SQL statement
     * @param params
     *            IN: The binding params array
     * @return the rows influenced in the table
     */
    public static int update(Connection conn, String sql, Parameter[] params) {
        if (!JDBCUtil.isUpdateString(sql)) {
            throw new DataAccessException("Illegal <UPDATE> SQL statement["
                    + sql + "]", 20100);
        }

        return SQL.execUpdateSQL(conn, sql, params);
    }

    /**
     * INSERT with static SQL statement<br>
     * 
     * @param conn
     *            java.sql.Connection
     * @param sql
     *            IN: The static SQL statement
     * @return the rows influenced in the table
     */
    public static int insert(Connection conn, String sql) {
        if (!JDBCUtil.isInsertString(sql)) {
            throw new DataAccessException("Illegal <INSERT> SQL statement["
                    + sql + "]", 20100);
        }

        return SQL.execUpdateSQL(conn, sql);
    }

    /**
     * INSERT with dynamic SQL statement<br>
     * 
     * @param conn
     *            java.sql.Connection
     * @param sql
     *            IN: The dynamic SQL statement
     * @param params
     *            IN: The binding params array
     * @return the rows influenced in the table
     */
    public static int insert(Connection conn, String sql, Parameter[] params) {
        if (!JDBCUtil.isInsertString(sql)) {
            throw new DataAccessException("Illegal <INSERT> SQL statement["
                    + sql + "]", 20100);
        }

        return SQL.execUpdateSQL(conn, sql, params);
    }

    /**
     * DELETE with static SQL statement<br>
     * 
     * @param conn
     *            java.sql.Connection
     * @param sql
     *            IN: The static SQL statement
     * @return the rows influenced in the table
     */
    public static int delete(Connection conn, String sql) {
        if (!JDBCUtil.isDeleteString(sql)) {
            throw new DataAccessException("Illegal <DELETE> SQL statement["
                    + sql + "]", 20100);
        }

        return SQL.execUpdateSQL(conn, sql);
    }

    /**
     * DELETE with dynamic SQL statement<br>
     * 
     * @param conn
     *            java.sql.Connection
     * @param sql
     *            IN: The dynamic SQL statement
     * @param params
     *            IN: The binding params array
     * @return the rows influenced in the table
     */
    public static int delete(Connection conn, String sql, Parameter[] params) {
        if (!JDBCUtil.isDeleteString(sql)) {
            throw new DataAccessException("Illegal <DELETE> SQL statement["
                    + sql + "]", 20100);
        }

        return SQL.execUpdateSQL(conn, sql, params);
    }

    public static int execUpdateSQL(Connection conn, String sql) {
        if (JDBCUtil.isParameterString(sql)) {
            throw new DataAccessException("Illegal SQL statement[" + sql + "]", 20100);
        }

        Statement stmt = null;

        try {
            stmt = conn.createStatement();

            return stmt.executeUpdate(sql);
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        } finally {
            JDBCUtil.close(stmt);
            JDBCUtil.close(conn);
        }
    }

    public static int execUpdateSQL(Connection conn, String sql,
            Parameter[] params) {
        if (!JDBCUtil.isParameterString(sql)) {
            throw new DataAccessException("Illegal SQL statement[" + sql + "]", 20100);
        }

        // Validate the binding parameter count
        int cnt = JDBCUtil.countParameter(sql);

        if (cnt != params.length) {
            throw new DataAccessException(
                    "Dynamic SQL binding parameters count is not match with arguments["
                            + sql + "]", 20101);
        }

        PreparedStatement pstmt = null;

        try {
            // prepare statement
            pstmt = conn.prepareStatement(sql);

            // bind parameter for prepared statement
            JDBCUtil.bindParameters(pstmt, params);

            return pstmt.executeUpdate();
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        } finally {
            JDBCUtil.close(pstmt);
            JDBCUtil.close(conn);
        }

    }

    /**
     * 
     * EXECUTE UPDATE SQL BATCH METHOD<br>
     * The SQL must contain exactly one binding parameter; each array element
     * is bound as one batch entry.<br>
     * 
     * @param conn
     *            IN: The Connection Object
     * @param sql
     *            IN: The dynamic SQL statement
     * @param params
     *            IN: Binding parameters array
     * @return the update counts of the batch
     * @throws DataAccessException
     */
    public static int[] execBatchBlock(Connection conn, String sql,
            Parameter[] params) {
        // Validate the binding parameter count
        int cnt = JDBCUtil.countParameter(sql);

        if ((null == params) || (cnt != 1)) {
            throw new DataAccessException(
                    "Dynamic SQL binding parameters count is not match with arguments["
                            + sql + "]", 20101);
        }

        PreparedStatement pstmt = null;

        try {

            pstmt = conn.prepareStatement(sql);

            for (int i = 0; i < params.length; i++) {
                if (null != params[i]) {
                    JDBCUtil.bindParameters(pstmt, params[i]);
                    pstmt.addBatch();
                }
            }

            return pstmt.executeBatch();
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        } finally {
            JDBCUtil.close(pstmt);
            JDBCUtil.close(conn);
        }

    }

    /**
     * 
     * EXECUTE UPDATE SQL BATCH METHOD<br>
     * Sample:<br>
     * execBatchBlock(conn, "INSERT INTO TEST_TABLE VALUES(?,?,?)", new
     * Parameter[][] { 
     *        new Parameter[] {new Parameter(Parameter.IN, "1"),new Parameter(Parameter.IN, "2"), new
     *    Parameter(Parameter.IN, "3") ... }, 
     *        new Parameter[] {new Parameter(Parameter.IN, "1"),new Parameter(Parameter.IN, "2"), new
     *    Parameter(Parameter.IN, "3") ... }, ...
     *    });<br>
     * 
     * @param conn
     *            IN: The Connection Object
     * @param sql
     *            IN: The dynamic SQL statement
     * @param params
     *            IN: Binding parameters array
     * @return the update counts of the batch
     * @throws DataAccessException
     */
    public static int[] execBatchBlock(Connection conn, String sql,
            Parameter[][] params) {
        int cnt = JDBCUtil.countParameter(sql);

        if ((null == params[0]) || (cnt != params[0].length)) {
            throw new DataAccessException(
                    "Dynamic SQL binding parameters count is not match with arguments["
                            + sql + "]", 20101);
        }

        PreparedStatement pstmt = null;

        try {

            pstmt = conn.prepareStatement(sql);

            for (int i = 0; i < params.length; i++) {
                if (null != params[i]) {
                    JDBCUtil.bindParameters(pstmt, params[i]);
                    pstmt.addBatch();
                }
            }

            return pstmt.executeBatch();
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        } finally {
            JDBCUtil.close(pstmt);
            JDBCUtil.close(conn);
        }
    }

    /**
     * Fetch the recordset to ArrayList<br>
     * 
     * @param clazz
     *            IN: The class object as SQL element class
     * @param rs
     *            IN: The JDBC ResultSet object
     * @return a ArrayList object with data fetched, if no data, an empty list
     */
    @SuppressWarnings("unchecked")
	private static List fetch(Class clazz, ResultSet rs) {
        List dataList = new ArrayList();

        try {
            while (rs.next()) {
                Object obj = clazz.newInstance();
                Method[] methods = clazz.getMethods();

                for (int i = 0; i < methods.length; i++) {
                    String methodName = methods[i].getName();

                    if ((methods[i].getParameterTypes().length == 1)
                            && methodName.startsWith(SET_PREFIX)) {
                        Object data = null;

                        try {
                            data = rs.getObject(getAttrName(methodName));
                        } catch (SQLException ex) {
                            // no column for this setter, skip it
                            continue;
                        }

                        data = Converter.convert(data,
                                methods[i].getParameterTypes()[0]);
                        methods[i].invoke(obj, new Object[] { data });
                    }
                }

                dataList.add(obj);
            }

            return dataList;
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        } catch (InstantiationException ex) {
            throw new DataAccessException(ex.getMessage(), 20108);
        } catch (IllegalAccessException ex) {
            throw new DataAccessException(ex.getMessage(), 20107);
        } catch (InvocationTargetException ex) {
            throw new DataAccessException(ex.getMessage(), 20110);
        }
    }

    /**
     * Fetch the first column of the recordset to ArrayList<br>
     * 
     * @param type
     *            IN: The java.sql.Types code of the SQL element type
     * @param rs
     *            IN: The JDBC ResultSet object
     * @return a ArrayList object with data fetched, if no data, an empty list
     */
    @SuppressWarnings("unchecked")
	private static List fetch(int type, ResultSet rs) throws DataAccessException {
        List dataList = new ArrayList();

        try {
            while (rs.next()) {
                Object data = null;
                Object sqldata = rs.getObject(1);
                switch (type) {
                case java.sql.Types.VARCHAR:
                    data = rs.getString(1);
                    if (data == null)
                        data = "";
                    else if (StringUtil.isWinString((String) data)) {
                        data = StringUtil.win2JavaString((String) data);
                    }
                    break;
                case java.sql.Types.INTEGER:
                    if (sqldata != null)
                        data = new Integer(rs.getInt(1));
                    break;
                case java.sql.Types.BIGINT:
                    if (sqldata != null)
                        data = new Long(rs.getLong(1));
                    break;
                case java.sql.Types.FLOAT:
                    if (sqldata != null)
                        data = new Float(rs.getFloat(1));
                    break;
                case java.sql.Types.DOUBLE:
                    if (sqldata != null)
                        data = new Double(rs.getDouble(1));
                    break;
                case java.sql.Types.DATE:
                    data = rs.getDate(1);
                    break;
                default:
                    data = rs.getObject(1);
                    break;
                }

                dataList.add(data);
            }

            return dataList;
        } catch (SQLException ex) {
            throw new DataAccessException(ex);
        }
    }

    /**
     * Get attribute name by its correspond method name<br>
     * 
     * @param methodName
     *            The method's name
     * @return if the given method name is start with such prefix: set get is,
     * then return the attribute name
     */
    private static String getAttrName(String methodName) {
        int prefixLen = 0;

        if (methodName.startsWith(GET_PREFIX)
                || methodName.startsWith(SET_PREFIX)) {
            prefixLen = 3; // "xet".length()
        } else if (methodName.startsWith(IS_PREFIX)) {
            prefixLen = 2; // "is".length()
        }

        StringBuffer sb = new StringBuffer(methodName.length() - prefixLen);
        sb.append(Character.toLowerCase(methodName.charAt(prefixLen)));
        sb.append(methodName.substring(prefixLen + 1));

        return sb.toString();
    }
}
