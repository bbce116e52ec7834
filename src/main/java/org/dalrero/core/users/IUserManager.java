package org.dalrero.core.users;

import java.util.List;

import javax.ejb.Remote;

import org.dalrero.core.exceptions.PKAlreadyUsedException;
import org.dalrero.core.exceptions.UserEMailAlreadyExistsException;
import org.dalrero.core.system.InvitationToken;
import org.dalrero.core.system.InvitationTokenPK;

/**
 * Remote interface: every argument and result crosses it serialized, so each type must stay
 * Serializable.
 */
@Remote
public interface IUserManager {

	/**
	 * Adds an user
	 * 
	 * @param login
	 * @return
	 */
	public User addUser(String login, String password, String firstName, String lastName, String organization, String email)
			throws PKAlreadyUsedException, UserEMailAlreadyExistsException;

	/**
	 * Removes an user
	 * 
	 * @param login
	 */
	public void removeUser(String login);

	/**
	 * Returns an user with a certain id
	 * 
	 * @param login
	 * @return
	 */
	public User getUser(String login);
	
	/**
	 * Returns a user with a certain email, null if he doesn't exists
	 * @param email
	 * @return
	 */
	public User getUserByEmail(String email);

	/**
	 * Returns a user with exactly this email, null if there is none
	 * @param email
	 * @return
	 */
	public User getByEmail(String email);

	/**
	 * Update an user
	 * 
	 * @param user
	 */
	public void UpdateUser(User user);

	/**
	 * Tests if an user with specified login is present in the database
	 * 
	 * @param login
	 * @return
	 */
	public Boolean exists(String login);

	/**
	 * Returns all users
	 * 
	 * @return
	 */
	public List<User> getUsers();

	/**
	 * returns the users holding a role in the conference with id <conf_id>
	 * 
	 * @param conf_id
	 * @return
	 */
	public List<User> getUsers(int conf_id);
	
	/**
	 * returns the users holding the role <type> in the conference with id <conf_id>
	 * 
	 * @param conf_id
	 * @param type
	 * @return
	 */
	public List<User> getUsers(int conf_id, Role.RoleType type);
	
	/**
	 * retrieves the referees for a <pcmember> (String) for an <article> (Integer)
	 * 
	 * @param pcmember
	 * @param article
	 * @return
	 */
	public List<User> getRefereesOfPcMemberForArticle(String pcmember, Integer article);
	
	/**
	 * retrieves the PC members for the <conference> to which <article> is submitted
	 * 
	 * @param article
	 * @return
	 */
	public List<User> getPCMemberForArticle(Integer article);

	/**
	 * return Speciality for ID
	 * @param id
	 * @return
	 */
	public Speciality getSpeciality(int id);

	/**
	 * return list of all Speciality
	 * @return
	 */
	public List<Speciality> getSpecialities();

	/**
	 * add Speciality
	 * @param name
	 */
	public void addSpeciality(String name);

	/**
	 * delete Speciality
	 * @param id
	 */
	public void removeSpeciality(int id);

	/**
	 * add a Speciality to an user
	 * @param speciality_id
	 * @param speciality_user
	 */
	public void addSpecialityToUser(int  speciality_id, String speciality_user);

	/**
	 * remove a Speciality to an user
	 * @param speciality_id
	 * @param speciality_user
	 */
	public void removeSpecialityFromUser(int  speciality_id, String speciality_user);
	
	/**
	 * Returns an array with Specialities from an user with login = id
	 * @param id
	 * @return
	 */
	public List<Speciality> getSpecialitiesFromUser(String id);

	/**
	 * @param specialityId
	 * @return
	 */
	boolean specialityExists(Speciality specialityId);

	/**
	 * A Role is keyed by user, type and conference, so a user holds each role type at most once
	 * per conference.
	 */
	public void addRoleForConference(String user, Role.RoleType type, Integer conference);
	
	/**
	 * The conference id here is a primitive int, so a null id cannot be passed.
	 */
	public void removeRole(String user, Role.RoleType type, int conference);
	
	public boolean hasRoleForConference(String user, Role.RoleType type, Integer conference);

	public List<Role> getRolesForUser(String user);

	/**
	 * Returns every role of every user
	 * @return
	 */
	public List<Role> getRoles();

	/**
	 * Several tokens may share one email, one for each role and conference pair.
	 */
	public List<InvitationToken> getInvitationTokensForEmail(String email);

	/**
	 * The token is named by its full key: email, role and conference.
	 */
	public void useInvitationTokenOnUser(String login, InvitationTokenPK id);
	
}
