/*
 * Shrinks a photo to fit within 1024 by 1024 in two steps, a sampled decode and then an exact
 * scale, turns it upright and saves it as JPEG.
 */
package com.ralvavo.szapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageManage {

	/**
	 * 把srcPath的图片缩小到1024以内、按拍摄方向摆正，以JPEG写入out（out可以就是srcPath）；图片读不出时不写
	 */
	public static void getimage(String srcPath, File out) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first decode reads only the image size, and the sample size is computed from that.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		opts.inSampleSize = ImageHelper.computeScale(opts, 1024, 1024);
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			return;
		}
		// For example, a 1600 by 1200 bitmap gets scale 0.64 and becomes 1024 by 768; a bitmap
		// already within 1024 keeps its size.
		float scale = Math.min(1024f / bitmap.getWidth(), 1024f / bitmap.getHeight());
		if (scale < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
					(int) (bitmap.getHeight() * scale), true);
		}
		bitmap = ImageHelper.rotaingImageView(srcPath, bitmap);
		try {
			FileOutputStream fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
