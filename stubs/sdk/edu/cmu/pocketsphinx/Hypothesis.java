package edu.cmu.pocketsphinx;

/**
 * Stand-in for pocketsphinx's recognition result (edu.cmu.pocketsphinx.Hypothesis): the words
 * heard, separated by single spaces.
 */
public class Hypothesis
{

	private String mHypstr;

	Hypothesis(String hypstr)
	{
		mHypstr = hypstr;
	}

	public String getHypstr()
	{
		return mHypstr;
	}
}
