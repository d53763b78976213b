package com.taltalia.eye.publico.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A size-bounded cache of files in one directory (NativeImageLoader keeps its thumbnails here).
 * Each entry has a key and valueCount values, stored as the files KEY.0, KEY.1, ...; an entry is
 * written through an Editor into KEY.N.tmp files that commit() renames, so a reader never sees a
 * half-written value. When the values together pass maxSize, the least recently used entries are
 * deleted. The files stay across runs: open() reads the directory again, the newest entries last
 * used. A different appVersion empties the cache.
 */
public final class DiskLruCache {

    private static final String VERSION_FILE = "cache.version";
    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /** Entry sizes in access order: the first is the least recently used. */
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    private final List<String> editing = new ArrayList<>();
    private long size;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /** Opens (or creates) the cache in directory. */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        if (valueCount <= 0 || maxSize <= 0) {
            throw new IllegalArgumentException("valueCount and maxSize must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("can't create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.load(appVersion);
        return cache;
    }

    private void load(int appVersion) throws IOException {
        File versionFile = new File(directory, VERSION_FILE);
        String stored = versionFile.exists() ? new String(readAll(versionFile), "UTF-8") : "";
        String current = appVersion + "," + valueCount;
        File[] files = directory.listFiles();
        if (files == null) {
            files = new File[0];
        }
        if (!current.equals(stored)) {
            for (File f : files) {
                f.delete();
            }
            FileOutputStream out = new FileOutputStream(versionFile);
            try {
                out.write(current.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            String name = f.getName();
            if (name.endsWith(TMP)) {
                f.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            if (name.equals(VERSION_FILE) || dot <= 0 || !name.substring(dot + 1).equals("0")) {
                continue;
            }
            String key = name.substring(0, dot);
            long entrySize = entrySize(key);
            if (entrySize < 0) {
                deleteFiles(key);
            } else {
                entries.put(key, entrySize);
                size += entrySize;
            }
        }
        trimToSize();
    }

    /** The entry's values, or null when there is none (or it is being written the first time). */
    public synchronized Snapshot get(String key) throws IOException {
        if (entries.get(key) == null) {
            return null;
        }
        FileInputStream[] ins = new FileInputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(valueFile(key, i));
            }
        } catch (FileNotFoundException e) {
            for (FileInputStream in : ins) {
                if (in != null) {
                    in.close();
                }
            }
            remove(key);
            return null;
        }
        return new Snapshot(ins);
    }

    /** An editor for the entry, or null when another edit of it is in progress. */
    public synchronized Editor edit(String key) throws IOException {
        if (key.isEmpty() || key.contains("/") || key.contains(File.separator)) {
            throw new IllegalArgumentException("bad key: " + key);
        }
        if (editing.contains(key)) {
            return null;
        }
        editing.add(key);
        return new Editor(key);
    }

    /** Deletes the entry; true when there was one. */
    public synchronized boolean remove(String key) throws IOException {
        Long old = entries.remove(key);
        deleteFiles(key);
        if (old != null) {
            size -= old;
            return true;
        }
        return false;
    }

    /** Values are written straight to their files; this trims the cache to its bound. */
    public synchronized void flush() throws IOException {
        trimToSize();
    }

    public synchronized long size() {
        return size;
    }

    public File getDirectory() {
        return directory;
    }

    private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
        String key = editor.key;
        editing.remove(key);
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                new File(directory, key + "." + i + TMP).delete();
            }
            return;
        }
        for (int i = 0; i < valueCount; i++) {
            File tmp = new File(directory, key + "." + i + TMP);
            File dst = valueFile(key, i);
            if (tmp.exists()) {
                if (dst.exists() && !dst.delete()) {
                    throw new IOException("can't replace " + dst);
                }
                if (!tmp.renameTo(dst)) {
                    throw new IOException("can't write " + dst);
                }
            } else if (!dst.exists()) {
                // A new entry must have every value.
                remove(key);
                throw new IllegalStateException("value " + i + " of " + key + " was not written");
            }
        }
        Long old = entries.put(key, entrySize(key));
        size += entries.get(key) - (old == null ? 0 : old);
        trimToSize();
    }

    private void trimToSize() throws IOException {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            if (editing.contains(eldest.getKey())) {
                continue;
            }
            it.remove();
            size -= eldest.getValue();
            deleteFiles(eldest.getKey());
        }
    }

    /** Sum of the entry's value files, or -1 when one is missing. */
    private long entrySize(String key) {
        long total = 0;
        for (int i = 0; i < valueCount; i++) {
            File f = valueFile(key, i);
            if (!f.exists()) {
                return -1;
            }
            total += f.length();
        }
        return total;
    }

    private void deleteFiles(String key) {
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).delete();
        }
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private static byte[] readAll(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return Arrays.copyOf(data, off);
        } finally {
            in.close();
        }
    }

    /** The values of one entry as they were when get() was called; close the streams after use. */
    public static final class Snapshot {
        private final FileInputStream[] ins;

        private Snapshot(FileInputStream[] ins) {
            this.ins = ins;
        }

        public FileInputStream getInputStream(int index) {
            return ins[index];
        }

        public void close() throws IOException {
            for (FileInputStream in : ins) {
                in.close();
            }
        }
    }

    /** Writes the values of one entry; commit() makes them visible, abort() drops them. */
    public final class Editor {
        private final String key;
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            if (done) {
                throw new IllegalStateException("edit of " + key + " already ended");
            }
            return new FileOutputStream(new File(directory, key + "." + index + TMP));
        }

        public void commit() throws IOException {
            if (!done) {
                done = true;
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
            if (!done) {
                done = true;
                completeEdit(this, false);
            }
        }
    }
}
