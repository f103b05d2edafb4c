/*
 * Stores values on disk, one file per key and kind, in a directory under the app's cache
 * directory, with one shared instance per directory. Each put turns the value into bytes (UTF-8
 * text, Java serialization or PNG) and passes them to write, which puts an 8-byte expiry time in
 * milliseconds before them, 0 meaning never. Each get goes through read, which checks that time,
 * deletes the file once it has passed and returns the remaining bytes for decoding. File access is
 * synchronized on the instance, and there is only one instance per directory.
 */
package com.raltetix.news.qinghairb.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 类描述:本地磁盘缓存，一个键一个文件(放在应用缓存目录下)，可存字符串、可序列化对象和图片；
 * 同一个键下的字符串和对象各存各的，互不覆盖。
 * 带保存时间(秒)存入的值过期后读不到，文件随之删除。列表请包在 ACacheList / ACacheArrayList 里存。
 */
public class CacheManager {

    /**
     * Keyed by the directory's absolute path, so repeated calls with one name share an instance;
     * the map is only touched inside the synchronized getInstance.
     */
    private static final HashMap<String, CacheManager> instances = new HashMap<>();
    private static final String STRING = ".s";
    private static final String OBJECT = ".o";
    private static final String BITMAP = ".b";

    private final File cacheDir;

    private CacheManager(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static CacheManager getInstance(Context context) {
        return getInstance(context, "ACache");
    }

    /** A cache of its own under the given name, so clear() on it leaves the other caches alone. */
    public static synchronized CacheManager getInstance(Context context, String cacheName) {
        // Two different names give two directories, and so two separate instances.
        File dir = new File(context.getCacheDir(), cacheName);
        CacheManager cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new CacheManager(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /** @param saveTime seconds the value stays readable; -1 keeps it until removed */
    public void put(String key, String value, int saveTime) {
        // remove deletes all three kinds, so putting a null string also drops any object or
        // picture stored under the same key.
        if (value == null) {
            remove(key);
            return;
        }
        write(file(key, STRING), value.getBytes(StandardCharsets.UTF_8), saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            // The whole object is serialized into memory before anything is written, so a
            // serialization failure leaves any earlier file untouched.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(file(key, OBJECT), bytes.toByteArray(), saveTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Bitmap value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; pictures are always stored with
        // no expiry.
        value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        write(file(key, BITMAP), bytes.toByteArray(), -1);
    }

    /** The string stored under key, or null if there is none or it has expired. */
    public String getAsString(String key) {
        byte[] data = read(file(key, STRING));
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** The object stored under key, or null if there is none, it has expired or it is not an object. */
    @SuppressWarnings("unchecked")
    public <T> T getAsObject(String key) {
        byte[] data = read(file(key, OBJECT));
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // The cast to T is erased, so a stored object of another type does not fail here
                // but with a ClassCastException where the caller assigns the result.
                return (T) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, such as a corrupt file or a class that is no longer known, gives null,
            // and the file stays on disk.
            return null;
        }
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = read(file(key, BITMAP));
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public synchronized boolean remove(String key) {
        // |= does not short-circuit, so all three deletes run even after the first one succeeds.
        boolean removed = file(key, STRING).delete();
        removed |= file(key, OBJECT).delete();
        removed |= file(key, BITMAP).delete();
        return removed;
    }

    public synchronized void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                // File.delete fails on a directory that is not empty, so only plain files and
                // empty subdirectories go.
                f.delete();
            }
        }
    }

    private synchronized void write(File f, byte[] data, int saveTime) {
        // The long arithmetic keeps large second counts from overflowing int: saveTime 60 gives
        // now + 60000. Any negative value means never, and 0 expires at once, because read treats
        // now >= expiresAt as expired.
        long expiresAt = saveTime < 0 ? 0 : System.currentTimeMillis() + saveTime * 1000L;
        // Creates the directory again if it was removed after the constructor ran.
        cacheDir.mkdirs();
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(f));
            out.writeLong(expiresAt);
            out.write(data);
        } catch (IOException e) {
            // A failed write is only logged; the caller is not told.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private synchronized byte[] read(File f) {
        if (!f.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(f));
            long expiresAt = in.readLong();
            if (expiresAt != 0 && System.currentTimeMillis() >= expiresAt) {
                // The stream is closed and set to null first, so the file is deleted with no open
                // handle and the finally block does not close it twice.
                in.close();
                in = null;
                f.delete();
                return null;
            }
            // The payload is everything after the 8-byte header; a file shorter than 8 bytes
            // already fails in readLong with an EOFException and gives null.
            byte[] data = new byte[(int) f.length() - 8];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Strings, objects and pictures are kept in files of their own, so one kind never reads as another. */
    private File file(String key, String kind) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so each of the 16 digest bytes gives exactly two hex
                // digits and the name is always 32 characters plus the suffix.
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name + kind);
        } catch (Exception e) {
            // Falls back to the key's hashCode if the digest is unavailable, so distinct keys can
            // then share one file.
            return new File(cacheDir, key.hashCode() + kind);
        }
    }
}
