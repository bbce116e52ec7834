/*
 * Remote EJB contract for posting a titled message on an article as a given user and for listing
 * an article's messages.
 */
package org.dalrero.core.forum;

import java.util.List;

import javax.ejb.Remote;

@Remote
public interface IMessageManager {

	Message addMessage(String message, String title, Integer articleId, String userLogin);
	
	List<Message> getMessagesForArticle(Integer articleId);
	
}
