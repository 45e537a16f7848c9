/*
 * Runs pocketsphinx speech recognition on 8 kHz microphone audio. setModelFiles must run first to
 * build the Decoder from the lm and dict files and the acoustic model directory at
 * FileUtil.LOCAL_CORE_PATH. run is a worker loop; start, stop and shutdown post an Event into a
 * one-slot mailbox and wake it. On START an AudioTask thread records blocks into a shared queue
 * and also keeps each block in the map my, while run decodes queued blocks and reports partial
 * hypotheses. On STOP the remaining blocks are decoded, recorded blocks are written to the record
 * file and the final hypothesis goes to onResults.
 */
package com.sydanex.project.sphinx;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.sydanex.project.utils.FileUtil;

import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;
import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.pocketsphinx;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class RecognizerTask implements Runnable {

	/**
	 * Holds the pocketsphinx log file and is also passed as the raw-audio log directory.
	 */
	private static final String PS_DATA_PATH = Environment.getExternalStorageDirectory()
			+ "/Android/data/edu.cmu.pocketsphinx";
	String mRecordFilePath;
	Decoder ps;
	Thread audio_thread;
	RecognitionListener rl;
	/**
	 * Recorded blocks keyed by sequence number from 1; filled by the audio thread and read by
	 * writeToFile only after that thread is joined.
	 */
	HashMap<Integer, Data> my = new HashMap<Integer, Data>();
	DataOutputStream dos = null;
	AudioTask audio = null;
	boolean rec = false;
	boolean flag = true;
	String action;
	Config c = null;
	LinkedBlockingQueue<short[]> audioq;
	boolean use_partials;
	/**
	 * One pending event; a newer post overwrites one run has not yet taken.
	 */
	Event mailbox;

	/**
	 * hmm, lm and dict are not used here; setModelFiles builds the decoder. If setting the log file
	 * throws, the directory at LOCAL_CORE_PATH is deleted.
	 */
	public RecognizerTask(String hmm, String lm, String dict) throws Exception {
		try {
			pocketsphinx.setLogfile(PS_DATA_PATH + "/pocketsphinx.log");
		} catch (Exception e) {
			FileUtil.deleteDir(FileUtil.LOCAL_CORE_PATH);
		}
		this.audio = null;
		this.audioq = new LinkedBlockingQueue<short[]>();
		this.use_partials = true;
		this.mailbox = Event.NONE;
	}

	public RecognitionListener getRecognitionListener() {
		return rl;
	}

	public void setRecognitionListener(RecognitionListener rl) {
		this.rl = rl;
	}

	public void setUsePartials(boolean use_partials) {
		this.use_partials = use_partials;
	}

	public boolean getUsePartials() {
		return this.use_partials;
	}

	public void setCurrentRecordFile(String recFilePath) {
		mRecordFilePath = recFilePath;
	}

	/**
	 * Returns false without building a decoder when the lm or dict file is missing or empty.
	 * Otherwise returns true, also when Decoder construction threw and onError(-1) was reported.
	 * setRecognitionListener must be called first, since the error paths call rl directly.
	 */
	public boolean setModelFiles(String lm, String dict) {

		try {
			this.c = new Config();
			boolean isExist = false;
			File mFile = new File(lm);
			if (mFile.exists() && mFile.length() > 0)
				isExist = true;
			else {
				isExist = false;
				return isExist;
			}
			this.c.setString("-lm", lm);
			mFile = new File(dict);
			if (mFile.exists() && mFile.length() > 0)
				isExist = true;
			else {
				isExist = false;
				return isExist;
			}
			this.c.setString("-dict", dict);

			// A missing or empty acoustic model directory is reported as onError(-1), but
			// configuration continues.
			mFile = new File(FileUtil.LOCAL_CORE_PATH);
			if (mFile.exists()) {
				File[] files = mFile.listFiles();
				if (files == null || files.length < 1) {
					this.rl.onError(-1);
				}
			} else {
				this.rl.onError(-1);
			}

			this.c.setString("-hmm", FileUtil.LOCAL_CORE_PATH);
			this.c.setString("-rawlogdir", PS_DATA_PATH);
			// Matches the 8000 Hz rate AudioTask records at.
			this.c.setFloat("-samprate", 8000.0);
			this.c.setInt("-maxhmmpf", 2000);
			this.c.setInt("-maxwpf", 10);
			this.c.setInt("-pl_window", 2);
			this.c.setBoolean("-backtrace", true);
			this.c.setBoolean("-bestpath", false);

			this.ps = new Decoder(this.c);
		} catch (Exception e) {
			this.rl.onError(-1);
		}

		return true;
	}

	public void run() {
		boolean done = false;
		State state = State.IDLE;
		String partial_hyp = null;

		while (!done) {
			Event todo = Event.NONE;

			// Wait for actionable events
			synchronized (this.mailbox) {
				todo = this.mailbox;
				// Waits only when idle with nothing posted; while LISTENING it goes straight on to
				// decode the next block.
				if (state == State.IDLE && todo == Event.NONE) {
					try {
						Log.d(this.getClass().getName(), "waiting");
						this.mailbox.wait();
						todo = this.mailbox;
						Log.d(this.getClass().getName(), "got" + todo);
					} catch (InterruptedException e) {
						Log.e(this.getClass().getName(), "Interrupted waiting for mailbox, shutting down");
						todo = Event.SHUTDOWN;
					}
				}
				// Clearing the slot consumes the event so each post is handled once.
				this.mailbox = Event.NONE;
			}
			switch (todo) {
			case NONE:
				if (state == State.IDLE)
					Log.e(this.getClass().getName(), "Received NONE in mailbox when IDLE, threading error?");
				break;

			case START:
				if (state == State.IDLE) {
					Log.d(this.getClass().getName(), "START");
					// Blocks of 1024 shorts, i.e. 128 ms each at 8000 Hz.
					audio = new AudioTask(audioq, 1024, mRecordFilePath);
					audio_thread = new Thread(audio);
					// The utterance starts before the audio thread so its first block belongs to
					// it.
					this.ps.startUtt();
					audio_thread.start();
					state = State.LISTENING;
				}
				break;
			case STOP:
				// The order matters here: stop the recorder, wait for the audio thread, feed the
				// decoder every block still queued, then save the blocks. Only after that is the
				// utterance ended and the final hypothesis read. Draining after join means no
				// block can arrive once the drain is done.
				if (state != State.IDLE) {
					assert audio != null;
					audio.stop();
					try {
						audio_thread.join();
					} catch (InterruptedException e) {
						done = true;
					}
					while (true) {
						// poll returns null once the queue is empty; the empty blocks posted by
						// stop() are passed with length 0.
						short[] buf = audioq.poll();
						if (buf == null)
							break;
						this.ps.processRaw(buf, buf.length, false, false);
					}
					writeToFile();
					this.ps.endUtt();
					audio = null;
					audio_thread = null;
					Hypothesis hyp = this.ps.getHyp();
					if (rl != null && hyp != null) {
						Bundle b = new Bundle();
						b.putString("hyp", hyp.getHypstr());
						rl.onResults(b);
					}
					state = State.IDLE;
				}
				break;
			// Ends the utterance even when idle; recorded blocks are not written to the file.
			case SHUTDOWN:
				Log.d(this.getClass().getName(), "SHUTDOWN");
				if (audio != null) {
					audio.stop();
					assert audio_thread != null;
					try {
						audio_thread.join();
					} catch (InterruptedException e) {
					}
				}
				this.ps.endUtt();
				audio = null;
				audio_thread = null;
				state = State.IDLE;
				done = true;
				break;
			}

			// State-specific actions
			if (state == State.LISTENING) {
				String hypstr;

				assert audio != null;

				try {
					// take() blocks until a block is queued, by the recorder, stop() or shutdown().
					// While listening, new events are seen only after the next block arrives.
					short[] buf = audioq.take();
					this.ps.processRaw(buf, buf.length, false, false);
					Hypothesis hyp = this.ps.getHyp();
					if (hyp != null) {
						hypstr = hyp.getHypstr();
						if (hypstr != partial_hyp && rl != null && hyp != null) {
							Bundle b = new Bundle();
							b.putString("hyp", hyp.getHypstr());
							rl.onPartialResults(b);
						}
						partial_hyp = hypstr;
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/**
	 * notifyAll runs on the current mailbox, which is NONE while run waits on it; the waiter
	 * resumes only after this block exits, so it sees the new event.
	 */
	public void start() {
		synchronized (this.mailbox) {
			this.mailbox.notifyAll();
			this.mailbox = Event.START;
		}
	}

	public void stop() {
		synchronized (this.mailbox) {
			this.mailbox.notifyAll();
			this.mailbox = Event.STOP;
			// The empty block unblocks audioq.take() in the LISTENING step so run gets back to the
			// mailbox.
			this.audioq.add(new short[0]);
		}
	}

	public void shutdown() {
		synchronized (this.mailbox) {
			this.mailbox.notifyAll();
			this.mailbox = Event.SHUTDOWN;
			this.audioq.add(new short[0]);
		}
	}

	enum Event {
		NONE, START, STOP, SHUTDOWN
	}

	enum State {
		IDLE, LISTENING
	}

	/**
	 * One recorded block and the count returned by the read that filled it, which can be zero or
	 * negative.
	 */
	class Data {
		short[] data;
		int no;

		public int getNo() {
			return no;
		}

		public void setNo(int no) {
			this.no = no;
		}

		public short[] getData() {
			return data;
		}

		public void setData(short[] data) {
			this.data = data;
		}

	}

	class AudioTask implements Runnable {
		AudioRecord rec;
		LinkedBlockingQueue<short[]> q;
		int block_size;

		String mRecordFilePath = "";

		static final int DEFAULT_BLOCK_SIZE = 512;
		boolean done;
		Data d = null;

		AudioTask() {
			init(new LinkedBlockingQueue<short[]>(), DEFAULT_BLOCK_SIZE);
		}

		AudioTask(LinkedBlockingQueue<short[]> q) {
			init(q, DEFAULT_BLOCK_SIZE);
		}

		AudioTask(LinkedBlockingQueue<short[]> q, int block_size) {
			init(q, block_size);
		}

		AudioTask(LinkedBlockingQueue<short[]> q, int block_size, String savefile) {
			mRecordFilePath = savefile;
			init(q, block_size);
		}

		void init(LinkedBlockingQueue<short[]> q, int block_size) {
			this.done = false;
			this.q = q;
			this.block_size = block_size;
			// Records 8000 Hz mono 16-bit PCM with an internal buffer of 8192 bytes.
			this.rec = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 8000, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 8192);
		}

		public int getBlockSize() {
			return this.block_size;
		}

		public void setBlockSize(int block_size) {
			this.block_size = block_size;
		}

		public LinkedBlockingQueue<short[]> getQueue() {
			return this.q;
		}

		public void stop() {
			this.done = true;
		}

		/**
		 * If the recorder did not initialize, it is released and nothing is queued; run then stays
		 * in audioq.take until stop posts an empty block. Otherwise reading goes on until stop
		 * sets done or a read returns zero or less.
		 */
		public void run() {
			int nshorts, i = 0;
			try {
				if (this.rec.getState() != AudioRecord.STATE_INITIALIZED) {
					this.rec.stop();
					this.rec.release();
				} else {
					this.rec.startRecording();
					my.clear();
					while (!this.done) {
						i += 1;
						nshorts = this.readBlock(i);
						if (nshorts <= 0)
							break;
					}
					this.rec.stop();
					this.rec.release();
					this.rec = null;
				}
			} catch (Exception e) {
				// Any failure is reported to the outer listener as code 1.
				rl.onError(1);
			} finally {
				if (this.rec != null) {
					this.rec.release();
					this.rec = null;
				}
			}

		}

		//业务一：保存录音文件数据
		// 业务二：处理录音后的数据（16位短整型）
		int readBlock(int i) {
			short[] buf = new short[block_size];
			int nshorts = this.rec.read(buf, 0, buf.length);

			// 实现保存录音文件数据
			{
				d = new Data();
				d.data = buf;
				d.no = nshorts;
				my.put(i, d);

			}
			if (nshorts > 0) {
				this.q.add(buf);
			}
			buf = null;
			d = null;
			return nshorts;
		}
	}

	// 实现保存录音文件数据
	public void writeToFile() {
		final String filename = mRecordFilePath;
		File recordingFile = new File(filename);
		try {
			dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(recordingFile)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			my.clear();
			return;
		}

		for (int i = 0; i < my.size(); i++) {
			int n = 0;
			Data val = my.get(i + 1);
			short[] buf = val.getData();
			n = val.getNo();
			if (n > 0) {
				byte[] bData = short2byte(buf);
				try {
					// Two bytes per short, so a block with n = 1024 writes 2048 bytes.
					dos.write(bData, 0, 2 * n);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		my.clear();
		try {
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dos = null;
	}

	// 16位短整型转成字节
	private byte[] short2byte(short[] sData) {
		int shortArrsize = sData.length;
		byte[] bytes = new byte[shortArrsize * 2];
		for (int i = 0; i < shortArrsize; i++) {
			bytes[i * 2] = (byte) (sData[i] & 0x00FF);
			bytes[(i * 2) + 1] = (byte) (sData[i] >> 8);
			sData[i] = 0;
		}
		return bytes;
	}
}
