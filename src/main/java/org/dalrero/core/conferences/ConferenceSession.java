/*
 * Holds one client's working state while a conference is assembled: available, filtered and added
 * people, invitation emails, and available and added criteria. The collections start null and must
 * be installed through the setters before other calls. People and criteria move between their
 * available and added collections after a lookup of the held instance by login or id. Those whose
 * id is -1 get an id from static counters shared by every instance in the JVM.
 */
package org.dalrero.core.conferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.Stateful;

/**
 * Classe del bean di sessione che gestisce le liste di utenti, inviti e
 * criteri di una conferenza
 */


@Stateful
public class ConferenceSession implements IConferenceSession, Serializable
{
	private static final long serialVersionUID = 1L;
	/** Stato della chiave primaria */
	private static int nextPerson = 1;
	/** Lista di PersonBean del db */
	private List<PersonBean> listPersonBean;
	/** Lista di PersonBean del db dopo la ricerca */
	private List<PersonBean> listPersonFiltered;
	/** Lista di PersonBean da inserire in tabella */
	private List<PersonBean> listPersonAdded;
	private List<String> listInvitations;

	/** Metodo per filtrare una lista di utenti */
	public void fillUser(String text)
	{
		// An empty text makes the filtered list the same object as the full list, so later
		// removals from one show in the other; a null text throws. Matching is a case-insensitive
		// prefix test on first or last name, so "ro" matches a last name "Rossi".
		if (!text.equals(""))
		{
			listPersonFiltered = new ArrayList<PersonBean>();
			for (PersonBean person : listPersonBean)
			{
				if ((person.getFirstName().toLowerCase().startsWith(text.toLowerCase()))
						|| (person.getLastName().toLowerCase().startsWith(text.toLowerCase())))
					listPersonFiltered.add(person);
			}
		} else
			listPersonFiltered = listPersonBean;
	}

	/** Metodo per passare un utente dalla lista totale a quella degli aggiunti */
	public void setPerson(PersonBean person)
	{
		if (person.getId() == -1)
			person.setId(getNextPerson());

		// The move uses the instance found by login, not the argument, so the removals hit the
		// object actually held in the lists.
		PersonBean truePerson = this.getTruePerson(person.getLogin());
		listPersonAdded.add(truePerson);
		listPersonBean.remove(truePerson);
		listPersonFiltered.remove(truePerson);
	}

	/** Metodo per rimuovere un utente dalla tabella */
	public void deletePerson(PersonBean person)
	{
		// Only the full list gets the person back; the filtered view picks it up on the next
		// fillUser call.
		PersonBean truePerson = this.getTruePerson(person.getLogin());
		listPersonAdded.remove(truePerson);
		listPersonBean.add(truePerson);
	}

	/** Metodo per cercare un utente */
	public PersonBean getTruePerson(String login)
	{
		for (PersonBean person : listPersonBean)
			if (person.getLogin().equals(login))
				return person;
		for (PersonBean personAdded : listPersonAdded)
			if (personAdded.getLogin().equals(login))
				return personAdded;
		return null;
	}

	/** Incremento della chiave primaria */
	private static synchronized int getNextPerson()
	{
		// Post-increment: with nextPerson at 1 the caller gets 1 and the counter becomes 2.
		return nextPerson++;
	}

	public List<PersonBean> getUsersFiltered()
	{
		return listPersonFiltered;
	}

	public List<PersonBean> getUsers()
	{
		return listPersonBean;
	}

	public List<PersonBean> getUsersAdded()
	{

		return listPersonAdded;
	}

	public List<String> getInvitation()
	{
		return listInvitations;
	}

	public boolean addInvitation(String email)
	{
		// Lowercasing first lets the pattern use only lowercase classes and stores addresses in
		// lowercase, so a later removal must pass lowercase strings to match. There is no
		// duplicate check, so the same address can be added twice.
		email = email.toLowerCase();
		Pattern emailPattern = Pattern.compile("^[a-z0-9._+-]+@[a-z0-9._-]{2,}[.][a-z]{2,}$");
		Matcher emailMatcher = emailPattern.matcher(email);
		if (!emailMatcher.matches())
			return false;
		listInvitations.add(email);
		return true;
	}

	public void removeInvitations(List<String> emailList)
	{
		// List.remove drops only the first equal entry, so an address added twice stays once.
		for (String email : emailList)
			listInvitations.remove(email);
	}

	private static int nextId = 1;
	private Set<CriterionBean> criteria;
	private Set<CriterionBean> criteriaAll;

	public Set<CriterionBean> getCriteriaAll()
	{

		return criteriaAll;
	}

	public Set<CriterionBean> getCriteriaAdded()
	{

		return criteria;
	}

	public CriterionBean getTrueCriteria(int id)
	{
		for (CriterionBean criterion : criteriaAll)
			if (criterion.getId() == id)
				return criterion;
		for (CriterionBean criterion : criteria)
			if (criterion.getId() == id)
				return criterion;
		return null;
	}

	public void setCriterionClick(CriterionBean criterion)
	{
		if (criterion.getId() == -1)
			criterion.setId(getNextId());
		// Removing first matters: Set.add keeps an existing equal element, so without the removal
		// the argument would not replace the held one.
		criteria.remove(criterion);
		criteria.add(criterion);
	}

	public void setCriterion(CriterionBean criterion)
	{
		if (criterion.getId() == -1)
			criterion.setId(getNextId());

		CriterionBean trueCriteria = this.getTrueCriteria(criterion.getId());
		criteria.remove(trueCriteria);
		criteria.add(trueCriteria);

		criteriaAll.remove(trueCriteria);
	}

	public void deleteCriterion(CriterionBean criterion)
	{
		CriterionBean trueCriteria = this.getTrueCriteria(criterion.getId());
		criteria.remove(trueCriteria);
		criteriaAll.add(trueCriteria);
	}

	private static synchronized int getNextId()
	{
		return nextId++;
	}

	public void setListPersonBean(List<PersonBean> listPersonBean)
	{
		this.listPersonBean = listPersonBean;
	}

	public void setListPersonFiltered(List<PersonBean> listPersonFiltered)
	{
		this.listPersonFiltered = listPersonFiltered;
	}

	public void setListPersonAdded(List<PersonBean> listPersonAdded)
	{
		this.listPersonAdded = listPersonAdded;
	}

	public void setListInvitations(List<String> listInvitations)
	{
		this.listInvitations = listInvitations;
	}

	public void setCriteria(Set<CriterionBean> criteria)
	{
		this.criteria = criteria;
	}

	public void setCriteriaAll(Set<CriterionBean> criteriaAll)
	{
		this.criteriaAll = criteriaAll;
	}

	public int getNextId2()
	{
		return nextId;
	}
	
	public void setNextId2(int nextId2){
		// Locks the class monitor, the same one the static synchronized counter methods use.
		synchronized (ConferenceSession.class) {
			nextId=nextId2;
		}
	}

	public void setNextPerson2(int nextPerson2)
	{
		synchronized (ConferenceSession.class) {
			nextPerson = nextPerson2;
		}
	}

	public int getNextPerson2()
	{
		return nextPerson;
	}
}
