/*
 * Uploads a JSON object of data points over HTTPS. sendEvent sums the characters of the "sdk_adid"
 * value, sends that sum to KeyFetcher to get an encryption key, and passes the serialized data
 * points and the key to a method resolved at runtime to build the payload. The payload is then
 * POSTed in a JSON envelope to one of three accepted hostnames. It returns true only on HTTP 200;
 * any Exception gives false, while other throwables are rethrown.
 */
package com.velriro;

import android.content.Context;

import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

/**
 * This class receives a datapoint JSON object and uploads it to server.
 */
public final class EventUploader {
    /**
     * Used only to construct the KeyFetcher.
     */
    private Context appContext = null;

    public EventUploader(Context appContext) {
        this.appContext = appContext;
    }

    public boolean sendEvent(String endpoint, JSONObject encryptedDataPoints) {
        try {
            String myurl = endpoint;
            URL url = new URL(myurl);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            // A host passes only if it is one of three fixed names and the platform's default
            // verifier also accepts it for the session, so a connection to any other host is
            // refused during the handshake.
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    HostnameVerifier hv =
                            HttpsURLConnection.getDefaultHostnameVerifier();
                    if (hostname.equals("api1.uploader.example")
                            || hostname.equals("api2.uploader.example")
                            || hostname.equals("api3.uploader.example"))
                        return hv.verify(hostname, session);
                    else {
                        return false;
                    }
                }
            };
            // sdk_adid must be present; JSONObject.get throws JSONException otherwise, which the
            // outer catch turns into false.
            String adId = encryptedDataPoints.get("sdk_adid").toString();
            char[] sdk_adid = adId.toCharArray();
            int sdk_adid_scsum = 0;
            // Each character is cast to a signed byte before adding, so "ab1" gives 97+98+49=244,
            // while characters above 127 lose their high bits and may add negative values.
            for (char Letter : sdk_adid) {
                sdk_adid_scsum += (byte) Letter;
            }
            String str_sdk_adid_scsum = Integer.toString(sdk_adid_scsum);

            KeyFetcher kf = new KeyFetcher(appContext);
            // The response must be JSON with a string "sdk_key"; bad JSON or a missing key throws,
            // and the method returns false.
            String keyfetchResponse = kf.fetchEncryptionKey(str_sdk_adid_scsum);
            JSONObject keyResponse = new JSONObject(keyfetchResponse);
            String dataPointsString = encryptedDataPoints.toString();
            String enckey = (String) keyResponse.get("sdk_key");
            Object dataPoints_new;
            try {
                // The payload is built by a static method resolved at runtime
                dataPoints_new = ((Class<?>) ClassResolver.resolve(0, 15, '\u317b'))
                        .getMethod("\u02ce", String.class, String.class)
                        .invoke(null, dataPointsString, enckey);
            } catch (Throwable e) {
                // Reflection wraps what the invoked method throws in an InvocationTargetException;
                // rethrowing the cause lets the catches below see the real error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // The verifier has to be set before getOutputStream opens the connection, or the
            // default one would be used.
            urlConnection.setHostnameVerifier(hostnameVerifier);
            JSONObject dataPoints = new JSONObject();
            dataPoints.put("sdk_version", "6.0.1");
            dataPoints.put("sdk_payload", dataPoints_new);
            // The envelope carries the raw adid under "sdk_key", not the key fetched above.
            dataPoints.put("sdk_key", adId);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            int status;
            try {
                OutputStreamWriter out = new OutputStreamWriter(
                        urlConnection.getOutputStream(), "UTF-8");
                try {
                    String postData = String.valueOf(dataPoints);
                    out.write(postData);
                } finally {
                    out.close();
                }
                // Reading the response code completes the request; the finally block disconnects
                // even if writing or reading throws.
                status = urlConnection.getResponseCode();
                VelriRoLogger.L("STATUS::" + status);
            } finally {
                urlConnection.disconnect();
            }

            if (status == 200) {
                return true;
            } else {
                return false;
            }


        } catch (Exception e) {
            // IO, JSON, key-fetch and reflection exceptions all end here and give false.
            e.printStackTrace();
            VelriRoLogger.L("Exception : " + "MF_EVENT_101");
        } catch (Throwable t) {
            // Errors and other non-exception throwables propagate unchanged
            throw EventUploader.<RuntimeException>sneakyThrow(t);
        }
        return false;
    }

    /**
     * The unchecked cast is erased, so a checked throwable can be thrown without being declared;
     * the RuntimeException return type only lets the caller write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
