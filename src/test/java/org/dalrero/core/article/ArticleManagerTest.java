/*
 * Runs the article manager inside a live embedded container. Each test builds fresh users,
 * conferences and articles through the inherited helpers, calls the remote interface, then reads
 * the state back to check it. Every helper user gets a new login and every helper conference a new
 * id, so a test's per-author and per-conference queries see only the rows that test made. The
 * tests cover submission with its author role, listing and counting, PC-member assignment, referee
 * delegation, preferences and cascading removal.
 */
package org.dalrero.core.article;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.dalrero.core.ContainerTest;
import org.dalrero.core.article.Preference.PreferenceType;
import org.dalrero.core.conferences.Conference;
import org.dalrero.core.exceptions.ConferenceDoesntExistException;
import org.dalrero.core.users.Role.RoleType;
import org.dalrero.core.users.User;
import org.junit.Test;

public class ArticleManagerTest extends ContainerTest {

	/**
	 * Maps articles to titles in the order the manager returned them, so assertions can check
	 * ordering as well as content.
	 */
	private static List<String> titles(List<Article> list) {
		List<String> titles = new ArrayList<String>();
		for (Article article : list)
			titles.add(article.getTitle());
		return titles;
	}

	// A1
	@Test
	public void addArticleMakesTheAuthorAnAuthorOnce() throws Exception {
		Conference conf = newConference();
		String author = newUser();
		Article article = newArticle("First", author, conf);
		// A second submission by the same author to the same conference must not add a second
		// role; the role count of 1 below checks this.
		newArticle("Second", author, conf);
		Article read = articles.getArticle(article.getId());
		assertEquals("First", read.getTitle());
		assertEquals(author, read.getMainAuthor().getLogin());
		assertEquals(List.of("Bo"), read.getSecondaryAuthors());
		assertEquals(conf.getId(), read.getConference().getId());
		assertEquals(1, conferences.getRoles(author, conf.getId()).size());
		assertTrue(users.hasRoleForConference(author, RoleType.AUTHOR, conf.getId()));
	}

	// A2
	@Test
	public void readChangeCountAndDeleteArticles() throws Exception {
		Conference conf = newConference();
		Conference other = newConference();
		String author = newUser();
		Article b = newArticle("B", author, conf);
		newArticle("A", author, conf);
		newArticle("C", author, other);
		assertTrue(articles.existsArticle(b.getId()));
		// Two separate fetches of one id are expected to be equal and to hash alike, so they
		// collapse into a single set element.
		assertEquals(1, new HashSet<Article>(List.of(articles.getArticle(b.getId()), articles.getArticle(b.getId()))).size());
		assertEquals(2, (int) articles.countArticle(conf.getId()));
		// The expected order A, B differs from the submission order B, A, so the list is expected
		// in title order. C belongs to the other conference and is left out.
		assertEquals(List.of("A", "B"), titles(articles.getArticles(conf.getId())));
		// Across all conferences the author has three articles; the two-argument overload narrows
		// the result to the other conference, which leaves only C.
		assertEquals(List.of("A", "B", "C"), titles(articles.getArticleOfAuthor(author)));
		assertEquals(List.of("C"), titles(articles.getArticleOfAuthor(other.getId(), author)));
		assertEquals(conf.getId(), articles.getConferenceForArticle(b.getId()).getId());
		// b is the client's copy, so the new title and state reach the store only through
		// updateArticle.
		b.setTitle("D");
		b.setState(Article.State.ACCEPTED);
		articles.updateArticle(b);
		assertEquals(Article.State.ACCEPTED, articles.getArticle(b.getId()).getState());
		// Once renamed to D, the article now sorts after A.
		assertEquals(List.of("A", "D"), titles(articles.getArticles(conf.getId())));
		articles.removeArticle(b.getId());
		assertFalse(articles.existsArticle(b.getId()));
		assertEquals(1, (int) articles.countArticle(conf.getId()));
	}

	@Test
	public void getArticlesOfNoConferenceThrows() throws Exception {
		// A null id and an id that no conference has must both raise the checked exception; fail()
		// catches a call that returns normally.
		for (Integer id : new Integer[] { null, -1 })
			try {
				articles.getArticles(id);
				fail();
			} catch (ConferenceDoesntExistException expected) {
			}
	}

	// A3
	@Test
	public void assignArticlesToPCMembers() throws Exception {
		Conference conf = newConference();
		Article article = newArticle("T", newUser(), conf);
		String member = newUser();
		assertFalse(articles.getArticle(article.getId()).hasMember());
		articles.assignArticleToPCMember(article.getId(), member);
		// The repeated assignment must be ignored: exactly one PC member is listed for the article
		// afterwards.
		articles.assignArticleToPCMember(article.getId(), member);
		assertTrue(articles.getArticle(article.getId()).hasMember());
		assertEquals(1, users.getPCMemberForArticle(article.getId()).size());
		assertEquals(List.of("T"), titles(articles.getArticlesOfMember(conf.getId(), member)));
		articles.unassignArticleToPCMember(article.getId(), member);
		assertFalse(articles.getArticle(article.getId()).hasMember());
		assertTrue(articles.getArticlesOfMember(conf.getId(), member).isEmpty());
	}

	// A4
	@Test
	public void delegateAnArticleToAReferee() throws Exception {
		Conference conf = newConference();
		Article article = newArticle("T", newUser(), conf);
		String member = newUser();
		String referee = newUser();
		articles.delegateArticleToReferee(article.getId(), referee, member);
		// an article holds one delegation: a second one is ignored
		articles.delegateArticleToReferee(article.getId(), newUser(), member);
		assertEquals(List.of("T"), titles(articles.getArticlesOfReferee(referee)));
		// After undelegating, the referee's article list is empty again, so the ignored second
		// delegation left nothing behind.
		articles.undelegateArticleToReferee(article.getId(), referee, member);
		assertTrue(articles.getArticlesOfReferee(referee).isEmpty());
	}

	@Test
	public void delegateToRecordsTheDelegationOnTheArticle() {
		// Runs purely in memory with no container call: delegateTo must build the Delegation with
		// back-references to these very objects, which assertSame checks.
		Article article = new Article();
		User referee = new User("ref", "pw", "R", "F", "Org", "ref@example.org");
		User member = new User("mem", "pw", "M", "B", "Org", "mem@example.org");
		article.delegateTo(referee, member);
		Delegation delegation = article.getDelegation().get(0);
		assertSame(article, delegation.getArticle());
		assertSame(referee, delegation.getReferee());
		assertSame(member, delegation.getPcMember());
	}

	// A5
	@Test
	public void preferencesOfPCMembers() throws Exception {
		Conference conf = newConference();
		Article article = newArticle("T", newUser(), conf);
		String member = newUser();
		// addPreference returns the stored preference, so existsPreference can find it by that
		// object.
		Preference preference = articles.addPreference(article.getId(), member, PreferenceType.LIKE);
		assertTrue(articles.existsPreference(preference));
		assertEquals(PreferenceType.LIKE,
				articles.getPreferenceForUserAndArticle(article.getId(), member).getPreferenceType());
		// The type is changed on the client copy and pushed back with updatePreference. Removal
		// below is by article id and login, not by the object.
		preference.setPreferenceType(PreferenceType.DISLIKE);
		articles.updatePreference(preference);
		assertEquals(PreferenceType.DISLIKE,
				articles.getPreferenceForUserAndArticle(article.getId(), member).getPreferenceType());
		articles.removePreference(article.getId(), member);
		assertNull(articles.getPreferenceForUserAndArticle(article.getId(), member));
		// The client still holds the old object, but it no longer matches any stored preference.
		assertFalse(articles.existsPreference(preference));
	}

	@Test
	public void addOrUpdatePreferenceReplacesRatherThanDoubles() throws Exception {
		Conference conf = newConference();
		Article article = newArticle("T", newUser(), conf);
		String member = newUser();
		articles.addOrUpdatePreference(article.getId(), member, PreferenceType.LIKE);
		// A second call for the same article and member must overwrite the type, leaving one
		// preference of type CONFLICT rather than two.
		articles.addOrUpdatePreference(article.getId(), member, PreferenceType.CONFLICT);
		List<Preference> preferences = articles.getPreferencesForArticle(article.getId());
		assertEquals(1, preferences.size());
		assertEquals(PreferenceType.CONFLICT, preferences.get(0).getPreferenceType());
	}

	@Test
	public void removeArticleTakesItsPreferencesAndDelegationAlong() throws Exception {
		Conference conf = newConference();
		Article article = newArticle("T", newUser(), conf);
		String member = newUser();
		String referee = newUser();
		articles.addPreference(article.getId(), member, PreferenceType.LIKE);
		articles.delegateArticleToReferee(article.getId(), referee, member);
		// Removing the article must also remove its preference and its delegation; the checks
		// below query by article id and by referee to confirm it.
		articles.removeArticle(article.getId());
		assertFalse(articles.existsArticle(article.getId()));
		assertTrue(articles.getPreferencesForArticle(article.getId()).isEmpty());
		assertTrue(articles.getArticlesOfReferee(referee).isEmpty());
	}
}
