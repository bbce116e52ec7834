/*
 * Persistent record of which PC member handed which article to which referee. Its three references
 * are many-to-one joins that the schema requires to be non-null, and the provider fills in the id
 * on first persist.
 */
package org.dalrero.core.article;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.dalrero.core.users.User;

/**
 * An article handed on by a PC member to a referee.
 */
@Entity
public class Delegation implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The generated key has no getter or setter here, so callers can identify a delegation only
	 * through its article, PC member and referee.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;

	@ManyToOne(targetEntity = Article.class)
	@JoinColumn(name = "article_id", nullable = false)
	private Article article;

	/**
	 * Two separate joins to User keep the delegating PC member apart from the referee, so one user
	 * can hold either side in different delegations.
	 */
	@ManyToOne(targetEntity = User.class)
	@JoinColumn(name = "pcmember_id", nullable = false)
	private User pcMember;

	@ManyToOne(targetEntity = User.class)
	@JoinColumn(name = "referee_id", nullable = false)
	private User referee;

	public Article getArticle() {
		return article;
	}

	public void setArticle(Article article) {
		this.article = article;
	}

	public User getPcMember() {
		return pcMember;
	}

	public void setPcMember(User pcMember) {
		this.pcMember = pcMember;
	}

	public User getReferee() {
		return referee;
	}

	public void setReferee(User referee) {
		this.referee = referee;
	}
}
