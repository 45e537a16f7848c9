/*
 * Plays a raw audio file on a background thread through an AudioTrack in stream mode, treating it
 * as 8 kHz mono 16-bit PCM. run reads the file in chunks the size of the track's minimum buffer
 * and writes each to the track until the stream reports nothing available or flag is cleared. When
 * run ends it sends message 3 to the handler given in the constructor. close can stop the track
 * from another thread.
 */
package com.sydanex.project.sphinx;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AudioPlayThread extends Thread 
{
     
    /**
     * Clearing it ends the read loop after the current chunk; the rest of the file is skipped.
     */
    public  boolean flag = true;
 
    public String audioFilePath;
 
    protected int m_out_buf_size;
    protected  byte[] m_out_bytes;
    protected  boolean m_keep_running;
    protected  AudioTrack m_out_trk;
    DataInputStream dis;
    Handler playHandler;
    

    public AudioPlayThread(String audioPath,Handler playHandler)
    {
        this.audioFilePath = audioPath;
        this.playHandler=playHandler;
    }
 
    /**
     * Reads the field once into a local so the null check and stop act on the same object while
     * run may be clearing it.
     */
    public void close()
    {
        AudioTrack trk = m_out_trk;
        if (trk != null) {
            trk.stop(); 
        }
        m_out_trk = null;
    }
 
    @Override
    public void run()
    {
        m_out_buf_size = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size, AudioTrack.MODE_STREAM);
        m_out_bytes = new byte[m_out_buf_size]; 
        AudioTrack trk = m_out_trk;
 
        
        try {
        	 /*创建一个文件对象*/    
            dis = new DataInputStream(
                    new BufferedInputStream(new FileInputStream(audioFilePath)));
            m_out_trk.play(); 
            while(dis.available() > 0 && flag) 
            { 
                // Near the end of the file read can return fewer bytes than the buffer holds; only
                // those n bytes are written.
                int n = dis.read(m_out_bytes);
                byte[] bytes_pkg = m_out_bytes.clone(); 
                m_out_trk.write(bytes_pkg, 0, n); 
            }
            m_out_trk.stop(); 
            m_out_trk = null;
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) { 
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            // Uses the local captured before the try, because the field has already been nulled on
            // the normal path.
            trk.release();
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Sent after the finally block, including when the file was missing or a read failed.
        playHandler.sendEmptyMessage(3);
    }
    
}
