/*
 * Converts between JSON and the flat string map. setJSON parses text into a JSONObjectEX or
 * JSONArrayEX, and the protected set overloads store each element through the typed setters.
 * Objects keep their keys, arrays use their indices "0", "1" and so on, and nested objects or
 * arrays become JSON text under their key. getJSONObject and getJSONArray rebuild JSON from the
 * map, expanding values that read as JSON into nested objects and writing the rest as strings.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HashMapEXJSONSupport
	extends HashMapEXByteArraySupport
{
	private static final long serialVersionUID = 1L;

	public String set(int index, JSONArray data)
	{
		return set(
			String.format("%d", index),
			data
		);
	}

	public String set(int index, JSONObject data)
	{
		return set(
			String.format("%d", index),
			data
		);
	}

	/**
	 * The array becomes an index-keyed map first, so [5, 6] is stored as the object text
	 * {"0":"5","1":"6"} rather than as an array.
	 */
	public String set(String index, JSONArray data)
	{
		return set(
			index,
			new HashMapEX(data)
		);
	}

	public String set(String index, JSONArrayEX data)
	{
		return set(
			index,
			new HashMapEX(data)
		);
	}

	public String set(String index, JSONObject data)
	{
		return set(
			index,
			new HashMapEX(data)
		);
	}

	public String set(String index, JSONObjectEX data)
	{
		return set(
			index,
			new HashMapEX(data)
		);
	}

	/**
	 * Returns false for empty text or text that fails to parse. Text that is neither an object nor
	 * an array returns true without adding anything. Parsed entries overwrite existing keys.
	 */
	public boolean setJSON(String string)
	{
		if (!TextUtils.isEmpty(string))
		{
			if (JSON.isJSONObject(string))
			{
				JSONObjectEX json = null;

				try
				{
					json = new JSONObjectEX(string);
				}
				catch (Exception e)
				{
					return false;
				}

				set(json);
			}
			else if (JSON.isJSONArray(string))
			{
				JSONArrayEX json = null;

				try
				{
					json = new JSONArrayEX(string);
				}
				catch (Exception e)
				{
					return false;
				}

				set((JSONArray) json);
			}
			return true;
		}
		return false;
	}

	protected void set(JSONArray object)
	{
		set(
			new JSONArrayEX(object)
		);
	}

	/**
	 * Elements are tested in a fixed order, string first, and the first matching check decides how
	 * a value is stored. A nested object or array that throws while being read is skipped.
	 */
	protected void set(JSONArrayEX json)
	{
		for (int p = 0; p < json.length(); p++)
		{
			if (json.isString(p))
			{
				set(p, json.getString(p));
			}
			else if (json.isDouble(p))
			{
				// A double equal to its whole part is stored as a long, so 3.0 becomes "3" while 3.5
				// becomes "3.500000".
				if (json.getDouble(p) != (long) json.getDouble(p))
				{
					set(p, json.getDouble(p));
				}
				else
				{
					set(String.format("%d", p), (long) json.getDouble(p));
				}
			}
			else if (json.isInt(p))
			{
				set(p, json.getInt(p));
			}
			else if (json.isBoolean(p))
			{
				set(p, json.getBoolean(p));
			}
			else if (json.isJSONObject(p))
			{
				try
				{
					set(p, json.getJSONObject(p));
				}
				catch (Exception e)
				{

				}
			}
			else if (json.isJSONArray(p))
			{
				try
				{
					set(p, json.getJSONArray(p));
				}
				catch (Exception e)
				{

				}
			}
			else if (json.isNull(p))
			{
				set(p, (String) null);
			}
		}
	}

	protected void set(JSONObject object)
	{
		set(
			new JSONObjectEX(object)
		);
	}

	/**
	 * A JSON null ends up as "" because the base put replaces null values.
	 */
	protected void set(JSONObjectEX json)
	{
		for (String key : json.getKeys())
		{
			if (json.isString(key))
			{
				set(
					key,
					json.getString(key)
				);
			}
			else if (json.isDouble(key))
			{
				// Follows the same whole-number rule as the array case: 7.0 is stored as "7" and
				// 7.25 as "7.250000".
				if (json.getDouble(key) != (long) json.getDouble(key))
				{
					set(
						key,
						json.getDouble(key)
					);
				}
				else
				{
					set(
						key,
						(long) json.getDouble(key)
					);
				}
			}
			else if (json.isInt(key))
			{
				set(
					key,
					json.getInt(key)
				);
			}
			else if (json.isBoolean(key))
			{
				set(
					key,
					json.getBoolean(key)
				);
			}
			else if (json.isJSONObject(key))
			{
				try
				{
					set(
						key,
						json.getJSONObject(key)
					);
				}
				catch (Exception e)
				{

				}
			}
			else if (json.isJSONArray(key))
			{
				try
				{
					set(
						key,
						json.getJSONArray(key)
					);
				}
				catch (Exception e)
				{

				}
			}
			else if (json.isNull(key))
			{
				set(
					key,
					(String) null
				);
			}
		}
	}

	public String getJSON()
	{
		JSONObject json = getJSONObject();

		return (json == null ? null : json.toString());
	}

	/**
	 * Values that isHashMapEX recognises as JSON are re-parsed and nested recursively. Every other
	 * value goes in as a string, so numbers and booleans come back as JSON strings.
	 */
	public JSONObject getJSONObject()
	{
		JSONObject json = new JSONObject();

		for (String key : getKeys())
		{
			if (isHashMapEX(key))
			{
				JSONObjectEX.put(
					json,
					key,
					getHashMapEX(key).getJSONObject()
				);
			}
			else
			{
				JSONObjectEX.put(
					json,
					key,
					getString(key)
				);
			}
		}

		return json;
	}

	/**
	 * Keys are dropped and values are appended in the map's insertion order, so an index-keyed map
	 * keeps its original order only if its keys were added as "0", "1" and so on in that sequence.
	 */
	public JSONArray getJSONArray()
	{
		JSONArray json = new JSONArray();

		for (String key : getKeys())
		{
			if (isHashMapEX(key))
			{
				JSONArrayEX.put(
					json,
					getHashMapEX(key).getJSONObject()
				);
			}
			else
			{
				JSONArrayEX.put(
					json,
					getString(key)
				);
			}
		}

		return json;
	}

};
