/*
 * Base of the map chain: a LinkedHashMap, so keys iterate in insertion order. Its put paths store
 * String values, with null replaced by "". Integer keys are turned into their decimal strings, so
 * index 3 and key "3" address the same entry.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HashMapEXBase extends LinkedHashMap
{
	private static final long serialVersionUID = 1L;

	public String[] getKeys()
	{
		Set<String> keys = keySet();

		return keys.toArray(new String[0]);
	}

	public String[] getValues()
	{
		Collection<String> values = values();

		return values.toArray(new String[0]);
	}

	public boolean has(int index)
	{
		return has(String.format("%d", index));
	}

	public boolean has(String index)
	{
		if (index == null)
		{
			return false;
		}
		else
		{
			return super.containsKey(index);
		}
	}

	public String put(int index, String value)
	{
		return put(String.format("%d", index), value);
	}

	public String put(String index, String value)
	{
		return (String) super.put(index, value == null ? "" : value);
	}

	public String remove(int index)
	{
		return (String) super.remove(String.format("%d", index));
	}

	/**
	 * Routes generic put calls through the String version; a non-String key or value throws
	 * ClassCastException.
	 */
	@Override
	public Object put(Object key, Object value)
	{
		return put((String) key, (String) value);
	}

	/**
	 * The copy holds the same String values, so nested entries are independent JSON text.
	 */
	public HashMapEX copy()
	{
		return new HashMapEX((Map<String, String>) this);
	}
};
