/*
 * Declares an empty class with no fields or methods.
 */
package com.lorlatix.banye.utils;

public class ShareHelper {
}
