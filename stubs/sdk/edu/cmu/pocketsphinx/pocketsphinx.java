package edu.cmu.pocketsphinx;

/**
 * Stand-in for pocketsphinx's JNI entry class (edu.cmu.pocketsphinx.pocketsphinx). The stand-in
 * Decoder runs no recogniser, so there is nothing to log.
 */
public class pocketsphinx
{

	public static void setLogfile(String path)
	{
	}
}
