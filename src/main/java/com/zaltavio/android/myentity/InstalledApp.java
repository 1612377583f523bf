/*
 * Icon model for one external app. beDraw shows the app's installed label beside a scaled default
 * image, and beClicked launches a fixed package, passing the logged-in user's id, password and
 * auth code as extras. Installed state is checked either by scanning every installed package or by
 * one package lookup. The drawing helpers turn the resource drawable into a bitmap, shrink it to
 * 80 percent and pad it onto a larger canvas that can hold a badge.
 */
package com.zaltavio.android.myentity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.surekam.android.R;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;

import java.util.ArrayList;
import java.util.List;

public class InstalledApp extends MyIcon{

	String name;
	String fname;
	String department;
	String packageName;
	String ownerApp;
	int enable;
	int hasPms;
	String code;
	int paperId;
	
	/**
	 * Sets packageName to the same literal that beClicked launches, so drawing and availability
	 * checks refer to that app until setPackageName changes them.
	 */
	public InstalledApp(){
		packageName = "com.tobacco.hnzydc";
		ownerApp = "company";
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

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getDepartment() {
		return department;
	}

	
	
	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getOwnerApp() {
		return ownerApp;
	}

	public void setOwnerApp(String ownerApp) {
		this.ownerApp = ownerApp;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getHasPms() {
		return hasPms;
	}

	public void setHasPms(int hasPms) {
		this.hasPms = hasPms;
	}

	public int getPaperId() {
		return paperId;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	/**
	 * Backs the getId and setId overrides declared by MyIcon.
	 */
	private int id;
	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public void beClicked(Context context, Class<?> cls) {
		// The credentials read below come from this User instance, which is fetched before any
		// session restore.
		User user = ContextLogonManager.get(context).getLoggedUser();
		if(!user.isLogged())
			ContextLogonManager.get(context).restoreRememberedLoggedSession();
		String userCode = user.getUid();
		String password = user.getPassword();
		String authCode = user.getAuthCode();
		// Launches the literal package rather than the packageName field, so setPackageName has no
		// effect on what is started.
		Intent intent1 = context.getPackageManager().getLaunchIntentForPackage("com.tobacco.hnzydc");
		// This null check guards only the log line; a null intent makes putExtra throw inside the
		// try, and the catch shows the not-installed toast.
		if(intent1 != null)
			System.out.println(intent1.getComponent().getClassName());
		try
		{
		    intent1.putExtra("outside", true);
		    intent1.putExtra("UID", userCode);
		    intent1.putExtra("PASSWORD", password);
		    intent1.putExtra("AUTHCODE", authCode);
		    context.startActivity(intent1);
		}
		catch(Exception e)
		{
		    Toast.makeText(context, "该应用程序未安装", Toast.LENGTH_SHORT).show();
		    e.printStackTrace();
		}
	}

	@Override
	public void beDraw(Context context, ImageView imageView, TextView textView,int defaultResId) {
		try
		{
		    // Throws NameNotFoundException when the package is absent; in that case neither view
		    // is changed.
		    PackageInfo packageInfo=context.getPackageManager().getPackageInfo(packageName, 0);
		    if(packageInfo != null){
		    	// The text shown is the installed app's own label, not name or fname.
		    	String appLabel = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
		    	textView.setText(appLabel);
		    	Drawable it=context.getResources().getDrawable(defaultResId);
		    	// For example, a 100x100 default drawable becomes 80x80 before the badge padding
		    	// is added.
		    	it=zoomDrawable(it,0,0);
		    	// Called with count 0 and hasNew false, so no badge is drawn and the bitmap is
		    	// only padded; with a 30x30 badge, an 80x80 icon lands at (12,10) on a 104x90
		    	// canvas.
		    	imageView.setImageBitmap(generatorContactCountIcon(0,
    					getBitmapFromDrawable(it),false,context));
		    }
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			
		}
	}
	
	private Bitmap getBitmapFromDrawable(Drawable drawable){
		
		// The cast throws ClassCastException for drawables that are not bitmaps; in beDraw the
		// input comes from zoomDrawable, which always returns a BitmapDrawable.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap d=bd.getBitmap();
		return d;
	}
	
	 private Drawable zoomDrawable(Drawable drawable, int w, int h){
		  //按固定比例0.8缩放，w、h不影响结果
		  int width=drawable.getIntrinsicWidth();      
		  int height=drawable.getIntrinsicHeight();
		  Bitmap oldbmp=drawableToBitmap(drawable);        
		  Matrix matrix = new Matrix();        
		  float sx = ((float)w/width);       
		  float sy = ((float)h/height);        
		  matrix.postScale(0.8f,0.8f);
		  // The matrix scales the full intrinsic area with filtering on, so the result is
		  // width*0.8 by height*0.8.
		  Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);       
		  return new BitmapDrawable(newbmp);    
		 } 
	
	
	/**
	 * Differs from the Channel version: it uses the count_remind badge, offsets the icon by a
	 * third of the badge height, and lets hasNew alone show a badge reading new.
	 */
	private Bitmap generatorContactCountIcon(int count, Bitmap icon,boolean hasNew,Context context) {  
        Bitmap countRemind = BitmapFactory.decodeResource(context.getResources(), R.drawable.count_remind);
        int width = countRemind.getWidth();
        int height = countRemind.getHeight();
        Bitmap contactIcon = Bitmap.createBitmap(icon.getWidth()+width*4/5, icon.getHeight()+height/3, Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(contactIcon);  
        Paint iconPaint = new Paint();  
        iconPaint.setFilterBitmap(true);
        canvas.drawBitmap(icon, width*2/5, height/3, iconPaint);  
        // A badge is drawn if hasNew is true or count is positive; otherwise the padded icon is
        // returned and neither input is recycled.
        if(hasNew || count>0){
	        canvas.drawBitmap(countRemind, contactIcon.getWidth()-width, 0, iconPaint);  
	        Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);  
	        countPaint.setColor(Color.WHITE);  
	        int countTextSize = countRemind.getWidth()/3;  
	        countPaint.setTextSize(countTextSize);  
	        
	        int rateY = countRemind.getHeight()/2 + countTextSize/4;
	        int rateX;  
	        String displayCount;
	        // The new label uses the same x as a three-digit count but skips the extra
	        // countTextSize/8 drop, so its baseline sits slightly higher.
	        if(hasNew){
	        	displayCount = "new";
	        	rateX = contactIcon.getWidth()-countRemind.getWidth() + (countRemind.getWidth()-countTextSize*2)/2;  
	        }else{
	        	displayCount = String.valueOf(count);
	        	rateY += countTextSize/8;
		        if (count >= 100) {  
		        	rateX = contactIcon.getWidth()-countRemind.getWidth() + (countRemind.getWidth()-countTextSize*2)/2;  
		        } else if (count >= 10) {  
		        	rateX = contactIcon.getWidth()-countRemind.getWidth() + (countRemind.getWidth()-countTextSize)/2 - countTextSize/5;  
		        } else { 
		        	rateX = contactIcon.getWidth()-countRemind.getWidth() +countRemind.getWidth()/2 - countTextSize/4;  
		        }  
	        }
	        
	        canvas.drawText(displayCount, rateX, rateY, countPaint);  
	        if (countRemind != null && !countRemind.isRecycled()) {
	      		countRemind.recycle();
	      	}
			// The caller's icon bitmap is recycled as well, so it must not be drawn again
			// afterwards.
			if (icon != null && !icon.isRecycled()) {
				icon.recycle();
			}
        }
        return contactIcon;  
    }
	
	
	 private Bitmap drawableToBitmap(Drawable drawable) {        
		 int width = drawable.getIntrinsicWidth();        
		 int height = drawable.getIntrinsicHeight();        
		 // Opaque drawables get RGB_565, which has no alpha and uses half the memory, while
		 // anything else keeps ARGB_8888. A drawable with no intrinsic size reports -1, and
		 // createBitmap then throws.
		 Bitmap bitmap = Bitmap.createBitmap(            
				 width,            
				 height,           
				 drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);    
		 Canvas canvas = new Canvas(bitmap);       
		 // Bounds are set to the full bitmap so draw fills it rather than using bounds left from
		 // earlier.
		 drawable.setBounds(0, 0, width, height);
		 drawable.draw(canvas);        
		 return bitmap;    
		 } 

	@Override
	public boolean isAvalible(Context context) {
		// A null package name is never reported available.
		if (packageName == null)
			return false;
		PackageManager pckMan = context.getPackageManager();
		// Lists every installed package and compares names, a full scan on each call, whereas
		// checkAppExist answers the same question with a single lookup.
		List<PackageInfo> packageInfo = pckMan.getInstalledPackages(0);
		List<String> packageNames=new ArrayList<String>();
		if(packageInfo!=null){
			for(int i=0;i<packageInfo.size();i++){
				String packName=packageInfo.get(i).packageName;
				packageNames.add(packName);
		 	}
		}
		return packageNames.contains(packageName);  
	}
	
	/**
	 * 判断当前包名的应用是否在设备上安装
	 * @param context 上下文
	 * @return
	 */
	public boolean checkAppExist(Context context) {
		try
		{
			// A successful lookup returns true; NameNotFoundException is the only absent signal.
			PackageInfo packageInfo=context.getPackageManager().getPackageInfo(packageName, 0);
			return packageInfo != null;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
	
	

}
