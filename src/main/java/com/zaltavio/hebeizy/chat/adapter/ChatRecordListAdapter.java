package com.zaltavio.hebeizy.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.myentity.PublicNumber;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.activity.LocationActivity;
import com.zaltavio.hebeizy.chat.messagebody.NormalFileMessageBody;
import com.zaltavio.hebeizy.chat.messagebody.VoiceMessageBody;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.smack.ChatMessage.ChatType;
import com.zaltavio.hebeizy.chat.smack.ChatMessage.ContentType;
import com.zaltavio.hebeizy.chat.smack.ChatMessage.Direct;
import com.zaltavio.hebeizy.chat.smack.ChatUserInfo;
import com.zaltavio.hebeizy.chat.smack.Content;
import com.zaltavio.hebeizy.chat.smack.ImChatMessagePicEntity;
import com.zaltavio.hebeizy.chat.util.AvatarHelper;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.ChatPicHelper;
import com.zaltavio.hebeizy.chat.util.IMConstants;
import com.zaltavio.hebeizy.chat.util.IMFileManager;
import com.zaltavio.hebeizy.chat.util.ImageCache;
import com.zaltavio.hebeizy.chat.util.VoicePlayClickListener;
import com.zaltavio.hebeizy.chat.view.ChatFilePlatView;
import com.zaltavio.hebeizy.chat.view.ContextMenu;
import com.zaltavio.hebeizy.contact.ContactDetail;
import com.zaltavio.hebeizy.main.LitePalManager;
import com.zaltavio.hebeizy.publicnumber.view.FirstNewsContentView;
import com.zaltavio.hebeizy.publicnumber.view.ForwardNewsView;
import com.zaltavio.hebeizy.publicnumber.view.NewsContentView;
import com.zaltavio.hebeizy.publicnumber.view.ObjectView;
import com.zaltavio.hebeizy.publicnumber.view.SingleNewsContentView;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.view.MyCircleImageView;
import com.zaltavio.hebeizy.view.myphotoview.ShowImPicActivity;
import com.zaltavio.hebeizy.work.MyWeiyiManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * Rows are bound from mChatMessages by position. The value from getItemViewType picks the layout
 * to inflate, decides which ViewHolder fields are looked up and selects the bind method, so these
 * three places must agree whenever a type is added or changed.
 */
public class ChatRecordListAdapter extends BaseAdapter {

    /**
     * Held as an Activity rather than a plain Context because long-press handlers call
     * startActivityForResult on it, and the meeting handler casts it to ChatActivity.
     */
    private Activity mContext;

    /**
     * Shared message list. It is null until the first load or add, and each adding method creates
     * it lazily when null. Adds, removals and the dedup-and-sort in notifyDataSetChanged take
     * mListLock; the binding code in getView reads it directly.
     */
    private List<ChatMessage> mChatMessages ;

    /**
     * Id of the conversation partner. It is passed to the database queries, compared with the
     * logged-in uid to choose device icons for avatars, and matched against the literal values
     * "email" and "meeting" for special trimming and title handling.
     */
    private String oppositeId;

    /**
     * Source of stored messages, chat user info and app entries. It is obtained once in the
     * constructor through ChatDBHelper.getInstant.
     */
    private ChatDBHelper dbHelper;

    /**
     * View type ids run from 0 to 14 without gaps. ListView needs every value returned by
     * getItemViewType to be below getViewTypeCount, so a new type needs a new constant, a case in
     * getLayoutIdByViewType, a case in getView's lookup and bind switches, and a larger
     * mViewTypeCount.
     */
    private static final int VIEWTYPE_IMAGE_SEND = 0;

    private static final int VIEWTYPE_TXT_SEND = 1;

    private static final int VIEWTYPE_TXT_RECEVICE = 2;

    private static final int VIEWTYPE_FILE_SEND = 3;

    private static final int VIEWTYPE_FILE_RECEVICE = 4;

    private static final int VIEWTYPE_VOICE_SEND = 5;

    private static final int VIEWTYPE_VOICE_RECEVICE = 6;

    private static final int VIEWTYPE_NEWS_APP = 7;

    private static final int VIEWTYPE_NEWS_RECEVICE = 8;

    private static final int VIEWTYPE_NEWS_SEND = 9;

    private static final int VIEWTYPE_IMAGE_RECEVICE = 10;

    private static final int VIEWTYPE_LOCATION_SEND = 11;
    /**
     * Location rows use their own layouts, whose address text goes into the holder's content
     * field.
     */
    private static final int VIEWTYPE_LOCATION_RECEVICE = 12;

    /**
     * Meeting rows reuse the text-row field ids (tv_chatcontent, pb_sending) in their own layouts.
     */
    private static final int VIEWTYPE_MEETING_SEND = 13;
    private static final int VIEWTYPE_MEETING_RECEVICE = 14;

    /**
     * Must stay one greater than the largest VIEWTYPE constant (14 gives 15), because ListView
     * keeps a separate recycle pool for each type index below this count.
     */
    private int mViewTypeCount = 15;

    /**
     * Callback for the screen that owns the list. The handler calls it after a background load has
     * been merged, deduplicated and redrawn.
     */
    public interface OnDataLoadedListener {
        void completeDataLoad();
    }

    /**
     * Optional; when it is null the handler simply skips the callback.
     */
    private OnDataLoadedListener mDataLoadedListener;

    /**
     * Chat kind flag from the constructor, passed unchanged to getMsgBeforeSpecialId in refresh()
     * and onHistoryMsgComeInLocal.
     */
    private int isGroupChat = 0;

    /**
     * Screen width minus 31 dp, computed once in the constructor; half of it becomes the image
     * height of news cards. For example, on a 1080 px screen where 31 dp converts to 93 px, the
     * value is 987 and news images are 987 / 2 = 493 px high (integer division).
     */
    private int mNewsViewWidth = 0;

    /**
     * Monitor object that guards mChatMessages between the handler's merge, the
     * notifyDataSetChanged sort and external callers adding, updating or removing messages from
     * other threads.
     */
    private Object mListLock = new Object();

    /**
     * Returns the first message in list order whose status equals SUCCESS's code. It returns null
     * when the list is null, empty or has no successful message. notifyDataSetChanged sorts by
     * ChatMessage's natural ordering, so after a redraw this is the lowest successful message in
     * that order, which callers can pass as the anchor to onHistoryMsgComeInLocal.
     */
    public ChatMessage getMinMsgIdInList(){
        synchronized(mListLock){
            ChatMessage minMsg = null;
            if (mChatMessages != null && mChatMessages.size() > 0){
                for (final ChatMessage msg : mChatMessages){
                    if (msg.getStatus() == ChatMessage.Status.SUCCESS.getDes()){
                        minMsg = msg;
                        break;
                    }
                }
            }
            return minMsg;
        }
    }

    /**
     * Collects the successful messages in list order, then returns the second one, or the first
     * when only one exists, or null when there are none. Example: statuses [FAIL, SUCCESS a,
     * SUCCESS b, SUCCESS c] give b, [SUCCESS a] gives a, and [FAIL] gives null.
     */
    public ChatMessage getSecMinMsgIdInList(){
        synchronized(mListLock){
            ChatMessage secMinMsg = null;
            List<ChatMessage> validList = new ArrayList<>();
            if (mChatMessages != null && mChatMessages.size() != 0) {
                for (final ChatMessage msg : mChatMessages) {
                    if (msg.getStatus() == ChatMessage.Status.SUCCESS.getDes()) {
                        validList.add(msg);
                    }
                }
                if (validList != null && validList.size() != 0){
                    if (validList.size() > 1){
                        secMinMsg = validList.get(1);
                    } else {
                        secMinMsg = validList.get(0);
                    }
                }
            }
            return secMinMsg;
        }
    }

    public void setOnDataLoadedListener(OnDataLoadedListener listener){
        this.mDataLoadedListener = listener;
    }

    /**
     * The constructor loads nothing. refresh() or one of the add methods must run before rows
     * appear; until then mChatMessages is null and getCount returns 0.
     */
    public ChatRecordListAdapter(Activity context, String userid,
                                 int isGroupChat) {
        mNewsViewWidth = context.getResources().getDisplayMetrics().widthPixels
                - MathUtil.dip2px(context, 31);
        this.mContext = context;
        this.oppositeId = userid;
        this.isGroupChat = isGroupChat;
        // Shared helper instance; each adapter built for another conversation reuses it, and only
        // oppositeId and isGroupChat change the queries.
        this.dbHelper = ChatDBHelper.getInstant(context);
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the adapter. refresh()'s worker thread sends its result here, which keeps the list
     * change and notifyDataSetChanged on that thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.what is not checked; every Message delivered here is treated as a list of
            // ChatMessage. Runnables given to handler.post, as in handleTxTMessage, run their own
            // code and do not reach this method.
            List<ChatMessage> chatMessages= (List<ChatMessage>) msg.obj;
            Log.e("xixi3",
                    "ChatRecordListAdapter.java handleMessage chatMessages.size = "
                            + chatMessages.size() + ", userid = "
                            + oppositeId);
            // Merge under the lock: append, then drop later entries with a repeated msgId. A
            // refresh that returns rows already on screen therefore adds no duplicates, and an
            // empty result changes nothing.
            synchronized(mListLock){
                if(mChatMessages == null){
                    mChatMessages = new ArrayList<>();
                }
                mChatMessages.addAll(chatMessages);

                removeDuplicate(mChatMessages);
            }
            // Runs outside the lock; the override takes the lock again to dedup and sort before
            // telling the view. The listener runs after the redraw, so it sees the sorted list.
            notifyDataSetChanged();
            if (mDataLoadedListener != null){
                mDataLoadedListener.completeDataLoad();
            }
        }
    };

    /**
     * Keeps the first occurrence of each msgId and deletes later ones. j walks backward, so a
     * removal at j never shifts positions still to be compared against i. Example: ids [a, b, a,
     * c, b] become [a, b, c]. Cost grows with the square of the list size, each element's
     * getMsgId() must be non-null, and the list passed in becomes mChatMessages.
     */
    public void removeDuplicate(List<ChatMessage> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getMsgId().equals(list.get(i).getMsgId())) {
                    list.remove(j);
                }
            }
        }
        this.mChatMessages = list;
    }

    /**
     * Reloads from the database off the main thread with a null anchor id, removes messages whose
     * content type is "FRIENDS" and sends the rest to the handler. Rows already present are not
     * cleared first; the handler appends and then deduplicates by id.
     */
    public void refresh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null anchor id is used here, while onHistoryMsgComeInLocal passes the id of a
                // message already in the list; both pass false as the last argument.
                List<ChatMessage> chatMessages=dbHelper.getMsgBeforeSpecialId(oppositeId,
                        null, isGroupChat, false);

                // Removal goes through the iterator because removing from the list inside a
                // for-each loop would throw ConcurrentModificationException.
                Iterator<ChatMessage> sListIterator=chatMessages.iterator();
                while(sListIterator.hasNext()){
                    if( ("FRIENDS".equals(sListIterator.next().getContentType()))){
                        sListIterator.remove();
                    }
                }
                // obtainMessage(0, list) takes a pooled Message with what 0 and obj set to the
                // filtered list, which handleMessage casts back.
                Message handlerMessage=handler.obtainMessage(0,chatMessages);
                handler.sendMessage(handlerMessage);
            }
        }).start();
    }

    /**
     * Each redraw does the following in order: removes messages equal under ChatMessage.equals
     * through a LinkedHashSet, which keeps the first of each in order; sorts by ChatMessage's
     * natural ordering; notifies the view; and rebuilds the picture list. An index returned
     * earlier by onNewMsgComing or addNewMsgs refers to the unsorted list and may move.
     * mChatMessages must be non-null when this runs.
     */
    @Override
    public void notifyDataSetChanged() {
        Log.e("xixi3", "ChatRecordListAdapter.java notifyDataSetChanged");
        synchronized(mListLock){
            // This dedup uses equals and hashCode, while removeDuplicate compares msgId strings;
            // on the handler path both run, one after the other.
            Set<ChatMessage> set = new LinkedHashSet<ChatMessage>();
            set.addAll(mChatMessages);
            mChatMessages.clear();
            mChatMessages.addAll(set);
            Collections.sort(mChatMessages);
            super.notifyDataSetChanged();
        }

        // Rebuilt after sorting, so the order of the picture list matches the order of the rows
        // the user sees.
        getAllpicIM();

    }

    /**
     * Snapshot of the image messages in display order. It is handed to ShowImPicActivity so the
     * viewer can page through every picture in the chat, and it is rebuilt on each
     * notifyDataSetChanged.
     */
    private List<ImChatMessagePicEntity> list_allpicim = new ArrayList<ImChatMessagePicEntity>();
    /**
     * Walks every position, keeps those whose view type is image send or image receive, and copies
     * content, id, remark and contents into a new entity. Example: view types [TXT, IMG, VOICE,
     * IMG] yield two entries, and the image at row 3 becomes entry 1.
     */
    private void getAllpicIM(){
        list_allpicim.clear();
        for (int n=0; n<mChatMessages.size(); n++) {
            int type = getItemViewType(n);
            if (VIEWTYPE_IMAGE_SEND == type || VIEWTYPE_IMAGE_RECEVICE == type) {
                ImChatMessagePicEntity imm = new ImChatMessagePicEntity();
                imm.setContent(mChatMessages.get(n).getContent());
                imm.setMsgId(mChatMessages.get(n).getMsgId());
                imm.setRemark(mChatMessages.get(n).getRemark());
                imm.setContents(mChatMessages.get(n).getContents());
                list_allpicim.add(imm);
            }
        }
        MyLogUtils.showLog("聊天图片_共多少条", list_allpicim.size()+"");
    }


    /**
     * Appends one message without notifying and returns the position found by indexOf. indexOf
     * uses equals, so if an equal message is already present, the earlier position is returned.
     * The caller still has to call notifyDataSetChanged, whose sort may move the message.
     */
    public int onNewMsgComing(ChatMessage newMsg) {
        synchronized(mListLock){
            if(mChatMessages == null){
                mChatMessages = new ArrayList<ChatMessage>();
            }
            mChatMessages.add(newMsg);
            return mChatMessages.indexOf(newMsg);
        }
    }

    /**
     * Removes "FRIENDS" messages from the caller's own list (the argument is changed), appends the
     * rest and returns how many were appended. No redraw happens here; equal messages are dropped
     * at the next notifyDataSetChanged. Example: 5 history rows with one "FRIENDS" row return 4.
     */
    public int addHistoryMsgs(List<ChatMessage> newMsgs) {
        synchronized(mListLock){
            if(mChatMessages == null){
                mChatMessages = new ArrayList<ChatMessage>();
            }

            Iterator<ChatMessage> sListIterator=newMsgs.iterator();
            while(sListIterator.hasNext()){
                if( ("FRIENDS".equals(sListIterator.next().getContentType()))){
                    sListIterator.remove();
                }
            }

            mChatMessages.addAll(newMsgs);
            return newMsgs.size();
        }
    }

    /**
     * Filters "FRIENDS" messages in the argument like addHistoryMsgs, but returns the index of the
     * last element of the whole list instead of a count. Example: 10 messages present plus 3 kept
     * gives 12. No redraw happens here.
     */
    public int addNewMsgs(List<ChatMessage> messages) {
        Log.e("xixi3", "ChatRecordListAdapter.java addNewMsgs");
        synchronized(mListLock){
            if (messages != null && messages.size() >= 20) {

            }
            if (mChatMessages == null) {
                mChatMessages = new ArrayList<ChatMessage>();
            }


            Iterator<ChatMessage> sListIterator=messages.iterator();
            while(sListIterator.hasNext()){
                if( ("FRIENDS".equals(sListIterator.next().getContentType()))){
                    sListIterator.remove();
                }
            }

            mChatMessages.addAll(messages);
            return mChatMessages.size() - 1;
        }
    }

    /**
     * Finds the stored message equal to msg and copies status, msgId and time onto it. This lets a
     * message that was shown before its send finished take the final values in place. Nothing
     * happens when no equal message is stored, and the caller must redraw to show the change.
     */
    public void messageStatusChange(ChatMessage msg) {
        synchronized(mListLock){
            if (mChatMessages != null) {
                int index = mChatMessages.indexOf(msg);
                if (index != -1) {
                    ChatMessage beModifyMsg = mChatMessages.get(index);
                    beModifyMsg.setStatus(msg.getStatus());
                    beModifyMsg.setMsgId(msg.getMsgId());
                    beModifyMsg.setMsgTime(msg.getMsgTime());
                }
            }
        }
    }

    /**
     * Queries the database with minMsg's id as the anchor and appends the results through
     * addHistoryMsgs, which takes the same lock again (Java monitors are reentrant). The count
     * returned is taken after the "FRIENDS" filter, because addHistoryMsgs removes from the same
     * list. minMsg must be non-null, and getMinMsgIdInList returns null on a list with no
     * successful message. The query runs on the calling thread while the lock is held.
     */
    public int onHistoryMsgComeInLocal(ChatMessage minMsg) {
        Log.e("xixi3", "ChatRecordListAdapter.java onHistoryMsgComeInLocal");
        synchronized(mListLock){
            List<ChatMessage> localHistorys = dbHelper
                    .getMsgBeforeSpecialId(oppositeId, minMsg.getMsgId(), isGroupChat, false);
            addHistoryMsgs(localHistorys);
            return localHistorys == null ? 0 : localHistorys.size();
        }
    }

    /**
     * Removes the first message equal to msg, without notifying the view.
     */
    public void removeMessage(ChatMessage msg) {
        synchronized(mListLock){
            if (mChatMessages != null) {
                mChatMessages.remove(msg);
            }
        }
    }


    /**
     * 给列表项设定CheckBox
     * */
    private  void  chushiCheckbox(final ViewHolder holder, final int position){
        //判断是否显示CheckBox
        if(this.is_showcb==true) {
            //显示CheckBox
            holder.rl_cb.setVisibility(View.VISIBLE);
            // The whole-row view is enabled in select mode and disabled otherwise, the opposite of
            // the inner views switched by setAllviewEnable.
            holder.rl_itemall.setEnabled(true);
        }else {
            holder.rl_cb.setVisibility(View.GONE);
            holder.rl_itemall.setEnabled(false);
        }

        //设置所有View是否可以点击
        setAllviewEnable(holder);


        /**判断是否被选中*/
        if(mChatMessages.get(position).isIs_delete()) {
            //选中
            holder.cb_delete.setChecked(true);
        }else {
            // Both states are set explicitly because a recycled row still carries the checked
            // state of the message it showed before.
            holder.cb_delete.setChecked(false);
        }


        // A new listener replaces the old one on each bind and writes the flag to the message at
        // the captured position. Reading isChecked here gives the new state because a CheckBox
        // toggles itself before its click listener runs.
        holder.cb_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLogUtils.showLog("checkbox点击事件", holder.cb_delete.isChecked()+"");
                if(holder.cb_delete.isChecked()) {
                    //选中
                    mChatMessages.get(position).setIs_delete(true);
                }else {
                    mChatMessages.get(position).setIs_delete(false);
                }
            }
        });
    }

    /**
     * 设置全部的View是否可以点击
     * */
    private void  setAllviewEnable( ViewHolder holder){
        // Each view is handled in its own try, so a view this layout does not provide (a null
        // holder field, such as content in picture rows or avatar in app news rows) does not stop
        // the others from being switched.
        try {
            if(this.is_showcb==true) {
                holder.avatar.setEnabled(false);
            }else {
                holder.avatar.setEnabled(true);
            }
        } catch (Exception e){}

        try {
            if(this.is_showcb==true) {
                holder.clickView.setEnabled(false);
            }else {
                holder.clickView.setEnabled(true);
            }
        } catch (Exception e){}

        try {
            if(this.is_showcb==true) {
                holder.msgFailStatus.setEnabled(false);
            }else {
                holder.msgFailStatus.setEnabled(true);
            }
        } catch (Exception e){}

        try {
            if(this.is_showcb==true) {
                holder.content.setEnabled(false);
            }else {
                holder.content.setEnabled(true);
            }
        } catch (Exception e){}

    }

    /**是否显示CheckBox，默认不显示*/
    private boolean is_showcb =false;

    /**
     * 设置是否显示多选框
     * */
    public void setIs_showcb(boolean is_showcb) {
        // Sets the mode and clears every message's delete flag, so entering select mode again
        // starts with nothing checked. The view is not redrawn here; the caller must notify for
        // checkboxes to appear or hide. With a null list the loop throws after the mode is already
        // set, and the exception is only logged.
        try {
            this.is_showcb = is_showcb;
            for (int i = 0; i < mChatMessages.size(); i++) {
                mChatMessages.get(i).setIs_delete(false);
            }
        } catch (Exception e){
            MyLogUtils.showLog("是否显示CheckBox异常", e.toString());
        }
    }

    /**
     * 获取 是否显示多选框
     * */
    public boolean getIs_showcb(){
        return this.is_showcb;
    }

    /**
     * 删除选中项
     * */
    public void deleteMChatMessages(){
        // First collects the ids of flagged messages. Then, for each id, it deletes the message
        // from the chat database and from LitePal storage before removing matching rows from the
        // list, and finally redraws. Any exception stops the remaining steps and is only logged.
        try {
            List<String> list_godelete = new ArrayList<String>();
            for (int i = 0; i < mChatMessages.size(); i++) {
                MyLogUtils.showLog("批量删除选中111", mChatMessages.get(i).isIs_delete()+"  @  "+i);
                if (mChatMessages.get(i).isIs_delete() == true) {
                    list_godelete.add(mChatMessages.get(i).getMsgId());
                }
            }

            MyLogUtils.showLog("批量删除选中444", mChatMessages.size() + "");
            for (int i = 0; i < list_godelete.size(); i++) {
                dbHelper.delectMessageByMsgId(list_godelete.get(i));
                LitePalManager.getInstance().deleteMessageByMessageId(list_godelete.get(i));
                for (int j = 0; j < mChatMessages.size(); j++) {
                    MyLogUtils.showLog("批量删除选中222", list_godelete.get(i) + "");
                    if (list_godelete.get(i).equals(mChatMessages.get(j).getMsgId())) {
                        mChatMessages.remove(j);
                    }
                }
            }

            MyLogUtils.showLog("批量删除选中555", mChatMessages.size() + "");
            // Calls the overridden notify, so dedup, sorting and the picture-list rebuild run as
            // well.
            this.notifyDataSetChanged();
        } catch (Exception e){
            MyLogUtils.showLog("批量删除方法异常", e.toString());
        }
    }

    /**
     * For the "email" conversation, the list is cut to its last five messages each time the count
     * is read. Example: 8 messages keep positions 3 to 7. The field is replaced by a subList view
     * of the old list, so the trimming also changes what the other methods see.
     */
    @Override
    public int getCount() {
        int messageCount = 0;
        if(this.mChatMessages != null){
            if ("email".equals(oppositeId)) {
                messageCount = mChatMessages.size();
                if (messageCount > 5) {
                    mChatMessages = mChatMessages.subList(messageCount - 5,
                            messageCount);
                }
            }
            messageCount = mChatMessages.size();
        }
        return messageCount;

    }

    @Override
    public ChatMessage getItem(int position) {
        // Returns null instead of throwing when position is past the end; getItemViewType maps
        // that null to -1.
        if(mChatMessages.size() >= position + 1){
            return this.mChatMessages.get(position);
        }else{
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Order matters. IMG, FILE, MEETING and VOICE are tested before isThirdMsg(), so those keep
     * their own layouts even for third-party messages. A third-party message goes to the app news
     * layout only when it is received in an AppChat, and otherwise to news send or receive. TXT,
     * MIX, KEY and any unmatched type fall to the text layouts by direction. Example: a received,
     * non-third-party LOCATION message gives 12.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        ChatMessage msg = getItem(position);
        if (msg != null) {
            String msgType = msg.getContentType();
            // Each comparison tests equality with SEND's code, so any direct value other than that
            // code is treated as received.
            int direct =  msg.direct;
            if (ContentType.IMG.equals(msgType)) {
                viewType = direct == Direct.SEND.getDes() ? VIEWTYPE_IMAGE_SEND
                        : VIEWTYPE_IMAGE_RECEVICE;
            } else if (ContentType.FILE.equals(msgType)) {
                viewType = direct == Direct.SEND.getDes() ? VIEWTYPE_FILE_SEND
                        : VIEWTYPE_FILE_RECEVICE;
            } else if(ContentType.MEETING.equals(msgType)){
                viewType = direct == Direct.SEND.getDes() ? VIEWTYPE_MEETING_SEND
                        : VIEWTYPE_MEETING_RECEVICE;
            }
            else if (ContentType.VOICE.equals(msgType)) {
                viewType = direct == Direct.SEND.getDes() ? VIEWTYPE_VOICE_SEND
                        : VIEWTYPE_VOICE_RECEVICE;
            } else if (msg.isThirdMsg()) {
                viewType = (msg.getChatType() == ChatType.AppChat.getDes() && (direct == Direct.RECEIVE.getDes())) ? VIEWTYPE_NEWS_APP
                        : (direct == Direct.SEND.getDes() ? VIEWTYPE_NEWS_SEND
                        : VIEWTYPE_NEWS_RECEVICE);
            } else if (ContentType.TXT.equals(msgType)
                    || ContentType.MIX.equals(msgType)
                    || ContentType.KEY.equals(msgType)) {
                viewType = direct == Direct.SEND.getDes() ? VIEWTYPE_TXT_SEND
                        : VIEWTYPE_TXT_RECEVICE;
            } else if (ContentType.LOCATION.equals(msgType)) {
                viewType = direct == Direct.SEND.getDes() ? VIEWTYPE_LOCATION_SEND
                        : VIEWTYPE_LOCATION_RECEVICE;
            } else {
                if(direct ==  Direct.SEND.getDes()){
                    viewType =VIEWTYPE_TXT_SEND;
                }else{
                    viewType =VIEWTYPE_TXT_RECEVICE;
                }
            }
        } else {
            viewType = -1;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    /**
     * Maps each view type to its layout; -1 and any unknown value fall to chat_item_undefine.
     * getView then looks up ids such as message_content, datetime and tv_receivename in the
     * inflated layout, so each layout must contain the ids its case reads.
     */
    private int getLayoutIdByViewType(int viewType) {
        int layoutId = R.layout.chat_item_undefine;
        switch (viewType) {
            case VIEWTYPE_TXT_SEND:
                layoutId = R.layout.chat_item_sent_txt;
                break;
            case VIEWTYPE_TXT_RECEVICE:
                layoutId = R.layout.chat_item_receive_txt;
                break;
            case VIEWTYPE_IMAGE_SEND:
                layoutId = R.layout.chat_item_sent_picture;
                break;
            case VIEWTYPE_IMAGE_RECEVICE:
                layoutId = R.layout.chat_item_receive_picture;
                break;
            case VIEWTYPE_FILE_SEND:
                layoutId = R.layout.chat_item_sent_file;
                break;
            case VIEWTYPE_FILE_RECEVICE:
                layoutId = R.layout.chat_item_receive_file;
                break;
            case VIEWTYPE_VOICE_SEND:
                layoutId = R.layout.chat_item_sent_voice;
                break;
            case VIEWTYPE_VOICE_RECEVICE:
                layoutId = R.layout.chat_item_receive_voice;
                break;
            case VIEWTYPE_NEWS_APP:
                layoutId = R.layout.chat_item_news;
                break;
            case VIEWTYPE_NEWS_RECEVICE:
                layoutId = R.layout.chat_item_news_recevice;
                break;
            case VIEWTYPE_NEWS_SEND:
                layoutId = R.layout.chat_item_news_send;
                break;
            case VIEWTYPE_LOCATION_SEND:
                layoutId = R.layout.chat_item_location_send;
                break;
            case VIEWTYPE_LOCATION_RECEVICE:
                layoutId = R.layout.chat_item_location_recevice;
                break;
            case VIEWTYPE_MEETING_SEND:
                layoutId = R.layout.chat_item_sent_meeting;
                break;
            case VIEWTYPE_MEETING_RECEVICE:
                layoutId = R.layout.chat_item_receive_meeting;
                break;

            default:
                layoutId = R.layout.chat_item_undefine;
                break;
        }
        return layoutId;
    }

    //查出本地人员信息
    private List<B_EMPLOYEE> employees;
    //查出我本地我的人员信息
    private List<B_EMPLOYEE> mineEployees;
    /**
     * Message currently being bound, stored as a field so that setMyhead, setOtherHead and the
     * avatar click listener can read it without it being passed in.
     */
    private ChatMessage message;
    /**
     * Binds one row in this order: employee lookups, content normalising, inflating or reusing the
     * row, checkbox state, bottom padding, sender name, avatar, time header, then the per-type
     * bind method. The two LitePal queries run on the UI thread on every call, including calls for
     * recycled rows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder;
        message= getItem(position);
        // Selects REALNAME, SEX and PICTUREPATH of at most one employee whose USERNAME equals the
        // message participant; if no row matches, the result is an empty list. The results stay in
        // fields for the avatar methods.
        employees = DataSupport.select("REALNAME", "SEX", "PICTUREPATH").where("USERNAME = ?",message.getParticipant()).limit(1).find(B_EMPLOYEE.class);
        mineEployees = DataSupport.select("REALNAME", "SEX", "PICTUREPATH").where("USERNAME = ?",ContextLogonManager.get(mContext).getLoggedUser().getUid()).limit(1).find(B_EMPLOYEE.class);
        //content本身是单个json对象时，包装成[ ]数组格式
        String testContent = message.getContent();
        // Wraps a lone JSON object in brackets, so {"title":"x"} becomes [{"title":"x"}]. The
        // change is written back into the message, and the startsWith check stops later binds from
        // wrapping it again.
        if (!TextUtils.isEmpty(testContent)) {
            if (testContent.startsWith("{")) {
                message.setContent("["+ testContent + "]");
            }
        }
        int come=message.getDirect();
        // A fresh holder is made on each call; for a recycled row it is replaced below by the
        // holder stored in the view's tag.
        holder = new ViewHolder();
        // A convertView given by ListView belongs to the same view type, which the per-type
        // recycle pools guarantee. Its holder fields were filled when it was first inflated, and
        // fields its type does not look up stay null.
        if (convertView ==null) {
            int layoutId = getLayoutIdByViewType(viewType);
            convertView = LayoutInflater.from(mContext).inflate(layoutId,parent,false);
            convertView.setId(viewType);
            convertView.setTag(holder);
            holder.clickView = convertView.findViewById(R.id.message_content);
            holder.tvReceiveName=(TextView)convertView.findViewById(R.id.tv_receivename);

            /***给 每条消息设置一个mutilchoice*/
            holder.rl_cb = (RelativeLayout) convertView.findViewById(R.id.rl_chat_sentfile);
            holder.cb_delete = (CheckBox) convertView.findViewById(R.id.cb_chat_sentfile);
            holder.rl_itemall = convertView.findViewById(R.id.rl_chat_itemall);

            // The fields filled depend on both type and direction. Received rows get the partner
            // name view (voice rows also get the unread marker). Sent rows get the fail icon and
            // the progress bar, whose id differs between layouts.
            switch (viewType) {
                /****发送文字*/
                case VIEWTYPE_TXT_SEND:
                case VIEWTYPE_TXT_RECEVICE:
                    holder.avatar = (MyCircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.content =(TextView)convertView.findViewById(R.id.tv_chatcontent);
                    holder.time=(TextView)convertView.findViewById(R.id.datetime);
                    if (come ==Direct.RECEIVE.getDes()) {
                        holder.oppsiteNameView = (TextView) convertView.findViewById(R.id.iv_oppositeUserName);
                    } else {
                        holder.msgFailStatus = (ImageView) convertView.findViewById(R.id.msg_status);
                        holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    }
                    break;
                case VIEWTYPE_IMAGE_SEND:
                case VIEWTYPE_IMAGE_RECEVICE:
                    holder.avatar = (MyCircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.time =(TextView)convertView.findViewById(R.id.datetime);
                    holder.ivPicture=(ImageView)convertView.findViewById(R.id.iv_sendPicture);
                    if (come ==Direct.RECEIVE.getDes()) {
                        holder.oppsiteNameView = (TextView) convertView.findViewById(R.id.iv_oppositeUserName);
                    } else {
                        holder.msgFailStatus = (ImageView) convertView.findViewById(R.id.msg_status);
                        holder.pb = (ProgressBar) convertView.findViewById(R.id.msg_pic_progressBar);
                    }
                    break;
                case VIEWTYPE_FILE_RECEVICE:
                case VIEWTYPE_FILE_SEND:
                    holder.avatar = (MyCircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.time = (TextView) convertView.findViewById(R.id.datetime);
                    holder.fileView = (ChatFilePlatView) convertView.findViewById(R.id.chatfilePaltView);
                    if (come == Direct.RECEIVE.getDes()) {
                        holder.oppsiteNameView = (TextView) convertView.findViewById(R.id.iv_oppositeUserName);
                    } else {
                        holder.msgFailStatus = (ImageView) convertView.findViewById(R.id.msg_status);
                        holder.pb = (ProgressBar) convertView.findViewById(R.id.msg_file_progressBar);
                    }
                    break;

                case VIEWTYPE_VOICE_SEND:
                case VIEWTYPE_VOICE_RECEVICE:
                    holder.avatar = (MyCircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.time = (TextView) convertView.findViewById(R.id.datetime);
                    holder.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
                    holder.tv_voice_len = (TextView) convertView.findViewById(R.id.tv_length);
                    if (come ==Direct.RECEIVE.getDes()) {
                        holder.oppsiteNameView = (TextView) convertView.findViewById(R.id.iv_oppositeUserName);
                        holder.iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
                    } else {
                        holder.msgFailStatus = (ImageView) convertView.findViewById(R.id.msg_status);
                        holder.pb = (ProgressBar) convertView.findViewById(R.id.msg_file_progressBar);
                    }
                    break;

                //***************当是APP时*************
                case VIEWTYPE_NEWS_APP:
                    // App news rows look up no avatar. getView skips avatar setup for this type,
                    // and handleAppNewsMessage fills contentLayout itself.
                    holder.time = (TextView) convertView.findViewById(R.id.datetime);
                    holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.message_content);
                    break;
                case VIEWTYPE_NEWS_RECEVICE:
                case VIEWTYPE_NEWS_SEND:
                    holder.avatar = (MyCircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.time = (TextView) convertView.findViewById(R.id.datetime);
                    holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.message_content);
                    if (come== Direct.RECEIVE.getDes()) {
                        holder.oppsiteNameView = (TextView) convertView.findViewById(R.id.iv_oppositeUserName);
                    } else {
                        holder.msgFailStatus = (ImageView) convertView.findViewById(R.id.msg_status);
                        holder.pb = (ProgressBar) convertView.findViewById(R.id.msg_pic_progressBar);
                    }
                    break;
                //**************当是地址时****************
                case VIEWTYPE_LOCATION_RECEVICE:
                case VIEWTYPE_LOCATION_SEND:
                    holder.avatar = (MyCircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.time = (TextView) convertView.findViewById(R.id.datetime);
                    holder.content = (TextView) convertView.findViewById(R.id.location_address);
                    if (come ==Direct.RECEIVE.getDes()) {
                        holder.oppsiteNameView = (TextView) convertView.findViewById(R.id.iv_oppositeUserName);
                    } else {
                        holder.msgFailStatus = (ImageView) convertView.findViewById(R.id.msg_status);
                        holder.pb = (ProgressBar) convertView.findViewById(R.id.msg_file_progressBar);
                    }
                    break;

                //**********************当为会议时*******************
                case VIEWTYPE_MEETING_SEND:
                case VIEWTYPE_MEETING_RECEVICE:
                    holder.avatar = (MyCircleImageView) convertView.findViewById(R.id.iv_userhead);
                    holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                    holder.time = (TextView) convertView.findViewById(R.id.datetime);
                    if (come ==Direct.RECEIVE.getDes()) {
                        holder.oppsiteNameView = (TextView) convertView.findViewById(R.id.iv_oppositeUserName);
                    } else {
                        holder.msgFailStatus = (ImageView) convertView.findViewById(R.id.msg_status);
                        holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                    }
                    break;
                //当默认的时候
                default:
                    // Undefined types only get the time header, so the bind switch below does
                    // nothing more for them.
                    holder.time = (TextView) convertView.findViewById(R.id.datetime);
                    break;
            }


        }
        else holder = (ViewHolder) convertView.getTag();
        /**给列表项设置checkbox*/
        try {
            // Wrapped so that a failure while setting checkbox or enabled state is logged instead
            // of breaking the whole row.
            chushiCheckbox(holder, position);
        } catch (Exception e){
            MyLogUtils.showLog("初始化CheckBox异常",e.toString());
        }

        // The last row gets four times the 6 dp step (24 dp) as bottom padding, and other rows get
        // 6 dp. The else branch resets a recycled row that used to be last. Example: if 6 dp is 18
        // px, the last row ends up with 72 px of bottom padding.
        int padding = MathUtil.dip2px(mContext, 6);
        int paddingTop = convertView.getPaddingTop();
        int paddingLeft = convertView.getPaddingLeft();
        int paddingRight = convertView.getPaddingRight();
        if(position == getCount() - 1){
            convertView.setPadding(paddingLeft, paddingTop, paddingRight, padding * 4);
        }else {
            int paddingBottom = convertView.getPaddingBottom();
            // setPadding is skipped when the bottom padding already equals the 6 dp value.
            if(paddingBottom != padding){
                convertView.setPadding(paddingLeft, paddingTop, paddingRight, padding);
            }
        }
        //判断是否是自己的数据
        if(message.direct==0){
            if(mineEployees.size()!=0){
                holder.tvReceiveName.setText(mineEployees.get(0).REALNAME);
            }else {
                holder.tvReceiveName.setText(message.getParticipant());
            }
            //否则显示收数据的人员
        }else if(message.direct==1){
            if(employees.size()!=0){
                if(employees.get(0).REALNAME!=null){
                    holder.tvReceiveName.setText(employees.get(0).REALNAME);
                }else {
                    holder.tvReceiveName.setText(message.getParticipant());
                }
            }else{
                holder.tvReceiveName.setText(message.getParticipant());
            }
        }
        //对APP信息不做处理
        if (viewType != VIEWTYPE_NEWS_APP) {
            //如果是自己，设置自己头像
            if (message.direct == Direct.SEND.getDes()) {
                // Sent rows take the avatar chosen by setMyhead from the employee records loaded
                // above.
                setMyhead(holder);
                //如果是别人
            } else {
                String otherUid = message.getParticipant();
                // Received rows pass the participant id and the message's chat type; the chat type
                // decides whether setOtherHead also tries an app logo.
                setOtherHead(otherUid,holder,message.getChatType());

            }
        }

        // The first row and app news rows show their time. Other rows hide it when
        // DateUtils.isCloseEnough finds this message close to the previous row's time, so a run of
        // close messages shares one header.
        if (position == 0 || viewType == VIEWTYPE_NEWS_APP) {
            holder.time.setText(DateUtils.rebuildChatTime(message
                    .getMsgTime()));
            holder.time.setVisibility(View.VISIBLE);
        } else {

            if (DateUtils.isCloseEnough(
                    message.getMsgTime(),
                    getItem(position - 1).getMsgTime())) {
                holder.time.setVisibility(View.GONE);
            } else {
                holder.time.setText(DateUtils.rebuildChatTime(message
                        .getMsgTime()));
                holder.time.setVisibility(View.VISIBLE);
            }

        }
        // Send and receive cases fall through to the same method, and each method checks
        // msg.direct itself. Undefined types and -1 bind nothing further.
        switch (viewType) {
            case VIEWTYPE_TXT_SEND:

            case VIEWTYPE_TXT_RECEVICE:
                handleTxTMessage(message, holder, position);

                break;
            case VIEWTYPE_MEETING_SEND:

            case VIEWTYPE_MEETING_RECEVICE:
                handleMeetingMessage(message, holder, position);

                break;
            case VIEWTYPE_IMAGE_SEND:
            case VIEWTYPE_IMAGE_RECEVICE:
                handPicMessage(message,holder,position);
                break;
            case VIEWTYPE_FILE_SEND:
            case VIEWTYPE_FILE_RECEVICE:
                handleFileMessage(message,holder,position);
                break;

            case VIEWTYPE_VOICE_SEND:
            case VIEWTYPE_VOICE_RECEVICE:
                handleVoiceMessage(message,holder,position);
                break;

            case VIEWTYPE_NEWS_APP:
                handleAppNewsMessage(message,holder,position);
                break;

            case VIEWTYPE_NEWS_SEND:
            case VIEWTYPE_NEWS_RECEVICE:
                handleNewsMessage(message,holder,position);
                break;

            case VIEWTYPE_LOCATION_SEND:
            case VIEWTYPE_LOCATION_RECEVICE:
                handLocationMsg(message, holder, position);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * 如果是自己查找，或者是我的信息，设置自己
     * @param holder
     */
    private void setMyhead(ViewHolder holder){
        // Avatar for sent rows. When the conversation partner id equals the logged-in uid, a fixed
        // mobile-device icon is used; setOtherHead uses a computer icon in the same situation.
        // Otherwise the record-based branches below run, each testing the direct field of the
        // current message.
        String uid=ContextLogonManager.get(mContext).getLoggedUser().getUid();
        if(oppositeId.equals(uid)){
            holder.avatar.setImageResource(R.drawable.image_devicemobile_blue);
            //如果是自己，并且有图片直接设置,如果是微门户小秘书
        }else if(employees.size()!=0&&"微门户小秘书".equals(employees.get(0).REALNAME)&&message.direct==1){
            // A participant whose REALNAME equals the fixed name in the condition gets a bundled
            // icon instead of a network image.
            holder.avatar.setImageResource(R.drawable.xiaomishu_icon3);
        }
        else if(employees.size()!=0&&message.direct==1){

            //查出本地图片地址
            String headurl=employees.get(0).PICTUREPATH;
            // PICTUREPATH is appended to a fixed server base address; a null PICTUREPATH becomes
            // the literal text "null" at the end through string concatenation.
            headurl="http://portal.example:8090/middleware/"+headurl;
            // A SEX value of "2" selects one fallback drawable and any other value the default
            // avatar. Glide shows the fallback only when loading the built URL fails.
            if(employees.size()!=0&&"2".equals(employees.get(0).SEX)){
                Glide.with(mContext)
                        .load(headurl)
                        .error(R.drawable.nvsheng_icon96)
                        .into(holder.avatar);
                //如果是女
            }else{
                Glide.with(mContext)
                        .load(headurl)
                        .error(R.drawable.login_default_avatar)
                        .into(holder.avatar);
            }
        }
        else if(mineEployees.size()!=0&&message.direct==0){

            //查出本地图片地址
            String headurl=mineEployees.get(0).PICTUREPATH;
            // Same URL building and fallback choice as above, but from the logged-in user's own
            // record, used when direct is 0.
            headurl="http://portal.example:8090/middleware/"+headurl;
            if(mineEployees.size()!=0&&"2".equals(mineEployees.get(0).SEX)){
                Glide.with(mContext)
                        .load(headurl)
                        .error(R.drawable.nvsheng_icon96)
                        .into(holder.avatar);
                //如果是女
            }else{
                Glide.with(mContext)
                        .load(headurl)
                        .error(R.drawable.login_default_avatar)
                        .into(holder.avatar);
            }
        }
    }

    /**
     * 如果不是自己查找，设置别人
     * @param otherId
     * @param holder
     * @param isGroup
     */
    private void setOtherHead(final String otherId , ViewHolder holder ,final int isGroup){
        // Avatar for received rows. After the same-uid check, the record-based branches from
        // setMyhead run, then a click listener is attached. Two later steps may then set the image
        // again: the stored logo of an AppChat public number, and the avatar string from
        // ChatUserInfo.
        String uid=ContextLogonManager.get(mContext).getLoggedUser().getUid();
        if(oppositeId.equals(uid)){
            holder.avatar.setImageResource(R.drawable.image_devicecomputer_blue);
            //如果没有直接设定，有图片就设置图片
        }else{
            if(employees.size()!=0&&"微门户小秘书".equals(employees.get(0).REALNAME)&&message.direct==1){
                holder.avatar.setImageResource(R.drawable.xiaomishu_icon3);
            }
            else if(employees.size()!=0&&message.direct==1){

                //查出本地图片地址
                String headurl=employees.get(0).PICTUREPATH;
                headurl="http://portal.example:8090/middleware/"+headurl;
                if(employees.size()!=0&&"2".equals(employees.get(0).SEX)){
                    Glide.with(mContext)
                            .load(headurl)
                            .error(R.drawable.nvsheng_icon96)
                            .into(holder.avatar);
                    //如果是女
                }else{
                    Glide.with(mContext)
                            .load(headurl)
                            .error(R.drawable.login_default_avatar)
                            .into(holder.avatar);
                }
            }
            else if(mineEployees.size()!=0&&message.direct==0){

                //查出本地图片地址
                String headurl=mineEployees.get(0).PICTUREPATH;
                headurl="http://portal.example:8090/middleware/"+headurl;
                if(mineEployees.size()!=0&&"2".equals(mineEployees.get(0).SEX)){
                    Glide.with(mContext)
                            .load(headurl)
                            .error(R.drawable.nvsheng_icon96)
                            .into(holder.avatar);
                    //如果是女
                }else{
                    Glide.with(mContext)
                            .load(headurl)
                            .error(R.drawable.login_default_avatar)
                            .into(holder.avatar);
                }
            }
            // In group chats (isGroup not 0) the contact page opens for otherId, captured at bind
            // time. Otherwise it opens for the participant read from the message field at the
            // moment of the click.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(employees!=null){
                        //如果是群
                        if(isGroup!=0){
                            ContactDetail.start(mContext, otherId);
                        }
                        else ContactDetail.start(mContext, message.getParticipant());
                        //如果查不到这个人名
                    }else{
                        Toast.makeText(mContext,"没有在通讯录找到该联系人,请同步通讯录后再尝试",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // isGroup holds the message's chat type here. For an AppChat, the public number's logo
            // replaces the avatar only when AvatarHelper finds that logo stored.
            if (isGroup == ChatMessage.ChatType.AppChat.getDes()) {
                PublicNumber number =  dbHelper.getAppByUid(otherId);
                if(number != null && AvatarHelper.checkCustomAvatarExists(number.logo)){
                    holder.avatar.setImageBitmap(AvatarHelper.getOnlineAvatarFromSd(number.logo));
                }
            }
            // The ChatUserInfo avatar string is first tried as a built-in avatar. When
            // getDefaultAvatarArray returns an array, its first item names an asset bitmap, cached
            // in ImageCache under that name so later rows skip reading the asset. When it returns
            // null, the string is treated as a custom avatar id and shown only if that file
            // exists.
            ChatUserInfo userInfo = dbHelper.getIMUserInfoByUid(otherId);
            if(userInfo != null){
                String avatarId = userInfo.getAvatarStr();
                if(avatarId != null){
                    String info[] = AvatarHelper.getDefaultAvatarArray(avatarId);
                    if (info != null) {
                        String name = info[0];
                        Bitmap bitmap = ImageCache.getInstance().get(name);
                        if(bitmap == null){
                            bitmap =  AvatarHelper.getAssetsAvatar(mContext, name);
                            ImageCache.getInstance().put(name, bitmap);
                        }
                        holder.avatar.setImageBitmap(bitmap);
                    }else{
                        if(AvatarHelper.checkCustomAvatarExists(avatarId)){
                            holder.avatar.setImageBitmap(AvatarHelper.getOnlineAvatarFromSd(avatarId));
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the single content's title, or the raw content when it does not parse. A tap opens
     * LocationActivity with the stored longitude and latitude; a long press opens ContextMenu with
     * position, type and whether sending failed. This handler does not update the progress bar or
     * fail icon.
     */
    private void handLocationMsg(ChatMessage msg, ViewHolder holder, final int position) {
        String messageContent = msg.getContent();
        final Content content = msg.getsingleContent();
        if(content != null){
            messageContent = content.title;
        }
        holder.content.setText(messageContent);
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the message had no single content.
                if (content != null) {
                    LocationActivity.handAction(content.lon, content.lat, mContext);
                }
            }
        });
        holder.clickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                mContext.startActivityForResult((new Intent(mContext, ContextMenu.class)).putExtra("position", position)
                                .putExtra("type", msg.getContentType())
                                .putExtra("isFail", msg.getStatus() == ChatMessage.Status.FAIL.getDes()),
                        15);
                return true;
            }
        });
    }

    /**
     * Shows nothing beyond the header and avatar; the title text (or raw content) is kept only for
     * the tap. A tap looks up the logged-in user's real name, falling back to the uid, and passes
     * both to MyWeiyiManager.joinMeeting. The cast requires the adapter's Activity to be a
     * ChatActivity.
     */
    private void handleMeetingMessage(ChatMessage msg, ViewHolder holder, int position) {
        String messageContent = msg.getContent();
        final String contentType = msg.getContentType();
        Content c = msg.getsingleContent();
        if(c != null){
            messageContent = c.title;
        }
        // For sent rows, the spinner shows while the status equals CREATE and the fail icon while
        // it equals FAIL. pb may be missing from a layout, hence its null check.
        if (msg.direct == Direct.SEND.getDes()) {
            if (holder.pb != null) {
                if (msg.status.equals(ChatMessage.Status.CREATE)) {
                    holder.pb.setVisibility(View.VISIBLE);
                } else {
                    holder.pb.setVisibility(View.GONE);
                }
            }

            if (msg.status.equals(ChatMessage.Status.FAIL)) {
                holder.msgFailStatus.setVisibility(View.VISIBLE);
            } else {
                if (holder.msgFailStatus != null) {
                    holder.msgFailStatus.setVisibility(View.GONE);
                }
            }
        }

        final String finalMessageContent = messageContent;
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username;
                // Queried again on each tap and shadows the field of the same name, so it reflects
                // the record at click time.
                List<B_EMPLOYEE> mineEployees = DataSupport.where("USERNAME = ?", ContextLogonManager.get(mContext).getLoggedUser().getUid()).limit(1).find(B_EMPLOYEE.class);
                if (mineEployees != null && mineEployees.size() != 0) {
                    username = mineEployees.get(0).REALNAME;
                } else {
                    username = ContextLogonManager.get(mContext).getLoggedUser().getUid();
                }
                MyWeiyiManager.getInstance().joinMeeting(mContext, finalMessageContent, username, mContext, ((ChatActivity)mContext).getClass());
            }
        });
    }

    /**
     * The text comes from the single content's title, with media_id used instead for IMG content,
     * or from the raw content when nothing parses. The result is rendered through ChatEmHelper,
     * which fills holder.content for this position.
     */
    private void handleTxTMessage(final ChatMessage msg, final ViewHolder holder, final int position) {
        String messageContent = msg.getContent();
        final String contentType = msg.getContentType();
        Content c = msg.getsingleContent();
        if(c != null){
            messageContent = c.title;
            if(ContentType.IMG.equals(contentType)){
                messageContent = c.media_id;
            }
        }

        // Types that are not defined are removed from the list after the bind and the list is
        // redrawn; until then this row shows a placeholder.
        if (!ContentType.isDefinedMsg(contentType)) {
            // The removal is posted rather than done now, so the list does not shrink while
            // ListView is still in this getView call. The runnable runs later on the handler's
            // thread, under the lock, and then redraws.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized(mListLock){
                        mChatMessages.remove(msg);
                    }
                    notifyDataSetChanged();
                }
            });
            messageContent = "[好友请求消息]";
        } else if (ContentType.KEY.equals(contentType)) {
            // The prefix is added before emoji conversion, so it is rendered together with the
            // command text.
            messageContent = "指令：" + messageContent;
        }
        ChatEmHelper.setTextViewConvertNormalString(
                mContext, messageContent,
                holder.content, position);
        // Long press and tap on the text are passed to clickView, so the whole bubble shows the
        // pressed state and the context menu opens from one place. A tap shows the pressed state
        // for 100 ms.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.clickView.performLongClick();
                holder.clickView.setPressed(true);
                return true;
            }
        });
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.clickView.setPressed(true);
                holder.clickView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.clickView.setPressed(false);
                    }
                }, 100);
            }
        });
        // The context menu gets the row position, the content type and whether the status code
        // equals FAIL's, with request code 15.
        holder.clickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                mContext.startActivityForResult(
                        (new Intent(mContext, ContextMenu.class))
                                .putExtra("position", position)
                                .putExtra("type", msg.getContentType())
                                .putExtra("isFail", msg.getStatus() == ChatMessage.Status.FAIL.getDes()),
                        15);
                return true;
            }
        });
        if (msg.direct == Direct.SEND.getDes()) {
            if (holder.pb != null) {
                if (msg.status.equals(ChatMessage.Status.CREATE)) {
                    holder.pb.setVisibility(View.VISIBLE);
                } else {
                    holder.pb.setVisibility(View.GONE);
                }
            }

            // Tapping the fail icon resends through ChatActivity's static instance. The icon is
            // shown only while the status equals FAIL, and a non-FAIL status hides it when
            // present.
            if (msg.status.equals(ChatMessage.Status.FAIL)) {
                holder.msgFailStatus.setVisibility(View.VISIBLE);
                holder.msgFailStatus
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatActivity.getInstance().reSendTxTMessage(msg);
                            }
                        });
            } else {
                if (holder.msgFailStatus != null) {
                    holder.msgFailStatus.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * The remark holds a local file path for pictures. When it is null, the picture is named by
     * the content's media_id (or its title) and ChatEmHelper loads it and wires its clicks using
     * the picture list. When it is set, the local file is shown through a thumbnail cache, with
     * its own tap, resend and long-press handlers.
     */
    private void handPicMessage(final ChatMessage msg, final ViewHolder holder,
                                final int position) {
        final String path = msg.getRemark();
        if (path == null) {
            String messageContent = msg.getContent();
            Content c = msg.getsingleContent();
            if(c != null ){
                messageContent = c.media_id;
                if(!StringUtils.hasText(messageContent)){
                    messageContent = c.title;
                }
            }
            ChatEmHelper.convertPicIdFromHistroySend(mContext, messageContent,
                    holder.ivPicture,  holder.clickView,position, msg, list_allpicim);
        } else {
            File imageFile = new File(path);
            // A path that no longer points to a file shows the failure drawable, and no click
            // handlers are set in that case.
            if (!imageFile.exists()) {
                holder.ivPicture
                        .setImageResource(R.drawable.pic_recevie_fail);
            } else {
                // Thumbnails are cached under the path plus "_1"; for example, a/b.jpg is cached
                // as a/b.jpg_1.
                String thumbPath = path + "_1";
                Bitmap bitmap = ImageCache.getInstance().get(thumbPath);
                if(bitmap == null){
                    // When compression fails, the failure drawable is decoded instead and not
                    // cached, so the file is tried again on the next bind.
                    bitmap = ChatPicHelper.compressPic(path);
                    if (bitmap!= null) {
                        ImageCache.getInstance().put(thumbPath, bitmap);
                    } else {
                        bitmap = BitmapFactory.decodeResource(
                                mContext.getResources(),
                                R.drawable.pic_recevie_fail);
                    }
                }
                holder.ivPicture.setImageBitmap(bitmap);

                holder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Looks up this message's index in list_allpicim by id so the viewer opens
                        // at it; the loop keeps the last match, and 0 is used when nothing
                        // matches.
                        int no_which = 0;
                        try {
                            for (int n=0; n<list_allpicim.size(); n++){
                                if (msg.getMsgId().equals(list_allpicim.get(n).getMsgId())) {
                                    no_which = n;
                                }
                            }
                            ShowImPicActivity.getInstance(mContext, list_allpicim, no_which);
                        }catch (Exception e){
                            MyLogUtils.showLog("点击本地消息跳转异常", e.toString());
                        }
                    }
                });
                if (msg.status.equals(ChatMessage.Status.FAIL)) {
                    holder.msgFailStatus.setVisibility(View.VISIBLE);
                    holder.msgFailStatus
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // resend
                                    ChatActivity.getInstance().reSendImageMessage(msg);
                                }
                            });
                }

                // The url is null when there is no single content.
                String picUrl= msg.getsingleContent() == null ? null : "http://portal.example:8090/middleware/"+"appinterface/club/file/download?fileId="+msg.getsingleContent().media_id;

                // picUrl is the server download address built from the single content's media_id,
                // or null. It travels as an extra together with the local path and the file name
                // after the last slash. Example: a/b/c.jpg gives c.jpg; a path with no slash keeps
                // the whole string, since lastIndexOf returns -1 and adding 1 gives 0.
                final  String finalUrl1 = picUrl;
                final String finalFileName = path;
                final String theName=finalFileName.substring(finalFileName.lastIndexOf("/") + 1);
                holder.clickView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mContext.startActivityForResult( (new Intent(mContext, ContextMenu.class))
                                        .putExtra("position", position).
                                        putExtra("type", ChatMessage.ContentType.IMG).
                                        putExtra("isFail", msg.getStatus() == ChatMessage.Status.FAIL.getDes()).
                                        putExtra("path", finalFileName).
                                        putExtra("url", finalUrl1).
                                        putExtra("filename", theName)
                                , 15);
                        return true;
                    }
                });
            }
        }

        // For sent rows, the indicators follow the status. msgFailStatus is used without a null
        // check here, so sent picture layouts must provide msg_status.
        if (msg.direct == Direct.SEND.getDes()) {
            if (msg.status.equals(ChatMessage.Status.CREATE)) {
                if(holder.pb != null){
                    holder.pb.setVisibility(View.VISIBLE);
                }
                holder.msgFailStatus.setVisibility(View.GONE);
            } else if (msg.status.equals(ChatMessage.Status.FAIL)) {
                if(holder.pb != null){
                    holder.pb.setVisibility(View.GONE);
                }
                holder.msgFailStatus.setVisibility(View.VISIBLE);
            } else if (msg.status.equals(ChatMessage.Status.SUCCESS)) {
                if(holder.pb != null){
                    holder.pb.setVisibility(View.GONE);
                }
                holder.msgFailStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the file details from the single content (title, size, media_id) or else from a parsed
     * NormalFileMessageBody, and returns without binding when neither is present. The file card is
     * drawn only when name, size and id all have text; otherwise it shows a placeholder with size
     * "0".
     */
    private void handleFileMessage(final ChatMessage msg, final ViewHolder holder, final int position) {
        String name = "";
        String size = "";
        String id = "";
        String url = "";

        Content content = msg.getsingleContent();
        if( content != null){
            name = content.title;
            size = content.size;
            id = content.media_id;
            if(StringUtils.hasText(size)){
                // The literal text "null" is left unformatted. A numeric size is formatted by
                // FileUtils.FormetFileSize, and a size that is not a number keeps its raw text
                // because the parse exception is swallowed.
                if(!"null".equals(size)) {
                    try {
                        size = FileUtils.FormetFileSize(Long.valueOf(size));
                    }catch (Exception e){

                    }
                }
            }
        }else{
            NormalFileMessageBody fileMessageBody = ChatEmHelper
                    .convertFileContent(msg);
            if (fileMessageBody == null) {
                return;
            }
            name = fileMessageBody.getName();
            size = fileMessageBody.getSize();
            if(StringUtils.hasText(size)){
                // As in the branch above, a size that is not a number keeps its raw text.
                try {
                    size = FileUtils.FormetFileSize(Long
                            .valueOf(size));
                }catch (Exception e){

                }
            }
            id = fileMessageBody.getId();

        }
        if(StringUtils.hasText(id)){
            // The remote URL is built only when an id exists; otherwise it stays empty and the
            // card is not drawn by the check below.
            url = IMFileManager.getFileRemoteUrl(id);
        }
        if(StringUtils.hasText(name) && StringUtils.hasText(size) && StringUtils.hasText(id)){

            holder.fileView.setFileLook(name);
            holder.fileView.initText(name, size, 2);

            // Reduces the title to its last path segment, so a title such as ../../x.txt maps to
            // x.txt inside the IM file folder.
            final String localName = localFileName(name);
            final String finalUrl = url;
            // Sent files with no remark path are looked up in the IM folder and shown as uploaded.
            // With a remark path, an existing file shows uploading, failed or uploaded according
            // to its status code, and a missing file shows as not downloaded. The tap handler
            // checks the file and the URL through ChatFilePlatView.
            if (msg.direct == Direct.SEND.getDes()) {
                String path = msg.getRemark();
                if (path == null) {
                    path = IMConstants.ALB_IMFILE_PATH + "/" + localName;
                    final File file = new File(path);
                    holder.fileView.setFileStaus(ChatFilePlatView.COMPLETEUPLOAD);
                    holder.clickView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    holder.fileView.checkFileOnClickListener(file,
                                            finalUrl);
                                }
                            });
                } else {
                    final File file = new File(path);
                    if (file.exists()) {
                        if (msg.getStatus() == ChatMessage.Status.CREATE.getDes()) {
                            holder.fileView.setFileStaus(ChatFilePlatView.UPLOADING);
                            if ( holder.pb != null) {
                                holder.pb.setVisibility(View.VISIBLE);
                            }
                            holder.msgFailStatus.setVisibility(View.GONE);
                        } else if (msg.getStatus() == ChatMessage.Status.FAIL
                                .getDes()) {
                            holder.fileView.setFileStaus("发送失败");
                            if ( holder.pb != null) {
                                holder.pb.setVisibility(View.GONE);
                            }
                            holder.msgFailStatus.setVisibility(View.VISIBLE);
                        } else if (msg.getStatus() == ChatMessage.Status.SUCCESS
                                .getDes()) {
                            holder.fileView.setFileStaus(ChatFilePlatView.COMPLETEUPLOAD);
                            holder.msgFailStatus.setVisibility(View.GONE);
                            if ( holder.pb != null) {
                                holder.pb.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.fileView.setFileStaus(ChatFilePlatView.UNDOWNLOAD);
                    }
                    holder.clickView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    holder.fileView.checkFileOnClickListener(file,
                                            finalUrl);
                                }
                            });
                }

            } else {
                // Received files are shown as downloaded or not depending only on whether the IM
                // folder holds a file of that name.
                String path = IMConstants.ALB_IMFILE_PATH + "/" + localName;
                final File file = new File(path);
                if (file.exists()) {

                    holder.fileView.setFileStaus(ChatFilePlatView.COMPLETEDOWNLOAD);
                } else {
                    holder.fileView.setFileStaus(ChatFilePlatView.UNDOWNLOAD);
                }
                holder.clickView
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                holder.fileView.checkFileOnClickListener(file,
                                        finalUrl);
                            }
                        });

            }
            // Tapping the fail icon resends the file through ChatActivity's static instance.
            if (msg.status.equals(ChatMessage.Status.FAIL)) {
                holder.msgFailStatus.setVisibility(View.VISIBLE);
                holder.msgFailStatus
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatActivity.getInstance().reSendFileMessage(msg);
                            }
                        });
            }
            final String finalUrl1 = url;
            final String finalName = localName;
            // The long-press extras point the path at the IM folder copy for both directions and
            // carry the remote URL and the local file name.
            holder.clickView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mContext.startActivityForResult((new Intent(mContext, ContextMenu.class))
                                    .putExtra("position", position).
                                    putExtra("type", ChatMessage.ContentType.FILE).
                                    putExtra("isFail", msg.getStatus() == ChatMessage.Status.FAIL.getDes()).
                                    putExtra("path", IMConstants.ALB_IMFILE_PATH + "/" + finalName).
                                    putExtra("url", finalUrl1)
                                    .putExtra("filename", finalName),
                            15);
                    return true;
                }
            });
        }else{
            holder.fileView.initText("异常文件", "0", 2);
        }

    }

    /**
     * Returns the last path segment of name. An empty result, "." or ".." gets a leading
     * underscore, so the result never names the folder itself or its parent. Examples:
     * "docs/a.pdf" gives a.pdf, ".." gives _.. and "" gives _.
     */
    private static String localFileName(String name) {
        String fileName = new File(name).getName();
        if (fileName.length() == 0 || ".".equals(fileName) || "..".equals(fileName)) {
            fileName = "_" + fileName;
        }
        return fileName;
    }

    /**
     * Reads voice details from the single content, where media_id serves as both name and id and
     * len is the duration text, or else from a parsed VoiceMessageBody. Nothing is bound when
     * neither parses, or when id or name has no text.
     */
    private void handleVoiceMessage(final ChatMessage msg, final ViewHolder holder, final int position) {
        Content content = msg.getsingleContent();
        String name = "";
        String id = "";
        String len = "";
        if (content != null) {
            name = content.media_id;
            id = content.media_id;
            len = content.len;
            if(!StringUtils.hasText(name)){
                name = id;
            }
        } else {
            VoiceMessageBody voiceBody = ChatEmHelper.convertVoiceContent(msg);
            if (voiceBody == null) {
                return;
            }
            len = voiceBody.getLen();
            name = voiceBody.getName();
            id = voiceBody.getId();
        }
        if(StringUtils.hasText(id) && StringUtils.hasText(name) ){
            final String url = IMFileManager.getFileRemoteUrl(id);
            // A double quote is appended to the duration, so len "7" is shown as 7".
            holder.tv_voice_len.setText(len + "\"");
            if (msg.getDirect() == Direct.RECEIVE.getDes()) {

                // The unread marker exists only on received voice rows and follows msg.isUnread()
                // on each bind.
                if (msg.isUnread()) {
                    holder.iv_read_status.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_read_status.setVisibility(View.GONE);
                }
            }

            if (msg.direct == Direct.SEND.getDes()) {
                if (msg.status.equals(ChatMessage.Status.CREATE)) {
                    if ( holder.pb != null) {
                        holder.pb.setVisibility(View.VISIBLE);
                    }
                    holder.msgFailStatus.setVisibility(View.GONE);
                } else if (msg.status.equals(ChatMessage.Status.FAIL)) {
                    if ( holder.pb != null) {
                        holder.pb.setVisibility(View.GONE);
                    }
                    holder.msgFailStatus.setVisibility(View.VISIBLE);
                } else if (msg.status.equals(ChatMessage.Status.SUCCESS)) {

                    if ( holder.pb != null) {
                        holder.pb.setVisibility(View.GONE);
                    }
                    holder.msgFailStatus.setVisibility(View.GONE);
                }
            }

            // Tapping the fail icon resends through reSendFileMessage, the same call used for file
            // messages.
            if (msg.status.equals(ChatMessage.Status.FAIL)) {
                holder.msgFailStatus.setVisibility(View.VISIBLE);
                holder.msgFailStatus
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatActivity.getInstance().reSendFileMessage(msg);
                            }
                        });
            }

            // The play listener gets the voice and unread icons, this adapter, the name and the
            // remote URL; on sent rows the unread icon is null.
            holder.clickView.setOnClickListener(new VoicePlayClickListener(msg,
                    holder.iv_voice, holder.iv_read_status,this, name,url, mContext));
        }
    }

    /**
     * Clears the content layout first, because a recycled row still holds the cards of another
     * message. One NEWS item gets a single card whose image is half of mNewsViewWidth high.
     * Otherwise the first item is a large card (for NEWS) or an ObjectView, and later items follow
     * below 1 px divider lines.
     */
    private void handleAppNewsMessage(ChatMessage msg, ViewHolder holder, int position) {
        holder.contentLayout.removeAllViews();
        List<Content> contents = msg.getContents();
        if (contents != null) {
            if (contents.size() == 1 && ContentType.NEWS.equals(msg.getContentType())) {
                // The anonymous subclass overrides only the image layout params, making the image
                // full width and mNewsViewWidth / 2 high.
                SingleNewsContentView newsContentView = new SingleNewsContentView(mContext) {
                    @Override
                    protected LinearLayout.LayoutParams getImageViewLayoutParams() {
                        LinearLayout.LayoutParams newsViewParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                mNewsViewWidth / 2);
                        return newsViewParams;
                    }
                };
                Content content = contents.get(0);
                newsContentView.setContent(content);
                holder.contentLayout.addView(newsContentView);
                final ChatMessage finalMsg = msg;
                final int finalPosition = position;
                newsContentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        mContext.startActivityForResult((new Intent(mContext, ContextMenu.class))
                                        .putExtra("position", finalPosition).
                                        putExtra("type", ChatMessage.ContentType.NEWS).
                                        putExtra("isFail", finalMsg.getStatus() == ChatMessage.Status.FAIL.getDes())
                                , 15);
                        return true;
                    }
                });

                try {
                    if(is_showcb ==true) {
                        newsContentView.setEnabled(false);
                    }else {
                        newsContentView.setEnabled(true);
                    }
                } catch (Exception e){
                    MyLogUtils.showLog("批量删除所有view不能点击异常handleAppNewsMessage",e.toString());
                }

            } else {
                LinearLayout.LayoutParams firstNewsViewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, mNewsViewWidth / 2);
                LinearLayout.LayoutParams lineTextViewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);

                // index counts the items of this message; 0 selects the large first card, and each
                // later item is preceded by a divider.
                int index = 0;
                for (Content c : contents) {
                    final Content content = c;
                    if ("meeting".equals(oppositeId)) {
                        String msg_title = content.title;
                        if (StringUtils.hasText(msg_title)) {
                            // For the "meeting" and "email" conversations, replace removes every
                            // occurrence of the bracket tag. The result is written back into the
                            // Content, so later binds find nothing more to strip.
                            msg_title = msg_title.replace("[会议通知]", "");
                            content.title = msg_title;
                        }
                    } else if ("email".equals(oppositeId)) {
                        String msg_title = content.title;
                        if (StringUtils.hasText(msg_title)) {
                            msg_title = msg_title.replace("[邮件]", "");
                            content.title = msg_title;
                        }
                    }
                    String msgType = msg.getContentType();
                    View newsView = null;
                    if (index == 0) {
                        if (ContentType.NEWS.equals(msgType)) {
                            FirstNewsContentView firstNewsContentView = new FirstNewsContentView(
                                    mContext);
                            firstNewsContentView.setContent(content);
                            newsView = firstNewsContentView;
                            holder.contentLayout.addView(newsView,
                                    firstNewsViewParams);
                        } else {
                            ObjectView objectContentView = new ObjectView(
                                    mContext);
                            objectContentView.setContent(content, msgType, false);
                            newsView = objectContentView;
                            holder.contentLayout.addView(newsView);
                        }
                    } else {
                        // A TextView with the line colour and a height of 1 px serves as the
                        // divider between items.
                        TextView lineTextView = new TextView(mContext);
                        lineTextView.setBackgroundResource(R.color.line_color);
                        holder.contentLayout.addView(lineTextView,
                                lineTextViewParams);
                        if (ContentType.NEWS.equals(msgType)) {
                            NewsContentView contentView = new NewsContentView(
                                    mContext);
                            contentView.setContent(content);
                            newsView = contentView;
                        } else {
                            ObjectView contentView = new ObjectView(
                                    mContext);
                            contentView.setContent(content, msgType, false);
                            newsView = contentView;

                        }
                        holder.contentLayout.addView(newsView);
                    }
                    // finalMsgIndex tells ContextMenu, through forward_msg_index, which item of a
                    // multi-item message was long-pressed.
                    final int finalMsgIndex = index;
                    final View finalNewsView = newsView;
                    final int finalPosition = position;
                    final ChatMessage finalMsg = msg;
                    final String finalMsgType = msgType;
                    // OBJECT items get no long-press menu, and select mode does not change whether
                    // they are enabled.
                    if (!ContentType.OBJECT.equals(msgType)) {
                        finalNewsView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                mContext.startActivityForResult((new Intent(mContext, ContextMenu.class))
                                                .putExtra("position", finalPosition).
                                                putExtra("forward_msg_index", finalMsgIndex).
                                                putExtra("type", finalMsgType).
                                                putExtra("isFail", finalMsg.getStatus() == ChatMessage.Status.FAIL.getDes())
                                        , 15);
                                return true;
                            }
                        });
                        try {
                            if(is_showcb ==true) {
                                finalNewsView.setEnabled(false);
                            }else {
                                finalNewsView.setEnabled(true);
                            }
                        } catch (Exception e){
                            MyLogUtils.showLog("批量删除所有view不能点击异常handleAppNewsMessage",e.toString());
                        }
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Shows forwarded content inside a chat bubble: each item becomes a ForwardNewsView for NEWS
     * or an ObjectView otherwise. The bubble's tap and long-press listeners are set again for each
     * item, so after the loop they act for the last item. Long press is not set for OBJECT.
     */
    private void handleNewsMessage(ChatMessage msg, ViewHolder holder, int position) {
        holder.contentLayout.removeAllViews();
        List<Content> list = msg.getContents();
        if (list != null) {
            View newsView = null;
            String msgType = msg.getContentType();
            for (final Content content : list) {
                if (ContentType.NEWS.equals(msgType)) {
                    final ForwardNewsView contentView = new ForwardNewsView(
                            mContext);
                    contentView.setContent(content);
                    newsView = contentView;
                    holder.clickView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    contentView.beClick();
                                }
                            });
                } else {
                    final ObjectView contentView = new ObjectView(
                            mContext);
                    contentView.setContent(content, msgType, true);
                    newsView = contentView;
                    holder.clickView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    contentView.beClick();
                                }
                            });
                }
                holder.contentLayout.addView(newsView);
                final int finalPosition = position;
                final ChatMessage finalMsg = msg;
                final String finalMsgType = msgType;
                if (!ContentType.OBJECT.equals(msgType)) {
                    holder.clickView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mContext.startActivityForResult((new Intent(mContext, ContextMenu.class))
                                            .putExtra("position", finalPosition).
                                            putExtra("type", finalMsgType).
                                            putExtra("isFail", finalMsg.getStatus() == ChatMessage.Status.FAIL.getDes())
                                    , 15);
                            return true;
                        }
                    });
                }
            }
        }
    }


    /**
     * Views looked up once per inflated row and kept as the row's tag. Fields that the row's type
     * or direction does not provide stay null.
     */
    class ViewHolder {
        MyCircleImageView avatar;
        View clickView; //发送消息的父布局
        TextView content; //发送消息的文字
        LinearLayout contentLayout; //发送动态消息的父布局
        ImageView msgFailStatus; //发送消息的失败图片
        CheckBox cb_delete;	//是否被点击多选框
        RelativeLayout rl_cb;   //多选框的父布局
        /**
         * Date header, shown or hidden per row by getView.
         */
        TextView time;
        ImageView ivPicture; //发送图片 的ImageView
        ChatFilePlatView fileView;
        /**
         * Whole-row view, enabled only in select mode.
         */
        View rl_itemall;
        ImageView iv_voice; //声音的动画
        ImageView iv_read_status;
        TextView tv_voice_len;  //声音显示的时长
        TextView tvReceiveName; //发送消息的昵称
        /**
         * Sending spinner, looked up under a different id depending on the layout.
         */
        ProgressBar pb;
        TextView oppsiteNameView; //发送消息收到的人名

    }

}
