/*
 * Holds the backend endpoint URLs, built from three hosts that system properties can override,
 * plus static helpers that start the camera, dialer, image viewer or SMS app and check the network
 * and whether the app is in the foreground. All URL fields are concatenated once during class
 * initialization, so reassigning a host field later leaves the URLs already built unchanged.
 */
package com.ralvavo.szapp.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

public class InterfaceUrls {
	//服务器地址：系统属性 szapp.server、szapp.govinfo、szapp.govinfo.detail 可改
	public static String HOST = "http://" + System.getProperty("szapp.server", "203.0.113.10:8081");
	public static String GOV_HOST = "http://" + System.getProperty("szapp.govinfo", "govinfo-service.example");
	public static String GOV_DETAIL_HOST = "http://" + System.getProperty("szapp.govinfo.detail", "govinfo.example");
	//公告
	public static String MainNoticeUrl = HOST + "/base/notice/filtered?pageSize=10&pageNum=1";
	/**
	 * URLs ending in a slash are prefixes that callers complete by appending a path segment.
	 */
	public static String NoticeUrl = HOST + "/base/notice/";
	//首页我要反映
	public static String MainSendUrl = HOST + "/base/pushHomepage/getPagePushInfoList/10/";
	//vip会员守护热线
	public static String UnitUrl = HOST + "/base/baseService/getCodeData/DCNTA";
	public static String UnitDetailUrl = HOST + "/phone/appeal/getFaqList";
	//网上信访问卷
	public static String ContentUrl = HOST + "/base/baseService/getCodeData/DCNTA";
	public static String EmailUrl = HOST + "/base/baseService/getCodeData/DFMCLA";
	public static String AreaUrl = HOST + "/base/baseService/getCodeData/AREA";
	//上期概况
	public static String SQGKUrl = HOST + "/phone/appeal/i0013";
	public static String CommentsUrl = HOST + "/phone/appeal/i0015";
	
	//上期概况按需加载---详情
	public static String SQGKInfoUrl = HOST + "/phone/appeal/i0014";
	
	//注册
	public static String RegisterUrl =HOST + "/usercenter/memberInfo/register";
	//登录
	public static String LoginUrl =	HOST + "/usercenter/memberInfo/login";
	public static String YZMUrl = HOST + "/usercenter/checkCode/sendCode";
	public static String ResetUrl = HOST + "/usercenter/memberInfo/resetPassword";
	public static String CompanyInfoUrl = HOST + "/citizen/company/getCompanyInfo/";
	
	public static String ChangePasswordUrl = HOST + "/usercenter/memberInfo/changePassword";
	public static String ChangePhoneUrl = HOST + "/usercenter/memberInfo/changeMobile";
	//upfile图片上传
	public static String UploadImageUrl = HOST + "/file/file_operator/upload";
	
	//实名注册
	public static String RealNameUrl = HOST + "/usercenter/memberIV/commit";
	
	//意见反馈
	public static String FeedBackUrl = HOST + "/base/opinionApp";
	//市民办事指南
	public static String CitizenOneUrl=HOST + "/citizen/personal/getAllPersonalInfoTopClasses";
	public static String CitizenTwoUrl=HOST + "/citizen/personal/getPersonalInfoSecondClasses/";
	public static String CitizenLastUrl=HOST + "/citizen/personal/getPersonalInfoDetail/";
	
	//根据user_id查询用户信息
	public static String UserInfoUrl = HOST + "/usercenter/memberIV/findByMemberId/";
	
	//政府信息查询---分类
	public static String GovernmentOneUrl = GOV_HOST + "/govInfoPub/catalogList.action";
	//政府信息查询---列表
	public static String GovernmentTwoUrl = GOV_HOST + "/govInfoPub/infoList.action";
	//政府信息查询---详情
	public static String GovernmentDetailUrl = GOV_DETAIL_HOST + "/govInfoPub/detail.action";
	//我的上访信息
	public static String PracticePublicUrl = HOST + "/citizen/certificate/";
	public static String MyAppealPublicUrl = HOST + "/phone/appeal/appealViewList/";
	public static String MyHistoryAppealUrl = HOST + "/phone/appeal/i0011";
	//上传上期信息
	public static String WrittinglUrl = HOST + "/phone/appeal/saveAppeal";
	
	/**
	 * With EXTRA_OUTPUT, the camera writes the full image to origUri; request code 1 identifies
	 * the result in the activity's onActivityResult.
	 */
	public static void takePicture(Activity activity, Uri origUri) {  
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);  
        activity.startActivityForResult(intent, 1);  
	  }
	
	public static boolean isNetworkReady(Context thisContext) {
		// The check is delegated to the NetworkHelper singleton, which is initialized with the
		// given context on each call.
		return (NetworkHelper.getInstance().init(thisContext).isConnected());  
    }
	
	public static void getCallPhone(Context context,String touser)
	{
		Intent intent = new Intent();
		// ACTION_DIAL only opens the dialer with the number filled in, so the user still places
		// the call.
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:"+touser));
		context.startActivity(intent);
		
		
	}
	
	  public static String ShowImg(Context thisContext,String picFile){
	    	File DatalDir = Environment.getExternalStorageDirectory();
	    	String filePath = DatalDir.getAbsolutePath()+"/DCIM/Camera/"+picFile;
	    	Uri picUri = Uri.fromFile(new File(filePath));
	    	if(picFile.contains("assets"))
	    	{
	    		picUri = Uri.parse("file:///android_asset/"+picFile.replace("assets/", ""));
	    	}
	    	
	        Intent intent = new Intent(Intent.ACTION_VIEW);    
	        intent.setDataAndType(picUri, "image/*");  
	        thisContext.startActivity(intent);
	    	
	        return "0";
	    }

	public static String getSmsSend(Context context,String to_user,String content){
		// The smsto URI with the sms_body extra opens a messaging app with a draft for the user to
		// send; the empty return value is the same on every call.
		Uri smsToUri = Uri.parse("smsto:"+to_user);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", content);
		context.startActivity(intent);
    	return "";
	}


	public  static  boolean isTopActivity(Context  context){
	        String  packageName = context.getPackageName();
	        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        // Only the first task in the list, the most recent one, is checked; an empty list
	        // gives false.
	        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
	        if (list.size() > 0) {
	             if (packageName.equals(list.get(0).topActivity.getPackageName())) {
	                 return  true ;
	            }
	        }
	        return  false;
	    }

}
