/*
 * Holds the properties of one XML element, plus its text content and a change flag, and serialises
 * them with toXml.
 */
package com.zaltavio.hebeizy.deamon;

import com.zaltavio.android.utils.StringUtils;

public class Attribute {
    public Attribute() {
    }

    /**
     * Sets every property except text and change, which stay null and false until their setters
     * are called.
     */
    public Attribute(String name, String id, String type, String visiable, String rw, String encode, String extend) {
        super();
        this.name = name;
        this.id = id;
        this.type = type;
        this.visiable = visiable;
        this.rw = rw;
        this.encode = encode;
        this.extend = extend;
    }

    private String text;
    private String name;
    private String id;
    private String type;
    private String visiable;
    private String rw;
    private String encode;
    private String extend;
    /**
     * Only stored and returned here; toXml does not read it.
     */
    private boolean change = false;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getVisiable() {
        return visiable;
    }
    public void setVisiable(String visiable) {
        this.visiable = visiable;
    }
    public String getRw() {
        return rw;
    }
    public void setRw(String rw) {
        this.rw = rw;
    }
    public String getEncode() {
        return encode;
    }
    public void setEncode(String encode) {
        this.encode = encode;
    }
    public String getExtend() {
        return extend;
    }
    public void setExtend(String extend) {
        this.extend = extend;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    /**
     * Writes, in this fixed order, each of name, encode, extend, id, rw, type and visiable that
     * passes StringUtils.hasText, the last one under the attribute name visible. For example, tag
     * "field", name "a", id "1", text "x<y" and isFinish true give <field name='a' id='1'
     * >x&lt;y</field>. With isFinish false, only the opening tag is returned and text is ignored.
     * The tag is inserted as given.
     */
    public String toXml(String tag, boolean isFinish) {
        // Attribute values are escaped before being inserted in single quotes.
        StringBuffer xmlSB = new StringBuffer("<" + tag + " ");
        if (StringUtils.hasText(name)) {
            xmlSB.append("name='" + escapeXml(name) + "' ");
        }
        if (StringUtils.hasText(encode)) {
            xmlSB.append("encode='" + escapeXml(encode) + "' ");
        }
        if (StringUtils.hasText(extend)) {
            xmlSB.append("extend='" + escapeXml(extend) + "' ");
        }
        if (StringUtils.hasText(id)) {
            xmlSB.append("id='" + escapeXml(id) + "' ");
        }
        if (StringUtils.hasText(rw)) {
            xmlSB.append("rw='" + escapeXml(rw) + "' ");
        }
        if (StringUtils.hasText(type)) {
            xmlSB.append("type='" + escapeXml(type) + "' ");
        }
        if (StringUtils.hasText(visiable)) {
            xmlSB.append("visible='" + escapeXml(visiable) + "' ");
        }
        xmlSB.append(">");
        if (!isFinish) {
            return xmlSB.toString();
        } else {
            // A null text yields an empty element body rather than the word null.
            xmlSB.append(text == null ? "" : escapeXml(text));
            xmlSB.append("</" + tag + ">");
            return xmlSB.toString();
        }
    }

    private static String escapeXml(String s) {
        // The ampersand is replaced first; replacing it later would turn the &lt; and similar
        // entities produced here into &amp;lt;.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }
}
