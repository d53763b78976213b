/*
 * Stand-in for the microphone of the simulated cameras during Wi-Fi setup by sound (no camera can
 * be had here). It hears 16-bit mono PCM at 44100 Hz, as the phone plays it, and decodes the
 * tones: each symbol a 60 ms tone, a start tone, the text (each byte as two 4-bit symbols), a
 * separator, the password and an end tone. The text is the last four characters of a camera's id
 * followed by the Wi-Fi password, the password part is the network's name. An offline simulated
 * camera whose id ends in those four characters takes the network and, after the few seconds it
 * takes to join it (JOIN_MILLIS), comes online. Whatever
 * carries the phone's sound to it (in tests, Robolectric's AudioTrack listener) calls hear().
 */
package standin.camera;

import com.taltalia.qvplayer.sim.SimCamera;
import com.taltalia.qvplayer.sim.SimCameraRegistry;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SoundConfigListener {

    private static final int SAMPLE_RATE = 44100;
    private static final int SYMBOL = SAMPLE_RATE * 60 / 1000;
    private static final int START = 1500;
    private static final int SEPARATOR = 4500;
    private static final int END = 4800;
    private static final int BASE = 1800;
    private static final int STEP = 150;
    /** How long a camera takes to join the network it heard. */
    public static final long JOIN_MILLIS = 4000;

    /** Network name and password each camera took, by camera id. */
    private static final Map<String, String[]> JOINED = new ConcurrentHashMap<>();

    private final short[] window = new short[SYMBOL];
    private int filled;
    /** 0 waiting for a start tone, 1 in the text, 2 in the password. */
    private int part;
    private final ByteArrayOutputStream text = new ByteArrayOutputStream();
    private final ByteArrayOutputStream password = new ByteArrayOutputStream();
    private int highNibble = -1;

    /** The network (name, password) the camera joined by sound, or null. */
    public static String[] joinedNetwork(String umid) {
        return JOINED.get(umid);
    }

    /** Hears little-endian 16-bit PCM samples. */
    public synchronized void hear(byte[] pcm) {
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            window[filled++] = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            if (filled == SYMBOL) {
                filled = 0;
                symbol(tone());
            }
        }
    }

    private void symbol(int freq) {
        if (freq == START) {
            part = 1;
            text.reset();
            password.reset();
            highNibble = -1;
        } else if (part == 0) {
            return;
        } else if (freq == SEPARATOR && part == 1 && highNibble < 0) {
            part = 2;
        } else if (freq == END && part == 2 && highNibble < 0) {
            part = 0;
            heard(new String(text.toByteArray(), StandardCharsets.UTF_8),
                    new String(password.toByteArray(), StandardCharsets.UTF_8));
        } else if (freq >= BASE && freq < BASE + 16 * STEP) {
            int nibble = (freq - BASE) / STEP;
            if (highNibble < 0) {
                highNibble = nibble;
            } else {
                (part == 1 ? text : password).write(highNibble << 4 | nibble);
                highNibble = -1;
            }
        } else {
            part = 0;
        }
    }

    private static void heard(String text, String ssid) {
        if (text.length() < 4) {
            return;
        }
        String tail = text.substring(0, 4);
        String wifiPassword = text.substring(4);
        for (SimCamera camera : SimCameraRegistry.all()) {
            if (!camera.isOnline() && camera.getUmid().endsWith(tail)
                    && JOINED.put(camera.getUmid(), new String[]{ssid, wifiPassword}) == null) {
                Thread join = new Thread(() -> {
                    try {
                        Thread.sleep(JOIN_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    camera.setOnline(true);
                }, "sim-camera-join");
                join.setDaemon(true);
                join.start();
            }
        }
    }

    /** The candidate tone with the most power in the window (Goertzel). */
    private int tone() {
        int best = -1;
        double bestPower = 0;
        for (int k = -1; k < 18; k++) {
            int freq = k == -1 ? START : k == 16 ? SEPARATOR : k == 17 ? END : BASE + k * STEP;
            double coeff = 2 * Math.cos(2 * Math.PI * freq / SAMPLE_RATE);
            double s1 = 0;
            double s2 = 0;
            for (short sample : window) {
                double s0 = sample + coeff * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
            if (power > bestPower) {
                bestPower = power;
                best = freq;
            }
        }
        return best;
    }
}
