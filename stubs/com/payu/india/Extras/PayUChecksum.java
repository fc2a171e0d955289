// Stands in for the PayU India SDK's PayUChecksum (com.payu.india, not served by any registry); the app only declares a field of this type.
package com.payu.india.Extras;

public class PayUChecksum {
}
