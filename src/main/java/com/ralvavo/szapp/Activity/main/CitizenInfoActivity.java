/*
 * Runs a citizen information lookup screen with two query paths that end in the same result table.
 * In one, the user picks a practice-record type from a pop-up list, and check validates the ID
 * number and practice number before requesting that type's endpoint. In the other, getData walks a
 * two-level category tree: type 0 loads the groups, type 1 loads the children of a tapped group,
 * and type 2 loads the table for a tapped child. Each network callback reports to handler by
 * message code, and for tables setting fills the shared model that case 3 hands to the table
 * adapter.
 */
package com.ralvavo.szapp.Activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.CitizenOneInfoBean;
import com.ralvavo.szapp.adapter.CitizenListadapter;
import com.ralvavo.szapp.cui.MyExpandableListView;
import com.ralvavo.szapp.cui.MyListView;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.JsonTools;
import com.ralvavo.szapp.utils.ServiceCallHelper;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;
import com.ralvavo.szapp.utils.StringUilt;
import com.ralvavo.szapp.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公民信息查询
 */
public class CitizenInfoActivity extends BaseActivity implements View.OnClickListener{
    private TextView part_top_text_title;
    private EditText ed_SFZ,ed_ZYH;
    private TextView tv_LX;
    /**
     * True while the type list is hidden. onClick flips it together with the list's visibility, so
     * each tap on Linear_work toggles the list.
     */
    Boolean typeListHidden = true;
    MyListView listview,listview_lx;
    /**
     * rows, liststring and map are the table model filled by setting. The same three objects last
     * for the activity's life and go to each new CitizenListadapter, so they are cleared and
     * refilled rather than replaced.
     */
    ArrayList<Map<String, String>> rows;
    ArrayList<String> liststring;
    Map<String, String> map;
    CitizenListadapter listadapter;
    private MyExpandableListView expandableListView1;
    ListForExpandadapter adapter;
    private AsyncHttpClient client;
    /**
     * Top-level categories from getData type 0. The expandable adapter reads this field on every
     * call, so assigning a new list to it is seen without rebinding the adapter.
     */
    private ArrayList<CitizenOneInfoBean> arraylistOne;
    /**
     * Children of the group tapped most recently. One shared list backs every group, which is why
     * only one group may be open at a time.
     */
    private ArrayList<CitizenOneInfoBean> arraylistTwo;
    private LinearLayout Linear_1, Linear_2;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_info);
        initview();
    }

    private void initview() {
        part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
        part_top_text_title.setText("公民信息查询");

        ed_SFZ = (EditText) findViewById(R.id.ed_SFZ);

        ed_ZYH = (EditText) findViewById(R.id.ed_ZYH);

        tv_LX = (TextView) findViewById(R.id.tv_LX);

        listview_lx = (MyListView) findViewById(R.id.listview_lx);
        // The type list starts hidden. Tapping an entry passes its label to check, which maps the
        // label to an endpoint name.
        listview_lx.setAdapter(new MyListAdapter());
        listview_lx.setVisibility(View.GONE);
        listview_lx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                check(unit[position]);
            }
        });

        listview = (MyListView) findViewById(R.id.listview);
        rows = new ArrayList<>();
        map = new HashMap<>();
        liststring = new ArrayList<>();

        expandableListView1 = (MyExpandableListView) findViewById(R.id.expandableListView1);
        expandableListView1.setGroupIndicator(null);
        expandableListView1.setVisibility(View.GONE);
        client = new AsyncHttpClient();
        // Requests that take longer than 30000 ms (30 seconds) time out and end in onFailure.
        client.setTimeout(30000);
        arraylistOne = new ArrayList<>();
        arraylistTwo = new ArrayList<>();

        expandableListView1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Clearing the shared children before the request keeps the opening group from
                // briefly showing another group's children. Case 2 of handler refills them when
                // the type 1 request returns.
                arraylistTwo.clear();
                adapter.notifyDataSetChanged();
                getData(1, arraylistOne.get(groupPosition).getId());
                // Returning false lets the list run its default expand or collapse after the
                // request starts.
                return false;
            }
        });

        expandableListView1.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group so at most one stays open. getChildrenCount returns
                // the size of the same shared list for every group, so two open groups would show
                // the same children.
                for (int i = 0; i < arraylistOne.size(); i++) {
                    if (groupPosition != i) {
                        expandableListView1.collapseGroup(i);
                    }
                }
            }
        });

        expandableListView1.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only childPosition is used because the children list belongs to whichever group
                // was tapped last.
                String childId = arraylistTwo.get(childPosition).getId();
                getData(2, childId);
                return false;
            }
        });


        Linear_1 = (LinearLayout) findViewById(R.id.Linear_1);
        Linear_2 = (LinearLayout) findViewById(R.id.Linear_2);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radio0 shows Linear_2 and radio1 shows Linear_1. Both hide the result table, so
                // a table from the other mode is not left on screen.
                switch (checkedId) {
                    case R.id.radio0:
                        Linear_1.setVisibility(View.GONE);
                        Linear_2.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        break;

                    case R.id.radio1:
                        Linear_1.setVisibility(View.VISIBLE);
                        Linear_2.setVisibility(View.GONE);
                        listview.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Labels for the type list. Field initializers run before onCreate, so the array is ready when
     * initview builds MyListAdapter. check matches these exact strings, so changing a label here
     * needs the matching case changed there.
     */
    private String[] unit = {"医师注册信息查询", "公证员执业信息查询", "司法鉴定人执业信息查询", "律师执业信息查询"};

    /**
     * Shows each unit label as one row and reuses convertView when the list passes one. Item ids
     * are just positions.
     */
    public class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return unit.length;
        }

        @Override
        public Object getItem(int position) {
            return unit[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CitizenInfoActivity.this).inflate(R.layout.listview_text_one, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(unit[position]);
            return convertView;
        }
    }

    /**
     * Rebuilds the table model from one response. liststring holds the column keys in the order
     * the columns object iterates them. map holds each key's header text, and rows holds one
     * key-to-cell map per row. All three are cleared first, so an empty columns string leaves an
     * empty result, which case 3 reports as no data.
     */
    public void setting(String columns, String line) {
        map.clear();
        liststring.clear();
        rows.clear();

        boolean empty = StringUilt.isEmpty(columns);
        try {
            if (!empty) {
                JSONObject jsonObject = new JSONObject(columns);

                // Both strings are parsed before any key is added, so a malformed line leaves map,
                // liststring and rows all empty.
                JSONArray jsonArray = new JSONArray(line);

                // The order in which keys() returns the keys becomes the column order in
                // liststring, and each row is read in that same order.
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, jsonObject.getString(key));
                    liststring.add(key);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject rowObject = jsonArray.getJSONObject(i);

                    Map<String, String> row = new HashMap<>();
                    for (int y = 0; y < liststring.size(); y++) {
                        String string = liststring.get(y);
                        String value;
                        try {
                            value = rowObject.getString(string);
                            if (value != null && !value.equals("")) {
                                // Keeps the text between the first and second double quote. For
                                // example, a value holding "Li" with the quotes inside splits into
                                // an empty string and Li, so the result is Li. A value with no
                                // quote splits into one element, so index 1 throws and the catch
                                // below stores an empty string.
                                value = value.split("\"")[1];
                            } else {
                                value = "";
                            }

                        } catch (Exception e) {
                            // This also covers a key missing from the row, because getString
                            // throws for it. So every row gets an entry for every column.
                            value = "";
                        }
                        row.put(string, value);
                    }
                    rows.add(row);
                }
            }
        } catch (JSONException e) {
            // A failure while reading rows keeps the rows added before it.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Linear_work:
                if (typeListHidden) {
                    listview_lx.setVisibility(View.VISIBLE);
                    typeListHidden = false;
                } else {
                    listview_lx.setVisibility(View.GONE);
                    typeListHidden = true;
                }
                break;

            case R.id.Linear_choice:
                String state = (String) SharedPreferenceUtils.get(getBaseContext(), Contact.STATE, "");
                // The category tree is offered only when the stored Contact.STATE value is "3".
                // Any other value, including the empty default, gets the real-name authentication
                // prompt.
                if (state != null && state.equals("3")) {
                    // Acts as a toggle. With no groups loaded it fetches them; otherwise it
                    // empties the groups and hides the tree, so the next tap fetches again.
                    if (arraylistOne.size() == 0) {
                        getData(0, "");
                    } else {
                        arraylistOne.clear();
                        expandableListView1.setVisibility(View.GONE);
                    }
                } else {
                    showText("请先完成实名认证");
                }
                break;
            case R.id.part_top_text_left_btn:
                finish();
                break;
        }
    }

    /**
     * Validates the inputs in this order and shows the first failing message: ID empty, ID not 18
     * characters, first 17 characters not numeric, practice number empty. Only the first 17
     * characters are checked, so 17 digits followed by X passes. When all checks pass it sends one
     * GET, and its callbacks report to handler with code 3 or 0.
     */
    public void check(String lx) {
        if (InterfaceUrls.isNetworkReady(CitizenInfoActivity.this)) {
            String SFZ = ed_SFZ.getText().toString().trim();
            String ZYH = ed_ZYH.getText().toString().trim();

            if (StringUilt.isEmpty(SFZ)) {
                showText("身份证号码不能为空");
            } else if (SFZ.length() != 18) {
                showText("请输入正确的身份证号码");
            } else {
                String substring = SFZ.substring(0, 17);
                boolean numeric = Util.isNumeric(substring);
                if (!numeric) {
                    showText("请输入正确的身份证号码");
                } else if (StringUilt.isEmpty(ZYH)) {
                    showText("执业号不能为空");
                } else {
                    String phone = (String) SharedPreferenceUtils.get(getBaseContext(), Contact.MOBILE, "");
                    String ip = Contact.IP;
                    String mac = Contact.MAC;

                    // Maps a unit label to an endpoint name. A label that is not listed leaves LX
                    // null, but the type list only supplies these four.
                    String LX = null;
                    switch (lx) {
                        case "医师注册信息查询":
                            LX = "getWeiJiWeiYiShiZhuCe";
                            break;
                        case "公证员执业信息查询":
                            LX = "getSiFaGongZhengYuanZhiYe";
                            break;
                        case "司法鉴定人执业信息查询":
                            LX = "getSiFaJianDingRenZhiYe";
                            break;
                        case "律师执业信息查询":
                            LX = "getSiFaLvShiZhiYe";
                            break;
                    }

                    // Path segments in fixed order: endpoint name, ID number, stored mobile
                    // number, Contact.IP, Contact.MAC, practice number.
                    String url = InterfaceUrls.PracticePublicUrl + LX + "/" + SFZ + "/" + phone + "/" + ip + "/" + mac + "/" + ZYH;
                    // Each callback below ends by posting a message to handler, and handler
                    // dismisses this dialog before acting on any message.
                    dialog.show();
                    client.get(url, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                // data is itself a JSON string holding columns and line, so it is
                                // parsed a second time before being passed to setting.
                                if (response.getBoolean("success")) {

                                    JSONObject jsonObject = new JSONObject(response.getString("data"));

                                    setting(jsonObject.getString("columns"), jsonObject.getString("line"));
                                    handler.sendEmptyMessage(3);

                                } else {
                                    handler.obtainMessage(0, response.getString("msg")).sendToTarget();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.obtainMessage(0, "数据异常，请重试").sendToTarget();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            // JsonHttpResponseHandler calls the failure overload that matches how
                            // the error body parsed. Both overloads are overridden and report the
                            // same text.
                            handler.obtainMessage(0, "网络请求失败").sendToTarget();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            handler.obtainMessage(0, "网络请求失败").sendToTarget();
                        }
                    });
                }

            }
        } else showText("网络异常");
    }

    /**
     * Runs one step of the category tree. Type 0 fetches the groups into arraylistOne and posts 1.
     * Type 1 fetches the children of group id and posts 2 with the list in obj. Type 2 fetches the
     * table for child id through ServiceCallHelper and, like check, posts 3.
     */
    private void getData(int type, String id) {
        if (InterfaceUrls.isNetworkReady(CitizenInfoActivity.this)) {
            dialog.show();
            if (type == 0) {
                client.get(InterfaceUrls.CitizenOneUrl, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.getBoolean("success")) {
                                // Replaces the list object rather than filling it. The adapter
                                // sees the new list because it reads the field each time.
                                arraylistOne = JsonTools.getCitizenOne(response.getString("data"));
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.obtainMessage(0, response.getString("msg")).sendToTarget();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.obtainMessage(0, "数据异常，请重试").sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        handler.obtainMessage(0, "网络请求失败").sendToTarget();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        handler.obtainMessage(0, "网络请求失败").sendToTarget();
                    }
                });
            } else if (type == 1) {
                client.get(InterfaceUrls.CitizenTwoUrl + id, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.getBoolean("success")) {
                                ArrayList<CitizenOneInfoBean> infoBeanList = JsonTools.getCitizenOne(response.getString("data"));
                                // The children travel in msg.obj instead of being written here, so
                                // arraylistTwo is changed only inside handler.
                                handler.obtainMessage(2, infoBeanList).sendToTarget();
                            } else {
                                handler.obtainMessage(0, response.getString("msg")).sendToTarget();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.obtainMessage(0, "数据异常，请重试").sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        handler.obtainMessage(0, "网络请求失败").sendToTarget();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        handler.obtainMessage(0, "网络请求失败").sendToTarget();
                    }
                });
            } else if (type == 2) {

                client.get(ServiceCallHelper.getCitizenUrl(this, id), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            if (response.getBoolean("success")) {


                                JSONObject jsonObject = new JSONObject(response.getString("data"));
                                setting(jsonObject.getString("columns"), jsonObject.getString("line"));
                                handler.sendEmptyMessage(3);

                            } else {
                                handler.obtainMessage(0, response.getString("msg")).sendToTarget();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.obtainMessage(0, "数据异常，请重试").sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        handler.obtainMessage(0, "网络请求失败").sendToTarget();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        handler.obtainMessage(0, "网络请求失败").sendToTarget();
                    }
                });
            }
        } else showText("网络异常");
    }

    /**
     * Two-level adapter. Groups are arraylistOne in order, and every group reports the same
     * children, arraylistTwo, whatever groupPosition is. This is correct only while one group is
     * open, and the expand listener in initview enforces that.
     */
    public class ListForExpandadapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return arraylistOne.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return arraylistTwo.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return arraylistOne.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return arraylistTwo.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // The ids are plain positions that change when the lists are reloaded, so they are not
            // stable.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CitizenInfoActivity.this).inflate(R.layout.listview_text_one, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(arraylistOne.get(groupPosition).getName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CitizenInfoActivity.this).inflate(R.layout.listview_text_two, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            textView.setText(arraylistTwo.get(childPosition).getName());
            // Children use the listview_text_two layout drawn in the blue_l color. Groups use
            // listview_text_one with its default color.
            textView.setTextColor(getResources().getColor(R.color.blue_l));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Receives every request outcome by message code: 0 shows msg.obj as text, 1 shows the group
     * tree, 2 loads children, and 3 shows or hides the result table. The dialog is dismissed first
     * for every code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null) dialog.dismiss();
            switch (msg.what) {
                case 0:
                    showText(msg.obj.toString());
                    break;
                case 1:
                    // The adapter is created on the first load of groups or children and reused
                    // afterwards, since it reads both lists through the fields.
                    if (adapter == null) {
                        adapter = new ListForExpandadapter();
                        expandableListView1.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    expandableListView1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Copies into the existing list instead of assigning msg.obj. This keeps
                    // arraylistTwo the one list that the adapter and the child click listener both
                    // read.
                    arraylistTwo.clear();
                    ArrayList<CitizenOneInfoBean> infoBeanList = (ArrayList<CitizenOneInfoBean>) msg.obj;
                    for (int i = 0; i < infoBeanList.size(); i++) {
                        arraylistTwo.add(infoBeanList.get(i));
                    }
                    if (adapter == null) {
                        adapter = new ListForExpandadapter();
                        expandableListView1.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 3:
                    // An empty rows list gives the no-data message and hides the table. It comes
                    // from empty columns, an empty line array, or a parse failure before any row
                    // was added.
                    if (rows.size() == 0) {
                        showText("未查询到相关数据");
                        listview.setVisibility(View.GONE);
                    } else {
                        // A new adapter is built for each result over the same liststring, map and
                        // rows objects, so a later call to setting changes the data behind it.
                        listadapter = new CitizenListadapter(CitizenInfoActivity.this, liststring, map, rows);
                        listview.setAdapter(listadapter);
                        listview.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

}
