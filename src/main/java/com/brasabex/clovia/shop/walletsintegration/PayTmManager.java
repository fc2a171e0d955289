package com.brasabex.clovia.shop.walletsintegration;

/**
 * PayTm Manager
 */
public class PayTmManager {

}
