package org.dalrero.core.exceptions;

/**
 * Thrown when no conference has the given id.
 */
public class ConferenceDoesntExistException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConferenceDoesntExistException(Integer conferenceId) {
		super("No conference with id " + conferenceId);
	}
}
