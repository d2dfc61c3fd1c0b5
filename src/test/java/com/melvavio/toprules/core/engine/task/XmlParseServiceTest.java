package com.melvavio.toprules.core.engine.task;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.sql.Connection;

import javax.sql.DataSource;

import org.junit.Test;

/** toprules-config.xml's data source, as XmlParseService reads it. */
public class XmlParseServiceTest {

	@Test
	public void readsADataSourceWithAnEmptyPassword() throws Exception {
		String config = "<toprules><datasource id=\"engineDataSource\" class=\"org.mariadb.jdbc.MariaDbDataSource\">"
				+ "<property name=\"url\">jdbc:mariadb://localhost:3306/toprules</property>"
				+ "<property name=\"user\">root</property><property name=\"password\"></property></datasource></toprules>";
		DataSource dataSource = (DataSource) XmlParseService.getDataSourceMap(new ByteArrayInputStream(config.getBytes()))
				.get("engineDataSource");
		try (Connection connection = dataSource.getConnection()) {
			assertTrue(connection.isValid(5));
		}
	}
}
