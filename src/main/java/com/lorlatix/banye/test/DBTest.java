/*
 * Declares an AndroidTestCase subclass that holds no test methods.
 */
package com.lorlatix.banye.test;

import android.test.AndroidTestCase;

public class DBTest extends AndroidTestCase{
}
