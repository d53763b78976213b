/*
 * Writes raw PCM audio from up to five processing stages (start, aecm, ns, agc, input) to separate
 * files through one shared instance. setADDRESS must be called first to set and create the output
 * directory. init then opens a buffered stream for each enabled stage, the record methods append
 * samples to the matching stream, and release flushes and closes them. The five flags set by init
 * gate every write and every close, so a disabled stage is ignored. Each file name is the stage
 * prefix plus the minute-level timestamp from date2Str.
 */
package com.quavito;

import com.taltalia.publico.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;

class AudioFileManager {
    private AudioFileManager() {
    }

    public static AudioFileManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded only on the first getInstance call, and the JVM initialises it
     * exactly once, so the instance is created lazily with no locking; the fields below are not
     * synchronized.
     */
    private static class SingletonHolder {
        private static final AudioFileManager instance = new AudioFileManager();
    }

    /**
     * The address is joined to each file name with no separator added, so it must end with a path
     * separator for the files to land inside the created directory.
     */
    public void setADDRESS(String address) {
        this.address = address;
        mkdir(address);
    }

    private String address;

    private FileOutputStream fosStart;
    private BufferedOutputStream bosStart;
    private String addressStart;
    private boolean isRecordStart = false;

    private FileOutputStream fosAecm;
    private BufferedOutputStream bosAecm;
    private String addressAecm;
    private boolean isRecordAecm = false;

    private FileOutputStream fosAgc;
    private BufferedOutputStream bosAgc;
    private String addressAgc;
    private boolean isRecordAgc = false;

    private FileOutputStream fosNs;
    private BufferedOutputStream bosNs;
    private String addressNs;
    private boolean isRecordNs = false;

    private FileOutputStream fosInput;
    private BufferedOutputStream bosInput;
    private String addressInput;
    private boolean isRecordInput = false;

    /**
     * All five flags are stored before any file is opened, so both the record methods and release
     * skip a stage left disabled here. All stages share one timestamp, so with start and ns
     * enabled they get start_<yyyy-MM-dd HH:mm>.pcm and ns_<yyyy-MM-dd HH:mm>.pcm.
     */
    public void init(boolean isRecordStart, boolean isRecordAecm, boolean isRecordNs, boolean isRecordAgc, boolean isRecordInput) throws IOException {
        this.isRecordStart = isRecordStart;
        this.isRecordAecm = isRecordAecm;
        this.isRecordNs = isRecordNs;
        this.isRecordAgc = isRecordAgc;
        this.isRecordInput = isRecordInput;

        String curTime = date2Str(new Date());
        File file;

        if (isRecordStart) {
            addressStart = address + "start_" + curTime + ".pcm";
            file = new File(addressStart);
            // FileOutputStream without append truncates an existing file, so calling init twice
            // within the same minute makes the second run overwrite the first run's files.
            if (!file.exists()) {
                file.createNewFile();
            }
            fosStart = new FileOutputStream(file);// 建立一个可存取字节的文件
            bosStart = new BufferedOutputStream(fosStart);

        }

        if (isRecordAecm) {
            addressAecm = address + "aecm_" + curTime + ".pcm";
            file = new File(addressAecm);
            if (!file.exists()) {
                file.createNewFile();
            }
            fosAecm = new FileOutputStream(file);// 建立一个可存取字节的文件
            bosAecm = new BufferedOutputStream(fosAecm);

        }

        if (isRecordNs) {
            addressNs = address + "ns_" + curTime + ".pcm";
            file = new File(addressNs);
            if (!file.exists()) {
                file.createNewFile();
            }
            fosNs = new FileOutputStream(file);// 建立一个可存取字节的文件
            bosNs = new BufferedOutputStream(fosNs);
        }

        if (isRecordAgc) {
            addressAgc = address + "agc_" + curTime + ".pcm";
            file = new File(addressAgc);
            if (!file.exists()) {
                file.createNewFile();
            }
            fosAgc = new FileOutputStream(file);// 建立一个可存取字节的文件
            bosAgc = new BufferedOutputStream(fosAgc);
        }

        if (isRecordInput) {
            addressInput = address + "input_" + curTime + ".pcm";
            file = new File(addressInput);
            if (!file.exists()) {
                file.createNewFile();
            }
            fosInput = new FileOutputStream(file);// 建立一个可存取字节的文件
            bosInput = new BufferedOutputStream(fosInput);
        }
    }

    /**
     * The short and byte overloads write to the same stream, so both can be used for one stage;
     * the short form is converted to little-endian bytes first.
     */
    public void recordStart(short[] audioShorts) throws IOException {
        if (isRecordStart) {
            record(bosStart, audioShorts);
        }
    }

    public void recordStart(byte[] audio) throws IOException {
        if (isRecordStart) {
            record(bosStart, audio);
        }
    }

    public void recordAecm(short[] audioShorts) throws IOException {
        if (isRecordAecm) {
            record(bosAecm, audioShorts);
        }
    }

    public void recordAecm(byte[] audio) throws IOException {
        if (isRecordAecm) {
            record(bosAecm, audio);
        }
    }

    public void recordNs(short[] audioShorts) throws IOException {
        if (isRecordNs) {
            record(bosNs, audioShorts);
        }
    }

    public void recordNs(byte[] audio) throws IOException {
        if (isRecordNs) {
            record(bosNs, audio);
        }
    }

    public void recordAgc(short[] audioShorts) throws IOException {
        if (isRecordAgc) {
            record(bosAgc, audioShorts);
        }
    }

    public void recordAgc(byte[] audio) throws IOException {
        if (isRecordAgc) {
            record(bosAgc, audio);
        }
    }

    public void recordInput(short[] audioShorts) throws IOException {
        if (isRecordInput) {
            record(bosInput, audioShorts);
        }
    }

    public void recordInput(byte[] audio) throws IOException {
        if (isRecordInput) {
            record(bosInput, audio);
        }
    }

    /**
     * Each buffer is flushed before it is closed so buffered samples reach the file. Called before
     * init, all flags are false and nothing happens.
     */
    public void release() throws IOException {
        if (isRecordStart) {
            bosStart.flush();
            bosStart.close();
            fosStart.close();
        }
        if (isRecordAecm) {
            bosAecm.flush();
            bosAecm.close();
            fosAecm.close();
        }
        if (isRecordNs) {
            bosNs.flush();
            bosNs.close();
            fosNs.close();
        }
        if (isRecordAgc) {
            bosAgc.flush();
            bosAgc.close();
            fosAgc.close();
        }
        if (isRecordInput) {
            bosInput.flush();
            bosInput.close();
            fosInput.close();
        }
    }

    private void record(BufferedOutputStream bos, short[] audioShorts) throws IOException {
        // Each 16-bit sample needs two bytes, so a 160-sample frame becomes 320 bytes.
        byte bWrite[] = new byte[audioShorts.length * 2];
        // The little-endian short view stores each sample low byte first, so 0x1234 is written as
        // 0x34 then 0x12; put fills the array from byte 0.
        ByteBuffer.wrap(bWrite).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(audioShorts);
        bos.write(bWrite);
    }

    /**
     * The bytes are written unchanged, so the caller must already supply them in the file's sample
     * byte order.
     */
    private void record(BufferedOutputStream bos, byte[] audio) throws IOException {
        bos.write(audio);
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread safe; minutes
     * are the finest unit, so all calls within one minute return the same string.
     */
    public static String date2Str(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * mkdirs also creates any missing parent directories.
     */
    public static void mkdir(String address) {
        java.io.File file = new java.io.File(address);
        if (!file.exists()) {
            LogUtil.d("FileUtils file not exist");
            file.mkdirs();
        }
        LogUtil.d("FileUtils file exist");
    }
}
