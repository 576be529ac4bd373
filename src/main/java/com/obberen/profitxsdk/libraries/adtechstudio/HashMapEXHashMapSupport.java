/*
 * Nests maps by storing them as JSON text under a key and parsing that text back on read.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

public class HashMapEXHashMapSupport
	extends HashMapEXBooleanSupport
{
	private static final long serialVersionUID = 1L;

	/**
	 * Copies each key of other into this map, overwriting duplicates; a null or empty other
	 * returns false and changes nothing.
	 */
	public boolean set(HashMapEX other)
	{
		if (HashMapEX.empty(other))
		{
			return false;
		}
		else
		{
			for (String other_key : other.getKeys())
			{
				set(other_key, (String) other.get(other_key));
			}
		}

		return true;
	}

	public HashMapEX getHashMapEX(int index)
	{
		return getHashMapEX(
			index,
			new HashMapEX()
		);
	}

	public HashMapEX getHashMapEX(int index, HashMapEX defValue)
	{
		return getHashMapEX(String.format("%d", index), defValue);
	}

	public HashMapEX getHashMapEX(String index)
	{
		return getHashMapEX(index, new HashMapEX());
	}

	/**
	 * Each call parses the stored text into a new map, so edits to the result are not written back
	 * unless the map is stored again with set.
	 */
	public HashMapEX getHashMapEX(String index, HashMapEX defValue)
	{
		return !has(index) ? defValue : new HashMapEX(getString(index));
	}

	public boolean isHashMapEX(int index)
	{
		return isHashMapEX(String.format("%d", index));
	}

	/**
	 * Returns false for a missing key; otherwise JSON.isJSON decides from the stored text.
	 */
	public boolean isHashMapEX(String index)
	{
		if (!has(index))
		{
			return false;
		}
		return JSON.isJSON(getString(index));
	}

	/**
	 * A null or empty map is stored as "{}" rather than as an empty string.
	 */
	public String set(String index, HashMapEX other)
	{
		return set(index, (HashMapEX.empty(other) ? new HashMapEX() : other).getJSON());
	}

	public String set(int index, HashMapEX other)
	{
		return set(String.format("%d", index), other.getJSON());
	}

};
