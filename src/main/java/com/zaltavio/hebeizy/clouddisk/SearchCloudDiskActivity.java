/*
 * Hosts a CloudDiskFragment in search mode and routes back presses to it. onCreate reuses a
 * fragment already in R.id.fragment_layout or adds a new one whose arguments carry
 * PAGE_TYPE_SEARCH.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;

public class SearchCloudDiskActivity extends MySecurityInterceptActivity {
    CloudDiskFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_clouddisk_activity);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = (CloudDiskFragment) fragmentManager.findFragmentById(R.id.fragment_layout);
        // After recreation the fragment manager has already restored the fragment, so adding
        // another would place a second copy in the container.
        if (fragment != null) return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new CloudDiskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CloudDiskFragment.PAGE_TYPE_KEY, CloudDiskFragment.PAGE_TYPE_SEARCH);
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fragment_layout, fragment);
        fragmentTransaction.commit();
    }

    public static void handAction(Context context){
        Intent intent = new Intent(context, SearchCloudDiskActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The activity's default back runs only when the fragment's onBackPressed returns false.
        if(!fragment.onBackPressed())
        super.onBackPressed();
    }
}
