/*
 * Marker annotation with no members, using the default class retention.
 */
package com.zaltavio.hebeizy.chat.activity;

public @interface JavascriptInterface {
}
