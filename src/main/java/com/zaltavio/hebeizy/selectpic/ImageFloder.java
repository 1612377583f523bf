/*
 * Plain holder for one picture folder; the shown name is derived from the path in setDir, so it
 * has no setter of its own.
 */
package com.zaltavio.hebeizy.selectpic;

/**
 * A folder of pictures: its path, its first picture and how many it holds.
 */
public class ImageFloder {
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public String getDir() {
		return dir;
	}

	/** The name shown is the last part of the path ("/All" gives "All"). */
	public void setDir(String dir) {
		this.dir = dir;
		// With no '/', lastIndexOf gives -1 and the whole string is kept; "/storage/DCIM/Camera"
		// gives "Camera". A null dir throws here.
		this.name = dir.substring(dir.lastIndexOf('/') + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
