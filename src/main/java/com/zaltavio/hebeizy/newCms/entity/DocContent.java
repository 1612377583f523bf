/*
 * Plain holder for one content entry with public fields; the four-argument constructor leaves
 * value null, so it has to be assigned directly.
 */
package com.zaltavio.hebeizy.newCms.entity;

/**
 * One entry of a document's body, attachments, inscribes or additions (a content or element tag of
 * the details XML, a T_CONTENT row).
 */
public class DocContent {
    public String id;
    public String type;
    public String name;
    public String value;
    public String description;

    public DocContent() {
    }

    public DocContent(String id, String type, String name, String description) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.description = description;
    }
}
