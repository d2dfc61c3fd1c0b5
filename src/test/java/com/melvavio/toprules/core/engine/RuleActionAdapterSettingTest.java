package com.melvavio.toprules.core.engine;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.toprules.adaper.RuleActionAdaperImpl;
import com.melvavio.toprules.core.engine.dao.ToprulesJDBCTemplate;
import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.support.base.BehindLicence;

import java.sql.Types;

import org.junit.Test;

/** A project's "<project>.rule-adapter" setting names the class of its rule action adapter. */
public class RuleActionAdapterSettingTest {

	private static void setting(String name, String value) {
		ToprulesJDBCTemplate.jdbcTemplate.update("insert into tbl_tr_system_property (uuid,name,value) values (?,?,?)",
				new Object[] { UuidHelper.generate(), name, value }, new int[] { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR });
	}

	@Test
	public void createsTheAdapterThatTheSettingNames() throws Exception {
		String project = BehindLicence.uniqueName("adapter_");
		String broken = BehindLicence.uniqueName("broken_");
		setting(project + ".rule-adapter", RuleActionAdaperImpl.class.getName());
		setting(broken + ".rule-adapter", "com.melvavio.toprules.adaper.NoSuchAdapter");

		RuleSessionFactory factory = RuleSessionFactory.getInstance();
		assertTrue(factory.getRuleActionAdapter(project) instanceof RuleActionAdaperImpl);
		assertNull(factory.getRuleActionAdapter(BehindLicence.uniqueName("plain_")));
		assertRefused(6012, () -> factory.getRuleActionAdapter(broken));
	}
}
