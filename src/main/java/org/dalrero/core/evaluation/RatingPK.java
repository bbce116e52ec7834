/*
 * Composite key class for Rating, with fields matching Rating's two @Id fields; equality and
 * hashing use the ids of the referenced entities, so keys built from different instances of the
 * same rows match.
 */
package org.dalrero.core.evaluation;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

public class RatingPK implements Serializable {

	private static final long serialVersionUID = 1L;
	@ManyToOne(targetEntity=Criterion.class)
	@JoinColumn(name="criterion_id",nullable=false)
	private Criterion criterion;
	@ManyToOne(targetEntity=Report.class)
	@JoinColumn(name="report_id",nullable=false)
	private Report report;

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof RatingPK))
			return false;
		RatingPK other = (RatingPK)obj;
		if(criterion.getId().equals(other.criterion.getId()) && Objects.equals(report.getId(), other.report.getId()))
			return true;
		else
			return false;

	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal ids give equal hashes, e.g. an Integer criterion id 3 and
		// report id 5 give 3 ^ 5 = 6.
		return criterion.getId().hashCode() ^ report.getId() ;

	}

	public RatingPK() {
		super();
	}
	public RatingPK(Criterion criterion, Report report) {
		super();
		this.criterion = criterion;
		this.report = report;
	}



}
