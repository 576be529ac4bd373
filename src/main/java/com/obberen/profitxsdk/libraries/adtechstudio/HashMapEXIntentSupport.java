/*
 * Moves entries between the map and Intent extras. getIntent writes every value as a String extra,
 * and set(Intent) reads typed extras back through the matching setters.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import android.content.Intent;
import android.os.Bundle;

import java.util.Date;
import java.util.Set;

public class HashMapEXIntentSupport extends HashMapEXCookieSupport
{
	private static final long serialVersionUID = 1L;

	public Intent getIntent()
	{
		return getIntent(
			new Intent()
		);
	}

	/**
	 * Fills the given intent, replacing extras with the same names, and returns it so calls can be
	 * chained.
	 */
	public Intent getIntent(Intent intent)
	{
		for (String key : (Set<String>) keySet())
		{
			intent.putExtra(
				key,
				(String) get(key)
			);
		}
		return intent;
	}

	/**
	 * Returns false when the intent, its extras or their key set is missing. Only String, Integer,
	 * Float, Double, Boolean and Date extras are copied, and any other type, such as long or
	 * arrays, is skipped. A Date is stored as "yyyy/MM/dd HH:mm:ss" local time through DateUtil.
	 */
	public boolean set(Intent intent)
	{
		if (intent == null)
		{
			return false;
		}

		Bundle bundle = intent.getExtras();

		if (bundle == null)
		{
			return false;
		}

		Set<String> keys = bundle.keySet();

		if (keys == null)
		{
			return false;
		}
		else
		{
			for (String key : keys)
			{
				Object value = intent.getExtras().get(key);

				if (value instanceof String)
				{
					set(
						key,
						intent.getExtras().getString(
							key
						)
					);
				}
				else if (value instanceof Integer)
				{
					set(
						key,
						intent.getExtras().getInt(
							key
						)
					);
				}
				else if (value instanceof Float)
				{
					set(
						key,
						intent.getExtras().getFloat(
							key
						)
					);
				}
				else if (value instanceof Double)
				{
					set(
						key,
						intent.getExtras().getDouble(
							key
						)
					);
				}
				else if (value instanceof Boolean)
				{
					set(
						key,
						intent.getExtras().getBoolean(
							key
						)
					);
				}
				else if (value instanceof Date)
				{
					set(
						key,
						DateUtil.getDate(
							(Date) value
						)
					);
				}
			}

			return true;
		}
	}

};
