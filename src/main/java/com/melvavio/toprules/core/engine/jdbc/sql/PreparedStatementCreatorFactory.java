/*
 * Produces PreparedStatementCreator objects for one SQL string and a fixed list of JDBC parameter
 * types. The constructor checks the type count against the placeholders counted by
 * JDBCUtil.countParameter. Each creator then checks its parameter count against the same types, so
 * a mismatch fails before any connection is used. createPreparedStatement prepares the SQL and
 * binds the values through JDBCUtil.bindParameters.
 */
package com.melvavio.toprules.core.engine.jdbc.sql;

import com.melvavio.toprules.core.engine.jdbc.InvalidDataAccessApiUsageException;
import com.melvavio.toprules.core.engine.jdbc.util.JDBCUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class PreparedStatementCreatorFactory {

    /**
     * Prepares the SQL with no binding and no count check, so it suits only statements without
     * placeholders.
     */
    public static PreparedStatementCreator newPreparedStatementCreator(final String sql) {
        return new PreparedStatementCreator() {
            public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
                return conn.prepareStatement(sql);
            }
        };
    }

    /**
     * Shortcut that builds a throwaway factory; the count checks in both constructors still run.
     */
    public static PreparedStatementCreator newPreparedStatementCreator(String sql, int[] types, Object[] params) {
        PreparedStatementCreatorFactory pscf = new PreparedStatementCreatorFactory(sql, types);
        return pscf.newPreparedStatementCreator(params);
    }

    private final String sql;
    private final int[] declaredTypes;

    public PreparedStatementCreatorFactory(String sql, int[] types) {
        int paramCount = JDBCUtil.countParameter(sql);
        int typeCount = types == null ? 0 : types.length;
        // For example, if countParameter reports 2 and types has 1 entry, this throws with "given
        // 1 parameter but expected 2". A null types counts as 0.
        if (paramCount != typeCount) throw new InvalidDataAccessApiUsageException("SQL='" + sql + "': given " + typeCount + " parameter but expected " + paramCount);
        this.sql = sql;
        this.declaredTypes = types == null ? new int[0] : types;
    }

    public PreparedStatementCreator newPreparedStatementCreator(Object[] params) {
        return new PreparedStatementCreatorImpl(params);
    }

    /**
     * A null list becomes a null array, which is accepted only when no types were declared.
     */
    public PreparedStatementCreator newPreparedStatementCreator(List params) {
        return new PreparedStatementCreatorImpl(params != null ? params.toArray() : null);
    }

    private class PreparedStatementCreatorImpl implements PreparedStatementCreator {

        Object[] params;

        private PreparedStatementCreatorImpl(Object[] params) {
            int paramCount = params == null ? 0 : params.length;
            // params is kept as given, not copied, so later changes to the array change what gets
            // bound.
            if (paramCount != declaredTypes.length) throw new InvalidDataAccessApiUsageException("SQL='" + sql + "': given " + paramCount + " parameter but expected " + declaredTypes.length);
            this.params = params;
        }

        /**
         * Prepares a new statement on every call and returns it open with all parameters bound in
         * declared-type order.
         */
        public PreparedStatement createPreparedStatement(Connection conn) throws SQLException {
            PreparedStatement pstmt = conn.prepareStatement(sql);
            JDBCUtil.bindParameters(pstmt, declaredTypes, params);
            return pstmt;
        }

        /**
         * Shows the SQL and the parameters as formatted by JDBCUtil.formatParameter against the
         * declared types.
         */
        public String toString() {
            StringBuffer buffer = new StringBuffer("PreparedStatementCreatorFactory.PreparedStatementCreatorImpl: sql={" + sql + "}: ");
            buffer.append("params={").append(JDBCUtil.formatParameter(declaredTypes, params)).append("}");
            return buffer.toString();
        }

    }

}
