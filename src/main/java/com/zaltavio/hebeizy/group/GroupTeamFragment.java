/*
 * Shows the user's groups and teams in a list, keeps a local copy of that list, and lets the user
 * either open a chat or forward a message to one of them. Club data is loaded on a background
 * thread through the presenter. Back on the UI thread, the database table is replaced and the
 * adapter is refilled. The host activity's intent decides the click mode: when its "forward" extra
 * is "yes", a tap asks for confirmation and hands the forward details to ChatActivity. The action
 * view opens a contact picker, and its chosen contacts become a new team. EventBus events trigger
 * a reload for as long as the fragment is registered, from onCreate to onDestroy.
 */
package com.zaltavio.hebeizy.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.ClubTable;
import com.zaltavio.hebeizy.Events;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.RxUtils;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.messagebody.NormalFileMessageBody;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.ChatRecXmlParser;
import com.zaltavio.hebeizy.contact.SelectContactActivity;
import com.zaltavio.hebeizy.group.entities.ClubEntity;
import com.zaltavio.hebeizy.group.entities.ClubListEntity;
import com.zaltavio.hebeizy.group.entities.CreateClubEntity;
import com.zaltavio.hebeizy.group.entities.CreateClubMemberEntity;
import com.zaltavio.hebeizy.group.entities.ResultEntity;
import com.zaltavio.hebeizy.group.eventbusbean.DeleteGroupEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Implements the action-view callback so the host can start team creation from its toolbar action.
 */
public class GroupTeamFragment extends BasicFragment implements IOnActionViewClickedListener {
    private static final String TAG = "GroupTeamFragment";

    protected ListView listView;
    protected GroupTeamAdapter adapter;
    /**
     * Used here only to name new teams; the other calls fetch the presenter again through the same
     * static getter.
     */
    protected ClubPresenter presenter = ClubPresenter.getPresenter();

    /**
     * 转发的消息内容
     */
    private String forward_msg_content;
    /**
     * These forward fields are copied from the host activity's intent in onViewCreated and passed
     * on unchanged to ChatActivity; index and id default to -1 when the extras are absent.
     */
    private String forward_msg_type;
    private int forward_msg_index;
    private long forward_msg_id;
    /**
     * Only the value "yes" switches item clicks into forward mode.
     */
    private String forward;

    @Override
    int getLayoutResId() {
        return R.layout.fragment_group_mass;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        // Reads the host activity's intent rather than the fragment arguments, which newInstance
        // leaves empty.
        forward = getActivity().getIntent().getStringExtra("forward");
        forward_msg_content = getActivity().getIntent().getStringExtra("forward_msg_content");
        forward_msg_type =  getActivity().getIntent().getStringExtra("forward_msg_type");
        forward_msg_index= getActivity().getIntent().getIntExtra("forward_msg_index",-1);
        forward_msg_id=getActivity().getIntent().getLongExtra("forward_msg_id",-1);


        // The adapter must exist before fetchClubData runs, because the UI callback calls
        // setDataList on it.
        adapter = new GroupTeamAdapter();
        adapter.setForward(forward);
        listView.setAdapter(adapter);

        fetchClubData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also drops the contact receiver, which otherwise stays registered if the picker finished
        // without a usable selection.
        SelectContactActivity.unregisterReceiveChosenContactsBroadCast(contactReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadss(DeleteGroupEvent event) {
        // A null event, or one whose position flag is false, is ignored and no reload happens.
        if (event != null && event.position) {
            fetchClubData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Events.UpdClubNameMsEvent event) {
        fetchClubData();
    }
    private void bindViews(View view) {
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(onItemClickListener);
    }

    private void fetchClubData() {
        // The input value 0 is never read by the background task; getClubList runs off the UI
        // thread and its result, possibly null, is delivered to runOnUiThread.
        RxUtils.runAsyncTask(0, new RxUtils.IBackgroundTask<Integer, ClubListEntity>() {
            @Override
            public ClubListEntity runInBackground(Integer inputData) {
                return ClubPresenter.getPresenter().getClubList();
            }
        }, new RxUtils.IUiTask<ClubListEntity>() {
            @Override
            public void runOnUiThread(ClubListEntity clubListEntity) {
                ArrayList<ClubEntity> dataList = buildDataList(clubListEntity);
                //更新数据库
                DataSupport.deleteAll(ClubTable.class);
                // Deleting every row first makes the table hold exactly the latest list, header
                // entries included, with no leftovers from earlier loads.
                DataSupport.saveAll(ClubTable.getClubTableFromEntity(dataList));
                //更新界面
                adapter.setDataList(dataList);
            }
        });
    }

    /**
     * Builds the flat list the adapter shows, with a header before each section. For example, 2
     * groups and 3 teams give 7 rows: the group header (flag true), the 2 groups, the team header
     * (flag false) and the 3 teams. A null entity or null sublists still yield the two header
     * rows.
     */
    private ArrayList<ClubEntity> buildDataList(ClubListEntity clubListEntity) {
        ArrayList<ClubEntity> dataList = new ArrayList<>();
        ClubEntity header = new ClubEntity();
        header.setHeader(activity.getString(R.string.group_my_group), true);
        dataList.add(header);

        if (clubListEntity != null) {
            if (clubListEntity.getGroupList() != null) {
                dataList.addAll(clubListEntity.getGroupList());
            }
        }

        header = new ClubEntity();
        header.setHeader(activity.getString(R.string.mass_my_mass), false);
        dataList.add(header);
        if (clubListEntity != null) {
            if (clubListEntity.getTeamList() != null) {
                dataList.addAll(clubListEntity.getTeamList());
            }
        }
        return dataList;
    }

    /**
     * The request runs in the background; only a non-null successful result reloads the list, and
     * anything else is just logged.
     */
    private void createClub(CreateClubEntity createClubEntity) {
        RxUtils.runAsyncTask(createClubEntity, new RxUtils.IBackgroundTask<CreateClubEntity, ResultEntity>() {
            @Override
            public ResultEntity runInBackground(CreateClubEntity inputData) {
                return ClubPresenter.getPresenter().createTeam(inputData);
            }
        }, new RxUtils.IUiTask<ResultEntity>() {
            @Override
            public void runOnUiThread(ResultEntity result) {
                if (result != null && result.isSuccessful()) {
                    Log.d(TAG, "create club successfully");
                    fetchClubData();
                } else {
                    Log.e(TAG, "create club failed.");
                }
            }
        });
    }

    /**
     * Each selected employee becomes a member by USERNAME, and the current user is appended last
     * with clubrole "2". The receiver has already removed the current user from the list, so that
     * user appears once. For example, 2 picked contacts give 3 members.
     */
    private CreateClubEntity buildTeam(List<B_EMPLOYEE> list) {
        String groupName = presenter.createTeamName(list);
        CreateClubEntity createClubEntity = new CreateClubEntity(groupName);
        List<CreateClubMemberEntity> members = new ArrayList<>();

        for (B_EMPLOYEE b_employee : list) {
            members.add(new CreateClubMemberEntity(b_employee.USERNAME));
        }
        CreateClubMemberEntity currentUser = new CreateClubMemberEntity(ClubPresenter.getPresenter().getCurrentUsername());
        currentUser.clubrole = "2";
        members.add(currentUser);

        createClubEntity.users = members;
        return createClubEntity;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if ( "yes".equals(forward)){
                // In forward mode the adapter row is passed straight to the confirmation dialog.
                showDialog((ClubEntity) adapter.getItem(position),forward_msg_content,forward_msg_type);
            }else {
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof ClubEntity) {
                    ClubEntity club = (ClubEntity) obj;
                    // Header rows have no club behind them, so tapping them does nothing.
                    if (!club.isHeader()) {
                        ChatActivity.start(activity, club.clubid, club.clubname, club.isTeam() ? ChatMessage.ChatType.GroupChat.getDes() : ChatMessage.ChatType.GroupChat.getDes());
                    }
                }
            }


        }
    };

    /**
     * Arguments are an empty bundle; all real input comes from the host activity's intent.
     */
    public static GroupTeamFragment newInstance() {
        Bundle args = new Bundle();
        GroupTeamFragment fragment = new GroupTeamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the picker's result after onActionViewClicked registered this receiver.
     */
    private SelectContactActivity.ChooseContactReceiver contactReceiver = new SelectContactActivity.ChooseContactReceiver() {
        @Override
        public void onChooseContactCompleted(String addmember) {
            List<B_EMPLOYEE> userIds = getSelectedContacts();
            if (userIds != null && userIds.size() > 0) {
                // Removing through the iterator lets entries be dropped while looping without a
                // ConcurrentModificationException.
                for (Iterator<B_EMPLOYEE> sListIterator = userIds.iterator(); sListIterator.hasNext(); ) {
                    B_EMPLOYEE b_employee = sListIterator.next();
                    if (ClubPresenter.getPresenter().getCurrentUsername().equals(b_employee.USERNAME)) {
                        sListIterator.remove();
                    }
                }
                // Only this value creates a team and unregisters the receiver; an empty or null
                // selection leaves the receiver registered until onDestroy.
                if ("2".equals(addmember)) {
                    Log.d(TAG, "onChooseContactCompleted: size:" + userIds.size());
                    createClub(buildTeam(userIds));
                    SelectContactActivity.unregisterReceiveChosenContactsBroadCast(contactReceiver);
                }
            }
        }
    };

    /**
     * Builds the preview text for the confirmation dialog. File content is wrapped in an XML
     * declaration and a body element so the parser can read it. The preview is the file label plus
     * the parsed name, or the label plus the raw content when no name is found. Images show only
     * the image label, and other types show the content as is.
     */
    private void showDialog(final ClubEntity club,String forward_msg_content,String msg_type ) {
        final String  opposite_uid = club.clubid;
        final String opposite_name = club.clubname;

        String diplay_content = "";
        diplay_content = forward_msg_content;
        String  toname =  opposite_name;
        if (ChatMessage.ContentType.FILE.equals(msg_type)) {
            forward_msg_content = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><body>" + forward_msg_content + "</body>";
            NormalFileMessageBody messageBody = ChatRecXmlParser.parseFileMessage(forward_msg_content);
            if (messageBody != null && StringUtils.hasText(messageBody.getName())) {
                diplay_content = "[文件] " + messageBody.getName();
            } else {
                diplay_content = "[文件]" + diplay_content;
            }
        } else if (ChatMessage.ContentType.IMG.equals(msg_type)) {
            diplay_content = "[图片]";
        }
        final    String display_content =diplay_content;
        final   String to_name = toname;

        android.app.AlertDialog.Builder build = new android.app.AlertDialog.Builder(getActivity());
        build.setTitle("发送到 " + to_name);
        // The conversion turns the preview text into a spannable before it is shown as the
        // message.
        build.setMessage(ChatEmHelper.convertNormalStringToSpannableString(getActivity(), display_content, true));
            build.setPositiveButton("发送", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int type = ChatMessage.ChatType.GroupChat.getDes();
                    if ("001".equals(club.clubtype)) {
                        type = ChatMessage.ChatType.GroupChat.getDes() ;
                    } else {
                        type = ChatMessage.ChatType.GroupChat.getDes();
                    }

                    // The picker activity is finished before the chat is launched, so the back key
                    // does not return to it.
                    GroupTeamFragment.this.getActivity().finish();

                    Intent intent = new Intent();
                    intent.setClass(GroupTeamFragment.this.getActivity(), ChatActivity.class);
                    intent.putExtra("oppositeUid", opposite_uid);
                    intent.putExtra("oppositeName", opposite_name);
                    intent.putExtra("chatType", type);
                    intent.putExtra("forward_msg_id",forward_msg_id);
                    intent.putExtra("forward", forward);
                    intent.putExtra("forward_msg_type", forward_msg_type);
                    intent.putExtra("forward_msg_index", forward_msg_index);

                    startActivity(intent);

                }
            });
            // A null listener means Cancel simply dismisses the dialog without forwarding.
            build.setNegativeButton("取消", null);
            build.show();

    }


    /**
     * Registers the receiver before launching the picker so the chosen contacts broadcast is
     * caught; the "forward" extra is "2" here, the same value the receiver requires before
     * creating a team.
     */
    @Override
    public void onActionViewClicked() {
        //创建班级
        SelectContactActivity.registerReceiveChosenContactsBroadCast(contactReceiver);
        Intent intent = new Intent(getActivity(),SelectContactActivity.class );
        intent.putExtra("forward", "2");
        getActivity().startActivity(intent);
    }
}
