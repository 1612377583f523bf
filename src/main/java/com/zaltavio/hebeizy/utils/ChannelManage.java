/*
 * Lazily created shared instance that saves and reads lists and beans through CacheUtil's
 * forever-object methods under fixed string keys. It also compares a function list from the server
 * with the cached one. The list readers return an empty list when the cache yields null, so
 * callers can iterate without checks; the two bean readers pass the cache result through
 * unchanged. getAllChannel joins the user and other lists, and isChangefromSeveice uses that
 * combined list to decide whether the server data differs.
 */
package com.zaltavio.hebeizy.utils;

import android.database.SQLException;

import com.zaltavio.hebeizy.chat.activity.NewsInfo;
import com.zaltavio.hebeizy.main.bean.DiskDirectoryReaultBean;
import com.zaltavio.hebeizy.main.bean.DiskSizeBean;
import com.zaltavio.hebeizy.view.autorollview.RollItem;
import com.zaltavio.hebeizy.work.entity.MyWorkEntity;

import java.util.ArrayList;
import java.util.List;

public class ChannelManage {

    public static ChannelManage channelManage;

    /**
     * Creates the instance on the first call and returns the same object on later calls; nothing
     * in this body throws the declared SQLException.
     */
    public static ChannelManage getManage() throws SQLException {
        if (channelManage == null) {
            channelManage = new ChannelManage();
        }
        return channelManage;
    }

    /**
     * 保存用户频道列表
     *
     * @param userList
     */
    public void saveUserChannelfromLogin(ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> userList) {
        // Unlike saveUserChannel, a null or empty list is ignored here, so an empty login result
        // keeps the user channels cached earlier.
        if (userList != null && userList.size() > 0) {
            CacheUtil.saveForeverObject("knowleageChannel_user", userList);
        }
    }

    public void saveUserChannel(List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> userList) {//保存用户频道列表
        // Writes even a null or empty list, replacing what was cached under this key.
        CacheUtil.saveForeverObject("knowleageChannel_user", userList);

    }

    public void saveNewsList(ArrayList<NewsInfo> newslist) {
        CacheUtil.saveForeverObject("SP_NEWSLIST", newslist);
    }

    public void saveRollImage(ArrayList<RollItem> rolllist) {
        CacheUtil.saveForeverObject("SP_ROLLIMAGE", rolllist);
    }

    public void saveDiskSizeInfo(DiskSizeBean info) {
        CacheUtil.saveForeverObject("SP_DISKSIZEINFO", info);
    }

    public void saveDirInfo(DiskDirectoryReaultBean list) {
        CacheUtil.saveForeverObject("SP_DIRINFO", list);
    }

    public void saveOtherChannel(List<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> otherList) {//保存其他频道列表
        CacheUtil.saveForeverObject("knowleageChannel_other", otherList);
    }


    public DiskSizeBean getDiskSizeInfo() {
        // Returns the cast cache result as is, with no default substituted, unlike the list
        // getters.
        DiskSizeBean diskSize = (DiskSizeBean) CacheUtil.getForeverObject("SP_DISKSIZEINFO");
        return diskSize;
    }

    public DiskDirectoryReaultBean getDirInfo() {
        DiskDirectoryReaultBean dirInfo = (DiskDirectoryReaultBean) CacheUtil.getForeverObject("SP_DIRINFO");
        return dirInfo;
    }

    public ArrayList<RollItem> getRollImage() {
        ArrayList<RollItem> list = new ArrayList<>();
        // Unchecked cast of the value saveRollImage stored; a null result falls back to the empty
        // list created above.
        ArrayList<RollItem> list1 = (ArrayList<RollItem>) CacheUtil.getForeverObject("SP_ROLLIMAGE");
        if (list1 != null) {
            list = list1;
        }
        return list;
    }
    public ArrayList<NewsInfo> getNewsList() {
        ArrayList<NewsInfo> list = new ArrayList<>();
        ArrayList<NewsInfo> list1 = (ArrayList<NewsInfo>) CacheUtil.getForeverObject("SP_NEWSLIST");
        if (list1 != null) {
            list = list1;
        }
        return list;
    }

    public ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> getUserChannel() {//获取用户频道列表
        ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> userList = new ArrayList<>();
        ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> user = (ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean>) CacheUtil.getForeverObject("knowleageChannel_user");
        if (user != null) {
            userList = user;
        }
        return userList;
    }

    public ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> getOtherChannel() {//获取其他频道列表
        ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> otherList = new ArrayList<>();
        ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> other = (ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean>) CacheUtil.getForeverObject("knowleageChannel_other");
        if (other != null) {
            otherList = other;
        }
        return otherList;
    }

    /**
     * User channels come first and other channels follow, with no removal of duplicates; for
     * example, 3 user and 2 other entries give a list of 5.
     */
    public ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> getAllChannel() {
        ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> allList = new ArrayList<>();
        ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> user = this.getUserChannel();
        allList.addAll(user);
        ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> otherChannel1 = this.getOtherChannel();
        allList.addAll(otherChannel1);
        return allList;
    }

    /**
     * 比较数据否需要更新
     *
     * @param mList
     * @return
     */
    public boolean isChangefromSeveice(ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> mList) {
        ArrayList<MyWorkEntity.PowerBean.AppSystemBean.FuncsBean> localList = getAllChannel();
        // An empty local cache always counts as changed, so the first list from the server is
        // always treated as new.
        if (localList != null && localList.size() >= 1) {
            // A different count means a change without looking at the contents.
            if (localList.size() != mList.size()) {
                return true;
            } else {
                int comSize = 0;
                // Compares every local item with every server item by funcCode. A matching code
                // whose funcLogo differs returns true at once; matches with equal logos are
                // counted in comSize.
                for (int i = 0; i < localList.size(); i++) {
                    for (int j = 0; j < mList.size(); j++) {
                        if (localList.get(i).getFuncCode().equals(mList.get(j).getFuncCode())) {
                            if (!localList.get(i).getFuncLogo().equals(mList.get(j).getFuncLogo())) {
                                return true;
                            } else {
                                comSize++;
                            }
                        }
                    }
                }
                // Example: local codes A, B, C against server codes A, B, D with equal logos give
                // comSize 2, which is less than 3, so the method returns true. Duplicate codes can
                // add more than one match for a single local item.
                if (comSize < localList.size()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }
}
