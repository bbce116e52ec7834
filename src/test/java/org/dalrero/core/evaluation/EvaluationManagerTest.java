/*
 * Checks the evaluation manager's criteria, reports and ratings inside the embedded container,
 * with each test building its own conference, article and users. Each kind of record is created
 * and read back, changed on the client copy and sent through its update call, then removed and
 * checked gone. The last test expects adds that name a missing conference, user or criterion, and
 * an update of a rating never stored, to return null. It expects criterion and report updates with
 * an unknown id to throw EJBException.
 */
package org.dalrero.core.evaluation;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;

import org.dalrero.core.ContainerTest;
import org.dalrero.core.article.Article;
import org.dalrero.core.conferences.Conference;
import org.junit.Test;

public class EvaluationManagerTest extends ContainerTest {

	// E1
	@Test
	public void criteria() throws Exception {
		Conference conf = newConference();
		Criterion criterion = evaluation.addCriterion("Clarity", 1, 5, conf.getId());
		assertEquals("Clarity", evaluation.getCriterion(criterion.getId()).getName());
		criterion.setName("Originality");
		// Both the name and the maximum are changed, and both must survive the round trip.
		criterion.setMax_rating(10);
		evaluation.updateCriterion(criterion);
		Criterion read = evaluation.getCriterion(criterion.getId());
		assertEquals("Originality", read.getName());
		assertEquals(10, (int) read.getMax_rating());
		// A criterion on another conference must not appear in this conference's list, though it
		// counts among all criteria.
		evaluation.addCriterion("Style", 0, 3, newConference().getId());
		assertEquals(1, evaluation.getCriterions(conf.getId()).size());
		// The overall count is taken just before removal because other tests in the class may
		// already have added criteria to the shared container.
		int all = evaluation.getCriterions().size();
		evaluation.removeCriterion(criterion.getId());
		assertNull(evaluation.getCriterion(criterion.getId()));
		assertEquals(all - 1, evaluation.getCriterions().size());
	}

	// E2
	@Test
	public void reports() throws Exception {
		Conference conf = newConference();
		Article article = newArticle("T", newUser(), conf);
		String referee = newUser();
		Report report = evaluation.addReport(article.getId(), "to the PC", "to the author", new ArrayList<Rating>(),
				referee);
		assertEquals("to the PC", evaluation.getReport(report.getId()).getCommentPCMember());
		report.setCommentAuthor("changed");
		evaluation.updateReport(report);
		assertEquals("changed", evaluation.getReportforArticleAndReferee(article.getId(), referee).getCommentAuthor());
		// A user with no report for the article gives null rather than an exception.
		assertNull(evaluation.getReportforArticleAndReferee(article.getId(), newUser()));
		evaluation.addReport(article.getId(), "second", "second", new ArrayList<Rating>(), newUser());
		// Two different users reported on the article, so it has two reports while the first
		// referee has one.
		assertEquals(2, evaluation.getReportsForArticle(article.getId()).size());
		assertEquals(1, evaluation.getReportsForReferee(referee).size());
		evaluation.removeReport(report.getId());
		assertNull(evaluation.getReport(report.getId()));
		assertTrue(evaluation.getReportsForReferee(referee).isEmpty());
	}

	// E3
	@Test
	public void ratings() throws Exception {
		Conference conf = newConference();
		Criterion criterion = evaluation.addCriterion("Clarity", 1, 5, conf.getId());
		Report report = evaluation.addReport(newArticle("T", newUser(), conf).getId(), "pc", "author", new ArrayList<Rating>(),
				newUser());
		// The value 3 lies within the criterion's range of 1 to 5; the rating links the criterion
		// and the report by their ids.
		Rating rating = evaluation.addRating(3, criterion.getId(), report.getId());
		List<Rating> ratings = evaluation.getRatingForReport(report.getId());
		assertEquals(1, ratings.size());
		assertEquals(3, (int) ratings.get(0).getValue());
		rating.setValue(4);
		evaluation.updateRating(rating);
		assertEquals(4, (int) evaluation.getRatingForReport(report.getId()).get(0).getValue());
		// Removal finds the rating through its criterion and report, not through an id of the
		// rating itself.
		evaluation.removeRating(criterion, report);
		assertTrue(evaluation.getRatingForReport(report.getId()).isEmpty());
	}

	@Test
	public void failedWritesAreNotHandedBackAsSaved() throws Exception {
		Conference conf = newConference();
		Article article = newArticle("T", newUser(), conf);
		// -1 names no conference, so nothing is stored and null comes back. "nobody" likewise is a
		// login that the helpers never create, since they produce "user" followed by a number.
		assertNull(evaluation.addCriterion("Clarity", 1, 5, -1));
		assertNull(evaluation.addReport(article.getId(), "pc", "author", new ArrayList<Rating>(), "nobody"));
		Criterion criterion = evaluation.addCriterion("Clarity", 1, 5, conf.getId());
		Report report = evaluation.addReport(article.getId(), "pc", "author", new ArrayList<Rating>(), newUser());
		assertNull(evaluation.addRating(3, -1, report.getId()));
		// This Rating was built locally and never stored, so updating it gives null.
		assertNull(evaluation.updateRating(new Rating(3, criterion, report)));
		// With id -1 the criterion and report updates fail inside the bean, and the container
		// passes that failure to the client as EJBException rather than returning null.
		criterion.setId(-1);
		assertThrows(EJBException.class, () -> evaluation.updateCriterion(criterion));
		report.setId(-1);
		assertThrows(EJBException.class, () -> evaluation.updateReport(report));
	}
}
