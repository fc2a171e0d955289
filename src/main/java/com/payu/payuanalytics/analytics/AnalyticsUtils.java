/*
 * Static helpers for analytics networking and storage: open an HTTPS POST that sends a
 * form-encoded body over sockets from TlsSocketFactory, read a response stream into text, and read
 * or remove entries in one fixed private SharedPreferences file or read an app-private file. A
 * caller opens a connection, whose body is already written, and then reads its input stream, for
 * example through readStream. Failures are printed and turned into null or empty results instead
 * of thrown, so callers must check for them.
 */
package com.payu.payuanalytics.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public final class AnalyticsUtils {

    /**
     * Passes -1, which the three-argument form takes to mean the default connect timeout is left
     * unchanged.
     */
    public static HttpsURLConnection openPostConnection(String path, String contentString) {
        try {
            return openPostConnection(path, contentString, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the connection once the body has been sent but before any response is read. Any
     * exception, including a failure to build TlsSocketFactory, yields null.
     */
    public static HttpsURLConnection openPostConnection(String path, String contentString, int connectTimeout) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(path).openConnection();
            connection.setRequestMethod("POST");
            // Only -1 is skipped; any other value, including 0, which HttpURLConnection treats as
            // no timeout, is applied.
            if (connectTimeout != -1) {
                connection.setConnectTimeout(connectTimeout);
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (null != contentString) {
                connection.setRequestProperty("Content-Length", String.valueOf(contentString.length()));
            }
            // Each socket this connection opens comes from TlsSocketFactory, so it is limited to
            // TLSv1.2.
            connection.setSSLSocketFactory(new TlsSocketFactory());
            connection.setDoOutput(true);

            // With a null body nothing is written and Content-Length is not set.
            if (null != contentString) {
                // getBytes() encodes with the platform default charset.
                byte[] postData = contentString.getBytes();
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(postData);
                outputStream.close();
            }
            return connection;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads 1024-byte chunks until end of stream, so an empty stream gives an empty buffer. The
     * stream is left open, and a read error gives null.
     */
    public static StringBuffer readStream(InputStream inputStream) {
        try {
            StringBuffer response = new StringBuffer();
            byte[] buffer = new byte[1024];

            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                response.append(new String(buffer, 0, len));
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getPreference(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.payu.payuanalytics", Context.MODE_PRIVATE);
        // A missing key yields an empty string rather than null.
        return sharedPreferences.getString(key, "");
    }

    public static void removePreference(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.payu.payuanalytics", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns an empty string when the file was missing or reading failed.
     */
    public static String readFile(Context context, String fileName) {
        String result = "";
        try {
            File file = new File(context.getFilesDir(), fileName);
            if (!file.exists()) {
                // Creating an empty file first means openFileInput below does not throw
                // FileNotFoundException for a new name.
                context.openFileOutput(fileName, Context.MODE_PRIVATE).close();
            }
            InputStream in = context.openFileInput(fileName);
            int ch;
            while ((ch = in.read()) != -1) {
                // Each byte read becomes one char.
                result += Character.toString((char) ch);
            }
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
