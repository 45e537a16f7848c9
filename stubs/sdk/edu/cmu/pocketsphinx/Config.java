package edu.cmu.pocketsphinx;

/**
 * Stand-in for pocketsphinx's decoder settings (edu.cmu.pocketsphinx.Config). The settings
 * (-hmm, -lm, -dict, -samprate, ...) choose the model a real recogniser loads; the stand-in
 * Decoder loads none, so they are taken and not kept.
 */
public class Config
{

	public void setString(String key, String value)
	{
	}

	public void setFloat(String key, double value)
	{
	}

	public void setInt(String key, int value)
	{
	}

	public void setBoolean(String key, boolean value)
	{
	}
}
