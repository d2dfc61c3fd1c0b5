/*
 * Adapts a Drools StatelessSession to the JSR-94 StatelessRuleSession interface. Each executeRules
 * call runs the rules once over the given objects and returns the objects of the result as a list,
 * optionally filtered.
 */
package com.melvavio.toprules.jsr94;

import com.melvavio.toprules.util.IteratorToList;

import java.rmi.RemoteException;
import java.util.List;

import javax.rules.InvalidRuleSessionException;
import javax.rules.ObjectFilter;
import javax.rules.StatelessRuleSession;

import org.drools.StatelessSession;
import org.drools.StatelessSessionResult;
import org.drools.jsr94.rules.ObjectFilterAdapter;

/**
 * StatelessRuleSessionImple是StatelessRuleSession接口的实现类，是server端提供服务的对象
 * 
 */
public class StatelessRuleSessionImpl extends AbstractRuleSessionImpl
        implements StatelessRuleSession {
    /**
     * Null after the no-argument constructor; setSession must be called before executeRules.
     */
    private StatelessSession session;

    public StatelessRuleSessionImpl() {
    }

    //执行规则，等同于session.executeWithResults(List)
    public List executeRules(List objects) throws InvalidRuleSessionException,
            RemoteException {
        StatelessSessionResult results = session.executeWithResults(objects);
        // IteratorToList turns the result iterator into a List, so the caller gets a list rather
        // than an iterator.
        return IteratorToList.convert(results.iterateObjects());
    }

    //执行规则，等同于session.executeWithResults(List)，并按过滤器过滤结果
    public List executeRules(List objects, ObjectFilter filter)
            throws InvalidRuleSessionException, RemoteException {
        StatelessSessionResult results = session.executeWithResults(objects);
        // The rules run the same way as above; only the objects accepted by the adapted filter are
        // returned.
        return IteratorToList.convert(results.iterateObjects(new ObjectFilterAdapter(
                filter)));
    }

    //获取RuleSession类型，StatefulType=0 StatelessType=1
    public int getType() throws RemoteException, InvalidRuleSessionException {
        return 1;
    }
    
    public StatelessSession getSession(){
        return session;
    }
    
    public void setSession(StatelessSession session){
        this.session=session;
    }
}
