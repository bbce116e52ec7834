/*
 * JPA entity for one referee's evaluation of one article. It holds two free-text comments, the
 * ratings that point back at it, and required links to the referee user and the article. Each
 * mapping annotation appears on both the field and its getter and setter, so any change to a
 * column or relation has to be made in all three places to keep them in agreement.
 */
package org.dalrero.core.evaluation;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.dalrero.core.article.Article;
import org.dalrero.core.users.User;

@Entity
public class Report implements Serializable {

	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;

	private String commentPCMember;
	private String commentAuthor;

	/**
	 * Inverse side of the relation: mappedBy "report" means the Rating rows own the foreign key.
	 * Adding a Rating to this list does not link it unless that Rating's report is also set.
	 */
	@OneToMany(targetEntity = Rating.class, mappedBy = "report")
	private List<Rating> ratings;

	/**
	 * The referee_id and article_id join columns are declared non-null, so a Report must not be
	 * stored without both a referee and an article.
	 */
	@ManyToOne(targetEntity = User.class)
	@JoinColumn(name = "referee_id", nullable = false)
	private User referee;
	
	@ManyToOne(targetEntity = Article.class)
	@JoinColumn(name = "article_id", nullable = false)
	private Article article;
	
	/**
	 * No-argument constructor that JPA needs when it loads rows.
	 */
	public Report() {	}
	
	/**
	 * Leaves id null for the provider to generate, and keeps the given ratings list reference as
	 * passed rather than copying it.
	 */
	public Report(String commentPCMember, String commentAuthor, List<Rating> ratings, User referee, Article article) {
		
		this.commentPCMember = commentPCMember;
		this.commentAuthor = commentAuthor;
		this.ratings = ratings;
		this.referee = referee;
		this.article = article;
		
	}
	
	
		
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Integer getId() {
		return id;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public void setId(Integer id) {
		this.id = id;
	}



	public String getCommentPCMember() {
		return commentPCMember;
	}

	public void setCommentPCMember(String commentPCMember) {
		this.commentPCMember = commentPCMember;
	}

	public String getCommentAuthor() {
		return commentAuthor;
	}

	public void setCommentAuthor(String commentAuthor) {
		this.commentAuthor = commentAuthor;
	}

	@ManyToOne(targetEntity = User.class)
	@JoinColumn(name = "referee_id", nullable = false)
	public User getReferee() {
		return referee;
	}

	@ManyToOne(targetEntity = User.class)
	@JoinColumn(name = "referee_id", nullable = false)
	public void setReferee(User referee) {
		this.referee = referee;
	}

	@ManyToOne(targetEntity = Article.class)
	@JoinColumn(name = "article_id", nullable = false)
	public Article getArticle() {
		return article;
	}

	@ManyToOne(targetEntity = Article.class)
	@JoinColumn(name = "article_id", nullable = false)
	public void setArticle(Article article) {
		this.article = article;
	}

	@OneToMany(targetEntity = Rating.class, mappedBy = "report")
	public List<Rating> getRatings() {
		return ratings;
	}

	@OneToMany(targetEntity = Rating.class, mappedBy = "report")
	public void setRatings(List<Rating> ratings) {
		this.ratings = ratings;
	}

}
