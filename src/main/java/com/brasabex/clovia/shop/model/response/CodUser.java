package com.brasabex.clovia.shop.model.response;

import java.io.Serializable;

/**
 * Has no fields: the app reads nothing from PaymentOptions.codUser.
 */
public class CodUser implements Serializable {
}
