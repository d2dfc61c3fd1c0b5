/*
 * Builds Drools sessions and wraps them in the TopRules stateful and stateless session adapters.
 * Instance methods work from the rule base that RuleBaseManager supplied at construction. The
 * no-argument variants open a session over that whole rule base. The named variants take one
 * package out of it and put that package alone into a fresh rule base. The static variants do the
 * same for a package object, or for its serialized bytes, without touching the cached rule base.
 * Stateful sessions built from a single package also record that package's default rule flow, if
 * it has one, so the flow starts when rules run.
 */
package com.melvavio.toprules.toprulesimpl;

import com.melvavio.toprules.SessionProvider;
import com.melvavio.toprules.StatefulRuleSession;
import com.melvavio.toprules.StatelessRuleSession;
import com.melvavio.toprules.rulebase.RuleBaseManager;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.Map;

import org.drools.RuleBase;
import org.drools.RuleBaseFactory;
import org.drools.StatefulSession;
import org.drools.StatelessSession;
import org.drools.rule.Package;
import org.drools.ruleflow.core.RuleFlowProcess;

public class TopRulesSessionProvider implements SessionProvider{

	/**
	 * Set from RuleBaseManager in the constructor and again in reset; between those two points
	 * this provider keeps using the same object.
	 */
	private RuleBase ruleBase = null;

	public TopRulesSessionProvider() throws Exception {
		ruleBase = RuleBaseManager.getInstance().getRuleBase();
	}

	public StatefulRuleSession createStatefulRuleSession() throws Exception {
		StatefulSession session = ruleBase.newStatefulSession();
		return new TopRulesStatefulRuleSession(session);
	}

	public StatefulRuleSession createStatefulRuleSession(String rulesetName) throws Exception {
		// The cached rule base is tried first, then the manager's loadPackage. An exception is
		// thrown only when both return null.
		Package rulePackage = ruleBase.getPackage(rulesetName);
		if (rulePackage == null) {
			rulePackage = RuleBaseManager.getInstance().loadPackage(rulesetName);
			if (rulePackage == null) {
				throw new Exception("指定的规则集不存在");
			}
		}
		// A new rule base holding only this package keeps the session from matching rules that
		// belong to other packages in the shared base.
		RuleBase newRuleBase = RuleBaseFactory.newRuleBase();
		newRuleBase.addPackage(rulePackage);
		StatefulSession newSession = newRuleBase.newStatefulSession();
		TopRulesStatefulRuleSession topRulesSession = new TopRulesStatefulRuleSession(newSession);

		// use the package's default rule flow, if it has one
		Map ruleFlowMap = rulePackage.getRuleFlows();
		// Rule flows are scanned in the map's iteration order, and the scan stops at the first one
		// marked as default. If none is marked, the session runs without starting a process.
		Iterator ite = ruleFlowMap.keySet().iterator();
		while (ite.hasNext()) {
			String ruleFlowName = (String) ite.next();
			RuleFlowProcess ruleFlow = (RuleFlowProcess) ruleFlowMap.get(ruleFlowName);
			if (ruleFlow.isDefaultRuleflow()) {
				topRulesSession.setRuleFlow(ruleFlowName);
				break;
			}
		}
		return topRulesSession;
	}

	public StatelessRuleSession createStatelessRuleSession() throws Exception {
		return new TopRulesStatelessRuleSession(ruleBase.newStatelessSession());
	}

	public StatelessRuleSession createStatelessRuleSession(String rulesetName) throws Exception {
		// Unlike the named stateful variant, this one has no loadPackage fallback, so a package
		// that is missing from the cached rule base fails at once.
		Package rulePackage = ruleBase.getPackage(rulesetName);
		if (rulePackage == null) {
			throw new Exception("指定的规则集不存在");
		}
		RuleBase newRuleBase = RuleBaseFactory.newRuleBase();
		newRuleBase.addPackage(rulePackage);
		StatelessSession newSession = newRuleBase.newStatelessSession();
		return new TopRulesStatelessRuleSession(
				newSession);
	}

	/**
	 * Works like the named stateful variant, but the package comes from Java deserialization of
	 * the bytes; the cast fails unless the bytes hold a Package.
	 */
	public static StatefulRuleSession createStatefulRuleSession(byte[] packageBytes)
			throws Exception {
		ObjectInputStream objInputStream = new ObjectInputStream(
				new ByteArrayInputStream(packageBytes));
		Package rulePackage = (Package) objInputStream.readObject();
		RuleBase newRuleBase = RuleBaseFactory.newRuleBase();
		newRuleBase.addPackage(rulePackage);
		StatefulSession newSession = newRuleBase.newStatefulSession();
		TopRulesStatefulRuleSession topRulesSession = new TopRulesStatefulRuleSession(newSession);
		Map ruleFlowMap = rulePackage.getRuleFlows();
		Iterator ite = ruleFlowMap.keySet().iterator();
		while (ite.hasNext()) {
			String ruleFlowName = (String) ite.next();
			RuleFlowProcess ruleFlow = (RuleFlowProcess) ruleFlowMap.get(ruleFlowName);
			if (ruleFlow.isDefaultRuleflow()) {
				topRulesSession.setRuleFlow(ruleFlowName);
				break;
			}
		}
		return topRulesSession;
	}

	public static StatefulRuleSession createStatefulRuleSession(Package rulePackage)
			throws Exception {
		RuleBase newRuleBase = RuleBaseFactory.newRuleBase();
		newRuleBase.addPackage(rulePackage);
		StatefulSession newSession = newRuleBase.newStatefulSession();
		TopRulesStatefulRuleSession topRulesSession = new TopRulesStatefulRuleSession(newSession);
		Map ruleFlowMap = rulePackage.getRuleFlows();
		Iterator ite = ruleFlowMap.keySet().iterator();
		while (ite.hasNext()) {
			String ruleFlowName = (String) ite.next();
			RuleFlowProcess ruleFlow = (RuleFlowProcess) ruleFlowMap.get(ruleFlowName);
			if (ruleFlow.isDefaultRuleflow()) {
				topRulesSession.setRuleFlow(ruleFlowName);
				break;
			}
		}
		return topRulesSession;
	}

	public static StatelessRuleSession createStatelessRuleSession(byte[] packageBytes)
			throws Exception {
		ObjectInputStream objInputStream = new ObjectInputStream(
				new ByteArrayInputStream(packageBytes));
		Package rulePackage = (Package) objInputStream.readObject();
		RuleBase newRuleBase = RuleBaseFactory.newRuleBase();
		newRuleBase.addPackage(rulePackage);
		StatelessSession newSession = newRuleBase.newStatelessSession();
		return new TopRulesStatelessRuleSession(
				newSession);
	}

	public static StatelessRuleSession createStatelessRuleSession(Package rulePackage)
			throws Exception {
		RuleBase newRuleBase = RuleBaseFactory.newRuleBase();
		newRuleBase.addPackage(rulePackage);
		StatelessSession newSession = newRuleBase.newStatelessSession();
		return new TopRulesStatelessRuleSession(
				newSession);
	}

	/**
	 * RuleBaseManager.reset runs before the rule base is read again, so the cached rule base
	 * reflects what the manager holds after the reset. Sessions created earlier keep their own
	 * objects.
	 */
	public void reset() throws Exception{
		RuleBaseManager.reset();
		ruleBase = RuleBaseManager.getInstance().getRuleBase();
	}
}
