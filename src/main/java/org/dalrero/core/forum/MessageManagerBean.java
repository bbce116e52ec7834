/*
 * Stateless bean with bean-managed transactions that implements IMessageManager. addMessage starts
 * its own UserTransaction, fills a new Message from the arguments and the looked-up user and
 * article, then persists and commits it. Any exception rolls the transaction back and returns
 * null. getMessagesForArticle reads without opening a transaction.
 */
package org.dalrero.core.forum;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.UserTransaction;

import org.dalrero.core.article.Article;
import org.dalrero.core.users.User;

@Stateless
@TransactionManagement(TransactionManagementType.BEAN)
public class MessageManagerBean implements IMessageManager, Serializable {

	private static final long serialVersionUID = -2669902949630827480L;

	@PersistenceContext
	EntityManager em;

	@Resource UserTransaction ut;
	
	public MessageManagerBean(){}
	
	
	public Message addMessage(String message, String title, Integer articleId, String userLogin) {
		try{

			ut.begin();

			Message m = new Message();
			m.setMessage(message);
			m.setTitle(title);
			m.setDateMessage(new Date());

			// The login is used as the User primary key, and articleId as the Article key. If
			// either lookup finds nothing, the message gets a null link.
			User user = em.find(User.class, userLogin);
			m.setUser(user);
			
			Article a = em.find(Article.class, articleId);
			m.setArticle(a);
			
			em.persist(m);

			ut.commit();
			return m;

		} catch (Exception e) {
			// The rollback is attempted on every failure, and a failed rollback is only printed.
			// In both cases the method returns null, so callers must check for null.
			try {
				ut.rollback();
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}
	}

	public List<Message> getMessagesForArticle(Integer articleId) {
		Article a = em.find(Article.class, articleId);

		// The positional parameter is bound to the Article entity, and ordering by descending id
		// lists the newest messages first.
		Query query = em.createQuery("from Message m WHERE article = ? ORDER BY m.id DESC");
		query.setParameter(1, a);
		return query.getResultList();
	}
	
}
