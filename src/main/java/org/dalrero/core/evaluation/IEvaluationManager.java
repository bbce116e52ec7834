package org.dalrero.core.evaluation;

import java.util.List;

import javax.ejb.Remote;

/**
 * Interfaccia remota di EvaluationManager (gestisce i criteri, i rapporti e
 * i voti)
 * 
 */
@Remote
public interface IEvaluationManager
{
	// Criterion
	/**
	 * Crea un criterion
	 * 
	 * @param name
	 *            nome del criterio
	 * @param min_rating
	 *            Rating minimo
	 * @param max_rating
	 *            Rating massimo
	 * @param conferenceId
	 *            Id della conferenza a cui aggiungere il criterio
	 * @return Criterion creato
	 */
	Criterion addCriterion(String name, Integer min_rating, Integer max_rating, int conferenceId);

	/**
	 * Restituisce un criterio
	 * 
	 * @param id
	 *            id del criterio
	 * @return Criterion relativo all'id
	 */
	Criterion getCriterion(int id);

	/**
	 * Aggiorna un criterio
	 * 
	 * @param criterion
	 *            criterio da aggiornare
	 */
	void updateCriterion(Criterion criterion);

	/**
	 * Rimuove un criterio
	 * 
	 * @param criterion
	 *            id del criterio da rimuovere
	 */
	void removeCriterion(int criterion);

	/**
	 * Recupera i criteri di una conferenza
	 * 
	 * @param conferenceId
	 *            id della conferenza
	 * @return
	 */
	List<Criterion> getCriterions(int conferenceId);

	/**
	 * This returns the criteria of every conference. getCriterions(int) above filters by
	 * conference id.
	 */
	List<Criterion> getCriterions();

	// Report
	/**
	 * Crea un nuovo Report (che contiene il voto dei criteri espresso in
	 * Rating)
	 * 
	 * @param articleId
	 *            id dell'articolo associato
	 * @param commentPCMember
	 *            commento del PC Member
	 * @param commentAuthor
	 *            commento dell'autore
	 * @param ratings
	 *            lista dei Rating
	 * @param userLogin
	 *            PC Member
	 * @return
	 */
	Report addReport(int articleId, String commentPCMember, String commentAuthor, List<Rating> ratings, String userLogin);

	/**
	 * Aggiorna un Report
	 * 
	 * @param report
	 *            Report da aggiornare
	 */
	void updateReport(Report report);

	/**
	 * Rimuove un Report
	 * 
	 * @param reportId
	 *            id del report da rimuovere
	 */
	void removeReport(int reportId);

	/**
	 * Restituisce un Report
	 * 
	 * @param reportId
	 *            id del report da restituire
	 * @return
	 */
	Report getReport(int reportId);

	/**
	 * Restituisce il Report di un articolo per un PC Member
	 * 
	 * @param articleId
	 *            id dell'articolo di cui voglio il report
	 * @param email
	 *            PC Member a cui associare l'articolo
	 * @return
	 */
	Report getReportforArticleAndReferee(int articleId, String email);

	/**
	 * Restituisce i report di un articolo
	 * 
	 * @param articleId
	 * @return
	 */
	List<Report> getReportsForArticle(int articleId);

	/**
	 * Restituisci i report di un PC member
	 * 
	 * @param userLogin
	 *            PC member associato ai report
	 * @return
	 */
	List<Report> getReportsForReferee(String userLogin);

	// Rating
	/**
	 * Aggiunge un Rating
	 * 
	 * @param value
	 *            il valore del rating
	 * @param criterionId
	 *            Criterio a cui si riferisce il Rating
	 * @param reportId
	 *            Report a cui si riferisce il Rating
	 * @return
	 */
	Rating addRating(Integer value, Integer criterionId, Integer reportId);

	/**
	 * Rimuove un Rating
	 * 
	 * @param criterion
	 *            Rating associato al Criterion
	 * @param report
	 *            Rating associato al Report
	 */
	void removeRating(Criterion criterion, Report report);

	/**
	 * Aggiorna un Rating
	 * 
	 * @param rating
	 *            Rating da aggiornare
	 * @return
	 */
	Rating updateRating(Rating rating);

	/**
	 * Restituisce il Rating di un Report
	 * 
	 * @param reportId
	 *            Id del Report
	 * @return
	 */
	List<Rating> getRatingForReport(Integer reportId);

}
