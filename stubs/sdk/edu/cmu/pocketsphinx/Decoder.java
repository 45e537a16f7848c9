package edu.cmu.pocketsphinx;

/**
 * Stand-in for the pocketsphinx recogniser (edu.cmu.pocketsphinx.Decoder, a JNI library), which
 * cannot be had here. No recognition runs. The decoder takes the audio fed to it, and once an
 * utterance has had any audio, its hypothesis is the words of the system property sphinx.heard:
 * what the speaker said. Without that property, or with no audio, it hears nothing and getHyp
 * returns null, as a recogniser that recognised nothing does.
 */
public class Decoder
{

	/**
	 * Read at each startUtt, so a run can change it between utterances.
	 */
	private static final String HEARD = "sphinx.heard";

	private String mHeard;
	private long mSamples;

	public Decoder(Config config)
	{
	}

	public void startUtt()
	{
		String heard = System.getProperty(HEARD, "").trim();
		mHeard = heard.length() > 0 ? heard.replaceAll("\\s+", " ") : null;
		mSamples = 0;
	}

	/**
	 * Counts the samples of this utterance; returns how many were taken.
	 */
	public int processRaw(short[] data, long size, boolean noSearch, boolean fullUtt)
	{
		mSamples += size;
		return (int) size;
	}

	public void endUtt()
	{
	}

	/**
	 * The same hypothesis while listening and after endUtt: the words are all there as soon as
	 * audio has come. Each call gives a new String, as the JNI library does.
	 */
	public Hypothesis getHyp()
	{
		if (mHeard == null || mSamples == 0)
			return null;
		return new Hypothesis(new String(mHeard));
	}
}
