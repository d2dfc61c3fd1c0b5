package com.melvavio.toprules.api;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.core.engine.dao.ToprulesJDBCTemplate;
import com.melvavio.toprules.core.engine.entity.ElementInfo;
import com.melvavio.toprules.core.engine.entity.ParamInfo;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.model.bean.DynamicDomainAttribute;
import com.melvavio.toprules.core.model.bean.ExDynamicDomain;
import com.melvavio.toprules.core.model.entity.RuleModel;
import com.melvavio.toprules.support.base.BehindLicence;
import com.melvavio.toprules.support.model.dao.ModelDao;
import com.melvavio.toprules.xom.ProductInfo;
import com.melvavio.toprules.xom.domain.DealFlagDomainImp;
import com.melvavio.toprules.xom.domain.TrueFalseDomainImp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

public class DynamicDomainJobTest {

	private TopRulesSession session;

	private String projectUuid;

	@Before
	public void setUp() throws Exception {
		BehindLicence.serviceFactory();
		session = new APITopRulesSession(new HashMap<String, Object>());
		projectUuid = session.createProjectByName(BehindLicence.uniqueName("proj_")).getUuid();
	}

	/** A model jar holding the two domain adapters of 001, kept in tbl_tr_rule_model_jar as an upload would keep it. */
	private static void storeAdapterJar(String jarName) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (JarOutputStream jar = new JarOutputStream(bytes)) {
			for (Class<?> adapter : Arrays.asList(TrueFalseDomainImp.class, DealFlagDomainImp.class)) {
				String entry = adapter.getName().replace('.', '/') + ".class";
				jar.putNextEntry(new JarEntry(entry));
				try (InputStream in = adapter.getClassLoader().getResourceAsStream(entry)) {
					jar.write(in.readAllBytes());
				}
				jar.closeEntry();
			}
		}
		ToprulesJDBCTemplate.jdbcTemplate.update(
				"insert into tbl_tr_rule_model_jar (uuid, model_name, model_content, model_version) values (?, ?, ?, 1)",
				new Object[] { UuidHelper.generate(), jarName + ".jar", bytes.toByteArray() },
				new int[] { Types.VARCHAR, Types.VARCHAR, Types.LONGVARBINARY });
	}

	private static final String TRUE_FALSE_DOMAIN = "<ModelDomain name=\"com.melvavio.toprules.xom.TrueFalseDomain\" label=\"是否\" type=\"string\""
			+ " adapterClass=\"com.melvavio.toprules.xom.domain.TrueFalseDomainImp\" adapterParams=\"\" enableFlag=\"0\"/>";

	private static final String DEAL_FLAG_DOMAIN = "<ModelDomain name=\"com.melvavio.toprules.xom.DealFlagDomain\" label=\"处理标志\" type=\"string\""
			+ " adapterClass=\"com.melvavio.toprules.xom.domain.DealFlagDomainImp\" adapterParams=\"\" enableFlag=\"0\"/>";

	private String insertModel(String jarName) {
		return insertModel(jarName, "<RuleModel><ModelPackage name=\"com.melvavio.toprules.xom\">"
				+ "<ModelClass name=\"com.melvavio.toprules.xom.ProductInfo\" label=\"产品信息\"/>"
				+ TRUE_FALSE_DOMAIN + DEAL_FLAG_DOMAIN + "</ModelPackage></RuleModel>");
	}

	private String insertModel(String jarName, String content) {
		RuleModel model = new RuleModel();
		model.setUuid(UuidHelper.generate());
		model.setName(BehindLicence.uniqueName("model_"));
		model.setProjectUuid(projectUuid);
		model.setJarFile(jarName + "/" + jarName + "_1/" + jarName + ".jar");
		model.setCreatedBy("tester");
		model.setCreatedTime(new Date());
		model.setStatus("0");
		model.setModelContent(content);
		new ModelDao().insertRuleModel(model);
		return model.getUuid();
	}

	private static Map<String, List<String>> attributesByDomain(List<ExDynamicDomain> domains) {
		Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
		for (ExDynamicDomain domain : domains) {
			List<String> attributes = new ArrayList<String>();
			for (DynamicDomainAttribute attribute : domain.getAttributes()) {
				attributes.add(attribute.getName() + "=" + attribute.getLabel() + "=" + attribute.getValue());
			}
			result.put(domain.getDomainName(), attributes);
		}
		return result;
	}

	/** productType, a String attribute of ProductInfo with a two-value dictionary */
	private static Map<String, ElementInfo> productTypeParam() throws Exception {
		ParamInfo productType = new ParamInfo("productType", "产品类型", String.class);
		Map<String, ElementInfo> values = new LinkedHashMap<String, ElementInfo>();
		values.put("A", new ParamInfo("A", "甲类", String.class, "A"));
		values.put("B", new ParamInfo("B", "乙类", String.class, "B"));
		productType.setSetObject(values, "产品类型域", ProductInfo.class);
		Map<String, ElementInfo> mapParam = new HashMap<String, ElementInfo>();
		mapParam.put("productType", productType);
		return mapParam;
	}

	@Test
	public void fillsAModelsDomainsFromItsAdaptersAndAddsADomainFromAClass() throws Exception {
		String jarName = BehindLicence.uniqueName("jar");
		storeAdapterJar(jarName);
		String modelUuid = insertModel(jarName);

		List<ExDynamicDomain> domains = session.getDynamicDomains(modelUuid);
		assertEquals(2, domains.size());
		assertEquals("com.melvavio.toprules.xom.domain.TrueFalseDomainImp", domains.get(0).getAdapterClass());
		assertTrue(domains.get(0).getAttributes().isEmpty());

		assertEquals(0, session.updateDynamicDomains(domains, modelUuid));
		Map<String, List<String>> expected = new LinkedHashMap<String, List<String>>();
		expected.put("com.melvavio.toprules.xom.TrueFalseDomain", Arrays.asList("truefalse_1=是=1", "truefalse_0=否=0"));
		expected.put("com.melvavio.toprules.xom.DealFlagDomain", Arrays.asList("dealFlag_1=通过=1", "dealFlag_0=拒绝=0"));
		assertEquals(expected, attributesByDomain(session.getDynamicDomains(modelUuid)));

		assertEquals(0, session.updateRuleModelDomain(projectUuid, productTypeParam(), "产品", ProductInfo.class));

		expected.put("com.melvavio.toprules.xom.ProductInfo.StringDomainproductType", Arrays.asList("A=甲类=A", "B=乙类=B"));
		assertEquals(expected, attributesByDomain(session.getDynamicDomains(modelUuid)));
		String content = session.getRuleModelByUuid(projectUuid).get(0).getModelContent();
		assertTrue(content, content.contains("<DynamicClassPath path=\"com.melvavio.toprules.xom.ProductInfo\" getMethod=\"getProductInfo()\""));
		assertTrue(content, content.contains("name=\"productType\""));
		assertTrue(content, content.contains("domain=\"com.melvavio.toprules.xom.ProductInfo.StringDomainproductType\""));
	}

	@Test
	public void addsADomainFromAClassOnceWhenTheModelHasSeveralPackages() throws Exception {
		String modelUuid = insertModel(BehindLicence.uniqueName("jar"), "<RuleModel>"
				+ "<ModelPackage name=\"com.melvavio.toprules.xom.domain\">" + TRUE_FALSE_DOMAIN + "</ModelPackage>"
				+ "<ModelPackage name=\"com.melvavio.toprules.xom\">"
				+ "<ModelClass name=\"com.melvavio.toprules.xom.ProductInfo\" label=\"产品信息\"/>" + DEAL_FLAG_DOMAIN
				+ "</ModelPackage></RuleModel>");
		assertEquals(0, session.updateRuleModelDomain(projectUuid, productTypeParam(), "产品", ProductInfo.class));

		assertEquals(Arrays.asList("com.melvavio.toprules.xom.TrueFalseDomain", "com.melvavio.toprules.xom.ProductInfo.StringDomainproductType",
				"com.melvavio.toprules.xom.DealFlagDomain"),
				session.getDynamicDomains(modelUuid).stream().map(ExDynamicDomain::getDomainName).collect(Collectors.toList()));
		String content = session.getRuleModelByUuid(projectUuid).get(0).getModelContent();
		assertTrue(content, content.contains("name=\"productType\""));
	}

	@Test
	public void aRefreshLeavesAFileOfTheWorkingDirectoryAlone() throws Exception {
		File file = new File("file.xml");
		Files.write(file.toPath(), "<mine/>".getBytes());
		try {
			String jarName = BehindLicence.uniqueName("jar");
			storeAdapterJar(jarName);
			String modelUuid = insertModel(jarName);
			assertEquals(0, session.updateDynamicDomains(session.getDynamicDomains(modelUuid), modelUuid));
			assertEquals("<mine/>", new String(Files.readAllBytes(file.toPath())));
		} finally {
			file.delete();
		}
	}

	@Test
	public void updateRuleModelDomainRefusesNoClassAndAProjectWithoutModels() throws Exception {
		Map<String, ElementInfo> mapParam = new HashMap<String, ElementInfo>();
		assertRefused(2008, () -> session.updateRuleModelDomain(projectUuid, mapParam, "产品", null));
		assertRefused(2008, () -> session.updateRuleModelDomain(projectUuid, mapParam, "产品", ProductInfo.class));
	}

	@Test
	public void updateDynamicDomainsRefusesAnUnknownAdapterAndAJarNotInTheDatabase() throws Exception {
		assertTrue(session.getDynamicDomains("no_such_model").isEmpty());
		String jarName = BehindLicence.uniqueName("jar");
		storeAdapterJar(jarName);
		String modelUuid = insertModel(jarName);
		List<ExDynamicDomain> domains = session.getDynamicDomains(modelUuid);
		domains.get(0).setAdapterClass("com.melvavio.toprules.xom.domain.NoSuchDomainImp");
		assertRefused(2014, () -> session.updateDynamicDomains(domains, modelUuid));

		String modelWithoutJar = insertModel(BehindLicence.uniqueName("jar"));
		assertRefused(2001, () -> session.updateDynamicDomains(session.getDynamicDomains(modelWithoutJar), modelWithoutJar));
	}
}
