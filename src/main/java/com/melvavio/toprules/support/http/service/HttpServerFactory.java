/*
 * Starts an embedded HTTP server whose one route, /refreshRuleSet, is served by
 * TopRulesHttpHandler. It then records this host's address for that route in
 * tbl_tr_system_property through HttpServerDao. startHttp binds the port and starts serving before
 * it reads the stored names, and it inserts a row only when the base address is not already there.
 */
package com.melvavio.toprules.support.http.service;

import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.support.http.service.dao.HttpServerDao;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpServerFactory {
    private static final Logger logger = LoggerFactory
            .getLogger(HttpServerFactory.class);
    /**
     * Shared factory that newInstance creates on its first call; the public constructor still
     * allows other instances, each with its own DAO.
     */
    static HttpServerFactory instance = null;
    private HttpServerDao httpServerDao;

    public HttpServerFactory() {
        httpServerDao = new HttpServerDao();
    }

    public static HttpServerFactory newInstance() {
        if (instance == null) {
            instance = new HttpServerFactory();
        }
        return instance;
    }

    public void  startHttp(Integer port) {
        try {
            if (port == null || port == 0) {
                port = 59010;
            }
            InetSocketAddress addr = new InetSocketAddress(port);
            //系统已启动启动一个服务
            HttpServer server = HttpServer.create(addr, 0);
            server.createContext("/refreshRuleSet",new TopRulesHttpHandler());
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            //入库url
            String ip=  "http://" + InetAddress.getLocalHost().getHostAddress() + ":" + port;
            String url = ip + "/refreshRuleSet";
            String uuid= UuidHelper.generate();
            // insertHttpAddr stores the base address in the name column, so checking ip against
            // these names keeps one row per host and port.
            List<String> ipList = httpServerDao.getSystemPropertyIps();
            //url insert database
            if (!ipList.contains(ip)) {
                httpServerDao.insertHttpAddr(uuid,ip,url);
            }else{
               logger.info("url已存在表中，不重复录入");
            }
        } catch (Exception e) {
            // Failures are only logged and are not passed to the caller; if the database step
            // fails after start, the server keeps running.
            logger.error("客户端启动接收服务异常", e);
        }
    }
}
