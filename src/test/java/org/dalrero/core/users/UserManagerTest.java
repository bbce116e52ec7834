package org.dalrero.core.users;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.dalrero.core.ContainerTest;
import org.dalrero.core.article.Article;
import org.dalrero.core.conferences.Conference;
import org.dalrero.core.exceptions.PKAlreadyUsedException;
import org.dalrero.core.exceptions.UserEMailAlreadyExistsException;
import org.dalrero.core.system.InvitationToken;
import org.dalrero.core.users.Role.RoleType;
import org.junit.Test;

public class UserManagerTest extends ContainerTest {

	/**
	 * Reduces users to their logins, so results can be compared with List.of or contains without
	 * depending on User equality.
	 */
	private static List<String> logins(List<User> list) {
		List<String> logins = new ArrayList<String>();
		for (User user : list)
			logins.add(user.getLogin());
		return logins;
	}

	// U1
	@Test
	public void addUserIsReadBack() throws Exception {
		users.addUser("ann", "secret", "Ann", "Lee", "Uni", "ann@example.org");
		User ann = users.getUser("ann");
		assertEquals("Ann", ann.getFirstName());
		assertEquals("Lee", ann.getLastName());
		assertEquals("Uni", ann.getOrganization());
		assertEquals("ann@example.org", ann.getEmail());
		// A new user starts with zero conference creation tokens; the cast makes both arguments
		// primitive, so the numeric overload of assertEquals is used.
		assertEquals(0, (int) ann.getConferenceCreationTokens());
	}

	@Test(expected = PKAlreadyUsedException.class)
	public void addUserRefusesAUsedLogin() throws Exception {
		// newUser gives a login that is already stored, so reusing it with an unused email must
		// fail on the login.
		users.addUser(newUser(), "pw", "A", "B", "Org", "fresh@example.org");
	}

	@Test(expected = UserEMailAlreadyExistsException.class)
	public void addUserRefusesAUsedEmail() throws Exception {
		// The login is new but the email is the one newUser gave its user, so the duplicate email
		// is what must be refused.
		users.addUser("fresh", "pw", "A", "B", "Org", newUser() + "@example.org");
	}

	@Test
	public void invitationsBecomeRolesWhenTheirUserRegisters() throws Exception {
		Conference conf = newConference();
		// The token is issued before any account has this email; registering with the same address
		// must turn it into a PCMEMBER role and use the token up.
		conferences.addInvitationToken("guest@example.org", RoleType.PCMEMBER, conf.getId());
		users.addUser("guest", "pw", "G", "H", "Org", "guest@example.org");
		assertTrue(users.hasRoleForConference("guest", RoleType.PCMEMBER, conf.getId()));
		assertTrue(users.getInvitationTokensForEmail("guest@example.org").isEmpty());
	}

	@Test
	public void addUserThatIsNotStoredGivesNull() throws Exception {
		// Repeating Org a hundred times gives a 300-character organization; the expected outcome
		// is a null result and no stored user, not an exception.
		assertNull(users.addUser("long", "pw", "L", "M", "Org".repeat(100), "long@example.org"));
		assertFalse(users.exists("long"));
	}

	// U2
	@Test
	public void looksUsersUp() throws Exception {
		String login = newUser();
		assertTrue(users.exists(login));
		assertFalse(users.exists("nobody"));
		assertEquals(login, users.getUser(login).getLogin());
		assertTrue(logins(users.getUsers()).contains(login));
		assertEquals(login, users.getByEmail(login + "@example.org").getLogin());
		// A lookup for an unknown email yields null rather than throwing.
		assertNull(users.getByEmail("nobody@example.org"));
		// getUserByEmail lowercases what it is given, getByEmail matches it exactly
		assertEquals(login, users.getUserByEmail(login.toUpperCase() + "@EXAMPLE.ORG").getLogin());
		assertNull(users.getByEmail(login.toUpperCase() + "@EXAMPLE.ORG"));
	}

	// U3
	@Test
	public void updateUserStoresTheChangedFields() throws Exception {
		String login = newUser();
		User user = users.getUser(login);
		user.setLastName("Changed");
		user.setConferenceCreationTokens(3);
		users.UpdateUser(user);
		// Both changes are read back through new getUser calls made after UpdateUser.
		assertEquals("Changed", users.getUser(login).getLastName());
		assertEquals(3, (int) users.getUser(login).getConferenceCreationTokens());
	}

	// U4
	@Test
	public void removeUserTakesTheArticlesTheUserWrote() throws Exception {
		Conference conf = newConference();
		String author = newUser();
		Article article = newArticle("T", author, conf);
		// Removing the author is expected to delete the article they wrote as well as the account.
		users.removeUser(author);
		assertFalse(users.exists(author));
		assertFalse(articles.existsArticle(article.getId()));
	}

	// U5
	@Test
	public void usersOfAConferenceAndOfOneRoleThere() throws Exception {
		Conference conf = newConference();
		String member = newUser();
		String author = newUser();
		conferences.addPCMemberToConference(conf.getId(), member);
		newArticle("T", author, conf);
		// The member is tied to the conference by a PC role and the author only by a submitted
		// article; both must be listed, and nobody else.
		List<String> all = logins(users.getUsers(conf.getId()));
		assertTrue(all.contains(member) && all.contains(author));
		assertEquals(2, all.size());
		// Filtering by PCMEMBER must leave the author out.
		assertEquals(List.of(member), logins(users.getUsers(conf.getId(), RoleType.PCMEMBER)));
	}

	// U6
	@Test
	public void pcMembersAndRefereesOfAnArticle() throws Exception {
		Conference conf = newConference();
		Article article = newArticle("T", newUser(), conf);
		String member = newUser();
		String referee = newUser();
		articles.assignArticleToPCMember(article.getId(), member);
		// The referee is delegated by the member, so referees are asked for per member and
		// article.
		articles.delegateArticleToReferee(article.getId(), referee, member);
		assertEquals(List.of(member), logins(users.getPCMemberForArticle(article.getId())));
		assertEquals(List.of(referee), logins(users.getRefereesOfPcMemberForArticle(member, article.getId())));
	}

	// U7
	@Test
	public void specialityCatalogue() throws Exception {
		users.addSpeciality("Databases");
		// Same name in another case: the loop below expects one catalogue entry, and it must keep
		// the first spelling, Databases.
		users.addSpeciality("dataBASES");
		int found = 0, id = 0;
		for (Speciality spe : users.getSpecialities())
			if (spe.getName().equalsIgnoreCase("databases")) {
				found++;
				id = spe.getId();
			}
		assertEquals(1, found);
		assertEquals("Databases", users.getSpeciality(id).getName());
		// Existence is checked by name regardless of case, using a new Speciality that was never
		// stored.
		assertTrue(users.specialityExists(new Speciality("DATABASES")));
		users.removeSpeciality(id);
		assertNull(users.getSpeciality(id));
		assertFalse(users.specialityExists(new Speciality("Databases")));
	}

	/**
	 * Adds the speciality and returns the id of the entry whose name matches exactly; failing
	 * that, it throws AssertionError, which fails the calling test. Being static, it needs users
	 * to be reachable statically.
	 */
	private static int specialityId(String name) {
		users.addSpeciality(name);
		for (Speciality spe : users.getSpecialities())
			if (spe.getName().equals(name))
				return spe.getId();
		throw new AssertionError(name);
	}

	// U8
	@Test
	public void specialitiesOfAUser() throws Exception {
		int id = specialityId("Networks");
		String login = newUser();
		String other = newUser();
		// Both users get the same speciality, so the removal below can show that it touches only
		// one link.
		users.addSpecialityToUser(id, login);
		users.addSpecialityToUser(id, other);
		assertEquals("Networks", users.getSpecialitiesFromUser(login).get(0).getName());
		users.removeSpecialityFromUser(id, login);
		assertTrue(users.getSpecialitiesFromUser(login).isEmpty());
		// only the link goes: the catalogue and the other user keep the speciality
		assertNotNull(users.getSpeciality(id));
		assertEquals(1, users.getSpecialitiesFromUser(other).size());
	}

	// U9
	@Test
	public void rolesInConferences() throws Exception {
		Conference conf = newConference();
		String login = newUser();
		users.addRoleForConference(login, RoleType.REFEREE, conf.getId());
		assertTrue(users.hasRoleForConference(login, RoleType.REFEREE, conf.getId()));
		assertFalse(users.hasRoleForConference(login, RoleType.AUTHOR, conf.getId()));
		// This is the only role the user holds, so it is first in the user's list and appears once
		// among all roles.
		assertEquals(RoleType.REFEREE, users.getRolesForUser(login).get(0).getType());
		int held = 0;
		for (Role role : users.getRoles())
			if (role.getUser().getLogin().equals(login))
				held++;
		assertEquals(1, held);
		// Both calls take the user's first role; keys built from the two results must be equal and
		// hash alike, so RolePK works as a value key.
		Role first = users.getRolesForUser(login).get(0), second = users.getRolesForUser(login).get(0);
		RolePK key = new RolePK(first.getUser(), first.getType(), first.getConference());
		RolePK same = new RolePK(second.getUser(), second.getType(), second.getConference());
		assertEquals(key, same);
		assertEquals(key.hashCode(), same.hashCode());
		// After removal the role must be gone from both the check and the user's role list.
		users.removeRole(login, RoleType.REFEREE, conf.getId());
		assertFalse(users.hasRoleForConference(login, RoleType.REFEREE, conf.getId()));
		assertTrue(users.getRolesForUser(login).isEmpty());
	}

	// U10
	@Test
	public void invitationTokenBecomesARoleOfTheUserNamed() throws Exception {
		Conference conf = newConference();
		// The account email is capitalised while the token below is issued for the lowercase
		// address; the token is then applied by its id to the login.
		users.addUser("cy", "pw", "Cy", "D", "Org", "Cy@Example.org");
		InvitationToken token = conferences.addInvitationToken("cy@example.org", RoleType.REFEREE, conf.getId());
		assertEquals(1, users.getInvitationTokensForEmail("cy@example.org").size());
		// Using the token must grant its REFEREE role to cy and delete the token.
		users.useInvitationTokenOnUser("cy", token.getId());
		assertTrue(users.hasRoleForConference("cy", RoleType.REFEREE, conf.getId()));
		assertTrue(users.getInvitationTokensForEmail("cy@example.org").isEmpty());
	}

	@Test
	public void invitationTokenStaysWhenTheLoginNamesNoUser() throws Exception {
		Conference conf = newConference();
		InvitationToken token = conferences.addInvitationToken("nobody@example.org", RoleType.REFEREE, conf.getId());
		// No user is stored under this login, so the token must be left in place.
		users.useInvitationTokenOnUser("nobody", token.getId());
		assertEquals(1, users.getInvitationTokensForEmail("nobody@example.org").size());
	}
}
