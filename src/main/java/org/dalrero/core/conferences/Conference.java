package org.dalrero.core.conferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.dalrero.core.article.Article;
import org.dalrero.core.evaluation.Criterion;
import org.dalrero.core.users.Role;
import org.dalrero.core.users.User;

/**
 * Persistent conference. Mapping annotations appear on both the fields and the accessors, so a
 * mapping change has to be made in both places to keep them in step.
 */
@Entity
/**
 * Represent a conference.
 */
public class Conference implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 7278920769049538175L;

	/**
	 * Unique ID
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	private Integer id;

	/**
	 * Title.
	 */
	private String title;

	/**
	 * Description
	 */
	private String description;

	/**
	 * Others informations
	 */
	private String otherInformations;

	/**
	 * Deadline for submitting abstracts.
	 */
	@Temporal(TemporalType.DATE)
	private Date dateAbstract;

	/**
	 * Deadline for submitting article.
	 */
	@Temporal(TemporalType.DATE)
	private Date dateArticle;

	/**
	 * Deadline for evaluation of conference..
	 */
	@Temporal(TemporalType.DATE)
	private Date dateEvaluation;

	/**
	 * Start date.
	 */
	@Temporal(TemporalType.DATE)
	private Date dateStart;

	/**
	 * End date.
	 */
	@Temporal(TemporalType.DATE)
	private Date dateEnd;

	/**
	 * Max number of page for an article
	 */
	private Integer pageNumber;

	/**
	 * the type of article
	 * PDF / latec / word / ODT
	 */
	private boolean typePDF;
	/**
	 * The format flags are independent of each other; any combination, including none, is stored
	 * as given.
	 */
	private boolean typeLatec;
	private boolean typeWord;
	private boolean typeODT;

	/**
	 * information Complementray about how to send Latec / Word document
	 */
	private String sendInfo;
	
	/**
	 * Roles in this conference
	 */
	@OneToMany(targetEntity = Role.class, mappedBy = "conference", cascade = { CascadeType.ALL })
	private List<Role> roles = new ArrayList<Role>();

	/**
	 * User who is the Chairman of the PC.
	 */
	@OneToOne(targetEntity = User.class, optional = false)
	@JoinColumn(name = "chairman_id", nullable = false)
	private User chairman;

	/**
	 * All articles to this conference
	 */
	@OneToMany(targetEntity = Article.class, mappedBy = "conference")
	private List<Article> articles;

	/**
	 * Criterions of this conference
	 */
	@OneToMany(targetEntity = Criterion.class, mappedBy = "conference", cascade = { CascadeType.ALL })
	private List<Criterion> criterions;

	/**
	 * A newly constructed conference has no chairman; addConference sets it only after the
	 * conference has been persisted.
	 */
	@OneToOne(targetEntity = User.class, optional=true)
	@JoinColumn(name = "chairman_id", nullable = true)
	public User getChairman() {
		return chairman;
	}

	@OneToOne(targetEntity = User.class, optional=true)
	@JoinColumn(name = "chairman_id", nullable = true)
	public void setChairman(User chairman) {
		this.chairman = chairman;
	}

	/**
	 * @return the dateAbstract
	 */
	@Temporal(TemporalType.DATE)
	public Date getDateAbstract() {
		return dateAbstract;
	}

	/**
	 * @param dateAbstract the dateAbstract to set
	 */
	@Temporal(TemporalType.DATE)
	public void setDateAbstract(Date dateAbstract) {
		this.dateAbstract = dateAbstract;
	}

	/**
	 * @return the dateArticle
	 */
	@Temporal(TemporalType.DATE)
	public Date getDateArticle() {
		return dateArticle;
	}

	/**
	 * @param dateArticle the dateArticle to set
	 */
	@Temporal(TemporalType.DATE)
	public void setDateArticle(Date dateArticle) {
		this.dateArticle = dateArticle;
	}

	/**
	 * @return the dateEnd
	 */
	@Temporal(TemporalType.DATE)
	public Date getDateEnd() {
		return dateEnd;
	}

	/**
	 * @param dateEnd the dateEnd to set
	 */
	@Temporal(TemporalType.DATE)
	public void setDateEnd(Date dateEnd) {
		this.dateEnd = dateEnd;
	}

	/**
	 * @return the dateEvaluation
	 */
	@Temporal(TemporalType.DATE)
	public Date getDateEvaluation() {
		return dateEvaluation;
	}

	/**
	 * @param dateEvaluation the dateEvaluation to set
	 */
	@Temporal(TemporalType.DATE)
	public void setDateEvaluation(Date dateEvaluation) {
		this.dateEvaluation = dateEvaluation;
	}

	/**
	 * @return the dateStart
	 */
	@Temporal(TemporalType.DATE)
	public Date getDateStart() {
		return dateStart;
	}

	/**
	 * @param dateStart the dateStart to set
	 */
	@Temporal(TemporalType.DATE)
	public void setDateStart(Date dateStart) {
		this.dateStart = dateStart;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param descirption the description to set
	 */
	public void setDescription(String descirption) {
		this.description = descirption;
	}

	/**
	 * @return the otherInformations
	 */
	public String getOtherInformations() {
		return otherInformations;
	}

	/**
	 * @param otherInformations the otherInformations to set
	 */
	public void setOtherInformations(String otherInformations) {
		this.otherInformations = otherInformations;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param titre the title to set
	 */
	public void setTitle(String titre) {
		this.title = titre;
	}

	/**
	 * Null until the conference is persisted, when the provider generates it.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	public Integer getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Default constructor
	 */
	public Conference() {

	}

	/**
	 * Parameter order differs from field order: description comes before infoComplementray, which
	 * is stored as otherInformations. The id, chairman, articles and criterions stay unset, and
	 * roles starts as the empty list from its initializer.
	 */
	public Conference(String titre, String description, String infoComplementray, Date dateAbstract,
			Date dateArticle, Date dateEvaluation, Date dateStart, Date dateEnd,
			Integer pageNumber, boolean typePDF, boolean typeLatec, boolean typeWord,
			boolean typeODT, String sendInfo) {
		this();
		this.title = titre;
		this.description = description;
		this.otherInformations = infoComplementray;
		this.dateAbstract = dateAbstract;
		this.dateArticle = dateArticle;
		this.dateEvaluation = dateEvaluation;
		this.dateStart = dateStart;
		this.dateEnd = dateEnd;
		this.pageNumber = pageNumber;
		this.typePDF = typePDF;
		this.typeLatec = typeLatec;
		this.typeWord = typeWord;
		this.typeODT = typeODT;
		this.sendInfo = sendInfo;
	}

	/**
	 * Article owns this association through its conference field (mappedBy), so replacing this
	 * list does not change which articles are stored against the conference. Removal of a
	 * conference does not cascade to its articles.
	 */
	@OneToMany(targetEntity = Article.class, mappedBy = "conference")
	public void setArticles(List<Article> articles) {
		this.articles = articles;
	}

	@OneToMany(targetEntity = Article.class, mappedBy = "conference")
	public List<Article> getArticles() {
		return articles;
	}
	/**
	 * @return the roles
	 */

	@OneToMany(targetEntity = Role.class, mappedBy = "conference", cascade = { CascadeType.ALL })
	public List<Role> getRoles() {
		return roles;
	}
	/**
	 * @param roles the roles to set
	 */
	@OneToMany(targetEntity = Role.class, mappedBy = "conference", cascade = { CascadeType.ALL })
	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}

	/**
	 * @return the criterions
	 */

	@OneToMany(targetEntity = Criterion.class, mappedBy = "conference", cascade = { CascadeType.ALL })
	public List<Criterion> getCriterions() {
		return criterions;
	}

	/**
	 * @param criterions the criterions to set
	 */
	@OneToMany(targetEntity = Criterion.class, mappedBy = "conference", cascade = { CascadeType.ALL })
	public void setCriterions(List<Criterion> criterions) {
		this.criterions = criterions;
	}

	/**
	 * Not persisted. The deadlines are checked in order: article, then evaluation, then end. For
	 * example, a time after the article deadline but before the evaluation deadline gives
	 * ARTICLE_EVALUATION. dateAbstract and dateStart are not consulted. Date.before throws
	 * NullPointerException on a null argument, so any deadline this reaches must be set. Once the
	 * dates are loaded from DATE columns they carry no time of day, so on a deadline's own day
	 * "now" is already past it. If the dates are out of order, the first check that matches wins.
	 */
	@Transient
	public Phase getCurrentPhase() {
		Date currentDate = new Date();
		if (currentDate.before(this.dateArticle)) {
			return Phase.CALL_FOR_PAPER;
		} else if (currentDate.before(this.dateEvaluation)) {
			return Phase.ARTICLE_EVALUATION;
		} else if (currentDate.before(this.dateEnd)) {
			return Phase.PROGRAM_VALIDATED;
		} else {
			return Phase.PAST;
		}
	}

	/**
	 * Constants are listed in the order getCurrentPhase passes through them.
	 */
	public static enum Phase {
		CALL_FOR_PAPER,
		ARTICLE_EVALUATION,
		PROGRAM_VALIDATED,
		PAST
	}

	/**
	 * @return the pageNumber
	 */
	public Integer getPageNumber() {
		return pageNumber;
	}

	/**
	 * @param pageNumber the pageNumber to set
	 */
	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * @return the typePDF
	 */
	public boolean isTypePDF() {
		return typePDF;
	}

	/**
	 * @param typePDF the typePDF to set
	 */
	public void setTypePDF(boolean typePDF) {
		this.typePDF = typePDF;
	}

	/**
	 * @return the typeLatec
	 */
	public boolean isTypeLatec() {
		return typeLatec;
	}

	/**
	 * @param typeLatec the typeLatec to set
	 */
	public void setTypeLatec(boolean typeLatec) {
		this.typeLatec = typeLatec;
	}

	/**
	 * @return the typeWord
	 */
	public boolean isTypeWord() {
		return typeWord;
	}

	/**
	 * @param typeWord the typeWord to set
	 */
	public void setTypeWord(boolean typeWord) {
		this.typeWord = typeWord;
	}

	/**
	 * @return the typeODT
	 */
	public boolean isTypeODT() {
		return typeODT;
	}

	/**
	 * @param typeODT the typeODT to set
	 */
	public void setTypeODT(boolean typeODT) {
		this.typeODT = typeODT;
	}

	/**
	 * @return the sendInfo
	 */
	public String getSendInfo() {
		return sendInfo;
	}

	/**
	 * @param sendInfo the sendInfo to set
	 */
	public void setSendInfo(String sendInfo) {
		this.sendInfo = sendInfo;
	}
	
	
}
