// Stand-in for the outside index consultant's analysed query: its text, benefit and affected-rows row.
package com.sybase.indexConsultant;

import java.util.Vector;

/**
 * One query of an analysis.
 */
public class IxtQuery
{
	private final String _text;
	private double _totalBenefit;

	public IxtQuery(String text)
	{
		_text = text;
	}

	public String getText()
	{
		return _text;
	}

	public double getTotalBenefit()
	{
		return _totalBenefit;
	}

	/** The row shown for the query among the statements affected by the recommendations. */
	public Vector convertToAffectedResultsVector()
	{
		Vector<Object> row = new Vector<Object>();
		row.add(_text);
		row.add(new IxtFeedback.IxtDecimal(_totalBenefit));
		return row;
	}
}
