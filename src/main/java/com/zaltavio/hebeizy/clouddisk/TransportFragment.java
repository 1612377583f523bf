/*
 * Shows two tabs, local download and upload lists, under a "本地文件" title bar whose back button
 * finishes the hosting activity. FragmentTabAdapter receives both fragments in list order and
 * switches them into R.id.transport_content as the RadioGroup changes.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.adapter.FragmentTabAdapter;
import com.zaltavio.hebeizy.view.TopBar;

import java.util.ArrayList;
import java.util.List;

public class TransportFragment extends BackFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.transport_fragment, container, false);
        TopBar mTopBar = (TopBar) fragment.findViewById(R.id.top_bar);
        mTopBar.setPageTitle("本地文件");
        mTopBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageBackClick() {
                getActivity().finish();
            }

            @Override
            public void onPageHelpClick() {

            }
        });
        Fragment f1 = new DownloadListFragment();
        Fragment f2 = new UploadListFragment();
        List<Fragment> fs = new ArrayList<>(2);
        fs.add(f1);
        fs.add(f2);
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getActivity(), fs, R.id.transport_content, (RadioGroup) fragment.findViewById(R.id.radiogroup), getFragmentManager());
        // Index 0 is the DownloadListFragment, the first entry added to fs.
        tabAdapter.setCheck(0);

        return fragment;
    }
}
