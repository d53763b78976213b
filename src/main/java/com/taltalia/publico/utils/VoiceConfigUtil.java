package com.taltalia.publico.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.charset.Charset;

/**
 * Wi-Fi setup by sound: the network password and a short text (the tail of the SSID and the
 * device uid) are played as tones that a listening camera decodes. Each byte goes out as two
 * 4-bit symbols, one tone per symbol; a frame is a start tone, the text, a separator tone, the
 * password and an end tone, and frames repeat until Stop.
 */
public class VoiceConfigUtil {

    static final int SAMPLE_RATE = 44100;
    /** Length of one symbol's tone. */
    static final int SYMBOL_MS = 60;
    /** Tone of symbol n is BASE_FREQ + n * STEP_FREQ Hz, n in 0..15. */
    static final int BASE_FREQ = 1800;
    static final int STEP_FREQ = 150;
    static final int START_FREQ = 1500;
    static final int SEPARATOR_FREQ = 4500;
    static final int END_FREQ = 4800;
    private static final int FRAME_GAP_MS = 500;

    private static volatile Thread playThread;
    private static volatile boolean playing;

    private VoiceConfigUtil() {
    }

    /**
     * Starts playing password and text in a loop on a thread of its own; a play already running is
     * stopped first.
     */
    public static synchronized void Play(String password, String text) {
        Stop();
        final short[] frame = buildFrame(password == null ? "" : password, text == null ? "" : text);
        playing = true;
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                playLoop(frame);
            }
        }, "voice-config");
        playThread.start();
    }

    /**
     * Stops the tones and waits briefly for the player to end.
     */
    public static synchronized void Stop() {
        playing = false;
        Thread t = playThread;
        playThread = null;
        if (t != null) {
            t.interrupt();
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static boolean isPlaying() {
        return playing;
    }

    static short[] buildFrame(String password, String text) {
        Charset utf8 = Charset.forName("UTF-8");
        byte[] textBytes = text.getBytes(utf8);
        byte[] pwdBytes = password.getBytes(utf8);
        int symbols = 3 + 2 * (textBytes.length + pwdBytes.length);
        int perSymbol = SAMPLE_RATE * SYMBOL_MS / 1000;
        short[] pcm = new short[symbols * perSymbol];
        int pos = 0;
        pos = tone(pcm, pos, perSymbol, START_FREQ);
        for (byte b : textBytes) {
            pos = tone(pcm, pos, perSymbol, BASE_FREQ + ((b >> 4) & 0xF) * STEP_FREQ);
            pos = tone(pcm, pos, perSymbol, BASE_FREQ + (b & 0xF) * STEP_FREQ);
        }
        pos = tone(pcm, pos, perSymbol, SEPARATOR_FREQ);
        for (byte b : pwdBytes) {
            pos = tone(pcm, pos, perSymbol, BASE_FREQ + ((b >> 4) & 0xF) * STEP_FREQ);
            pos = tone(pcm, pos, perSymbol, BASE_FREQ + (b & 0xF) * STEP_FREQ);
        }
        tone(pcm, pos, perSymbol, END_FREQ);
        return pcm;
    }

    private static int tone(short[] pcm, int pos, int count, int freq) {
        int fade = Math.max(1, count / 10);
        for (int i = 0; i < count; i++) {
            double amp = 0.8;
            if (i < fade) {
                amp *= (double) i / fade;
            } else if (i > count - fade) {
                amp *= (double) (count - i) / fade;
            }
            pcm[pos + i] = (short) (Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE) * amp * Short.MAX_VALUE);
        }
        return pos + count;
    }

    private static void playLoop(short[] frame) {
        AudioTrack track = null;
        try {
            int minBuf = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuf, 4096), AudioTrack.MODE_STREAM);
            track.play();
            // 16-bit PCM goes out as little-endian bytes, the track's byte form of the samples
            byte[] bytes = new byte[frame.length * 2];
            for (int i = 0; i < frame.length; i++) {
                bytes[2 * i] = (byte) frame[i];
                bytes[2 * i + 1] = (byte) (frame[i] >> 8);
            }
            while (playing && !Thread.currentThread().isInterrupted()) {
                track.write(bytes, 0, bytes.length);
                Thread.sleep(FRAME_GAP_MS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        } finally {
            if (track != null) {
                try {
                    track.stop();
                } catch (Exception ignored) {
                }
                track.release();
            }
        }
    }
}
