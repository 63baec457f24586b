/*
 * End-to-end tests of office towers, companies, head companies and the groups tied to them. Users
 * and offices are first placed on the backend with register, office and group. A signed-in user
 * then walks the screens, and the tests check both the text shown and the backend's own lists of
 * towers, groups and members. office returns the id of the user's first tower, and later
 * arrangement calls pass that id so several users share one tower. Most tests use the tower 星河大厦,
 * reached through openTower, myCompanies and the city-based search helper.
 */
package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltevo.cm.aty.AddOfficeActivity;
import com.meltevo.cm.aty.ChooseCityActivity;
import com.meltevo.cm.aty.CompaniesActivity;
import com.meltevo.cm.aty.CompanyContactsActivity;
import com.meltevo.cm.aty.CompanyDetailsActivity;
import com.meltevo.cm.aty.CreatGroupActivity;
import com.meltevo.cm.aty.GetAddressActivity;
import com.meltevo.cm.aty.GetIntroduction;
import com.meltevo.cm.aty.GetSpicticGroupInfoActivity;
import com.meltevo.cm.aty.IntroductionAddPhotosActivity;
import com.meltevo.cm.aty.IntroductionPhotoalbumActivity;
import com.meltevo.cm.aty.MainActivity;
import com.meltevo.cm.aty.ModifyCompanyDetails;
import com.meltevo.cm.aty.ModifyOfficeActivity;
import com.meltevo.cm.aty.ModifyofficeIntroductionsActivity;
import com.meltevo.cm.aty.MoreCompanyActivity;
import com.meltevo.cm.aty.MoreOfficeActivity;
import com.meltevo.cm.aty.MyCompanyActivity;
import com.meltevo.cm.aty.MyOfficeActivity;
import com.meltevo.cm.aty.MyOfficeBuildingActivity;
import com.meltevo.cm.aty.NewFriendMessageActivity;
import com.meltevo.cm.aty.OfficeTowerContacts;
import com.meltevo.cm.aty.OfficeTowerInfoActivity;
import com.meltevo.cm.aty.OfficeTowerIntriductionActivity;
import com.meltevo.cm.aty.PersonalProfileActivity;
import com.meltevo.cm.aty.SearchCompanyActivity;
import com.meltevo.cm.aty.SearchResidenceActivity;
import com.meltevo.cm.aty.SelectAreaAty;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Office towers and companies, reached from the contacts tab and the "me" tab. */
public class OfficeTest extends AppTest {
	/**
	 * Base of the office endpoints used by office, towerList and the empty-office check.
	 */
	private static final String OFFICE = "http://www.server.example/yunxin-app/office/";
	/**
	 * Base of the group endpoints; myGroups steps back out of it to reach groupmember.
	 */
	private static final String GROUP = "http://www.server.example/yunxin_common/group/";

	@Test
	public void towerContactsByFloorAndByOffice() {
		String bob = userId(register("13900000002", "secret1", "bob", "Bob"));
		// An empty tower id makes a new tower; its id is reused below so that Ann's four offices
		// land in the same building.
		String tower = office(bob, "", "5", "501", "甲公司", "");
		MainActivity main = signIn("13900000001", "Ann");
		for (String floor : new String[] { "5", "6", "7", "8" }) {
			office(me(), tower, floor, floor + "01", "乙公司", "");
		}
		OfficeTowerInfoActivity info = openTower(main);
		// Waiting for the 8F floor row means all of Ann's offices have loaded before the list is
		// read.
		see(info, "星河大厦 8F");
		// This screen's office list shows only the first three of Ann's four offices;
		// MoreOfficeActivity below shows all four.
		assertEquals(Arrays.asList("5F-501", "6F-601", "7F-701"), rows(info, R.id.lv_office));
		tapRow(info, "星河大厦 5F");
		OfficeTowerContacts floor = next(info, OfficeTowerContacts.class);
		see(floor, "Bob");
		// On floor 5 both Ann (5F-501) and Bob share room 501, so the floor contacts list both,
		// sorted under the letters A and B.
		assertTrue(texts(root(floor)).containsAll(Arrays.asList("A", "Ann", "B", "Bob")));
		tapRow(floor, "Bob");
		// The profile is opened for the tapped contact's phone number.
		assertEquals("13900000002", next(floor, PersonalProfileActivity.class).getIntent().getStringExtra("phone"));

		info.findViewById(R.id.rel_more).performClick();
		MoreOfficeActivity more = next(info, MoreOfficeActivity.class);
		assertEquals(Arrays.asList("5F-501", "6F-601", "7F-701", "8F-801"), rows(more, R.id.lv_more));
		// Tapping a room rather than a floor opens the same contacts screen, scoped to that room.
		tapRow(more, "5F-501");
		OfficeTowerContacts room = next(more, OfficeTowerContacts.class);
		tapRow(room, "Bob");
		next(room, PersonalProfileActivity.class);
	}

	@Test
	public void towerGroupIsJoinedThenOpensItsChat() {
		String bob = userId(register("13900000002", "secret1", "bob", "Bob"));
		String tower = office(bob, "", "5", "501", "甲公司", "");
		// Type "1" with the tower as place and mark "1" makes a tower group that a tenant joins
		// just by tapping it.
		String group = group(bob, "1", tower, "星河大厦公开群", "1");
		MainActivity main = signIn("13900000001", "Ann");
		office(me(), tower, "6", "601", "乙公司", "");
		OfficeTowerInfoActivity info = openTower(main);
		tapRow(info, "星河大厦公开群");
		// The chat receives the group id in its "userId" extra.
		assertEquals(group, next(info, ChatActivity.class).getIntent().getStringExtra("userId"));
		// The tap itself joined Ann on the backend.
		assertTrue(members(group).contains(me()));

		// A second visit, now as a member, must open the same chat again without a join step in
		// between.
		OfficeTowerInfoActivity again = openTower(main);
		tapRow(again, "星河大厦公开群");
		assertEquals(group, next(again, ChatActivity.class).getIntent().getStringExtra("userId"));
	}

	@Test
	public void recommendedTowerGroupTakesAnApplicationToJoin() {
		String bob = userId(register("13900000002", "secret1", "bob", "Bob"));
		String tower = office(bob, "", "5", "501", "甲公司", "");
		// Mark "2" makes the same kind of tower group need an application instead, so the tap
		// offers 申请加入 rather than opening a chat.
		group(bob, "1", tower, "星河羽毛球群", "2");
		MainActivity main = signIn("13900000001", "Ann");
		office(me(), tower, "6", "601", "乙公司", "");
		OfficeTowerInfoActivity info = openTower(main);
		tapRow(info, "星河羽毛球群");
		tapDialog("申请加入");
		toast("申请已发送，等待群主同意");
	}

	@Test
	public void towerIntroductionIsEditedAndItsAlbumFilled() throws Exception {
		String bob = userId(register("13900000002", "secret1", "bob", "Bob"));
		String tower = office(bob, "", "5", "501", "甲公司", "");
		// Five more companies on floor 6, plus 甲公司 and Ann's 庚公司, make seven in the tower.
		for (String company : new String[] { "乙公司", "丙公司", "丁公司", "戊公司", "己公司" }) {
			office(bob, tower, "6", "601", company, "");
		}
		MainActivity main = signIn("13900000001", "Ann");
		office(me(), tower, "7", "701", "庚公司", "");
		tap(main, "联系人");
		tap(main, "办公楼");
		MyOfficeBuildingActivity towers = next(main, MyOfficeBuildingActivity.class);
		// The row's image opens the tower introduction; tapping the row itself opens the tower
		// info screen instead.
		rowOf(towers, "星河大厦").findViewById(R.id.iv_img).performClick();
		OfficeTowerIntriductionActivity intro = next(towers, OfficeTowerIntriductionActivity.class);
		see(intro, "甲公司");
		assertTrue(texts(root(intro)).containsAll(Arrays.asList("星河大厦", "建国路1号")));
		// The introduction lists only the first five companies, in the order they were added; 查看更多
		// shows all seven.
		assertEquals(Arrays.asList("甲公司", "乙公司", "丙公司", "丁公司", "戊公司"), rows(intro, R.id.lv_company));
		tap(intro, "查看更多");
		assertEquals(7, rows(next(intro, MoreCompanyActivity.class), R.id.lv_more).size());

		tap(intro, "编辑");
		ModifyofficeIntroductionsActivity edit = next(intro, ModifyofficeIntroductionsActivity.class);
		type(edit, R.id.et_wy_price, "30");
		type(edit, R.id.et_area, "1200");
		edit.findViewById(R.id.rel_introduction).performClick();
		GetIntroduction text = next(edit, GetIntroduction.class);
		type(text, R.id.et_intraduction, "甲级写字楼");
		tap(text, "保存");
		returnResult(text, edit);
		// A 16×16 a.png is prepared for the album pick that the logo tap triggers.
		picture("a.png", 16, 16);
		edit.findViewById(R.id.com_logo).performClick();
		tapDialog("从相册中选择");
		toast("Logo修改成功");
		tap(edit, "提交");
		returnResult(edit, intro);
		see(intro, "甲级写字楼");
		List<String> shown = texts(root(intro));
		// Each value sits right after its label in the screen's text order: 30 is shown as "30元/㎡"
		// and 1200 as "1200㎡".
		assertEquals("30元/㎡", shown.get(shown.indexOf("物业费用") + 1));
		assertEquals("1200㎡", shown.get(shown.indexOf("占地面积") + 1));
		// The uploaded logo is stored on the backend as an http URL.
		assertTrue(towerList(me()).get("office_tower_logo").getAsString().startsWith("http://"));

		tap(intro, "点击查看相册");
		IntroductionPhotoalbumActivity album = next(intro, IntroductionPhotoalbumActivity.class);
		tap(album, "添加照片");
		IntroductionAddPhotosActivity add = next(album, IntroductionAddPhotosActivity.class);
		GridView cells = (GridView) add.findViewById(R.id.gv_photo);
		// Clicking the first cell starts a pick; the adapter count reaching 2 shows the picked
		// photo was added.
		cells.performItemClick(cells.getChildAt(0), 0, 0);
		tapDialog("从相册中选择");
		waitFor(() -> cells.getAdapter().getCount() == 2);
		tap(add, "上传");
		returnResult(add, album);
		// After the upload the album grid shows exactly one photo.
		waitFor(() -> ((GridView) album.findViewById(R.id.gv_add_photo)).getChildCount() == 1);
	}

	@Test
	public void officeIsAddedWithNewTowerAndCompany() {
		MainActivity main = signIn("13900000001", "Ann");
		MyOfficeActivity offices = open(main, "我的办公室", MyOfficeActivity.class);
		offices.findViewById(R.id.iv_more).performClick();
		AddOfficeActivity add = next(offices, AddOfficeActivity.class);
		add.findViewById(R.id.rel_buliding).performClick();
		// No tower matches yet, so the "not found" text is tapped to create one under the typed
		// name.
		search(add, "星河大厦", "没有找到\"星河大厦\"，请输入完整写字楼名称并点击此处新建写字楼");
		add.findViewById(R.id.rel_address).performClick();
		GetAddressActivity address = next(add, GetAddressActivity.class);
		address.findViewById(R.id.tv_title).performClick();
		SelectAreaAty area = next(address, SelectAreaAty.class);
		tapRow(area, "朝阳区");
		returnResult(area, address);
		type(address, R.id.et_address, "建国路1号");
		address.findViewById(R.id.tv_title_additional).performClick();
		returnResult(address, add);
		// The address is the city 北京市, the chosen district and the typed street.
		assertEquals("北京市朝阳区建国路1号", ((TextView) add.findViewById(R.id.tv_address)).getText().toString());
		add.findViewById(R.id.rel_company).performClick();
		SearchCompanyActivity company = next(add, SearchCompanyActivity.class);
		type(company, R.id.et_search, "乙公司");
		tap(company, "没有找到\"乙公司\"，请输入完整公司名称并点击此处新建公司");
		returnResult(company, add);
		add.findViewById(R.id.rel_group).performClick();
		search(add, "星河集团", "没有找到\"星河集团\"，请输入完整集团名称并点击此处新建集团");
		type(add, R.id.et_floor, "5");
		type(add, R.id.et_room_num, "501");
		tap(add, "添加");
		returnResult(add, offices);
		see(offices, "星河大厦-5-501");
		// The office list shows the tower's stored address, built from the city 北京 without the 市.
		assertTrue(texts(root(offices)).contains("北京朝阳区建国路1号"));
		// Adding an office in a new tower also puts the user into a group named 星河大厦公开群.
		assertEquals("星河大厦公开群", myGroups().get(0).getAsJsonObject().get("group_name").getAsString());
	}

	@Test
	public void officeIsEditedThenDeleted() {
		MainActivity main = signIn("13900000001", "Ann");
		office(me(), "", "5", "501", "乙公司", "");
		MyOfficeActivity offices = open(main, "我的办公室", MyOfficeActivity.class);
		// The edit screen opens from the row's fix button, not from a tap on the row.
		rowOf(offices, "星河大厦-5-501").findViewById(R.id.btn_fix).performClick();
		ModifyOfficeActivity edit = next(offices, ModifyOfficeActivity.class);
		see(edit, "乙公司");
		type(edit, R.id.et_floor, "6");
		type(edit, R.id.et_room_num, "602");
		tap(edit, "保存");
		returnResult(edit, offices);
		// The changed floor and room show up in the row's "tower-floor-room" label.
		see(offices, "星河大厦-6-602");

		rowOf(offices, "星河大厦-6-602").findViewById(R.id.btn_fix).performClick();
		ModifyOfficeActivity again = next(offices, ModifyOfficeActivity.class);
		tap(again, "删除办公室");
		tapDialog("删除");
		returnResult(again, offices);
		waitFor(() -> offices.findViewById(R.id.rel_no_office).getVisibility() == View.VISIBLE);
		// After deletion the backend's office query answers with status "0", and the user's groups
		// empty out too, possibly later, hence the waitFor.
		assertEquals("0", post(OFFICE + "queryMyOfficeByUserId", "user_id", me()).get("response_status").getAsString());
		waitFor(() -> myGroups().size() == 0);
	}

	@Test
	public void headquartersListsItsCompaniesAndGroupsAndContacts() {
		String bob = userId(register("13900000002", "secret1", "bob", "Bob"));
		// Both offices name 星河集团 as headquarters, so the head company lists both 甲公司 and 乙公司 even
		// though they are on different floors.
		String tower = office(bob, "", "5", "501", "甲公司", "星河集团");
		MainActivity main = signIn("13900000001", "Ann");
		office(me(), tower, "6", "601", "乙公司", "星河集团");
		MyCompanyActivity mine = myCompanies(main);
		tapRow(mine, "星河集团");
		CompaniesActivity head = next(mine, CompaniesActivity.class);
		// Waits for both rows before comparing, since the list may still be loading.
		waitFor(() -> rows(head, R.id.lv_company).size() == 2);
		assertEquals(Arrays.asList("甲公司", "乙公司"), rows(head, R.id.lv_company));

		head.findViewById(R.id.iv_more).performClick();
		CreatGroupActivity create = next(head, CreatGroupActivity.class);
		create.findViewById(R.id.rel_groupname).performClick();
		GetSpicticGroupInfoActivity name = next(create, GetSpicticGroupInfoActivity.class);
		type(name, R.id.modify_name, "星河集团群");
		tap(name, "确定");
		returnResult(name, create);
		create.findViewById(R.id.rel_groupdistion).performClick();
		GetSpicticGroupInfoActivity description = next(create, GetSpicticGroupInfoActivity.class);
		type(description, R.id.modify_description, "集团同事");
		tap(description, "确定");
		returnResult(description, create);
		// bob is picked as the only member, hence "确定(1)".
		tapRow(create, "bob");
		tap(create, "确定(1)");
		returnResult(create, head);
		tapRow(head, "星河集团群");
		// The new group's chat receives the group name in the "name" extra.
		assertEquals("星河集团群", next(head, ChatActivity.class).getIntent().getStringExtra("name"));

		tapRow(head, "甲公司");
		CompanyContactsActivity contacts = next(head, CompanyContactsActivity.class);
		see(contacts, "Bob");
		String carol = userId(register("13900000003", "secret1", "carol", "Carol"));
		// Carol joins 甲公司 after the contacts have loaded, so only the pull-to-refresh below can
		// show her.
		office(carol, tower, "5", "502", "甲公司", "星河集团");
		pull(contacts.findViewById(R.id.lv_contact));
		see(contacts, "Carol");
		List<String> shown = texts(root(contacts));
		// From the first header on, the contacts read B Bob C Carol: sorted by initial, each under
		// its own letter.
		assertEquals(Arrays.asList("B", "Bob", "C", "Carol"), shown.subList(shown.indexOf("B"), shown.size()));
		tapRow(contacts, "Carol");
		assertEquals("13900000003", next(contacts, PersonalProfileActivity.class).getIntent().getStringExtra("phone"));
	}

	@Test
	public void headquartersGroupApplicationFromANicknameWithQuotesIsAgreed() {
		String bob = userId(register("13900000002", "secret1", "bob", "Bob"));
		String tower = office(bob, "", "5", "501", "甲公司", "星河集团");
		// The head company id is read from the first company in bob's company list.
		String head = post(OFFICE + "fetchCompanyList", "user_id", bob).getAsJsonObject("response_data").getAsJsonArray("companies").get(0)
				.getAsJsonObject().get("header_company_id").getAsString();
		// Type "2" ties the group to the head company, and mark "2" makes joining take an
		// application.
		String group = group(bob, "2", head, "星河读书会", "2");
		// A nickname containing double quotes has to get through the application and the owner's
		// notice list unchanged.
		MainActivity main = signIn("13900000001", "Ann \"小安\"");
		String ann = me();
		office(ann, tower, "6", "601", "乙公司", "星河集团");
		MyCompanyActivity mine = myCompanies(main);
		tapRow(mine, "星河集团");
		CompaniesActivity companies = next(mine, CompaniesActivity.class);
		tapRow(companies, "星河读书会");
		tapDialog("申请加入");
		toast("申请已发送，等待群主同意");
		MainActivity bobs = switchTo("13900000002");
		tap(bobs, "联系人");
		tap(bobs, "申请与通知");
		NewFriendMessageActivity notices = next(bobs, NewFriendMessageActivity.class);
		see(notices, "Ann \"小安\"");
		rowOf(notices, "申请加入星河读书会").findViewById(R.id.btn_agree).performClick();
		see(notices, "已同意");
		assertTrue(members(group).contains(ann));
	}

	@Test
	public void companyDetailsAreEdited() throws Exception {
		MainActivity main = signIn("13900000001", "Ann");
		office(me(), "", "5", "501", "乙公司", "");
		MyCompanyActivity mine = myCompanies(main);
		rowOf(mine, "乙公司").findViewById(R.id.iv_img).performClick();
		CompanyDetailsActivity details = next(mine, CompanyDetailsActivity.class);
		see(details, "编辑");
		// An introduction, phone and email that were never set are all shown as 暂无.
		assertEquals(Arrays.asList("暂无", "暂无", "暂无"), Arrays.asList(text(details, R.id.com_Introduction), text(details, R.id.tv_phone2),
				text(details, R.id.tv_email2)));
		tap(details, "编辑");
		ModifyCompanyDetails edit = next(details, ModifyCompanyDetails.class);
		type(edit, R.id.et_phone, "010-12345678");
		type(edit, R.id.et_email, "hr@yi.example");
		edit.findViewById(R.id.rel_introduction).performClick();
		GetIntroduction text = next(edit, GetIntroduction.class);
		type(text, R.id.et_intraduction, "一家软件公司");
		tap(text, "保存");
		returnResult(text, edit);
		picture("a.png", 16, 16);
		edit.findViewById(R.id.com_logo).performClick();
		tapDialog("从相册中选择");
		// logo_url is private, so it is read by reflection to wait for the upload and to compare
		// with the backend afterwards.
		java.lang.reflect.Field logo = ModifyCompanyDetails.class.getDeclaredField("logo_url");
		logo.setAccessible(true);
		waitFor(() -> logo.get(edit).toString().startsWith("http://"));
		tap(edit, "提交");
		returnResult(edit, details);
		waitFor(() -> "一家软件公司".equals(text(details, R.id.com_Introduction)));
		assertEquals("010-12345678", text(details, R.id.tv_phone2));
		assertEquals("hr@yi.example", text(details, R.id.tv_email2));
		// The submitted logo must be the exact URL the backend now stores for the company.
		assertEquals(logo.get(edit), post("http://www.server.example/yunxin-app/company/fetchCompanyBrief", "company_id",
				details.getIntent().getStringExtra("id")).getAsJsonObject("response_data").getAsJsonObject("company_brief").get("company_logo").getAsString());
	}

	@Test
	public void officeInAKnownTowerAndCompanyJoinsTheTowerGroup() {
		String bob = userId(register("13900000002", "secret1", "bob", "Bob"));
		// The tower's id comes from bob's office and becomes the place of its open group.
		String group = group(bob, "1", office(bob, "", "5", "501", "甲公司", ""), "星河大厦公开群", "1");
		MainActivity main = signIn("13900000001", "Ann");
		MyOfficeActivity offices = open(main, "我的办公室", MyOfficeActivity.class);
		tap(offices, "添加办公室");
		AddOfficeActivity add = next(offices, AddOfficeActivity.class);
		add.findViewById(R.id.rel_buliding).performClick();
		// "星河" is part of the name, and the existing tower's row is chosen instead of creating a
		// new one.
		search(add, "星河", "星河大厦");
		add.findViewById(R.id.rel_company).performClick();
		SearchCompanyActivity company = next(add, SearchCompanyActivity.class);
		see(company, "甲公司");
		type(company, R.id.et_search, "乙公司");
		// An unknown name shows the "create it" text, and a matching query hides the no-result
		// panel again.
		see(company, "没有找到\"乙公司\"，请输入完整公司名称并点击此处新建公司");
		type(company, R.id.et_search, "甲");
		assertEquals(View.GONE, company.findViewById(R.id.rel_noresult).getVisibility());
		tapRow(company, "甲公司");
		returnResult(company, add);
		// Choosing an existing company fills in the room number from bob's office, 501.
		assertEquals("501", text(add, R.id.et_room_num));
		tap(add, "添加");
		returnResult(add, offices);
		see(offices, "星河大厦-5-501");
		// Choosing an existing tower puts the new tenant into that tower's open group.
		assertTrue(members(group).contains(me()));
	}

	@Test
	public void officeMovedToAnotherTowerLeavesTheOldTowerGroupForTheNew() {
		String bob = userId(register("13900000002", "secret1", "bob", "Bob"));
		String carol = userId(register("13900000003", "secret1", "carol", "Carol"));
		String tower = office(bob, "", "5", "501", "甲公司", "");
		String old = group(bob, "1", tower, "星河大厦公开群", "1");
		// Carol's office uses the overload that names its own tower, so 云顶大厦 becomes a second,
		// separate tower with its own group.
		String other = group(carol, "1", office(carol, "", "云顶大厦", "9", "901", "丙公司", ""), "云顶大厦公开群", "1");
		MainActivity main = signIn("13900000001", "Ann");
		office(me(), tower, "5", "502", "乙公司", "");
		// Ann is added to the old tower group by hand, so the move below has a membership to drop.
		post(GROUP + "addGroupMembers", "groupId", old, "members", "[" + me() + "]");
		MyOfficeActivity offices = open(main, "我的办公室", MyOfficeActivity.class);
		rowOf(offices, "星河大厦-5-502").findViewById(R.id.btn_fix).performClick();
		ModifyOfficeActivity edit = next(offices, ModifyOfficeActivity.class);
		see(edit, "乙公司");
		edit.findViewById(R.id.rel_buliding).performClick();
		search(edit, "云顶", "云顶大厦");
		tap(edit, "保存");
		returnResult(edit, offices);
		see(offices, "云顶大厦-5-502");
		// Both membership changes are checked in one wait: Ann must leave the old tower group and
		// join the new one.
		waitFor(() -> !members(old).contains(me()) && members(other).contains(me()));
	}

	// ---- steps ----

	private static MyCompanyActivity myCompanies(MainActivity main) {
		tap(main, "联系人");
		tap(main, "公司");
		return next(main, MyCompanyActivity.class);
	}

	/** The tower or head-company search (SearchResidenceActivity) in 北京: a name, then the row (or the "create it" text) to choose. */
	private static void search(Activity form, String name, String choice) {
		// Picks 北京市 and then 北京 in the city chooser before searching. A choice starting with 没有找到
		// is the "create it" text and is tapped as text; any other choice is tapped as a list row.
		SearchResidenceActivity search = next(form, SearchResidenceActivity.class);
		search.findViewById(R.id.tv_title).performClick();
		ChooseCityActivity city = next(search, ChooseCityActivity.class);
		tapRow(city, "北京市");
		tapRow(city, "北京");
		returnResult(city, search);
		type(search, R.id.et_search, name);
		search.findViewById(R.id.btn_search).performClick();
		if (choice.startsWith("没有找到")) {
			tap(search, choice);
		} else {
			tapRow(search, choice);
		}
		returnResult(search, form);
	}

	private static String text(Activity activity, int id) {
		// Reads the shown text of a TextView by id.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The user's first tower as the backend lists it. */
	private static JsonObject towerList(String user) {
		// Returns only element 0 of response_data.towers, so callers rely on the tower they want
		// coming first.
		return post(OFFICE + "fetchOfficeTowerList", "user_id", user).getAsJsonObject("response_data").getAsJsonArray("towers").get(0)
				.getAsJsonObject();
	}

	/** Contacts tab → 办公楼 → the tower's row. */
	private static OfficeTowerInfoActivity openTower(MainActivity main) {
		tap(main, "联系人");
		tap(main, "办公楼");
		MyOfficeBuildingActivity towers = next(main, MyOfficeBuildingActivity.class);
		tapRow(towers, "星河大厦");
		return next(towers, OfficeTowerInfoActivity.class);
	}

	/** Arrangement: an office in 星河大厦 (a new tower when towerId is ""), as AddOfficeActivity posts it; returns the tower id. */
	private static String office(String user, String towerId, String floor, String room, String company, String headquarters) {
		// Uses the tower name 星河大厦; the other overload takes a name for a second tower.
		return office(user, towerId, "星河大厦", floor, room, company, headquarters);
	}

	private static String office(String user, String towerId, String tower, String floor, String room, String company, String headquarters) {
		// Every office is placed in 北京 朝阳区 at 建国路1号, with empty company and headquarters ids, so
		// only the names are sent.
		post(OFFICE + "addOffice", "user_id", user, "office_tower_id", towerId, "office_tower_name", tower, "office_tower_city", "北京",
				"office_tower_district", "朝阳区", "office_tower_detail_address", "建国路1号", "company_name", company, "company_id", "",
				"company_headquarters", headquarters, "company_headquarters_id", "", "company_headquarters_city", "北京", "office_floor", floor,
				"office_room_number", room);
		// The returned id is that of the user's first listed tower, which is the tower just posted
		// only while the user has no other.
		return towerList(user).get("office_tower_id").getAsString();
	}

	/** Arrangement: a group as the app creates it (addGroupByType); returns its id. */
	private static String group(String owner, String type, String specificId, String name, String mark) {
		// The description repeats the name, members start empty, and the owner's id is user_id;
		// the id is read from response_data.
		return post(GROUP + "addGroupByType", "user_id", owner, "type_id", type, "specific_id", specificId, "group_name", name,
				"group_description", name, "members", "", "group_mark", mark).getAsJsonObject("response_data").get("id").getAsString();
	}

	private static List<String> members(String groupId) {
		List<String> ids = new ArrayList<String>();
		// Collects the id of each entry in response_data.group.members.
		JsonObject reply = post("http://www.server.example/yunxin_common/groupmember/queryGroupMember", "groupId", groupId);
		for (JsonElement m : reply.getAsJsonObject("response_data").getAsJsonObject("group").getAsJsonArray("members")) {
			ids.add(m.getAsJsonObject().get("id").getAsString());
		}
		return ids;
	}

	private static JsonArray myGroups() {
		// Reaches the groupmember/queryMyGroups endpoint by stepping back out of group/ with "..".
		return post(GROUP + "../groupmember/queryMyGroups", "userId", me()).getAsJsonObject("response_data").getAsJsonArray("joined_groups");
	}

	/** The first text of each row the list shows. */
	private static List<String> rows(Activity activity, int listId) {
		// Only laid-out children are read, so the result covers the rows on screen, not the whole
		// adapter. A row with no text adds nothing, so two rows reading "5F-501" and "" give one
		// entry.
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> t = texts(list.getChildAt(i));
			if (!t.isEmpty()) {
				out.add(t.get(0));
			}
		}
		return out;
	}
}
