/*
 * Feeds a swipeable header list with the user's chat conversations, grouped into a pinned section
 * and a normal section, each led by a header row. refresh loads the conversations from
 * ChatDBHelper on a worker thread and hands them to the handler. The handler rebuilds conlist in
 * place as an optional pinned header with its items, then an optional normal header with its
 * items, and notifies the list. getView draws header rows with their title and data rows by chat
 * type: group chats from the local club table, one-to-one chats and friend requests from the local
 * employee table, and app messages from their first Content entry. setFriendUnreadCount zeroes a
 * row's unread count both in memory and in the database.
 */
package com.zaltavio.hebeizy.chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.ClubTable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.smack.ChatContact;
import com.zaltavio.hebeizy.chat.smack.ChatConversation;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.smack.Content;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.main.LitePalManager;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.view.MyCircleImageView;
import com.zaltavio.hebeizy.view.swipelistview.HeaderSwipeListView;
import com.zaltavio.hebeizy.work.entity.TydbunReadCountEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class ConverListAdapter extends BaseAdapter implements HeaderSwipeListView.HeaderAdapter {
    /**
     * Header and data rows in display order. Null until the first refresh result arrives, and
     * getCount reports 0 meanwhile.
     */
    private List<ChatConversation> conlist;
    private ChatDBHelper dbHelper;
    private LayoutInflater inflater;
    /**
     * Two row types let ListView recycle header views and data views separately. VIEWTYPE_COUNT
     * must equal the number of distinct values getItemViewType can return.
     */
    private static final int VIEWTYPE_HEADER = 0;
    private static final int VIEWTYPE_DATA = 1;
    private static final int VIEWTYPE_COUNT = 2;
    private Context context;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * refresh results are applied on that thread. It expects msg.obj to be the list sent by
     * refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The received list becomes conlist and is cleared and refilled in place below, so its
            // items are first copied into the two buckets.
            conlist = (List<ChatConversation>) msg.obj;
            List<ChatConversation> topConversation = new ArrayList<>();
            List<ChatConversation> normalConversation = new ArrayList<>();
            // Order inside each bucket is kept. For example, [A pinned, B, C pinned] becomes
            // [pinned header, A, C, normal header, B].
            for (ChatConversation conversation : conlist){
                if (conversation.isStick()){
                    topConversation.add(conversation);
                }else{
                    normalConversation.add(conversation);
                }
            }

            conlist.clear();
            // A section header is added only when its section has items, so an empty result yields
            // no rows at all.
            if (topConversation.size() > 0){
                // The true flag makes this a header row. getView shows its title through
                // getOpposite().getUsername().
                ChatConversation topHeader = new ChatConversation(true,"置顶会话");
                conlist.add(topHeader);
                conlist.addAll(topConversation);
            }

            if (normalConversation.size() > 0){
                ChatConversation normalHeader = new ChatConversation(true,"普通会话");
                conlist.add(normalHeader);
                conlist.addAll(normalConversation);
            }
            // Must run on the UI thread, which is why the worker in refresh passes its list
            // through this handler.
            notifyDataSetChanged();
        }
    };

    public ConverListAdapter(Context context) {
        dbHelper = ChatDBHelper.getInstant(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 用于清空未读消息 (key: 消息的发送id + contenttype)
     * @param position
     * @param contenttype
     */
    public void setFriendUnreadCount(int position, String contenttype) {
        // position indexes conlist, header rows included. The database key is the newest sender id
        // with contenttype appended: sender "u1" with type "FRIENDS" clears "u1FRIENDS".
        conlist.get(position).setUnreadMsgCount(0);
        dbHelper.clearUnreadCount(conlist.get(position).getNewestSenderId()+contenttype);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conlist == null ? 0 : conlist.size();
    }

    @Override
    public ChatConversation getItem(int position) {
        // Returns null only when there are no rows. Otherwise position must be within range.
        if (conlist == null || conlist.size() == 0)
            return null;
        else
            return conlist.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Headers get their own type so a recycled convertView always matches the layout inflated
        // for that type.
        return (getItem(position).isHeader()) ? VIEWTYPE_HEADER : VIEWTYPE_DATA;
    }

    @Override
    public int getViewTypeCount() {
        return VIEWTYPE_COUNT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return !(getItem(position).isHeader());
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and refer to different conversations after each refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row, header included, must carry an opposite contact, because its chat type is
        // read right below.
        ChatConversation conver = conlist.get(position);
        ChatContact contact = conver.getOpposite();
        if(contact.getChatType() == ChatMessage.ChatType.GroupChat.getDes()) {
                LitePalManager.getInstance().queryClubWithClubid(contact.getUid());
        }
            if (getItemViewType(position) == VIEWTYPE_HEADER) {
                ViewHolder holder;
                if (convertView == null){
                    //Header
                    convertView = inflater.inflate(R.layout.list_section_header,null);
                    holder = new ViewHolder();
                    holder.nameView = (TextView)convertView.findViewById(R.id.name);
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder)convertView.getTag();
                }

                holder.nameView.setText(contact.getUsername());
            }else {
                ViewHolder holder;
                if (convertView == null){
                    //Item
                    convertView = inflater.inflate(R.layout.recent_chat_list_item,parent,false);
                    holder = buliderHolder(convertView);
                    convertView.setTag(holder);
                }else {
                    holder = (ViewHolder)convertView.getTag();
                }

                // The background is set on every bind because a recycled view may have last shown
                // a row from the other section.
                if (conver.isStick()){
                    convertView.setBackgroundResource(R.drawable.conversation_stickview_selector);
                }else{
                    convertView.setBackgroundResource(R.color.white);
                }

                if (contact != null){
                    String userid = contact.getUid();
                    // Name and icon come from the local club table, looked up by the contact uid.
                    // Clubtype "0002" gets taolunzutubiao_icon, other types get qun_icon, and a
                    // club that is not found gets a fixed title with taolunzutubiao_icon.
                    if(contact.getChatType() == ChatMessage.ChatType.GroupChat.getDes()) {
                        ClubTable clubTable =  LitePalManager.getInstance().queryClubWithClubid(userid);
                        if(clubTable != null) {
                            holder.nameView.setText(clubTable.clubname);
                            if(clubTable != null && "0002".equals(clubTable.clubtype)) {
                                holder.icon_avatar.setImageResource(R.drawable.taolunzutubiao_icon);
                            } else {
                                holder.icon_avatar.setImageResource(R.drawable.qun_icon);
                            }
                        } else {
                            holder.nameView.setText("新建群组");
                            holder.icon_avatar.setImageResource(R.drawable.taolunzutubiao_icon);
                        }
                        String tmptext = "";
                        String newContent = conver.getNewestMsgContent();
                        // The newest content goes through ChatEmHelper and only its text is kept.
                        // An empty result leaves the preview blank.
                        if(!TextUtils.isEmpty(ChatEmHelper.convertNormalStringToSpannableString(context, newContent, true))) {
                            tmptext = ChatEmHelper.convertNormalStringToSpannableString(context, newContent, true).toString();
                        }
                        String senderid = conver.getNewestSenderId();
                        // When the newest sender is found locally, the preview becomes "REALNAME :
                        // text". Otherwise it shows the text alone.
                        List<B_EMPLOYEE> employees1 = DataSupport.select("REALNAME", "USERNAME")
                                .where("USERNAME = ?", senderid)
                                .limit(1)
                                .find(B_EMPLOYEE.class);
                        if(employees1.size() != 0) {
                            tmptext = employees1.get(0).REALNAME + " : " + tmptext;
                        }
                        holder.recentMsgView.setText(tmptext);
                    } else if(contact.getChatType() == ChatMessage.ChatType.Chat.getDes()) {
                        // Uids of friend-request conversations carry a FRIENDS suffix. For
                        // example, "u1FRIENDS" becomes "u1" before the employee lookup.
                        if(userid.contains("FRIENDS")) {
                            userid = userid.substring(0, userid.indexOf("FRIENDS"));
                        }
                        List<B_EMPLOYEE> employees = DataSupport.where("USERNAME = ?", userid).find(B_EMPLOYEE.class);
                        B_EMPLOYEE employee;
                        // An empty B_EMPLOYEE is used for an unknown uid, so the field reads below
                        // see null instead of failing on an empty list.
                        if(employees.size() == 0) {
                            employee = new B_EMPLOYEE();
                        } else {
                            employee = employees.get(0);
                        }
                        String tmptext = "";
                        String newContent = conver.getNewestMsgContent();
                        if(!TextUtils.isEmpty(ChatEmHelper.convertNormalStringToSpannableString(context, newContent, true))) {
                            tmptext =ChatEmHelper.convertNormalStringToSpannableString(context, newContent, true).toString();
                        }

                        // Friend-request rows get a fixed title. Their text is built from
                        // REALNAME, or from the stripped uid when no name is known.
                        if("FRIENDS".equals(conver.getContentType())){
                            holder.nameView.setText("验证消息");
                            if(!TextUtils.isEmpty(employee.REALNAME)) {
                                tmptext = employee.REALNAME+"请求添加您为好友";
                            } else {
                                tmptext = userid+"请求添加您为好友";
                            }
                            holder.recentMsgView.setText(tmptext);
                        }else{
                            // A conversation whose uid equals the user's own IM uid is labelled as
                            // the desktop client. Otherwise the row shows REALNAME, falling back
                            // to the raw uid.
                            if (userid.equals(IMSessionManager.getIMUid(context))) {
                                holder.nameView.setText("我的桌面端");
                            } else if(StringUtils.hasText(employee.REALNAME)) {
                                holder.nameView.setText(employee.REALNAME);
                            } else {
                                Log.e("xixi3","ConverListAdapter nameView contact.getUid() = "+contact.getUid());
                                holder.nameView.setText((contact.getUid()));
                            }
                            holder.recentMsgView.setText(tmptext);
                        }

                        // Icon priority: the own uid gets the desktop icon, then friend requests,
                        // then the fixed assistant REALNAME, then the remote PICTUREPATH, whose
                        // fallback image is chosen by SEX "2".
                        if (userid.equals(IMSessionManager.getIMUid(context))){
                            holder.icon_avatar.setImageResource(R.drawable.image_devicecomputer_blue);
                        }else if("FRIENDS".equals(conver.getContentType())){
                            holder.icon_avatar.setImageResource(R.drawable.xiaoxiyanzheng_icon);
                        }
                        else if ("微门户小秘书".equals(employee.REALNAME)){
                            holder.icon_avatar.setImageResource(R.drawable.xiaomishu_icon3);
                        } else if ("2".equals(employee.SEX)) {
                            Glide.with(context)
                                    .load("http://im-server.example:8090/hbmiddleware/"+employee.PICTUREPATH)
                                    .error(R.drawable.nvsheng_icon96)
                                    .into(holder.icon_avatar);
                        } else {
                            Glide.with(context)
                                    .load("http://im-server.example:8090/hbmiddleware/"+employee.PICTUREPATH)
                                    .error(R.drawable.nansheng_icon96)
                                    .into(holder.icon_avatar);
                        }
                    }else if(contact.getChatType() == ChatMessage.ChatType.AppChat.getDes()){
                        // Only the first Content is used. When there are no contents or its fields
                        // are blank, the name, preview and icon are left as they were.
                        List<Content> contents = conver.getContents();
                        Content cn = null;
                        if(contents != null && contents.size()>0){
                            cn = contents.get(0);
                        }
                        if(cn != null && !TextUtils.isEmpty(cn.systemName)){
                            holder.nameView.setText(cn.systemName);
                        }
                        if(cn != null && !TextUtils.isEmpty(cn.taskName)){
                            holder.recentMsgView.setText(cn.taskName);
                        }
                        if(cn != null){
                            MyLogUtils.showLog("fjf","第三方app消息  "+cn.typeIcon+"  @  "+cn.taskName+"  @  "+cn.systemName+"  @  "+cn.flatName+"  @  "+cn.taskUrl+"  @  "+cn.itemId+"  @  ");
                            Glide.with(context)
                                    .load("http://im-server.example:8090/hbmiddleware/"+cn.typeIcon)
                                    .error(R.drawable.xiaoxiyanzheng_icon)
                                    .into(holder.icon_avatar);
                        }

                    }
                    // Time and unread count are set for every data row, whatever its chat type.
                    String newTime = DateUtils.rebuildChatListTime((conver
                            .getNewestMsgTime()));
                    holder.recentTimeView.setText(newTime);
                    int unReadCount = conver.getUnreadMsgCount();
                    // The badge is hidden at zero, so a recycled row does not keep a previous
                    // conversation's count.
                    if (unReadCount != 0) {
                        holder.unReadCountView.setVisibility(View.VISIBLE);
                        holder.unReadCountView.setText(String.valueOf(conver.getUnreadMsgCount()));
                    } else {
                        holder.unReadCountView.setVisibility(View.GONE);
                    }
                }
        }
        return convertView;
    }

    private void setTydbUnr(TextView tv, int unReadCount) {
        if(unReadCount != 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(""+unReadCount);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    private void queryUnReadMsgCountOfUnifyTask(final String userid, final TextView tv) {
        if(TextUtils.isEmpty(userid)) {
            setTydbUnr(tv, 0);
            return;
        }
        final String url = "http://im-server.example:8090/hbmiddleware/appinterface/unifyGtasks/queryUnReadMsgCountOfUnifyTask";
        MyLogUtils.showLog("账号", ContextLogonManager.get(context).getLoggedUser().getUid());
        OkHttpUtils
                .post()
                .url(url)
                .addParams("userName", ContextLogonManager.get(context).getLoggedUser().getUid())
                .addParams("type", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyLogUtils.showLog("converlada统一待办未读异常",e.toString());
                        setTydbUnr(tv, 0);
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        MyLogUtils.showLog("converlada获取统一待办未读",response);
                        try{

                            final TydbunReadCountEntity myworkEntity = JSON.parseObject(response,TydbunReadCountEntity.class);
                            if("1".equals(myworkEntity.getResult())){
                                List<TydbunReadCountEntity.CountBean> list = myworkEntity.getCount();
                                for(int i=0;i<list.size();i++){
                                    if(userid.equals(list.get(i).getFlatName())){
                                        setTydbUnr(tv, list.get(i).getUnReadCount());
                                    }
                                }
                            }else {
                                MyLogUtils.showLog("converlada获取统一待办未读失败",myworkEntity.getErrormsg());
                                setTydbUnr(tv, 0);
                            }
                        }catch (Exception e1){
                            MyLogUtils.showLog("fjf","converlada获取统一待办未读异常  "+e1.toString());
                            setTydbUnr(tv, 0);
                        }
                    }
                });
    }

    private ViewHolder buliderHolder(View convertView) {
        // Looks each child view up once per inflated row. The holder is then stored as the view's
        // tag for reuse.
        ViewHolder holder = new ViewHolder();
        holder.icon_avatar = (MyCircleImageView) convertView.findViewById(R.id.icon_avatar);
        holder.nameView = (TextView) convertView
                .findViewById(R.id.recent_list_item_name);
        holder.recentMsgView = (TextView) convertView
                .findViewById(R.id.recent_list_item_msg);
        holder.recentTimeView = (TextView) convertView
                .findViewById(R.id.recent_list_item_time);
        holder.unReadCountView = (TextView) convertView
                .findViewById(R.id.unreadmsgcount);
        holder.onlineStatus = (ImageView) convertView
                .findViewById(R.id.recent_list_item_status);
        return holder;
    }

    /**
     * Caches the child views of a row so rebinding a recycled view skips findViewById.
     */
    private static class ViewHolder {
        TextView nameView;
        MyCircleImageView icon_avatar;
        TextView recentMsgView;
        TextView recentTimeView;
        TextView unReadCountView;
        ImageView onlineStatus;
    }

    public void refresh() {
        Log.e("xixi3","ConverListAdapter.java refresh()");
        // The database read runs off the UI thread. Only the handler replaces conlist, so the
        // adapter is only ever touched on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ChatConversation> conlist = dbHelper
                        .getAllConversations();
                if (conlist != null && conlist.size() > 20) {
                    conlist = conlist.subList(0, 19);
                }
                // obtainMessage takes a pooled Message with what 0 and the list as obj, which
                // handleMessage reads back.
                Message msg = handler.obtainMessage(0,conlist);
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public int getHeaderState(int position, int top) {
        return 0;
    }

    @Override
    public void configureHeader(View header, int position, int alpha) {

    }
}
