/*
 * Checked exception carrying no data, declared as a possible failure of IUserManager.addUser.
 */
package org.dalrero.core.exceptions;

public class PKAlreadyUsedException extends Exception {

	private static final long serialVersionUID = 1L;

}
