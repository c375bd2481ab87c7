/*
 * A form screen where the user writes a letter (title, body, sender details) and submits it to a
 * server. Area, content type and letter category come from server lists that are fetched on a
 * worker thread and then shown in a ChoiceDialog; sex and public/private use fixed string arrays.
 * Each list dialog puts the chosen name in the TextView's text and its id in the view's tag. On
 * submit, the fields are checked in order, sex and public are mapped to "1"/"0", and a body built
 * from the text, the tags and the stored mobile and ID is posted as JSON. The result is reported
 * through submitHandler.
 */
package com.ralvavo.szapp.Activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.UnitBean;
import com.ralvavo.szapp.cui.ChoiceDialog;
import com.ralvavo.szapp.cui.CustomChoiceDialog;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.ServiceCallHelper;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;
import com.ralvavo.szapp.utils.StringEntityUTF8;
import com.ralvavo.szapp.utils.StringUilt;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * onClick sends each tapped row or top-bar button to a list load, a fixed-choice dialog, closing
 * the screen or submitting.
 */
public class WrittingLetterActivity extends BaseActivity implements View.OnClickListener {
    private TextView part_top_text_title, part_top_text_right, textView1;
    private EditText ed_title, ed_appeal_content, ed_name, ed_EMAIL, ed_address;
    private TextView tv_area, tv_content, tv_category, tv_isPublic, tv_sex;
    /**
     * Built on the worker thread in getData and read by handler on the main thread once the
     * matching message arrives.
     */
    ArrayList<UnitBean> arealist;
    ArrayList<UnitBean> caglist;
    ArrayList<UnitBean> contentlist;
    private ArrayList<UnitBean> units;
    /**
     * Selects which list getData loads (0 area, 1 content type, 2 letter category) and is sent
     * back as the message's what, so handler opens the dialog for the same list.
     */
    private int code = 0;

    /**
     * Receives results from the HTTP callbacks. what 1 shows a success toast and closes the
     * screen; what 0 shows the String carried in msg.obj.
     */
    Handler submitHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    showText("提交成功");
                    finish();
                    break;

                case 0:
                    showText((String) msg.obj);
                    break;
            }

        }
    };

    /**
     * Dismisses the loading dialog inherited from BaseActivity, which getData showed, then opens
     * the choice dialog whose list the worker thread just filled.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (null != dialog) {
                dialog.dismiss();
            }
            switch (msg.what) {

                case 0:
                    setDialog(arealist, tv_area);
                    break;
                case 1:
                    setDialog(contentlist, tv_content);
                    break;
                case 2:
                    setDialog(caglist, tv_category);
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writting_letter);
        initView();
    }

    public void initView() {
        part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
        part_top_text_title.setText("我的诉求");
        part_top_text_right = (TextView) findViewById(R.id.part_top_text_right);
        part_top_text_right.setText("提交");
        part_top_text_right.setTextColor(getResources().getColor(R.color.white));
        ed_title = (EditText) findViewById(R.id.ed_title);
        textView1 = (TextView) findViewById(R.id.textView1);
        ed_appeal_content = (EditText) findViewById(R.id.ed_appeal_content);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ed_address = (EditText) findViewById(R.id.ed_address);
        ed_EMAIL = (EditText) findViewById(R.id.ed_EMAIL);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_isPublic = (TextView) findViewById(R.id.tv_isPublic);
        ed_appeal_content.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = ed_appeal_content.getText().toString().length();
                // Counts the whole field text, not the changed span, so the counter is right after
                // pastes and deletes; e.g. 20 characters gives 1500 - 20 = 1480 remaining.
                textView1.setText("还可以输入" + (1500 - length) + "个字");
            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Fixed-choice overload, used for sex and public/private. It only sets the text and leaves the
     * tag alone, because these values are later read from the text and mapped to "1"/"0".
     */
    public void setDialog(String[] items, final TextView tv) {
        CustomChoiceDialog choiceDialog = new CustomChoiceDialog(this, items, "请选择", R.style.mydialog,
                new CustomChoiceDialog.OnCustomDialogListener() {
                    @Override
                    public void back(String name) {
                        tv.setText(name);
                    }
                });
        choiceDialog.show();
        WindowManager.LayoutParams params = choiceDialog.getWindow().getAttributes();
        // Makes the dialog five sixths of the screen width in integer math, e.g. 1080 * 5 / 6 =
        // 900 pixels.
        params.width = mScreenWidth * 5 / 6;
        choiceDialog.getWindow().setAttributes(params);
    }

    /**
     * Server-list overload. Storing the id in the tag matters because SendMessages sends the tags
     * of tv_area, tv_content and tv_category, not their visible names.
     */
    public void setDialog(ArrayList<UnitBean> list, final TextView tv) {
        ChoiceDialog choiceDialog = new ChoiceDialog(this, list, "请选择", R.style.mydialog,
                new ChoiceDialog.OnCustomDialogListener() {
                    @Override
                    public void back(String name, String id) {
                        tv.setText(name);
                        tv.setTag(id);
                    }
                });
        choiceDialog.show();
        WindowManager.LayoutParams params = choiceDialog.getWindow().getAttributes();
        params.width = mScreenWidth * 5 / 6;
        choiceDialog.getWindow().setAttributes(params);
    }

    // 获取网络上的Json数据
    public void getData() {
        // Checks the network before showing the loading dialog, so without a network no dialog is
        // left spinning and only the "网络异常" toast appears.
        if (InterfaceUrls.isNetworkReady(this)) {
            dialog.show();
            new Thread() {
                public void run() {
                    // code is read when the thread runs, and the same field is passed to
                    // sendEmptyMessage at the end, so the reply matches the branch that was taken.
                    switch (code) {

                        case 0:
                            units = ServiceCallHelper.getUnitInfo(WrittingLetterActivity.this,
                                    InterfaceUrls.AreaUrl);
                            arealist = new ArrayList<UnitBean>();
                            // Copies the fetched items into a new list for this kind, so a later
                            // fetch that replaces units does not change a list that is already
                            // loaded.
                            for (int i = 0; i < units.size(); i++) {
                                arealist.add(units.get(i));
                            }
                            break;
                        case 1:
                            units = ServiceCallHelper.getUnitInfo(WrittingLetterActivity.this,
                                    InterfaceUrls.ContentUrl);
                            contentlist = new ArrayList<UnitBean>();
                            for (int i = 0; i < units.size(); i++) {
                                contentlist.add(units.get(i));
                            }
                            break;
                        case 2:
                            units = ServiceCallHelper.getUnitInfo(WrittingLetterActivity.this, InterfaceUrls.EmailUrl);
                            caglist = new ArrayList<UnitBean>();
                            for (int i = 0; i < units.size(); i++) {
                                caglist.add(units.get(i));
                            }
                            break;

                    }
                    // The handler was created with the activity, so it is bound to that thread's
                    // looper; dismissing the dialog and opening the choice dialog therefore run
                    // there, not on this worker thread.
                    handler.sendEmptyMessage(code);
                }

                ;
            }.start();
        } else {
            showText("网络异常");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Each server-backed row sets code before calling getData, because the worker thread
            // decides which URL to load from code.
            case R.id.Linear_area:// 地区
                code = 0;
                getData();
                break;
            case R.id.Linear_sex:
                setDialog(Contact.choiceSex, tv_sex);
                break;
            case R.id.Linear_content:// 内容类别
                code = 1;
                getData();
                break;
            case R.id.Linear_category:// 信件类别
                code = 2;
                getData();
                break;
            case R.id.Linear_isPublic:
                setDialog(Contact.IsPublic, tv_isPublic);
                break;
            case R.id.part_top_text_left_btn:
                finish();
                break;
            // The submit button checks the network first; only when it is ready does validation
            // and posting run.
            case R.id.part_top_text_right:
                if (InterfaceUrls.isNetworkReady(this)) {
                    SendMessages();
                } else {
                    showText("网络异常");
                }
                break;
        }
    }

    /**
     * 提交
     */
    private void SendMessages() {
        String title = ed_title.getText().toString().trim();//标题
        String content = ed_appeal_content.getText().toString().trim();//内容
        String name = ed_name.getText().toString().trim();
        String address = ed_address.getText().toString().trim();
        String area = tv_area.getText().toString().trim();//地区
        String sex = tv_sex.getText().toString().trim();//性别
        String contentType = tv_content.getText().toString().trim();//内容类别
        String category = tv_category.getText().toString().trim();//信件类别
        String isPublic = tv_isPublic.getText().toString().trim();//是否公开
        String email = ed_EMAIL.getText().toString().trim();//电子邮箱

        // Checks run in a fixed order and only the first failing one shows a toast. For picker
        // fields the placeholder text "请选择（必填）" also counts as empty, because the row still shows
        // it until a choice is made.
        if (StringUilt.isEmpty(title)) {
            showText("标题不能为空");
        } else if (StringUilt.isEmpty(content)) {
            showText("内容不能为空");
        } else if (StringUilt.isEmpty(area) || area.equals("请选择（必填）")) {
            showText("地区不能为空");
        } else if (StringUilt.isEmpty(name)) {
            showText("来信人不能为空");
        } else if (StringUilt.isEmpty(sex) || sex.equals("请选择（必填）")) {
            showText("性别不能为空");
        } else if (StringUilt.isEmpty(address)) {
            showText("地址不能为空");
        } else if (StringUilt.isEmpty(contentType) || contentType.equals("请选择（必填）")) {
            showText("内容类别不能为空");
        } else if (StringUilt.isEmpty(category) || category.equals("请选择（必填）")) {
            showText("信件类别不能为空");
        } else if (StringUilt.isEmpty(isPublic) || isPublic.equals("请选择（必填）")) {
            showText("请选择是否公开");
        } else if (StringUilt.isEmpty(name)) {
            showText("来信人不能为空");
        } else {
            // Any sex text other than "男" becomes "0"; in the same way, any public text other than
            // "是" becomes "0".
            if (sex.equals("男")) {
                sex = "1";
            } else {
                sex = "0";
            }
            if (isPublic.equals("是")) {
                isPublic = "1";
            } else {
                isPublic = "0";
            }

            // The three list fields are sent as ids taken from the view tags set by the list
            // dialog. The mobile number and ID come from SharedPreferences and fall back to ""
            // when they are not stored.
            String bd = ServiceCallHelper.getWrittingInfo(title, content, name, address,
                    (String) tv_area.getTag(), sex, (String) tv_content.getTag(), (String) tv_category.getTag(),
                    isPublic, (String) SharedPreferenceUtils.get(getBaseContext(), Contact.MOBILE, ""), email,
                    (String) SharedPreferenceUtils.get(getBaseContext(), Contact.ID, ""));
            AsyncHttpClient client = new AsyncHttpClient();
            // Timeout in milliseconds, here 30 seconds.
            client.setTimeout(30000);
            HttpPost(client, bd);
        }
    }

    private void HttpPost(AsyncHttpClient client, String bd) {
        try {
            // Building the UTF-8 entity can throw UnsupportedEncodingException; in that case the
            // catch below only prints the trace, nothing is posted and the user sees no message.
            StringEntityUTF8 entity = new StringEntityUTF8(bd);
            client.post(WrittingLetterActivity.this, InterfaceUrls.WrittinglUrl, entity, "application/json",
                    new JsonHttpResponseHandler() {
                        public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                // A response with no boolean "success" field makes getBoolean
                                // throw, which the catch below turns into the "数据异常，请重试" toast.
                                if (response.getBoolean("success")) {
                                    submitHandler.sendEmptyMessage(1);
                                } else {
                                    // On failure the server's "msg" text is passed to submitHandler and
                                    // shown as is.
                                    submitHandler.obtainMessage(0, response.getString("msg")).sendToTarget();
                                }
                            } catch (Exception e) {
                                submitHandler.obtainMessage(0, "数据异常，请重试").sendToTarget();
                            }
                        }

                        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                              org.json.JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            // This override handles failures that come with a JSON error body and
                            // always shows the same "网络请求失败" toast, whatever the status code or
                            // throwable.
                            submitHandler.obtainMessage(0, "网络请求失败").sendToTarget();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}
