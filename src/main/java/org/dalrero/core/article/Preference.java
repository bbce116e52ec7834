/*
 * Persistent record of one PC member's stance on one article, keyed jointly by the member and the
 * article through PreferencePK. Because both associations make up the key, the store holds at most
 * one preference for each member and article pair.
 */
package org.dalrero.core.article;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.dalrero.core.users.User;

@Entity
@IdClass(PreferencePK.class)
public class Preference  implements Serializable{

	private static final long serialVersionUID = 1L;

	public enum PreferenceType{
		LIKE,
		INDIFFERENT,
		DISLIKE,
		CONFLICT;
	}

	@Id
	@ManyToOne(targetEntity=User.class)
	@JoinColumn(name="pcmember_id", nullable=false)
	private User pcMember;

	@Id
	@ManyToOne(targetEntity=Article.class)
	@JoinColumn(name="article_id", nullable=false)
	private Article article;
	
	private PreferenceType preferenceType;

	@ManyToOne(targetEntity=User.class)
	@JoinColumn(name="pcmember_id", nullable=false)
	public User getPcMember() {
		return pcMember;
	}

	@ManyToOne(targetEntity=User.class)
	@JoinColumn(name="pcmember_id", nullable=false)
	public void setPcMember(User pcMember) {
		this.pcMember = pcMember;
	}

	@ManyToOne(targetEntity=Article.class)
	@JoinColumn(name="article_id", nullable=false)
	public Article getArticle() {
		return article;
	}

	@ManyToOne(targetEntity=Article.class)
	@JoinColumn(name="article_id", nullable=false)
	public void setArticle(Article article) {
		this.article = article;
	}
	
	public PreferenceType getPreferenceType() {
		return preferenceType;
	}

	public void setPreferenceType(PreferenceType preferenceType) {
		this.preferenceType = preferenceType;
	}
	
	/**
	 * Builds a new key object from the current member and article on every call, so it reflects
	 * any later setter calls.
	 */
	public PreferencePK getId(){
		PreferencePK id = new PreferencePK();
		id.article = article;
		id.pcMember = pcMember;
		return id;
	}
}
