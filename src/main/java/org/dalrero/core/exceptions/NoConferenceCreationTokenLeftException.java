/*
 * Checked exception that adds no fields, message or constructors of its own.
 */
package org.dalrero.core.exceptions;

import java.io.Serializable;

public class NoConferenceCreationTokenLeftException extends Exception implements Serializable{

	private static final long serialVersionUID = 6833476981612031755L;

}
