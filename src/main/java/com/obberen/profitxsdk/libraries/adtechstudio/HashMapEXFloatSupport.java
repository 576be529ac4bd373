/*
 * Stores floats as six-decimal text through %f and reads them back, returning a default when the
 * key is absent or its text does not parse.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

public class HashMapEXFloatSupport extends HashMapEXIntegerSupport
{
	private static final long serialVersionUID = 1L;

	public String set(long index, float data)
	{
		return set(String.format("%d", index), data);
	}

	/**
	 * Example: 0.1f is stored as "0.100000", so any precision past six decimals is lost.
	 */
	public String set(String index, float data)
	{
		return put(index, String.format("%f", data));
	}

	public float getFloat(int index)
	{
		return getFloat(String.format("%d", index));
	}

	public float getFloat(String index)
	{
		return getFloat(index, 0);
	}

	/**
	 * A missing key, a null value or text rejected by MathUtil.Parse.isFloat all give defValue.
	 */
	public float getFloat(String key, float defValue)
	{
		if (!containsKey(key))
		{
			return defValue;
		}

		if (get(key) == null)
		{
			return defValue;
		}

		if (!MathUtil.Parse.isFloat((String) get(key)))
		{
			return defValue;
		}

		return MathUtil.Parse.parseFloat((String) get(key));
	}

	public String set(int index, float data)
	{
		return set(String.format("%d", index), data);
	}

};
