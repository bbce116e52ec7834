/*
 * Checks that messages posted on an article come back only for that article, newest first, with
 * the poster and the date filled in, using a user, conferences and articles made by the shared
 * test base.
 */
package org.dalrero.core.forum;

import static org.junit.Assert.*;

import java.util.List;

import org.dalrero.core.ContainerTest;
import org.dalrero.core.article.Article;
import org.junit.Test;

public class MessageManagerTest extends ContainerTest {

	// F1
	@Test
	public void postsAreReadNewestFirst() throws Exception {
		String author = newUser();
		Article article = newArticle("T", author, newConference());
		Article other = newArticle("U", author, newConference());
		String member = newUser();
		messages.addMessage("first", "Re: T", article.getId(), member);
		messages.addMessage("second", "Re: T", article.getId(), author);
		// A post on a second article must not show up below, which is why the expected size is two
		// and not three.
		messages.addMessage("elsewhere", "Re: U", other.getId(), author);
		List<Message> posts = messages.getMessagesForArticle(article.getId());
		assertEquals(2, posts.size());
		assertEquals("second", posts.get(0).getMessage());
		assertEquals(author, posts.get(0).getUser().getLogin());
		assertEquals("first", posts.get(1).getMessage());
		assertNotNull(posts.get(1).getDateMessage());
	}
}
