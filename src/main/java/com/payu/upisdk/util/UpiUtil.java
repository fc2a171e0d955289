/*
 * Static helpers that keep no fields of their own: they build analytics-event JSON, parse
 * key=value strings joined by '&', read device and network details, build UPI pay URIs and result
 * objects, and handle small UI and reflection tasks. Most device readers catch their own
 * exceptions and fall back to a fixed value (UpiConstant.DEFAULT, "?" or an empty string) instead
 * of throwing. appendParam and removeTrailingAmpersand work as a pair: each append leaves a
 * trailing '&', which the removal strips. createResult is the builder behind both error helpers.
 */
package com.payu.upisdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;

import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.R;
import com.payu.upisdk.Upi;
import com.payu.upisdk.generatepostdata.PostDataUpiSdk;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressWarnings({"deprecation","unchecked"})
public class UpiUtil {


	// Formats the current time in the device's default time zone with the pattern shown, and
	// returns an empty string if formatting throws.
	private static String getTimestamp() {

		String ts = "";
		try {
			Date now = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ts = sdf.format(now);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ts;
	}

	// Any exception, such as a null eventValue reaching URLEncoder.encode or a null context, makes
	// the method return "{}" rather than partial JSON. event_value is URL-encoded, so "a b" is
	// stored as "a+b".
	public static String buildEventJson(Context context, String eventKey, String eventValue, String merchantKey,
										String txnId) {
		JSONObject json = new JSONObject();
		try {
			json.put("txnid", txnId);
			json.put("merchant_key", merchantKey);
			json.put("event_key", eventKey);
			json.put("event_value", URLEncoder.encode(eventValue, "UTF-8"));
			json.put("package_name", context.getPackageName());
			json.put("ts", getTimestamp());
			// cb_version_name is left out entirely when Upi.cbVersion is null or empty.
			if (!TextUtils.isEmpty(Upi.cbVersion))
				json.put("cb_version_name", Upi.cbVersion);
			json.put("upi_sdk_version","1.0");
			json.put("application_version",getAppVersionName(context));
		} catch (Exception e) {
			e.printStackTrace();
			return "{}";
		}
		return json.toString();
	}

	// A null timer is ignored. Calling purge after cancel drops the cancelled tasks from the
	// timer's queue.
	public static void cancelTimer(Timer timer) {

		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	@Deprecated
	public static String getParamValue(String str, String key) {
		// Splits on '&' and then on '='; the first pair whose name matches case-insensitively
		// wins, so key "BANKCODE" in "bankcode=X&status=ok" gives "X". A value that contains '='
		// is cut at it ("k=a=b" yields "a"). A pair with nothing after '=' is skipped, and a
		// missing key yields an empty string.
		String[] paramArr = str.split("&");
		String value = "";
		for (String param :
				paramArr) {
			String[] keyValue = param.split("=");
			if (keyValue.length >= 2 && keyValue[0].equalsIgnoreCase(key)) {
				value = keyValue[1];
				break;
			}
		}
		return value;
	}

	// Unlike getParamValue, keys match case-sensitively and a later duplicate replaces the earlier
	// value. A bare name maps to an empty string, null input gives an empty map, and values are
	// not URL-decoded.
	public static HashMap<String, String> parseQueryString(String queryString) {
		HashMap<String, String> urlParts = new HashMap<>();
		if (queryString != null) {
			StringTokenizer st = new StringTokenizer(queryString, "&");
			while (st.hasMoreTokens()) {
				String[] params = st.nextToken().split("=");
				if (params != null && params.length > 0 && params[0] != null) {
					urlParts.put(params[0], params.length > 1 ? params[1] : "");
				}
			}
		}

		return urlParts;
	}

	public static String getScreenDensity(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager()
				.getDefaultDisplay()
				.getMetrics(metrics);
		// Returns densityDpi as text, for example "480" on an xxhdpi screen.
		return metrics.densityDpi + "";


	}

	// Decodes the bytes with the platform default charset; malformed Base64 returns null instead
	// of throwing.
	public static String decodeBase64(String str) {
		try {
			return new String(Base64.decode(str, Base64.DEFAULT));
		} catch (IllegalArgumentException e) {
		}

		return null;

	}

    public static String getAndroidId(Context context) {

		// The result stays DEFAULT only if the lookup throws; otherwise whatever the settings
		// provider returns is passed through.
		String androidId = UpiConstant.DEFAULT ;

		try {

			androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);

		} catch (Exception e) {

		}

		return androidId;

	}

	private static String getAppVersionName(Context context) {

		// Returns an empty string when this app's own package info cannot be found.
		String versionName = "";

		try {

			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
			versionName = pinfo.versionName;
			UpiLog.logVerbose("UpiUtil","Version name "+versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

    public static boolean isPaymentOptionInstalled(PaymentOption paymentOption) {
        try {
            // Checks presence by loading the option's class by name. A class that is absent from
            // the classpath raises ClassNotFoundException, which is logged and reported as false.
            UpiUtil.class.getClassLoader().loadClass(paymentOption.getClassName());
            return true;
        } catch (ClassNotFoundException e) {
            Log.e("UpiUtil", "Please import " + paymentOption.getPackageName() + " to make Payment by " + paymentOption.toString());
            return false;
        }
    }

	//This method is used to check Network type
	public static String getNetworkType(Context context){
		// The result stays "?" for a null context, for a thrown exception, for a connected network
		// that is neither Wi-Fi nor mobile, and for a mobile subtype that is not listed below.
		String networkType = "?";
		if(context != null){
			try{

				final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				final NetworkInfo info = cm.getActiveNetworkInfo();

				if (info == null || !info.isConnected()) {
					networkType = "Not connected";

				} else  if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					networkType = "WIFI";

				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

					int networkClass = info.getSubtype();

					// Sorts mobile subtypes into coarse labels; for example, NETWORK_TYPE_HSPAP
					// maps to "3G" while HSDPA maps to "HSPA".
					switch (networkClass) {
						case TelephonyManager.NETWORK_TYPE_LTE:
							networkType = "4G";
							break;

						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							networkType = "HSPA";
							break;

						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							networkType = "3G";
							break;

						case TelephonyManager.NETWORK_TYPE_CDMA:
							networkType = "CDMA";
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE:
							networkType = "EDGE";
							break;
						case  TelephonyManager.NETWORK_TYPE_IDEN:
						case  TelephonyManager.NETWORK_TYPE_1xRTT:
							networkType = "2G";
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
							networkType = "GPRS";
					}
				}
			}catch (Exception e){
				networkType = "?";
			}
		}
		return networkType;
	}
    public static PaymentOption findPaymentOption(String payu_response) {
        if (payu_response != null) {
            // Compares the response's bankcode value case-insensitively with each option's payment
            // name, in enum declaration order. It returns the first match, or null when nothing
            // matches.
            String bankCode = getParamValue(payu_response, UpiConstant.BANK_CODE);
            for (PaymentOption option : PaymentOption.values()) {
                if (option.getPaymentName().equalsIgnoreCase(bankCode)) {
                    return option;
                }
            }
        }

        return null;
    }


	public static String buildUpiUri(String vpa, String name, String amount, String tid, String tr, String cu) {
		return "upi://pay?pa=" + vpa + "&pn=" + name + "&am=" + amount + "&tr=" + tr +
				"&tid=" + tid + "&cu=" + cu;

	}

	// A null or empty message gives false. Otherwise the trimmed message must match the whole
	// pattern, not just contain it, and the pattern is compiled again on every call.
	public static boolean matchesRegex(String message, String regex) {
		if (TextUtils.isEmpty(message))
			return false;
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(message.trim());
		return matcher.matches();
	}

	@NonNull
	public static Bitmap drawableToBitmap(@NonNull Drawable drawable) {
		// A BitmapDrawable's bitmap is returned directly. Any other drawable is drawn onto a new
		// ARGB_8888 bitmap at its intrinsic size, which must be positive because createBitmap
		// rejects zero or negative sizes.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	// One listener serves both buttons, so it must tell them apart by its which argument
	// (BUTTON_POSITIVE or BUTTON_NEGATIVE). The message is set only when it is non-null.
	public static void showConfirmDialog(Activity activity, DialogInterface.OnClickListener listener, String positiveButtonLabel, String negativeButtonLabel, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.upi_sdk_dialog);
		if (message != null)
			builder.setMessage(message);
		builder.setPositiveButton(positiveButtonLabel, listener);
		builder.setNegativeButton(negativeButtonLabel, listener);
		builder.show();
	}

	public static String getDeviceImei(Context context) {

		String deviceImei = UpiConstant.DEFAULT;

		try {

			// Any exception, such as a SecurityException when the phone-state permission is
			// missing, leaves DEFAULT as the result.
			deviceImei = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {

		}

		return deviceImei;

	}

	public static String removeTrailingAmpersand(String formattedString) {

		// Strips at most one trailing '&': appendParam("a","1") + appendParam("b","2") gives
		// "a=1&b=2&", which becomes "a=1&b=2". The input must be non-empty, because charAt(-1)
		// would throw.
		return formattedString.charAt(formattedString.length() - 1) == '&' ? formattedString.substring(0,
				formattedString.length() - 1) : formattedString;

	}

	public static String appendParam(String key, String value) {
		return key + "=" + value + "&";
	}

	public static PostDataUpiSdk errorPostData(String message) {

		// Uses the fixed code 5001 with ERROR status.
		return createResult(5001, UpiConstant.ERROR,message);
	}

	public static PostDataUpiSdk createErrorResult(int code, String message) {
		return createResult(code, UpiConstant.ERROR, message);
	}

	// Puts the code, the status and the message (as the result) into a new PostDataUpiSdk.
	public static  PostDataUpiSdk createResult(int code, String status, String message) {

		PostDataUpiSdk postDataUpiSdk = new PostDataUpiSdk();
		postDataUpiSdk.setCode(code);
		postDataUpiSdk.setStatus(status);
		postDataUpiSdk.setResult(message);

		return postDataUpiSdk;
	}


	// Sets a static field of the named class by reflection, including a private one. A null or
	// blank value is ignored. Any failure, such as an unknown class or field, a non-static field
	// or a wrong type, is printed rather than thrown.
	public static void setStaticField(String clas, String value, String fieldName) {
		try {

			if (value != null && !value.trim().equals("")) {
				Class classObject = Class.forName(clas);

				Field field = classObject.getDeclaredField(fieldName);
				field.setAccessible(true);
				field.set(null, value);
				field.setAccessible(false);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static boolean isTezInstalled(Context context) {
		// Below KitKat the check is skipped and the result is false; otherwise the result is true
		// exactly when getPackageInfo finds the package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				context.getPackageManager().getPackageInfo(UpiConstant.TEZ_PACKAGE_NAME, 0);
				return true;
			} catch (PackageManager.NameNotFoundException exception) {
				return false;

			}
		}
		return false;
	}

}
