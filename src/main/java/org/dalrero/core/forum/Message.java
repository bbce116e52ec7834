/*
 * JPA entity for one forum post. It holds a title, a body and a posting date, plus required links
 * to the article it concerns and the user who wrote it. MessageManagerBean builds it through the
 * no-argument constructor and setters, stamps the date, looks up both links and persists it.
 */
package org.dalrero.core.forum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.dalrero.core.article.Article;
import org.dalrero.core.users.User;

@Entity
public class Message implements Serializable {

	private static final long serialVersionUID = -8960098137182930392L;

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	private Integer id;
	
	private String message;
	private String title;
	
	/**
	 * TemporalType.DATE stores only the calendar day, so a message posted at 14:30 reads back at
	 * midnight of that day after a reload. Messages are therefore ordered by id rather than by
	 * this value.
	 */
	@Temporal(TemporalType.DATE)
	private Date dateMessage;

	/**
	 * The article_id and user_id columns are declared non-null, so both links must be set before
	 * the message is stored.
	 */
	@ManyToOne(targetEntity = Article.class)
	@JoinColumn(name = "article_id", nullable = false)
	private Article article;
	@ManyToOne(targetEntity = User.class)
	@JoinColumn(name = "user_id", nullable = false)
	private User user; 

	
	/**
	 * No-argument constructor that JPA needs; MessageManagerBean also uses it before filling the
	 * fields through setters.
	 */
	public Message(){}
	
	/**
	 * Sets dateMessage to the moment of construction and stores the id argument exactly as given.
	 */
	public Message(Integer id, String message, String title, Article article, User user) {
		super();
		this.id = id;
		this.message = message;
		this.title = title;
		this.dateMessage = new Date();
		this.article = article;
		this.user = user;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public Integer getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO)
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the dateMessage
	 */
	@Temporal(TemporalType.DATE)
	public Date getDateMessage() {
		return dateMessage;
	}

	/**
	 * @param dateMessage the dateMessage to set
	 */
	@Temporal(TemporalType.DATE)
	public void setDateMessage(Date dateMessage) {
		this.dateMessage = dateMessage;
	}
	

	/**
	 * @return the article
	 */
	@ManyToOne(targetEntity = Article.class)
	@JoinColumn(name = "article_id", nullable = false)
	public Article getArticle() {
		return article;
	}

	/**
	 * @param article the article to set
	 */
	@ManyToOne(targetEntity = Article.class)
	@JoinColumn(name = "article_id", nullable = false)
	public void setArticle(Article article) {
		this.article = article;
	}
	
	

	/**
	 * @return the user
	 */
	@ManyToOne(targetEntity = User.class)
	@JoinColumn(name = "user_id", nullable = false)
	public User getUser() {
		return user;
	}

	/**
	 * @param user the user to set
	 */
	@ManyToOne(targetEntity = User.class)
	@JoinColumn(name = "user_id", nullable = false)
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
