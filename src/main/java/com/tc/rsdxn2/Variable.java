package com.tc.rsdxn2;

import java.util.Vector;

/**
 * Script values. An index i >= 0 is the literal value i; i < 0 names entry -i-1 of the table the
 * accessor reads: bInt for getInt, exp for getString and getBool, array for getArray. A literal
 * string or array is null.
 */
public final class Variable
{
	/**
	 * Holds the vN operands of conditionIsTrue, so N must be 0..63 or the lookup throws.
	 */
	static int[] scriptVar = new int[64];

	/**
	 * Without tables every value is literal, negative ones included.
	 */
	public static int getInt(short index)
	{
		return index;
	}

	public static int getInt(short index, String[] exp, int[] bInt)
	{
		// A negative index counts back from -1, so -1 reads bInt[0] and -3 reads bInt[2]; exp is
		// not read here.
		return index < 0 ? bInt[-index - 1] : index;
	}

	public static String getString(short index, String[] exp)
	{
		return index < 0 ? exp[-index - 1] : null;
	}

	/**
	 * A string entry is true when it reads "true"; a literal is true when it is not 0.
	 */
	public static boolean getBool(short index, String[] exp)
	{
		return index < 0 ? "true".equals(exp[-index - 1]) : index != 0;
	}

	public static short[] getArray(short index, short[][] array)
	{
		return index < 0 ? array[-index - 1] : null;
	}

	public static int getIntValue(String value)
	{
		return Integer.parseInt(value.trim());
	}

	/**
	 * Splits on every occurrence of the literal delimiter and keeps empty pieces.
	 */
	public static String[] splitString(String text, String delimiter)
	{
		Vector parts = new Vector();
		int start = 0;
		int end;
		// Pieces lie between delimiters, so "a,,b" on "," gives "a", "", "b" and text without the
		// delimiter gives one piece.
		while ((end = text.indexOf(delimiter, start)) != -1)
		{
			parts.addElement(text.substring(start, end));
			start = end + delimiter.length();
		}
		parts.addElement(text.substring(start));
		String[] ps = new String[parts.size()];
		parts.copyInto(ps);
		return ps;
	}

	/**
	 * One comparison "a op b", op one of == != >= <= > <, where each side is a number or vN, the
	 * script variable N. Without an operator the value itself must be non-zero.
	 */
	public static boolean conditionIsTrue(String expression)
	{
		String[] ops = { "==", "!=", ">=", "<=", ">", "<" };
		// The two-character operators are tried before ">" and "<"; otherwise "a>=b" would match
		// ">" and leave "=b" to be parsed.
		for (int i = 0; i < ops.length; i++)
		{
			int at = expression.indexOf(ops[i]);
			if (at != -1)
			{
				int a = value(expression.substring(0, at));
				int b = value(expression.substring(at + ops[i].length()));
				switch (i)
				{
				case 0:
					return a == b;
				case 1:
					return a != b;
				case 2:
					return a >= b;
				case 3:
					return a <= b;
				case 4:
					return a > b;
				default:
					return a < b;
				}
			}
		}
		// Without an operator, "v3" is true only when scriptVar[3] is not 0.
		return value(expression) != 0;
	}

	private static int value(String operand)
	{
		operand = operand.trim();
		// Operands are trimmed first, so "v2 >= 5" works; anything other than an integer or vN
		// throws NumberFormatException.
		return operand.startsWith("v") ? scriptVar[getIntValue(operand
				.substring(1))] : getIntValue(operand);
	}
}
