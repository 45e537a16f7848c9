package com.sydanex.server;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;

/**
 * Stands in for the media files of the program's server: makes the replacement server's images
 * (one solid colour each), its audio (a short tone as MP3, through the LAME encoder the app's MP3
 * stand-in uses: 8 kHz, 16 bit, mono, 16 kbit/s) and a phrase's pocketsphinx language model and
 * dictionary. Nothing is read from disk.
 */
final class Media {

	private static final int RATE = 8000;

	private Media() {
	}

	/** A PNG of one colour, taken from the name so that different images look different. */
	static byte[] png(String name, int width, int height) {
		float hue = (name.hashCode() & 0xffff) / 65536f;
		int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** An MP3 of a tone of the given pitch, faded in and out, lasting the given seconds. */
	static byte[] mp3(int seconds, int hz) {
		int samples = RATE * Math.max(1, seconds);
		int fade = RATE / 20;
		byte[] pcm = new byte[samples * 2];
		for (int i = 0; i < samples; i++) {
			double gain = Math.min(1, Math.min(i, samples - 1 - i) / (double) fade);
			int v = (int) (6000 * gain * Math.sin(2 * Math.PI * hz * i / RATE));
			pcm[2 * i] = (byte) v; // little-endian, as the source format says
			pcm[2 * i + 1] = (byte) (v >> 8);
		}
		LameEncoder encoder = new LameEncoder(new AudioFormat(RATE, 16, 1, true, false), 16,
				LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_LOW, false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[encoder.getMP3BufferSize()];
		int chunk = encoder.getPCMBufferSize();
		for (int offset = 0; offset < pcm.length; offset += chunk) {
			int n = encoder.encodeBuffer(pcm, offset, Math.min(chunk, pcm.length - offset), buffer);
			out.write(buffer, 0, n);
		}
		out.write(buffer, 0, encoder.encodeFinish(buffer));
		encoder.close();
		return out.toByteArray();
	}

	/** The distinct words of a phrase, lower case. */
	private static Set<String> words(String phrase) {
		Set<String> words = new LinkedHashSet<String>();
		for (String w : phrase.toLowerCase(Locale.ROOT).split("[^a-z']+"))
			if (w.replace("'", "").length() > 0)
				words.add(w);
		return words;
	}

	/** An ARPA unigram language model giving each word of the phrase the same chance. */
	static String languageModel(String phrase) {
		Set<String> words = words(phrase);
		String p = String.format(Locale.ROOT, "%.4f", -Math.log10(words.size() + 1));
		StringBuilder sb = new StringBuilder("\\data\\\nngram 1=" + (words.size() + 2) + "\n\n\\1-grams:\n");
		sb.append(p).append(" </s>\n-99.0000 <s>\n");
		for (String w : words)
			sb.append(p).append(' ').append(w).append('\n');
		return sb.append("\n\\end\\\n").toString();
	}

	private static final String[] PHONES = {"AH", "B", "K", "D", "EH", "F", "G", "HH", "IH", "JH", "K", "L", "M",
			"N", "AO", "P", "K", "R", "S", "T", "AH", "V", "W", "K S", "Y", "Z"};

	/** A dictionary of the phrase's words, spelt letter by letter in CMU phones. */
	static String dictionary(String phrase) {
		StringBuilder sb = new StringBuilder();
		for (String w : words(phrase)) {
			sb.append(w);
			char last = 0;
			for (char c : w.toCharArray()) {
				if (c != '\'' && c != last)
					sb.append(' ').append(PHONES[c - 'a']);
				last = c;
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
