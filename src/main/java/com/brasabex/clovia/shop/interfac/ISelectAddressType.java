/*
 * Callback that receives the chosen address type as a string.
 */
package com.brasabex.clovia.shop.interfac;

public interface ISelectAddressType {

    public void setSelectedAddressType(String addressType);
}
