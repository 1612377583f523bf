/*
 * Plain holder for a document's title, author and time text and its lists of body, attachment,
 * addition and inscribe entries.
 */
package com.zaltavio.hebeizy.newCms.entity;

import java.util.ArrayList;

public class DocDetail {
    public String title;
    public String author;
    public String time;
    public ArrayList<DocContent> body;
    public ArrayList<DocContent> attachments;
    public ArrayList<DocContent> additions;
    public ArrayList<DocContent> inscribes;

}
