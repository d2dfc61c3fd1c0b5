package com.melvavio.toprules.api;

import static com.melvavio.toprules.support.base.BehindLicence.assertRefused;
import static org.junit.Assert.*;

import com.melvavio.toprules.api.client.session.impl.APITopRulesSession;
import com.melvavio.toprules.api.client.session.impl.TopUserManagementService;
import com.melvavio.toprules.core.permission.entity.Group;
import com.melvavio.toprules.core.permission.entity.User;
import com.melvavio.toprules.support.base.BehindLicence;
import com.melvavio.toprules.support.management.dao.AuthorityManagementDao;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

public class UserJobTest {

	private ITopUserManagementService users;

	/** The group that the schema seeds for the code's own user. */
	private static final String GROUP = "tradmin";

	@Before
	public void setUp() throws Exception {
		BehindLicence.serviceFactory();
		users = new TopUserManagementService();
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
		User created = users.createUser(user(name, "secret", GROUP), null);
		assertNull(created.getPassword());

		User stored = users.getUser(name);
		assertEquals(created.getUuid(), stored.getUuid());
		assertEquals(GROUP, stored.getGroup());
		// MD5.getEncryptedPwd: 12 bytes of salt, then MD5(salt + password), in hex
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		for (int i = 0; i < 24; i += 2) {
			md5.update((byte) Integer.parseInt(stored.getPassword().substring(i, i + 2), 16));
		}
		md5.update("secret".getBytes("UTF-8"));
		assertEquals(String.format("%032x", new BigInteger(1, md5.digest())), stored.getPassword().substring(24));
		assertEquals(Arrays.asList(groupUuid(GROUP)), new AuthorityManagementDao().getGroupUuidByUserUuid(created.getUuid()));

		// "~~~~~~" keeps the stored password; the group link that exists is not written again
		User change = user(name, "~~~~~~", GROUP);
		change.setCustomUserInfo("changed");
		assertEquals(0, users.update(change, null));
		User updated = users.getUserByUuid(created.getUuid());
		assertEquals("changed", updated.getCustomUserInfo());
		assertEquals(stored.getPassword(), updated.getPassword());
		assertEquals(Arrays.asList(groupUuid(GROUP)), new AuthorityManagementDao().getGroupUuidByUserUuid(created.getUuid()));

		String projectName = BehindLicence.uniqueName("proj_");
		String projectUuid = new APITopRulesSession(new HashMap<String, Object>()).createProjectByName(projectName).getUuid();
		assertEquals(projectUuid, users.updateUserProject(name, projectName));
		assertEquals(projectName, users.getUser(name).getLastAccess());

		boolean listed = false;
		for (Group group : users.getAllUserGroup()) {
			listed |= GROUP.equals(group.getGroupName());
		}
		assertTrue(listed);
	}

	@Test
	public void createRefusesMissingFieldsATakenNameAndAnUnknownGroup() throws Exception {
		assertRefused(5000, () -> users.createUser(user("", "pw", GROUP), null));
		String name = BehindLicence.uniqueName("usr_");
		users.createUser(user(name, "pw", GROUP), null);
		assertRefused(5001, () -> users.createUser(user(name, "pw", GROUP), null));
		String refused = BehindLicence.uniqueName("usr_");
		assertRefused(5001, () -> users.createUser(user(refused, "pw", GROUP + ";no_such_group"), null));
		// nothing was stored: the name is free once the groups are right
		assertNotNull(users.createUser(user(refused, "pw", GROUP), null).getUuid());
	}

	@Test
	public void updateRefusesAnUnknownUserAndAnUnknownGroup() throws Exception {
		assertRefused(5002, () -> users.update(user(BehindLicence.uniqueName("usr_"), "pw", GROUP), null));
		String name = BehindLicence.uniqueName("usr_");
		users.createUser(user(name, "pw", GROUP), null);
		assertRefused(5003, () -> users.update(user(name, "pw", "no_such_group"), null));
		// the refused update leaves the user's row as it was
		assertEquals(GROUP, users.getUser(name).getGroup());
	}

	@Test
	public void updateUserProjectRefusesADeletedProjectAndAnUnknownUser() throws Exception {
		String name = BehindLicence.uniqueName("usr_");
		users.createUser(user(name, "pw", GROUP), null);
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
