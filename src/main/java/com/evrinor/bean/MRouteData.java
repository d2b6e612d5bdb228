/*
 * Holds two separate lists of MTailData, one plain and one with the _go suffix; the setters store
 * the caller's lists by reference and the getters return them as stored, possibly null.
 */
package com.evrinor.bean;

import java.util.ArrayList;

public class MRouteData {

	private ArrayList<MTailData> MTailDatas;
	private ArrayList<MTailData> MTailDatas_go;



	public ArrayList<MTailData> getMTailDatas() {
		return MTailDatas;
	}

	public void setMTailDatas(ArrayList<MTailData> mTailDatas) {
		MTailDatas = mTailDatas;
	}

	public ArrayList<MTailData> getMTailDatas_go() {
		return MTailDatas_go;
	}

	public void setMTailDatas_go(ArrayList<MTailData> mTailDatas_go) {
		MTailDatas_go = mTailDatas_go;
	}



	
	
}
