/*
 * JPA entity holding one integer score that a report gives for one criterion. Its identity is the
 * pair of the criterion and report references, declared as two @Id fields that RatingPK matches
 * through @IdClass.
 */
package org.dalrero.core.evaluation;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Classe Entity Rating che caratterizza un Rating su un criterio di una
 * conferenza in forma numerica
 * 
 * 
 */
@Entity
@IdClass(RatingPK.class)
public class Rating implements Serializable{
 
	private static final long serialVersionUID = 1L;
	@Id @ManyToOne(targetEntity=Criterion.class)
	@JoinColumn(name="criterion_id",nullable=false)
	private Criterion criterion;
	@Id @ManyToOne(targetEntity=Report.class)
	@JoinColumn(name="report_id",nullable=false)
	private Report report;
	/**
	 * Not checked against the criterion's min and max ratings in this class.
	 */
	private Integer value;

	/**
	 * A no-argument constructor is required by JPA to instantiate loaded entities.
	 */
	public Rating(){
		super();
	}

	/**
	 * Used by addRating with a managed criterion and report, so the key fields are set at
	 * creation.
	 */
	public Rating(Integer value, Criterion criterion, Report report) {
		super();
		this.value = value;
		this.criterion = criterion;
		this.report = report;
	}



	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}


	@ManyToOne(targetEntity=Criterion.class)
	@JoinColumn(name="criterion_id",nullable=false)

	public Criterion getCriterion() {
		return criterion;
	}

	@ManyToOne(targetEntity=Criterion.class)
	@JoinColumn(name="criterion_id",nullable=false)

	public void setCriterion(Criterion criterion) {
		this.criterion = criterion;
	}

	@ManyToOne(targetEntity=Report.class)
	@JoinColumn(name="report_id",nullable=false)

	public Report getReport() {
		return report;
	}

	@ManyToOne(targetEntity=Report.class)
	@JoinColumn(name="report_id",nullable=false)

	public void setReport(Report report) {
		this.report = report;
	}


}
