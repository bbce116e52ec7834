/*
 * Composite key for Preference naming the PC member and the article that together identify one
 * row; equality and hashing reduce both entities to the member's login and the article's id.
 */
package org.dalrero.core.article;

import java.io.Serializable;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.dalrero.core.users.User;

public class PreferencePK implements Serializable{
	private static final long serialVersionUID = 1L;
	@ManyToOne(targetEntity=User.class)
	@JoinColumn(name="pcmember_id", nullable=false)
	public User pcMember;
	@ManyToOne(targetEntity=Article.class)
	@JoinColumn(name="article_id", nullable=false)
	public Article article;
	
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof PreferencePK))
			return false;
		PreferencePK other = (PreferencePK) obj;
		// Both keys must have pcMember and article set, since each is dereferenced; different
		// entity instances still match when login and id agree.
		if(pcMember.getLogin().equals(other.pcMember.getLogin()) && article.getId() == other.article.getId())
			return true;
		else
			return false;
	}
	
	@Override
	public int hashCode() {
		// Combines the same two values that equals uses, so equal keys hash alike; for article id
		// 5 the result is the login's hash XOR 5.
		return pcMember.getLogin().hashCode() ^ article.getId();
		
	}
}
