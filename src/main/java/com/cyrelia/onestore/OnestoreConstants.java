/*
 * Holds string names; FileName is the preference file FileUtil writes to.
 */
package com.cyrelia.onestore;

public class OnestoreConstants {

    public static String FileName = "sq_onestore";
    public static String SP_FILE_NAME = "pay_sku";
    public static String ONESTORE_PUBLIC_KEY = "onestore_public_key";
}
