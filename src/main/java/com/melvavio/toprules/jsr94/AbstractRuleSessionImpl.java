/*
 * Base class for the JSR-94 session wrappers, supplying the metadata and release methods of
 * RuleSession. Metadata is always null and release does nothing, so each subclass manages its own
 * Drools session.
 */
package com.melvavio.toprules.jsr94;

import java.rmi.RemoteException;

import javax.rules.InvalidRuleSessionException;
import javax.rules.RuleExecutionSetMetadata;
import javax.rules.RuleSession;

/**
 * AbstractRuleSessionImple是server端提供服务的对象，其代理RuleSession
 * 
 */
public abstract class AbstractRuleSessionImpl implements RuleSession {

    //当前Rule Session的元数据对象，当前没有相关的实现
    public RuleExecutionSetMetadata getRuleExecutionSetMetadata()
            throws InvalidRuleSessionException, RemoteException {
        return null;
    }

    //释放资源，当前没有相关的实现
    public void release() throws RemoteException, InvalidRuleSessionException {
    }

}
