package com.melvavio.toprules.core.engine.jdbc.util;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Helpers for statements: counting and binding '?' parameters, describing them, closing JDBC objects.
 */
public final class JDBCUtil {

    /**
     * Counts the '?' placeholders of the SQL.
     */
    public static int countParameter(String sql) {
        int count = 0;
        for (int i = 0; i < sql.length(); i++) {
            if (sql.charAt(i) == '?') {
                count++;
            }
        }
        return count;
    }

    /**
     * Binds params[i] as parameter i+1 with the java.sql.Types code types[i].
     */
    public static void bindParameters(PreparedStatement pstmt, int[] types, Object[] params) throws SQLException {
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.length; i++) {
            Object value = params[i];
            if (value == null) {
                pstmt.setNull(i + 1, types[i]);
            } else {
                pstmt.setObject(i + 1, value, types[i]);
            }
        }
    }

    /**
     * Describes the parameters as "[value(type), ...]" for messages.
     */
    public static String formatParameter(int[] types, Object[] params) {
        StringBuffer buffer = new StringBuffer("[");
        int count = params == null ? 0 : params.length;
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            buffer.append(params[i]);
            buffer.append('(').append(types[i]).append(')');
        }
        return buffer.append(']').toString();
    }

    /**
     * Closes a result set, statement or connection, if there is one; a failure to close is ignored.
     */
    public static void close(AutoCloseable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception ex) {
                // nothing to do
            }
        }
    }

}
