/*
 * Adapts a Drools StatefulSession. Each call inserts the facts from a collection, starts the
 * chosen rule flow if one is set, and fires the rules. The synchronous path then clears the
 * agenda, retracts every fact and disposes of the session, so a wrapper supports only one
 * executeRules call.
 */
package com.melvavio.toprules.toprulesimpl;

import com.melvavio.toprules.StatefulRuleSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.drools.FactHandle;
import org.drools.StatefulSession;

public class TopRulesStatefulRuleSession implements StatefulRuleSession{

	private StatefulSession session;

	/**
	 * When this is null, no process is started. The provider sets it to the package's default rule
	 * flow.
	 */
	private String ruleFlowName;
	
	public TopRulesStatefulRuleSession(StatefulSession session){
		this.session = session;
	}
	
	public Object asyncExecuteRules(Collection objects) {
		Iterator ite = objects.iterator();
		while(ite.hasNext()){
			session.insert(ite.next());
		}
		if (ruleFlowName != null) {
			session.startProcess(ruleFlowName);
		}
		return session.asyncFireAllRules();
	}

	public Object executeRules(Collection objects) {
		Iterator ite = objects.iterator();
		while(ite.hasNext()){
			session.insert(ite.next());
		}
		if (ruleFlowName != null) {
			session.startProcess(ruleFlowName);
		}
		session.fireAllRules();
		session.clearAgenda();
		// The handles are copied into a list before any are retracted, so the session's fact
		// iteration is not changed while it is being walked.
		List handles = new ArrayList();
		ite = session.iterateFactHandles();
		while(ite.hasNext()){
			handles.add(ite.next());
		}
		ite = handles.iterator();
		while(ite.hasNext()){
			session.retract((FactHandle)ite.next());
		}
		session.dispose();
		// Returns null, so nothing from working memory is handed back to the caller.
		return null;
	}

	public void prepare(Object input) {
		
	}

	public void setRuleFlow(String ruleFlowName) {
		this.ruleFlowName = ruleFlowName;
	}

}
