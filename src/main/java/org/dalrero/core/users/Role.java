/*
 * JPA entity that gives one user one role type in one conference. User, conference and type
 * together form the key through RolePK. A user may therefore hold several role types in the same
 * conference, but each combination only once. Mapping annotations appear on both the fields and
 * their accessors and must be changed together.
 */
package org.dalrero.core.users;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.dalrero.core.conferences.Conference;

@Entity
@IdClass(RolePK.class)
public class Role implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@Id
	@ManyToOne(targetEntity = User.class, optional = false)
	@JoinColumn(name = "user_id", nullable = false)
	private User user;
	
	@Id
	@ManyToOne(targetEntity = Conference.class, optional = false)
	@JoinColumn(name = "conference_id", nullable = false)
	private Conference conference;
	
	@Id
	@Enumerated(EnumType.ORDINAL)
	private RoleType type;
	
	/**
	 * Stored positions are AUTHOR 0, CHAIRMAN 1, PCMEMBER 2 and REFEREE 3. Inserting or reordering
	 * constants would remap existing Role and InvitationToken rows.
	 */
	public enum RoleType {
		AUTHOR, CHAIRMAN, PCMEMBER, REFEREE;
	}
	
	/**
	 * Arguments are taken in the order type, user, conference, which differs from RolePK's order
	 * of user, type, conference.
	 */
	public Role(RoleType type, User user, Conference conference){
		this.setType(type);
		this.setUser(user);
		this.setConference(conference);
	}
	
	/**
	 * No-argument constructor that JPA needs when it loads rows.
	 */
	public Role(){
	}
	
	/**
	 * @return the user
	 */
	@ManyToOne(targetEntity = User.class, optional = false)
	@JoinColumn(name = "user_id", nullable = false)
	public User getUser() {
		return user;
	}
	/**
	 * @param user the user to set
	 */
	@ManyToOne(targetEntity = User.class, optional = false)
	@JoinColumn(name = "user_id", nullable = false)
	public void setUser(User user) {
		this.user = user;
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
	 * @param conference the conference to set
	 */
	@ManyToOne(targetEntity = Conference.class, optional = false)
	@JoinColumn(name = "conference_id", nullable = false)
	public void setConference(Conference conference) {
		this.conference = conference;
	}
	
	@Enumerated(EnumType.ORDINAL)
	public RoleType getType(){
		return type;
	}

	/**
	 * @param type the type to set
	 */
	@Enumerated(EnumType.ORDINAL) 
	public void setType(RoleType type) {
		this.type = type;
	}
}
