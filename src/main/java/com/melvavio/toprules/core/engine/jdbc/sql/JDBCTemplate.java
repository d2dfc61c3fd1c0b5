package com.melvavio.toprules.core.engine.jdbc.sql;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.jdbc.CannotGetJdbcConnectionException;
import com.melvavio.toprules.core.engine.jdbc.DataAccessException;
import com.melvavio.toprules.core.engine.jdbc.DataIntegrityViolationException;
import com.melvavio.toprules.core.engine.jdbc.util.JDBCUtil;
import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;

import javax.sql.DataSource;

/**
 * Runs queries and updates on a connection of the engine data source, closing all it opens.
 */
public class JDBCTemplate {

    public Object query(String sql, RowCallbackHandler handler) {
        return query(PreparedStatementCreatorFactory.newPreparedStatementCreator(sql), "SQL={" + sql + "}", handler);
    }

    public Object query(String sql, Object[] params, int[] types, RowCallbackHandler handler) {
        PreparedStatementCreator psc = PreparedStatementCreatorFactory.newPreparedStatementCreator(sql, types, params);
        return query(psc, psc.toString(), handler);
    }

    public int update(String sql, Object[] params, int[] types) {
        PreparedStatementCreator psc = PreparedStatementCreatorFactory.newPreparedStatementCreator(sql, types, params);
        Connection conn = getConnection();
        PreparedStatement pstmt = null;
        try {
            pstmt = psc.createPreparedStatement(conn);
            return pstmt.executeUpdate();
        } catch (SQLException ex) {
            throw translate(psc.toString(), ex);
        } finally {
            JDBCUtil.close(pstmt);
            JDBCUtil.close(conn);
        }
    }

    private Object query(PreparedStatementCreator psc, String task, RowCallbackHandler handler) {
        Connection conn = getConnection();
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = psc.createPreparedStatement(conn);
            rs = pstmt.executeQuery();
            return handler.processRow(rs);
        } catch (SQLException ex) {
            throw translate(task, ex);
        } finally {
            JDBCUtil.close(rs);
            JDBCUtil.close(pstmt);
            JDBCUtil.close(conn);
        }
    }

    private Connection getConnection() {
        DataSource dataSource;
        try {
            dataSource = RuleSessionFactory.getInstance().getDataSource();
        } catch (TopRulesRuntimeException ex) {
            throw new CannotGetJdbcConnectionException("Could not get the data source", ex);
        }
        try {
            return dataSource.getConnection();
        } catch (SQLException ex) {
            throw new CannotGetJdbcConnectionException("Could not get JDBC connection", ex);
        }
    }

    private DataAccessException translate(String task, SQLException ex) {
        String state = ex.getSQLState();
        if (ex instanceof SQLIntegrityConstraintViolationException || (state != null && state.startsWith("23"))) {
            return new DataIntegrityViolationException(task + ": " + ex.getMessage(), ex);
        }
        return new DataAccessException(task + ": " + ex.getMessage(), ex);
    }

}
