/*
 * Subclasses java.util.Date so that the no-arg constructor takes its time from the database server
 * clock, using a connection from RuleSessionFactory's data source and closing it afterwards. The
 * query depends on the product name the driver reports. An unknown product, any error, or the
 * static dateSwith flag leaves the object at the local system time.
 */
package com.melvavio.toprules.support.date;

import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 从数据库服务器取当前时间,取不到时使用本机系统时间.
 * <ul>
 * <li>Oracle: SELECT to_char(sysdate,'yyyy-mm-dd hh24:mi:ss') FROM TBL_TR_MENU
 * <li>DB2: SELECT CURRENT TIMESTAMP FROM TBL_TR_MENU
 * <li>SQLSERVER: SELECT getdate()
 * <li>mysql: SELECT NOW()
 * </ul>
 * 
 */

public class Date extends java.util.Date {

    /**
     * 日志对象
     */
    private static final Logger logger = LoggerFactory.getLogger(Date.class);
    private static final long serialVersionUID = 1L;
    /**
     * 数据库产品名前缀
     * <ul>
     * <li>MYSQL
     * <li>ORACLE
     * <li>DB2
     * <li>SQLSERVER
     * </ul>
     */
    private static final String MYSQL = "MySQL";
    private static final String ORACLE = "Oracle";
    private static final String DB2 = "DB2";
    /**
     * Each is compared with startsWith against the reported product name, so any name beginning
     * with one of these selects its query.
     */
    private static final String SQLSERVER = "Microsoft SQL Server";
    /**
     * 为true时不查询数据库,直接使用本机系统时间
     */
    public static boolean dateSwith = false;

    public Date() {
        java.util.Date date = null;

        Connection con = null;
        Statement sta = null;
        ResultSet rs = null;
        // When dateSwith is set, no connection is opened at all.
        if (!dateSwith) {
            try {

                con = RuleSessionFactory.getInstance().getDataSource().getConnection();
                DatabaseMetaData meta = con.getMetaData();
                String dataBaseName = meta.getDatabaseProductName();
                String sql = null;
                if (dataBaseName.startsWith(MYSQL)) {
                    sql = "SELECT NOW();";
                }
                else if (dataBaseName.startsWith(ORACLE)) {
                    sql = "SELECT to_char(sysdate,'yyyy-mm-dd hh24:mi:ss')  FROM TBL_TR_MENU WHERE ROWNUM = 1";
                }
                else if (dataBaseName.startsWith(DB2)) {
                    sql = "SELECT CURRENT TIMESTAMP FROM TBL_TR_MENU FETCH FIRST 1 ROWS ONLY;";
                }
                else if (dataBaseName.startsWith(SQLSERVER)) {
                    sql = "SELECT getdate();";
                }
                // If no product matched, sql is still null, so the local clock is used.
                if (sql == null || sql.equals("")) {
                    this.setTime(new java.util.Date().getTime());
                }
                else {
                    sta = con.createStatement();
                    rs = sta.executeQuery(sql);
                    // Keeps the last row read; if no row comes back, date stays null, the getTime
                    // call below throws, and the catch falls back to the local clock.
                    while (rs.next()) {
                        date = rs.getTimestamp(1);
                    }
                    this.setTime(date.getTime());
                }

            }
            catch (Exception e) {
                // 获取不到数据取计算机的系统时间
                this.setTime(new java.util.Date().getTime());
                // Only the message is logged, so the fallback happens without a stack trace.
                logger.warn(e.getMessage());
            }
            finally {
                try {
                    // Closed in reverse order of opening, each only if it was created before any
                    // exception.
                    if (rs != null) {
                        rs.close();
                    }
                    if (sta != null) {
                        sta.close();
                    }
                    if (con != null) {
                        con.close();
                    }
                }
                catch (Exception e) {
                    logger.warn(e.getMessage());
                }
            }
        }
        else {
            this.setTime(new java.util.Date().getTime());
        }
    }

    // 参数未使用,时间为创建时的本机系统时间
    public Date(long time) {}

}
