/*
 * Shared constants for the verification flow: event names, path fragments, HTTP method and content
 * types, status keys, analytics tags and timeouts.
 */
package com.payu.socketverification.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 *         Interface stores all the constant used in the network package
 *
 */
public interface PayUNetworkConstant {
    String RESULT_KEY = "result";

    /**
     * Milliseconds; VERIFY_HTTP_TIMEOUT below is 120000, equal to the connect timeout that
     * PayUNetworkAsyncTask sets as a literal.
     */
    int HTTP_TIMEOUT = 30000;
    String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    @Deprecated
    String PAYMENT_DEFAULT_PARAMS = "payment_default_params";

    String UPI_UPDATE_EVENT = "upi-update";
    String UPI_VERIFICATION_RESPONSE_EVENT ="upi-verification-response";
    String UPI_VERFICATION_EVENT ="upi-verification";
    String SOCKET_VERIFY = "/upi/verify";
    String SOCKET_FINISH ="/upi/finish";
    /**
     * Ends with the query key and its equals sign, so the caller appends the id value directly.
     */
    String UPI_RESPONSE_PARAM = "/upi-response?payuId=";
    String FORCE="force";
    String DEFAULT_VALUE ="default";
    String METHOD_TYPE_POST = "POST";
    String HTTP_URLENCODED = "application/x-www-form-urlencoded";
    String PAYU_ID_KEY = "payuId";
    String  SOCKET_DISCONNECTED = "socket_disconnected";
    String  SOCKET_CONNECTED = "socket_connected";
    String  FINISH = "FINISH";
    String FINISH_USING_HTTP = "finish_using_http";
    int VERIFY_HTTP_TIMEOUT = 120000;
    String VERIFY = "VERIFY";

    /**
     * Holds lower-case status strings; as an ArrayList field of an interface it is a single list
     * shared by every user, and it can be modified.
     */
    List<String> PENDING_STATUS_LIST = new ArrayList<String>(Arrays.asList("pending", "rnf", "no data found"));
    String UPI_SOCKET = "upi_socket";
    String DEVICE_ANALYTICS = "DeviceAnalytics";
}
