/*
 * Holds one tile of the feedback picture grid: either a picked Bitmap, or no bitmap for the add
 * tile, with code telling the two apart.
 */
package com.ralvavo.szapp.Bean;

import android.graphics.Bitmap;

/**
 * 意见反馈的图片
 */
public class imageBean {

	private Bitmap bitmap;// 图片
	private int code;// 1：图片，2：添加按钮

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
