package org.dalrero.core.exceptions;

/**
 * Thrown when a user registers with an email that another user already has.
 */
public class UserEMailAlreadyExistsException extends Exception {

	private static final long serialVersionUID = 1L;

	public UserEMailAlreadyExistsException(String email) {
		super("A user already has the email " + email);
	}
}
