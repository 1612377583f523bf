/*
 * Stores handwritten strokes as flat lists of x,y pairs and rebuilds one drawable Path from all of
 * them, using midpoint quadratic smoothing.
 */
package com.zaltavio.hebeizy.hand;

import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VectorGraphic implements Parcelable{

	public static VectorGraphic sington = new VectorGraphic();
	private ArrayList<ArrayList<Float>> paths;
	
	public VectorGraphic(){
		paths = new ArrayList<ArrayList<Float>>();
	}
	
	public Path getPath(){
		Path path = new Path();
		for(ArrayList<Float> p:paths){
			
			// Strokes with fewer than two points are skipped.
			if(p.size()/2 > 1){
				float mX,mY;
				mX = p.get(0);
				mY = p.get(1);
				path.moveTo(mX, mY);
				
				// points are stored as x,y pairs
				for(int i = 1; i < p.size() / 2; i++){
					// Example: points (0,0),(10,0) give a curve with control (0,0) ending at
					// (5,0), then a line to (10,0).
					path.quadTo(mX, mY, (mX+p.get(i*2))/2, (mY+p.get(i*2+1))/2);
					mX = p.get(i*2);
					mY = p.get(i*2+1);
				}
				path.lineTo(mX, mY);
			}
		}
		
		return path;
	}
	
	public ArrayList<ArrayList<Float>> getPaths(){
		return paths;
	}
	
	public void addPath(ArrayList<Float> path){
		// Copies the list, so later changes the caller makes to its own list don't change the
		// stored stroke.
		paths.add(new ArrayList<Float>(path));
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
