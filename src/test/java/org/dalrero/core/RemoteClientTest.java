/*
 * Starts an embedded container with its remote server switched on, then reaches it only through a
 * client-side naming context, as a separate process would. The single test looks up each business
 * bean by its remote name and makes one cheap call on it. A bean absent from the remote registry
 * therefore fails either the lookup or the cast.
 */
package org.dalrero.core;

import static org.junit.Assert.*;

import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.dalrero.core.article.IArticleManager;
import org.dalrero.core.conferences.IConferenceManager;
import org.dalrero.core.conferences.IConferenceSession;
import org.dalrero.core.evaluation.IEvaluationManager;
import org.dalrero.core.forum.IMessageManager;
import org.dalrero.core.users.IUserManager;
import org.junit.Test;

/**
 * R1: the container's ejbd server, as the start command runs it, reached by a remote client.
 */
public class RemoteClientTest {

	@Test
	public void eachBeanIsReachedOverEjbd() throws Exception {
		Properties server = new Properties();
		// Without this property the embedded container opens no ejbd listener for the client
		// context below to reach.
		server.put("openejb.embedded.remotable", "true");
		EJBContainer container = EJBContainer.createEJBContainer(server);
		try {
			Properties p = new Properties();
			p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.client.RemoteInitialContextFactory");
			// The client expects the listener on the loopback address at port 4201.
			p.put(Context.PROVIDER_URL, "ejbd://127.0.0.1:4201");
			Context client = new InitialContext(p);
			IUserManager users = (IUserManager) client.lookup("UserManagerBeanRemote");
			users.addUser("remote", "pw", "Re", "Mote", "Org", "remote@example.org");
			assertEquals("remote@example.org", users.getUser("remote").getEmail());
			assertFalse(((IConferenceManager) client.lookup("ConferenceManagerBeanRemote")).exists(-1));
			assertFalse(((IArticleManager) client.lookup("ArticleManagerBeanRemote")).existsArticle(-1));
			assertTrue(((IEvaluationManager) client.lookup("EvaluationManagerBeanRemote")).getCriterions().isEmpty());
			assertTrue(((IMessageManager) client.lookup("MessageManagerBeanRemote")).getMessagesForArticle(-1).isEmpty());
			IConferenceSession session = (IConferenceSession) client.lookup("ConferenceSessionRemote");
			// A set followed by a get on the same proxy checks that the session bean keeps its
			// state across two remote calls.
			session.setNextPerson2(5);
			assertEquals(5, session.getNextPerson2());
		} finally {
			// Closing in finally releases the port even when an assertion fails, so a later
			// container start can bind it again.
			container.close();
		}
	}
}
