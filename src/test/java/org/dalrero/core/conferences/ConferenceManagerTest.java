/*
 * Exercises the conference manager through the embedded container. It covers creation and its
 * token accounting, reading, updating and removing conferences, roles and PC members, invitation
 * tokens, criteria, and the phase derived from dates. Each test makes its own chair and member
 * users through the inherited helpers. Most checks read state back through a second call instead
 * of trusting the object that was returned.
 */
package org.dalrero.core.conferences;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dalrero.core.ContainerTest;
import org.dalrero.core.conferences.Conference.Phase;
import org.dalrero.core.evaluation.Criterion;
import org.dalrero.core.exceptions.ConferenceDoesntExistException;
import org.dalrero.core.exceptions.NoConferenceCreationTokenLeftException;
import org.dalrero.core.system.InvitationToken;
import org.dalrero.core.users.Role;
import org.dalrero.core.users.Role.RoleType;
import org.dalrero.core.users.User;
import org.junit.Test;

public class ConferenceManagerTest extends ContainerTest {

	/**
	 * Reduces conferences to their ids so results can be compared with List.of and contains.
	 */
	private static List<Integer> ids(List<Conference> list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Conference conf : list)
			ids.add(conf.getId());
		return ids;
	}

	/**
	 * Creates a conference whose every date is now, spending one of the chair's tokens. The caller
	 * must grant a token first, or NoConferenceCreationTokenLeftException is thrown.
	 */
	private static Conference create(String chair) throws Exception {
		Date now = new Date();
		return conferences.addConference("Title", chair, "description", "info", now, now, now, now, now, 10, true,
				true, false, false, "send");
	}

	// C1
	@Test
	public void addConferenceSpendsACreationToken() throws Exception {
		String chair = newUser();
		conferences.addConferenceCreationToken(chair);
		// Two tokens cover exactly two creations; the third create must fail because the count has
		// reached 0.
		conferences.addConferenceCreationToken(chair);
		Conference first = create(chair);
		Conference second = create(chair);
		assertEquals(0, (int) conferences.conferenceCreationTokens(chair));
		assertEquals(chair, conferences.getConference(first.getId()).getChairman().getLogin());
		assertEquals(chair, conferences.getConference(second.getId()).getChairman().getLogin());
		try {
			create(chair);
			fail();
		} catch (NoConferenceCreationTokenLeftException expected) {
		}
	}

	@Test
	public void addConferenceThatIsNotStoredGivesNull() throws Exception {
		String chair = newUser();
		conferences.addConferenceCreationToken(chair);
		Date now = new Date();
		// "description" has 11 characters, so 30 repeats give 330. That conference is expected not
		// to be stored: the manager must return null and leave the token unspent, so the count
		// stays at 1.
		assertNull(conferences.addConference("Title", chair, "description".repeat(30), "info", now, now, now, now,
				now, 10, true, true, false, false, "send"));
		assertEquals(1, (int) conferences.conferenceCreationTokens(chair));
	}

	// C2
	@Test
	public void creationTokens() throws Exception {
		String login = newUser();
		// A new user has no tokens and so cannot create a conference.
		assertFalse(conferences.canCreateConference(login));
		conferences.addConferenceCreationToken(login);
		assertTrue(conferences.canCreateConference(login));
		assertEquals(1, (int) conferences.conferenceCreationTokens(login));
		conferences.useConferenceCreationToken(login);
		assertEquals(0, (int) conferences.conferenceCreationTokens(login));
		try {
			// Using a token at zero must throw. The check after the catch confirms that the count
			// stays at 0 rather than going negative.
			conferences.useConferenceCreationToken(login);
			fail();
		} catch (NoConferenceCreationTokenLeftException expected) {
		}
		assertEquals(0, (int) conferences.conferenceCreationTokens(login));
	}

	// C3
	@Test
	public void readChangeAndDeleteConferences() throws Exception {
		Conference conf = newConference();
		String member = newUser();
		conferences.addPCMemberToConference(conf.getId(), member);
		assertTrue(conferences.exists(conf.getId()));
		// conf is the client copy, so the new title reaches the store only through update.
		conf.setTitle("Changed");
		conferences.update(conf);
		assertEquals("Changed", conferences.getConference(conf.getId()).getTitle());
		assertTrue(ids(conferences.getConferences()).contains(conf.getId()));
		User user = users.getUser(member);
		// The member's only role is in this conference, so exactly one conference is listed for
		// them.
		assertEquals(List.of(conf.getId()), ids(conferences.getConferences(user)));
		// the conference takes its roles along
		conferences.remove(conf.getId());
		assertFalse(conferences.exists(conf.getId()));
		assertTrue(conferences.getRoles(user).isEmpty());
	}

	// C4
	@Test
	public void conferencesNotFinishedYet() throws Exception {
		Conference ahead = newConference();
		// Offsets are days from now, in the order article deadline, evaluation deadline, start,
		// end. running ends in 5 days and past ended a day ago.
		Conference running = newConference(-3, -2, -1, 5);
		Conference past = newConference(-4, -3, -2, -1);
		List<Integer> open = ids(conferences.getNotFinishConferences());
		assertTrue(open.contains(ahead.getId()));
		assertTrue(open.contains(running.getId()));
		// Only past, whose end date lies behind now, is expected to be left out of the unfinished
		// list.
		assertFalse(open.contains(past.getId()));

		String member = newUser();
		conferences.addPCMemberToConference(running.getId(), member);
		conferences.addPCMemberToConference(past.getId(), member);
		// The per-user overload applies the same cut to the member's own conferences: of running
		// and past, only running remains.
		assertEquals(List.of(running.getId()), ids(conferences.getNotFinishConferences(users.getUser(member))));
	}

	// C5
	@Test
	public void rolesInConferences() throws Exception {
		Conference conf = newConference();
		String login = newUser();
		// addRole returns the stored role so it can be passed to updateRole and removeRole.
		Role role = conferences.addRole(RoleType.REFEREE, login, conf.getId());
		assertEquals(RoleType.REFEREE, conferences.getRoles(login, conf.getId()).get(0).getType());
		assertEquals(1, conferences.getRoles(conf).size());
		// Updating an unchanged role must leave the user with a single role.
		conferences.updateRole(role);
		assertEquals(1, conferences.getRoles(users.getUser(login)).size());
		conferences.removeRole(role);
		assertTrue(conferences.getRoles(login, conf.getId()).isEmpty());
	}

	// C6
	@Test
	public void pcMembersOfAConference() throws Exception {
		Conference conf = newConference();
		String member = newUser();
		conferences.addPCMemberToConference(conf.getId(), member);
		// A repeated add must not create a second PC-member role for the same user.
		conferences.addPCMemberToConference(conf.getId(), member);
		assertEquals(1, conferences.getRoles(member, conf.getId()).size());
		// Removes every PC member of the conference in one call, so no user is listed with that
		// role afterwards.
		conferences.removePCMemberForConf(conf.getId());
		assertTrue(users.getUsers(conf.getId(), RoleType.PCMEMBER).isEmpty());
	}

	// C7
	@Test
	public void invitationTokens() throws Exception {
		Conference conf = newConference();
		InvitationToken token = conferences.addInvitationToken("inv@example.org", RoleType.AUTHOR, conf.getId());
		// The same email, role and conference must return the existing token instead of a new one,
		// so the ids match and the conference holds one token.
		InvitationToken again = conferences.addInvitationToken("inv@example.org", RoleType.AUTHOR, conf.getId());
		assertEquals(token.getId(), again.getId());
		assertEquals(1, conferences.getInvitationTokensForConference(conf.getId()).size());
		assertEquals("inv@example.org", conferences.getInvitationToken(token.getId()).getEmail());
		conferences.removeInvitationToken(token);
		assertTrue(conferences.getInvitationTokensForConference(conf.getId()).isEmpty());
	}

	@Test(expected = ConferenceDoesntExistException.class)
	public void invitationTokenForAnUnknownConference() throws Exception {
		// -1 serves as an id that no conference has.
		conferences.addInvitationToken("inv@example.org", RoleType.AUTHOR, -1);
	}

	// C8
	@Test
	public void criteriaOfAConference() throws Exception {
		Conference conf = newConference();
		conferences.addCriterionToConference(conf.getId(), "Clarity", 1, 5);
		conferences.addCriterionToConference(conf.getId(), "Novelty", 0, 10);
		List<Criterion> criteria = evaluation.getCriterions(conf.getId());
		assertEquals(2, criteria.size());
		// removeOneCriterionToConference takes the entity; removeCriterionToConference then clears
		// whatever criteria remain for the conference id.
		conferences.removeOneCriterionToConference(criteria.get(0));
		assertEquals(1, evaluation.getCriterions(conf.getId()).size());
		conferences.removeCriterionToConference(conf.getId());
		assertTrue(evaluation.getCriterions(conf.getId()).isEmpty());
	}

	// C9
	@Test
	public void currentPhase() throws Exception {
		// The default offsets 10, 20, 29, 30 put now before the article deadline. -1, 2, 3, 4 puts
		// now between the article and evaluation deadlines. -3, -2, -1, 2 puts now after the
		// evaluation deadline and the start but before the end. All-negative offsets put now after
		// the end.
		assertEquals(Phase.CALL_FOR_PAPER, newConference().getCurrentPhase());
		assertEquals(Phase.ARTICLE_EVALUATION, newConference(-1, 2, 3, 4).getCurrentPhase());
		assertEquals(Phase.PROGRAM_VALIDATED, newConference(-3, -2, -1, 2).getCurrentPhase());
		assertEquals(Phase.PAST, newConference(-4, -3, -2, -1).getCurrentPhase());
	}
}
