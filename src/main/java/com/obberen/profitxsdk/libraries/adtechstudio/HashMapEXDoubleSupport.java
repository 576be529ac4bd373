/*
 * Stores doubles as fixed six-decimal text and parses them back, falling back to a default.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

public class HashMapEXDoubleSupport extends HashMapEXFloatSupport
{
	private static final long serialVersionUID = 1L;

	public String set(long index, double data)
	{
		return set(
			String.format("%d", index),
			data
		);
	}

	public String set(int index, double data)
	{
		return set(
			String.format("%d", index),
			data
		);
	}

	/**
	 * %f uses the default locale and six decimals, so 2.5 is stored as "2.500000" and 1e-7 as
	 * "0.000000".
	 */
	public String set(String index, double data)
	{
		return put(
			index,
			String.format("%f", data)
		);
	}

	public double getDouble(String index)
	{
		return getDouble(index, 0);
	}

	/**
	 * Falls back to defValue when the key is missing, its value is null or the text does not parse
	 * as a double; the default parameter is a float widened to double.
	 */
	public double getDouble(String index, float defValue)
	{
		if (!containsKey(index))
		{
			return defValue;
		}
		else if (get(index) == null)
		{
			return defValue;
		}
		else if (!MathUtil.Parse.isDouble((String) get(index)))
		{
			return defValue;
		}

		return MathUtil.Parse.parseDouble((String) get(index));
	}

};
