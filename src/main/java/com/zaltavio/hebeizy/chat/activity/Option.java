/*
 * A named entry, a news title or an app, with id, link and type, whose equality is decided by id
 * alone.
 */
package com.zaltavio.hebeizy.chat.activity;

public class Option {
    public String name;// 新闻对应的标题或者更多应用对应的应用名
    public String id;// 新闻对应的标题id或者更多应用对应的应用id
    public String link;
    public String type;

    /**
     * Equal only when this id is non-null and equals the other option's id; a null id matches
     * nothing, not even itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null) {
            Option op = (Option) o;
            if (id != null) {
                if (id.equals(op.id)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
