/*
 * JPA entity keyed by an email, a role type and a conference together, with InvitationTokenPK as
 * its id class. Because all three fields form the key, one email can hold tokens for several roles
 * or conferences, but only one per role and conference pair. getId rebuilds that key from the
 * current field values.
 */
package org.dalrero.core.system;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.dalrero.core.conferences.Conference;
import org.dalrero.core.users.Role;

@Entity
@IdClass(InvitationTokenPK.class)
public class InvitationToken implements Serializable{

	private static final long serialVersionUID = -7383377207105284233L;

	/**
	 * Together with role and conference, this forms the key; the three field names must match the
	 * public fields of InvitationTokenPK.
	 */
	@Id
	private String email; 
	
	/**
	 * ORDINAL stores the enum position, so PCMEMBER is saved as 2. Reordering the RoleType
	 * constants changes what stored rows mean.
	 */
	@Id
	@Enumerated(EnumType.ORDINAL)
	private Role.RoleType role;

	@Id @ManyToOne(targetEntity = Conference.class, optional = false)
	@JoinColumn(name = "conference_id", nullable = false)
	private Conference conference;

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return the role
	 */
	@Enumerated(EnumType.ORDINAL)
	public Role.RoleType getRole() {
		return role;
	}
	/**
	 * @param role the role to set
	 */
	@Enumerated(EnumType.ORDINAL)
	public void setRole(Role.RoleType role) {
		this.role = role;
	}
	/**
	 * @return the conference
	 */
	@ManyToOne(targetEntity = Conference.class, optional = false)
	@JoinColumn(name = "conference_id", nullable = false)
	public Conference getConference() {
		return conference;
	}
	/**
	 * @param conf the conference to set
	 */
	@ManyToOne(targetEntity = Conference.class, optional = false)
	@JoinColumn(name = "conference_id", nullable = false)
	public void setConference(Conference conf) {
		this.conference = conf;
	}
	
	/**
	 * Returns a new key object on each call. Two calls give equal keys because equality compares
	 * the conference by id, but conference must be non-null or hashing the key throws a
	 * NullPointerException.
	 */
	public InvitationTokenPK getId(){
		return new InvitationTokenPK(email, role, conference);
	}
	
}
