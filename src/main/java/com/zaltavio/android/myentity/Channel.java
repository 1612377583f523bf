/*
 * Channel item model that is also a clickable, drawable icon and a Parcelable. beDraw renders a
 * badge icon and label from a cached logo file, a background logo task or the default resource.
 * beClicked sends the whole object to an activity as the CHANNEL extra. writeToParcel and the
 * Parcel constructor must handle fields in exactly the same order, and equals identifies a channel
 * only by code and name.
 */
package com.zaltavio.android.myentity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.surekam.android.R;
import com.zaltavio.android.smart.util.LogoUtils;
import com.zaltavio.android.smart.util.MyLogoTask;

public class Channel extends MyIcon implements Parcelable{

	private int id;
	private String currentId;
	private String parentId;
	private String code;
	private String name;
	private String ownerApp;
	private String typeLable;
	private String logoUrl;
	private String fidList;
	private int hasSubType;
	private int enabled;
	private int levl;
	/**
	 * Unread count drawn on the red badge; zero or a negative value means no badge is drawn.
	 */
	private int count = 0;
	private int pageId;
	private int deleted;
	private long deleteSpace;
	private long space;
	/**
	 * When true, beDraw puts a blue dot before the label; the badge image does not depend on it.
	 */
	private boolean hasNewData = false;
	private boolean isAppInstallInfo;
	private String localName;
	
	/**
	 * Leaves every field at its default, so count is 0 and hasNewData is false until they are set.
	 */
	public Channel(){
		
	}
	public Channel(String name,String ownerApp){
		super();
		this.name=name;
		this.ownerApp = ownerApp;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOwnerApp() {
		return ownerApp;
	}
	public void setOwnerApp(String ownerApp) {
		this.ownerApp = ownerApp;
	}
	public String getTypeLable() {
		return typeLable;
	}
	public void setTypeLable(String typeLable) {
		this.typeLable = typeLable;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logo) {
		this.logoUrl = logo;
	}
	public String getFidList() {
		return fidList;
	}
	public void setFidList(String fidList) {
		this.fidList = fidList;
	}
	/**
	 * Only the stored value 1 reads as true; 0, 2 or any other int is false.
	 */
	public boolean isHasSubType() {
		return hasSubType==1;
	}
	public void setHasSubType(int hasSubType) {
		this.hasSubType = hasSubType;
	}

	public int getEnabled() {
		return enabled;
	}
	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
	public String getCurrentId() {
		return currentId;
	}
	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public int getLevl() {
		return levl;
	}
	public void setLevl(int levl) {
		this.levl = levl;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	public int getPageId() {
		return pageId;
	}
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
	
	public int getDeleted() {
		return deleted;
	}
	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}
	public long getDeleteSpace() {
		return deleteSpace;
	}
	public void setDeleteSpace(long deleteSpace) {
		this.deleteSpace = deleteSpace;
	}
	
	public boolean isHasNewData() {
		return hasNewData;
	}
	public void setHasNewData(boolean hasNewData) {
		this.hasNewData = hasNewData;
	}
	public void setSpace(long space) {
		this.space = space;
	}
	public long getSpace() {
		return space;
	}	
	public boolean isAppInstallInfo() {
		return isAppInstallInfo;
	}
	public void setAppInstallInfo(boolean isAppInstallInfo) {
		this.isAppInstallInfo = isAppInstallInfo;
	}
	
	public String getLocalName() {
		return localName;
	}
	public void setLocalName(String localName) {
		this.localName = localName;
	}
	/**
	 * 根据channel的代码和名称进行比较，判断是否是相同的channel
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality ignores id, currentId and every other field, so two channels with the same code
		// and name but different ids are equal; a null code or name matches only null.
		if(this == obj)return true;
		if(obj == null)return false;
		// Uses a getClass comparison rather than instanceof, so a subclass instance never equals a
		// plain Channel.
		if(getClass()!=obj.getClass())return false;
		Channel other = (Channel) obj;
		if(code == null){
			if(other.code!= null) 
				return false;
		}else if(!code.equals(other.code))
			return false;
		if(name == null){
			if(other.name != null) 
				return false;
		}else if(!name.equals(other.name))
			return false;
		return true;
	}
	@Override
	public void beClicked(Context context, Class<?> targetClass) {
		try
        {
			// Any failure while building or starting the intent, such as no activity for
			// targetClass, is caught and reported with a short toast instead of propagating.
			Intent targetActivity = new Intent(context,targetClass);
            Bundle bundleRet = new Bundle();
            // Bundled as a Parcelable under the CHANNEL key, so any reader must use the same key
            // and the parcel layout below.
            bundleRet.putParcelable("CHANNEL", this);
            targetActivity.putExtras(bundleRet);
            context.startActivity(targetActivity);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
            Toast.makeText(context, "应用程序未安装", Toast.LENGTH_SHORT).show();
        }
	}
	@Override
	public void beDraw(final Context context,final ImageView imageView,TextView textView,int defaultResId) {
		// Draws the default resource first so the view shows something at once; the branches below
		// may replace it with a real logo, either now or later from a callback.
		imageView.setImageBitmap(generatorContactCountIcon(count,
					BitmapFactory.decodeResource(context.getResources(), defaultResId),hasNewData,context));
		// A logo cached under the channel name wins; if it exists but loading returns null, the
		// default image stays.
		if(LogoUtils.isLogoExists(getName())){
			Bitmap bm = LogoUtils.getLogoFromSdcd(getName());
			if(bm!=null)
				imageView.setImageBitmap(generatorContactCountIcon(count,bm,hasNewData,context));
		}else{
			// With no cached logo and no URL, the default image stays in place.
			if(logoUrl!=null){
				MyLogoTask mTask = new MyLogoTask(logoUrl, name, context, new MyLogoTask.TaskResultListener() {
					@Override
					public void onResult(Bitmap bitmap) {
						// Runs when the task reports a bitmap; count and hasNewData are read from
						// the fields at that moment, not captured when the task started.
						imageView.setImageBitmap(generatorContactCountIcon(count,bitmap,hasNewData,context));
					}
				});
				mTask.execute();
			}
		}
		
		if(hasNewData){
			Drawable drawable = context.getResources().getDrawable(R.drawable.bluedot);  
			// setCompoundDrawables uses the drawable's bounds, so without explicit bounds the dot
			// would have zero size and not appear.
			drawable.setBounds(0, 0,  drawable.getMinimumWidth(), drawable.getMinimumHeight());  
			textView.setCompoundDrawables(drawable, null, null, null); 
		}else{
			// Clears any dot left on this TextView by an earlier draw.
			textView.setCompoundDrawables(null, null, null, null);
		}
		textView.setText(name);
	}
	@Override
	public boolean isAvalible(Context context) {
		// Channels are always reported available, whatever the context.
		return true;
	}
	
	/**
	 * 生成带数字提醒的图片
	 * @param count 数字
	 * @param icon	图片
	 * @param hasNew 是否有新提醒（此处未使用）
	 * @param context
	 * @return 返回生成的有提醒信息的Bitmap
	 */
	private Bitmap generatorContactCountIcon(int count, Bitmap icon,boolean hasNew,Context context) {  
        Bitmap countRemind = BitmapFactory.decodeResource(context.getResources(), R.drawable.reddot);
        int width = countRemind.getWidth();
        int height = countRemind.getHeight();
        // The canvas grows by four fifths of the badge width and a third of its height so the
        // badge can overhang the top-right corner. With a 30x30 badge and a 60x60 icon the canvas
        // is 84x70, the icon sits at (12,5) and the badge at x 54, y 0.
        Bitmap contactIcon = Bitmap.createBitmap(icon.getWidth()+width*4/5, icon.getHeight()+height/3, Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(contactIcon);  
        Paint iconPaint = new Paint();  
        iconPaint.setFilterBitmap(true);
        canvas.drawBitmap(icon, width*2/5, height/6, iconPaint);  
        // Badge, text and recycling happen only for a positive count; with count 0 the padded icon
        // is returned and neither input bitmap is recycled.
        if(count>0){
	        canvas.drawBitmap(countRemind, contactIcon.getWidth()-width, 0, iconPaint);  
	        Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);  
	        countPaint.setColor(Color.WHITE);
	      	countPaint.setFakeBoldText(true);
	        // Text size is a third of the badge width, for example 10 for a 30-pixel badge.
	        int countTextSize = width/3;  
	        countPaint.setTextSize(countTextSize);  
	        
	        int rateY = height/2 + countTextSize/4;
	        int rateX;  
	        String displayCount = String.valueOf(count);
	        rateY += countTextSize/8;
	        // Horizontal placement depends on digit count. Traced with badge 30, text 10, badge
	        // left 54 and baseline 15+2+1=18: count 150 gives x 54+(30-20)/2=59, count 42 gives
	        // 54+10-2=62, and count 5 gives 54+15-2=67.
	        if (count >= 100) {  
	        	rateX = contactIcon.getWidth()-width + (width-countTextSize*2)/2;  
	        } else if (count >= 10) {  
	        	rateX = contactIcon.getWidth()-width + (width-countTextSize)/2 - countTextSize/5;  
	        } else { 
	        	rateX = contactIcon.getWidth()-width +width/2 - countTextSize/4;  
	        }  
	        canvas.drawText(displayCount, rateX, rateY, countPaint);  
	        // Both source bitmaps are recycled once they are drawn into the new bitmap, so a
	        // caller must not reuse the icon it passed after a positive-count call.
	        if (countRemind != null && !countRemind.isRecycled()) {
	      		countRemind.recycle();
	      	}
			if (icon != null && !icon.isRecycled()) {
				icon.recycle();
			}
        }
        return contactIcon;  
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Entry point the framework uses to rebuild channels; createFromParcel delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {

		@Override
		public Channel[] newArray(int size) {
			return new Channel[size];
		}

		@Override
		public Channel createFromParcel(Parcel source) {
			return new Channel(source);
		}
	};
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This field order is the parcel layout: space is written before deleteSpace and each
		// boolean as one byte. The Parcel constructor must match it exactly, or every later field
		// is misread.
		dest.writeInt(id);
		dest.writeString(currentId);
		dest.writeString(parentId);
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(ownerApp);
		dest.writeString(typeLable);
		dest.writeString(logoUrl);
		dest.writeString(fidList);
		dest.writeInt(hasSubType);	
		dest.writeInt(enabled);
		dest.writeInt(levl);
		dest.writeInt(count);
		dest.writeInt(pageId);
		dest.writeInt(deleted);
		dest.writeLong(space);
		dest.writeLong(deleteSpace);
		dest.writeByte((byte) (hasNewData ? 1 : 0));
		dest.writeByte((byte) (isAppInstallInfo ? 1 : 0));
		dest.writeString(localName);
	}
	
	/**
	 * Reads in the same order writeToParcel writes; any nonzero byte restores true for the two
	 * flags.
	 */
	public Channel(Parcel source)
	{
		id = source.readInt();
		currentId = source.readString();
		parentId = source.readString();
		code = source.readString();
		name = source.readString();
		ownerApp = source.readString();
		typeLable = source.readString();
		logoUrl = source.readString();
		fidList = source.readString();
		hasSubType = source.readInt();	
		enabled = source.readInt();
		levl = source.readInt();
		count = source.readInt();
		pageId = source.readInt();
		deleted = source.readInt();
		space = source.readLong();
		deleteSpace = source.readLong();
		hasNewData = source.readByte()!=0;
		isAppInstallInfo = source.readByte()!=0;
		localName = source.readString();
	}

}
