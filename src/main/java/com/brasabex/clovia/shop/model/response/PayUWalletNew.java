package com.brasabex.clovia.shop.model.response;

import java.io.Serializable;

/**
 * Has no fields: the app reads nothing from the WALLETS entries.
 */
public class PayUWalletNew implements Serializable {
}
