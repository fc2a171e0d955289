/*
 * Requests an encryption key from a fixed HTTPS endpoint and returns the response body as one
 * string, or "0" on a non-200 status or any exception. The given payload is gzip-compressed as
 * UTF-8 into the request body, and the response is read line by line. The connection is closed in
 * the finally block whenever it was opened. The hostname verifier limits the connection to the
 * endpoint's own host.
 */
package com.velriro;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class KeyFetcher {

    private Context context = null;

    private DataPointCollector2 dataStore = null;





    public KeyFetcher(Context contxt) {

        this.context = contxt;
    }

    /* Get encryption key */
    public final String fetchEncryptionKey(String payLoaded_data) {
        // "0" is also what comes back when an exception occurs before the response is read, so it
        // stands for every failure.
        String resString="0";
        HttpsURLConnection conn = null;
        try {
            VelriRoLogger.L("Fresh key fetch");
            URL url = null;
            url = new URL("https://keys.example/production/sdk_encryption_key");
            conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("Content-Type", "application/json");
            // Accepts the host only when it equals the host of the fixed URL exactly and also
            // passes the default verifier; any other name fails the connection.
            conn.setHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    if (hostname.equals("keys.example")
                            && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession)){
                        return true;
                    }
                    return false;
                }
            });
            conn.setDoOutput(true);
            int responseCode;
            // The body must be fully written before getResponseCode sends the request. Closing the
            // Writer flushes and finishes the gzip stream, so the compressed body is complete.
            DataOutputStream wr=new DataOutputStream(conn.getOutputStream());
            GZIPOutputStream gzip = new GZIPOutputStream(wr);
            Writer out = new OutputStreamWriter(gzip, "UTF-8");
            out.write(payLoaded_data);
            out.close();
            responseCode =  conn.getResponseCode();
            VelriRoLogger.L("SDK enc Response Key : "+responseCode);
            if(responseCode==200) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                StringBuffer responseString = new StringBuffer();
                String line;
                // readLine drops line breaks, so a multi-line response is joined without
                // separators.
                while ((line = reader.readLine()) != null) {
                    responseString.append(line);
                }
                reader.close();
                resString = String.valueOf(responseString);
            }else{
                resString="0";
            }

        } catch (Exception e) {
            e.printStackTrace();
            VelriRoLogger.L("Exception"+e);
            VelriRoLogger.L("Exception : MF_KEY_023456");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resString;
    }
}
