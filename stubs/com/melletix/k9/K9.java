/*
 * Stand-in for K9 mail's application class (com.melletix.k9.K9, not to be had): only the application
 * context that the mail classes use, kept when the mail preferences are first opened.
 */
package com.melletix.k9;

import android.content.Context;

public class K9 {
    public static Context app;
}
