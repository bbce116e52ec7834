package org.dalrero.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.NamingException;

import org.dalrero.core.article.Article;
import org.dalrero.core.article.IArticleManager;
import org.dalrero.core.conferences.Conference;
import org.dalrero.core.conferences.IConferenceManager;
import org.dalrero.core.evaluation.IEvaluationManager;
import org.dalrero.core.forum.IMessageManager;
import org.dalrero.core.users.IUserManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Boots one embedded container for each test class and looks the beans up through their remote
 * interfaces, as a client would.
 */
public abstract class ContainerTest {

	protected static final long DAY = 24L * 3600 * 1000;

	protected static EJBContainer container;
	protected static IUserManager users;
	protected static IConferenceManager conferences;
	protected static IArticleManager articles;
	protected static IEvaluationManager evaluation;
	protected static IMessageManager messages;
	private static int next;

	@BeforeClass
	public static void boot() throws NamingException {
		container = EJBContainer.createEJBContainer();
		users = lookup("UserManagerBean", IUserManager.class);
		conferences = lookup("ConferenceManagerBean", IConferenceManager.class);
		articles = lookup("ArticleManagerBean", IArticleManager.class);
		evaluation = lookup("EvaluationManagerBean", IEvaluationManager.class);
		messages = lookup("MessageManagerBean", IMessageManager.class);
	}

	@AfterClass
	public static void close() {
		container.close();
	}

	protected static <T> T lookup(String bean, Class<T> view) throws NamingException {
		return view.cast(container.getContext().lookup("java:global/dalrero-core/" + bean + "!" + view.getName()));
	}

	/** Registers a user with a login and an email of its own, and returns the login. */
	protected static String newUser() throws Exception {
		String login = "user" + (++next);
		users.addUser(login, "pw", "First" + next, "Last" + next, "Org", login + "@example.org");
		return login;
	}

	/** A conference chaired by a new user, with its dates this many days from now. */
	protected static Conference newConference(int articleDays, int evaluationDays, int startDays, int endDays)
			throws Exception {
		String chair = newUser();
		conferences.addConferenceCreationToken(chair);
		Date now = new Date();
		return conferences.addConference("Conference " + (++next), chair, "description", "info", now,
				new Date(now.getTime() + articleDays * DAY), new Date(now.getTime() + evaluationDays * DAY),
				new Date(now.getTime() + startDays * DAY), new Date(now.getTime() + endDays * DAY), 10, true,
				false, false, false, "send");
	}

	protected static Conference newConference() throws Exception {
		return newConference(10, 20, 29, 30);
	}

	/** Submits an article with one secondary author. */
	protected static Article newArticle(String title, String author, Conference conf) {
		return articles.addArticle(title, "topic", "abstract", "url", author, new ArrayList<String>(List.of("Bo")),
				Article.State.SUBMITED, conf.getId());
	}
}
