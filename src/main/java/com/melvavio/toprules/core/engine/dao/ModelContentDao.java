/*
 * Loads model jar contents stored as BLOBs in tbl_tr_rule_model_jar for a model name, reading each
 * BLOB fully into a byte array together with its integer model version. Returns null rather than
 * an empty list when no row matches.
 */
package com.melvavio.toprules.core.engine.dao;

import com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler;
import com.melvavio.toprules.core.model.entity.ModelContent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class ModelContentDao extends ToprulesJDBCTemplate{
    
    private static final String FIND_MODEL_CONTENT="select uuid, model_content, model_version from tbl_tr_rule_model_jar where model_name = ?";

    public List<ModelContent> getModelContentList(String modelName) {
        Object[] params = new Object[] { modelName };
        int[] types = new int[] { Types.VARCHAR };
        List<ModelContent> modelContentList =
            (List<ModelContent>) jdbcTemplate.query(FIND_MODEL_CONTENT, params, types, new RowCallbackHandler() {
                /*
                 * (non-Javadoc)
                 * 
                 * @see
                 * com.melvavio.toprules.core.engine.jdbc.sql.RowCallbackHandler#
                 * processRow(java.sql.ResultSet)
                 */
                public Object processRow(ResultSet rs) throws SQLException {
                    List<ModelContent> modelContents = new ArrayList<ModelContent>();
                    ModelContent modelContent = null;
                    Blob blob = null;
                    while (rs.next()) {
                        modelContent = new ModelContent();
                        // Each row's BLOB is drained into memory right away inside processRow,
                        // while the ResultSet is still positioned on that row.
                        blob = rs.getBlob("model_content");
                        modelContent.setModelContent(blobToBytes(blob));
                        // Under JDBC, getInt gives 0 for a SQL NULL model_version.
                        modelContent.setModelVersion(rs.getInt("model_version"));
                        modelContents.add(modelContent);
                    }
                    return modelContents;
                }
                
                // Sizes the array from blob.length() and reads until the array is full or the
                // stream ends; if the stream ends early, the unread tail stays zero-filled.
                // Try-with-resources closes the stream.
                private byte[] blobToBytes(Blob blob) throws SQLException {
                    byte[] bytes = null;
                    try (BufferedInputStream is = new BufferedInputStream(blob.getBinaryStream())) {
                        bytes = new byte[(int) blob.length()];
                        int len = bytes.length;
                        int offset = 0;
                        int read = 0;
                        // read may return fewer bytes than requested, so offset advances by each
                        // count; a 10-byte blob read as 6 and then 4 bytes ends at offset 10, and
                        // a return of -1 stops the loop.
                        while (offset < len && (read = is.read(bytes, offset, len - offset)) >= 0) {
                            offset += read;
                        }
                    } catch (IOException e) {
                        // Wrapping the IOException in a SQLException lets it pass through the
                        // throws clause of processRow.
                        throw new SQLException("读取模型jar内容出错", e);
                    }
                    return bytes;
                }
            });
        if (modelContentList != null && !modelContentList.isEmpty()) {
            return modelContentList;
        }
        return null;
    }
}
