/*
 * Stateless session bean that creates, edits, lists and deletes conferences, and the roles,
 * invitation tokens and rating criteria tied to them. The class uses bean-managed transactions.
 * Each write method begins a UserTransaction, loads managed entities by key, changes or persists
 * them and commits. On any exception it rolls back, prints only a rollback failure, and returns
 * null or nothing instead of throwing. Read methods query the EntityManager directly, outside any
 * transaction. Creating a conference needs a user with at least one conference creation token, and
 * the token is spent in the same transaction as the persist.
 */
package org.dalrero.core.conferences;

import java.util.ArrayList;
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

import org.dalrero.core.evaluation.Criterion;
import org.dalrero.core.exceptions.ConferenceDoesntExistException;
import org.dalrero.core.exceptions.NoConferenceCreationTokenLeftException;
import org.dalrero.core.system.InvitationToken;
import org.dalrero.core.system.InvitationTokenPK;
import org.dalrero.core.users.Role;
import org.dalrero.core.users.RolePK;
import org.dalrero.core.users.User;

/**
 * Implementation of ConferenceManager.
 */
@Stateless
@TransactionManagement(TransactionManagementType.BEAN)
public class ConferenceManagerBean implements IConferenceManager {

	/**
	 * Container-injected persistence context. Reads use it with no transaction; writes touch it
	 * only between ut.begin and ut.commit.
	 */
	@PersistenceContext
	EntityManager em;
	/**
	 * Needed because of TransactionManagementType.BEAN: the container starts no transaction, so
	 * every write method must begin and then commit or roll back its own.
	 */
	@Resource
	UserTransaction ut;

	@Override
	public Conference addConference(String titre, String chairmanLogin, String description, String complementaryInfo, 
			Date dataAbstract, Date dateArticle, Date dateEvaluation, Date dateStart, Date dateEnd,
			Integer pageNumber, boolean typePDF, boolean typeLatec, boolean typeWord,
			boolean typeODT, String sendInfo) throws NoConferenceCreationTokenLeftException {
		// The entity is only built here. It becomes persistent inside the transaction below, so an
		// early exception leaves nothing behind.
		Conference conf = new Conference(titre, description, complementaryInfo, dataAbstract, dateArticle, dateEvaluation, dateStart, dateEnd,
				pageNumber, typePDF, typeLatec, typeWord, typeODT, sendInfo);
		// canCreateConference returns true only for an existing user whose count is above zero. An
		// unknown login counts as 0 and gets the exception before any transaction starts.
		if (!canCreateConference(chairmanLogin)) {
			throw new NoConferenceCreationTokenLeftException();
		}
		try{
			ut.begin();
			User chairman = em.find(User.class, chairmanLogin);
			em.persist(conf);
			conf.setChairman(chairman);
			// Spending the token inside the same transaction ties it to the persist. A chairman
			// with 3 tokens is left with 2 only if the conference commits.
			chairman.setConferenceCreationTokens(chairman.getConferenceCreationTokens() - 1);
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Nothing was saved and no token spent.
			return null;
		}

		return conf;
	}

	@Override
	public Conference getConference(Integer id) {
		// Returns null for an unknown id; exists and addInvitationToken rely on that null.
		return em.find(Conference.class, id);
	}

	@Override
	public void remove(Integer conferenceId) {
		try{
			ut.begin();
			// If the id matches nothing, em.remove(null) throws IllegalArgumentException, which
			// the catch rolls back, so the call quietly does nothing. Roles and criteria go with
			// the conference through CascadeType.ALL; articles have no cascade.
			Conference persistedConf = em.find(Conference.class, conferenceId);
			em.remove(persistedConf);
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void update(Conference conf) {
		try{
			ut.begin();
			// conf may be a detached copy, so its values are copied onto the managed instance for
			// commit to write. Only the fields set below are copied; id, chairman, roles, articles
			// and criterions keep their stored values.
			Conference persistedConf = em.find(Conference.class, conf.getId());

			persistedConf.setDescription(conf.getDescription());
			persistedConf.setDateAbstract(conf.getDateAbstract());
			persistedConf.setDateArticle(conf.getDateArticle());
			persistedConf.setDateEnd(conf.getDateEnd());
			persistedConf.setDateEvaluation(conf.getDateEvaluation());
			persistedConf.setDateStart(conf.getDateStart());

			persistedConf.setOtherInformations(conf.getOtherInformations());
			persistedConf.setTitle(conf.getTitle());
			
			persistedConf.setPageNumber(conf.getPageNumber());
			persistedConf.setTypePDF(conf.isTypePDF());
			persistedConf.setTypeLatec(conf.isTypeLatec());
			persistedConf.setTypeWord(conf.isTypeWord());
			persistedConf.setTypeODT(conf.isTypeODT());
			persistedConf.setSendInfo(conf.getSendInfo());
			
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Conference> getConferences() {
		return em.createQuery("from Conference conf ORDER BY conf.id").getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Conference> getConferences(User user) {
		List<Conference> list = new ArrayList<Conference>();
		// DISTINCT folds a conference where the user holds several roles, for example chairman and
		// PC member, into one entry. The positional ? is bound as parameter 1.
		Query query = em.createQuery("SELECT DISTINCT role.conference FROM Role role WHERE role.user = ?");
		query.setParameter(1, user);
		// Both branches return the same list, which stays empty when the user has no roles.
		if (query.getResultList().size() > 0) {
			for (Object conf : query.getResultList()) {
				list.add((Conference) conf);
			}
			return list;
		}
		return list;
	}
	@Override
	public List<Conference> getNotFinishConferences() {
		// Filters in memory and keeps the id order of getConferences.
		return notFinished(this.getConferences());
	}

	@Override
	public List<Conference> getNotFinishConferences(User user) {
		return notFinished(this.getConferences(user));
	}

	private List<Conference> notFinished(List<Conference> tmpConferences) {
		List<Conference> conferences = new ArrayList<Conference>();
		for (Conference conf : tmpConferences) {
			// A conference is finished once its end date has passed, when getCurrentPhase gives
			// PAST. A null dateEnd throws here and aborts the whole listing.
			if (new Date().before(conf.getDateEnd())) {
				conferences.add(conf);
			}
		}
		return conferences;
	}

	@Override
	public Role addRole(Role.RoleType roleType, String login, Integer confId) {
		try{
			ut.begin();
			User user = em.find(User.class, login);
			Conference conf = em.find(Conference.class, confId);
			// RolePK makes user, type and conference the key. Persisting a triple that already
			// exists fails at persist or commit, and the rollback then leads to the null return.
			Role role = new Role(roleType, user, conf);
			em.persist(role);
			ut.commit();
			return role;
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public void removeRole(Role role) {
		try{
			ut.begin();
			// The key is rebuilt from the role's three parts so the lookup finds the managed row
			// even when the argument is detached.
			RolePK rolePk = new RolePK(role.getUser(), role.getType(), role.getConference());
			Role rolePersisted = em.find(Role.class, rolePk);
			em.remove(rolePersisted);
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void removePCMemberForConf(Integer confId) {
		try{
			ut.begin();
			Conference conf = em.find(Conference.class, confId);
			// Bulk JPQL delete in one statement: every PCMEMBER role of the conference goes, other
			// role types stay. Bulk deletes skip cascades and the persistence context.
			Query query = em.createQuery("delete from Role where conference=? and type=?");
			query.setParameter(1, conf);
			query.setParameter(2, Role.RoleType.PCMEMBER);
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

	@Override
	public void updateRole(Role role) {
		try{
			ut.begin();
			RolePK rolePk = new RolePK(role.getUser(), role.getType(), role.getConference());
			Role rolePersisted = em.find(Role.class, rolePk);
			rolePersisted.setUser(role.getUser());
			rolePersisted.setType(role.getType());
			rolePersisted.setConference(role.getConference());
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Role> getRoles(Conference conf) {
		Query query = em.createQuery("from Role role where conference = ?");
		query.setParameter(1, conf);
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Role> getRoles(User user) {
		Query query = em.createQuery("from Role role where user = ?");
		query.setParameter(1, user);
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Role> getRoles(String userLogin, Integer confId) {
		// An unknown login or id binds null, and a comparison with null matches no row, so the
		// list comes back empty.
		User user = em.find(User.class, userLogin);
		Conference conf = em.find(Conference.class, confId);
		Query query = em.createQuery("from Role role where conference = ? and user = ?");
		query.setParameter(1, conf);
		query.setParameter(2, user);
		return query.getResultList();
	}

	@Override
	public boolean exists(Integer conferenceId) {
		// Existence follows from getConference returning null for an unknown id.
		if (this.getConference(conferenceId) != null) {
			return true;
		}
		return false;
	}

	@Override
	public InvitationToken addInvitationToken(String email, Role.RoleType role,
			Integer conferenceId) throws ConferenceDoesntExistException {
		Conference conf = this.getConference(conferenceId);
		if (conf == null) {
			throw new ConferenceDoesntExistException(conferenceId);
		}
		// The token key is email, role and conference. Inviting the same email to the same role
		// twice finds the first token and returns it, instead of adding a row.
		InvitationTokenPK tokenPK = new InvitationTokenPK();
		tokenPK.email = email;
		tokenPK.role = role;
		tokenPK.conference = conf;
		InvitationToken newToken = em.find(InvitationToken.class, tokenPK);
		// If doesn't exist, we create it
		if (newToken == null) {
			try{
				ut.begin();
				newToken = new InvitationToken();
				newToken.setEmail(email);
				newToken.setRole(role);
				newToken.setConference(conf);
				em.persist(newToken);
				ut.commit();
			} catch (Exception e) {
				try {
					ut.rollback();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return newToken;
	}

	@Override
	public void removeInvitationToken(InvitationToken token) {
		try{
			ut.begin();
			// The caller's token may be detached, so it is looked up again by its id before
			// removal.
			token = em.find(InvitationToken.class, token.getId());
			em.remove(token);
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}		
	}

	@Override
	public InvitationToken getInvitationToken(InvitationTokenPK tokenId) {
		return em.find(InvitationToken.class, tokenId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<InvitationToken> getInvitationTokensForConference(
			Integer conferenceId) {
		// An unknown id gives a null conference, and the query then matches no token.
		Conference conf = em.find(Conference.class, conferenceId);
		Query query = em.createQuery("from InvitationToken where conference=?");
		query.setParameter(1, conf);
		return query.getResultList();
	}

	@Override
	public void addCriterionToConference(Integer conferenceId, String name, Integer minRating, Integer maxRating) {
		try{
			ut.begin();
			Conference conf = em.find(Conference.class, conferenceId);
			// Ratings are stored as given; this method does not compare minRating with maxRating.
			Criterion criterion = new Criterion(name, minRating, maxRating, conf);
			em.persist(criterion);
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void removeCriterionToConference(Integer conferenceId) {
		try{
			ut.begin();
			Conference conf = em.find(Conference.class, conferenceId);
			// Deletes every criterion of the conference in one statement, without loading them
			// first.
			Query query = em.createQuery("delete from Criterion where conference=?");
			query.setParameter(1, conf);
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

	/* (non-Javadoc)
	 * @see org.dalrero.core.conferences.IConferenceManager#removeOneCriterionToConference(org.dalrero.core.evaluation.Criterion)
	 */
	@Override
	public void removeOneCriterionToConference(Criterion criterion) {
		try {
			ut.begin();
			// The criterion is reloaded because em.remove accepts only a managed instance.
			criterion = em.find(Criterion.class, criterion.getId());
			em.remove(criterion);
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.dalrero.core.conferences.IConferenceManager#addPCMemberToConference(java.lang.Integer, java.lang.String)
	 */
	@Override
	public void addPCMemberToConference(Integer conferenceId, String userLogin) {
		try {
			ut.begin();
			Conference conf = em.find(Conference.class, conferenceId);
			User member = em.find(User.class, userLogin);
			RolePK memberRolePK = new RolePK(member, Role.RoleType.PCMEMBER, conf);
			// A role is added only when this user has no PCMEMBER role here. Repeated calls leave
			// one role, and other role types, such as chairman, are untouched.
			if (em.find(Role.class, memberRolePK) == null) {
				Role memberRole = new Role();
				memberRole.setType(Role.RoleType.PCMEMBER);
				memberRole.setUser(member);
				memberRole.setConference(conf);
				em.persist(memberRole);
			}
			// Runs also when the role already existed, closing the transaction with no change.
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.dalrero.core.conferences.IConferenceManager#addConferenceCreationToken(java.lang.String)
	 */
	@Override
	public void addConferenceCreationToken(String userLogin) {
		try{
			ut.begin();
			User user = em.find(User.class, userLogin);
			// An unknown login is ignored and the empty transaction commits. A known user goes
			// from 0 to 1 token.
			if (user != null) {
				user.setConferenceCreationTokens(user.getConferenceCreationTokens() + 1);
			}
			ut.commit();
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.dalrero.core.conferences.IConferenceManager#canCreateConference(java.lang.String)
	 */
	@Override
	public boolean canCreateConference(String userLogin) {
		// Only a count of one or more allows creation; 0, including the result for an unknown
		// login, refuses it.
		if (conferenceCreationTokens(userLogin) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see org.dalrero.core.conferences.IConferenceManager#conferenceCreationTokens(java.lang.String)
	 */
	@Override
	public Integer conferenceCreationTokens(String userLogin) {
		User user = em.find(User.class, userLogin);
		if (user == null) {
			return 0;
		}
		return user.getConferenceCreationTokens();
	}

	/* (non-Javadoc)
	 * @see org.dalrero.core.conferences.IConferenceManager#useConferenceCreationToken(java.lang.String)
	 */
	@Override
	public void useConferenceCreationToken(String userLogin)
			throws NoConferenceCreationTokenLeftException {
		try{
			ut.begin();
			User user = em.find(User.class, userLogin);
			if (user != null) {
				// Check and decrement share one transaction. A count of 1 becomes 0, and the next
				// call throws. addConference lowers the count itself and does not call this
				// method.
				Integer tokensLeft = user.getConferenceCreationTokens();
				if (tokensLeft <= 0) {
					throw new NoConferenceCreationTokenLeftException();
				}
				user.setConferenceCreationTokens(tokensLeft - 1);
			}
			ut.commit();
		} catch (NoConferenceCreationTokenLeftException e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			throw e;
		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}


}
