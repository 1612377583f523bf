/*
 * Supplies a paged drag-and-drop grid with pages of MyIcon items laid out three to a row, building
 * each cell view and forwarding clicks and long clicks. The page list mPages is shared by every
 * method and is replaced wholesale by updateUi. Add, remove and swap keep each icon's location
 * equal to its slot in its page and write every changed location to the database through
 * DbDataQueryHelper. setGridHeight sizes the grid from rowCount and the measured height of the
 * first cell.
 */
package com.zaltavio.hebeizy.page;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.myentity.MyIcon;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.newCms.NewCmsDocActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The GridView adapter.
 */
public class PageGridAdapter implements PagedDragDropGridAdapter {
    /**
     * Holds only the text view of the most recently built cell, since each view call overwrites
     * it.
     */
    private TextView textView;
    List<Page> mPages = new ArrayList<Page>();
    private PagedDragDropGrid gridview;
    private Context context;
    private DbDataQueryHelper mDataQueryHelper;

    public PageGridAdapter(Context context, PagedDragDropGrid gridView, List<Page> pages) {
        this.context = context;
        this.gridview = gridView;
        mPages = pages;
        // The query helper wraps the writable database, and every location change below is
        // persisted through it.
        mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(context).getWritableDatabase());
    }

    // The number of pages in the grid
    @Override
    public int pageCount() {
        return mPages.size();
    }

    // The list of items in the page.
    private List<MyIcon> itemsInPage(int page) {
        // A page index past the end gives an empty list instead of throwing.
        return mPages.size() > page ? mPages.get(page).getItems() : Collections.<MyIcon>emptyList();
    }

    // The item in position.
    private MyIcon getItem(int page, int position) {
        // Icons for which isAvalible returns false are removed from this list, and position then
        // indexes the remaining icons.
        List datasList = itemsInPage(page);/*每一页的icon列表*/
        /*先判断是否有权限订阅*/
        for (int i = 0; i < datasList.size(); i++) {
            MyIcon myIcon = (MyIcon) datasList.get(i);
            if (!myIcon.isAvalible(context)) {
                datasList.remove(i);
                // Steps back one so the element that shifted into slot i after the removal is
                // checked too.
                i--;
            }
        }
        // Returns null when nothing on the page is available or position is not below the
        // filtered size.
        if (datasList == null || datasList.size() == 0 || position >= datasList.size()) {
            return null;
        }
        return (MyIcon) datasList.get(position);
    }

    // The number of items in the specified page.
    @Override
    public int itemCountInPage(int page) {
        return itemsInPage(page).size();
    }

    // The view for the item.
    @Override
    public View view(int page, int position) {
        View v = new View(context);
        // This is the count before unavailable icons are filtered out.
        int itemNum = itemCountInPage(page);
        v = LayoutInflater.from(context).inflate(R.layout.main_grid_item, null);
        ImageView icon = (ImageView) v.findViewById(R.id.ItemImage);
        textView = (TextView) v.findViewById(R.id.ItemText);
        icon.setImageResource(R.drawable.icon_default);
        MyIcon item = null;
        // When position is past that count, itemNum is passed instead; it is never below the
        // filtered size, so getItem returns null and the cell keeps the default image.
        if (position > itemNum) {
            item = getItem(page, itemNum);
        } else {
            item = getItem(page, position);
        }
        if (item != null) {
            // Only the two icon types handled here draw themselves; any other type keeps the
            // default image and the layout's text.
            if (item.getIconType().equals("channel")) {
                item.beDraw(context, icon, textView, R.drawable.icon_default);
            }
            if (item.getIconType().equals("ANDROIDAPP")) {
                Log.d("this is ANDROIDAPP", item.getName());
                item.beDraw(context, icon, textView, R.drawable.wenjianjia_icon);
            }
        }
        final MyIcon it = item;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (it != null) {
                    // A cell with no item ignores clicks.
                    it.beClicked(context, NewCmsDocActivity.class);
                }
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long clicks are handed back to the grid, which starts its drag handling from
                // them.
                return gridview.onLongClick(v);
            }
        });
        return v;
    }

    // The number of rows in the page.
    @Override
    public int rowCount() {
        // Takes the page with the most items, so every page gets enough rows for the fullest one.
        Page page = mPages.get(0);
        for (int i = 0; i < mPages.size(); i++) {
            if (page.getItemsCount() < mPages.get(i).getItemsCount()) {
                page = mPages.get(i);
            }
        }
        // Seven items, for example, give ceil(7 / 3.0) = 3 rows.
        int row = (int) Math.ceil(page.getItemsCount() / 3.0);
        if (row == 0) {
            // Pages with no items report -1 rows instead of 0.
            row = -1;
        }
        return row;
    }

    // The number of columns in the page.
    @Override
    public int columnCount() {
        return 3;
    }

    @Override
    public void printLayout() {
        int nbr = 0;
        // Logs only the index of each page, not its items.
        for (Page p : mPages) {
            Log.d("Page", Integer.toString(nbr++));
        }
    }

    /**
     * Gets the page.
     *
     * @param index the page index
     * @return the page
     * @throws IndexOutOfBoundsException
     */
    public Page getPage(int index) {
        return mPages.get(index);
    }

    // Add the item into the page.
    public void addItemInPage(int page, MyIcon item) {
        Page pageItem = getPage(page);
        pageItem.addItem(item);
        item.setPageId(pageItem.getId());
        // The appended item takes the last slot, so its location is the new count minus one.
        item.setLocation(pageItem.getItemsCount() - 1);
        mDataQueryHelper.updateIconLocation("LOCATION", pageItem.getItemsCount() - 1, item.getCode());
    }

    // Remove the item from the page.
    public MyIcon removeItemInPage(int page, int item) {
        Page pageItem = getPage(page);
        MyIcon myIcon = pageItem.removeItem(item);
        int deleteLocation = myIcon.getLocation();
        // Closes the gap: removing location 2 from locations 0 to 4 moves 3 and 4 down to 2 and 3,
        // each written to the database.
        for (MyIcon m : pageItem.getItems()) {
            int loca = m.getLocation();
            if (loca > deleteLocation) {
                loca--;
                m.setLocation(loca);
                mDataQueryHelper.updateIconLocation("LOCATION", loca, m.getCode());
            }
        }
        return myIcon;
    }

    // Swap 2 items in the same page.
    @Override
    public void swapItems(int page, int item1, int item2) {
        // Both items are read by index before the page list is swapped, so their stored locations
        // are exchanged first and then written.
        MyIcon o1 = getPage(page).getItem(item1);
        MyIcon o2 = getPage(page).getItem(item2);
        int o1CurrentLocation = o1.getLocation();
        o1.setLocation(o2.getLocation());
        o2.setLocation(o1CurrentLocation);
        mDataQueryHelper.updateIconLocation("LOCATION", o2.getLocation(), o2.getCode());
        mDataQueryHelper.updateIconLocation("LOCATION", o1.getLocation(), o1.getCode());
        getPage(page).swapItems(item1, item2);
    }

    // Move the item to the previous page. Typically removeItemInPage(page,
    // item) + addItemInPage(page-1,
    // <item>)
    @Override
    public void moveItemToPreviousPage(int page, int item) {
        int destinationPage = page - 1;
        if (destinationPage >= 0) {
            // getPage throws for a bad index, so both pages are checked before anything is removed
            // and no item is lost.
            getPage(page);
            getPage(destinationPage);
            MyIcon myIcon = removeItemInPage(page, item);
            addItemInPage(destinationPage, myIcon);
        }
    }

    // Move the item to the next page. Typically removeItemInPage(page, item) +
    // addItemInPage(page+1,
    // <item>)
    @Override
    public void moveItemToNextPage(int page, int item) {
        int destinationPage = page + 1;
        // Nothing happens when the current page is the last one.
        if (destinationPage < pageCount()) {
            getPage(page);
            getPage(destinationPage);
            MyIcon myIcon = removeItemInPage(page, item);
            addItemInPage(destinationPage, myIcon);
        }
    }

    // Delete the item at position.
    @Override
    public void deleteItem(int page, int position) {
        getPage(page).deleteItem(position);
    }

    @Override
    public int deleteDropZoneLocation() {
        return 2;
    }

    // Whether or not to show the remove drop zone view.
    @Override
    public boolean showRemoveDropZone() {
        return false;
    }

    // Replaces the pages and refreshes the grid.
    public void updateUi(List<Page> lists) {
        // The new list replaces the old one, and the grid is told to rebuild from it.
        mPages = lists;
        gridview.notifyDataSetChanged();
    }

    //获取总高度
    public int getTotalHeight() {
        int result = 0;
        int row = rowCount();
        // The first cell of the first page is built only to measure one row's height.
        View views = view(0, 0);
        if (views != null) {
            views.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Zero specs mean unspecified, so the cell reports its natural height.
            views.measure(0, 0);
            result = MathUtil.dip2px(context, 20);
            // Each row adds the dip2px value for 20 to the cell height; a 120 px cell, a 40 px gap
            // and 3 rows give 480.
            result = (views.getMeasuredHeight() + result) * row;
        }
        return result;
    }

    //设置totalgrid高度
    public void setGridHeight(PagedDragDropGrid pagedDragDropGrid) {
        android.view.ViewGroup.LayoutParams params = pagedDragDropGrid.getLayoutParams();
        android.view.ViewGroup.LayoutParams childparams = pagedDragDropGrid.getGrid().getLayoutParams();
        int h = getTotalHeight();
        // The outer view and its inner grid get the same height, and both param objects are set
        // again so the new height takes effect.
        params.height = h;
        childparams.height = h;
        Log.d("TotalHeight", String.valueOf(h));
        pagedDragDropGrid.setLayoutParams(params);
        pagedDragDropGrid.getGrid().setLayoutParams(childparams);
    }
}
