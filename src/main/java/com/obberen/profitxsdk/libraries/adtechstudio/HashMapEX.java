/*
 * Builds a string-to-string map from many sources: Rect, lists, arrays, attribute sets, other
 * maps, Intents, JSON text or objects, raw bytes and compiled XML. Every value ends up as a
 * String, and nested structures are stored as JSON text that the inherited getHashMapEX parses
 * back on demand. The XML constructor walks the parser with the private xml and xmlKey helpers,
 * recursing once per start tag. The export methods copy the string values into a Hashtable,
 * ContentValues or Bundle.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class HashMapEX
	extends HashMapEXEmptySupport
{

	public HashMapEX()
	{
		super();
	}

	public HashMapEX(Rect rect)
	{
		super();

		if (rect != null)
		{
			set("left", rect.left);
			set("top", rect.top);
			set("right", rect.right);
			set("bottom", rect.bottom);
		}
	}

	/**
	 * Entries are keyed by position as decimal strings, "0", "1" and so on.
	 */
	public HashMapEX(ArrayList<String> list)
	{
		super();

		if (list != null)
		{
			for (int p = 0; p < list.size(); p++)
			{
				set(p, list.get(p));
			}
		}
	}

	public HashMapEX(String[] data)
	{
		super();

		if (data != null)
		{
			for (int p = 0; p < data.length; p++)
			{
				set(p, data[p]);
			}
		}
	}

	public HashMapEX(AttributeSet set)
	{
		super();

		if (set != null)
		{
			for (int p = 0; p < set.getAttributeCount(); ++p)
			{
				set(set.getAttributeName(p), set.getAttributeValue(p));
			}
		}
	}

	public HashMapEX(Map<String, String> map)
	{
		super();

		if (map != null)
		{
			for (String key : map.keySet())
			{
				put(key, map.get(key));
			}
		}
	}

	public HashMapEX(HashMapEX map)
	{
		super();

		if (!empty(map))
		{
			for (String key : map.getKeys())
			{
				put(key, (String) map.get(key));
			}
		}
	}

	public HashMapEX(HashMap map)
	{
		super();

		if (map != null)
		{
			for (Object key : map.keySet())
			{
				put((String) key, (String) map.get(key));
			}
		}
	}

	public HashMapEX(Intent intent)
	{
		super();

		set(intent);
	}

	public HashMapEX(JSONArray json)
	{
		super();

		set(json);
	}

	public HashMapEX(JSONArrayEX json)
	{
		super();

		set(json);
	}

	public HashMapEX(JSONObject json)
	{
		super();

		set(json);
	}

	public HashMapEX(JSONObjectEX json)
	{
		super();

		set(json);
	}

	/**
	 * Decodes the bytes with the platform default charset and hands the text to setJSON; text that
	 * is neither a JSON object nor a JSON array leaves the map empty.
	 */
	public HashMapEX(byte[] data)
	{
		super();

		if (data != null)
		{
			setJSON(new String(data, 0, data.length));
		}
	}

	public HashMapEX(String key, int value)
	{
		set(key, value);
	}

	public HashMapEX(String key, String value)
	{
		set(key, value);
	}

	public HashMapEX(String key, boolean value)
	{
		set(key, value);
	}

	public HashMapEX(String string)
	{
		super();

		setJSON(string);
	}

	/**
	 * Returns a new map and leaves both arguments unchanged; on a shared key the value from second
	 * wins. A null second yields a copy of first, and an empty map when both are empty.
	 */
	public static HashMapEX merge(HashMapEX first, HashMapEX second)
	{
		if (empty(first))
		{
			return new HashMapEX((Map<String, String>) second);
		}
		else
		{
			HashMapEX merged = new HashMapEX((Map<String, String>) first);

			merged.merge(second);

			return merged;
		}
	}

	public boolean merge(String string)
	{
		return merge(new HashMapEX(string));
	}

	/**
	 * Values from other overwrite existing ones under the same key; returns false only for a null
	 * argument.
	 */
	public boolean merge(HashMapEX other)
	{
		if (other == null)
		{
			return false;
		}

		for (String key : (Set<String>) other.keySet())
		{
			put(key, (String) other.get(key));
		}

		return true;
	}

	public Hashtable getHashtable()
	{
		Hashtable hash = new Hashtable();

		for (String key : getKeys())
		{
			hash.put(key, getString(key));
		}

		return hash;
	}

	public ContentValues getContentValue()
	{
		ContentValues cv = new ContentValues();

		for (String key : getKeys())
		{
			cv.put(key, getString(key));
		}

		return cv;
	}

	public Bundle getBundle()
	{
		Bundle bundle = new Bundle();

		for (String key : getKeys())
		{
			bundle.putString(key, getString(key));
		}

		return bundle;
	}

	public static boolean empty(HashMapEX[] object)
	{
		return (object == null || object.length == 0);
	}

	public static boolean empty(HashMapEX object)
	{
		return (object == null ? true : object.isEmpty());
	}

	// Repeated tags are stored as "name#0", "name#1", ... with "name.count" holding the number of entries
	private String xmlKey(HashMapEX object, XmlResourceParser parser)
	{
		// Example: the third "item" finds "item", "item#0" and "item#1", stops at p = 2, sets
		// "item.count" to 3 and returns "item#2". The plain "item" key keeps the first entry.
		if (object.containsKey(parser.getName()))
		{
			if (!object.containsKey(String.format("%s#0", parser.getName())))
			{
				object.set(
					String.format("%s#0", parser.getName()),
					object.getHashMapEX(parser.getName())
				);
			}

			int p = 1;

			while (object.containsKey(String.format("%s#%d", parser.getName(), p)))
			{
				p += 1;
			}

			object.set(
				String.format("%s.count", parser.getName()),
				p + 1
			);

			return String.format("%s#%d", parser.getName(), p);
		}

		return parser.getName();
	}

	/**
	 * Reads the attributes of the current start tag, then consumes events up to the matching end
	 * tag. On return the parser sits on that end tag, and the caller's next() moves past it.
	 * Returns an empty map when the parser is not on a start tag, and null when reading throws.
	 */
	private HashMapEX xml(final XmlResourceParser parser)
	{
		HashMapEX result = new HashMapEX();

		try
		{
			final String parser_name = parser.getName();

			if (parser.getEventType() == XmlPullParser.START_TAG)
			{
				for (int p = 0; p < parser.getAttributeCount(); ++p)
				{
					result.set(parser.getAttributeName(p), parser.getAttributeValue(p));
				}

				int event = parser.next();

				while (!(event == XmlPullParser.END_TAG && parser_name.equals(parser.getName())))
				{
					switch (event)
					{
						case XmlPullParser.TEXT:
							// Each text event overwrites ".", so only the last text chunk inside
							// an element is kept.
							result.set(".", parser.getText());
							break;

						case XmlPullParser.START_TAG:
							// The recursive call consumes the whole child element, so a child that
							// shares its parent's name ends at its own end tag and does not stop
							// the parent loop early. A null child result is stored as "{}" by the
							// map setter.
							result.set(xmlKey(result, parser), xml(parser));
							break;
					}

					event = parser.next();
				}

				return result;
			}
		}
		catch (Exception e)
		{
			result = null;
		}
		return result;
	}

	/**
	 * Parses every top-level element from the parser's current position to the end of the
	 * document. An exception stops parsing and keeps whatever was stored before it.
	 */
	public HashMapEX(final XmlResourceParser parser)
	{
		super();

		if (parser != null)
		{
			try
			{
				int event = parser.getEventType();

				while (event != XmlPullParser.END_DOCUMENT)
				{
					switch (event)
					{
						case XmlPullParser.START_DOCUMENT:

							break;

						case XmlPullParser.START_TAG:
							set(xmlKey(this, parser), xml(parser));
							break;
					}

					event = parser.next();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

};
