package org.dalrero.core.conferences;

import java.util.Date;
import java.util.List;

import javax.ejb.Remote;

import org.dalrero.core.evaluation.Criterion;
import org.dalrero.core.exceptions.ConferenceDoesntExistException;
import org.dalrero.core.exceptions.NoConferenceCreationTokenLeftException;
import org.dalrero.core.system.InvitationToken;
import org.dalrero.core.system.InvitationTokenPK;
import org.dalrero.core.users.Role;
import org.dalrero.core.users.User;

/**
 * Interfaccia remota del session bean ConferenceManagerBean. Questo session
 * bean serve per la gestione operativa di una conferenza (ad esempio, scelta
 * dei raffynatureers, scelta delle date, ecc.). Questo session bean effettua
 * operazioni anche sulla classe {@link org.dalrero.core.users.Role} che serve per
 * recuperare il ruolo su una data conferenza di un certo utente.
 */
@Remote
public interface IConferenceManager
{
	/* Metodi che operano sull'entity bean Conference */

	/**
	 * Aggiunge una conferenza, spendendo un conference creation token del chairman
	 * 
	 * @param title
	 *            il titolo
	 * @param chairmanLogin
	 *            login del chairman
	 * @param description
	 *            la descrizione
	 * @param complementaryInfo
	 *            altre informazioni
	 * @param dateAbstract
	 *            scadenza per gli abstract
	 * @param dateArticle
	 *            scadenza per gli articoli
	 * @param dateEvaluation
	 *            scadenza per la valutazione
	 * @param dateStart
	 *            data inizio
	 * @param dateEnd
	 *            data fine
	 * @param pageNumber
	 *            numero massimo di pagine di un articolo
	 * @param typePDF
	 *            articoli in PDF
	 * @param typeLatec
	 *            articoli in LaTeX
	 * @param typeWord
	 *            articoli in Word
	 * @param typeODT
	 *            articoli in ODT
	 * @param sendInfo
	 *            come inviare i documenti LaTeX / Word
	 * @return i dettagli della conferenza
	 * @throws NoConferenceCreationTokenLeftException
	 *             thrown if the chair has used all his/her tokens.
	 */
	Conference addConference(String title, String chairmanLogin, String description, String complementaryInfo,
			Date dateAbstract, Date dateArticle, Date dateEvaluation, Date dateStart, Date dateEnd,
			Integer pageNumber, boolean typePDF, boolean typeLatec, boolean typeWord, boolean typeODT, String sendInfo)
			throws NoConferenceCreationTokenLeftException;

	/**
	 * Restituisce una conferenza
	 * 
	 * @param conferenceId
	 *            id della conferenza
	 * @return la conferenza con l'id specificato
	 */
	Conference getConference(Integer conferenceId);

	/**
	 * The arguments match the fields of Criterion (name, min_rating, max_rating), plus the id of
	 * the conference it belongs to.
	 */
	void addCriterionToConference(Integer confId, String criterionName, Integer criterionMin, Integer criterionMax);
	/**
	 * This takes only a conference id. Removing a single criterion goes through
	 * removeOneCriterionToConference instead.
	 */
	void removeCriterionToConference(Integer confId);
	/**
	 * Criterion ids are generated when the entity is persisted, so the instance passed here comes
	 * from a stored Criterion.
	 */
	void removeOneCriterionToConference(Criterion criterion);

	/**
	 * Aggiunge un raffynatureer ad una conferenza
	 * 
	 * @param confId
	 *            id della conferenza
	 * @param login
	 *            l'utente che deve essere aggiunto come raffynatureer
	 */
	void addPCMemberToConference(Integer confId, String login);

	/**
	 * Rimuove un raffynatureer ad una conferenza
	 * 
	 * @param confId
	 *            id della conferenza
	 */
	void removePCMemberForConf(Integer conferenceId);

	/**
	 * Rimuove una conferenza
	 * 
	 * @param conferenceId
	 *            id della conferenza da rimuovere
	 */
	void remove(Integer conferenceId);

	/**
	 * Aggiorna una conferenza
	 * 
	 * @param conference
	 *            la conferenza da aggiornare
	 */
	void update(Conference conference);

	/**
	 * Restituise una lista di conferenze
	 * 
	 * @return lista di conferenze
	 */
	List<Conference> getConferences();

	/**
	 * Return a list of conferences in which a certain person is... something...
	 * 
	 * @param user
	 *            the person
	 * @return se l'utente ha dei ruoli per una conferenza, la conferenza
	 *         aggiunta, altrimenti nulla.
	 */
	List<Conference> getConferences(User user);

	/**
	 * Return a list of conferences not yet finished
	 * 
	 * @return la lista delle conferenze non ancora completate
	 */
	List<Conference> getNotFinishConferences();
	
	/**
	 * Return a list of conferences in which I am... something...
	 * 
	 * @param user
	 *            the person
	 * @return se l'utente ha dei ruoli per una conferenza, la lista delle
	 *         conferenze non  ancora terminate
	 */
	List<Conference> getNotFinishConferences(User user);

	/**
	 * Aggiunge un ruolo
	 * 
	 * @param type
	 *            il tipo di utente
	 * @param login
	 *            login
	 * @param confId
	 *            id del conferenza
	 * @return il ruolo aggiornato
	 */
	Role addRole(Role.RoleType type, String login, Integer confId);

	/**
	 * Rimuove un ruolo
	 * 
	 * @param role
	 *            ruolo da rimuovere
	 */
	void removeRole(Role role);

	/**
	 * Restituisce tutti i ruoli per una conferenza
	 * 
	 * @param conference
	 *            la conferenza
	 * @return list of roles
	 */
	List<Role> getRoles(Conference conference);

	/**
	 * Restituisce tutti i ruoli di un utente
	 * 
	 * @param user
	 *            l'utente
	 * @return list of roles
	 */
	List<Role> getRoles(User user);

	/**
	 * Restituisce il ruolo per una persona
	 * 
	 * @param userLogin
	 *            login for the user. utente
	 * @param conferenceId
	 *            id della conferenza
	 * @return list of roles
	 */
	List<Role> getRoles(String userLogin, Integer conferenceId);

	/**
	 * Aggiorna il ruolo
	 * 
	 * @param role
	 *            ruolo da aggiornare
	 */
	void updateRole(Role role);

	/**
	 * Verifica se esiste una conferenza
	 * 
	 * @param confId
	 *            id della conferenza
	 */
	boolean exists(Integer confId);

	/* metodi per l'entity InvitationToken */

	/**
	 * Restituisce un invitation token
	 * 
	 * @param itpk
	 *            InvitationToken Primary Key
	 * @return
	 */
	InvitationToken getInvitationToken(InvitationTokenPK itpk);

	/**
	 * Restituisce gli invitation token di una conferenza
	 * 
	 * @param confId
	 *            id della conferenza
	 * @return lista di invitation tokens
	 */
	List<InvitationToken> getInvitationTokensForConference(Integer confId);

	/**
	 * Aggiunge un invitation token
	 * 
	 * @param email
	 *            l'email della invitation token
	 * @param role
	 *            il ruolo richiesto
	 * @param confId
	 *            id della conferenza
	 * @return aggiunto invitation token
	 * @throws ConferenceDoesntExistException
	 *             causato se confId no se riferisce ad nessuna conferenza
	 */
	InvitationToken addInvitationToken(String email, Role.RoleType role, Integer confId) throws ConferenceDoesntExistException;

	/**
	 * Rimuove un invitation token
	 * 
	 * @param it
	 *            invitation token
	 */
	void removeInvitationToken(InvitationToken it);

	/**
	 * Seleziona se un utente può creare una conferenza
	 * 
	 * @param chairLogin
	 *            login del chair
	 * @return true se l'utente ha conferenze create
	 */
	boolean canCreateConference(String chairLogin);

	/* Metodi che operano su ConferenceCreationToken */

	/**
	 * Utilizza del conference creation token di un utente
	 * 
	 * @param chairLogin
	 *            the role of the chair to use the token on.
	 * @throws NoConferenceCreationTokenLeftException
	 *             if the user has used all his/her tokens.
	 */
	void useConferenceCreationToken(String chairLogin) throws NoConferenceCreationTokenLeftException;

	/**
	 * Restituisce il numero di conference creation tokens left a user can create
	 * 
	 * @param chairLogin
	 *            il login dell'utente per cui bisogna fare il conto
	 * @return numero
	 */
	Integer conferenceCreationTokens(String chairLogin);

	/**
	 * Aggiunge un conference creation token ad un utente
	 * 
	 * @param chairLogin
	 *            login dell'utente cui aggiungere il token
	 */
	void addConferenceCreationToken(String chairLogin);
}
