/*
 * Adds emptiness checks for the whole map and for single keys.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

public class HashMapEXEmptySupport
	extends HashMapEXIntentSupport
{
	private static final long serialVersionUID = 1L;

	public boolean empty()
	{
		return (size() == 0);
	}

	public boolean empty(int index)
	{
		return empty(
			String.format("%d", index)
		);
	}

	/**
	 * A missing key gets "" as its default, so absent values and empty values are both reported as
	 * empty.
	 */
	public boolean empty(String index)
	{
		return StringUtil.empty(
			getString(
				index,
				""
			)
		);
	}

};
