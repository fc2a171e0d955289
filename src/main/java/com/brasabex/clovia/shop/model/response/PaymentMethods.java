package com.brasabex.clovia.shop.model.response;

import java.io.Serializable;

/**
 * Has no fields: the app reads nothing from the paymentModesNew entries.
 */
public class PaymentMethods implements Serializable {
}
