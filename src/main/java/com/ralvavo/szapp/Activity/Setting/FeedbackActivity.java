/*
 * Collects feedback text and up to five photos, then submits them. Photos are stored as files
 * reached through FileUtils.getAvatarPath with the stored phone and a name. getData rebuilds the
 * grid list from those files on every resume and every activity result, adding an add tile while
 * fewer than five exist. Tapping the add tile offers the camera or the gallery, and tapping a
 * photo offers viewing or deleting it. Submitting uploads the photos one by one through SendPic,
 * chained by submitHandler message 1, then posts the joined ids with the text in sendMessage.
 * Success deletes the photo files and closes the screen.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.imageBean;
import com.ralvavo.szapp.adapter.FeedbackGrideAdapter;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.FileUtils;
import com.ralvavo.szapp.utils.ImageManage;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;
import com.ralvavo.szapp.utils.StringUilt;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private TextView part_top_text_title;
	private GridView gridview;

	private EditText edit_content;// 意见反馈
	FeedbackGrideAdapter adapter;
	/**
	 * Grid items in display order. Each photo tile has code 1, and the add tile, when present, has
	 * code 2 and comes last.
	 */
	ArrayList<imageBean> list;
	private String phone;
	private ImageManage imageM = new ImageManage();

	private String imgPath;
	File curFile;
	/**
	 * Photo names from FileUtils.getPath. Because getData adds the photo tiles first and in this
	 * order, grid position i names arrlist.get(i).
	 */
	ArrayList<String> arrlist;
	/**
	 * Strings returned by each successful upload, in upload order.
	 */
	private ArrayList<String> listPic;
	int uploadIndex = 0;
	private File pictureFile;
	private Uri origUri;
	private String fileName;
	private AsyncHttpClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("反馈意见");

		gridview = (GridView) findViewById(R.id.gridview);
		edit_content = (EditText) findViewById(R.id.edit_content);

		list = new ArrayList<imageBean>();
		phone = (String) SharedPreferenceUtils.get(getBaseContext(), Contact.MOBILE, "");

		client = new AsyncHttpClient();
		client.setTimeout(30 * 1000);// 设置超时

		listPic = new ArrayList<String>();

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				if (list.get(position).getCode() == 2) {
					String[] s = { "拍照", "从相册选择" };
					new AlertDialog.Builder(FeedbackActivity.this).setTitle("选择照片")
							.setItems(s, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The name is chosen before the picker opens, so
									// onActivityResult can save the result under the same name.
									fileName = getFileName();
									switch (which) {
									case 0:
										pictureFile = FileUtils.getAvatarPath(FeedbackActivity.this, phone, fileName);
										// 判断SD card是否存在
										if (pictureFile == null) {
											showText("SD卡不存在");
											return;
										}
										origUri = Uri.fromFile(pictureFile);
										takePicture(origUri);
										break;
									case 1:
										selectImg();
										break;
									}
								}
							}).show();
				} else {
					String[] s = { "查看大图", "删除" };
					new AlertDialog.Builder(FeedbackActivity.this).setTitle("选择照片")
							.setItems(s, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									fileName = getFileName();
									switch (which) {
									case 0:
										// position can index arrlist because only photo tiles
										// reach this branch, and they come before the add tile.
										showPic(FileUtils.getAvatarPath(FeedbackActivity.this, phone,
												arrlist.get(position)));
										break;
									case 1:
										File file = FileUtils.getAvatarPath(FeedbackActivity.this, phone,
												arrlist.get(position));
										file.delete();
										// Rebuilding after the delete drops the tile and brings
										// back the add tile if the count falls below five.
										getData();
										break;

									}
								}
							}).show();

				}

			}
		});

	}

	public void showPic(File file) {
		if (file.exists()) {
			// The auto-rotate setting only triggers a hint; the viewer opens either way.
			int rotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
			if (rotation == 0) {
				showText("请打开屏幕自动旋转功能");
			}

			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri mUri = Uri.parse("file://" + file.getPath());
			it.setDataAndType(mUri, "image/*");
			startActivity(it);
		} else {
			showText("你还没有相关图片,请先拍照");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 10 is the camera and 11 is the gallery. In both cases the source path and the
		// target file named by fileName are passed to ImageManage.getimage.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				imgPath = pictureFile.getPath();
				curFile = FileUtils.getAvatarPath(this, phone, fileName);
				imageM.getimage(imgPath, curFile);
				break;
			case 11:
				if (data != null) {
					Uri uri = data.getData();
					// A path read directly from the URI is preferred. When it is empty, the path
					// comes from StringUilt.getAbsoluteImagePath instead.
					String filepath = StringUilt.getAbsolutePathFromNoStandardUri(uri);
					if (StringUilt.isEmpty(filepath)) {
						imgPath = StringUilt.getAbsoluteImagePath(this, uri);
					} else {
						imgPath = filepath;
					}
					curFile = FileUtils.getAvatarPath(this, phone, fileName);
					imageM.getimage(imgPath, curFile);
				}
			}
		}
		// getData runs after every result, including cancelled ones, so the grid is rebuilt from
		// the files on disk.
		getData();
	}

	private void getData() {
		arrlist = FileUtils.getPath(this, phone);
		list.clear();
		for (int i = 0; i < arrlist.size(); i++) {
			imageBean bean = new imageBean();

			Bitmap bitmap = BitmapFactory
					.decodeFile(FileUtils.getAvatarPath(FeedbackActivity.this, phone, arrlist.get(i)).getAbsolutePath());
			bean.setBitmap(bitmap);
			bean.setCode(1);
			list.add(bean);
		}

		// The add tile is appended only when there are fewer than five photos. For example, three
		// photos give four items with the add tile at position 3, and five photos give no add
		// tile.
		if (list.size() < 5) {
			imageBean bean = new imageBean();
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.add_img);
			bean.setBitmap(bitmap);
			bean.setCode(2);
			list.add(bean);
		}
		// The grid is updated through the handler, which creates the adapter on first use and
		// afterwards only notifies it.
		handler.sendEmptyMessage(0);
	}

	private void selectImg() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, 11);
	}

	private void takePicture(Uri origUri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
		startActivityForResult(intent, 10);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				if (adapter == null) {
					adapter = new FeedbackGrideAdapter(FeedbackActivity.this, list, mScreenWidth);
					gridview.setAdapter(adapter);
				} else
					adapter.notifyDataSetChanged();

				break;
			}
		}
	};

	Handler submitHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// An error from an upload or from the final post ends the chain here; the next submit
			// starts again from the first photo.
			case 0:
				if (dialog != null)
					dialog.dismiss();

				showText(msg.obj.toString());
				break;

			case 1:
				// Example with three photos: the first reply stores a and uploads index 1, the
				// second stores b and uploads index 2, and the third stores c, leaves uploadIndex
				// at 3 and posts "a,b,c".
				listPic.add((String) msg.obj);

				uploadIndex++;
				if (uploadIndex < arrlist.size()) {

					SendPic(FileUtils.getAvatarPath(FeedbackActivity.this, phone, arrlist.get(uploadIndex)));
				} else {
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < listPic.size(); i++) {
						buffer.append(listPic.get(i));
						if (i != listPic.size() - 1) {
							buffer.append(",");
						}
					}
					String pics = buffer.toString();
					FeedbackActivity.this.sendMessage(pics);
				}
				break;
			case 2:
				if (dialog != null)
					dialog.dismiss();

				showText("提交成功");
				// Local photos are removed only after the server accepts the feedback, so a failed
				// submit keeps them for another try.
				if (arrlist.size() != 0) {
					for (int i = 0; i < arrlist.size(); i++) {
						File file = FileUtils.getAvatarPath(FeedbackActivity.this, phone, arrlist.get(i));

						file.delete();
					}
				}
				finish();

				break;
			}
		}
	};

	/**
	 * Returns "0" when there are no photos; otherwise it returns the first of "0" to "4" that has
	 * no file yet. For example, with 0 and 1 present it returns "2", and with all five present it
	 * returns null.
	 */
	public String getFileName() {
		String result = null;
		if (arrlist == null || arrlist.size() == 0) {
			return "0";
		}
		for (int i = 0; i < 5; i++) {
			File file = FileUtils.getAvatarPath(FeedbackActivity.this, phone, i + "");
			if (!file.exists()) {
				result = i + "";
				break;
			}
		}
		return result;
	}

	/**
	 * 提交数据
	 */
	public void sendMessage(String pics) {
		if (InterfaceUrls.isNetworkReady(this)) {

			RequestParams params = new RequestParams();

			// memberId and createUser come from shared preferences, with createUser falling back
			// to 匿名. picIds is the comma-joined upload strings, or an empty string when no photos
			// were attached.
			params.put("memberId", (String) SharedPreferenceUtils.get(getBaseContext(), Contact.ID, ""));
			params.put("picIds", pics);
			params.put("content", edit_content.getText().toString().trim());

			params.put("createUser", (String) SharedPreferenceUtils.get(getBaseContext(), Contact.USER, "匿名"));

			client.post(InterfaceUrls.FeedBackUrl, params, new JsonHttpResponseHandler() {
				// 成功方法
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						// 返回值，判断是否成功
						if (response.getBoolean("success")) {
							submitHandler.obtainMessage(2, response.getString("data")).sendToTarget();

						} else {
							submitHandler.obtainMessage(0, response.getString("msg")).sendToTarget();

						}
					} catch (JSONException e) {
						e.printStackTrace();
						submitHandler.obtainMessage(0, "数据异常，请重试").sendToTarget();
					}
				}

				// 失败方法
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable,
						JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					submitHandler.obtainMessage(0, "网络请求失败").sendToTarget();
				}

			});

		} else {
			showText("网络异常");
		}
	}

	/**
	 * 上传图片
	 */
	public void SendPic(File files) {
		if (InterfaceUrls.isNetworkReady(this)) {

			RequestParams params = new RequestParams();
			try {
				// A missing file throws FileNotFoundException here. It is caught below, and no
				// request is sent.
				params.put("file", files);

				client.post(InterfaceUrls.UploadImageUrl, params, new JsonHttpResponseHandler() {
					// 成功方法
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// 返回值，判断是否成功
							if (response.getBoolean("success")) {

								// The data string is what message 1 stores in listPic and later
								// joins into picIds.
								submitHandler.obtainMessage(1, response.getString("data")).sendToTarget();

							} else {
								submitHandler.obtainMessage(0, response.getString("msg")).sendToTarget();

							}
						} catch (JSONException e) {
							e.printStackTrace();
							submitHandler.obtainMessage(0, "数据异常，请重试").sendToTarget();
						}
					}

					// 失败方法
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						submitHandler.obtainMessage(0, "网络请求失败").sendToTarget();
					}

				});

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			showText("网络异常");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Resetting the index and the list lets a retry after an error start from the first
			// photo. With no photos, the text is posted directly.
			uploadIndex = 0;
			listPic.clear();
			if (arrlist.size() == 0) {
				sendMessage("");
			} else {
				SendPic(FileUtils.getAvatarPath(FeedbackActivity.this, phone, arrlist.get(uploadIndex)));
			}

			break;

		case R.id.part_top_text_left_btn:
			finish();
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up photos added or deleted since the screen was last shown, and it
		// sets arrlist before any click uses it.
		getData();
	}
}
