package org.dalrero.core.conferences;

import java.io.Serializable;

/**
 * A criterion as shown in the lists of the conference creation screens: what
 * addCriterionToConference takes. The id is -1 until ConferenceSession gives it one, and two beans
 * with the same id are equal.
 */
public class CriterionBean implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private Integer minRating;
	private Integer maxRating;

	public CriterionBean(int id, String name, Integer minRating, Integer maxRating)
	{
		this.id = id;
		this.name = name;
		this.minRating = minRating;
		this.maxRating = maxRating;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public Integer getMinRating()
	{
		return minRating;
	}

	public Integer getMaxRating()
	{
		return maxRating;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof CriterionBean && ((CriterionBean) obj).id == id;
	}

	@Override
	public int hashCode()
	{
		return id;
	}
}
