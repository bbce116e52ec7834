/*
 * Composite key class for InvitationToken, with public fields that mirror the entity's three @Id
 * fields. equals and hashCode compare the email, the role, and the conference by its id rather
 * than by object identity. Two keys built from separately loaded Conference instances of the same
 * row therefore match.
 */
package org.dalrero.core.system;

import java.io.Serializable;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.dalrero.core.conferences.Conference;
import org.dalrero.core.users.Role;

public class InvitationTokenPK implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String email; 
	
	public Role.RoleType role;

	@ManyToOne(targetEntity = Conference.class, optional = false)
	@JoinColumn(name = "conference_id", nullable = false)
	public Conference conference;
	
	public InvitationTokenPK(String email, Role.RoleType role, Conference conference) {
		super();
		this.email = email;
		this.role = role;
		this.conference = conference;
	}
	
	public InvitationTokenPK(){}
	
	@Override
	public boolean equals(Object obj) {
		// The email, role and conference of both keys, and the conference ids, must be non-null,
		// otherwise the comparison throws a NullPointerException.
		if (obj  instanceof InvitationTokenPK){
			InvitationTokenPK objPK = (InvitationTokenPK)obj;
			if(email.equals(objPK.email)
				&& role.equals(objPK.role) 
				&& conference.getId().equals(objPK.conference.getId())){
				return true;
			}
			else {
				return false;
			}

		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// XOR of the same three components that equals compares, so keys that are equal always
		// hash alike.
		return email.hashCode() ^ role.hashCode() ^ conference.getId().hashCode();
	}
	
}
