package org.dalrero.core.article;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.UserTransaction;

import org.dalrero.core.conferences.Conference;
import org.dalrero.core.exceptions.ConferenceDoesntExistException;
import org.dalrero.core.users.Role;
import org.dalrero.core.users.RolePK;
import org.dalrero.core.users.User;

/**
 * ArticleManagerBean is a stateless session bean used for managing the articles of a conference.
 * 
 */
@Stateless
@TransactionManagement(TransactionManagementType.BEAN)
public class ArticleManagerBean implements IArticleManager, Serializable{
	//Entity manager used to access the articles
	@PersistenceContext
	private EntityManager em;

	//User transaction is used to initialize a User Transaction 
	//when we want to modify the data base.
	@Resource
	private UserTransaction ut;

	private static final long serialVersionUID = 1L;

	public ArticleManagerBean() {
	}

	/**
	 * This method allows a user to add a new article for the given conference. 
	 * It creates a new article defined by the following attributes:
	 * @param title the title of the article.
	 * @param topic  the topic of the article.
	 * @param abstractText the abstract text of the article, which is a brief summary of the article with the most relevant points.
	 * @param url_article the path URL of the article.
	 * @param mainAuthorLogin the login of the main author of this article
	 * @param secondaryAuthors  the secondary authors of this article.
	 * @param state the state of the article.
	 * @param conferenceId the conference to which this article is submited.
	 */
	@SuppressWarnings("unchecked")
	public Article addArticle(String title, String topic,
			String abstractText, String url_article,String mainAuthorLogin,
			ArrayList<String> secondaryAuthors,
			Article.State state, Integer conferenceId)
	{
		// Each change runs in its own bean-managed transaction. On any exception it rolls back and
		// returns null instead of throwing, so callers must check the result.
		try {
			ut.begin();
			Article a = new Article();
			a.setTitle(title);
			a.setTopic(topic);
			a.setAbstractText(abstractText);
			a.setURL_article(url_article);
			// An unknown login yields null here. The mainAuthor column is non-null, so the commit
			// then fails and null is returned.
			User mainAuthor =  em.find(User.class, mainAuthorLogin);
			a.setMainAuthor(mainAuthor);
			// Copies the list. A null list throws, which rolls back and returns null, so pass an
			// empty list when there are no secondary authors.
			a.setSecondaryAuthors(secondaryAuthors);
			a.setState(state);
			Conference conference = em.find(Conference.class, conferenceId);
			a.setConference(conference);
			em.persist(a);
			ut.commit();
			// Runs only after the article is committed, in a separate transaction. If adding the
			// role fails, the article stays saved.
			addRoleForConference(mainAuthorLogin, Role.RoleType.AUTHOR, conferenceId);
			return a;
		} catch (Exception e) {
			try {
				ut.rollback();
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}
	}


	/**
	 * This method allows a user to update an article. It takes the article object
	 * to be updated as parameter.
	 * @param article article being operated. 
	 */
	public void updateArticle(Article article) {
		try {
			ut.begin();
			// The article must already exist, or this is null and the update rolls back. Only
			// title, topic, abstract, main author, URL, state and secondary authors are copied.
			// Conference, PC members, preferences and delegations are taken from the stored row.
			Article persistentArticle = em.find(Article.class, article.getId());
			persistentArticle.setTitle(article.getTitle());
			persistentArticle.setTopic(article.getTopic());
			persistentArticle.setAbstractText(article.getAbstractText());
			persistentArticle.setMainAuthor(article.getMainAuthor());
			persistentArticle.setURL_article(article.getURL_article());
			persistentArticle.setState(article.getState());
			persistentArticle.setSecondaryAuthors(article.getSecondaryAuthors());
			ut.commit();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * This method removes the article passed in the parameter.
	 * @param articleId the identifier of the article
	 */
	public void removeArticle(Integer articleId) {
		try {
			ut.begin();
			Article article =  getArticle(articleId);
			// The cascade on Article removes its delegations, preferences and reports along with
			// it.
			em.remove(article);
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Computes the number of articles for the given conference
	 * @param confId identifier of the conference
	 */
	public Integer countArticle(Integer confId) {
		// Loads every matching article and counts them in memory.
		Query query = em.createQuery("from Article WHERE conference = ?");
		Conference conf =  em.find(Conference.class, confId);
		query.setParameter(1, conf);
		return query.getResultList().size();
	}

	/**
	 * Get a specific article of a conference
	 * @param articleId identifier of the article
	 */
	public Article getArticle(Integer articleId) {
		return em.find(Article.class, articleId);
	}

	/**
	 * Get all the articles of a conference.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public List<Article> getArticles(Integer confId) throws ConferenceDoesntExistException {
		// Unlike the other lookups, a null or unknown conference raises an exception instead of
		// yielding an empty list. Results are sorted by title.
		if(confId == null){
			throw new ConferenceDoesntExistException(confId);
		}
		Conference conf = em.find(Conference.class, confId);
		if(conf == null)
			throw new ConferenceDoesntExistException(confId);
		Query query = em.createQuery("from Article a WHERE a.conference = ? ORDER BY a.title");
		query.setParameter(1, conf);
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	public List<Article> getArticleOfAuthor(String authorId) {
		User author = em.find(User.class, authorId);
		Query query = em.createQuery("from Article a WHERE mainAuthor = ? ORDER BY a.title");
		query.setParameter(1, author);
		return query.getResultList();
	}
	/**
	 * Gets all the articles for a conference that is registered by an author.
	 * @param confId conference id
	 * @param authorId author id
	 */
	@SuppressWarnings("unchecked")
	public List<Article> getArticleOfAuthor(Integer confId, String authorId) {

		Conference conf = em.find(Conference.class, confId);
		User author = em.find(User.class, authorId);
		Query query = em.createQuery("from Article a WHERE conference = ? and mainAuthor = ? ORDER BY a.title");
		query.setParameter(1, conf);
		query.setParameter(2, author);
		return query.getResultList();
	}

	/**
	 * Gets all the articles for a conference that is registered by a pcMember.
	 * @param confId conference id
	 * @param memberId pcMember id
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Article> getArticlesOfMember(Integer confId, String memberId) {
		Conference conf = em.find(Conference.class, confId);
		User member = em.find(User.class, memberId);
		// Sorted by the stored state ordinal, so SUBMITED articles come first.
		Query query = em.createQuery("select a from Article a join a.pcMembers m WHERE a.conference = ? and m = ? ORDER BY a.state asc" );
		query.setParameter(1, conf);
		query.setParameter(2, member);
		return query.getResultList();
	}

	/**
	 * Gets all the articles delegated to a referee.
	 * @param refereeId referee id
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Article> getArticlesOfReferee(String refereeId) {
		User referee = em.find(User.class, refereeId);
		Query query = em.createQuery("from Delegation WHERE referee = ?");
		query.setParameter(1, referee);
		List<Delegation> deleg = query.getResultList();
		// Holds one entry per delegation row for this referee, in query order.
		if(deleg != null) {
			List<Article> listArticleOfReferee = new ArrayList<Article>();
			for (Iterator<Delegation> it = deleg.iterator(); it.hasNext();) {
				Delegation d = it.next();
				listArticleOfReferee.add(d.getArticle());
			}
			return listArticleOfReferee;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Gets the conference associated with the article passed 
	 * @param articleId the article id
	 */
	@Override
	public Conference getConferenceForArticle(Integer articleId) {
		Article article = em.find(Article.class, articleId);
		// An unknown article id makes article null, and this line throws NullPointerException to
		// the caller.
		return article.getConference();
	}
	/**
	 * Assign the pcMember with a given identifier to an article.
	 * @param articleId article id
	 * @param memberId pcMember id
	 */
	public void assignArticleToPCMember(Integer articleId, String memberId) {
		try {
			ut.begin();
			Article article =  getArticle(articleId);
			User PCMember = em.find(User.class, memberId);
			// Skips members already assigned, using User.equals, so the join table gets no
			// duplicate pair.
			if(!article.getPcMembers().contains(PCMember)){
				article.getPcMembers().add(PCMember);
			}		
			ut.commit();
			// Runs after the assignment has committed, as a second, separate transaction.
			updateArticle(article);
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Unassign a pcMember with a given identifier of an article.
	 * @param articleId article id
	 * @param memberId pcMember id
	 */
	public void unassignArticleToPCMember(Integer articleId, String memberId) {
		try {
			ut.begin();
			Article article =  getArticle(articleId);
			User PCMember = em.find(User.class, memberId);
			article.getPcMembers().remove(PCMember);
			ut.commit();
			updateArticle(article);
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			throw new EJBException(e);
		}

	}

	/**
	 * Gets all the PCMembers assigned to a given article
	 * @param articleId the article of which we want to know the assigned PCMembers
	 */
	public List<User> getArticlePCMembers(Integer articleId) {
		Article article =  getArticle(articleId);
		return article.getPcMembers();
	}

	/**
	 * Delegates an article to a referee.
	 * @param articleId article id
	 * @param refereeId referee id
	 * @param memberId PC member id
	 */
	public void delegateArticleToReferee(Integer articleId, String refereeId, String memberId) {
		try {
			ut.begin();
			Article article =  getArticle(articleId);
			Query q = em.createQuery("from Delegation where article = ?");
			q.setParameter(1, article);
		    @SuppressWarnings({ "unchecked" })
		    List<Delegation> delegations = q.getResultList();
			// An article holds at most one delegation. If any delegation exists, the call does
			// nothing, whatever referee or member is given.
			if(delegations.isEmpty()){
			User PCMember = em.find(User.class, memberId);
			User referee = em.find(User.class, refereeId);                                      
			Delegation delegation = new Delegation();
			delegation.setArticle(article);
			delegation.setPcMember(PCMember);	
			delegation.setReferee(referee);
			em.persist(delegation);
			}
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			throw new EJBException(e);
		}
	}


	/**
	 * Undelegates an article of a referee.
	 * @param articleId article id
	 * @param refereeId referee id
	 * @param memberId PC member id
	 */
	public void undelegateArticleToReferee(Integer articleId,
			String refereeId, String memberId) {
		try {
			ut.begin();
			Article article =  getArticle(articleId);
			User PCMember = em.find(User.class, memberId);
			User referee = em.find(User.class, refereeId);
			// Bulk delete goes straight to the database. Delegation lists already loaded into
			// Article instances are not updated by it.
			Query query = em.createQuery("delete from Delegation where article=:article and referee=:referee and pcMember=:pcMember")
			.setParameter("article", article)
			.setParameter("referee", referee)
			.setParameter("pcMember", PCMember);
			query.executeUpdate();
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	
	/**
	 * Each article and member pair is a primary key, so a second call for the same pair fails at
	 * commit, rolls back and returns null. addOrUpdatePreference covers both cases.
	 */
	public Preference addPreference(Integer article_id, String userLogin, Preference.PreferenceType preferenceType) {
		try {
			ut.begin();
			Preference preference = new Preference();
			Article article = getArticle(article_id);
			preference.setArticle(article);
			User pcMember = em.find(User.class, userLogin);
			preference.setPcMember(pcMember);
			preference.setPreferenceType(preferenceType);
			em.persist(preference);
			ut.commit();
			return preference;
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Remove a preference of a pcMember for an article.
	 */
	public void removePreference(Integer article_id, String userLogin) {
		try {
			ut.begin();
			Preference pref = getPreferenceForUserAndArticle(article_id, userLogin);
			em.remove(pref);
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Updates a preference for an article.
	 * 
	 */
	public void updatePreference(Preference preference) {

		try {
			ut.begin();
			int articleId = preference.getArticle().getId();
			String login = preference.getPcMember().getLogin();
			// The key is built from freshly found entities so the lookup matches the stored row.
			PreferencePK preferenceid = new PreferencePK();
			preferenceid.article = em.find(Article.class, articleId);
			preferenceid.pcMember = em.find(User.class, login);	
			Preference preference2 = em.find(Preference.class, preferenceid);
			// Replaces the stored row rather than merging into it. If no preference is stored,
			// removing null throws and the whole update rolls back.
			em.remove(preference2);
			em.persist(preference);
			ut.commit();
		} catch (Exception e) {
			try {
				e.printStackTrace();
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}	
	}

	/**
	 * Get the preference of a pcMember for an article.
	 */
	public Preference  getPreferenceForUserAndArticle(Integer article_id, String pcMemberLogin) {
		PreferencePK preferenceid = new PreferencePK();
		preferenceid.article = em.find(Article.class, article_id);
		preferenceid.pcMember = em.find(User.class, pcMemberLogin);	
		try {
			// Returns null when no preference is stored for this pair.
			return em.find(Preference.class, preferenceid);
		} catch (NoResultException e) {
			return null;
		}
	}

	/**
	 * Get all the preferences for an article.
	 * 
	 */
	@SuppressWarnings("unchecked")
	public List<Preference> getPreferencesForArticle(Integer article_id) {
		// Binds the raw article id to the article_id column, not an Article entity.
		Query query = em.createQuery("from Preference p WHERE article_id = ?");
		query.setParameter(1, article_id);
		return query.getResultList();
	}

	/**
	 * Verify the existence of an article in the data base.
	 * 
	 */
	public boolean existsArticle(Integer articleId) {
		if(em.find(Article.class, articleId) != null)
			return true;
		else 
			return false;

	}

	/**
	 * Boolean to verify if a preference exists in the data base.
	 * @return true if the preference passed in parameter exists
	 * @return false otherwise
	 */
	public boolean existsPreference(Preference preference) {
		if(em.find(Preference.class, preference.getId()) != null)
			return true;
		else 
			return false;
	}

	/**
	 * @param userLogin User id
	 * @param roleType Role type
	 * @param conferenceId Conference id for which we want to find if user has a role
	 * @return true if the user has the given role for the given conference
	 */
	public boolean hasUserRoleForConference (String userLogin, Role.RoleType roleType, Integer conferenceId){
		Conference conference =  em.find(Conference.class, conferenceId);
		User user = em.find(User.class, userLogin);
		// A role is keyed by the combination of user, type and conference.
		RolePK rolePK = new RolePK(user, roleType, conference);
		if(em.find(Role.class, rolePK) != null)
		{
			return true;
		}
		else 
			return false;
	}

	/**
	 * Add the role of user for the given conference id
	 * @param userLogin User's id
	 * @param roleType  Type of role
	 * @param conferenceId Id of conference.
	 */
	private void addRoleForConference (String userLogin, Role.RoleType roleType, Integer conferenceId) {	
		Conference conference =  em.find(Conference.class, conferenceId);
		User user = em.find(User.class, userLogin);
		// Inserts only when the user has no AUTHOR role for this conference yet, so repeated
		// submissions by one author add a single role.
		if(!hasUserRoleForConference(userLogin, Role.RoleType.AUTHOR, conferenceId)){
			Role role = new Role();
			role.setUser(user);
			role.setType(roleType);
			role.setConference(conference);

			// Own transaction. addArticle calls this only after its commit, so the two never nest.
			try {
				ut.begin();
				em.persist(role);
				ut.commit();
			} catch (Exception e) {
				try {
					ut.rollback();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}
	}

	public EntityManager getEntityManager() {
		return em;
	}
	
	@Override
	/**
	 * add or update the preference
	 */
	public void addOrUpdatePreference(int id, String login,
			Preference.PreferenceType preferenceType) {
		// An existing preference goes through updatePreference, which deletes and re-inserts it. A
		// missing one is created.
		Preference p = getPreferenceForUserAndArticle(id, login);
		if(p == null){
			addPreference(id, login, preferenceType);
		}else{
			p.setPreferenceType(preferenceType);
			updatePreference(p);
		}
	}


}
