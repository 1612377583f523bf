/*
 * Backs a grid of installed-app entries from a list of AppInstallInfo, drawing each cell's icon
 * with a top-right badge that shows "new" or a count. getView binds a cell through a recycled
 * ViewHolder and builds the badged bitmap with generatorContactCountIcon. exchange swaps two
 * entries both in the list and in the database, through the DbDataQueryHelper opened in the
 * constructor, then refreshes the grid. updateInfos replaces the whole list reference.
 */
package com.zaltavio.hebeizy.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.android.apps.AppInstallInfo;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.utils.ResUtils;
import com.zaltavio.hebeizy.R;

import java.util.List;

public class MainPageAdapter extends BaseAdapter {
    private Context mContext;
    private List<AppInstallInfo> mAppInfos;
    private DbDataQueryHelper mDataQueryHelper;

    public MainPageAdapter(Context c, List<AppInstallInfo> appInfos) {
        mContext = c;
        mAppInfos = appInfos;
        // The helper is built once on a writable database so that exchange can save location
        // changes.
        mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(c).getWritableDatabase());
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return (mAppInfos != null ? mAppInfos.size() : 0);
    }

    @Override
    public AppInstallInfo getItem(int position) {
        return (mAppInfos != null ? mAppInfos.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The two child views are inflated and looked up only for a fresh cell; a recycled cell
        // reuses the holder kept in its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.main_grid_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.textView = (TextView) convertView.findViewById(R.id.ItemText);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppInstallInfo appInfo = getItem(position);
        // The app's icon is found by resource name in the drawable type and decoded, then passed
        // with the count and the new flag to be combined with the badge.
        holder.imageView.setImageBitmap(generatorContactCountIcon(appInfo.getCount(),
                BitmapFactory.decodeResource(mContext.getResources(), ResUtils.getId(mContext, appInfo.getIcon(), "drawable")),
                appInfo.isHasNewData()));

        if (appInfo.getCount() % 3 > 0) {
            holder.imageView.setImageBitmap(getRemain(appInfo.getCount(), appInfo.isHasNewData()));
        }

        holder.textView.setText(appInfo.getTitle());
        holder.link = appInfo.getLink();
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public String link;
    }

    public void updateInfos(List<AppInstallInfo> appInfos) { // 更新
        this.mAppInfos = appInfos;
        notifyDataSetChanged();
    }

    public void exchange(int startPosition, int endPosition) { // 交换位置
        if (startPosition > endPosition) {
            int temp = startPosition;
            startPosition = endPosition;
            endPosition = temp;
        }
        AppInstallInfo info_end = getItem(endPosition);
        AppInstallInfo info_start = getItem(startPosition);
        // The location values are swapped first so that both database updates below write the
        // exchanged values: entries at locations 3 and 7 end up stored with 7 and 3.
        int location = info_end.getLocation();
        info_end.setLocation(info_start.getLocation());
        info_start.setLocation(location);

        mDataQueryHelper.updateAppInstall("LOCATION", info_end.getLocation(), info_end.getAppid());
        mDataQueryHelper.updateAppInstall("LOCATION", info_start.getLocation(), info_start.getAppid());

        // The list entries then trade places to match their new locations before the grid is
        // redrawn.
        mAppInfos.set(startPosition, info_end);
        mAppInfos.set(endPosition, info_start);

        notifyDataSetChanged();
    }

    private Bitmap generatorContactCountIcon(int count, Bitmap icon, boolean hasNew) {
        Bitmap countRemind = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.count_remind);
        int width = countRemind.getWidth();
        int height = countRemind.getHeight();

        // The canvas is wider by 4/5 of the badge width and taller by 1/3 of its height. With a
        // 60x60 badge and a 100x100 icon it is 148x120, and the icon sits at (24, 20), which
        // leaves the badge room to overlap the icon's top-right corner.
        Bitmap contactIcon = Bitmap.createBitmap(icon.getWidth() + width * 4 / 5, icon.getHeight() + height / 3, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(contactIcon);
        Paint iconPaint = new Paint();
        iconPaint.setDither(true);// 防抖动
        iconPaint.setFilterBitmap(true);// 进行平滑处理，对位图进行滤波处理
        canvas.drawBitmap(icon, width * 2 / 5, height / 3, iconPaint);

        if (hasNew || count > 0) {
            // The badge's right edge lines up with the canvas edge, so in the example it is drawn
            // at x = 88, y = 0.
            canvas.drawBitmap(countRemind, contactIcon.getWidth() - width, 0, iconPaint);

            Paint countPaint = new Paint(Paint.DEV_KERN_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            countPaint.setColor(Color.WHITE);

            // The text is a third of the badge width. For a 60-pixel badge this gives size 20 and
            // baseline 35, or 37 for numbers.
            int textSize = countRemind.getWidth() / 3;
            countPaint.setTextSize(textSize);
            int textX = 0, textY = countRemind.getHeight() / 2 + textSize / 4;

            String text = "new";
            if (hasNew) {
                text = "new";
                textX = contactIcon.getWidth() - countRemind.getWidth() + (countRemind.getWidth() - textSize * 2) / 2;
            } else {
                text = String.valueOf(count);
                textY += textSize / 8;
                // Each branch centers the text for its expected width: in the example, three
                // digits and "new" start at x = 98, two digits at 104 and one digit at 113.
                if (count >= 100) {
                    textX = contactIcon.getWidth() - countRemind.getWidth() + (countRemind.getWidth() - textSize * 2) / 2;
                } else if (count >= 10) {
                    textX =
                            contactIcon.getWidth() - countRemind.getWidth() + (countRemind.getWidth() - textSize) / 2 - textSize / 5;
                } else {
                    textX = contactIcon.getWidth() - countRemind.getWidth() + countRemind.getWidth() / 2 - textSize / 4;
                }
            }
            canvas.drawText(text, textX, textY, countPaint);

            // Both source bitmaps have already been drawn onto the new bitmap, so they are
            // recycled here. This happens only when a badge was drawn.
            if (countRemind != null && !countRemind.isRecycled()) {
                countRemind.recycle();
            }
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
            }
        }
        return contactIcon;
    }

    private Bitmap getRemain(int count, boolean hasNew) {
        Bitmap countRemind = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.count_remind);
        int width = countRemind.getWidth();
        int height = countRemind.getHeight();
        int numbermod = count % 3;


        Bitmap contactIcon = null;
        if (numbermod > 0) {
            Bitmap bm = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.border)).getBitmap();
            contactIcon =
                    Bitmap.createBitmap(bm.getWidth() + width * 4 / 5, bm.getHeight() + height / 3, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(contactIcon);
        }
        return contactIcon;
    }

}
