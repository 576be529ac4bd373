/*
 * Stores ints as decimal text and reads them back, returning 0 or a given default when the text is
 * missing or is not a valid int.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

public class HashMapEXIntegerSupport
	extends HashMapEXLongSupport
{
	private static final long serialVersionUID = 1L;

	public int getInteger(int index)
	{
		return getInteger(
			String.format("%d", index)
		);
	}

	public int getInteger(String index)
	{
		return getInteger(
			index,
			0
		);
	}

	/**
	 * Example: "42" returns 42, while "abc", a null value or a missing key returns defValue.
	 */
	public int getInteger(String key, int defValue)
	{
		if (!containsKey(key))
		{
			return defValue;
		}

		if (get(key) == null)
		{
			return defValue;
		}

		if (!MathUtil.Parse.isInt((String) get(key)))
		{
			return defValue;
		}

		return MathUtil.Parse.parseInt((String) get(key));
	}

	/**
	 * Overwrites any value already under key and returns the previous String, or null if there was
	 * none.
	 */
	public String set(String key, int data)
	{
		return put(key, String.format("%d", data));
	}

	public String set(int index, int data)
	{
		return set(
			String.format("%d", index),
			data
		);
	}

	public String set(long index, int data)
	{
		return set(
			String.format("%d", index),
			data
		);
	}

};
