/*
 * Lazily created, unsynchronized shared holder for a path string and a Uri that other code sets
 * and reads.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.net.Uri;

public class CloudDiskMoudle {
    public static CloudDiskMoudle instance = null;
    public String path ="";
    public Uri uri = null;

    public static CloudDiskMoudle getInstance(){
        if(instance == null){
            instance = new CloudDiskMoudle();
        }
        return instance;
    }

}
