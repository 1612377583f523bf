/*
 * Holds a list of VectorGraphic drawings by reference through a setter and a getter.
 */
package com.zaltavio.hebeizy.hand;

import java.io.File;
import java.util.ArrayList;

public final class VGDocument {
	
	private ArrayList<VectorGraphic> vgs;
	
	public boolean encoder(File file){
		return false;
	}
	
	public void decoder(File file){
	}
	
	public void setVectorGraphics(ArrayList<VectorGraphic> vgs) {
		this.vgs = vgs;
	}
	
	public ArrayList<VectorGraphic> getVectorGraphics() {
		return vgs;
	}
	

}
