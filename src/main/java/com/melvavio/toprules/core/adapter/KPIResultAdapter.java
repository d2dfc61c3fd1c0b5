/*
 * Extension point that takes a list of parameter maps and returns a string-to-string result map.
 */
package com.melvavio.toprules.core.adapter;

import java.util.List;
import java.util.Map;

/**
 * Predict Metrics Informatics Customized
 * 
 */
public interface KPIResultAdapter {
	public Map<String, String> onSimulationEnd(List<Map<String, Object>> params);
}
