/*
 * Remote business interface of the conference session bean, exposing its list and criterion moves,
 * invitation handling, and access to its collections and id counters.
 */
package org.dalrero.core.conferences;

import java.util.List;
import java.util.Set;

import javax.ejb.Remote;

@Remote
public interface IConferenceSession
{
	void fillUser(String text);

	void setPerson(PersonBean person);

	void deletePerson(PersonBean person);

	List<PersonBean> getUsersFiltered();

	List<PersonBean> getUsers();

	List<PersonBean> getUsersAdded();

	List<String> getInvitation();

	boolean addInvitation(String email);

	void removeInvitations(List<String> emailList);

	Set<CriterionBean> getCriteriaAll();

	Set<CriterionBean> getCriteriaAdded();

	void setCriterionClick(CriterionBean criterion);

	void setCriterion(CriterionBean criterion);

	void deleteCriterion(CriterionBean criterion);
	
	/**
	 * These install the collections the bean works on; callers must use them before any other
	 * operation, since the bean's fields start null.
	 */
	void setListPersonBean(List<PersonBean> listPersonBean);
	void setListPersonFiltered(List<PersonBean> listPersonFiltered);
	void setListPersonAdded(List<PersonBean> listPersonAdded);
	void setListInvitations(List<String> listInvitations);
	void setCriteria(Set<CriterionBean> criteria);
	void setCriteriaAll(Set<CriterionBean> criteriaAll);
	int getNextId2();
	void setNextId2(int nextId2);
	void setNextPerson2(int nextPerson2);
	int getNextPerson2();
}
