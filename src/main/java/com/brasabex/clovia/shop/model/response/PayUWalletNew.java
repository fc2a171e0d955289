package com.brasabex.clovia.shop.model.response;

/**
 * Has no fields: the app reads nothing from the WALLETS entries.
 */
public class PayUWalletNew {
}
