package com.melvavio.toprules.core.engine.jdbc.util;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.dao.ModelContentDao;
import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;
import com.melvavio.toprules.core.model.entity.ModelContent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * Writes a model jar kept in tbl_tr_rule_model_jar to rule-jar/name/name_version/name.jar, the layout DrlHelper reads.
 */
public class LoadJarFromDB {

    private ModelContentDao modelContentDao = new ModelContentDao();

    /**
     * Writes the newest version of the jar named jarName (e.g. "model.jar") under the rule-jar directory.
     * @return the jar file
     */
    public File loadJar(String jarName) throws TopRulesRuntimeException {
        List<ModelContent> contents = modelContentDao.getModelContentList(jarName);
        ModelContent newest = null;
        if (contents != null) {
            for (ModelContent content : contents) {
                if (newest == null || content.getModelVersion() > newest.getModelVersion()) {
                    newest = content;
                }
            }
        }
        if (newest == null) {
            throw new TopRulesRuntimeException("数据库中找不到模型jar包：" + jarName, TopRulesRuntimeException.ERR_MODEL_JARLOAD);
        }
        String jarPath = RuleSessionFactory.getInstance().getProperty("rule-jar");
        String name = jarName.endsWith(".jar") ? jarName.substring(0, jarName.length() - 4) : jarName;
        File file = new File(jarPath + name + "/" + name + "_" + newest.getModelVersion() + "/" + name + ".jar");
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), newest.getModelContent());
        } catch (IOException e) {
            throw new TopRulesRuntimeException("写出模型jar包出错：" + file.getPath(), TopRulesRuntimeException.ERR_MODEL_JARLOAD, e);
        }
        return file;
    }

}
