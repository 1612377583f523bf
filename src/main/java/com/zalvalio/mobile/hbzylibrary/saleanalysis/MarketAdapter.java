/*
 * Feeds SaleItem rows to the market-analysis list of SaleAnaylse_market, recycling row views
 * through MarketRowHolder. Each newly inflated row is subscribed to market.headerScroll with a
 * MarketScrollListener, so scrolling the header moves that row's columns with it. Rendering also
 * writes shared state: the selected row is recorded in AppConfig2.selectedFlags and the data list
 * in market.sharedCache, which MarketItemClickListener reads on the next tap. AppConfig2.maxRetry
 * picks which month, year and summary fields fill columns two to seven.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.sales.soap.client.AppConfig2;
import com.mobile.sales.soap.client.SessionUtils;
import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.domain.SaleItem;
import com.zalvalio.mobile.hbzylibrary.view.MyHScrollView;

import java.util.List;

/**
 * 市场分析适配器
 */

 class MarketAdapter extends BaseAdapter {
    final SaleAnaylse_market market;
    private Context context;
    /**
     * Backing list; every element is cast to SaleItem in getView.
     */
    private List data;
    private int layoutResId;
    private SaleItem item;
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected, so no position gets the gray background.
     */
    private int selectedPosition = -1;

    public MarketAdapter( SaleAnaylse_market market,Context context,List data,int resouceId){
        this.market=market;
        this.context=context;
        this.data=data;
        this.layoutResId=resouceId;
        inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Holder of the row most recently bound; reassigned on every getView call.
     */
    MarketRowHolder holder;
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view==null){
            // With a null root, the layout root's own layout parameters are not applied at
            // inflation.
            view=inflater.inflate(layoutResId, null);

            MyHScrollView scrollView1 = (MyHScrollView) view.findViewById(R.id.listHorizontalScrol);
            TextView nameText=(TextView)view.findViewById(R.id.c1);
            TextView col2Text=(TextView)view.findViewById(R.id.c2);
            TextView col3Text=(TextView)view.findViewById(R.id.c3);
            TextView col4Text=(TextView)view.findViewById(R.id.c4);
            TextView col5Text=(TextView)view.findViewById(R.id.c5);
            TextView col6Text=(TextView)view.findViewById(R.id.c6);
            TextView col7Text=(TextView)view.findViewById(R.id.c7);
            TextView col8Text=(TextView)view.findViewById(R.id.c8);
            TextView cxbText=(TextView)view.findViewById(R.id.c_cxb);
            holder=new MarketRowHolder(this);
            holder.scrollView=scrollView1;
            holder.nameText=nameText;
            holder.col2Text=col2Text;
            holder.col3Text=col3Text;
            holder.col4Text=col4Text;
            holder.col5Text=col5Text;
            holder.col6Text=col6Text;
            holder.col7Text=col7Text;
            holder.col8Text=col8Text;
            holder.cxbText=cxbText;
            holder.rowLayout=(LinearLayout) view.findViewById(R.id.list_tablerow_linaear);
            ((MyHScrollView) market.headerScroll)
                    .addOnScrollListener(new MarketScrollListener(this,scrollView1));
            // The header subscription above is added once per inflated view, not per bind, so a
            // recycled row keeps the subscription it already has.
            view.setTag(holder);
        }else {
            // A recycled view already carries its holder in the tag, so the view lookups are not
            // repeated.
            holder= (MarketRowHolder) view.getTag();
        }
        TextView nameText=holder.nameText;
        TextView col2Text=holder.col2Text;
        TextView col3Text=holder.col3Text;
        TextView col4Text=holder.col4Text;
        TextView col5Text=holder.col5Text;
        TextView col6Text=holder.col6Text;
        TextView col7Text=holder.col7Text;
        TextView col8Text=holder.col8Text;
        TextView cxbText=holder.cxbText;
        LinearLayout rowLayout=holder.rowLayout;
        // The selector background is reapplied on every bind, before the selected state is
        // decided.
        view.setBackgroundResource(R.drawable.listview_selector_color);
        // Flag 1 for this position is what lets MarketItemClickListener drill down on the next
        // tap; other positions bound here lose their flag.
        if (selectedPosition == position) {

            AppConfig2.selectedFlags.put(position, 1);
            // The whole list is stored under key 1 each time the selected row is drawn.
            market.sharedCache.put(1,data);
            rowLayout.setBackgroundResource(R.color.gray);
        }else{
            AppConfig2.selectedFlags.remove(position);
            // Color 0 is fully transparent, clearing any gray left on a recycled row.
            rowLayout.setBackgroundColor(0);
        }

        // The item field is overwritten on every bind and used only within this call.
        item=(SaleItem)data.get(position);

        nameText.setText(item.getName());

        // maxRetry 1, set by the month listeners, shows month1, month2, year1, year2 and the month
        // summary; maxRetry 2, set by the year listeners, shows month3, month4, year3, year4 and
        // the year summary. For any other value no column text is set, so a recycled row keeps its
        // old values.
        if(AppConfig2.maxRetry==1){
            // An empty value leaves the text color untouched, so it keeps the color from the row's
            // previous use; a non-empty value turns red when SessionUtils.parseAmount returns a
            // negative number and black otherwise.
            if(item.getMonth1().length()==0){
                col2Text.setText(item.getMonth1()) ;
            }else{
                if(SessionUtils.parseAmount(item.getMonth1())<0){
                    col2Text.setTextColor(Color.RED);
                }else{
                    col2Text.setTextColor (Color.BLACK);
                }
            }
            if(item.getMonth2().length()==0){
                col3Text.setText(item.getMonth2()) ;
            }else{
                if(SessionUtils.parseAmount(item.getMonth2())<0){
                    col3Text.setTextColor(Color.RED);
                }else{
                    col3Text.setTextColor (Color.BLACK);
                }
            }

            if(item.getYear1().length()==0){
                col4Text.setText(item.getYear1()) ;
            }else{
                if(SessionUtils.parseAmount(item.getYear1())<0){
                    col4Text.setTextColor(Color.RED);
                }else{
                    col4Text.setTextColor (Color.BLACK);
                }
            }
            if(item.getYear2().length()==0){
                col5Text.setText(item.getYear2()) ;
            }else{
                if(SessionUtils.parseAmount(item.getYear2())<0){
                    col5Text.setTextColor(Color.RED);
                }else{
                    col5Text.setTextColor (Color.BLACK);
                }
            }

            // Texts are set after the colors are chosen; the empty-case setText calls above are
            // repeated here with the same values.
            col2Text.setText(item.getMonth1()) ;
            col3Text.setText(item.getMonth2());
            col4Text.setText(item.getYear1());
            col5Text.setText(item.getYear2());
            col6Text.setText(item.getRate());
            cxbText.setText(item.getCxb());
            col7Text.setText(item.getSummaryMonth());
        }else     if(AppConfig2.maxRetry==2){
            // Same coloring rule as the month branch, applied to the year-mode fields.
            if(item.getMonth3().length()==0){
                col2Text.setText(item.getMonth3()) ;
            }else{
                if(SessionUtils.parseAmount(item.getMonth3())<0){
                    col2Text.setTextColor(Color.RED);
                }else{
                    col2Text.setTextColor (Color.BLACK);
                }
            }
            if(item.getMonth4().length()==0){
                col3Text.setText(item.getMonth4()) ;
            }else{
                if(SessionUtils.parseAmount(item.getMonth4())<0){
                    col3Text.setTextColor(Color.RED);
                }else{
                    col3Text.setTextColor (Color.BLACK);
                }
            }

            if(item.getYear3().length()==0){
                col4Text.setText(item.getYear3()) ;
            }else{
                if(SessionUtils.parseAmount(item.getYear3())<0){
                    col4Text.setTextColor(Color.RED);
                }else{
                    col4Text.setTextColor (Color.BLACK);
                }
            }
            if(item.getYear4().length()==0){
                col5Text.setText(item.getYear4()) ;
            }else{
                if(SessionUtils.parseAmount(item.getYear4())<0){
                    col5Text.setTextColor(Color.RED);
                }else{
                    col5Text.setTextColor (Color.BLACK);
                }
            }
            col2Text.setText(item.getMonth3()) ;
            col3Text.setText(item.getMonth4());
            col4Text.setText(item.getYear3());
            col5Text.setText(item.getYear4());
            col6Text.setText(item.getRate());
            cxbText.setText(item.getCxb());
            col7Text.setText(item.getSummaryYear());
        }


        // Column 8 shows the remark only for code "3"; a null code hides it.
        if(item.getCode()!=null){
            if(item.getCode().equals("3")){
                col8Text.setVisibility(View.VISIBLE);
                col8Text.setText(item.getRemark());
            }else {
                col8Text.setVisibility(View.GONE);
            }
        }else {
            col8Text.setVisibility(View.GONE);
        }
        // Checked after the code test, so levelState 4 hides column 8 even when the code is 3.
        if(market.levelState==4){
            col8Text.setVisibility(View.GONE);
        }
        return view;
    }
}
