/*
 * Drives the conference-creation session bean through its list operations: filtering and picking
 * users, collecting invitation emails and picking criteria. Each test seeds the lists it needs
 * through setters before calling an operation, then reads the lists back to see where each item
 * moved.
 */
package org.dalrero.core.conferences;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dalrero.core.ContainerTest;
import org.junit.Before;
import org.junit.Test;

public class ConferenceSessionTest extends ContainerTest {

	private IConferenceSession session;

	/**
	 * A new lookup before each test gives that test a session proxy of its own.
	 */
	@Before
	public void open() throws Exception {
		session = lookup("ConferenceSession", IConferenceSession.class);
	}

	private static List<String> logins(List<PersonBean> list) {
		List<String> logins = new ArrayList<String>();
		for (PersonBean person : list)
			logins.add(person.getLogin());
		return logins;
	}

	private static Set<Integer> ids(Set<CriterionBean> set) {
		Set<Integer> ids = new HashSet<Integer>();
		for (CriterionBean criterion : set)
			ids.add(criterion.getId());
		return ids;
	}

	// S1
	@Test
	public void pickUsers() {
		PersonBean bob = new PersonBean(2, "bob", "Bob", "Roberts");
		session.setListPersonBean(new ArrayList<PersonBean>(
				List.of(new PersonBean(1, "ann", "Ann", "Rossi"), bob, new PersonBean(3, "cy", "Romy", "Smith"))));
		session.setListPersonFiltered(new ArrayList<PersonBean>());
		session.setListPersonAdded(new ArrayList<PersonBean>());
		// "rO" must match ann through Rossi, bob through Roberts and cy through Romy. The filter
		// therefore ignores case and checks names, not only logins.
		session.fillUser("rO");
		assertEquals(List.of("ann", "bob", "cy"), logins(session.getUsersFiltered()));
		// "Rob" appears only in Roberts, so bob is the only match.
		session.fillUser("Rob");
		assertEquals(List.of("bob"), logins(session.getUsersFiltered()));
		// Picking bob moves him from the available list to the added list and empties the filtered
		// list.
		session.setPerson(bob);
		assertEquals(List.of("bob"), logins(session.getUsersAdded()));
		assertEquals(List.of("ann", "cy"), logins(session.getUsers()));
		assertTrue(session.getUsersFiltered().isEmpty());
		// Deleting puts bob back at the end of the available list, not in his old place.
		session.deletePerson(bob);
		assertTrue(session.getUsersAdded().isEmpty());
		assertEquals(List.of("ann", "cy", "bob"), logins(session.getUsers()));
		// An empty filter matches all three users.
		session.fillUser("");
		assertEquals(3, session.getUsersFiltered().size());
	}

	// S2
	@Test
	public void invitationList() {
		session.setListInvitations(new ArrayList<String>());
		// Addresses are stored lower-cased. "bo@example" is rejected along with plain text.
		assertTrue(session.addInvitation("Ann.Lee@Example.ORG"));
		assertTrue(session.addInvitation("bo@example.org"));
		assertFalse(session.addInvitation("not an address"));
		assertFalse(session.addInvitation("bo@example"));
		assertEquals(List.of("ann.lee@example.org", "bo@example.org"), session.getInvitation());
		// Removal takes addresses in the lower-cased form in which they were stored.
		session.removeInvitations(List.of("ann.lee@example.org"));
		assertEquals(List.of("bo@example.org"), session.getInvitation());
	}

	// S3
	@Test
	public void pickCriteria() {
		CriterionBean clarity = new CriterionBean(1, "Clarity", 1, 5);
		session.setCriteriaAll(new HashSet<CriterionBean>(Set.of(clarity, new CriterionBean(2, "Novelty", 0, 10))));
		session.setCriteria(new HashSet<CriterionBean>());
		// Picking clarity moves it from the set of all criteria to the added set; deleting moves
		// it back.
		session.setCriterion(clarity);
		assertEquals(Set.of(1), ids(session.getCriteriaAdded()));
		assertEquals(Set.of(2), ids(session.getCriteriaAll()));
		session.deleteCriterion(clarity);
		assertTrue(session.getCriteriaAdded().isEmpty());
		assertEquals(Set.of(1, 2), ids(session.getCriteriaAll()));

		// a criterion with no id draws one from the counter
		session.setNextId2(100);
		// With the counter at 100, a bean with id -1 is given 100 and the counter moves on to 101.
		session.setCriterionClick(new CriterionBean(-1, "Style", 0, 3));
		assertEquals(Set.of(100), ids(session.getCriteriaAdded()));
		assertEquals(101, session.getNextId2());
		// clicking it again replaces it rather than adding it twice
		session.setCriterionClick(new CriterionBean(100, "Style", 1, 4));
		// Beans with the same id are equal, so the second bean with id 100 matches the first; a
		// min rating of 1 shows that the new one replaced it.
		assertEquals(1, (int) session.getCriteriaAdded().iterator().next().getMinRating());
		// Round trip of the person counter through its setter and getter.
		session.setNextPerson2(7);
		assertEquals(7, session.getNextPerson2());
	}
}
