/*
 * Adapts a Drools StatefulSession to the JSR-94 StatefulRuleSession interface. Facts are inserted,
 * looked up, updated and retracted through handles, and executeRules fires the rules over them.
 * The Drools session comes from the constructor, from setSession, or from reset, which takes a new
 * session from the shared RuleBaseManager rule base and disposes the old one. Handles are accepted
 * only when they are Drools FactHandle instances.
 */
package com.melvavio.toprules.jsr94;

import com.melvavio.toprules.rulebase.RuleBaseManager;
import com.melvavio.toprules.util.IteratorToList;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.rules.Handle;
import javax.rules.InvalidHandleException;
import javax.rules.InvalidRuleSessionException;
import javax.rules.ObjectFilter;
import javax.rules.StatefulRuleSession;

import org.drools.FactHandle;
import org.drools.StatefulSession;
import org.drools.jsr94.rules.ObjectFilterAdapter;

/**
 * StatefulRuleSessionImple是RuleSession接口的实现类，是server端提供服务的对象
 * 
 */
public class StatefulRuleSessionImpl extends AbstractRuleSessionImpl implements
        StatefulRuleSession {
    /**
     * Null after the no-argument constructor until setSession or reset supplies a session;
     * checkRuleSessionValidity guards against that state.
     */
    private StatefulSession session;

    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 574787079676529884L;

    public StatefulRuleSessionImpl() {
    }

    public StatefulRuleSessionImpl(StatefulSession session) {
        this.session = session;
    }

    //将一个对象加入到session中，相当于新增一个Fact
    public Handle addObject(Object object) throws RemoteException,
            InvalidRuleSessionException {
        checkRuleSessionValidity();
        // The cast assumes the returned fact handle also implements the JSR-94 Handle; if it did
        // not, a ClassCastException would be thrown.
        return (Handle) session.insert(object);
    }

    //将一个对象列表批量加入到session中，相当于新增多个Facts
    public List addObjects(List objects) throws RemoteException,
            InvalidRuleSessionException {
        checkRuleSessionValidity();
        List handles = new ArrayList();
        Iterator objectIter = objects.iterator();

        // Each object goes through addObject, so handles come back in input order, e.g. [a, b]
        // gives [handleA, handleB]. An empty list gives an empty list.
        while (objectIter.hasNext())
            handles.add(addObject(objectIter.next()));

        return handles;
    }

    //判断session中是否包含一个Object
    public boolean containsObject(Handle objectHandle) throws RemoteException,
            InvalidRuleSessionException, InvalidHandleException {
        // A handle of any other type gives false rather than an InvalidHandleException, unlike
        // getObject and removeObject.
        if (objectHandle instanceof FactHandle) {
            if (session.getObject((FactHandle) objectHandle) != null)
                return true;
            else
                return false;
        } else
            return false;
    }

    //执行规则，等同于session.fireAllRules()
    public void executeRules() throws RemoteException,
            InvalidRuleSessionException {
        session.fireAllRules();
    }

    //取session中全部FactHandle，以List类型返回
    public List getHandles() throws RemoteException,
            InvalidRuleSessionException {
        return IteratorToList.convert(session.iterateFactHandles());
    }

    //根据Handle获取相应的Object
    public Object getObject(Handle handle) throws RemoteException,
            InvalidHandleException, InvalidRuleSessionException {
        checkRuleSessionValidity();
        if (handle instanceof FactHandle)
            return session.getObject((FactHandle) handle);
        else
            throw new InvalidHandleException("invalid handle");
    }

    //取session中全部Object，以List类型返回
    public List getObjects() throws RemoteException,
            InvalidRuleSessionException {
        checkRuleSessionValidity();
        return IteratorToList.convert(session.iterateObjects());
    }

    //取session中按某个个过滤器过滤后的Object，以List类型返回
    public List getObjects(ObjectFilter filter) throws RemoteException,
            InvalidRuleSessionException {
        checkRuleSessionValidity();
        // ObjectFilterAdapter wraps the JSR-94 filter so Drools can apply it while iterating.
        return IteratorToList.convert(session.iterateObjects(new ObjectFilterAdapter(
                filter)));
    }

    //将根据Handle将相应的对象从Session中删除
    public void removeObject(Handle handleObject) throws RemoteException,
            InvalidHandleException, InvalidRuleSessionException {
        checkRuleSessionValidity();
        if (handleObject instanceof FactHandle)
            session.retract((FactHandle) handleObject);
        else
            throw new InvalidHandleException("invalid handle");
    }

    //重置session
    public void reset() throws RemoteException, InvalidRuleSessionException {
        // The new session is obtained before the old one is disposed, so if newSession throws, the
        // current session stays in place.
        StatefulSession oldSession = session;
        session = newSession();
        // The old session may be null after the no-argument constructor.
        if (oldSession != null)
            oldSession.dispose();
    }

    //更新session中的对象
    public void updateObject(Handle objectHandle, Object newObject)
            throws RemoteException, InvalidRuleSessionException,
            InvalidHandleException {
        checkRuleSessionValidity();
        if (objectHandle instanceof FactHandle)
            session.update((FactHandle) objectHandle, newObject);
        else
            throw new InvalidHandleException("无效的handle");
    }

    //检查session的有效性，否则抛出异常
    protected void checkRuleSessionValidity()
            throws InvalidRuleSessionException {
        if (session == null)
            throw new InvalidRuleSessionException("invalid rule session");
    }

    public int getType() throws RemoteException, InvalidRuleSessionException {
        // 0 marks the stateful type; the stateless wrapper returns 1.
        return 0;
    }

    //从RuleBase获取新的session
    private StatefulSession newSession() throws InvalidRuleSessionException {
        try {
            // Uses whatever rule base the singleton holds at the time of the call, so after
            // RuleBaseManager.reset a new session sees the reloaded packages.
            return RuleBaseManager.getInstance().getRuleBase()
                    .newStatefulSession();
        } catch (Exception e) {
            // Any failure becomes an InvalidRuleSessionException with a fixed message.
            throw new InvalidRuleSessionException("获取session异常");
        }
    }
    
    public StatefulSession getSession(){
        return session;
    }
    
    /**
     * Replaces the session without disposing the previous one.
     */
    public void setSession(StatefulSession session){
        this.session=session;
    }
}
