/*
 * Adds string getters and setters over HashMapEXBase; an integer index is stored under its decimal
 * text as the key.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

public class HashMapEXStringSupport extends HashMapEXBase
{
	private static final long serialVersionUID = 1L;

	public String getString(String key)
	{
		// A missing key gives the empty string.
		return getString(key, "");
	}

	/**
	 * A missing key gives defValue.
	 */
	public String getString(String key, String defValue)
	{
		if (!containsKey(key))
		{
			return defValue;
		}

		// A key mapped to null gives null, not defValue; a stored non-String value throws
		// ClassCastException.
		return (String) get(key);
	}

	public String set(String key, String value)
	{
		return put(key, value);
	}

	public String set(int index, String value)
	{
		return set(String.format("%d", index), value);
	}
};
