/*
 * Composite key class for Role, with public fields named like the entity's @Id fields. equals and
 * hashCode compare the user by login and the conference by id rather than by object identity. Keys
 * built from different loaded instances of the same user and conference are therefore equal.
 */
package org.dalrero.core.users;

import java.io.Serializable;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.dalrero.core.conferences.Conference;

public class RolePK implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@ManyToOne(targetEntity = User.class, optional = false)
	@JoinColumn(name = "user_id", nullable = false)
	public User user;
	
	@ManyToOne(targetEntity = Conference.class, optional = false)
	@JoinColumn(name = "conference_id", nullable = false)
	public Conference conference;
	
	public Role.RoleType type;
	
	public RolePK(){
		// required
	}
	
	public RolePK(User user, Role.RoleType type, Conference conference) {
		this.user = user;
		this.type = type;
		this.conference = conference;
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if (! (obj instanceof RolePK)) {
			return false;
		}
		RolePK otherPK = (RolePK) obj;
		// Type, user, user login, conference and conference id must all be non-null on both keys,
		// or this comparison throws a NullPointerException.
		if (
				this.type.equals(otherPK.type)
				&& this.user.getLogin().equals(otherPK.user.getLogin())
				&& this.conference.getId().equals(otherPK.conference.getId())
			)
		{
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Combines the same three values that equals compares, so equal keys always share a hash.
		return type.hashCode() ^ user.getLogin().hashCode() ^ conference.getId().hashCode();
	}
}
