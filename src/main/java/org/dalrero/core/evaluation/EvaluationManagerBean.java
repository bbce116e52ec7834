/*
 * Stores and reads criteria, reviewer reports and per-criterion ratings through the injected
 * EntityManager. Read methods query without opening a transaction, while each write wraps its work
 * in the UserTransaction. Updates load the managed entity by id and copy fields onto it from the
 * argument, so the changes are written at commit without a merge. Ratings are found through the
 * composite RatingPK built from a managed criterion and report.
 */
package org.dalrero.core.evaluation;

import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.transaction.UserTransaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dalrero.core.article.Article;
import org.dalrero.core.conferences.Conference;
import org.dalrero.core.users.User;

/**
 * Transactions are bean-managed. Each write method begins and commits its own UserTransaction, and
 * on any exception it rolls back and prints the stack trace. The add methods and updateRating then
 * return null, updateCriterion and updateReport throw EJBException, the removals return quietly.
 */
@Stateless
@TransactionManagement(value = TransactionManagementType.BEAN)
public class EvaluationManagerBean implements IEvaluationManager
{
	@PersistenceContext
	EntityManager em;

	@Resource
	UserTransaction ut;

	protected final Log logger = LogFactory.getLog(getClass());

	@SuppressWarnings("unchecked")
	public List<Criterion> getCriterions(int conferenceId)
	{
		// The query names the conference_id column directly; the next line binds its positional
		// parameter at index 1.
		Query query = em.createQuery("from Criterion where conference_id = ?");
		query.setParameter(1, conferenceId);
		return query.getResultList();
	}

	@SuppressWarnings("unchecked")
	public List<Criterion> getCriterions()
	{
		Query query = em.createQuery("from Criterion");
		return query.getResultList();
	}

	public Criterion addCriterion(String name, Integer min_rating, Integer max_rating, int conferenceId)
	{
		Criterion crit = null;
		try
		{
			ut.begin();
			crit = new Criterion();
			crit.setName(name);
			crit.setMin_rating(min_rating);
			crit.setMax_rating(max_rating);
			// em.find returns null for an unknown conference id, and that null is then set on the
			// new criterion.
			Conference conf = em.find(Conference.class, conferenceId);
			crit.setConference(conf);
			em.persist(crit);
			ut.commit();
		} catch (Exception e)
		{
			try
			{
				// Rollback can itself fail, for example if begin never succeeded; that failure is
				// only printed, so the original exception is still handled.
				ut.rollback();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			e.printStackTrace();
			return null;
		}

		return crit;
	}

	public void updateCriterion(Criterion criterion)
	{
		try
		{
			ut.begin();

			// The argument only supplies values; changes go onto this managed instance. An unknown
			// criterion id leaves it null, so the next setter throws and the call ends in rollback
			// and EJBException.
			Criterion persistedCriterion = em.find(Criterion.class, criterion.getId());
			// The conference is re-read by id so a managed reference, not the caller's copy, is
			// set.
			Conference conference = em.find(Conference.class, criterion.getConference().getId());
			persistedCriterion.setName(criterion.getName());
			persistedCriterion.setMin_rating(criterion.getMin_rating());
			persistedCriterion.setMax_rating(criterion.getMax_rating());
			persistedCriterion.setConference(conference);

			ut.commit();
		} catch (Exception e)
		{
			try
			{
				ut.rollback();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			e.printStackTrace();
			throw new EJBException(e);
		}
	}

	public void removeCriterion(int criterion)
	{
		try
		{
			ut.begin();
			// Any failure is rolled back and only printed; the caller gets no sign of it.
			Criterion cr = em.find(Criterion.class, criterion);
			em.remove(cr);
			ut.commit();
		} catch (Exception e)
		{
			try
			{
				ut.rollback();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	public Criterion getCriterion(int id)
	{
		return em.find(Criterion.class, id);
	}

	// Report
	public Report addReport(int articleId, String commentPCMember, String commentAuthor, List<Rating> ratings, String refreeLogin)
	{
		Report report = null;
		
		try
		{
			ut.begin();
			report = new Report();
			// The referee is looked up with the login as the User primary key.
			User referee = em.find(User.class, refreeLogin);
			Article article = em.find(Article.class, articleId);
			report.setReferee(referee);
			report.setArticle(article);
			report.setCommentPCMember(commentPCMember);
			report.setCommentAuthor(commentAuthor);
			// The ratings list is attached as given; this method persists no Rating itself.
			report.setRatings(ratings);

			em.persist(report);
			ut.commit();
		} catch (Exception e)
		{
			try
			{
				ut.rollback();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			e.printStackTrace();
			return null;
		}

		return report;
	}

	public void updateReport(Report report)
	{
		try
		{
			ut.begin();
			// Only the two comments, the article and the referee are copied; rating values change
			// through updateRating.
			Report persistedReport = em.find(Report.class, report.getId());
			Article article = em.find(Article.class, report.getArticle().getId());
			User referee = em.find(User.class, report.getReferee().getLogin());
			persistedReport.setCommentAuthor(report.getCommentAuthor());
			persistedReport.setCommentPCMember(report.getCommentPCMember());
			persistedReport.setArticle(article);
			persistedReport.setReferee(referee);
			ut.commit();
		} catch (Exception e)
		{
			try
			{
				ut.rollback();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			e.printStackTrace();
			throw new EJBException(e);
		}
	}

	public void removeReport(int reportId)
	{
		try
		{
			ut.begin();
			Report report = em.find(Report.class, reportId);
			em.remove(report);
			ut.commit();
		} catch (Exception e)
		{
			try
			{
				ut.rollback();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	public Report getReport(int reportId)
	{
		return em.find(Report.class, reportId);
	}

	public Report getReportforArticleAndReferee(int articleId, String refreeLogin)
	{

		Query q = em.createQuery("from Report r where article_id= ? and referee_id= ?");
		q.setParameter(1, articleId);
		q.setParameter(2, refreeLogin);
		try
		{
			// No match gives null; more than one match makes getSingleResult throw
			// NonUniqueResultException, which is not caught here.
			return (Report) q.getSingleResult();
		} catch (NoResultException e)
		{
			return null;
		}

	}

	@SuppressWarnings("unchecked")
	public List<Report> getReportsForArticle(int articleId)
	{
		Query q = em.createQuery("from Report r where article_id= ?");
		q.setParameter(1, articleId);
		return q.getResultList();
	}

	@SuppressWarnings("unchecked")
	public List<Report> getReportsForReferee(String refreeId)
	{
		Query q = em.createQuery("from Report r where referee_id= ?");
		// The value bound is a referee login, matched against referee_id.
		q.setParameter(1, refreeId);
		return q.getResultList();
	}

	// Rating
	public Rating addRating(Integer value, Integer criterionId, Integer reportId)
	{
		Rating rating = null;
		try
		{
			ut.begin();

			// Criterion and report are loaded by id so the new Rating, whose key is this pair,
			// refers to managed entities.
			Criterion criterion = em.find(Criterion.class, criterionId);
			Report report = em.find(Report.class, reportId);

			rating = new Rating(value, criterion, report);
			em.persist(rating);
			ut.commit();

		} catch (Exception e)
		{
			try
			{
				ut.rollback();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			e.printStackTrace();
			return null;
		}

		return rating;
	}

	@SuppressWarnings("unchecked")
	public List<Rating> getRatingForReport(Integer reportId){	
		// Selects the ratings collection of the report with this id, giving one row per rating and
		// an empty list when no report matches.
		Query q = em.createQuery("select r.ratings from Report r where r.id=?");
		q.setParameter(1, reportId); 
		return q.getResultList(); 
	}
	

	public void removeRating(Criterion criterion, Report report)
	{

		try
		{
			ut.begin();

			Criterion persistedCriterion = em.find(Criterion.class, criterion.getId());
			Report persistedReport = em.find(Report.class, report.getId());

			// The key is built from managed instances; RatingPK equality compares only their ids.
			Rating rating = em.find(Rating.class, new RatingPK(persistedCriterion, persistedReport));

			em.remove(rating);
			ut.commit();

		} catch (Exception e)
		{
			try
			{
				ut.rollback();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			e.printStackTrace();
		}
	}

	public Rating updateRating(Rating rating)
	{
		try
		{
			ut.begin();

			Criterion criterion = em.find(Criterion.class, rating.getCriterion().getId());
			Report report = em.find(Report.class, rating.getReport().getId());

			RatingPK ratingId = new RatingPK(criterion, report);

			// An unknown pair leaves this null, so setValue throws and the method returns null
			// after rollback; otherwise the new value is written at commit.
			Rating persistedRating = em.find(Rating.class, ratingId);
			persistedRating.setValue(rating.getValue());

			ut.commit();
		} catch (Exception e)
		{
			try
			{
				ut.rollback();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			e.printStackTrace();
			return null;
		}

		// This returns the argument, not the managed instance.
		return rating;

	}

}
