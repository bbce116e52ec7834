/*
 * Persistent user record keyed by a login chosen by the caller rather than generated. It holds
 * profile fields, a counter of conference-creation tokens, a many-to-many list of specialities and
 * the inverse side of the user's roles. Fields are filled by the six-argument constructor or by
 * setters. Login has no setter, so the key stays as constructed.
 */
package org.dalrero.core.users;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

/**
 * A registered user, keyed by login. The table name is a reserved word for some databases, so the
 * persistence unit quotes keywords.
 */
@Entity
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The primary key comes from the constructor and is never generated, so two users built with
	 * the same login clash on the same row.
	 */
	@Id
	private String login;
	private String password;
	private String firstName;
	private String lastName;
	private String organization;
	private String email;

	/**
	 * How many conferences this user may still create. A new user has none.
	 */
	private Integer conferenceCreationTokens = 0;

	/**
	 * Owning side of the join. No cascade is declared, so saving a user does not save new
	 * Speciality rows along with it.
	 */
	@ManyToMany(targetEntity = Speciality.class)
	private List<Speciality> specialities = new ArrayList<Speciality>();

	/**
	 * Roles of this user in conferences; removing the user removes them.
	 */
	@OneToMany(targetEntity = Role.class, mappedBy = "user", cascade = { CascadeType.ALL })
	private List<Role> roles = new ArrayList<Role>();

	/**
	 * Needed by the persistence provider; it leaves every field null except the token counter,
	 * which starts at 0, and the two empty lists.
	 */
	public User() {
	}

	public User(String login, String password, String firstName, String lastName, String organization, String email) {
		this.login = login;
		this.password = password;
		this.firstName = firstName;
		this.lastName = lastName;
		this.organization = organization;
		this.email = email;
	}

	public String getLogin() {
		return login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getConferenceCreationTokens() {
		return conferenceCreationTokens;
	}

	public void setConferenceCreationTokens(Integer conferenceCreationTokens) {
		this.conferenceCreationTokens = conferenceCreationTokens;
	}

	/**
	 * Returns the entity's own list rather than a copy, so changes made through it change the
	 * user.
	 */
	public List<Speciality> getSpecialities() {
		return specialities;
	}

	/**
	 * Appends without a duplicate check, so the same speciality can appear twice.
	 */
	public void addSpeciality(Speciality speciality) {
		specialities.add(speciality);
	}
}
