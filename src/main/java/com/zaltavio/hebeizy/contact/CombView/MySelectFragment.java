/*
 * Shows one level of a contact picker built from local LitePal tables: a company's top-level
 * departments and the members of its default departments, a department's subdepartments and
 * members, or employees linked from FriendsTable or B_SHOUCANG. getInstance records the scope in
 * static fields and in the fragment arguments; onCreate reads the forward extras from the host
 * intent, restores that scope and runs one loader. Each loader fills viewDatas with string maps
 * and sets an ArrayAdapter that draws a name, avatar, checkbox and email according to the forward
 * mode. Tapping a department pushes a new instance onto the back stack; tapping a person opens
 * ContactDetail or, when forwarding, a send dialog that leads to ChatActivity.
 */
package com.zaltavio.hebeizy.contact.CombView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_DEPARTMENT;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.DBBean.B_SHOUCANG;
import com.zaltavio.hebeizy.DBBean.FriendsTable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.messagebody.NormalFileMessageBody;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.ChatRecXmlParser;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.contact.ContactDetail;
import com.zaltavio.hebeizy.main.LitePalManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * viewDatas backs both the adapter and onListItemClick, so a click's position indexes the same map
 * its row was drawn from. Anything that reorders, adds or filters rows must therefore do it in
 * viewDatas itself, or clicks will resolve to the wrong entry.
 */
public class MySelectFragment extends ListFragment {
    /**
     * Restored from the arguments in onCreate and left at 1 when there are none. onListItemClick
     * passes the clicked row's position as the next instance's level.
     */
    private int mLevel;
    /**
     * Taken from the host activity in onCreate, so drill-down transactions replace frag_container
     * in the activity layout rather than in a child container.
     */
    private FragmentManager mFragmentManager;
    /**
     * Written only by inDepartment's row loop, so afterwards it holds the last employee that loop
     * visited; inFriend and inCompany use locals of the same name instead.
     */
    private B_EMPLOYEE employee;
    /**
     * Employees gathered by inFriend or inDepartment before they become rows. inDepartment sorts
     * it by SORT, while inFriend keeps query order. inCompany builds its rows directly and does
     * not touch it.
     */
    private List<B_EMPLOYEE> sortEmployee;
    //断层代号
    private static final String KEY_LEVEL = "level";
    /**
     * These five fields are static, so getInstance writes them for the next instance created, and
     * every live instance reads the same values; getInstance also copies them into the fragment
     * arguments, and onCreate restores them from there before loading.
     */
    private static String incompanyname;
    private static String incompanyid;
    private static String indepartmentname;
    private static String indepartmentid;
    private static String intype;
    public ArrayList<B_EMPLOYEE> selectList;
    /**
     * Mode string from the host intent, or null when absent. "1" hides every checkbox and sends
     * taps on a person to the send dialog. "3" shows the checkbox and email only for people who
     * have an email. Any other value shows the checkbox and opens ContactDetail on tap.
     */
    private String forward;
    /**
     * These four come from the same intent. Content and type feed the preview in showDialog; id,
     * type and index are passed on to ChatActivity along with forward. The id and the index read
     * as -1 when the extra is absent.
     */
    private String forward_msg_content;
    private String forward_msg_type;
    private long forward_msg_id;
    private int forward_msg_index;

    /**
     * Row model in display order, departments first. A "department" map holds id, type and name. A
     * "user" map also holds username, sex, contact fields, department relations, ischeck, headurl
     * and SHOWPICTURE, all as strings, with null where the source field is null.
     */
    private List<Map<String, String>> viewDatas = new ArrayList<Map<String, String>>();
    /**
     * Five department icons, used only by inCompany's adapter, chosen by row position modulo 5.
     */
    private int[] departmentImage = {R.drawable.gongsitubiao_icon, R.drawable.guanlizhongxin_icon,
            R.drawable.jishuzhongxin_icon, R.drawable.shangwuzhongxin_icon, R.drawable.caigouzhongxin_icon};

    /**
     * Level, type, ids and names go into the fragment arguments; type, id and name also go into
     * the shared static fields above. A "company" call keeps the last department id and name, and a "department"
     * call keeps the last company id, which inDepartment relies on for its COMPANYID filter.
     */
    public static MySelectFragment getInstance(int level, String type, String id, String name) {
        // A new fragment and bundle are created on every call; nothing is reused from an earlier
        // instance.
        MySelectFragment frag = new MySelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LEVEL, level);
        frag.setArguments(bundle);
        // Example: getInstance(0, "company", "C1", "Co") followed by getInstance(2, "department",
        // "D7", "Sales") leaves incompanyid at C1, so the second bundle carries company C1
        // together with department D7.
        if ("company".equals(type)) {
            incompanyid = id;
            incompanyname = name;
        }
        if ("department".equals(type)) {
            indepartmentid = id;
            indepartmentname = name;
        }
        // intype is replaced on every call. An "isFriend" or "isShoucang" call therefore changes
        // only the type, and the bundle still receives whatever ids and names earlier calls left
        // behind.
        intype = type;
        // All five values go into the bundle, including the ones this call did not set, so each
        // instance keeps its full scope even after later calls overwrite the statics.
        bundle.putString("type", intype);
        bundle.putString("companyid", incompanyid);
        bundle.putString("companyname", incompanyname);
        bundle.putString("departmentid", indepartmentid);
        bundle.putString("departmentname", indepartmentname);
        Log.e("xixi3", "MyFragment.java id = " + id + ", name = " + name + ", type = " + type);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectList = new ArrayList<>(); //放置选中值
        // getStringExtra returns null for a missing key, and the mode checks compare against
        // literals, so a missing forward falls through to normal mode without throwing.
        forward = getActivity().getIntent().getStringExtra("forward");
        forward_msg_content = getActivity().getIntent().getStringExtra("forward_msg_content");
        forward_msg_type = getActivity().getIntent().getStringExtra("forward_msg_type");
        forward_msg_index = getActivity().getIntent().getIntExtra("forward_msg_index", -1);
        forward_msg_id = getActivity().getIntent().getLongExtra("forward_msg_id", -1);
        // Must be assigned before any row can be clicked, because onListItemClick uses it to begin
        // the drill-down transaction.
        mFragmentManager = getActivity().getSupportFragmentManager();
        // The loaders append to sortEmployee, so it has to start empty before one of them runs.
        if (sortEmployee == null) {
            sortEmployee = new ArrayList<B_EMPLOYEE>();
        } else {
            sortEmployee.clear();
        }
        mLevel = 1;
        // Without arguments, meaning the fragment was not created through getInstance, the statics
        // keep whatever the last getInstance or onCreate stored. mLevel then stays 1.
        if (getArguments() != null) {
            mLevel = getArguments().getInt(KEY_LEVEL, 1);
            intype = getArguments().getString("type");
            incompanyid = getArguments().getString("companyid");
            incompanyname = getArguments().getString("companyname");
            indepartmentid = getArguments().getString("departmentid");
            indepartmentname = getArguments().getString("departmentname");
        }
        // The branches test the shared static type, restored above from this instance's
        // arguments.
        if ("company".equals(intype)) {
            inCompany();
        }

        if ("department".equals(intype)) {
            inDepartment();
        }

        // Both list types go to inFriend, which branches on its argument again. Any other type,
        // including null, loads no rows and sets no adapter.
        if (("isFriend").equals(intype)) {
            inFriend(intype);
        }
        if (("isShoucang").equals(intype)) {
            inFriend(intype);
        }
    }

    /**
     * Builds person rows only; there are no department rows here. Employees are first collected
     * into sortEmployee in query order and then copied into maps, skipping the signed-in user. The
     * adapter installed at the end has no department icon handling.
     */
    private void inFriend(String tp) {
        // sortEmployee is not cleared here; it relies on onCreate having emptied it just before.
        viewDatas.clear();
        if (("isFriend").equals(tp)) {
            List<FriendsTable> friendsTables = DataSupport.findAll(FriendsTable.class);
            for (int i = 0; i < friendsTables.size(); i++) {
                // One query per friend; limit(1) keeps at most the first match. A friendname with
                // no matching employee is skipped, and a friendname that appears twice yields two
                // rows.
                List<B_EMPLOYEE> employees = DataSupport.limit(1).where("USERNAME = ?", friendsTables.get(i).friendname).find(B_EMPLOYEE.class);
                if (employees.size() != 0) {
                    sortEmployee.add(employees.get(0));
                }
            }
            for (int i = 0; i < sortEmployee.size(); i++) {
                B_EMPLOYEE employee = sortEmployee.get(i);
                // Drops the signed-in user's own row by comparing USERNAME with the IM uid for
                // this activity.
                if (!(employee.USERNAME.equals(IMSessionManager.getIMUid(getActivity())))) {
                    Map<String, String> usermap = new HashMap<String, String>();
                    usermap.put("id", employee.USERID);
                    usermap.put("type", "user");
                    usermap.put("name", employee.REALNAME);
                    usermap.put("username", employee.USERNAME);
                    usermap.put("sex", employee.SEX);
                    usermap.put("telephone", employee.TELEPHONE);
                    usermap.put("mobile", employee.MOBILE);
                    usermap.put("email", employee.EMAIL);
                    usermap.put("positionname", employee.POSITIONNAME);
                    usermap.put("state", employee.STATE);
                    usermap.put("defaultdepartment", employee.DEFAULTDEP);
                    usermap.put("parttimedepartment", employee.PARTTIMEDEP);
                    // ischeck carries the stored ISCHECKED value, so getView can restore a box's
                    // checked state from it.
                    usermap.put("ischeck", employee.ISCHECKED);
                    usermap.put("headurl", employee.PICTUREPATH);
                    // SHOWPICTURE is an int on the employee but is stored as a string here, and
                    // getView compares it with "1".
                    usermap.put("SHOWPICTURE", Integer.toString(employee.SHOWPICTURE));
                    viewDatas.add(usermap);
                }
            }
        } else if (("isShoucang").equals(tp)) {
            // Only rows whose isShoucang is "1" are taken, and they are matched to employees by
            // USERID rather than by USERNAME as in the friend branch.
            List<B_SHOUCANG> friendsTables = DataSupport.where("isShoucang = ?", "1").find(B_SHOUCANG.class);
            for (int i = 0; i < friendsTables.size(); i++) {
                List<B_EMPLOYEE> employees = DataSupport.limit(1).where("USERID = ?", friendsTables.get(i).USERID).find(B_EMPLOYEE.class);
                if (employees.size() != 0) {
                    sortEmployee.add(employees.get(0));
                }
            }
            for (int i = 0; i < sortEmployee.size(); i++) {
                B_EMPLOYEE employee = sortEmployee.get(i);
                if (!(employee.USERNAME.equals(IMSessionManager.getIMUid(getActivity())))) {
                    Map<String, String> usermap = new HashMap<String, String>();
                    usermap.put("id", employee.USERID);
                    usermap.put("type", "user");
                    usermap.put("name", employee.REALNAME);
                    usermap.put("username", employee.USERNAME);
                    usermap.put("sex", employee.SEX);
                    usermap.put("telephone", employee.TELEPHONE);
                    usermap.put("mobile", employee.MOBILE);
                    usermap.put("email", employee.EMAIL);
                    usermap.put("positionname", employee.POSITIONNAME);
                    usermap.put("state", employee.STATE);
                    usermap.put("defaultdepartment", employee.DEFAULTDEP);
                    usermap.put("parttimedepartment", employee.PARTTIMEDEP);
                    usermap.put("ischeck", employee.ISCHECKED);
                    usermap.put("headurl", employee.PICTUREPATH);
                    usermap.put("SHOWPICTURE", Integer.toString(employee.SHOWPICTURE));
                    viewDatas.add(usermap);
                }
            }
        }
        // The adapter is built over viewDatas itself, so the row maps edited by the checkbox
        // listener are the same objects the adapter and the click handler read.
        ArrayAdapter<Map<String, String>> arrayAdapter = new ArrayAdapter<Map<String, String>>(
                getActivity(), R.layout.select_contact_personnel_list, R.id.personnel_name, viewDatas) {
            public View getView(final int position, View convertView, ViewGroup parent) {

                final Map<String, String> map = getItem(position);
                // super.getView inflates or reuses a select_contact_personnel_list row and writes
                // the map's toString into personnel_name; the setText below then replaces that
                // text with the name.
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(R.id.personnel_name);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select_contact);
                ImageView imageView = (ImageView) view.findViewById(R.id.personnel_icon);
                // Cancels any avatar load still pending on a recycled row, so an earlier request
                // cannot finish into this row's image.
                Glide.clear(imageView);
                final TextView personnel_email = (TextView) view.findViewById(R.id.personnel_email);

                tv.setText(map.get("name"));
                if (("user").equals(map.get("type"))) {
                    if ("1".equals(forward)) {
                        checkBox.setVisibility(View.GONE);
                    } else {
                        checkBox.setVisibility(View.VISIBLE);
                        // The listener is replaced before setChecked runs. On a recycled view the
                        // old listener is bound to another row's map and position, so calling
                        // setChecked first would fire it and write this row's state into that
                        // other row and its username.
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked == true) {
                                    map.put("ischeck", "yes");

                                    // Puts the same map back at the same index, so the list size
                                    // and order stay unchanged. updateEmployyChecked then receives
                                    // the row's username together with the new flag.
                                    viewDatas.remove(position);
                                    viewDatas.add(position, map);
                                    LitePalManager.getInstance().updateEmployyChecked(map.get("username"), "yes");
                                } else {
                                    map.put("ischeck", "no");

                                    viewDatas.remove(position);
                                    viewDatas.add(position, map);
                                    LitePalManager.getInstance().updateEmployyChecked(map.get("username"), "no");
                                }
                            }
                        });
                        if (("yes").equals(map.get("ischeck"))) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }
                    // Checked after the branch above, so it overrides it. Example: with forward
                    // "3", a row without an email ends with both checkbox and email hidden even
                    // though the else branch made the checkbox visible.
                    if ("3".equals(forward)) {
                        if (TextUtils.isEmpty(map.get("email"))) {
                            personnel_email.setVisibility(View.GONE);
                            checkBox.setVisibility(View.GONE);
                        } else {
                            personnel_email.setVisibility(View.VISIBLE);
                            personnel_email.setText(map.get("email"));
                            checkBox.setVisibility(View.VISIBLE);
                        }
                    }
                    imageView.setVisibility(View.VISIBLE);
                    // Plain string concatenation onto a fixed server prefix; a null PICTUREPATH
                    // becomes the text "null" at the end of the address.
                    String headurl = "http://portal.example:8090/hbmiddleware/" + map.get("headurl");
                    // Example: sex "2" with SHOWPICTURE "1" loads the remote picture and falls
                    // back to the female icon on error, while sex "2" with any other SHOWPICTURE
                    // shows the female icon directly. Any other sex, including null, follows the
                    // same two cases with the male icon. The fixed secretary name is checked only
                    // inside the sex "2" branch.
                    if (("2").equals(map.get("sex"))) {
                        if ("微门户小秘书".equals(map.get("name"))) {
                            imageView.setImageResource(R.drawable.xiaomishu_icon3);
                        } else {
                            if (("1").equals(map.get("SHOWPICTURE"))) {
                                Glide.with(MySelectFragment.this.getActivity())
                                        .load(headurl)
                                        .error(R.drawable.nvsheng_icon96)
                                        .into(imageView);
                            } else {
                                imageView.setImageResource(R.drawable.nvsheng_icon96);
                            }
                        }
                    } else {
                        if (("1").equals(map.get("SHOWPICTURE"))) {
                            Glide.with(MySelectFragment.this.getActivity())
                                    .load(headurl)
                                    .error(R.drawable.nansheng_icon96)
                                    .into(imageView);
                        } else {
                            imageView.setImageResource(R.drawable.nansheng_icon96);
                        }
                    }
                } else {
                    // Views are recycled, so department rows must hide the person widgets that an
                    // earlier person row made visible.
                    checkBox.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    personnel_email.setVisibility(View.GONE);
                }

                return view;
            }
        };
        setListAdapter(arrayAdapter);
    }

    /**
     * Lists a company's top level, using incompanyid restored in onCreate. Departments with
     * ISDEFAULT "0" become drillable rows in ascending SORT. Departments with ISDEFAULT "1" are
     * not shown; instead each of their member links becomes a person row placed after all
     * department rows. Unlike the other loaders, it does not filter out the signed-in user.
     */
    private void inCompany() {
        List<B_DEPARTMENT> departmentList = DataSupport.select("COMPANYID", "PARENTID", "DEPARTMENTNAME", "DEPARTMENTID").where("COMPANYID = ? and PARENTID IS NULL and ISDEFAULT = ?", incompanyid, "0").order("SORT asc").find(B_DEPARTMENT.class);
        List<B_DEPARTMENT> defaultDPList = DataSupport.select("COMPANYID", "PARENTID", "DEPARTMENTNAME", "DEPARTMENTID").where("COMPANYID = ? and PARENTID IS NULL and ISDEFAULT = ?", incompanyid, "1").order("SORT asc").find(B_DEPARTMENT.class);
        // Declared outside both loops, so each person row gets the most recent RELATION seen for
        // each TYPE so far, which can come from an earlier link. Until a link of a TYPE has been
        // seen, the value is the empty string.
        String defaultdepartment = "";
        String parttimedepartment = "";
        viewDatas.clear();
        for (int i = 0; i < departmentList.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("id", departmentList.get(i).DEPARTMENTID);
            map.put("type", "department");
            map.put("name", departmentList.get(i).DEPARTMENTNAME);
            viewDatas.add(map);
        }
        for (int i = 0; i < defaultDPList.size(); i++) {
            B_DEPARTMENT department = defaultDPList.get(i);
            // USERID, TYPE and RELATION are selected, so the two checks below see loaded values.
            List<B_EMP_DEPT> emp_depts = DataSupport.select("USERID", "TYPE", "RELATION").where("DEPARTMENTID = ?", department.DEPARTMENTID).find(B_EMP_DEPT.class);
            for (int j = 0; j < emp_depts.size(); j++) {
                B_EMP_DEPT emp_dept = emp_depts.get(j);
                // TYPE "0" links feed the default-department value and TYPE "1" links feed the
                // part-time value; any other TYPE changes neither.
                if ("0".equals(emp_dept.TYPE)) {
                    defaultdepartment = emp_dept.RELATION;
                }
                if ("1".equals(emp_dept.TYPE)) {
                    parttimedepartment = emp_dept.RELATION;
                }
                // A link whose USERID matches no employee is skipped. The department values above
                // have still been updated by then and carry into the next row.
                List<B_EMPLOYEE> defaultusers = DataSupport.where("USERID = ?", emp_dept.USERID).limit(1).find(B_EMPLOYEE.class);
                if (defaultusers.size() != 0) {
                    B_EMPLOYEE employee = defaultusers.get(0);
                    Map<String, String> usermap = new HashMap<String, String>();
                    usermap.put("id", employee.USERID);
                    usermap.put("type", "user");
                    usermap.put("name", employee.REALNAME);
                    usermap.put("username", employee.USERNAME);
                    usermap.put("sex", employee.SEX);
                    usermap.put("telephone", employee.TELEPHONE);
                    usermap.put("mobile", employee.MOBILE);
                    usermap.put("email", employee.EMAIL);
                    usermap.put("positionname", employee.POSITIONNAME);
                    usermap.put("state", employee.STATE);
                    usermap.put("defaultdepartment", defaultdepartment);
                    usermap.put("parttimedepartment", parttimedepartment);
                    usermap.put("ischeck", employee.ISCHECKED);
                    usermap.put("SHOWPICTURE", Integer.toString(employee.SHOWPICTURE));
                    usermap.put("headurl", employee.PICTUREPATH);
                    viewDatas.add(usermap);
                }
            }
        }

        // Same row drawing as the other loaders, plus the department icon view, which is shown
        // only on department rows.
        ArrayAdapter<Map<String, String>> arrayAdapter = new ArrayAdapter<Map<String, String>>(
                getActivity(), R.layout.select_contact_personnel_list, R.id.personnel_name, viewDatas) {
            public View getView(final int position, View convertView, ViewGroup parent) {

                final Map<String, String> map = getItem(position);
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(R.id.personnel_name);
                ImageView depIcon = (ImageView) view.findViewById(R.id.icon);
                TextView personnel_email = (TextView) view.findViewById(R.id.personnel_email);

                tv.setText(map.get("name"));
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select_contact);
                ImageView imageView = (ImageView) view.findViewById(R.id.personnel_icon);
                Glide.clear(imageView);
                if (("user").equals(map.get("type"))) {
                    // Here forward "1" also hides the email view, because this row's email view
                    // can otherwise stay visible from an earlier forward "3" style binding.
                    if ("1".equals(forward)) {
                        personnel_email.setVisibility(View.GONE);
                        checkBox.setVisibility(View.GONE);
                    } else {
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked == true) {
                                    map.put("ischeck", "yes");

                                    viewDatas.remove(position);
                                    viewDatas.add(position, map);
                                    LitePalManager.getInstance().updateEmployyChecked(map.get("username"), "yes");
                                } else {
                                    map.put("ischeck", "no");

                                    viewDatas.remove(position);
                                    viewDatas.add(position, map);
                                    LitePalManager.getInstance().updateEmployyChecked(map.get("username"), "no");
                                }
                            }
                        });
                        if (("yes").equals(map.get("ischeck"))) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }
                    if ("3".equals(forward)) {
                        if (TextUtils.isEmpty(map.get("email"))) {
                            personnel_email.setVisibility(View.GONE);
                            checkBox.setVisibility(View.GONE);
                        } else {
                            personnel_email.setVisibility(View.VISIBLE);
                            personnel_email.setText(map.get("email"));
                            checkBox.setVisibility(View.VISIBLE);
                        }
                    }
                    // Both icon views are set on every bind in both directions, because a recycled
                    // view may last have shown the other row type.
                    depIcon.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    String headurl = "http://portal.example:8090/hbmiddleware/" + map.get("headurl");
                    if (("2").equals(map.get("sex"))) {
                        if ("微门户小秘书".equals(map.get("name"))) {
                            imageView.setImageResource(R.drawable.xiaomishu_icon3);
                        } else {
                            if (("1").equals(map.get("SHOWPICTURE"))) {
                                Glide.with(MySelectFragment.this.getActivity())
                                        .load(headurl)
                                        .error(R.drawable.nvsheng_icon96)
                                        .into(imageView);
                            } else {
                                imageView.setImageResource(R.drawable.nvsheng_icon96);
                            }

                        }
                    } else {
                        if (("1").equals(map.get("SHOWPICTURE"))) {
                            Glide.with(MySelectFragment.this.getActivity())
                                    .load(headurl)
                                    .error(R.drawable.nansheng_icon96)
                                    .into(imageView);
                        } else {
                            imageView.setImageResource(R.drawable.nansheng_icon96);
                        }
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    personnel_email.setVisibility(View.GONE);
                    depIcon.setVisibility(View.VISIBLE);
                    if (("微门户小秘书").equals(getItem(position).get("name"))) {
                        depIcon.setImageResource(R.drawable.xiaomishu_icon3);
                    } else {
                        // Department rows come first in viewDatas, so they take positions 0, 1, 2
                        // and so on. Positions 0 to 4 get the five icons in array order, position
                        // 5 wraps back to the first, and position 7 gives 7 % 5 = 2, the third
                        // icon.
                        depIcon.setImageResource(departmentImage[position % 5]);
                    }
                }
                return view;
            }
        };
        setListAdapter(arrayAdapter);
    }

    /**
     * Lists one department using the static company and department ids restored in onCreate. Its
     * child departments come first, in descending SORT. Its member links come next: each is
     * resolved to an employee, given its default and part-time relation, and sorted by ascending
     * SORT. Rows are then built from that sorted list, skipping the signed-in user.
     */
    private void inDepartment() {
        // PARENTID is matched against indepartmentid, so only direct children of the current
        // department appear. Note that the order here is descending, while inCompany orders its
        // departments ascending.
        List<B_DEPARTMENT> departmentList = DataSupport.select("COMPANYID", "PARENTID", "DEPARTMENTNAME", "DEPARTMENTID").where("COMPANYID = ? and PARENTID = ?", incompanyid, indepartmentid).order("SORT desc").find(B_DEPARTMENT.class);
        // Direct member links of this department within the company; a user with several links
        // here yields several rows.
        List<B_EMP_DEPT> emp_deptList = DataSupport.where("COMPANYID = ? and DEPARTMENTID = ?", incompanyid, indepartmentid).find(B_EMP_DEPT.class);
        viewDatas.clear();
        for (int i = 0; i < departmentList.size(); i++) {
            Map<String, String> departmentmap = new HashMap<String, String>();
            departmentmap.put("id", departmentList.get(i).DEPARTMENTID);
            departmentmap.put("type", "department");
            departmentmap.put("name", departmentList.get(i).DEPARTMENTNAME);
            viewDatas.add(departmentmap);
        }

        for (int i = 0; i < emp_deptList.size(); i++) {
            String userid = emp_deptList.get(i).USERID;
            // A single space, not an empty string, is what reaches the row and ContactDetail when
            // the user has no link of that TYPE.
            String defaultdepartment = " ";
            String parttimedepartment = " ";
            // Reads every link of the user across all departments, not only this one. When several
            // links share a TYPE, the last one returned wins. Example: links of TYPE 0 with
            // RELATION A, then TYPE 0 with RELATION B, give B.
            List<B_EMP_DEPT> emp_depts = DataSupport.select("COMPANYID", "TYPE", "RELATION").where("USERID = ?", userid).find(B_EMP_DEPT.class);
            // Only guards the loop; with no links both values stay a single space.
            if (emp_depts.size() != 0) {
                for (int j = 0; j < emp_depts.size(); j++) {
                    B_EMP_DEPT emp_dept = emp_depts.get(j);
                    if ("0".equals(emp_dept.TYPE)) {
                        defaultdepartment = emp_dept.RELATION;
                    }
                    if ("1".equals(emp_dept.TYPE)) {
                        parttimedepartment = emp_dept.RELATION;
                    }
                }
            }
            List<B_EMPLOYEE> employees = DataSupport.limit(1).where("USERID = ?", userid).find(B_EMPLOYEE.class);
            if (employees.size() != 0) {
                // Sets the fields on the loaded object only; there is no save call here. The rows
                // and ContactDetail extras read these replaced values rather than the stored
                // DEFAULTDEP and PARTTIMEDEP.
                employees.get(0).DEFAULTDEP = defaultdepartment;
                employees.get(0).PARTTIMEDEP = parttimedepartment;
                sortEmployee.add(employees.get(0));
            }
        }

        // Collections.sort is stable, so employees with equal SORT keep their query order.
        Collections.sort(sortEmployee, new Comparator<B_EMPLOYEE>() {
            @Override
            public int compare(B_EMPLOYEE o1, B_EMPLOYEE o2) {
                // Ascending by SORT. Example: SORT 3 against 5 returns -1, so the employee with
                // SORT 3 is listed first.
                return o1.SORT > o2.SORT ? 1 : (o1.SORT < o2.SORT ? -1 : 0);
            }
        });

        for (int i = 0; i < sortEmployee.size(); i++) {
            employee = sortEmployee.get(i);
            if (!(employee.USERNAME.equals(IMSessionManager.getIMUid(getActivity())))) {
                Map<String, String> usermap = new HashMap<String, String>();
                usermap.put("id", employee.USERID);
                usermap.put("type", "user");
                usermap.put("name", employee.REALNAME);
                usermap.put("username", employee.USERNAME);
                usermap.put("sex", employee.SEX);
                usermap.put("telephone", employee.TELEPHONE);
                usermap.put("mobile", employee.MOBILE);
                usermap.put("email", employee.EMAIL);
                usermap.put("positionname", employee.POSITIONNAME);
                usermap.put("state", employee.STATE);
                usermap.put("defaultdepartment", employee.DEFAULTDEP);
                usermap.put("parttimedepartment", employee.PARTTIMEDEP);
                usermap.put("ischeck", employee.ISCHECKED);
                usermap.put("headurl", employee.PICTUREPATH);
                usermap.put("SHOWPICTURE", Integer.toString(employee.SHOWPICTURE));
                viewDatas.add(usermap);
            }
        }

        // Draws rows the same way as inFriend's adapter. Department rows here show no icon,
        // because this adapter never touches the department icon view.
        ArrayAdapter<Map<String, String>> arrayAdapter = new ArrayAdapter<Map<String, String>>(
                getActivity(), R.layout.select_contact_personnel_list, R.id.personnel_name, viewDatas) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                final Map<String, String> map = getItem(position);
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(R.id.personnel_name);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_select_contact);
                ImageView imageView = (ImageView) view.findViewById(R.id.personnel_icon);
                Glide.clear(imageView);
                final TextView personnel_email = (TextView) view.findViewById(R.id.personnel_email);
                tv.setText(map.get("name"));
                if (("user").equals(map.get("type"))) {
                    if ("1".equals(forward)) {
                        checkBox.setVisibility(View.GONE);
                    } else {
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked == true) {
                                    map.put("ischeck", "yes");

                                    viewDatas.remove(position);
                                    viewDatas.add(position, map);
                                    LitePalManager.getInstance().updateEmployyChecked(map.get("username"), "yes");
                                } else {
                                    map.put("ischeck", "no");

                                    viewDatas.remove(position);
                                    viewDatas.add(position, map);
                                    LitePalManager.getInstance().updateEmployyChecked(map.get("username"), "no");
                                }
                            }
                        });
                        if (("yes").equals(map.get("ischeck"))) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }
                    if ("3".equals(forward)) {
                        if (TextUtils.isEmpty(map.get("email"))) {
                            personnel_email.setVisibility(View.GONE);
                            checkBox.setVisibility(View.GONE);
                        } else {
                            personnel_email.setVisibility(View.VISIBLE);
                            personnel_email.setText(map.get("email"));
                            checkBox.setVisibility(View.VISIBLE);
                        }
                    }
                    imageView.setVisibility(View.VISIBLE);
                    String headurl = "http://portal.example:8090/hbmiddleware/" + map.get("headurl");
                    if (("2").equals(map.get("sex"))) {
                        if ("微门户小秘书".equals(map.get("name"))) {
                            imageView.setImageResource(R.drawable.xiaomishu_icon3);
                        } else {
                            if (("1").equals(map.get("SHOWPICTURE"))) {
                                Glide.with(MySelectFragment.this.getActivity())
                                        .load(headurl)
                                        .error(R.drawable.nvsheng_icon96)
                                        .into(imageView);
                            } else {
                                imageView.setImageResource(R.drawable.nvsheng_icon96);
                            }
                        }
                    } else {
                        if (("1").equals(map.get("SHOWPICTURE"))) {
                            Glide.with(MySelectFragment.this.getActivity())
                                    .load(headurl)
                                    .error(R.drawable.nansheng_icon96)
                                    .into(imageView);
                        } else {
                            imageView.setImageResource(R.drawable.nansheng_icon96);
                        }
                    }
                } else {
                    checkBox.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    personnel_email.setVisibility(View.GONE);
                }
                return view;
            }
        };
        setListAdapter(arrayAdapter);

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        // Reads from viewDatas by position, which matches the adapter's rows because the adapter
        // wraps this same list.
        final Map<String, String> map = viewDatas.get(position);
        String idxx = map.get("id");
        String type = map.get("type");
        String name = map.get("name");
        String username = map.get("username");
        String sex = map.get("sex");
        String defaultdepartment = map.get("defaultdepartment");
        String parttimedepartment = map.get("parttimedepartment");
        ImageView view = (ImageView) v.findViewById(android.R.id.icon);
        // Every non-person row is a department. Drilling down passes the row's type, so the new
        // instance runs inDepartment with this row's id as the parent.
        if (!"user".equals(type)) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.setBreadCrumbTitle(name);
            // The new instance gets the clicked position as its level. getInstance also updates
            // the shared statics, which this instance's own arguments do not depend on.
            ft.replace(R.id.frag_container, getInstance(position, type, idxx, name));
            // Added to the back stack so Back returns to this level; setBreadCrumbTitle records
            // the department name for that entry.
            ft.addToBackStack(null);
            // Unlike commit, this does not throw when the activity has already saved its state,
            // but such a transaction is not kept in the saved state.
            ft.commitAllowingStateLoss();
        } else {
            // In forward mode the username is passed as the chat peer id and the displayed name as
            // the peer name.
            if ("1".equals(forward)) {
                showDialog(username, name, forward_msg_content, forward_msg_type);
            } else {
                // Department relations come from the row map, so inDepartment rows carry their
                // replaced values while inCompany rows carry the carried-over values.
                Intent intent = new Intent(getActivity(), ContactDetail.class);
                intent.putExtra("username", username);
                intent.putExtra("defaultdepartment", defaultdepartment);
                intent.putExtra("parttimedepartment", parttimedepartment);
                intent.putExtra("sex", sex);
                Log.e("xixi3", "userId = " + idxx + ", defaultdepartment = " + defaultdepartment + ", parttimedepartment = " + parttimedepartment);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * The first argument is used as the chat peer id and the second as the name shown in the
     * title; text and type are the forwarded message's content and type, and the text is rewritten
     * into a short label for file and image messages.
     */
    private void showDialog(final String userid, final String username, String text, String type) {
        final String oppositeId = userid;
        final String oppositeName = username;
        String toname = oppositeName;
        if (ChatMessage.ContentType.FILE.equals(type)) {
            // The file content is wrapped in an XML declaration and a body element so
            // ChatRecXmlParser can parse it as a complete document.
            String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<body>" + text + "</body>";
            NormalFileMessageBody fileMessageBody = ChatRecXmlParser.parseFileMessage(xmlString);
            // When parsing fails or the name is empty, the label falls back to the raw content
            // with no space after the tag.
            if (fileMessageBody != null && StringUtils.hasText(fileMessageBody.getName())) {
                text = "[文件] " + fileMessageBody.getName();
            } else {
                text = "[文件]" + text;
            }
        } else if (ChatMessage.ContentType.IMG.equals(type)) {
            text = "[图片]";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("发送到 " + toname);
        // The preview is passed through ChatEmHelper to become a spannable before it is set as the
        // message.
        builder.setMessage(ChatEmHelper.convertNormalStringToSpannableString(getActivity(), text, true));

        builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // One-to-one chat code from ChatMessage.ChatType.Chat, passed to ChatActivity as
                // chatType.
                int chatType = ChatMessage.ChatType.Chat.getDes();
                // finish only schedules the activity to close, so getActivity and startActivity
                // still work on the lines after it while this click is handled.
                getActivity().finish();
                Intent intent = new Intent();
                intent.setClass(getActivity(), ChatActivity.class);
                intent.putExtra("oppositeUid", oppositeId);
                intent.putExtra("oppositeName", oppositeName);
                intent.putExtra("chatType", chatType);
                // The forward extras go to ChatActivity unchanged; the message content is not
                // included, only its id, type and index.
                intent.putExtra("forward_msg_id", forward_msg_id);
                intent.putExtra("forward", forward);
                intent.putExtra("forward_msg_type", forward_msg_type);
                intent.putExtra("forward_msg_index", forward_msg_index);
                startActivity(intent);
            }
        });
        // A null listener still dismisses the dialog, so cancelling leaves the picker open with no
        // other effect.
        builder.setNegativeButton("取消", null);
        builder.show();

    }

    public interface FragmentCallBack {
        public void onSelected(int position);
    }
}
