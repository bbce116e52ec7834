/*
 * Persistent record of a submitted article: its text fields, main author, conference, evaluation
 * state, and the lists of assigned PC members, delegations, preferences and reports attached to
 * it. Delegation, Preference and Report rows point back through their own article field, and the
 * three lists mapped by that field cascade every operation from the article, while the PC member
 * join table does not cascade. The two constructors set different defaults: the no-argument one
 * only creates an empty secondary-author list, and the full one also starts an empty PC member
 * list. Equality and hashing rest on the generated id alone.
 */
package org.dalrero.core.article;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.dalrero.core.conferences.Conference;
import org.dalrero.core.evaluation.Report;
import org.dalrero.core.users.User;

/**
 * 
 * Class Article
 * 
 *
 */

@Entity
public class Article implements Serializable{

	private static final long serialVersionUID = 1L;

	//Article ID
	@Id @GeneratedValue(strategy = GenerationType.AUTO)
	private int id;   
	//Article attributes
	private String title;
	private String topic;
	private String abstractText; 
	private String URL_article;
	@ManyToOne (targetEntity = User.class)
	@JoinColumn(name="mainAuthor", nullable=false)
	private User mainAuthor;
	/**
	 * Holds names rather than User entities; the full constructor and setSecondaryAuthors both
	 * store a copy, so the caller's list can change afterwards without affecting the article.
	 */
	private ArrayList<String> secondaryAuthors;

	// Conference ID
	@ManyToOne (targetEntity = Conference.class)
	@JoinColumn(name="conference_id", nullable=false)
	private Conference conference;
	
	/**
	 * Rows are owned by Delegation.article, so an entry added here only links to this article if
	 * that field is also set, as delegateTo does.
	 */
	@OneToMany(cascade=CascadeType.ALL, targetEntity = Delegation.class, mappedBy = "article")
    private List<Delegation> delegation;

	//List of pcMembers assigned to this article, loaded with it so that hasMember answers on a copy
	@ManyToMany (targetEntity = User.class, fetch = FetchType.EAGER)
	@JoinTable(name = "articles_pcmembers_map",
	inverseJoinColumns = @JoinColumn(name = "user_id"),
	joinColumns = @JoinColumn(name = "article_id"))
	private List<User> pcMembers;

	//List of preferences
	@OneToMany(targetEntity = Preference.class, mappedBy="article", cascade = CascadeType.ALL)
	private List<Preference> preferences;
	
	@OneToMany(targetEntity = Report.class, mappedBy="article", cascade = CascadeType.ALL)
	private List<Report> report;
	
	/**
	 * Stored as the constant's position, so SUBMITED is 0 and ACCEPTED is 3; inserting or
	 * reordering constants in State would change the meaning of rows already saved.
	 */
	@Enumerated(EnumType.ORDINAL)
	private State state;

	// State enumerates the status of article's evaluation
	public enum State {
		SUBMITED, EVALUATED, REJECTED, ACCEPTED
	}

	/**
	 * Leaves pcMembers, delegation, preferences and report null; hasMember and delegateTo allow
	 * for a null list, but callers of the other getters must too.
	 */
	public Article()
	{
		this.secondaryAuthors = new ArrayList<String>();
	}
	
    /**
     * Constructor Article: used for adding a new article
     * @param title
     * @param topic
     * @param abstractText
     * @param url_article
     * @param mainAuthor
     * @param secondaryAuthor
     * @param state
     * @param conference
     */
	public Article(String title, String topic, String abstractText, String url_article,
			User mainAuthor, List<String> secondaryAuthor, State state, Conference conference)
	{
		this.title = title;
		this.topic = topic;
		this.abstractText = abstractText;
		this.URL_article = url_article;
		this.mainAuthor= mainAuthor;
		// A null list becomes an empty one; any other list is copied, so later changes by the
		// caller are not seen here.
		if(secondaryAuthor != null)
		    this.secondaryAuthors = new ArrayList<String>(secondaryAuthor);
		else
			this.secondaryAuthors = new ArrayList<String>();

		this.state = state;
		// Unlike the no-argument constructor, this one starts with an empty PC member list, so
		// getPcMembers().add works at once.
		this.setPcMembers(new ArrayList<User>());
		this.conference = conference;
	}

	
	
	// GETTERS & SETTERS
	
	@Id @GeneratedValue(strategy = GenerationType.AUTO)
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getURL_article() {
		return URL_article;
	}

	public void setURL_article(String url_article) {
		this.URL_article = url_article;
	}

	@ManyToOne(targetEntity = User.class)
	@JoinColumn(name="mainAuthor", nullable=false)
	public User getMainAuthor() {
		return mainAuthor;
	}

	@ManyToOne(targetEntity = User.class)
	@JoinColumn(name="mainAuthor", nullable=false)
	public void setMainAuthor(User mainAuthor) {
		this.mainAuthor = mainAuthor;
	}

	/**
	 * Returns the stored list itself, so edits made through it do change the article.
	 */
	public ArrayList<String> getSecondaryAuthors() {
		return secondaryAuthors;
	}

	/**
	 * Copies the argument; passing null throws NullPointerException from the ArrayList
	 * constructor, unlike the full constructor, which accepts null.
	 */
	public void setSecondaryAuthors(ArrayList<String> secondaryAuthors) {
		this.secondaryAuthors = new ArrayList<String>(secondaryAuthors);
	}

	@Enumerated(EnumType.ORDINAL)
	public State getState() {
		return state;
	}

	@Enumerated(EnumType.ORDINAL)
	public void setState(State state) {
		this.state = state;
	}

	@ManyToMany (targetEntity = User.class, fetch = FetchType.EAGER)
	@JoinTable(name = "articles_pcmembers_map",
	inverseJoinColumns = @JoinColumn(name = "user_id"),
	joinColumns = @JoinColumn(name = "article_id"))
	public List<User> getPcMembers() {
		return pcMembers;
	}

	@ManyToMany (targetEntity = User.class, fetch = FetchType.EAGER)
	@JoinTable(name = "articles_pcmembers_map",
	inverseJoinColumns = @JoinColumn(name = "user_id"),
	joinColumns = @JoinColumn(name = "article_id"))
	public void setPcMembers(List<User> pcMembers) {
		this.pcMembers = pcMembers;
	}

	/**
	 * Records on the delegation list that the PC member hands this article on to the referee. The
	 * list cascades, so a managed article stores the delegation at commit.
	 */
	public void delegateTo(User referee, User pcMember)
	{
		// Each call appends a new Delegation even when the same referee and member are already
		// recorded; the existing entries are not checked.
		Delegation d = new Delegation();
		d.setArticle(this);
		d.setPcMember(pcMember);
		d.setReferee(referee);
		// Neither constructor sets this list, so it stays null until it is set or loaded, and it
		// is created on first use.
		if (delegation == null)
			delegation = new ArrayList<Delegation>();
		delegation.add(d);
	}

	@ManyToOne (targetEntity = Conference.class)
	@JoinColumn(name="conference_id", nullable=false)
	public Conference getConference() {
		return conference;
	}

	@ManyToOne (targetEntity = Conference.class)
	@JoinColumn(name="conference_id", nullable=false)
	public void setConference(Conference conference) {
		this.conference = conference;
	}

	@OneToMany(targetEntity = Preference.class, mappedBy="article", cascade = CascadeType.ALL)
	public List<Preference> getPreferences() {
		return preferences;
	}

	@OneToMany(targetEntity = Preference.class, mappedBy="article", cascade = CascadeType.ALL)
	public void setPreferences(List<Preference> preferences) {
		this.preferences = preferences;
	}
	
	/**
	 * True only with at least one assigned member; a null list, as left by the no-argument
	 * constructor, counts as none.
	 */
	public boolean hasMember(){
		return pcMembers != null && !pcMembers.isEmpty();
	}

	@OneToMany(targetEntity = Report.class, mappedBy="article", cascade = CascadeType.ALL)
	public List<Report> getReport() {
		return report;
	}
	
	@OneToMany(targetEntity = Report.class, mappedBy="article", cascade = CascadeType.ALL)
	public void setReport(List<Report> report) {
		this.report = report;
	}
	
	@OneToMany(cascade=CascadeType.ALL, targetEntity = Delegation.class, mappedBy = "article")
    public List<Delegation> getDelegation() {
        return delegation;
    }

    @OneToMany(cascade=CascadeType.ALL, targetEntity = Delegation.class, mappedBy = "article")
    public void setDelegation(List<Delegation> delegation) {
        this.delegation = delegation;
    }
	
	@Override
	public boolean equals(Object obj) {
		// Only the id is compared, and only between objects of exactly the same class; title,
		// state and the rest play no part, so two Article objects with id 7 are equal.
		if (obj != null && this.getClass()== obj.getClass()){
			if (this.id == ((Article) obj).getId() ){
				return true;}
			else 
				return false;}
		else return false;
	}

	@Override
	public int hashCode() {
		// Uses the id directly, so articles that are equal by id always share a hash; id 7 hashes
		// to 7.
		return id;
	}

	public String getAbstractText() {
		return abstractText;
	}

	public void setAbstractText(String abstractText) {
		this.abstractText = abstractText;
	}

}
