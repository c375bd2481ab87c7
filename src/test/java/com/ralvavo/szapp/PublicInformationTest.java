/*
 * Checks the public-information screens through their views: the government catalogue's cascading
 * class rows and document list, register certificate lookups, a verified member's personal classes
 * in an expandable list, and company search. The helpers at the end work through adapters. choose
 * opens a catalogue row's GovernmentChoiceDialog and taps a named class. tap clicks an adapter
 * position with performItemClick. row builds an item view, and texts and names collect its
 * TextView texts depth-first, so assertions compare against the text a user would see.
 */
package com.ralvavo.szapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Activity.main.CitizenInfoActivity;
import com.ralvavo.szapp.Activity.main.EnterpriseInfoActivity;
import com.ralvavo.szapp.Activity.main.EnterpriseShowActivity;
import com.ralvavo.szapp.Activity.main.GovernmentOpenActivity;
import com.ralvavo.szapp.Activity.main.GovernmentWebActivity;
import com.ralvavo.szapp.Bean.CompanyInfoBean;
import com.ralvavo.szapp.cui.GovernmentChoiceDialog;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.JsonTools;
import com.ralvavo.szapp.utils.SharedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class PublicInformationTest extends AppTestBase {

	@Test
	public void catalogueLevelsLeadToDocumentsAndADocumentOpensItsPage() throws Exception {
		Activity gov = open(GovernmentOpenActivity.class, new Intent());
		// choose answers the root classes offered, then picks one that has sub-classes.
		assertEquals(names("市政府文件", "规划计划"), choose(gov, R.id.Linear_1, "市政府文件"));
		// a class with sub-classes opens the next row
		assertEquals("市政府文件", text(gov, R.id.tv_title1));
		assertEquals(View.VISIBLE, gov.findViewById(R.id.Linear_2).getVisibility());
		assertEquals("请选择", text(gov, R.id.tv_title2));
		// Each deeper row appears only after the row above picks a class that has children.
		choose(gov, R.id.Linear_2, "市政府令");
		assertEquals(View.VISIBLE, gov.findViewById(R.id.Linear_3).getVisibility());
		assertEquals(names("城市管理", "公共安全"), choose(gov, R.id.Linear_3, "城市管理"));
		// a class without sub-classes loads its documents and shows its name
		ListView docs = gov.findViewById(R.id.listView1);
		// Picking a leaf loads its documents. The wait ends when both rows arrive, and the fourth
		// row stays hidden because nothing deeper was opened.
		waitFor(() -> docs.getAdapter() != null && docs.getAdapter().getCount() == 2);
		assertEquals(View.GONE, gov.findViewById(R.id.Linear_4).getVisibility());
		assertEquals("城市管理", text(gov, R.id.tv_search_name));
		// A document row's texts, in layout order, are its title, its index number and its filing
		// date.
		assertEquals(names("关于印发城市管理办法的通知", "信息索引号：000001-2024-00001", "填报时间：2024-05-09"), texts(row(docs, 0)));
		assertEquals("市容环境卫生管理规定", texts(row(docs, 1)).get(0));

		tap(docs, 0);
		// peekNextStartedActivity leaves the intent queued, unlike getNextStartedActivity, so
		// openNext below can still open it.
		Intent next = shadowOf(gov).peekNextStartedActivity();
		assertEquals(GovernmentWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("D001", next.getStringExtra(Contact.KEY_ID));
		assertEquals("gov_doc", next.getStringExtra(Contact.KEY_TN));
		Activity web = openNext(gov);
		WebView page = web.findViewById(R.id.webView);
		// The page is loaded as HTML data through loadDataWithBaseURL, so the check reads that
		// data rather than a URL.
		waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("关于印发城市管理办法的通知") && html.contains("现将《城市管理办法》印发给你们"));
	}

	@Test
	public void aLeafHidesTheRowsBelowAndSwitchingRootsResetsTheRows() throws Exception {
		Activity gov = open(GovernmentOpenActivity.class, new Intent());
		choose(gov, R.id.Linear_1, "市政府文件");
		assertEquals(View.VISIBLE, gov.findViewById(R.id.Linear_2).getVisibility());
		// Picking a leaf in row 1 hides row 2, opened by the earlier pick, and lists the leaf's
		// single document.
		choose(gov, R.id.Linear_1, "规划计划");
		ListView docs = gov.findViewById(R.id.listView1);
		waitFor(() -> docs.getAdapter() != null && docs.getAdapter().getCount() == 1);
		assertEquals(View.GONE, gov.findViewById(R.id.Linear_2).getVisibility());
		assertEquals("规划计划", text(gov, R.id.tv_search_name));
		assertEquals(names("2024年重点民生项目计划"), names(docs));

		((RadioButton) gov.findViewById(R.id.radio1)).performClick();
		waitFor(() -> "请选择".equals(text(gov, R.id.tv_title1)));
		assertEquals("", text(gov, R.id.tv_search_name));
		assertEquals(0, docs.getAdapter().getCount());
		// the other root's classes; switching back hides the rows they opened
		assertEquals(names("机构职能", "政府文件"), choose(gov, R.id.Linear_1, "机构职能"));
		choose(gov, R.id.Linear_2, "市级部门");
		assertEquals(View.VISIBLE, gov.findViewById(R.id.Linear_3).getVisibility());
		((RadioButton) gov.findViewById(R.id.radio0)).performClick();
		waitFor(() -> "请选择".equals(text(gov, R.id.tv_title1)));
		assertEquals(View.GONE, gov.findViewById(R.id.Linear_2).getVisibility());
		assertEquals(View.GONE, gov.findViewById(R.id.Linear_3).getVisibility());
		assertEquals(names("市政府文件", "规划计划"), choose(gov, R.id.Linear_1, "市政府文件"));
	}

	@Test
	public void certificatesOfEachRegisterShowTheirTable() throws Exception {
		signIn("13800000002", "abc123");
		Activity citizen = open(CitizenInfoActivity.class, new Intent());
		ListView types = citizen.findViewById(R.id.listview_lx);
		ListView result = citizen.findViewById(R.id.listview);
		// The register type list stays hidden until Linear_work toggles it; the same click hides
		// it again at the end.
		assertEquals(View.GONE, types.getVisibility());
		citizen.findViewById(R.id.Linear_work).performClick();
		assertEquals(View.VISIBLE, types.getVisibility());
		assertEquals(names("医师注册信息查询", "公证员执业信息查询", "司法鉴定人执业信息查询", "律师执业信息查询"),
				names(types));
		// Cases follow the type list's order: a practice number, then two texts expected in the
		// first result row.
		String[][] cases = { { "YS2024001", "姓名: 李医生", "执业机构: 成都市第一人民医院" },
				{ "GZ2024001", "姓名: 李公证", "公证机构: 成都市蜀都公证处" },
				{ "JD2024001", "姓名: 李鉴定", "鉴定类别: 法医临床" },
				{ "LS2024001", "姓名: 李律师", "执业状态: 正常执业" } };
		for (int i = 0; i < 4; i++) {
			String[] c = cases[i];
			fill(citizen, "510104198001012345", c[0]);
			// Each query installs a new adapter. Waiting for a different adapter object avoids
			// reading the previous register's rows.
			Object before = result.getAdapter();
			tap(types, i);
			waitFor(() -> result.getAdapter() != before);
			assertEquals(View.VISIBLE, result.getVisibility());
			// Only the first register holds two rows for this ID.
			assertEquals(i == 0 ? 2 : 1, result.getAdapter().getCount());
			List<String> first = texts(row(result, 0));
			assertTrue(first.toString(), first.contains(c[1]) && first.contains(c[2]));
		}
		citizen.findViewById(R.id.Linear_work).performClick();
		assertEquals(View.GONE, types.getVisibility());
	}

	@Test
	public void certificateInputIsCheckedInOrderAndNoMatchSaysSo() throws Exception {
		signIn("13800000002", "abc123");
		Activity citizen = open(CitizenInfoActivity.class, new Intent());
		ListView types = citizen.findViewById(R.id.listview_lx);
		citizen.findViewById(R.id.Linear_work).performClick();
		// Checked in this order: an empty ID, a 17-character ID, a letter inside the ID, then an
		// empty practice number. An 18-character ID ending in X therefore passes the ID check.
		String[][] cases = { { "", "", "身份证号码不能为空" },
				{ "51010419800101234", "", "请输入正确的身份证号码" },
				{ "5101041980010123A5", "YS2024001", "请输入正确的身份证号码" },
				{ "51010419800101234X", "", "执业号不能为空" } };
		for (String[] c : cases) {
			fill(citizen, c[0], c[1]);
			tap(types, 0);
			assertEquals(c[0], c[2], shown(citizen));
			// A refused input shows its message with no dialog open.
			assertFalse(loadingShown());
		}
		// a well-formed query the register does not hold
		fill(citizen, "510104198001012345", "GZ2024001");
		tap(types, 0);
		waitFor(() -> "未查询到相关数据".equals(shown(citizen)));
		// When there is no match, the result table stays hidden.
		assertEquals(View.GONE, citizen.findViewById(R.id.listview).getVisibility());
	}

	@Test
	public void personalClassesOpenOneGroupAtATimeAndAChildShowsItsTable() throws Exception {
		signIn("13800000001", "abc123");
		// A stored card number and state 3 let the personal classes load; the next test shows that
		// no state or state 2 is refused.
		SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), Contact.CARD_NO, "510104199001011234");
		SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), Contact.STATE, "3");
		Activity citizen = open(CitizenInfoActivity.class, new Intent());
		((RadioButton) citizen.findViewById(R.id.radio1)).performClick();
		assertEquals(View.VISIBLE, citizen.findViewById(R.id.Linear_1).getVisibility());
		assertEquals(View.GONE, citizen.findViewById(R.id.Linear_2).getVisibility());
		ExpandableListView groups = citizen.findViewById(R.id.expandableListView1);
		citizen.findViewById(R.id.Linear_choice).performClick();
		waitFor(() -> groups.getVisibility() == View.VISIBLE);
		assertEquals(names("社会保险", "住房公积金", "户籍婚姻"), names(groups));

		// Expanding a group loads its children, so the wait is on that group's child count.
		tapGroup(groups, 0);
		waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 2);
		assertTrue(groups.isGroupExpanded(0));
		tapGroup(groups, 1);
		waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(1) == 1);
		assertTrue(groups.isGroupExpanded(1));
		// Opening group 1 collapses group 0, so only one group is open at a time.
		assertFalse(groups.isGroupExpanded(0));
		// The list's adapter is flat, so an expanded group's child sits between that group and the
		// next.
		assertEquals(names("社会保险", "住房公积金", "公积金缴存", "户籍婚姻"), names(groups));

		ListView result = citizen.findViewById(R.id.listview);
		// Group 0 is collapsed at flat row 0 and group 1 is at row 1, so child (1,0) is at flat
		// row 2; tapping it fills the result table.
		int child = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		tap(groups, child);
		waitFor(() -> result.getAdapter() != null && result.getVisibility() == View.VISIBLE);
		assertEquals(2, result.getAdapter().getCount());
		List<String> first = texts(row(result, 0));
		// Each result row shows exactly three fields.
		assertEquals(3, first.size());
		assertTrue(first.toString(), first.containsAll(names("缴存年月: 2024-01", "缴存金额: 1440", "账户余额: 35200")));

		// The same row toggles the group list; reopening it shows all three groups again.
		citizen.findViewById(R.id.Linear_choice).performClick();
		assertEquals(View.GONE, groups.getVisibility());
		citizen.findViewById(R.id.Linear_choice).performClick();
		waitFor(() -> groups.getVisibility() == View.VISIBLE);
		assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void personalClassesNeedAVerifiedState() throws Exception {
		signIn("13800000001", "abc123");
		Activity citizen = open(CitizenInfoActivity.class, new Intent());
		((RadioButton) citizen.findViewById(R.id.radio1)).performClick();
		// First with no state stored, then with state 2. Both show the verification prompt and
		// keep the group list hidden.
		for (String state : new String[] { null, "2" }) {
			if (state != null) {
				SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), Contact.STATE, state);
			}
			citizen.findViewById(R.id.Linear_choice).performClick();
			assertEquals("请先完成实名认证", shown(citizen));
			// The always-true wait is used as a pause, so any posted update has run before the
			// visibility check.
			waitFor(() -> true);
			assertEquals(View.GONE, citizen.findViewById(R.id.expandableListView1).getVisibility());
		}
	}

	@Test
	public void companiesMatchingTheNameShowTheirSixteenFields() throws Exception {
		Activity search = open(EnterpriseInfoActivity.class, new Intent());
		((EditText) search.findViewById(R.id.ed_company_name)).setText(" 锦程 ");
		search.findViewById(R.id.btn_search).performClick();
		Activity show = openNext(search);
		assertTrue(show instanceof EnterpriseShowActivity);
		assertEquals("锦程", text(show, R.id.part_top_text_title));
		ListView list = show.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		String[][] fields = { { "tv_qymc", "成都锦程科技有限公司" }, { "tv_sfhm", "C001" }, { "tv_zch", "510100000123456" },
				{ "tv_zzjgdm", "MA61234567" }, { "tv_jydz", "高新区天府大道100号" }, { "tv_jyfw", "软件开发、信息技术咨询" },
				{ "tv_lx", "有限责任公司" }, { "tv_zt", "存续" }, { "tv_name", "刘锦程" }, { "tv_gdbs", "是" },
				{ "tv_fddbrbs", "是" }, { "tv_qylx", "内资企业" }, { "tv_rksj", "2015-06-01" }, { "tv_xxcssj", "2024-03-01" },
				{ "tv_zczj", "500" }, { "tv_zczjbz", "人民币" } };
		for (String[] f : fields) {
			// Each id name is resolved on R.id by reflection, so the table pairs layout ids with
			// their expected text.
			int id = R.id.class.getField(f[0]).getInt(null);
			assertEquals(f[0], f[1], ((TextView) first.findViewById(id)).getText().toString());
		}
		assertEquals("成都锦程物流有限公司", ((TextView) row(list, 1).findViewById(R.id.tv_qymc)).getText().toString());
		// a field sent as plain text is read whole, and one sent as null is read as empty
		JSONObject company = new JSONObject();
		for (String key : "com_id com_regno com_jgdm com_jydz com_jyfw com_type com_status com_pname com_shflag com_legalflag com_qylx com_inserttime com_infotime com_zczj".split(" ")) {
			// Every field except the name and the currency holds an array-like string. Only the
			// plain name and the null currency are asserted.
			company.put(key, "[\"1\"]");
		}
		company.put("companyname", "成都天府食品有限公司").put("com_zczjbz", JSONObject.NULL);
		CompanyInfoBean read = JsonTools.getCompanyInfo(new JSONObject().put("line", new JSONArray().put(company)).toString()).get(0);
		assertEquals("成都天府食品有限公司", read.getQymc());
		assertEquals("", read.getZczjbz());
	}

	@Test
	public void companySearchNeedsANameAndSaysWhenNoneMatch() throws Exception {
		Activity search = open(EnterpriseInfoActivity.class, new Intent());
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("企业名称不能为空", shown(search));
		// An empty name shows a message and starts no activity.
		assertNull(shadowOf(search).getNextStartedActivity());
		((EditText) search.findViewById(R.id.ed_company_name)).setText("星河");
		search.findViewById(R.id.btn_search).performClick();
		Activity show = openNext(search);
		waitFor(() -> "没有查询到相关信息".equals(shown(show)));
		// When there is no match, the list never gets an adapter.
		assertNull(((ListView) show.findViewById(R.id.listview)).getAdapter());
	}

	// --- helpers

	/** Taps a catalogue row, waits for its class dialog, picks the named class; answers the names offered. */
	private static List<String> choose(Activity gov, int rowId, String name) throws Exception {
		gov.findViewById(rowId).performClick();
		// The dialog can open after a load, so the wait checks both the dialog's type and that it
		// is showing.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof GovernmentChoiceDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.listview);
		// Every class dialog carries the same placeholder heading.
		assertEquals("请选择", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		List<String> offered = names(list);
		// indexOf gives -1 for a name not offered, which tap's position check rejects.
		tap(list, offered.indexOf(name));
		assertFalse(dialog.isShowing());
		// A pause, so updates posted by the pick run before the caller checks the rows.
		waitFor(() -> true);
		return offered;
	}

	private static boolean loadingShown() {
		// Any showing latest dialog counts, not only a loading one.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	private static void fill(Activity a, String idNo, String practiceNo) {
		((EditText) a.findViewById(R.id.ed_SFZ)).setText(idNo);
		((EditText) a.findViewById(R.id.ed_ZYH)).setText(practiceNo);
	}

	private static void tap(AdapterView<?> list, int position) {
		assertTrue(position >= 0);
		// getChildAt is offset by the first visible position. For a row that is not laid out it
		// returns null, and the click still carries the right position and id.
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(child, position, list.getItemIdAtPosition(position));
	}

	private static void tapGroup(ExpandableListView groups, int group) {
		// Groups are tapped at their flat position, so expanding goes through the list's own click
		// handling.
		tap(groups, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
	}

	private static View row(ListView list, int position) {
		// Builds a fresh view from the adapter instead of a laid-out child, so rows off screen or
		// before layout can be read.
		return list.getAdapter().getView(position, null, list);
	}

	/** The first text of each row the list shows. */
	private static List<String> names(ListView list) {
		// For an ExpandableListView, getAdapter gives the flat adapter, so expanded children
		// appear between their groups.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(texts(row(list, i)).get(0));
		}
		return out;
	}

	private static List<String> texts(View view) {
		// Depth-first in child order, so texts follow layout order; views that are neither a
		// TextView nor a ViewGroup add nothing.
		List<String> out = new ArrayList<>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	private static List<String> names(String... s) {
		// A fixed-size list, compared element by element in order by assertEquals.
		return java.util.Arrays.asList(s);
	}
}
