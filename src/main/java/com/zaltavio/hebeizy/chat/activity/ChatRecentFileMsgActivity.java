/*
 * Offers two ways to pick a file to forward: one earlier file message from the local chat
 * database, or a file from disk through ChatLocalFileActivity. Either way it finishes with
 * RESULT_OK and a "type" extra telling the caller which path was taken. For "fileMsg" the message
 * id is under "file_msg_id"; for "localfile" the picker's Uri stays in the Intent data. The
 * adapter loads the file message list once and keeps a checked flag for each position. The row
 * click listener holds the flags to at most one checked row and mirrors that row into selectMsg
 * and the send button's enabled state.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.messagebody.NormalFileMessageBody;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.smack.Content;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.IMFileManager;

import java.util.List;

/**
 * 转发文件类型的消息，只能选择一个文件消息，或者选中文件
 *
 */
public class ChatRecentFileMsgActivity extends MySecurityInterceptActivity implements View.OnClickListener{

    private Button btnCancel, btnGotoLocalFile, btnSend;

    private ListView recentFileMsgList;
    private RecentFileMsgAdatpter adapter;

    //select file msg
    private ChatMessage selectMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recentfilemsg);
        btnCancel = (Button) this.findViewById(R.id.btn_cancel);
        btnGotoLocalFile = (Button) this.findViewById(R.id.btn_goto_localfile);
        btnSend = (Button) this.findViewById(R.id.fileMsgsend);
        // Send starts disabled because nothing is selected; prepareMsg enables it only once
        // selectMsg is non-null.
        btnSend.setEnabled(false);

        btnCancel.setOnClickListener(this);
        btnGotoLocalFile.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        recentFileMsgList = (ListView) findViewById(R.id.listview_filemsg_recent);
        adapter = new RecentFileMsgAdatpter(this);
        recentFileMsgList.setAdapter(adapter);

        recentFileMsgList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // SparseBooleanArray.get returns false for a missing key, so an unseen position
                // counts as unchecked.
                boolean select = adapter.isSelected.get(position);
                // Toggle: a checked row becomes unchecked and clears selectMsg; otherwise
                // initCheck clears every flag before this row is marked. With row 1 checked,
                // tapping row 3 leaves only row 3 checked and selectMsg pointing to the message at
                // index 3.
                if(select){
                    adapter.isSelected.put(position, false);
                    selectMsg = null;
                }else{
                    adapter.initCheck();
                    adapter.isSelected.put(position, true);
                    selectMsg = adapter.getItem(position);
                }
                prepareMsg(selectMsg);
                // Redraws rows so the checkboxes reflect the updated flags.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void prepareMsg(ChatMessage msg){
        if(msg != null){
            btnSend.setEnabled(true);
        }else{
            btnSend.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_goto_localfile:
                Intent intent = new Intent(ChatRecentFileMsgActivity.this, ChatLocalFileActivity.class);
                // The chosen file comes back through onActivityResult under this request code, not
                // here.
                startActivityForResult(intent, REQUEST_SELECT_LOCALFILE);
                break;
            case R.id.fileMsgsend:
                // selectMsg is non-null here because the send button is only enabled while a
                // message is checked.
                Intent data = new Intent().putExtra("file_msg_id", selectMsg.get_id());
                data.putExtra("type", "fileMsg");
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Request code that ties the local file picker's result back to onActivityResult.
     */
    public static final int REQUEST_SELECT_LOCALFILE = 16;

    /**
     * 跳转到ChatLocalFileActivity后的返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the picker finishing without one, leaves this screen open so a
        // file message can still be chosen.
        if (resultCode == RESULT_OK) { // 判断是否选择了文件
            switch (requestCode) {

                case REQUEST_SELECT_LOCALFILE:

                    // Reuses the picker's Intent, which already carries the file Uri as its data,
                    // and only adds the type marker before passing it on as this screen's own
                    // result.
                    data.putExtra("type", "localfile");
                    setResult(RESULT_OK, data);
                    finish();
                    break;

            }
        }
    }


    private class RecentFileMsgAdatpter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<ChatMessage> msglist;
        private SparseBooleanArray isSelected;
        private ChatDBHelper dbHelper;
        private Context context;

        public RecentFileMsgAdatpter(Context context) {
            // The same helper loads the list here and resolves each row's counterpart name in
            // handleView.
            this.dbHelper = ChatDBHelper.getInstant(context);
            this.context = context;
            // Loaded once; positions in isSelected index into this list, which is not reloaded
            // while the screen is open.
            msglist = this.dbHelper.getFileMsgList();
            inflater = LayoutInflater.from(context);
            initCheck();
        }

        /**
         * Builds a fresh map with every index false; called at construction and before each new
         * selection.
         */
        private void initCheck() {
            isSelected = new SparseBooleanArray();
            for (int i = 0; i < msglist.size(); i++) {
                isSelected.put(i, false);
            }
        }

        @Override
        public int getCount() {
            return msglist.size();
        }

        @Override
        public ChatMessage getItem(int position) {
            return msglist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ChatMessage fileMsg = getItem(position);

            ViewHolder holder = null;
            // A recycled row reuses the holder cached in its tag instead of looking up its views
            // again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chat_recentfilelist,parent, false);
                holder = buliderHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            handleView(fileMsg, holder, position);
            return convertView;
        }

        private ViewHolder buliderHolder(View convertView) {

            ViewHolder holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb_fileMsgCheck);
            holder.file_avatar = (ImageView) convertView.findViewById(R.id.iv_filecategory);
            holder.fileName = (TextView) convertView.findViewById(R.id.fileName);
            holder.sendtime = (TextView) convertView.findViewById(R.id.fileMsgTime);
            holder.comefrom = (TextView) convertView.findViewById(R.id.fileComeFrom);
            return holder;
        }

        private void handleView(ChatMessage message, ViewHolder holder, int position){

            String fileName;
            String comefrom;
            // The name comes from the message's single Content title when there is one; otherwise
            // it comes from the converted file message body.
            Content content = message.getsingleContent();
            if(content != null){
                fileName = content.title;
            }else{
                NormalFileMessageBody fileBody = ChatEmHelper.convertFileContent(message);
                if(fileBody == null || !StringUtils.hasText(fileBody.getName())){
                    // Without a usable name, nothing else in the row is filled in, including the
                    // checkbox.
                    return;
                }else{
                    fileName = fileBody.getName();
                }
            }
            setFileLook(fileName, holder);
            holder.fileName.setText(fileName);
            holder.sendtime.setText(message.getMsgTime());
            String oppsite;
            // The counterpart depends on the chat type: group chats show the club name looked up
            // by group id, one-to-one chats show the participant's name, and every other type
            // shows an app name looked up by participant uid.
            if(message.getChatType() == ChatMessage.ChatType.GroupChat.getDes()){
                oppsite = dbHelper.getClubNameByClubId(message.getGroupId());
            }else if(message.getChatType() == ChatMessage.ChatType.Chat.getDes()){
                oppsite = dbHelper.getNameFromUid(message.getParticipant());
            }else {
                oppsite = dbHelper.getAppNameByUid(message.getParticipant());
            }
            // Outgoing messages are labelled as sent to the counterpart, incoming ones as coming
            // from it.
            if(message.isFromMe()){
                comefrom = "发送给 " + oppsite;
            }else{
                comefrom = "来至 " + oppsite;
            }

            holder.comefrom.setText(comefrom);
            holder.cb.setChecked(isSelected.get(position));

        }

        private void setFileLook(String fileName, ViewHolder holder){
            // With an empty or null name the icon is left as it is; the name's category picks the
            // icon otherwise.
            if(StringUtils.hasText(fileName)){
                int type = IMFileManager.getFileCategory(fileName);
                holder.file_avatar.setImageResource(ChatEmHelper.getFileLook(type));
            }
        }

        private class ViewHolder {
            public CheckBox cb;
            public ImageView file_avatar;
            public TextView fileName;
            public TextView sendtime;
            public TextView comefrom;
        }

    }
}
