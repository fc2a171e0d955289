/*
 * Adds no members; all state and behaviour come from BaseRequestObject.
 */
package com.brasabex.clovia.shop.model.request;

public class EmailRequestObject extends BaseRequestObject {

}
