/*
 * Shows the About screen: a top bar whose back action closes the screen, a label with the
 * installed app's version name and code, and a button that returns to the main screen. The top-bar
 * back action and the system back key both finish the activity with a slide-to-the-right
 * transition. handleAction is the static entry point that starts this activity from a given
 * context.
 */
package com.zaltavio.hebeizy.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.view.TopBar;

public class About extends MySecurityInterceptActivity{

	private TopBar mTopBar;
	private Button backHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		mTopBar=(TopBar) findViewById(R.id.top_bar);
		mTopBar.setPageTitle("关于");
		mTopBar.setTopBarListener(new TopBar.TopBarListener(){

			// The help action has no behaviour on this screen.
			@Override
			public void onPageHelpClick() {
				
			}

			@Override
			public void onPageBackClick() {
				About.this.finish();
				// The transition is set right after finish so it applies to this activity's exit.
				About.this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
			
		});
        PackageManager packageManager = getPackageManager(); 
    	try{
	    	// Flag 0 asks for no extra package details, since only versionName and versionCode are
	    	// read.
	    	PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);	
	    	String version = packInfo.versionName;
	    	int versionCode = packInfo.versionCode;
			TextView versionName = (TextView) findViewById(R.id.versionName);
			// For versionName 2.1 and versionCode 15 the label reads 当前版本：2.1(r15).
			versionName.setText("当前版本："+version +"(r"+versionCode+")");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
		backHome=(Button) findViewById(R.id.about_home);
		backHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.handMainActivityActionClosePanel(About.this);

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so the slide transition replaces the default exit
		// animation.
		this.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}

	public static void handleAction(Context context) {
		Intent intent = new Intent(context, About.class);
		context.startActivity(intent);
    }
	
}
