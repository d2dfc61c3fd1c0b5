/*
 * Builds DynamicDomain objects by loading adapter classes from a jar and calling each one's
 * execute method through reflection. The jar file is located through LoadJarFromDB. A
 * JarClassLoader is opened on the path formed from the rule-jar property and the jar name, and
 * every .class entry is preloaded before any adapter runs. For each index it loads the named
 * adapter, creates an instance and passes it the domain name, the class name and the comma-split
 * parameters. Exceptions raised along the way reach the caller as a TopRulesRuntimeException
 * carrying the refresh-dynamic-domain error code.
 */
package com.melvavio.toprules.support.model.service.impl;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.jdbc.util.LoadJarFromDB;
import com.melvavio.toprules.core.model.bean.DynamicDomain;
import com.melvavio.toprules.core.system.SystemPropertyFactory;
import com.melvavio.toprules.support.model.service.IModelAdapterService;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xeustechnologies.jcl.JarClassLoader;

public class ModelAdapterServiceImpl implements IModelAdapterService {

    /** 日志 */
    private static final Logger logger = LoggerFactory.getLogger(ModelAdapterServiceImpl.class);

    /**
     * Finds the jar file by its bare name; created once in the constructor and reused on every
     * call.
     */
    private LoadJarFromDB loadJarService;

    public ModelAdapterServiceImpl() {
	loadJarService = new LoadJarFromDB();
    }

    /**
     * 刷新动态域表
     * 
     * @param adapterClasses
     * @throws TopRulesRuntimeException
     */
    public List<DynamicDomain> generateDynamicDomains(List<String> adapterClasses, List<String> domainNames,
	    List<String> paramClasses, String jarName) throws TopRulesRuntimeException {

	// clz and domain are overwritten on each loop pass, and each domain is appended to the list
	// before the next pass.
	Class<?> clz = null;
	List<DynamicDomain> domains = new ArrayList<DynamicDomain>();
	DynamicDomain domain = null;

	try {
	    // This prefix is joined to jarName with no separator, so any separator must come from the
	    // property value or from jarName itself.
	    String adapterPath = SystemPropertyFactory.getInstance().getProperty("rule-jar");
	    // Passes only the text after the last slash, e.g. "lib/a.jar" gives "a.jar". With no
	    // slash, lastIndexOf returns -1, so the whole name is used.
	    File file = loadJarService.loadJar(jarName.substring(jarName.lastIndexOf("/")+1, jarName.length()));
	    JarClassLoader jcl = new JarClassLoader();
	    // The loader reads from adapterPath+jarName, but the entries listed below come from the
	    // file returned by loadJar, so both must be the same jar for preloading to succeed.
	    jcl.add(new File(adapterPath+jarName).toURI().toURL());
	    JarFile jarFile = new JarFile(file);
	    Enumeration<JarEntry> enume = jarFile.entries();
	    // 预先加载jar中的所有类，其他条目作为资源读取
	    while(enume.hasMoreElements()){
		  JarEntry entry = enume.nextElement();
		  String totalName = entry.getName();
		  if(totalName.endsWith(".class")){
		    // Turns an entry path into a class name, e.g. "com/x/Foo.class" becomes "com.x.Foo";
		    // replace keeps the length, so the last dot still marks ".class".
		    String loadClass = totalName.replace('/', '.').substring(0,totalName.lastIndexOf('.'));
		    try {
			jcl.loadClass(loadClass);
		    } catch (ClassNotFoundException clzNotFoundExe) {
			logger.error("ClassNotFoundException", clzNotFoundExe);
			// The close on the normal path is skipped when this throws, so the jar is closed here
			// first.
			jarFile.close();
			TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常,没有找到类：" + loadClass, TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, clzNotFoundExe);
			throw error;
		    }
		    
		  } else {
		    // The returned resource is discarded.
		    jcl.getResource(totalName);
		  }
		}
	    jarFile.close();
	    // The three lists are read by the same index, so domainNames and paramClasses need at
	    // least as many entries as adapterClasses; a shorter list raises
	    // IndexOutOfBoundsException, which the outer catch wraps.
	    for (int i = 0; i < adapterClasses.size(); i++) {
		
		String className = adapterClasses.get(i);
		String domainName = domainNames.get(i);
		String params = paramClasses.get(i);
		Method method = null;

		try {
		    clz = jcl.loadClass(className);
		} catch (ClassNotFoundException clzNotFoundExe) {
		    logger.error("ClassNotFoundException", clzNotFoundExe);
		    TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常，没有找到类：" + className, TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN,
			    clzNotFoundExe);
		    throw error;
		}

		try {
		    // getDeclaredMethod finds only an execute(String, String, Object[]) declared on the
		    // adapter class itself, not one it inherits.
		    method = clz.getDeclaredMethod("execute", String.class, String.class, Object[].class);
		} catch (SecurityException e) {
		    logger.error("SecurityException", e);
		    TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
		    throw error;
		} catch (NoSuchMethodException e) {
		    logger.error("NoSuchMethodException", e);
		    TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常，适配器类“" + className
			    + "“没有execute方法", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
		    throw error;
		}

		// A null or empty parameter string means execute receives null as its Object[] argument.
		if (params == null || "".equals(params)) {
		    try {
			// newInstance needs a no-argument constructor the caller can access; a result that is
			// not a DynamicDomain fails the cast and is wrapped by the outer catch.
			domain = (DynamicDomain) method.invoke(clz.newInstance(), domainName, className, null);
		    } catch (IllegalArgumentException e) {
			logger.error("IllegalArgumentException", e);
			TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常，调用适配器类“" + className
				+ "“方法参数不合法", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
			throw error;
		    } catch (IllegalAccessException e) {
			logger.error("IllegalAccessException", e);
			TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常，调用适配器类“" + className
				+ "“方法权限不合法", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
			throw error;
		    } catch (InvocationTargetException e) {
			logger.error("InvocationTargetException", e);
			TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常，调用适配器类“" + className
				+ "“方法发生错误", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
			throw error;
		    } catch (InstantiationException e) {
			logger.error("InstantiationException", e);
			TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常，实例化适配器类“" + className
				+ "“发生错误", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
			throw error;
		    }
		} else {
		    // Splits on commas with no trimming, e.g. "a, b" gives "a" and " b".
		    String[] args = params.split(",");

		    try {
			domain = (DynamicDomain) method.invoke(clz.newInstance(), domainName, className, args);
		    } catch (IllegalArgumentException e) {
			logger.error("IllegalArgumentException", e);
			TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常，调用适配器类“" + className
				+ "“方法参数不合法", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
			throw error;
		    } catch (IllegalAccessException e) {
			logger.error("IllegalAccessException", e);
			TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常，调用适配器类“" + className
				+ "“方法权限不合法", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
			throw error;
		    } catch (InvocationTargetException e) {
			logger.error("InvocationTargetException", e);
			TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常，调用适配器类“" + className
				+ "“方法发生错误", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
			throw error;
		    } catch (InstantiationException e) {
			logger.error("InstantiationException", e);
			TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常，实例化适配器类“" + className
				+ "“发生错误", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
			throw error;
		    }
		}

		// Domains are returned in the same order as adapterClasses.
		domains.add(domain);
	    }
	    
	    // Turns off this JarClassLoader's parent loader once all domains are built.
	    jcl.getParentLoader().setEnabled(false);
	    return domains;
	} catch (Exception e) {
	    logger.error("Exception", e);
	    // Errors already built above are rethrown unchanged, so their specific messages are kept;
	    // any other exception is wrapped with the general message.
	    if(e instanceof TopRulesRuntimeException){
		throw (TopRulesRuntimeException) e;
	    }
	    TopRulesRuntimeException error = new TopRulesRuntimeException("刷新动态域异常", TopRulesRuntimeException.ERR_REFRESH_DYNAMIC_DOMAIN, e);
	    throw error;
	} 

    }

}
