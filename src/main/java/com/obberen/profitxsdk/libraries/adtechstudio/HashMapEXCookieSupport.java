package com.obberen.profitxsdk.libraries.adtechstudio;

import java.util.ArrayList;

public class HashMapEXCookieSupport extends HashMapEXMultipartSupport
{
	private static final long serialVersionUID = 1L;

	/**
	 * Splits on ";" and the spaces after it, and stores each name=value pair, splitting at the
	 * first "=", so "a=b=c" stores "b=c" under "a". An entry with no "=" becomes a key with an
	 * empty value. Returns false only for empty input.
	 */
	public boolean setCookie(String cookie)
	{
		if (StringUtil.empty(cookie))
		{
			return false;
		}
		else
		{
			String[] entries = StringUtil.preg_split(";\\s*", cookie);

			if (StringUtil.empty(entries))
			{
				return true;
			}
			else
			{
				ArrayList matches = new ArrayList();

				for (final String cookie_entry : entries)
				{
					matches.clear();

					if (!StringUtil.preg_match("^(.*?)=(.*)$", cookie_entry, matches))
					{
						set(cookie_entry, "");
					}
					else
					{
						set(
							(String) matches.get(1),
							(String) matches.get(2)
						);
					}
				}
			}
		}

		return true;
	}
};
