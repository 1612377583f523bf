/*
 * Shows the detail screen for one club, treated as a group or as a discussion group depending on
 * the chat type passed to newInstance. When the view is created it reads the arguments and binds
 * the views. It then draws the header from the local LitePal club row and asynchronously fetches
 * the member list through ClubPresenter, redrawing up to four member slots when that list arrives.
 * Clicks open shared files, renaming, the full member list or a member's contact page, or
 * unregister the club. Contacts picked in SelectContactActivity come back through a receiver that
 * is registered in onViewCreated and unregistered in onDestroy; they are filtered against the
 * current members, posted to the server, and the member list is then fetched again.
 */
package com.zaltavio.hebeizy.group;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.ClubTable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.RxUtils;
import com.zaltavio.hebeizy.chat.activity.ChatClubMemberListActivity;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.contact.ContactDetail;
import com.zaltavio.hebeizy.contact.SelectContactActivity;
import com.zaltavio.hebeizy.group.entities.ClubMemberEntity;
import com.zaltavio.hebeizy.group.entities.ClubMemberListEntity;
import com.zaltavio.hebeizy.group.entities.ResultEntity;
import com.zaltavio.hebeizy.group.eventbusbean.DeleteGroupEvent;
import com.zaltavio.hebeizy.main.LitePalManager;
import com.zaltavio.hebeizy.main.bean.AddUserBean;
import com.zaltavio.hebeizy.main.bean.RequestFriendStatus;
import com.zaltavio.hebeizy.utils.DialogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * 俱乐部详细信息
 */
public class ClubDetailFragment extends BasicFragment implements View.OnClickListener {
    private static final String TAG = ClubDetailFragment.class.getSimpleName();

    /**
     * Argument keys written by newInstance and read back by readParams, so both sides must use
     * these same constants.
     */
    private static final String KEY_CLUB_NAME = "CLUB_NAME";
    private static final String KEY_CLUB_ID = "CLUB_ID";
    private static final String KEY_CLUB_TYPE = "CLUB_TYPE";

    /**
     * 显示的最大人数
     */
    private static final int MAX_PERSONS = 4;

    private String clubName;

    private String clubId;

    /**
     * Overwritten by readParams before any view work. It decides the labels, the avatar, whether
     * the bottom bar and rename row show, and whether the fourth slot or the add button is used.
     */
    private  boolean isGroup = true;

    private ImageView groupAvatar;
    private TextView groupName;
    private TextView groupDesc;

    private TextView clubMemberCount;
    private TextView clubMemberLabel;
    private ViewGroup clubMember;

    private ViewGroup person1;
    private ImageView avatar1;
    private TextView name1;

    private ViewGroup person2;
    private ImageView avatar2;
    private TextView name2;

    private ViewGroup person3;
    private ImageView avatar3;
    private TextView name3;

    private ViewGroup person4;
    private ViewGroup addPerson;
    private ImageView avatar4;
    private TextView name4;

    private View actionDelete;
    private ViewGroup clubShareFile;

    private ViewGroup teamUpdateName;
    /**
     * Holds the name returned by UpdateNameActivity until upDataDB writes it to the local club
     * table.
     */
    private String newName;

    private View bottomDivider;

    private ViewGroup bottomBar;

    /**
     * Latest member list from a successful fetch, null until the first one succeeds.
     * contactReceiver compares new picks against it so that existing members are not added again.
     */
    List<ClubMemberEntity> clubs;

    @Override
    int getLayoutResId() {
        return R.layout.fragment_club_detail;
    }

    /**
     * Usernames of all members in server order, rebuilt on every bindData call with a non-empty
     * list; it stays null until such a call.
     */
    private ArrayList<String> crewList;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because bindView, setViewsVisibility and bindData all depend on isGroup
        // and clubId.
        readParams(getArguments());
        if (view != null) {
            bindView(view);
            setViewsVisibility();
        }
        // Draws the header from the local table right away and hides all member slots while the
        // network fetch is pending.
        bindData(null);
        fetchClubMemberInfo(clubId);

        // Paired with the unregister call in onDestroy; without it, chosen contacts would never
        // reach this fragment.
        SelectContactActivity.registerReceiveChosenContactsBroadCast(contactReceiver);


    }

    /**
     * Only discussion groups show the delete bar, its divider and the rename row; groups hide all
     * three.
     */
    private void setViewsVisibility() {
        if (isGroup) {
            bottomDivider.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            teamUpdateName.setVisibility(View.GONE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            teamUpdateName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onClick. The result code must
        // be 1, a custom value and not RESULT_OK, which is -1.
        if (requestCode == 1 && resultCode == 1) {

            //添加改到数据库
            newName = data.getStringExtra("newName");
            Log.i("aaa", "data.getStringExtra(clubName) " + data.getStringExtra("newName"));
            groupName.setText(newName);
            //修改数据表
            upDataDB();
        }
    }

    /**
     * Updates the clubname column of every ClubTable row whose clubid matches, so later bindData
     * calls read the new name from the local table.
     */
    private void upDataDB() {
        ContentValues values = new ContentValues();
        values.put("clubname", newName);
        DataSupport.updateAll(ClubTable.class, values, "clubid =?", clubId);

    }


    /**
     * The parameter shadows the field of the same name. The name stored in the local table wins
     * over the name passed in the arguments.
     */
    private void bindData(List<ClubMemberEntity> clubs) {
        ClubTable table = LitePalManager.getInstance().queryClubWithClubid(clubId);
        if (table != null) {
            groupName.setText(table.clubname);
        } else {
            groupName.setText(clubName);
        }
        String distime = "";
        // Any failure while reading or parsing the creation time, including a missing table row,
        // is caught and leaves distime empty, so the description ends right after the prefix.
        try {
            distime = DateUtils.toDate2(DateUtils.toDateTime2((table.createtime)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        clubMemberLabel.setText(isGroup ? R.string.group_member_label : R.string.mass_member_label);
        groupAvatar.setImageResource(isGroup ? R.drawable.login_defalt_club_avatar : R.drawable.taolunzutubiao_icon1);
        groupDesc.setText(isGroup ? "本群创建于 " + distime : "本讨论组创建于 " + distime);
        // With no members, all slots are hidden and the member count text is left as it was.
        if (clubs == null || clubs.isEmpty()) {
            setPersonViewsVisibility(0);
        } else {
            final int count = clubs.size();

            clubMemberCount.setText(String.format(getString(R.string.club_member_count), count));
            setPersonViewsVisibility(count);



            // Holds every member, not only the four shown. For example, with 7 members all 7
            // usernames are stored here, but only indices 0 to 3 fill slots.
            crewList = new ArrayList<>();
            // Each slot looks up the member in the local B_EMPLOYEE table. If no row is found,
            // that slot keeps its earlier name, tag and avatar.
            for (int i = 0; i < count; i++) {
                ClubMemberEntity m = clubs.get(i);
                crewList.add(m.USERNAME);
                if (i == 0) {
                    List<B_EMPLOYEE> list = DataSupport.where("USERNAME = ?", m.USERNAME).limit(1).find(B_EMPLOYEE.class);
                    if (list.size() != 0) {
                        name1.setText(list.get(0).REALNAME);
                        // onClick reads this tag to open the member's contact page; a slot without
                        // a tag does nothing when tapped.
                        person1.setTag(m);
                        String headurl = "http://app-server.example:8090/middleware/" + list.get(0).PICTUREPATH;
                        // SEX "2" sets nvsheng_icon96 as the drawable used when the avatar load
                        // fails; any other value uses nansheng_icon96.
                        if ("2".equals(list.get(0).SEX)) {
                            Glide.with(this).load(headurl).error(R.drawable.nvsheng_icon96).into(avatar1);
                        } else {
                            Glide.with(this).load(headurl).error(R.drawable.nansheng_icon96).into(avatar1);
                        }
                    }

                } else if (i == 1) {
                    List<B_EMPLOYEE> list = DataSupport.where("USERNAME = ?", m.USERNAME).limit(1).find(B_EMPLOYEE.class);
                    if (list.size() != 0) {
                        name2.setText(list.get(0).REALNAME);
                        person2.setTag(m);
                        String headurl = "http://app-server.example:8090/middleware/" + list.get(0).PICTUREPATH;
                        if ("2".equals(list.get(0).SEX)) {
                            Glide.with(this).load(headurl).error(R.drawable.nvsheng_icon96).into(avatar2);
                        } else {
                            Glide.with(this).load(headurl).error(R.drawable.nansheng_icon96).into(avatar2);
                        }
                    }
                } else if (i == 2) {
                    List<B_EMPLOYEE> list = DataSupport.where("USERNAME = ?", m.USERNAME).limit(1).find(B_EMPLOYEE.class);
                    if (list.size() != 0) {
                        name3.setText(list.get(0).REALNAME);
                        person3.setTag(m);
                        String headurl = "http://app-server.example:8090/middleware/" + list.get(0).PICTUREPATH;
                        if ("2".equals(list.get(0).SEX)) {
                            Glide.with(this).load(headurl).error(R.drawable.nvsheng_icon96).into(avatar3);
                        } else {
                            Glide.with(this).load(headurl).error(R.drawable.nansheng_icon96).into(avatar3);
                        }
                    }

                } else if (i == 3) {
                    List<B_EMPLOYEE> list = DataSupport.where("USERNAME = ?", m.USERNAME).limit(1).find(B_EMPLOYEE.class);
                    if (list.size() != 0) {
                        name4.setText(list.get(0).REALNAME);
                        person4.setTag(m);
                        String headurl = "http://app-server.example:8090/middleware/" + list.get(0).PICTUREPATH;
                        if ("2".equals(list.get(0).SEX)) {
                            Glide.with(this).load(headurl).error(R.drawable.nvsheng_icon96).into(avatar4);
                        } else {
                            Glide.with(this).load(headurl).error(R.drawable.nansheng_icon96).into(avatar4);
                        }
                    }


                }
            }
        }
    }

    /**
     * An empty id only logs and leaves the screen as bindData(null) drew it.
     */
    private void fetchClubMemberInfo(String clubId) {
        if (TextUtils.isEmpty(clubId)) {
            Log.d(TAG, "fetchClubMemberInfo: clubId is empty");
        } else {
            // The presenter call is placed in the background task, and its result is handed to the
            // UI task.
            RxUtils.runAsyncTask(clubId, new RxUtils.IBackgroundTask<String, ClubMemberListEntity>() {
                @Override
                public ClubMemberListEntity runInBackground(String clubId) {
                    return ClubPresenter.getPresenter().getClubMemberList(clubId);
                }
            }, new RxUtils.IUiTask<ClubMemberListEntity>() {
                @Override
                public void runOnUiThread(ClubMemberListEntity memberList) {
                    if (memberList != null && memberList.isSuccessful()) {
                        // Stored before binding so the contact receiver checks against the newest
                        // list. A failed fetch keeps the earlier list and slots.
                        clubs = memberList.clubs;
                        bindData(memberList.clubs);
                    } else {
                        Log.e(TAG, "fetch club member information failed.");
                    }
                }
            });
        }
    }

    /**
     * Arguments must be non-null, which holds when the fragment is built through newInstance.
     */
    private void readParams(Bundle arguments) {
        clubName = arguments.getString(KEY_CLUB_NAME);
        clubId = arguments.getString(KEY_CLUB_ID);
        String chatType = arguments.getString(KEY_CLUB_TYPE);
        // isGroup is true only when the type string equals String.valueOf of GroupChat's getDes().
        // Any other value, including null, is treated as a discussion group.
        isGroup = String.valueOf(ChatMessage.ChatType.GroupChat.getDes()).equals(chatType);
    }

    private void bindView(View view) {
        groupAvatar = (ImageView) view.findViewById(R.id.avatar);
        groupName = (TextView) view.findViewById(R.id.name);
        groupDesc = (TextView) view.findViewById(R.id.desc);
        clubMember = (ViewGroup) view.findViewById(R.id.club_member);
        clubMemberCount = (TextView) view.findViewById(R.id.club_member_count);
        clubMemberLabel = (TextView) view.findViewById(R.id.club_member_label);

        person1 = (ViewGroup) view.findViewById(R.id.person1);
        avatar1 = (ImageView) view.findViewById(R.id.avatar1);
        name1 = (TextView) view.findViewById(R.id.name1);

        person2 = (ViewGroup) view.findViewById(R.id.person2);
        avatar2 = (ImageView) view.findViewById(R.id.avatar2);
        name2 = (TextView) view.findViewById(R.id.name2);

        person3 = (ViewGroup) view.findViewById(R.id.person3);
        avatar3 = (ImageView) view.findViewById(R.id.avatar3);
        name3 = (TextView) view.findViewById(R.id.name3);

        person4 = (ViewGroup) view.findViewById(R.id.person4);
        avatar4 = (ImageView) view.findViewById(R.id.avatar4);
        name4 = (TextView) view.findViewById(R.id.name4);
        addPerson = (ViewGroup) view.findViewById(R.id.add_person);
        // The picker opens with forward "2". contactReceiver only posts new members when its
        // addmember argument is "2".
        addPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(getActivity(), SelectContactActivity.class);
                mIntent.putExtra("forward", "2");
                // Started without a request code, so the chosen contacts come back through the
                // broadcast receiver and not through onActivityResult.
                getActivity().startActivity(mIntent);
            }
        });
        clubShareFile = (ViewGroup) view.findViewById(R.id.club_share_file_section);

        actionDelete = view.findViewById(R.id.action1);

        bottomDivider = view.findViewById(R.id.bottom_divider);
        bottomBar = (ViewGroup) view.findViewById(R.id.bottom_bar);

        teamUpdateName = (ViewGroup) view.findViewById(R.id.rv_update_name);

        // All these clicks go to this fragment's onClick. The person slots are told apart there by
        // their tags, not by their ids.
        clubMember.setOnClickListener(this);
        person1.setOnClickListener(this);
        person2.setOnClickListener(this);
        person3.setOnClickListener(this);
        person4.setOnClickListener(this);
        clubShareFile.setOnClickListener(this);
        actionDelete.setOnClickListener(this);
        teamUpdateName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Anything not matched by id falls to the last branch, which acts only on views tagged
        // with a ClubMemberEntity.
        final int id = v.getId();
        if (id == R.id.club_share_file_section) {
            GroupTeamActivity.openSharedFiles(activity, clubId);
        } else if(id == R.id.rv_update_name){
            //开启activity跳转
            Intent mIntent = new Intent(getActivity(), UpdateNameActivity.class);
            mIntent.putExtra("clubId", clubId);
            mIntent.putExtra("clubName", clubName);
            // Request code 1 is what onActivityResult checks before applying the new name.
            startActivityForResult(mIntent, 1);

        }else if (id == R.id.action1) {
            deleteClub(clubId);
        } else if (id == R.id.club_member) {
            Intent intent = new Intent(getActivity(), ChatClubMemberListActivity.class);
            Bundle bundle = new Bundle();
            // crewList is null if no member list has been bound yet.
            bundle.putStringArrayList("clubMemberList", crewList);
            intent.putExtra("ChatClubMemberListActivity_key", bundle);
            startActivity(intent);
        } else {
            Object tag = v.getTag();
            if (tag instanceof ClubMemberEntity) {
                ClubMemberEntity clubMemberEntity = (ClubMemberEntity) tag;
                ContactDetail.start(activity, clubMemberEntity.USERNAME);
            }
        }
    }

    /**
     * On success it shows a toast, posts DeleteGroupEvent(true) to EventBus subscribers, deletes
     * the local conversation for the club and finishes the host activity. A null or unsuccessful
     * result only shows the failure toast.
     */
    private void deleteClub(final String clubId) {
        RxUtils.runAsyncTask(clubId, new RxUtils.IBackgroundTask<String, ResultEntity>() {
            @Override
            public ResultEntity runInBackground(String clubId) {
                return ClubPresenter.getPresenter().unregisterClub(clubId);
            }
        }, new RxUtils.IUiTask<ResultEntity>() {
            @Override
            public void runOnUiThread(ResultEntity result) {
                if (result != null && result.isSuccessful()) {
                    Log.d(TAG, "deleteClub: successfully");
                    Toast.makeText(activity, R.string.mass_delete_and_exit_success, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new DeleteGroupEvent(true));
                    ChatDBHelper.getInstant(activity).delectConversation(clubId);
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    Toast.makeText(activity, R.string.mass_delete_and_exit_failed, Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "delete club failed.");
                }
            }
        });
    }

    /**
     * 设置成员Views显示与否
     *
     * @param memberCount 成员的总数
     */
    private void setPersonViewsVisibility(int memberCount) {

        // INVISIBLE keeps each slot's space in the layout. For example, memberCount 2 shows slots
        // 1 and 2, while slot 3 stays blank but still takes up room.
        person1.setVisibility(memberCount > 0 ? View.VISIBLE : View.INVISIBLE);
        person2.setVisibility(memberCount > 1 ? View.VISIBLE : View.INVISIBLE);
        person3.setVisibility(memberCount > 2 ? View.VISIBLE : View.INVISIBLE);
        // For groups, the fourth slot shows when memberCount is above MAX_PERSONS - 1, that is 4
        // or more. For discussion groups it is GONE and the add button always shows, so at most
        // three members are visible even though bindData still fills avatar4.
        if (isGroup) {
            person4.setVisibility(memberCount > MAX_PERSONS - 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            person4.setVisibility(View.GONE);
            addPerson.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Note the parameter order: clubId first, then clubName, then clubType, which must be a getDes
     * value for readParams to detect a group.
     */
    public static ClubDetailFragment newInstance(String clubId, String clubName, String clubType) {
        Bundle args = new Bundle();
        args.putString(KEY_CLUB_NAME, clubName);
        args.putString(KEY_CLUB_ID, clubId);
        args.putString(KEY_CLUB_TYPE, clubType);

        ClubDetailFragment fragment = new ClubDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated so the receiver no longer fires after the
        // fragment is gone.
        SelectContactActivity.unregisterReceiveChosenContactsBroadCast(contactReceiver);
        super.onDestroy();
    }


    /**
     * Takes the selected contacts and drops those whose USERNAME is already in clubs. It
     * serializes the rest as a JSON array of AddUserBean objects carrying each username in user,
     * and posts them only when addmember is "2". If clubs is still null, nothing is filtered out.
     */
    private SelectContactActivity.ChooseContactReceiver contactReceiver = new SelectContactActivity.ChooseContactReceiver() {
        @Override
        public void onChooseContactCompleted(String addmember) {
            List<B_EMPLOYEE> userIds = getSelectedContacts();
            if (userIds != null) {
                for (Iterator<B_EMPLOYEE> iterator = userIds.iterator(); iterator.hasNext(); ) {
                    B_EMPLOYEE c = iterator.next();
                    if (clubs != null) {
                        for (Iterator<ClubMemberEntity> iterator1 = clubs.iterator(); iterator1.hasNext(); ) {
                            ClubMemberEntity clubMemberEntity = iterator1.next();
                            if (clubMemberEntity.USERNAME.equals(c.USERNAME)) {
                                // Removes the contact through the outer iterator, so iterating
                                // userIds continues without a concurrent modification error.
                                iterator.remove();
                            }
                        }
                    }
                }

                List<AddUserBean> list = new ArrayList<>();

                for (int i = 0; i < userIds.size(); i++) {
                    AddUserBean bean = new AddUserBean();
                    bean.user = userIds.get(i).USERNAME;
                    list.add(bean);

                }

                Gson gson = new Gson();
                String addusers = gson.toJson(list);
                // If filtering removed everyone, the request is still sent, with an empty JSON
                // array.
                if ("2".equals(addmember)) {
                    Log.d(TAG, "onChooseContactCompleted: " + "size:" + userIds.size());
                    addClubMember(addusers, clubId);
                }
            }

        }
    };


    private void addClubMember(String addusers, final String clubid) {
        // Closed in both the error and the response callbacks, so it never stays open after the
        // request ends.
        DialogUtils.showLoadingDialog(getActivity(), "", false);
        String url = "http://app-server.example:8090/middleware/appinterface/club/user/add";

        // Form POST with three fields: submituser, the logged-in user's uid; addusers, the JSON
        // array; and clubid.
        OkHttpUtils.post()//
                .url(url)//
                .addParams("submituser", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())//
                .addParams("addusers", addusers)//
                .addParams("clubid", clubid)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtils.closeLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtils.closeLoadingDialog();

                        Gson gson = new Gson();
                        RequestFriendStatus requestFriendStatus = gson.fromJson(response, RequestFriendStatus.class);
                        // Result "1" means success. The member list is then fetched again, so the
                        // slots, crewList and clubs reflect the new members.
                        if ("1".equals(requestFriendStatus.result)) {
                            Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                            fetchClubMemberInfo(clubid);
                        } else {
                            Toast.makeText(getActivity(), "添加失败", Toast.LENGTH_SHORT).show();
                        }


                    }
                });
    }
}
