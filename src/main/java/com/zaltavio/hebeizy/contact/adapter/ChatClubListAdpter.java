/*
 * Feeds a sectioned list of chat clubs to a list view that keeps a pinned section title on top.
 * setData merges two club lists into one list of Objects and puts a GroupHead title row before
 * each non-empty list. getItemViewType tells title rows from club rows by their class and club
 * type, and getView inflates and fills the matching layout. Club avatars come from a bundled
 * default, a file on local storage, or a background download. getHeaderState and configureHeader
 * let the list work out the pinned title's state and text from the row at a given position.
 */
package com.zaltavio.hebeizy.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.smack.ChatClub;
import com.zaltavio.hebeizy.chat.util.AvatarHelper;
import com.zaltavio.hebeizy.chat.util.IMAvatarDownloaderTask;
import com.zaltavio.hebeizy.chat.util.IMFileOperationCallback;
import com.zaltavio.hebeizy.chat.util.ImageCache;
import com.zaltavio.hebeizy.contact.GroupHead;
import com.zaltavio.hebeizy.view.MyCircleImageView;
import com.zaltavio.hebeizy.view.swipelistview.HeaderSwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天群列表适配器
 *
 */
public class ChatClubListAdpter extends BaseAdapter implements HeaderSwipeListView.HeaderAdapter {
    /**
     * Holds GroupHead and ChatClub objects mixed together; every position the list asks about
     * indexes straight into this list.
     */
    private List<Object> chatClubs = new ArrayList<>();
    private Context mContext;
    /**
     * These values come back from getItemViewType and must stay from 0 up to getViewTypeCount()
     * minus one, which is 0 to 2.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_TEAM = 1;
    public static final int TYPE_HEAD = 2;

    public ChatClubListAdpter(Context mContext, List<ChatClub> mOACoordinations, List<ChatClub> mOACoordinationConfig) {
        this.mContext = mContext;
        setData(mOACoordinations, mOACoordinationConfig);
    }

    /**
     * 设置分组和对应的数据
     * @param mChatGroupList  群数据列表
     * @param mChatTeamList  讨论组数据列表
     */
    public void setData(List<ChatClub> mChatGroupList, List<ChatClub> mChatTeamList) {
        // Clearing first means a repeated call rebuilds the list instead of appending to it. A
        // null or empty list adds no title row: two groups and no teams give three items, a title
        // and two clubs.
        chatClubs.clear();
        if (mChatGroupList != null &&  mChatGroupList.size() > 0) {
            GroupHead myChatGroupHead = new GroupHead("我的群");
            chatClubs.add(myChatGroupHead);
            chatClubs.addAll(mChatGroupList);
        }

        if (mChatTeamList != null &&  mChatTeamList.size() > 0) {
            GroupHead myChatTeamHead = new GroupHead("讨论组");
            chatClubs.add(myChatTeamHead);
            chatClubs.addAll(mChatTeamList);
        }

    }

    /**
     * 刷新数据
     * @param mChatGroupList  群数据列表
     * @param mChatTeamList  讨论组数据列表
     */
    public void refleshData(List<ChatClub> mChatGroupList, List<ChatClub> mChatTeamList) {
        // setData alone does not tell the view to redraw; this is the variant to call once the
        // adapter is attached.
        setData(mChatGroupList, mChatTeamList);
        this.notifyDataSetChanged();
    }

    @Override public int getCount() {
        return chatClubs == null ? 0 : chatClubs.size();
    }

    @Override public Object getItem(int position) {
        return chatClubs.get(position);
    }

    @Override public long getItemId(int position) {
        // The id is just the position, so ids do not follow a club once refleshData reorders the
        // list.
        return position;
    }

    class ViewHolder {
        /** 群头像 */
        MyCircleImageView club_avatar;
        /** 群名称 */
        TextView clubNameView;
        /** 群说明 */
        TextView clubNoteView;
        /** 分组名*/
        TextView groupName;

        /**
         * Putting the holder in the view's tag lets getView get it back from a recycled row
         * without looking the child views up again.
         */
        public ViewHolder(View view) {
            //调用View的tag属性用来记录页面的数据
            view.setTag(this);
        }
    }


    @Override public int getViewTypeCount() {
        return 3;
    }

    @Override public int getItemViewType(int position) {
        // Every ChatClub whose type is not CHATGROUP is treated as a team row.
        int type = TYPE_TEAM;
        Object item = getItem(position);
        if (item instanceof GroupHead) {
            type = TYPE_HEAD;
        } else {
            ChatClub chatClub = (ChatClub)item;
            if (chatClub.getClubType() == ChatClub.CHATGROUP) {
                type = TYPE_GROUP;
            }
        }
        return type;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == TYPE_HEAD) {
                convertView = View.inflate(mContext, R.layout.group_header_item, null);
                holder = new ViewHolder(convertView);
                holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
            }  else {
                convertView = View.inflate(mContext, R.layout.chat_item_clubslistview, null);
                //初始化holder
                holder = new ViewHolder(convertView);
                holder.club_avatar = (MyCircleImageView) convertView.findViewById(R.id.club_avatar);
                holder.clubNameView = (TextView) convertView.findViewById(R.id.club_list_item_name);
                holder.clubNoteView = (TextView) convertView.findViewById(R.id.club_list_item_note);
            }
        } else {
            // The reused holder has the right fields filled in because the list only recycles a
            // view into a row of the same view type. A title holder sets only groupName, and a
            // club holder sets the other three.
            holder = (ViewHolder) convertView.getTag();
        }

        //取出每一项数据（群实体）
        Object item = getItem(position);
        if (type == TYPE_HEAD) {
            GroupHead  groupHead = (GroupHead)item;
            holder.groupName.setText(groupHead.getHeadName());
        } else  {
            ChatClub chatClub = (ChatClub)item;
            holder.clubNameView.setText(chatClub.getClubName());
            holder.clubNoteView.setText(chatClub.getClubNote());
            handleAvatar(chatClub.getIcon(), holder);
        }
        return convertView;
    }

    /**
     * 处理头像回显
     * @param avatarId 头像标识
     * @param holder 列表项holder
     */
    private void handleAvatar(String avatarId, ViewHolder holder) {
        // The row is reset to the placeholder and tagged with this avatarId before any lookup.
        // That way a recycled row never keeps the previous club's picture, and the download
        // callback can check the row against this id.
        holder.club_avatar.setImageResource(R.drawable.quntaolun_icon);
        holder.club_avatar.setTag(R.id.club_avatar, avatarId);
        if(avatarId != null) {
            //头像默认
            String[] avatarStrings = AvatarHelper.getDefaultAvatarArray(avatarId);
            if(avatarStrings != null) {
                // The first entry of the default array is the key for both the memory cache and
                // the asset, so the asset is decoded once and reused for later rows.
                String avatar = avatarStrings[0];
                Bitmap avatarMap = ImageCache.getInstance().get(avatar);
                if(avatarMap == null) {
                    avatarMap = AvatarHelper.getAssetsAvatar(mContext, avatar);
                    ImageCache.getInstance().put(avatar, avatarMap);
                }
                holder.club_avatar.setImageBitmap(avatarMap);
                return;
            }
            //头像缓存已存在
            if(AvatarHelper.checkCustomAvatarExists(avatarId)) {
                holder.club_avatar.setImageBitmap(AvatarHelper.getOnlineAvatarFromSd(avatarId));
                return;
            }
            //头像未缓存
            String remotePath = AvatarHelper.getAvatarRemotePath(avatarId);
            IMFileOperationCallback imFileOperationCallback = new IMFileOperationCallback() {

                @Override
                public void onSuccess(String response) {
                    Bitmap avatarMap = AvatarHelper.getOnlineAvatarFromSd(avatarId);
                    // By the time the download ends, the row may have been rebound to another
                    // club. The tag check drops the picture unless the row still shows this
                    // avatarId.
                    if(avatarMap != null && avatarId.equals(holder.club_avatar.getTag(R.id.club_avatar))) {
                        holder.club_avatar.setImageBitmap(avatarMap);
                    }
                }

                @Override
                public void onPreExcute() {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(String strMsg) {

                }
            };

            IMAvatarDownloaderTask task = new IMAvatarDownloaderTask(mContext, remotePath, avatarId);
            task.setOperationListener(imFileOperationCallback);
            task.execute();
        }
    }

    @Override
    public int getHeaderState(int position, int top) {
        Object item  = getItem(position);
        // This checks the item right after position. If it is a GroupHead, state 2 is
        // returned, meaning the next section's title follows immediately.
        int count = position + 1;
        // Example: with five items and position 2, the pushed-up state is returned when item 3 is
        // a GroupHead.
        if (count < getCount()) {
            Object lastChild = getItem(count);
            if (lastChild instanceof GroupHead) {
                return PINNED_HEADER_PUSHED_UP;
            }
        }
        // State 0 is returned only for a header item whose row top is 0. Every other case
        // returns 1.
        return (item instanceof GroupHead && top == 0) ? PINNED_HEADER_GONE : PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configureHeader(View header, int position, int alpha) {
        // The header view passed in must contain a group_name TextView, as group_header_item does.
        TextView groupName = (TextView) header.findViewById(R.id.group_name);
        Object item = getItem(position);
        // For a club at the top, the title is worked out from its club type. The strings must
        // match the ones setData gives its GroupHead rows, or the pinned title will differ from
        // the section title.
        if (item instanceof ChatClub) {
            ChatClub chatClub = (ChatClub)item;
            if (chatClub.getClubType() == ChatClub.CHATGROUP) {
                groupName.setText("我的群");
            } else {
                groupName.setText("讨论组");
            }
        } else if (item instanceof GroupHead) {
            GroupHead groupHead = (GroupHead)item;
            groupName.setText(groupHead.getHeadName());
        }
    }
}
