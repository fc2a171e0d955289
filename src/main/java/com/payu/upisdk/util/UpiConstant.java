/*
 * Holds the shared string keys, fixed endpoints, numeric codes and callback names that the SDK's
 * classes read by name instead of repeating literals. Fields declared in an interface are
 * implicitly public, static and final, so the explicit modifiers change nothing. Every field is a
 * compile-time constant except PG_SET, PAYMENT_PARAMS_ARRAY and init. PG_SET is filled while the
 * interface initializes: its empty set is created first, and then the init field loads
 * PgSetInitializer, whose static block adds the five gateway codes.
 */
package com.payu.upisdk.util;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("javadoc")
public interface UpiConstant {
    /**
     * Same value as TXNID further down, so either name keys the same parameter.
     */
    final String TRANSACTION_ID = "txnid";

    /**
     * Test and production endpoints come in pairs, and MOBILE_TEST_PAYMENT_URL and
     * TEST_PAYMENT_URL hold identical values.
     */
    final String MOBILE_TEST_PAYMENT_URL = "https://mobiletest.payu.in/_payment";
    final String PAYMENT_OPTION_URL_DEV = "https://mobiletest.payu.in/_payment_options";
    final String MOBILE_TEST_FETCH_DATA_URL = "https://mobiletest.payu.in/merchant/postservice?form=2";

    final String UPI_CONFIG = "upiConfig";
    final String PRODUCTION_FETCH_DATA_URL = "https://info.payu.in";
    final String PAYMENT_OPTION_URL_PROD = "https://secure.payu.in/_payment_options";
    final String TEST_PAYMENT_URL = "https://mobiletest.payu.in/_payment";
    /**
     * Holds only the host, while _PAYMENT holds the path segment that the test payment URLs
     * already end with.
     */
    final String PAYMENT_URL = "https://secure.payu.in";
    final String _PAYMENT = "/_payment";

    final String PHONE = "phone";
    /**
     * INTENT and UPI_INTENT share one value, so both names match the same gateway code.
     */
    final String INTENT = "INTENT";


    final String POST_DATA = "postData";

    final String PG = "pg";

    final String PAYMENT_TYPE = "payment_type";

    final String PAYMENT_OPTION = "payment_option";

    final String SUCCESS = "SUCCESS";

    final String ERROR = "ERROR";


    final String UDF1 = "udf1";

    final String VERIFY = "VERIFY";

    final String NETWORK_INFO = "network_info";

    final String NETWORK_STRENGTH = "network_strength";

    final int MERCHANT_URL_LOADING_TIMEOUT = 5000;

    /**
     * These five codes become the members of PG_SET. PHONEPE, SAMPAY and UPI below hold equal
     * values, so a lookup by either name gives the same result.
     */
    final String UPI_COLLECT = "upi";
    final String TEZ = "TEZ";
    final String SAMSUNG_PAY = "SAMPAY";
    final String PHONEPE_INTENT = "PPINTENT";
    final String UPI_INTENT = "INTENT";

    /**
     * Declared before init because interface fields initialize in textual order and the static
     * block adds to this set. If it were moved after init, PG_SET would still be null when the
     * block runs.
     */
    Set<String> PG_SET = new HashSet<String>();

    /**
     * Its only code is the static block, which runs once when the class is first initialized. The
     * five values are distinct, so PG_SET ends up with five entries.
     */
    static final  class PgSetInitializer {
        static {
            PG_SET.add(UPI_COLLECT);
            PG_SET.add(TEZ);
            PG_SET.add(SAMSUNG_PAY);
            PG_SET.add(PHONEPE_INTENT);
            PG_SET.add(UPI_INTENT);
        }

        PgSetInitializer() {}
    }

    // Creating the instance runs the static block above that fills PG_SET
    PgSetInitializer init = new PgSetInitializer();

    final String HASH = "hash";

    final String UDF2 = "udf2";

    final String UDF3 = "udf3";

    final String UDF4 = "udf4";

    final String UDF5 = "udf5";

    final String KEY = "key";

    final String AMOUNT = "amount";

    final String PRODUCT_INFO = "productinfo";

    final String FIRST_NAME = "firstname";

    final String PHONEPE = "PPINTENT";
    final String UPI = "upi";


    final String EMAIL = "email";

    final String CUSTOM_NOTE = "custom_note";

    final String ADDRESS1 = "address1";

    final String ADDRESS2 = "address2";

    final String CITY = "city";

    final String STATE = "state";

    final String COUNTRY = "country";

    final String ZIPCODE = "zipcode";

    final String CODURL = "codurl";

    final String LASTNAME = "lastname";

    final String TXNID = "txnid";

    final String SURL = "surl";

    final String FURL = "furl";

    final String PHONEPE_PACKAGE = "com.payu.phonepe.PhonePe";

    final String ENFORCE_PAYMETHOD = "enforce_paymethod";

    /**
     * Fourteen of the keys above in a fixed order: key, transaction id, amount, product info,
     * first name, email, success and failure URLs, hash, then udf1 to udf5.
     */
    String[] PAYMENT_PARAMS_ARRAY = {KEY, TXNID, AMOUNT, PRODUCT_INFO, FIRST_NAME, EMAIL, SURL,
            FURL, HASH, UDF1, UDF2, UDF3, UDF4, UDF5};

    final String PAYU_IMEI = "imei";

    final String SAMPAY = "SAMPAY";

    final String PAYU_UDID = "udid";

    final String PAKAGE_NAME = "package_name";

    final String CASH = "CASH";

    final String TEZ_PACKAGE_NAME = "com.google.android.apps.nbu.paisa.user";

    final String DEVICE_RESOLUTION = "resolution";

    final String SAMSANGPAY_PACKAGE = "com.payu.samsungpay.PayUSamsungPay";

    final String SOCKET = "socket";

    final String UPI_SDK = "UpiSdk";


    @Deprecated
    final String PAYMENT_DEFAULT_PARAMS = "payment_default_params";
    final String UPI_COLLECT_GENERIC = "upi_generic";
    final String SHIPPING_FIRSTNAME = "shipping_firstname";
    final String SHIPPING_PHONE = "shipping_phone";
    final String SHIPPING_LASTNAME = "shipping_lastname";
    final String SHIPPING_ADDRESS1 = "shipping_address1";
    final String SHIPPING_ADDRESS2 = "shipping_address2";
    final String SHIPPING_CITY = "shipping_city";
    final String SHIPPING_STATE = "shipping_state";
    final String SHIPPING_CONTRY = "shipping_county";
    final String SHIPPING_ZIPCODE = "shipping_zipcode";
    final String POST_DATA_UPI_COLLECT_GENERIC = "postdata_collect";

    /**
     * Fragments joined around a name, giving text such as "Device not supported or X is missing".
     */
    final String DEVICE_NOT_SUPPORTED_OR = "Device not supported or ";
    final String IS_MISSING = " is missing";

    /**
     * Upper bound on the length of a VPA.
     */
    static final int MAX_VPA_SIZE = 50;
    final String NOTE_CATEGORY = "note_category";
    final String UPI_SOCKET = "upi_socket";
    final String USER_CREDENTIALS = "user_credentials";
     final String PAYU = "PayU";

    /**
     * Callback names kept as plain strings, in success and failure pairs for payment options and
     * for their initialization, with the same pattern for the SAMSUNGPAY group.
     */
    static final String PAYMENT_OPTION_SUCCESS = "onPaymentOptionSuccess";
    final String PAYMENT_OPTION_FAILURE = "onPaymentOptionFailure";
    final String PAYMENT_OPTION_INIT_SUCCESS = "onPaymentOptionInitialisationSuccess";
    final String PAYMENT_OPTION_INIT_FAILURE = "onPaymentOptionInitialisationFailure";
    final String SAMSUNGPAY_SUCCESS = "onSamsungPaySuccess";
    final String SAMSUNGPAY_FAILURE = "onSamsungPayFailure";
    final String SAMSUNGPAY_INIT_SUCCESS = "onSamsungPayInitialisationSuccess";
    final String SAMSUNGPAY_INIT_FAILURE = "onSamsungPayInitialisationFailure";

    /**
     * Numeric result codes; CHECK_PAYMENT_NOT_CALLED_MSG is the text paired with 1021.
     */
    static final int CHECK_PAYMENT_NOT_CALLED = 1021;
    final String CHECK_PAYMENT_NOT_CALLED_MSG = "Forget to call checkForPaymentAvailability";
    static final int NOT_PROVIDED_COMPLETE_INFO = 1022;
    static final int WEB_NOT_SUPPORTED = 1024;
    static final int DEVICE_NOT_SUPPORTED_OR_MODULE_NOT_IMPORTED = 1025;
    final String PAYMENT_PARAMS_UPI_SDK = "paymentparamsupisdk";
    final String STATUS = "status";
    final String TRNX_STATUS_UPI_SDK = "trxn_status_upi_sdk";
     /**
      * DEFAULT is what UpiUtil returns when the Android ID or device IMEI lookup throws;
      * DEFAULT_VALUE holds the same text.
      */
     final String DEFAULT = "default";
    final String DEFAULT_VALUE = "default";
    final String PAYUID = "PAYUID";
    final String INITIATE = "initiate";
    final String LAUNCHED = "_launched";

    final String MERCHANT_KEY = "merchantid";
    final String SDK_VERSION_NAME = "upi_sdk_version";
    final String CB_VERSION_NAME = "cb_version_name";
    final String CB_CONFIG = "cb_config";

    final String PUSH_ENABLED = "push_enabled";
    final String OFFER_KEY = "offer_key";
    final String DEVICE_TYPE = "device_type";
    final String DEVICE_OS_VERSION = "os_version";
    final String DEVICE_MANUFACTURE = "device_manufacturer";
    final String DEVICE_MODEL = "device_model";
    final String VPA = "vpa";
    final String VERIFY_TYPE = "verify_type";
    final String BANK_CODE = "bankcode";
    final String DROP_CATEGORY = "drop_category";

    /**
     * A relative path, unlike MOBILE_TEST_FETCH_DATA_URL, which already includes its host; the
     * PAYU_DOMAIN pair below holds the production and test hosts.
     */
    static final String MERCHANT_POST_SERVICE_FORM = "/merchant/postservice.php?form=2";
    final String SOCKET_CONNECTION_URL = "";
    static final String MERCHANT_RESPONSE_TIMEOUT = "merchantResponseTimeout";

    final static String PAYU_DOMAIN_PROD = "https://secure.payu.in";
    final static String PAYU_DOMAIN_TEST = "https://mobiletest.payu.in";

}
