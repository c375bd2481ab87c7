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
	//公告
	public static String MainNoticeUrl = "http://203.0.113.10:8081/base/notice/filtered?pageSize=10&pageNum=1";
	public static String NoticeUrl = "http://203.0.113.10:8081/base/notice/";
	//首页我要反映
	public static String MainSendUrl = "http://203.0.113.10:8081/base/pushHomepage/getPagePushInfoList/10/";
	//vip会员守护热线
	public static String UnitUrl = "http://203.0.113.10:8081/base/baseService/getCodeData/DCNTA";
	public static String UnitDetailUrl = "http://203.0.113.10:8081/phone/appeal/getFaqList";
	//网上信访问卷
	public static String ContentUrl = "http://203.0.113.10:8081/base/baseService/getCodeData/DCNTA";
	public static String EmailUrl = "http://203.0.113.10:8081/base/baseService/getCodeData/DFMCLA";
	public static String AreaUrl = "http://203.0.113.10:8081/base/baseService/getCodeData/AREA";
	//上期概况
	public static String SQGKUrl = "http://203.0.113.10:8081/phone/appeal/i0013";
	public static String CommentsUrl = "http://203.0.113.10:8081/phone/appeal/i0015";
	
	//上期概况按需加载---详情
	public static String SQGKInfoUrl = "http://203.0.113.10:8081/phone/appeal/i0014";
	
	//注册
	public static String RegisterUrl ="http://203.0.113.10:8081/usercenter/memberInfo/register";
	//登录
	public static String LoginUrl =	"http://203.0.113.10:8081/usercenter/memberInfo/login";
	public static String YZMUrl = "http://203.0.113.10:8081/usercenter/checkCode/sendCode";
	public static String ResetUrl = "http://203.0.113.10:8081/usercenter/memberInfo/resetPassword";
	public static String CompanyInfoUrl = "http://203.0.113.10:8081/citizen/company/getCompanyInfo/";
	
	public static String ChangePasswordUrl = "http://203.0.113.10:8081/usercenter/memberInfo/changePassword";
	public static String ChangePhoneUrl = "http://203.0.113.10:8081/usercenter/memberInfo/changeMobile";
	//upfile图片上传
	public static String UploadImageUrl = "http://203.0.113.10:8081/file/file_operator/upload";
	
	//实名注册
	public static String RealNameUrl = "http://203.0.113.10:8081/usercenter/memberIV/commit";
	
	//意见反馈
	public static String FeedBackUrl = "http://203.0.113.10:8081/base/opinionApp";
	//市民办事指南
	public static String CitizenOneUrl=" http://203.0.113.10:8081/citizen/personal/getAllPersonalInfoTopClasses";
	public static String CitizenTwoUrl="http://203.0.113.10:8081/citizen/personal/getPersonalInfoSecondClasses/";
	public static String CitizenLastUrl="http://203.0.113.10:8081/citizen/personal/getPersonalInfoDetail/";
	
	//根据user_id查询用户信息
	public static String UserInfoUrl = "http://203.0.113.10:8081/usercenter/memberIV/findByMemberId/";
	
	//政府信息查询---分类
	public static String GovernmentOneUrl = "http://govinfo-service.example/govInfoPub/catalogList.action";
	//政府信息查询---列表
	public static String GovernmentTwoUrl = "http://govinfo-service.example/govInfoPub/infoList.action";
	//政府信息查询---详情
	public static String GovernmentDetailUrl = "http://govinfo.example/govInfoPub/detail.action";
	//我的上访信息
	public static String PracticePublicUrl = "http://203.0.113.10:8081/citizen/certificate/";
	public static String MyAppealPublicUrl = "http://203.0.113.10:8081/phone/appeal/appealViewList/";
	public static String MyHistoryAppealUrl = "http://203.0.113.10:8081/phone/appeal/i0011";
	//上传上期信息
	public static String WrittinglUrl = "http://203.0.113.10:8081/phone/appeal/saveAppeal";
	
	public static void takePicture(Activity activity, Uri origUri) {  
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);  
        activity.startActivityForResult(intent, 1);  
	  }
	
	public static boolean isNetworkReady(Context thisContext) {
		return (NetworkHelper.getInstance().init(thisContext).isConnected());  
    }
	
	public static void getCallPhone(Context context,String touser)
	{
		Intent intent = new Intent();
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
		Uri smsToUri = Uri.parse("smsto:"+to_user);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", content);
		context.startActivity(intent);
    	return "";
	}


	public  static  boolean isTopActivity(Context  context){
	        String  packageName = "com.dzht.drivingassistant";
	        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
	        if (list.size() > 0) {
	             if (packageName.equals(list.get(0).topActivity.getPackageName())) {
	                 return  true ;
	            }
	        }
	        return  false;
	    }

}
