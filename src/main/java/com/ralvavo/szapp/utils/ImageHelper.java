/*
 * Static bitmap helpers that stack two images and save the result, pick a decode sample size, load
 * remote images through Universal Image Loader, shrink and re-encode a photo file in place, round
 * bitmap corners and prepare a view for its drawing cache. The two compress methods follow one
 * path: they decode only the bounds, derive a scale factor from the shorter side, decode, scale,
 * apply the EXIF rotation through rotaingImageView (which reads it with readPictureDegree), then
 * delete and rewrite the files. No state is shared between calls.
 */
package com.ralvavo.szapp.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {
	
	public static Bitmap mergeImage(Bitmap fBitmap,Bitmap sBitmap,String  saveFullName)
	{
		// The canvas is as wide as the wider input and as tall as both together; for inputs of
		// 100x50 and 80x30 it is 100x80, with the second bitmap drawn at y=50. It uses the first
		// bitmap's config, and the merged bitmap is returned even if writing the JPEG fails.
		File  file = new File(saveFullName);
		int width = fBitmap.getWidth();
		if(sBitmap.getWidth()>width){
			width = sBitmap.getWidth();
		}
		int height = fBitmap.getHeight()+sBitmap.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width,height,fBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(fBitmap,new Matrix(),null);
		canvas.drawBitmap(sBitmap, 0, fBitmap.getHeight(), null);
		try {
			FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
			bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;	
	}
	
	public static int computeScale(BitmapFactory.Options options, int width,
			int height) {
		int inSampleSize = 1;
		// A zero target size means no downsampling, so 1 is returned.
		if (width == 0 || height == 0) {
			return inSampleSize;
		}
		int bitmapWidth = options.outWidth;
		int bitmapHeight = options.outHeight;

		// 假如Bitmap的宽度或高度大于我们设定图片的View的宽高，才计算压缩倍数
		if (bitmapWidth > width || bitmapHeight > height) {
			// The smaller of the two rounded ratios is used; an image of 2000x1000 with a 500x500
			// target gives ratios 4 and 2, so the result is 2.
			int widthScale = Math.round((float) bitmapWidth / (float) width);
			int heightScale = Math.round((float) bitmapHeight / (float) height);

			if (widthScale < heightScale) {
				inSampleSize = widthScale;
			} else {
				inSampleSize = heightScale;
			}

		}

		return inSampleSize;
	}
	
	/**
	 * 加载网络图片
	 * @param url图片url
	 * @param  imageview 需要显示的imageview
	 * @param  default_id 默认显示的图片类型
	 * @param  type 图片的格式 1：圆角，其他：默认
	 */
	public static void loadImage(String url,ImageView imageview,int default_id,int type)
	{		
		DisplayImageOptions  options  ;
		// Type 1 adds rounded corners of radius 12; type 2 and every other value build the same
		// plain options. In all cases default_id is shown for an empty URI or a failed load, and
		// images are cached in memory.
		if(type ==1 )
		{
			options = new DisplayImageOptions.Builder()
		     .showImageForEmptyUri(default_id)  
		     .showImageOnFail(default_id)  
		     .cacheInMemory(true)
		     .displayer(new RoundedBitmapDisplayer(12))
		     .build();
		}
		else if(type==2)
		{
			options = new DisplayImageOptions.Builder()
		     .showImageForEmptyUri(default_id)  
		     .showImageOnFail(default_id)  
		     .cacheInMemory(true)		    
		     .build();
		}
		else 
		{
			options = new DisplayImageOptions.Builder()
		     .showImageForEmptyUri(default_id)  
		     .showImageOnFail(default_id)  
		     .cacheInMemory(true)		    
		     .build();
		}
		ImageLoader.getInstance().displayImage(url, imageview, options);
	}
	
	/**
	 * 图片压缩，根据view的大小，只取图片的高或宽（参数：(传输图片的宽与高)）
	 */
	public static Bitmap saveCompressFile(File file,int w,int h)
	{
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first decode only fills outWidth and outHeight and allocates no pixels.
			opts.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
		
			float percent = 0;
			// The factor is the shorter side divided by w; h is not read. A 3000x4000 portrait
			// with w=1000 gives percent 3, a target of 1000x1333 and a quality of 33.
			if(opts.outHeight>opts.outWidth)
			{
				percent = (float)opts.outWidth/w;
			}
			else
			{
				percent = (float)opts.outHeight/w;
			}
			// Images whose shorter side is already below w keep factor 1: they are not scaled and
			// are saved at quality 80.
			if(percent<1)
			{
				percent = 1;
			}		
					
			int width = (int)(opts.outWidth/percent);
			int height = (int)(opts.outHeight/percent);
			// The factor is truncated for inSampleSize, and the decoder rounds it down to a power
			// of two, so the exact size comes from createScaledBitmap below.
			opts.inSampleSize = (int)percent;
			opts.inJustDecodeBounds = false;
			opts.outHeight = height;
			opts.outWidth = width;
			
			bitmap = BitmapFactory.decodeFile(file.getPath(),opts);
			if(percent>1)
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			// Rotation runs after scaling, so the EXIF orientation ends up in the pixels of the
			// JPEG that is written.
			bitmap =  rotaingImageView(file.getPath(), bitmap);
		
			 int quaility = (int) ((100/percent) > 80 ? 80 : (100/percent));
			
			FileOutputStream fileOutputStream = null;
			// The source file is replaced by the compressed JPEG; any exception along the way
			// makes the method return null.
			if (file.exists()) {
				file.delete();
			}
			try {
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, quaility,
						fileOutputStream);
			} catch (IOException e) {
				bitmap = null;
			} finally {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e) {
					bitmap = null;
				}
			}
		} catch (Exception e) {
			bitmap = null;
		}
		
		return bitmap;
	}
	/**
	 * 图片压缩，根据view的大小，只取图片的高或宽（参数：(传输图片的宽与高)）
	 * 保存两个压缩文件
	 */
	public static Bitmap saveSmallCompressFile(File file,int w,int h,File fileOut)
	{
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// Unlike saveCompressFile, the full decode below keeps inSampleSize at 1, so the
			// full-resolution image stays available for the original file.
			BitmapFactory.decodeFile(file.getPath(), opts);
		
			float percent = 0;
			if(opts.outHeight>opts.outWidth)
			{
				percent = (float)opts.outWidth/w;
			}
			else
			{
				percent = (float)opts.outHeight/w;
			}
			if(percent<1)
			{
				percent = 1;
			}		
					
			// The factor and quality follow the same rule as in saveCompressFile, but here only
			// the copy written to fileOut is scaled to width x height.
			int width = (int)(opts.outWidth/percent);
			int height = (int)(opts.outHeight/percent);
			opts.inSampleSize = 1;
			opts.inJustDecodeBounds = false;
			opts.outHeight = height;
			opts.outWidth = width;
			Bitmap smallBitmap = BitmapFactory.decodeFile(file.getPath(),opts);
			// 保留未缩放的原图，写回原文件
			bitmap = smallBitmap;
			if(percent>1)
				smallBitmap = Bitmap.createScaledBitmap(smallBitmap, width, height, true);
			smallBitmap =  rotaingImageView(file.getPath(), smallBitmap);
			bitmap =  rotaingImageView(file.getPath(), bitmap);
		
			 int quaility = (int) ((100/percent) > 80 ? 80 : (100/percent));
			
			FileOutputStream fileOutputStream = null;
			FileOutputStream smallOutputStream = null;
			// The source file is rewritten at quality 100 with the rotated full-size image, while
			// fileOut gets the scaled copy at the derived quality.
			if (file.exists()) {
				file.delete();
			}
			if (fileOut.exists()) {
				fileOut.delete();
			}
			try {
				file.createNewFile();
				fileOutputStream = new FileOutputStream(file);
				smallOutputStream = new FileOutputStream(fileOut);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						fileOutputStream);
				smallBitmap.compress(Bitmap.CompressFormat.JPEG, quaility,
						smallOutputStream);
			} catch (IOException e) {
			} finally {
				try {
					// Both bitmaps are recycled before the method returns null, so callers read
					// the results from the two files.
					bitmap.recycle();
					smallBitmap.recycle();
					fileOutputStream.flush();
					fileOutputStream.close();
					smallOutputStream.flush();
					smallOutputStream.close();
				} catch (IOException e) {
				}
			}
		} catch (Exception e) {
		}
		
		return null;
	}
	
	/**
	 * 利用rect圆角背景，bitMap图片 合成头像
	 * @param src
	 * @return
	 */
	public static Bitmap createBitmap(Bitmap src)
	{
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();		
		Rect rect = new Rect(0,0,output.getWidth(),output.getHeight());
		RectF rectf = new RectF(rect);
		
		paint.setAntiAlias(true);
		// The canvas is cleared to transparent, then an opaque rounded rect of radius 12 is drawn;
		// with SRC_IN the source is kept only where that rect has alpha, which gives it rounded
		// corners.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectf, 12, 12, paint);
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);
		
		return output;
	}
	
	public static Bitmap rotaingImageView(String absolutePath,Bitmap bitmap) {  
        //旋转图片 动作  
		
		int angle = readPictureDegree(absolutePath);
		
        // With a 90 or 270 degree rotation, createBitmap maps the rectangle through the matrix, so
        // width and height swap in the result.
        Matrix matrix = new Matrix();  
        matrix.postRotate(angle);  
        // 创建新的图片  
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0,  
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);  
        return resizeBitmap;  
    }  
	
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three rotation tags map to clockwise degrees; mirrored orientations, a
			// missing tag or an unreadable file give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
	public static View getPopView(View curView,Activity showView)
	{		
		// Measuring with UNSPECIFIED lets the view take its own wanted size, and laying it out at
		// the origin gives it bounds, so it can be drawn and cached without being attached to a
		// window.
		curView.destroyDrawingCache();
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		curView.measure(w, h);
		int width = curView.getMeasuredWidth();
		int height = curView.getMeasuredHeight();
		curView.layout(0, 0, width, height);
		curView.setDrawingCacheEnabled(true);
		curView.setPadding(3, 3, 3, 3);
		
		return curView;
	}
}
