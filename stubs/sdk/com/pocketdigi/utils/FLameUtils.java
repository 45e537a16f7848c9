package com.pocketdigi.utils;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

/**
 * Stand-in for the LAME MP3 encoder library (com.pocketdigi.utils.FLameUtils, native LAME through
 * JNI), which cannot be had here. raw2mp3 hands the work on to the pure-Java LAME port jump3r
 * (de.sciss:jump3r), so a real MP3 is written. jump3r takes javax.sound.sampled.AudioFormat, which
 * the JVM (and so Robolectric) has and a device does not.
 */
public class FLameUtils
{

	/**
	 * kbps. Left to itself the encoder picks 8 kbps for 8000 Hz mono, which garbles speech.
	 */
	private static final int BITRATE = 32;

	private int mNumChannels;
	private int mSampleRate;
	private int mBitsPerSample;

	/**
	 * The format of the raw files given to raw2mp3; callers pass 1, 8000, 16 (their recorder's).
	 */
	public FLameUtils(int numChannels, int sampleRate, int bitsPerSample)
	{
		mNumChannels = numChannels;
		mSampleRate = sampleRate;
		mBitsPerSample = bitsPerSample;
	}

	/**
	 * Encodes the raw PCM file at rawPath into an MP3 file at mp3Path. The raw file holds signed
	 * samples written with DataOutputStream.writeShort, that is high byte first (big-endian).
	 * Returns false, leaving what was written so far, when a file cannot be read or written.
	 */
	public boolean raw2mp3(String rawPath, String mp3Path)
	{
		AudioFormat format = new AudioFormat(mSampleRate, mBitsPerSample, mNumChannels, true, true);
		LameEncoder encoder = new LameEncoder(format, BITRATE,
				mNumChannels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
				LameEncoder.QUALITY_MIDDLE, false);
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new BufferedInputStream(new FileInputStream(rawPath));
			out = new BufferedOutputStream(new FileOutputStream(mp3Path));
			int frameSize = mNumChannels * mBitsPerSample / 8;
			// Whole sample frames only: a block handed to the encoder never splits a sample.
			byte[] pcm = new byte[encoder.getPCMBufferSize() / frameSize * frameSize];
			byte[] mp3 = new byte[encoder.getMP3BufferSize()];
			int filled = 0;
			int read;
			while ((read = in.read(pcm, filled, pcm.length - filled)) != -1)
			{
				filled += read;
				if (filled == pcm.length)
				{
					out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, filled, mp3));
					filled = 0;
				}
			}
			// A trailing odd byte is no whole sample and is dropped.
			filled = filled / frameSize * frameSize;
			if (filled > 0)
			{
				out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, filled, mp3));
			}
			out.write(mp3, 0, encoder.encodeFinish(mp3));
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			encoder.close();
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
