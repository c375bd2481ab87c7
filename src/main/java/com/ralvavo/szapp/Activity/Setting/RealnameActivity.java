/*
 * Collects a user's identity details and three photos (card front, card back and a half-length
 * photo holding the card), then submits them in a chain of requests. Each photo slot is backed by
 * a file from FileUtils.getSmallAvatarPath built from the stored phone number. Tapping a slot sets
 * key and fileName, then offers camera or gallery, or view or delete; onActivityResult writes the
 * chosen picture into that slot file. On confirm, Upload validates the form and SendPic uploads
 * the three files one at a time; the handler stores each returned id and starts the next upload,
 * and after the third calls UploadMessage to post the form with the ids. The HTTP callbacks only
 * post messages, and the handler makes the UI changes.
 */
package com.ralvavo.szapp.Activity.Setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.cui.CustomChoiceDialog;
import com.ralvavo.szapp.cui.TimeDialog;
import com.ralvavo.szapp.dialog.ImageDialog;
import com.ralvavo.szapp.imp.onMyDialogClickListener;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.FileUtils;
import com.ralvavo.szapp.utils.ImageManage;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;
import com.ralvavo.szapp.utils.StringUilt;
import com.ralvavo.szapp.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe------实名认证、上传
 */
public class RealnameActivity extends BaseActivity implements View.OnClickListener
{
	int code = 0;
	//弹出照片操作提示框时，标识点击的第几个图片
	int key;
	private EditText ed_name,ed_address,ed_certificate_send_unit,ed_id_NO;
	private TextView tv_birthday,tv_effective_from,tv_sex,tv_effective_to;
	private ImageView imageView1,imageView2,imageView3;
	private String phone;
	private ImageManage imageM=new ImageManage();
	File pictureFile;//拍照时保存原始图片的文件
    /**
     * Path of the source picture, taken from the camera output or the resolved gallery URI, which
     * ImageManage.getimage reads before writing the slot file.
     */
    private String imgPath;	
    Uri origUri;
    /**
     * One file per photo slot; whether it exists decides what the confirm button accepts and
     * whether SetBitmap shows the photo or the placeholder.
     */
    File frontFile,backFile,bustFile;
    /**
     * Slot file last written in onActivityResult, chosen by the current fileName.
     */
    File curFile;
    
    /**
     * Shared by the image uploads and the form post, with the 30-second timeout set in initView.
     */
    AsyncHttpClient client ;
    
	/**
	 * Ids returned in the data field of each image upload, filled by the handler in slot order and
	 * sent as cardFrontId, cardReverseId and bustId.
	 */
	private String firstPic=null,secondPic=null,thirdPic=null;
	
	private TextView part_top_text_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname);
		initView();
	}
	private void initView() {
		client=new AsyncHttpClient();
		client.setTimeout(30000);
		
		part_top_text_title=(TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("实名认证");
		
		// The stored mobile number is passed to every getSmallAvatarPath call, together with the
		// slot name.
		phone=(String) SharedPreferenceUtils.get(getBaseContext(), Contact.MOBILE, "");
        imageView1=(ImageView)findViewById(R.id.imageView1);
        imageView2=(ImageView)findViewById(R.id.imageView2);
        imageView3=(ImageView)findViewById(R.id.imageView3);
        
        // Square thumbnails a quarter of the screen width with a left margin of 1/70 of it; on a
        // 1080-pixel-wide screen that is 270 by 270 with a 15-pixel margin after integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( mScreenWidth/4,
        		 mScreenWidth/4);   
        params.setMargins(mScreenWidth/70, 0, 0, 0);   
        imageView1.setLayoutParams(params);    
        imageView2.setLayoutParams(params);    
        imageView3.setLayoutParams(params);    
        
		ed_name=(EditText) findViewById(R.id.ed_name);
		ed_address=(EditText) findViewById(R.id.ed_address);
		ed_certificate_send_unit=(EditText) findViewById(R.id.ed_certificate_send_unit);
		ed_id_NO=(EditText) findViewById(R.id.ed_id_NO);
		tv_sex=(TextView) findViewById(R.id.tv_sex);
		tv_birthday=(TextView) findViewById(R.id.tv_birthday);
		tv_effective_from=(TextView) findViewById(R.id.tv_effective_from);
		tv_effective_to=(TextView) findViewById(R.id.tv_effective_to);
        
		// setMyView then shows whatever already exists at these paths, so photos saved earlier are
		// displayed again.
		frontFile=FileUtils.getSmallAvatarPath(RealnameActivity.this, phone, "first");
		backFile=FileUtils.getSmallAvatarPath(RealnameActivity.this, phone, "second");
		bustFile=FileUtils.getSmallAvatarPath(RealnameActivity.this, phone, "third");

		/**
		 * @info 动态修改提示对话框的大小
		 */
		ImageDialog imageDialog = new ImageDialog(this);
		// The dialog is sized to 80% of each screen dimension, e.g. 864 by 1536 pixels on a 1080
		// by 1920 screen.
		imageDialog.show();
		android.view.WindowManager.LayoutParams lp =  imageDialog.getWindow().getAttributes();
		lp.width = (int)(mScreenWidth * 0.8); 
		lp.height = (int)(mScreenHeight * 0.8); 
		imageDialog.getWindow().setAttributes(lp);
		
		setMyView();
	}
	
	private void setMyView()
	{
		// Runs on start and after a photo is deleted, so each slot reflects whether its file
		// currently exists.
		SetBitmap(frontFile, imageView1);  
		SetBitmap(backFile, imageView2 );  
		SetBitmap(bustFile, imageView3 );  
	}

    private void SetBitmap(File file,ImageView imageView) { 
    	if (file.exists())
    	{
    		// Decodes the file at full size; a missing file falls back to the placeholder drawable
    		// instead.
    		Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());    		
    		imageView.setImageBitmap(bmp );                      
    	}else
    	{
    		imageView.setImageResource(R.drawable.image);  
    	}
    	
	}

	public void onClick(View v) {
		switch(v.getId()){
		// key and fileName are set before ChoisePhoto so that onActivityResult writes into and
		// refreshes the slot that was tapped.
		case R.id.imageView1:
			key = 0;
			fileName="first";
			ChoisePhoto(frontFile);
			break;
		case R.id.imageView2:
			key = 1;
			fileName="second";
			ChoisePhoto(backFile);
			break;
		case R.id.imageView3:
			key = 2;
			fileName="third";
			ChoisePhoto(bustFile);
			break;
		// Photos are checked first, in slot order, and only the first missing one is reported; the
		// text fields are validated afterwards in Upload.
		case R.id.btn_OK:
			if(!frontFile.exists())
			{
				showText("身份证正面照片不能为空");
			}else if (!backFile.exists()) {
				showText("身份证背面照片不能为空");
			}else if (!bustFile.exists()) {
				showText("持证半身照不能为空");
			}else {

				Upload();
			}
			break;
		case R.id.user_sex:
			// The chosen label is shown as is; UploadMessage later turns it into the sex code.
			CustomChoiceDialog sexDialog = new CustomChoiceDialog(this,Contact.choiceSex, "请选择性别",
					R.style.mydialog,
					new CustomChoiceDialog.OnCustomDialogListener() {

						@Override
						public void back(String name) {
							tv_sex.setText(name);
						}
					});
			sexDialog.show();

			android.view.WindowManager.LayoutParams params = sexDialog.getWindow().getAttributes();
			// 设置窗口宽度为屏幕宽度的5/6
			params.width = (mScreenWidth * 5) / 6;
			sexDialog.getWindow().setAttributes(params);
			break;
		case R.id.user_birthday:
			setDate("请选择出生日期", tv_birthday);
			break;
		case R.id.user_effective_from:
			setDate("请选择有效期起时间", tv_effective_from);
			break;
		case R.id.user_effective_to:
			setDate("请选择有效期止时间", tv_effective_to);
			break;
		case R.id.part_top_text_left_btn:
			finish();
			break;
		}
	}
/**
 * Opens a date picker titled with title and writes the result into tv as year-month-day; the month
 * is increased by one and no zero padding is added, so month 2 and day 7 from the callback appear
 * as 3 and 7.
 */
public void setDate(String title,final TextView tv)
{
	TimeDialog dialog = new TimeDialog(this,
			new onMyDialogClickListener() {
				public void onMyTimeClick(int year, int month, int day) {
					tv.setText(new StringBuilder().append(year)
							.append("-").append(month + 1)
							.append("-").append(day));
				}
			}, title);
	dialog.show();

	// The window width is set to five sixths of the screen, e.g. 900 pixels on a 1080-pixel
	// screen.
	android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
	// 设置窗口宽度为屏幕宽度的5/6
	params.width = (mScreenWidth * 5) / 6;
	dialog.getWindow().setAttributes(params);

}
	/**
	 * Reads all fields and reports only the first failed check, in the order shown; when every
	 * check passes it starts the upload chain with the front photo.
	 */
	private void Upload()
	{
		String str_name=ed_name.getText().toString().trim();
		String str_certificate_send_unit=ed_certificate_send_unit.getText().toString().trim();
		String str_id_NO=ed_id_NO.getText().toString().trim();
		String str_address=ed_address.getText().toString().trim();
		String str_birthday=tv_birthday.getText().toString().trim();
		String str_effective_from=tv_effective_from.getText().toString().trim();
		String str_effective_to=tv_effective_to.getText().toString().trim();
		String str_sex=tv_sex.getText().toString().trim();
		
		if (StringUilt.isEmpty(str_name)) {
			showText("名字不能为空");
		}else if(StringUilt.isEmpty(str_sex))
		{
			showText("性别不能为空");
		}
		else if(StringUilt.isEmpty(str_birthday))
		{
			showText("出生日期不能为空");
		}
		else if(StringUilt.isEmpty(str_address))
		{
			showText("地址不能为空");
		}
		else if(StringUilt.isEmpty(str_id_NO))
		{
			showText("身份证号不能为空");
		}
		else if(str_id_NO.length()!=18)
		{
			// Reached when the number is not exactly 18 characters; the next check also requires
			// the first 17 to pass Util.isNumeric, which leaves the last character unchecked.
			showText("请输入正确的身份证号码");
		}
		else if(!Util.isNumeric(str_id_NO.substring(0, 17)))
		{
			showText("请输入正确的身份证号码");
		}
		else if(StringUilt.isEmpty(str_certificate_send_unit))
		{
			showText("发证机关不能为空");
		}
		else if(StringUilt.isEmpty(str_effective_from))
		{
			showText("有效期起不能为空");
		}
		else if(StringUilt.isEmpty(str_effective_to))
		{
			showText("有效期止不能为空");
		}else {
			// key is reset to 0 because the handler uses it as the upload stage; a value left over
			// from the last tapped slot would otherwise store the first returned id in the wrong
			// field.
			key=0;
			dialog.show();
			SendPic(frontFile);
		}
	}
/**
 * Posts the form fields and the three image ids to RealNameUrl; a successful response sends
 * message 2, while a refusal or an unreadable response sends message 0 with the text to show.
 */
public void UploadMessage()
{
	if (InterfaceUrls.isNetworkReady(this))
	{
		dialog.show();
		String sex=tv_sex.getText().toString().trim();
		RequestParams params = new RequestParams();
		
		params.put("isValid", "true");
		params.put("memberId", (String) SharedPreferenceUtils.get(getBaseContext(), Contact.ID,""));
		params.put("cardType", "1");
		params.put("name", ed_name.getText().toString().trim());
		
		// Only the exact label 男 maps to 1; any other value, including the other choice, becomes
		// 0.
		if (sex.equals("男"))
		{
			params.put("sex", "1");
		}else {
			params.put("sex", "0");
		}
		
		params.put("birthday", tv_birthday.getText().toString().trim());
		params.put("address", ed_address.getText().toString().trim());
		params.put("cardNo", ed_id_NO.getText().toString().trim());
		params.put("cardChannel", ed_certificate_send_unit.getText().toString().trim());
		params.put("cardTime", tv_effective_from.getText().toString().trim());
		params.put("cardLaster", tv_effective_to.getText().toString().trim());
		
		// UploadMessage is called from the handler after the third upload, so all three ids are in
		// place by then.
		params.put("cardFrontId", firstPic);
		params.put("cardReverseId", secondPic);
		
		params.put("bustId", thirdPic);
		
       client.post(InterfaceUrls.RealNameUrl, params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
      				 try {

		   				if (response.getBoolean("success"))
		   				{
		   					handler.sendEmptyMessage(2);
			   			}
		   				else {
		   					handler.obtainMessage(0,response.getString("msg")).sendToTarget();
						}
		   				
      				}catch (JSONException e) {
      					
      					e.printStackTrace();
      					handler.obtainMessage(0, "数据异常，请重试").sendToTarget();
		   			}
			}

			
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				handler.obtainMessage(0, "网络请求失败").sendToTarget();
			}
			 
		});
	}else {
		showText("网络异常");
	}
}

		private String fileName;
		/**
		 * Uploads one photo as the multipart field file to UploadImageUrl; on success the returned
		 * data value is sent as message 1, which the handler stores according to key before moving
		 * on.
		 */
		public void SendPic(final File files)
		{
			   if (InterfaceUrls.isNetworkReady(this))
				{
			    
				RequestParams params = new RequestParams();

				   try {
					   			// RequestParams.put with a File throws FileNotFoundException when
					   			// the file is missing, so the post is made only for an existing
					   			// file.
					   			params.put("file", files);
					   			client.post(InterfaceUrls.UploadImageUrl, params,new JsonHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
										super.onSuccess(statusCode, headers, response);
										   try {
									   			if (response.getBoolean("success"))
									   				{
													   	handler.obtainMessage(1,response.getString("data")).sendToTarget();
									   				}
									   				else 
													{
																handler.obtainMessage(0,response.getString("msg")).sendToTarget();
											   		}
      				                   }catch (JSONException e) 
      					               {
      					
      					               e.printStackTrace();
      					               handler.obtainMessage(0, "数据异常，请重试").sendToTarget();						   			
      				                   }
				                 }

								@Override
								public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							        JSONObject errorResponse) {
									super.onFailure(statusCode, headers, throwable, errorResponse);
									handler.obtainMessage(0, "网络请求失败").sendToTarget();
									
								 }
								 
							});
					   
				   } catch (FileNotFoundException e) {
					   
						e.printStackTrace();
					}
				
				}else {
					showText("网络异常");
				}
			
		}
		
	/**
	 * Created on the main thread, it receives every result of the HTTP callbacks: 0 shows an error
	 * and closes the dialog, 1 advances the upload chain, and 2 confirms the submission and closes
	 * the screen.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (dialog !=null) 
				{
					dialog.dismiss();
				}
				showText(msg.obj.toString());
				break;
				
		case 1:
			// key acts as a stage counter here: 0 stores the front id and uploads the back file, 1
			// stores the back id and uploads the half-length file, and 2 stores its id and posts
			// the form.
			switch (key) {
			case  0:
				firstPic=(String) msg.obj;
						
				key=1;
				SendPic(backFile);
				
				break;
			case  1:
				secondPic=(String) msg.obj;
				
				key=2;
				SendPic(bustFile);
				
				break;
			case  2:
				thirdPic=(String) msg.obj;
				UploadMessage();
				break;
			default:
				break;
			}
			break;
				
		case 2:
			if (dialog !=null) 
			{
				dialog.dismiss();
			}
			showText("提交成功");
			finish();
			break;
		}
	}

};


/**
 * Opens the file in an external image viewer through a file URI; when auto-rotate is off a hint is
 * shown first, but the viewer still opens.
 */
public void showPic(File file)
    {
		if(file.exists())
		{
			//判断是否开启自动旋转功能  
			int rotation = Settings.System.getInt(getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0); 
			//如果没开启  
			if(rotation==0)
			{ 
				showText("请打开屏幕自动旋转功能");
			}
			
			Intent it =new Intent(Intent.ACTION_VIEW);
			Uri mUri = Uri.parse("file://"+file.getPath());
			it.setDataAndType(mUri, "image/*"); 
			startActivity(it);
			
		}else
		{
			showText("你还没有相关图片,请先拍照");
		}
    }

// 已有图片时可查看大图或删除图片，否则拍照或从相册选择
public void ChoisePhoto(final File files)
{
	
	       // The file passed in is the slot's own file, so deleting it clears the slot and
	       // setMyView shows the placeholder again.
	       if (files.exists())
	       {
		   String[] s = { "查看大图", "删除"};
		   AlertDialog.Builder builder = new AlertDialog.Builder(this);
		   builder.setTitle("选择照片").setItems(s,new DialogInterface.OnClickListener()
		   {
			     public void onClick(DialogInterface dialog,int which )
			     {        
							switch (which)
							{
							case 0:	showPic(files);
							break;
							case 1:	
							{
									files.delete();  
									setMyView();
							}
							break;
							}
			     }
		   }).show();
	       } else 
	       {
		   String[] s = { "拍照", "从相册选择"};
		   AlertDialog.Builder builder = new AlertDialog.Builder(this);
		   builder.setTitle("选择照片").setItems(s,new DialogInterface.OnClickListener()
		   {
		     public void onClick(DialogInterface dialog,int which )
		     {        
						switch (which)
						{
						case 0:
						// 跳转到系统照相机        
					   
						pictureFile=FileUtils.getSmallAvatarPath(RealnameActivity.this,phone, fileName);
					
					    // The camera output path is built from fileName, the same name the slot
					    // file was created with in initView; a null result means no storage, and
					    // then the camera is not started.
					    if (pictureFile==null) 
					    {
													
							 showText("SD卡不存在");
							
						} else 
						{
							//初始化从相机中获取的图片的路径
								origUri = Uri.fromFile(pictureFile);
								takePicture(origUri);
					     }
				     	break;
						case 1:		// 跳转到相册
						selectImg();
						break;
						}
		     }
		   }).show();
           }
}
// 跳转到相册
private void selectImg() {
	// Request code 11 is matched in onActivityResult to handle the picked image.
	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	intent.addCategory(Intent.CATEGORY_OPENABLE);
	intent.setType("image/*");
	startActivityForResult(intent,11);
}
// 跳转到系统照相机
private void takePicture(Uri origUri) {
	// The camera writes its full image to origUri, so onActivityResult reads the picture from
	// pictureFile rather than from the returned intent.
	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
	this.startActivityForResult(intent, 10);
   }

/**
 * Both branches turn the chosen picture into the current slot file through ImageManage.getimage
 * and then refresh the ImageView selected by key.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode)
	{
		case 10:// 拍照
			// A cancelled capture leaves the slot untouched.
			if (resultCode == RESULT_OK)
			{
				imgPath=pictureFile.getPath();
			    curFile=FileUtils.getSmallAvatarPath(RealnameActivity.this, phone, fileName);
				imageM.getimage(imgPath, curFile);
			    switch (key) {
				case 0:
					SetBitmap(curFile, imageView1);
					break;
				case 1:
					SetBitmap(curFile, imageView2);
					break;
				case 2:
					SetBitmap(curFile, imageView3);
					break;
				default:
					break;
				}
		    }
			break;
		case 11:
			// A cancelled gallery pick returns no intent, so nothing changes.
			if (data != null)
			{
				Uri uri = data.getData();
				// The path is resolved from the URI itself first and, when that gives nothing,
				// through StringUilt.getAbsoluteImagePath.
				String filepath=StringUilt.getAbsolutePathFromNoStandardUri(uri);
				if (StringUilt.isEmpty(filepath))
				{
					 imgPath =StringUilt.getAbsoluteImagePath(this,uri);
				}
				else {
					imgPath=filepath;
				}
				curFile=FileUtils.getSmallAvatarPath(RealnameActivity.this, phone, fileName);
				// Any existing slot file is removed before getimage writes the new picture.
				if (curFile.exists())
				{
					curFile.delete();
				}
				imageM.getimage(imgPath, curFile);
				switch (key) {
				case 0:
					SetBitmap(curFile, imageView1);
					break;
				case 1:
					SetBitmap(curFile, imageView2);
					break;
				case 2:
					SetBitmap(curFile, imageView3);
					break;
				default:
					break;
				}
	    	}
			break;
	    }
    }
   private void showCurFile()
   {
	   Bitmap bm = BitmapFactory.decodeFile(curFile.getPath());
   	switch (key) {
		case 0:
			imageView1.setImageBitmap(bm);
			break;
		case 1:
			imageView2.setImageBitmap(bm);
			break;
		case 2:
			imageView3.setImageBitmap(bm);
			break;
		default:
			break;
		}
	}
}
