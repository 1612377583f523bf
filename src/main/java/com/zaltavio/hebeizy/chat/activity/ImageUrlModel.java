/*
 * Response holder: result, error message and a list of index page entries.
 */
package com.zaltavio.hebeizy.chat.activity;

import java.util.List;

public class ImageUrlModel {
   public String result;
   public String errormsg;
   public List<IndexPageInfo> indexPage;
}
