/*
 * Stores each value as a file in an OPCache folder under the app cache directory, named by the
 * key's hash code, through one shared instance made on the first get. Strings go through
 * writeBytes and readBytes with an expiry stamp line in front. Objects use Java serialization and
 * bitmaps use PNG. Write failures are printed and dropped, and failed reads answer null.
 */
package com.eldatia.open.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eldatia.open.OPApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Disk cache under the app cache directory, one file per key. Strings carry their expiry time on
 * the first line and are dropped when read after it; objects and bitmaps do not expire.
 */
public class OPCacheUtil {

    /**
     * Created lazily by get from the first Context passed in; contexts passed in later calls are
     * ignored.
     */
    private static OPCacheUtil instance;

    private final File cacheDir;

    /**
     * Makes the folder and any missing parents, since the system may have cleared the cache
     * directory.
     */
    private OPCacheUtil(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Synchronized, so two first calls racing cannot build two instances over the same folder.
     */
    public static synchronized OPCacheUtil get(Context context) {
        if (instance == null) {
            instance = new OPCacheUtil(new File(context.getCacheDir(), "OPCache"));
        }
        return instance;
    }

    /**
     * Uses the OPApp context, so OPApp.onCreate must have run. It only checks that the file
     * exists, so an expired string still counts until getAsString removes it.
     */
    public static boolean contains(String key) {
        return get(OPApp.getContext()).file(key).exists();
    }

    /**
     * The file name is the decimal hash code of the key, e.g. "a" gives "97", so a key need not be
     * a valid file name.
     */
    private File file(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * Keeps the value for saveSeconds; after that getAsString answers null and deletes it.
     */
    public void putString(String key, String value, int saveSeconds) {
        // The 1000L makes the product a long, so a large saveSeconds cannot overflow int; e.g. 60
        // seconds at now 1000000 gives a stamp of 1060000.
        long expiresAt = System.currentTimeMillis() + saveSeconds * 1000L;
        // Stored as "<expiresAt>\n<value>" in the platform default charset, the same charset
        // getAsString decodes with.
        writeBytes(key, (expiresAt + "\n" + value).getBytes());
    }

    public String getAsString(String key) {
        byte[] data = readBytes(key);
        if (data == null) {
            return null;
        }
        String content = new String(data);
        // Only the first newline splits stamp from value, so a value that holds newlines comes
        // back whole.
        int newline = content.indexOf('\n');
        // A file with no newline, or one read after its stamp, is deleted and answers null; e.g.
        // stamp 1060000 read at 1060001 is dropped.
        if (newline < 0 || System.currentTimeMillis() > Long.parseLong(content.substring(0, newline))) {
            remove(key);
            return null;
        }
        return content.substring(newline + 1);
    }

    public void putObject(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            // Replaces any earlier file for the key; the whole object graph must be Serializable,
            // or the exception is printed.
            out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // Any failure, such as a stored class that no longer matches, is printed and answers
            // null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public void putBitmap(String key, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public Bitmap getBitmap(String key) {
        File file = file(key);
        // decodeFile answers null when the file does not hold a decodable image.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public void remove(String key) {
        // The delete result is ignored, so removing an absent key does nothing.
        file(key).delete();
    }

    private void writeBytes(String key, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private byte[] readBytes(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length, and the loop repeats because one read may
            // return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Swallows a failing close so it cannot replace the result the caller already has.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
