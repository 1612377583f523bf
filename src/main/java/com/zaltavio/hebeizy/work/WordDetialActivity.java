/*
 * Shows one document passed as the Serializable extra "filebean": title, author and time in text
 * views, and its files in a list. detail is parsed as a JSON array into two parallel lists, names
 * and urls, filled in the same loop so that index i in one matches index i in the other. The list
 * shows names, and a tap opens urls at the same position with an ACTION_VIEW intent whose MIME
 * type is looked up from the file name.
 */
package com.zaltavio.hebeizy.work;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.newCms.MimeUtility;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.work.entity.DocumentListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One document of the document list ("filebean"): its title, author, time and files; a file is
 * opened by the viewer for its type.
 */
public class WordDetialActivity extends BaseActivity {
    private final List<String> names = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_word_detial);
        // Precondition: the caller must put a DocumentListBean under "filebean", because its
        // getters are called on the next lines.
        DocumentListEntity.DocumentListBean bean =
                (DocumentListEntity.DocumentListBean) getIntent().getSerializableExtra("filebean");
        ((TextView) findViewById(R.id.page_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.word_detial_title)).setText(bean.getTitle());
        ((TextView) findViewById(R.id.word_detial_author)).setText(bean.getAuthor());
        ((TextView) findViewById(R.id.word_detial_time)).setText(bean.getCreateTime());
        // detail is parsed only when it starts with "[". A null detail or any other text leaves
        // both lists empty, so the list is simply blank. For example,
        // "[{\"name\":\"a.pdf\",\"url\":...}]" gives names ["a.pdf"].
        if (bean.getDetail() != null && bean.getDetail().startsWith("[")) {
            JSONArray files = JSON.parseArray(bean.getDetail());
            for (int i = 0; i < files.size(); i++) {
                JSONObject file = files.getJSONObject(i);
                names.add(file.getString("name"));
                // The name and its url are added in the same step, so both lists stay the same
                // length and in the same order.
                urls.add(file.getString("url"));
            }
        }
        ListView lv = (ListView) findViewById(R.id.word_detial_files);
        // The adapter shows names, which is already filled at this point, so no notify call is
        // needed.
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.parse takes the url text as given; MimeUtility derives the type from the
                // name's extension.
                intent.setDataAndType(Uri.parse(urls.get(position)), MimeUtility.getMimeTypeByExtension(names.get(position)));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(WordDetialActivity.this, "不能打开" + names.get(position), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((Button) findViewById(R.id.page_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
