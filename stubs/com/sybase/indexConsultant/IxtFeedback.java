// Stand-in for the outside index consultant's table values: numbers that show formatted and sort by value.
package com.sybase.indexConsultant;

import java.text.NumberFormat;

/**
 * Values put in the consultant's result tables.
 */
public class IxtFeedback
{
	/** A decimal figure shown with two fraction digits. */
	public static class IxtDecimal implements Comparable<IxtDecimal>
	{
		private final double _value;

		public IxtDecimal(double value)
		{
			_value = value;
		}

		public int compareTo(IxtDecimal other)
		{
			return Double.compare(_value, other._value);
		}

		public String toString()
		{
			NumberFormat f = NumberFormat.getNumberInstance();
			f.setMinimumFractionDigits(2);
			f.setMaximumFractionDigits(2);
			return f.format(_value);
		}
	}

	/** A whole-number figure. */
	public static class IxtVariableDecimal implements Comparable<IxtVariableDecimal>
	{
		private final int _value;

		public IxtVariableDecimal(int value)
		{
			_value = value;
		}

		public int compareTo(IxtVariableDecimal other)
		{
			return Integer.compare(_value, other._value);
		}

		public String toString()
		{
			return NumberFormat.getIntegerInstance().format(_value);
		}
	}
}
