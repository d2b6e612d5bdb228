/*
 * Has the same two-list shape as MRouteData but with m-prefixed accessors. The fields are
 * package-visible, so classes in this package can read them without the getters.
 */
package com.evrinor.bean;

import java.util.ArrayList;

public class MTailDetailsData {

	ArrayList<MTailData> mTailDatas;
	ArrayList<MTailData> mTailDatas_go;

	public ArrayList<MTailData> getmTailDatas() {
		return mTailDatas;
	}

	public void setmTailDatas(ArrayList<MTailData> mTailDatas) {
		this.mTailDatas = mTailDatas;
	}

	public ArrayList<MTailData> getmTailDatas_go() {
		return mTailDatas_go;
	}

	public void setmTailDatas_go(ArrayList<MTailData> mTailDatas_go) {
		this.mTailDatas_go = mTailDatas_go;
	}

}
