/*
 * Catalogue entry persisted with a generated int key. The no-argument constructor serves the
 * persistence provider, and the one-argument constructor sets only the name, so the id stays 0
 * until the provider assigns one.
 */
package org.dalrero.core.users;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A speciality of the catalogue that users can pick.
 */
@Entity
public class Speciality implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private int id;
	private String name;

	public Speciality() {
	}

	public Speciality(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
