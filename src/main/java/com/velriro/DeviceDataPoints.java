/*
 * Gathers app and device attributes into a caller-supplied string map: the APK size, a Base64 SHA
 * digest of the signing certificate, the issuers of the trusted CA certificates, the HTTP proxy,
 * whether three fixed packages are installed, the locale language and the security patch level.
 * collectDataPoints calls each private reader in turn and puts its result under a fixed key in the
 * same map it returns. Most readers catch their expected failures and return a fallback string, so
 * one failed reading does not stop the others. If an exception escapes a reader, the map comes
 * back with only the entries already put.
 */
package com.velriro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Proxy;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

/**
 * This class collects additional data points such as app size, app signature hash etc.,.
 */
public final class DeviceDataPoints {
    /**
     * Set once by the constructor; every instance method reaches the PackageManager and package
     * name through it, so a null context makes those readers throw.
     */
    private Context appContext = null;

    /**
     * Constructs device datapoint object with application context.
     *
     * @param context application context.
     */
    public DeviceDataPoints(Context context) {
        this.appContext = context;
    }

    /**
     * Returns the byte length of the installed APK at sourceDir as a decimal string, so a
     * 5242880-byte APK gives "5242880"; stays "0" if the package lookup fails.
     */
    private String getAppSize() {
        String sdk_app_size = "0";
        try {
            ApplicationInfo ai;
            PackageManager pm = this.appContext.getPackageManager();
            ai = pm.getApplicationInfo(this.appContext.getPackageName(), 0);
            File app = new File(ai.sourceDir);
            long size = app.length();
            sdk_app_size = String.valueOf(size);
        } catch (PackageManager.NameNotFoundException e) {
            VelriRoLogger.L("error size");
            e.printStackTrace();
        }
        return sdk_app_size;
    }

    /**
     * Only the language part of the default locale is kept, so en_US gives "en"; the literal
     * "null" is returned if the lookup throws.
     */
    private static String getAppLocale() {
        String language = "null";
        try {
            language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            VelriRoLogger.L("Exception : " + "MF_DEVLOC_" + 123);
        }

        return language.toString();
    }


    /**
     * Each signature is hashed, but the loop overwrites the value on every pass, so with several
     * signatures only the last digest is returned; an empty array leaves "Not_supported".
     */
    private String getAppSignatureHash() {
        String SignatureValue = "Not_supported";
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            for (Signature signature : signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the encoded text with a newline, which is stored as part of
                // the value.
                SignatureValue = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            VelriRoLogger.L("error 1");
        } catch (NoSuchAlgorithmException e) {
            VelriRoLogger.L("error 2");
        }

        return SignatureValue;

    }

    /**
     * Joins the issuer DN of every certificate in the Android CA store with ";" and returns the
     * joined text Base64-encoded, so issuers "CN=A" and "CN=B" give the Base64 of "CN=A;CN=B". If
     * the store is empty or fails to load, the Base64 of the word "null" is returned, not plain
     * "null".
     */
    private static String getCertificateIssuers() {
        String issuer = "null";
        String cert_issuer = "null";
        try {

            KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
            if (keyStore != null) {
                // A KeyStore must be loaded before its aliases can be listed; the null arguments
                // load it without a stream or password.
                keyStore.load(null, null);
                Enumeration aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    String alias = (String) aliases.nextElement();
                    X509Certificate cert = (X509Certificate) keyStore.getCertificate(alias);
                    // The first certificate replaces the "null" placeholder; each later one is
                    // appended after a ";" separator.
                    issuer = (issuer == "null") ? cert.getIssuerDN().getName().toString() : issuer + ";" + cert.getIssuerDN().getName().toString();
                }

            }
        } catch (IOException ioe) {
            VelriRoLogger.L("MF_CERT_" + 101);
        } catch (KeyStoreException kse) {
            VelriRoLogger.L("MF_CERT_" + 102);
        } catch (NoSuchAlgorithmException nse) {
            VelriRoLogger.L("MF_CERT_" + 103);
        } catch (CertificateException ce) {
            VelriRoLogger.L("MF_CERT_" + 104);
        }


        try {
            // Base64.DEFAULT wraps long output into 76-character lines and adds a trailing
            // newline, so a long issuer list becomes multi-line text.
            cert_issuer = Base64.encodeToString(issuer.toString().getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            cert_issuer = "null";
            VelriRoLogger.L("DPH_Exception" + "_" + "012");
        }

        return cert_issuer;

    }


    /**
     * Returns the proxy as "host:port"; on API 14 and up it reads the http.proxyHost and
     * http.proxyPort system properties, so with no proxy set the result is "null:-1".
     */
    private String getProxyAddress() {
        String address = "not_supported";
        try {
            final boolean gingerbreadAPI = (Build.VERSION.SDK_INT >= 14);
            if (gingerbreadAPI) {
                String sdk_proxyHost = System.getProperty("http.proxyHost");
                String proxyport = System.getProperty("http.proxyPort");
                // A port value that is not a number throws NumberFormatException, which this
                // method does not catch, so it reaches collectDataPoints' catch.
                int sdk_proxyPort = Integer.parseInt(proxyport != null ? proxyport : "-1");
                address = sdk_proxyHost + ":" + sdk_proxyPort;
            } else {
                String sdk_proxyHost = Proxy.getHost(appContext);
                int sdk_proxyPort = Proxy.getPort(appContext);
                address = sdk_proxyHost + ":" + sdk_proxyPort;
            }


        } catch (NoSuchMethodError e) {
            VelriRoLogger.L(
                    "MF_PX_" + 101);
            address = "not_supported";
        }

        return address;

    }

    /**
     * checks if specific package is installed or not
     *
     * @param packageName input name of package
     * @title isPackageInstalled
     */
    public String isPackageInstalled(String packageName) {
        // Results are the strings "true" or "false" so they can go straight into the map; the
        // lookup succeeds only for a package name the PackageManager can find.
        PackageManager pm = appContext.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return "true";
        } catch (PackageManager.NameNotFoundException e) {
            return "false";
        }
    }

    /**
     * Reads ro.build.version.security_patch through SystemPropertyReader and passes its result
     * through as-is; "unavailable" is returned only when that call throws.
     */
    private static String getSecurityPatch() {
        try {
            String secpatch = SystemPropertyReader.getSystemProperty("ro.build.version.security_patch");
            System.out.println("secpatch:" + secpatch);
            return secpatch;
        } catch (Exception e) {
            VelriRoLogger.L("VelriRoDataPoints ::MF_PLN_0702 ");
            e.printStackTrace();
            return "unavailable";
        }
    }

    /**
     * collect device related datapoints
     *
     * @param aggregated_dp map the device datapoints are added to
     */
    public Map<String, String> collectDataPoints(Map<String, String> aggregated_dp) {
        try {
            VelriRoLogger.L("Collect datapoints H");
            // optDP is the caller's map itself, so entries are written into it directly, and the
            // catch below returns that same, partly filled map.
            Map<String, String> optDP = aggregated_dp;
            optDP.put("sdk_app_size", getAppSize());
            optDP.put("sdk_app_hash", getAppSignatureHash());
            optDP.put("sdk_device_cert", getCertificateIssuers());
            optDP.put("sdk_device_proxy", getProxyAddress());
            // Three fixed package names are probed, each key getting "true" or "false".
            optDP.put("sdk_gmail_exist", isPackageInstalled("com.google.android.gm"));
            optDP.put("sdk_facebook_exist", isPackageInstalled("com.facebook.katana"));
            optDP.put("sdk_whatsapp_exist", isPackageInstalled("com.whatsapp"));
            optDP.put("sdk_app_locale", getAppLocale());
            optDP.put("sdk_security_patch", getSecurityPatch());
            VelriRoLogger.L("Collected datapoints H");
            return optDP;
        } catch (Exception e) {
            VelriRoLogger.L("Exception while collecting datapoints H");
            return aggregated_dp;
        }
    }


}
