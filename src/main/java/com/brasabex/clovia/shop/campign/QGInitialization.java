/*
 * Declares an empty class with no fields or methods.
 */
package com.brasabex.clovia.shop.campign;

public class QGInitialization {
}
