/*
 * Stores byte arrays as Base64 text and reads them back, treating a value as a byte array whenever
 * it decodes without an exception.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

public class HashMapEXByteArraySupport
	extends HashMapEXHashMapSupport
{
	private static final long serialVersionUID = 1L;

	public boolean isByteArray(int index)
	{
		return isByteArray(
			String.format("%d", index)
		);
	}

	/**
	 * Decodes the whole value just to test it; a missing key or a decode error gives false.
	 */
	public boolean isByteArray(String index)
	{
		if (has(index))
		{
			try
			{
				Base64.decode(
					getString(index)
				);

				return true;
			}
			catch (Exception e)
			{

			}
		}
		return false;
	}

	public byte[] getByteArray(int index)
	{
		return getByteArray(String.format("%d", index));
	}

	/**
	 * Decodes twice, once in the check and once here; returns null when the key is missing or the
	 * value does not decode.
	 */
	public byte[] getByteArray(String index)
	{
		if (isByteArray(index))
		{
			try
			{
				return Base64.decode(
					getString(index)
				);
			}
			catch (Exception e)
			{

			}
		}
		return null;
	}

	public String set(int index, byte[] value)
	{
		return set(
			String.format("%d", index),
			value
		);
	}

	public String set(long index, byte[] value)
	{
		return set(
			String.format("%d", index),
			value
		);
	}

	/**
	 * The stored text is whatever Base64.encodeBytes returns, and it replaces any earlier value
	 * under index.
	 */
	public String set(String index, byte[] value)
	{
		return set(
			index,
			Base64.encodeBytes(value)
		);
	}

};
