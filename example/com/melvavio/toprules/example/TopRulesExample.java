package com.melvavio.toprules.example;

import com.melvavio.iccs.ruleBean.CustomerInfo;
import com.melvavio.toprules.api.TopRulesSession;
import com.melvavio.toprules.api.session.TopRulesRequest;
import com.melvavio.toprules.api.session.TopRulesResponse;
import com.melvavio.toprules.api.session.TopRulesServiceProviderManager;
import com.melvavio.toprules.core.project.entity.Project;

import java.util.HashMap;
import java.util.Map;

/**
 * How a caller starts TopRules: the API session reads toprules-config.xml from the class path (data source,
 * refresh timer) and starts the platform; the caller then manages projects and runs published rule sets.
 */
public class TopRulesExample {

	public static void main(String[] args) {
		TopRulesSession session;
		try {
			session = TopRulesServiceProviderManager.createRuleAPISession();
		} catch (RuntimeException e) {
			System.out.println("createRuleAPISession() refused: " + e);
			return;
		}
		try {
			session.createProjectByName("example_project");
			Project project = session.getProjectByName("example_project");
			System.out.println("project " + project.getProjectName() + " (" + project.getUuid() + ")");

			CustomerInfo customer = new CustomerInfo();
			customer.setCusAge(30);
			Map<String, Object> input = new HashMap<String, Object>();
			input.put("customer", customer);
			TopRulesRequest request = new TopRulesRequest();
			request.setProjectName("example_project");
			request.setRuleSetName("Default_RuleSet");
			request.setInputParameters(input);
			TopRulesResponse response = session.executeRules(request);
			System.out.println("output parameters: " + response.getOutputParameters());
		} catch (Exception e) {
			System.out.println("refused: " + e.getMessage());
		}
	}
}
