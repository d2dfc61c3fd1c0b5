/*
 * Adapts a Drools StatelessSession. executeRules runs the collection and returns an iterator over
 * the result objects. asyncExecuteRules starts execution and returns the input collection itself.
 */
package com.melvavio.toprules.toprulesimpl;

import com.melvavio.toprules.StatelessRuleSession;

import java.util.Collection;

import org.drools.StatelessSession;
import org.drools.StatelessSessionResult;

public class TopRulesStatelessRuleSession implements StatelessRuleSession{

	private StatelessSession statelessSession;
	
	public TopRulesStatelessRuleSession(StatelessSession statelessSession){
		this.statelessSession = statelessSession;
	}
	
	public Object asyncExecuteRules(Collection objects) throws Exception{
		try {
			statelessSession.asyncExecute(objects);
			// Returns the same collection right away, while the asynchronous run may still be
			// working on it.
			return objects;
		} catch(java.lang.Exception e) {
			throw e;
		}
	}

	public Object executeRules(Collection objects) throws Exception{
		try {
			StatelessSessionResult result = statelessSession.executeWithResults(objects);
			return result.iterateObjects();
		} catch(java.lang.Exception e) {
			throw e;
		}
	}

	public void prepare(Object input) {
		
	}

}
