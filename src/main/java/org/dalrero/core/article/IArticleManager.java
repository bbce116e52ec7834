package org.dalrero.core.article;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Remote;

import org.dalrero.core.conferences.Conference;
import org.dalrero.core.exceptions.ConferenceDoesntExistException;

/**
 * Remote interface, so arguments and results travel as serialized copies. Changing a returned
 * Article stores nothing until it is passed back to updateArticle, and only the scalar fields and
 * secondary authors are taken from it. Lookups by id return null for unknown ids, except
 * getArticles, which throws for a null or unknown conference. Write methods never throw; they roll
 * back and report failure only through a null result where one is returned. An article gets at
 * most one delegation, and later delegation requests are ignored while one exists. Adding a
 * preference that already exists fails, so use addOrUpdatePreference when the pair may already be
 * present. Removing an article also removes its delegations, preferences and reports.
 */
@Remote
public interface IArticleManager {

	/**
	 * This method gives the information corresponding to the article passed in the parameter. 
	 * @param articleId the identifier of the article of interest
	 */
	public Article getArticle(Integer articleId);

	/**
	 * This method allows a user to add a new article for the given conference. It creates a new 
	 * article (see Article.java) and returns its reference.
	 * @param title
	 * @param topic
	 * @param abstractText
	 * @param url_article
	 * @param mainAuthorLogin
	 * @param secondaryAuthors
	 * @param state
	 * @param conferenceId
	 * @return the created article, or null on failure
	 */
	public Article addArticle(String title, String topic,
			String abstractText, String url_article,String mainAuthorLogin,
			ArrayList<String> secondaryAuthors,
			Article.State state, Integer conferenceId);

	/**
	 * This method removes the article passed in the parameter.
	 * @param articleId the identifier of the article
	 */
	public void removeArticle(Integer articleId);

	/**
	 * This method allows a user to update an article.
	 * @param article article to be operated. 
	 */
	public void updateArticle(Article article);

	/**
	 * Computes the number of articles for the given conference
	 * @param confId identifier of the conference
	 */
	public Integer countArticle(Integer confId);

	/**
	 * Get the articles of a user
	 * @param userLogin user login
	 * @return		the list of articles
	 */
	public List<Article> getArticleOfAuthor(String userLogin);

	/**
	 * Get all the articles of a conference.
	 * 
	 */
	public List<Article> getArticles(Integer confId) throws ConferenceDoesntExistException;
	/**
	 * Gets all the articles for a conference that is registered by an author.
	 * @param confId conference id
	 * @param authorId author id
	 */
	public List<Article> getArticleOfAuthor(Integer confId, String authorId);
	/**
	 * Gets all the articles for a conference that is registered by a pcMember.
	 * @param confId conference id
	 * @param memberId pcMember id
	 */
	public List<Article> getArticlesOfMember(Integer confId, String memberId);
	/**
	 * Gets all the articles delegated to a referee.
	 * @param refereeId referee id
	 */
	public List<Article> getArticlesOfReferee(String refereeId);

	/**
	 * Gets the conference associated with the article passed 
	 * @param articleId the article id
	 */
	public Conference getConferenceForArticle(Integer articleId);

	/**
	 * Add a preference of a pcMember for an article.
	 * 
	 */
	public Preference addPreference(Integer article_id, String userLogin, Preference.PreferenceType preferenceType);

	/**
	 * Updates a preference for an article.
	 * 
	 */
	public void updatePreference(Preference preference);

	/**
	 * Remove a preference of a pcMember for an article.
	 */
	public void removePreference(Integer article_id, String userLogin);

	/**
	 * Get the preference of a pcMember for an article.
	 * 
	 */
	public Preference  getPreferenceForUserAndArticle(Integer article_id, String pcMemberLogin);

	/**
	 * Gets all the preferences for a given article
	 * @param article_id the article of which we want to know the preferences
	 */
	public List<Preference> getPreferencesForArticle(Integer article_id);


	/**
	 * Assign the pcMember with a given identifier to an article.
	 * @param articleId article id
	 * @param memberId pcMember id
	 */
	public void assignArticleToPCMember(Integer articleId, String memberId);

	/**
	 * Unassign a pcMember with a given identifier of an article.
	 * @param articleId article id
	 * @param memberId pcMember id
	 */
	public void unassignArticleToPCMember(Integer articleId, String memberId);

	/**
	 * Delegates an article to a referee.
	 * @param articleId article id
	 * @param refereeId referee id
	 * @param memberId pcMember id
	 */
	public void delegateArticleToReferee(Integer articleId, String refereeId, String memberId);

	/**
	 * Undelegates an article of a referee.
	 * @param articleId article id
	 * @param refereeId referee id
	 * @param memberId PC member id
	 */
	public void undelegateArticleToReferee(Integer articleId, String refereeId, String memberId);

	/**
	 * Boolean to verify if an article with the given identifier exists in the data base.
	 * @return true if the article of id passed in parameter exists
	 * @return false otherwise
	 */
	public boolean existsArticle(Integer articleId);

	/**
	 * Boolean to verify if a preference exists in the data base.
	 * @return true if the preference passed in parameter exists
	 * @return false otherwise
	 */
	public boolean existsPreference(Preference preference);
	
	/**
	 * Add or update the preference of a pcMember for an article.
	 */
	public void addOrUpdatePreference(int id, String login, Preference.PreferenceType preferenceType);

}
