/*
 * Fragment base whose onBackPressed returns false, meaning the back press is not consumed.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.support.v4.app.Fragment;

/**
 * Fragment back press
 *
 */
public class BackFragment extends Fragment {

    protected boolean onBackPressed() {
        return false;
    }
}
