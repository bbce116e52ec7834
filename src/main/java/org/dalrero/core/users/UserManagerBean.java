/*
 * Keeps users, their specialities, their per-conference roles and pending invitation tokens in the
 * database through the injected entity manager. Reads call em.find or run a positional-parameter
 * query directly, and writes wrap their changes in the injected UserTransaction. Registration in
 * addUser first rejects a taken login or email and commits the new user. It then turns every
 * invitation token stored for that email into a Role by calling useInvitationTokenOnUser once per
 * token. The two injected fields are the only state, and every method shares them.
 */
package org.dalrero.core.users;

import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.UserTransaction;

import org.dalrero.core.article.Article;
import org.dalrero.core.conferences.Conference;
import org.dalrero.core.exceptions.PKAlreadyUsedException;
import org.dalrero.core.exceptions.UserEMailAlreadyExistsException;
import org.dalrero.core.system.InvitationToken;
import org.dalrero.core.system.InvitationTokenPK;

/**
 * Stateless bean with bean-managed transactions. Each writing method begins and commits its own
 * UserTransaction. On any failure it rolls back and prints the stack trace; addUser then returns
 * null and removeUser throws EJBException, the others return normally with nothing thrown.
 */
@Stateless
@TransactionManagement(value = TransactionManagementType.BEAN)
public class UserManagerBean implements IUserManager {

     /**
      * Container-injected persistence context, used by every method; reads go through it without
      * beginning a transaction.
      */
     @PersistenceContext
    EntityManager em;


    /**
     * Begun and ended inside each writing method; addUser commits its own work before
     * useInvitationTokenOnUser begins again, so the two transactions never overlap.
     */
    @Resource
    private UserTransaction ut;

    @SuppressWarnings("unchecked")
    @Override
    public List<User> getUsers() {
        // Returns every stored user in no stated order.
        Query query = em.createQuery("from User");
        return query.getResultList();
    }

    @Override
    public User addUser(String login, String password, String firstName, String lastName, String organization, String email) throws PKAlreadyUsedException, UserEMailAlreadyExistsException {
        // Both uniqueness checks run before the transaction begins; the login check is a
        // primary-key lookup through exists, and the email check reuses getByEmail.
        if (exists(login)) {
            throw new PKAlreadyUsedException();
        }
        if (this.getByEmail(email) != null) {
            throw new UserEMailAlreadyExistsException(email);
        }
        
        // Persist the user to the database
        User user = null;
        try {
            ut.begin();
            user = new User(login, password, firstName, lastName, organization, email);
            em.persist(user);
            ut.commit();
        } catch (Exception e) {
            try {
                ut.rollback();
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
        // Tokens are applied after the user's commit, each in its own transaction.
        List<InvitationToken> tokens = getInvitationTokensForEmail(email);
        // A token whose conversion fails is rolled back inside useInvitationTokenOnUser and the
        // loop goes on, so the user is still returned with whatever roles did succeed.
        for (InvitationToken token : tokens) {
            useInvitationTokenOnUser(login, token.getId());
        }
        return user;
    }

    @Override
    public void removeUser(String login) {
        /**
         * Erase the user with the given "login" from the database.
         * If the user have article (i.e. are the owner of an article) in the database remove also the article.
         */
        try {
            ut.begin();
            // Every step is in one transaction, so the articles and the user are committed
            // together, or all of them stay if any removal fails.
            User persistedUser = em.find(User.class, login);
            // The article's mainauthor is compared with the User entity itself, bound to the first
            // positional parameter.
            Query articlesQuery = em.createQuery("from Article where mainauthor=?");
            articlesQuery.setParameter(1, persistedUser);
            List<Article> articles = articlesQuery.getResultList();
            for (Article article : articles) {
                em.remove(article);
            }
            em.remove(persistedUser);
            ut.commit();
        } catch (Exception e) {
            try {
                ut.rollback();
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            throw new EJBException(e);
        }
    }

    /**
     * Get the user with the given "login" from the database.
     * @param login login of the user to get.
     * @return the object User corresponding to the given "login".
     */
    @Override
    public User getUser(String login) {
       return  em.find(User.class, login);
    }
    
    @Override
    public User getByEmail(String email)
    {
       Query query = em.createQuery("from User where email=?");
       query.setParameter(1, email);
       // getSingleResult signals zero matches with NoResultException, which becomes null here;
       // that null is what addUser treats as "email free".
       try {
           return (User) query.getSingleResult();
       } catch (NoResultException ex) {
           return null;
       } catch (NonUniqueResultException ex) { 
           // several users share this email: take the first one
           return (User)query.getResultList().get(0);
       }
    }
    

    /**
     * Apply to the User persisted in the database the reference object "user".
     */
    @Override
    public void UpdateUser(User user) {
        try {
            ut.begin();
            // The managed copy is loaded by login and six fields are copied onto it; the login
            // itself is never changed, and a login that names no user ends in a rollback with
            // nothing thrown.
            User updatedUser = em.find(User.class, user.getLogin());
            updatedUser.setEmail(user.getEmail());
            updatedUser.setFirstName(user.getFirstName());
            updatedUser.setLastName(user.getLastName());
            updatedUser.setOrganization(user.getOrganization());
            updatedUser.setPassword(user.getPassword());
            updatedUser.setConferenceCreationTokens( user.getConferenceCreationTokens());
            
            // No merge or persist is needed: updatedUser is managed, so its changed fields are
            // written when the commit flushes.
            ut.commit();
        } catch (Exception e) {
            try {
                ut.rollback();
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public Boolean exists(String login) {
        // A primary-key lookup through getUser; true exactly when em.find returns a user.
        if (this.getUser(login) != null) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<User> getUsers(int conf_id) {
        // One row comes back per matching Role, so a user holding two roles in the conference
        // appears twice.
        Query query = em.createQuery("select user from Role role where role.conference = ?");
        Conference conference = em.find(Conference.class, conf_id);
        query.setParameter(1, conference);
        return query.getResultList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<User> getUsers(int conf_id, Role.RoleType type) {
        // Users are joined to roles through role.user; parameter 1 is the role type and parameter
        // 2 the conference, so binding order must follow the query text.
        Query query = em.createQuery("select user from User user, Role role where user.login = role.user and role.type = ? and role.conference = ?");
        query.setParameter(1, type);
        Conference conference = em.find(Conference.class, conf_id);
        query.setParameter(2, conference);
        return query.getResultList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<User> getPCMemberForArticle(Integer articleId){
        
        // Selects the pcMembers collection of the article with this id; an unknown id gives an
        // empty list.
        Query query = em.createQuery("select a.pcMembers from Article a where a.id=?");
        query.setParameter(1, articleId);
        return query.getResultList();
    }

    @Override
    public List<User> getRefereesOfPcMemberForArticle(String PCMemberLogin, Integer articleId){
        // Only Delegation rows matching both this article and this PC member yield a referee;
        // parameter 1 is the article, parameter 2 the PC member.
        Query query = em.createQuery("select delegation.referee from Delegation delegation WHERE delegation.article=? and delegation.pcMember=?");
        Article article = em.find(Article.class, articleId);
        User pcMember = em.find(User.class, PCMemberLogin);
        query.setParameter(1, article);
        query.setParameter(2, pcMember);
        return query.getResultList();
    }
    
    @Override
    public Speciality getSpeciality(int SpecialityId) {
        return em.find(Speciality.class, SpecialityId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Speciality> getSpecialities() {
        Query query = em.createQuery("from Speciality");
        return query.getResultList();
    }

    @Override
    public void addSpeciality(String name){       
        try {
            ut.begin();
            Speciality spe = new Speciality(name);
            // The duplicate check is by name, ignoring case: with "Databases" stored, adding
            // "databases" persists nothing, yet the empty transaction still commits.
            if(!this.specialityExists(spe)){
                em.persist(spe);
                // The flush sends the insert while the transaction is still open, so a database
                // error is caught here and rolled back.
                em.flush();
            }
            ut.commit();
        } catch (Exception e) {
            try {
                ut.rollback();
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }  
    }
    
    @Override
    public void removeSpeciality(int specialityId){
            try {
                ut.begin();
                // The speciality is removed by id; flushing before commit surfaces a constraint
                // error inside the try so it is rolled back.
                Speciality spe = em.find(Speciality.class, specialityId);
                em.remove(spe);
                em.flush();
                ut.commit();
            } catch (Exception e) {
                try {
                    ut.rollback();
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        
    }
    
    @Override
    public void addSpecialityToUser(int specialityId, String login){
       try {
            ut.begin();
            User user = em.find(User.class, login);
            Speciality spe = em.find(Speciality.class, specialityId);
            // The user is managed, so adding to its speciality collection is written at commit; a
            // login or id that names nothing ends in a rollback with nothing thrown.
            user.addSpeciality(spe);
            ut.commit();
        } catch (Exception e) {
            try {
                ut.rollback();
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } 
        
    }

    @Override
    public void removeSpecialityFromUser(int specialityId, String login){
        try {
            ut.begin();
            User user = em.find(User.class, login);
            Speciality spe = em.find(Speciality.class, specialityId);
            // Only the link goes; the speciality stays in the catalogue for every other user.
            user.getSpecialities().remove(spe);
            ut.commit();
        } catch (Exception e) {
            try {
                ut.rollback();
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } 
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public List<Speciality> getSpecialitiesFromUser(String login){
        // Selects the specialities collection of the user with this login; an unknown login gives
        // an empty list.
        Query query = em.createQuery("select user.specialities from User user WHERE user.login=?");
        query.setParameter(1, login);
        return query.getResultList();
    }

    @Override
    public boolean specialityExists(Speciality spe){
        // Every stored speciality is loaded and scanned on each call, comparing names with
        // equalsIgnoreCase.
        List<Speciality> list = this.getSpecialities();
        for(Speciality spe2 : list){
            if(spe2.getName().equalsIgnoreCase(spe.getName()))
                return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Role> getRoles() {
        Query query = em.createQuery("from Role");
        return query.getResultList();
    }

    @Override
    public void addRoleForConference(String login, Role.RoleType role, Integer conferenceId) {
        
        try {
            // The user and the conference are looked up before the transaction begins; only
            // creating and persisting the new Role happens inside it.
            User user = em.find(User.class, login);
            Conference conference = em.find(Conference.class, conferenceId);            
             ut.begin();
             Role newRole = new Role();
             newRole.setUser(user);
             newRole.setConference(conference);
             newRole.setType(role);
             em.persist(newRole);
             ut.commit();
         } catch (Exception e) {
              try {
                  ut.rollback();
                  e.printStackTrace();
             } catch (Exception ex) {
                   ex.printStackTrace();
              }
         }
     
    }

    @Override
    public void removeRole(String userLogin, Role.RoleType roleType, int conferenceId) {
        try {
           ut.begin();
           User user = em.find(User.class, userLogin);
           Conference conference = em.find(Conference.class, conferenceId);
           // Role's key is a RolePK of user, role type and conference, so all three are needed to
           // find it; hasRoleForConference builds the same key.
           Role role = em.find(Role.class, new RolePK(user, roleType, conference));
           em.remove(role);
           ut.commit();
        } catch (Exception e) {
            try {
                ut.rollback();
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    @Override
    public List<InvitationToken> getInvitationTokensForEmail(String email){
        Query query = em.createQuery("from InvitationToken where email=?");
        query.setParameter(1, email);
        return query.getResultList();
    }
    
    @Override
    public void useInvitationTokenOnUser(String userLogin, InvitationTokenPK tokenId){
        // The role goes to the user named by login. A login that names no user leaves the token
        // in place.
        User user = this.getUser(userLogin);
        if(user == null)
            return;
        try {
           ut.begin();
           // Removing the token and persisting its Role share one commit, so the token is consumed
           // exactly when the role is created; an unknown token id ends in a rollback and the user
           // gains nothing.
           InvitationToken token = em.find(InvitationToken.class, tokenId);
           Role role = new Role(token.getRole(), user, token.getConference() );
           em.remove(token);
           em.persist(role);
           ut.commit();
        } catch (Exception e) {
            try {
                ut.rollback();
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
        
    @Override
    public boolean hasRoleForConference(String userLogin, Role.RoleType roleType, Integer conferenceId){
        // True only when a Role exists for this exact user, type and conference triple, found by
        // primary key rather than by query.
        User user = this.getUser(userLogin);
        Conference conf = em.find(Conference.class, conferenceId);
        RolePK pk = new RolePK(user, roleType, conf);
        Role role = em.find(Role.class, pk);
        boolean res = false;
        if(role!=null) res = true;
        
        return res;
    }
    
    public List<Role> getRolesForUser(String userLogin){
        User user = getUser(userLogin);
        // Returns the user's roles across all conferences, matched on the User entity.
        Query aQuery = em.createQuery("from Role where user=?");
        aQuery.setParameter(1, user);
        return aQuery.getResultList();
    }
    
    public User getUserByEmail(String email) {
        email = email.toLowerCase();
        Query query = em.createQuery("from User where email=?");
        query.setParameter(1, email);
        try {
            return (User) query.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }
    
         
 
}
