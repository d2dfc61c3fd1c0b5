/*
 * Answers a request to the refresh route by asking RuleSessionFactory to refresh its rule sets,
 * and always replies with the one-character body "0".
 */
package com.melvavio.toprules.support.http.service;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

class TopRulesHttpHandler implements HttpHandler {

        String message="0";
        public void handle(HttpExchange exchange) throws IOException {
            int status = 200;
            try {
                //刷新规则集
                RuleSessionFactory.getInstance().refreshRuleSetForEx(false,null,null);
            } catch (TopRulesRuntimeException e) {
                e.printStackTrace();
                // Only TopRulesRuntimeException becomes a 500 with the same "0" body; any other
                // exception escapes handle.
                status = 500;
            }
            exchange.sendResponseHeaders(status, message.length());
            OutputStream osStream = exchange.getResponseBody();
            osStream.write(message.getBytes());
            osStream.close();
        }

}
