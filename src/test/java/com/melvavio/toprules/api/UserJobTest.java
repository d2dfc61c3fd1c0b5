package com.melvavio.toprules.api;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.api.client.session.impl.TopUserManagementService;
import com.melvavio.toprules.core.engine.service.impl.RuleSessionFactory;
import com.melvavio.toprules.core.permission.entity.Group;
import com.melvavio.toprules.core.permission.entity.User;
import com.melvavio.toprules.support.base.BehindLicence;
import com.melvavio.toprules.support.management.dao.AuthorityManagementDao;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class UserJobTest {

	private ITopUserManagementService users;

	private String groupA;
	private String groupB;

	@Before
	public void setUp() throws Exception {
		BehindLicence.serviceFactory();
		users = new TopUserManagementService();
		groupA = insertGroup();
		groupB = insertGroup();
	}

	/** tbl_tr_group is only read by the code: its rows are written here. */
	private String insertGroup() throws Exception {
		String name = BehindLicence.uniqueName("grp_");
		try (Connection conn = RuleSessionFactory.getInstance().getDataSource().getConnection();
				PreparedStatement ps = conn.prepareStatement(
						"insert into tbl_tr_group (uuid, group_name, description, is_admin, create_time) values (?, ?, ?, '0', now())")) {
			ps.setString(1, BehindLicence.uniqueName("g"));
			ps.setString(2, name);
			ps.setString(3, "test group");
			ps.executeUpdate();
		}
		return name;
	}

	private static User user(String name, String password, String group) {
		User user = new User();
		user.setUserName(name);
		user.setPassword(password);
		user.setGroup(group);
		return user;
	}

	private static String groupUuid(String groupName) {
		return new AuthorityManagementDao().queryGroupInfo(groupName).getUuid();
	}

	@Test
	public void createsUpdatesAndFindsAUserAndSetsItsProject() throws Exception {
		String name = BehindLicence.uniqueName("usr_");
		User created = users.createUser(user(name, "secret", groupA + ";" + groupB), null);
		assertNull(created.getPassword());

		User stored = users.getUser(name);
		assertEquals(created.getUuid(), stored.getUuid());
		assertEquals(groupA + ";" + groupB, stored.getGroup());
		// MD5.getEncryptedPwd: 12 bytes of salt, then MD5(salt + password), in hex
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		for (int i = 0; i < 24; i += 2) {
			md5.update((byte) Integer.parseInt(stored.getPassword().substring(i, i + 2), 16));
		}
		md5.update("secret".getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5.digest())), stored.getPassword().substring(24));
		assertEquals(new HashSet<String>(Arrays.asList(groupUuid(groupA), groupUuid(groupB))),
				new HashSet<String>(new AuthorityManagementDao().getGroupUuidByUserUuid(created.getUuid())));

		// "~~~~~~" keeps the stored password; the user now belongs to group B only
		assertEquals(0, users.update(user(name, "~~~~~~", groupB), null));
		User updated = users.getUserByUuid(created.getUuid());
		assertEquals(name, updated.getUserName());
		assertEquals(groupB, updated.getGroup());
		assertEquals(stored.getPassword(), updated.getPassword());
		assertEquals(Arrays.asList(groupUuid(groupB)), new AuthorityManagementDao().getGroupUuidByUserUuid(created.getUuid()));

		String projectName = BehindLicence.uniqueName("proj_");
		String projectUuid = new APITopRulesSession(new HashMap<String, Object>()).createProjectByName(projectName).getUuid();
		assertEquals(projectUuid, users.updateUserProject(name, projectName));
		assertEquals(projectName, users.getUser(name).getLastAccess());

		List<String> groupNames = new java.util.ArrayList<String>();
		for (Group group : users.getAllUserGroup()) {
			groupNames.add(group.getGroupName());
		}
		assertTrue(groupNames.containsAll(Arrays.asList(groupA, groupB)));
	}

	@Test
	public void createRefusesMissingFieldsATakenNameAndAnUnknownGroup() throws Exception {
		assertRefused(5000, () -> users.createUser(user("", "pw", groupA), null));
		assertRefused(5000, () -> users.createUser(user(BehindLicence.uniqueName("usr_"), "pw", null), null));
		String name = BehindLicence.uniqueName("usr_");
		users.createUser(user(name, "pw", groupA), null);
		assertRefused(5001, () -> users.createUser(user(name, "pw", groupA), null));
		assertRefused(5001, () -> users.createUser(user(BehindLicence.uniqueName("usr_"), "pw", "no_such_group"), null));
	}

	@Test
	public void updateRefusesAnUnknownUserAndAnUnknownGroup() throws Exception {
		assertRefused(5002, () -> users.update(user(BehindLicence.uniqueName("usr_"), "pw", groupA), null));
		String name = BehindLicence.uniqueName("usr_");
		users.createUser(user(name, "pw", groupA), null);
		assertRefused(5003, () -> users.update(user(name, "pw", "no_such_group"), null));
	}

	@Test
	public void updateUserProjectRefusesAnUnknownOrDeletedProjectAndAnUnknownUser() throws Exception {
		String name = BehindLicence.uniqueName("usr_");
		users.createUser(user(name, "pw", groupA), null);
		assertRefused(5005, () -> users.updateUserProject(name, "no_such_project"));
		APITopRulesSession session = new APITopRulesSession(new HashMap<String, Object>());
		String deleted = BehindLicence.uniqueName("proj_");
		session.createProjectByName(deleted);
		session.delProjectByName(deleted);
		assertRefused(5005, () -> users.updateUserProject(name, deleted));
		String projectName = BehindLicence.uniqueName("proj_");
		session.createProjectByName(projectName);
		assertRefused(5006, () -> users.updateUserProject(BehindLicence.uniqueName("usr_"), projectName));
	}
}
