package org.dalrero.core.conferences;

import java.io.Serializable;

/**
 * A user as shown in the lists of the conference creation screens. The id is -1 until
 * ConferenceSession gives it one.
 */
public class PersonBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id;
	private String login;
	private String firstName;
	private String lastName;

	public PersonBean(int id, String login, String firstName, String lastName)
	{
		this.id = id;
		this.login = login;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getLogin()
	{
		return login;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public String getLastName()
	{
		return lastName;
	}
}
