/*
 * Adds boolean storage as the text "true" or "false", plus a lenient reader that also accepts
 * non-zero integers.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

public class HashMapEXBooleanSupport extends HashMapEXDoubleSupport
{
	private static final long serialVersionUID = 1L;

	public boolean getBoolean(int index)
	{
		return getBoolean(
			String.format("%d", index)
		);
	}

	public boolean getBoolean(String index)
	{
		return getBoolean(
			index,
			false
		);
	}

	/**
	 * Example: "true" and "5" read as true, while "TRUE", "yes" and "0" read as false; a missing
	 * key returns defValue.
	 */
	public boolean getBoolean(String index, boolean defValue)
	{
		if (!containsKey(index))
		{
			return defValue;
		}
		else if (getString(index).equals("true"))
		{
			return true;
		}
		else if (getInteger(index) != 0)
		{
			return true;
		}

		return false;
	}

	public String set(long index, boolean data)
	{
		return set(
			String.format("%d", index),
			data
		);
	}

	public String set(String index, boolean data)
	{
		return put(
			index,
			data ? "true" : "false"
		);
	}

	public String set(int index, boolean data)
	{
		return set(
			String.format("%d", index),
			data
		);
	}

};
