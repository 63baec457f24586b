/*
 * Exercises the residence and house screens end to end. Each test signs in, works the screens, and
 * then checks both what is shown and what the backend reports afterwards. Houses and groups are
 * seeded by posting straight to the backend through addHouse and residenceGroup, and residenceOf,
 * brief and groupsOf read state back the same way. residenceGroup and residenceOf need the user to
 * hold a house, so each test creates one before calling them. Two tests hold the lock of the class
 * backend.Store to hold back the backend's answers, and recreate imitates the system rebuilding a
 * screen from its saved state.
 */
package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltevo.cm.aty.AddFangChanActivity;
import com.meltevo.cm.aty.ChooseCityActivity;
import com.meltevo.cm.aty.GetAddressActivity;
import com.meltevo.cm.aty.GetIntroduction;
import com.meltevo.cm.aty.GetServiceDis;
import com.meltevo.cm.aty.HouseDynamicActivity;
import com.meltevo.cm.aty.HousePropertyActivity;
import com.meltevo.cm.aty.HouseRentalActivity;
import com.meltevo.cm.aty.IntroductionAddPhotosActivity;
import com.meltevo.cm.aty.IntroductionPhotoalbumActivity;
import com.meltevo.cm.aty.MainActivity;
import com.meltevo.cm.aty.ModifyHouseAcitity;
import com.meltevo.cm.aty.ModifyResidIntroductionActivity;
import com.meltevo.cm.aty.MyFangChanActivity;
import com.meltevo.cm.aty.NewFriendMessageActivity;
import com.meltevo.cm.aty.PersonalProfileActivity;
import com.meltevo.cm.aty.PhotoAlbumDetails;
import com.meltevo.cm.aty.RentHouseActivity;
import com.meltevo.cm.aty.ResdenceInfoActivity;
import com.meltevo.cm.aty.ResidenceActivity;
import com.meltevo.cm.aty.ResidenceContacts;
import com.meltevo.cm.aty.ResidIntroductionActivity;
import com.meltevo.cm.aty.SearchResidenceActivity;
import com.meltevo.cm.aty.SelectAreaAty;
import com.meltevo.cm.aty.TobeServicer;
import com.meltevo.cm.fragment.HouseRentfragment;
import com.meltevo.cm.fragment.HouseSellFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

/** Residences and houses. */
public class ResidenceTest extends AppTest {
	private static final String ADD_HOUSE = "http://www.app-host.example/yunxin-app/house/addhouse";

	@Test
	public void rentalListsTheResidencesOfTheChosenCityAndDistrict() throws Exception {
		MainActivity main = signIn("13800000001", "小王");
		String me = me();
		// My house goes in 朝阳区 and one held by user 999 goes in 海淀区, so the district filter later
		// has one residence to show and one to hide.
		addHouse(me, "阳光花园", "北京", "朝阳区", "0");
		addHouse("999", "翠湖小区", "北京", "海淀区", "0");
		tapRow(main, "租售房产");
		HouseRentalActivity rental = next(main, HouseRentalActivity.class);
		// getInstance must return the very screen just opened, not some other object.
		assertSame(rental, HouseRentalActivity.getInstance());
		see(rental, "阳光花园");
		tap(rental, "城市");
		tapRow(rental, "北京市");
		tapRow(rental, "北京");
		tap(rental, "区域");
		tapRow(rental, "朝阳区");
		see(rental, "朝阳区区小区");
		waitFor(() -> Collections.frequency(texts(root(rental)), "阳光花园") == 2); // my residences, and the district's
		List<String> texts = texts(root(rental));
		// Addresses are city, district and street run together: 北京 and 朝阳区 as addHouse posts them,
		// followed by its fixed street.
		assertTrue(texts.contains("北京朝阳区建国路1号"));
		// 翠湖小区 lies in 海淀区, so choosing 朝阳区 must hide it.
		assertFalse(texts.contains("翠湖小区"));
		tapRow(rental, "阳光花园");
		// Tapping a residence first asks for confirmation, and only 确定 leads on to TobeServicer.
		tapDialog("确定");
		next(rental, TobeServicer.class);
		// The image is clicked on the rental screen itself and opens that residence's
		// introduction, which must name 阳光花园.
		rental.findViewById(R.id.resid_img).performClick();
		ResidIntroductionActivity intro = next(rental, ResidIntroductionActivity.class);
		see(intro, "阳光花园");
		rental.findViewById(R.id.area_ck).performClick(); // now shows 朝阳区
		tapRow(rental, "东城区");
		answered();
		// The message joins city, district and 暂无搜索结果, since no house was seeded in 东城区.
		assertEquals("北京东城区暂无搜索结果", dialogText());
		synchronized (Class.forName("backend.Store")) { // the replies come after the user has gone back
			tapRow(main, "租售房产");
			// The intent tapRow started is taken from main and run through the whole lifecycle
			// inside the lock, so the screen is destroyed before any of its requests can be
			// answered.
			Robolectric.buildActivity(HouseRentalActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
		}
		// No assertion follows, so once the lock is released the test only requires that nothing
		// raises.
		answered();
	}

	@Test
	public void propertyIsAddedEditedAndDeletedAndItsGroupFollows() {
		MainActivity main = signIn("13800000002", "小李");
		final String me = me();
		MyFangChanActivity mine = open(main, "我的房产", MyFangChanActivity.class);
		see(mine, "您还没有添加房产");
		mine.findViewById(R.id.iv_more).performClick();
		AddFangChanActivity add = next(mine, AddFangChanActivity.class);
		SearchResidenceActivity search = search(add, "阳光花园");
		// No residence of that name exists yet, so the search offers to create one under the typed
		// name.
		tap(search, "没有找到\"阳光花园\"，请输入完整小区名并点击此处新建小区");
		returnResult(search, add);
		add.findViewById(R.id.rel_address).performClick();
		GetAddressActivity address = next(add, GetAddressActivity.class);
		address.findViewById(R.id.tv_title).performClick();
		SelectAreaAty areas = next(address, SelectAreaAty.class);
		tapRow(areas, "朝阳区");
		returnResult(areas, address);
		type(address, R.id.et_address, "建国路1号");
		tap(address, "保存");
		returnResult(address, add);
		// The add screen shows 北京市 while the list later shows 北京 for the same house, and both
		// forms are asserted.
		assertEquals("北京市朝阳区建国路1号", ((TextView) add.findViewById(R.id.addresstv)).getText().toString());
		type(add, R.id.dong_tv, "3");
		type(add, R.id.hao_tv, "301");
		tap(add, "租户");
		tap(add, "完成");
		returnResult(add, mine);
		// A row reads the residence name, two spaces, then building and room, so 3 and 301 give
		// 3-301.
		see(mine, "阳光花园  3-301");
		assertTrue(texts(root(mine)).contains("北京朝阳区建国路1号"));
		// As a tenant the user ends up in exactly one group, the residence name followed by 小区租户群.
		// groupsOf returns List.toString, so a single group reads [name].
		assertEquals("[阳光花园小区租户群]", groupsOf(me, "group_name"));
		assertEquals("[阳光花园小区租户公开群]", groupsOf(me, "description"));

		tap(mine, "修改");
		ModifyHouseAcitity modify = next(mine, ModifyHouseAcitity.class);
		type(modify, R.id.hao_tv, "302");
		tap(modify, "业主");
		modify.findViewById(R.id.tv_title_additional).performClick();
		returnResult(modify, mine);
		see(mine, "阳光花园  3-302");
		// Switching to 业主 swaps the group: the list holds only the owners' group, not the tenants'
		// group alongside it.
		assertEquals("[阳光花园小区业主群]", groupsOf(me, "group_name"));

		// Another user seeds 翠湖小区, so the search below finds it instead of offering to create it.
		addHouse("999", "翠湖小区", "北京", "海淀区", "1");
		tap(mine, "修改");
		modify = next(mine, ModifyHouseAcitity.class);
		search = search(modify, "翠湖");
		tapRow(search, "翠湖小区");
		returnResult(search, modify);
		modify.findViewById(R.id.tv_title_additional).performClick();
		returnResult(modify, mine);
		see(mine, "翠湖小区  3-302");
		// The group name is the residence name followed by 小区业主群 even when the name already ends
		// in 小区, which gives 翠湖小区小区业主群.
		assertEquals("[翠湖小区小区业主群]", groupsOf(me, "group_name"));
		// The backend's contacts for the user's residence must list the same group first, so both
		// views follow the move.
		assertEquals("翠湖小区小区业主群", post("http://www.server.example/yunxin-app/yunxin/contact/getContacts", "residenceId", residenceOf(me), "userid", me)
				.getAsJsonObject("response_data").getAsJsonArray("group").get(0).getAsJsonObject().get("group_name").getAsString());

		tap(mine, "修改");
		modify = next(mine, ModifyHouseAcitity.class);
		tap(modify, "删除房产");
		tapDialog("删除");
		returnResult(modify, mine);
		see(mine, "您还没有添加房产");
		// The group list is polled, since it may still hold the group after the screen already
		// shows no house.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return groupsOf(me, "group_name").equals("[]");
			}
		});
	}

	@Test
	public void aSecondOwnerJoinsTheOwnersGroupButCannotAddTheSameHouseTwice() {
		String first = user("13800000010", "老郑");
		addHouse(first, "阳光花园", "北京", "朝阳区", "0");
		// Mark 1 makes this the owners' group, the one the second owner is expected to end up in.
		residenceGroup(first, "阳光花园小区业主群", "1");
		MainActivity main = signIn("13800000011", "小冯");
		String me = me();
		MyFangChanActivity mine = open(main, "我的房产", MyFangChanActivity.class);
		see(mine, "您还没有添加房产"); // the list's reply sets 添加房产's listener
		// The first add starts from the empty list's button and the second from iv_more, which
		// must still work once the list has a row.
		addOwnHouse(mine, mine.findViewById(R.id.tv_addhouse));
		see(mine, "阳光花园  1-101");
		// After adding the same house as an owner, the second user holds exactly the existing
		// owners' group.
		assertEquals("[阳光花园小区业主群]", groupsOf(me, "group_name"));
		addOwnHouse(mine, mine.findViewById(R.id.iv_more));
		// The second attempt goes through the same steps and is refused with this toast.
		assertEquals("该房产已存在", ShadowToast.getTextOfLatestToast());
	}

	/** Adds house 1-101 of 阳光花园 as its owner, through the add screen the view opens. */
	private static void addOwnHouse(MyFangChanActivity mine, View opener) {
		opener.performClick();
		AddFangChanActivity add = next(mine, AddFangChanActivity.class);
		SearchResidenceActivity search = search(add, "阳光");
		tapRow(search, "阳光花园");
		returnResult(search, add);
		type(add, R.id.dong_tv, "1");
		type(add, R.id.hao_tv, "101");
		// This 完成 comes before any identity is chosen, so it must stop at the 请选择身份 dialog. Only
		// after 业主 is picked does the next 完成 go through.
		tap(add, "完成");
		assertEquals("请选择身份", dialogText());
		tapDialog("确定");
		tap(add, "业主");
		tap(add, "完成");
		returnResult(add, mine);
	}

	@Test
	public void residenceContactsShowBuildingsHousesAndGroups() {
		String owner = user("13800000003", "老张");
		addHouse(owner, "阳光花园", "北京", "朝阳区", "0");
		residenceGroup(owner, "阳光花园小区业主群", "1");
		residenceGroup(owner, "阳光花园羽毛球群", "3");
		MainActivity main = signIn("13800000004", "小赵");
		String me = me();
		// The user holds the same 1-101 as a tenant. Ownmark 1 shows as (租户), while the seeded
		// owner's 0 shows as (业主).
		addHouse(me, "阳光花园", "北京", "朝阳区", "1");
		// Group marks differ from house marks: 1 is owners, 2 is tenants and 3 is anything else.
		// This is the tenants' group, made by the user.
		residenceGroup(me, "阳光花园小区租户群", "2");
		tap(main, "联系人");
		tap(main, "居住物业");
		ResidenceActivity residences = next(main, ResidenceActivity.class);
		see(residences, "北京市朝阳区建国路1号");
		tapRow(residences, "阳光花园");
		ResdenceInfoActivity info = next(residences, ResdenceInfoActivity.class);
		see(info, "1-101(租户)");
		List<String> texts = texts(root(info));
		assertTrue(texts.containsAll(Arrays.asList("阳光花园小区业主群", "阳光花园小区租户群", "1-101(业主)", "老张", "小赵")));
		tapRow(info, "老张");
		assertEquals(owner, next(info, PersonalProfileActivity.class).getIntent().getStringExtra("userId"));
		// Row 1 is building 1, the building every seeded house is in, and it opens that building's
		// contacts.
		tapRow(info, "1");
		ResidenceContacts contacts = next(info, ResidenceContacts.class);
		tapRow(contacts, "小赵");
		assertEquals(me, next(contacts, PersonalProfileActivity.class).getIntent().getStringExtra("userId"));
		// Joining the mark-3 group takes an application. It is sent, and a toast confirms it.
		tapRow(info, "阳光花园羽毛球群");
		tapDialog("申请加入");
		toast("申请已发送，等待群主同意");
		tapRow(info, "阳光花园小区业主群");
		assertEquals("阳光花园小区业主群", next(info, ChatActivity.class).getIntent().getStringExtra("name"));
		// The list ends with the tenants' group and then the owners' group, without the mark-3
		// group, whose application is still pending.
		assertEquals("[阳光花园小区租户群, 阳光花园小区业主群]", groupsOf(me, "group_name"));
	}

	/** A group application from a nickname with quotes reaches the owner, who agrees to it. */
	@Test
	public void residenceGroupApplicationFromANicknameWithQuotesIsAgreed() {
		String owner = user("13800000003", "老张");
		addHouse(owner, "阳光花园", "北京", "朝阳区", "0");
		residenceGroup(owner, "阳光花园羽毛球群", "3");
		// The quotes in the nickname must reach the owner's notice intact.
		MainActivity main = signIn("13800000004", "小赵 \"阿赵\"");
		String me = me();
		addHouse(me, "阳光花园", "北京", "朝阳区", "1");
		tap(main, "联系人");
		tap(main, "居住物业");
		ResidenceActivity residences = next(main, ResidenceActivity.class);
		tapRow(residences, "阳光花园");
		ResdenceInfoActivity info = next(residences, ResdenceInfoActivity.class);
		tapRow(info, "阳光花园羽毛球群");
		tapDialog("申请加入");
		toast("申请已发送，等待群主同意");
		MainActivity owners = switchTo("13800000003");
		tap(owners, "联系人");
		tap(owners, "申请与通知");
		NewFriendMessageActivity notices = next(owners, NewFriendMessageActivity.class);
		see(notices, "小赵 \"阿赵\"");
		// The agree button is looked up inside the notice's own row, which is found by the
		// application text.
		rowOf(notices, "申请加入阳光花园羽毛球群").findViewById(R.id.btn_agree).performClick();
		see(notices, "已同意");
		// Agreeing puts the group in the applicant's group list as the backend reports it.
		assertTrue(groupsOf(me, "group_name").contains("阳光花园羽毛球群"));
	}

	/** The user's last house there went elsewhere while the list was open: the building's owners and tenants still show. */
	@Test
	public void buildingContactsOpenForAResidenceWithoutTheUsersHouse() {
		String owner = user("13800000005", "老张");
		addHouse(owner, "阳光花园", "北京", "朝阳区", "0");
		MainActivity main = signIn("13800000006", "小钱");
		String me = me();
		addHouse(me, "阳光花园", "北京", "朝阳区", "1");
		tap(main, "联系人");
		tap(main, "居住物业");
		ResidenceActivity residences = next(main, ResidenceActivity.class);
		see(residences, "阳光花园");
		// The user's only house is deleted straight on the backend while the residence list is
		// showing, so the list is stale when it is tapped.
		String house = post("http://www.server.example/yunxin-app/yunxin/house/MyHouseProperty", "user_id", me).getAsJsonObject("response_data")
				.getAsJsonArray("ResidenceModel").get(0).getAsJsonObject().get("houseid").getAsString();
		post("http://www.server.example/yunxin-app/house/delProperty", "houseid", house, "userid", me, "last", "0");
		tapRow(residences, "阳光花园");
		ResdenceInfoActivity info = next(residences, ResdenceInfoActivity.class);
		tapRow(info, "1");
		ResidenceContacts contacts = next(info, ResidenceContacts.class);
		// Under 业主 the seeded owner must still show, even though the user no longer holds a house
		// there.
		tap(contacts, "业主");
		see(contacts, "老张");
	}

	@Test
	public void introductionIsEditedAndItsAlbumGrows() throws Exception {
		MainActivity main = signIn("13800000007", "小孙");
		addHouse(me(), "阳光花园", "北京", "朝阳区", "0");
		picture("logo.png", 40, 40);
		MyFangChanActivity mine = open(main, "我的房产", MyFangChanActivity.class);
		see(mine, "阳光花园  1-101");
		mine.findViewById(R.id.house_img).performClick();
		ResidIntroductionActivity intro = next(mine, ResidIntroductionActivity.class);
		tap(intro, "编辑");
		ModifyResidIntroductionActivity edit = next(intro, ModifyResidIntroductionActivity.class);
		tap(edit, "小区介绍");
		GetIntroduction text = next(edit, GetIntroduction.class);
		type(text, R.id.et_intraduction, "绿树成荫的老小区");
		tap(text, "保存");
		returnResult(text, edit);
		tap(edit, "车位");
		// Parking is chosen in a dialog, and its label 有车位 is what the introduction shows later.
		tapDialog("有车位");
		type(edit, R.id.et_subway, "地铁10号线");
		edit.findViewById(R.id.com_logo).performClick();
		tapDialog("从相册中选择");
		// The id is fetched once and declared final so the anonymous Callable below can use it.
		final String residence = residenceOf(me());
		// The logo reaches the residence's brief before 提交 is tapped, so the test waits until
		// residence_logo is non-empty.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !brief(residence).get("residence_logo").getAsString().isEmpty();
			}
		});
		tap(edit, "提交");
		returnResult(edit, intro);
		see(intro, "绿树成荫的老小区");
		assertTrue(texts(root(intro)).containsAll(Arrays.asList("有车位", "地铁10号线")));

		tap(intro, "点击查看相册");
		IntroductionPhotoalbumActivity album = next(intro, IntroductionPhotoalbumActivity.class);
		tap(album, "添加照片");
		IntroductionAddPhotosActivity add = next(album, IntroductionAddPhotosActivity.class);
		// The first cell of gv_photo opens the dialog for the picture source.
		tapItem((AdapterView<?>) add.findViewById(R.id.gv_photo), 0);
		tapDialog("从相册中选择");
		tap(add, "上传");
		returnResult(add, album);
		final AdapterView<?> grid = (AdapterView<?>) album.findViewById(R.id.gv_add_photo);
		// The adapter may still be null at first. The grid must end with exactly the one uploaded
		// photo.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
			}
		});
		tapItem(grid, 0);
		PhotoAlbumDetails photo = next(album, PhotoAlbumDetails.class);
		// 1/1 reads position over total: the first of one photo.
		assertTrue(texts(root(photo)).containsAll(Arrays.asList("简介相册", "1/1")));
	}

	@Test
	public void serviceProviderApplicationIsSentWithItsLicences() throws Exception {
		MainActivity main = signIn("13800000008", "小周");
		addHouse(me(), "阳光花园", "北京", "朝阳区", "0");
		for (String name : new String[] { "l1.png", "l2.png", "l3.png", "l4.png" }) {
			picture(name, 40, 40);
		}
		MyFangChanActivity mine = open(main, "我的房产", MyFangChanActivity.class);
		tap(mine, "出售");
		tapDialog("确定");
		TobeServicer apply = next(mine, TobeServicer.class);
		type(apply, R.id.tv_name, "安居家政");
		type(apply, R.id.tv_address, "建国路2号");
		type(apply, R.id.tv_contact, "周先生");
		type(apply, R.id.tv_phone, "010-66668888");
		type(apply, R.id.tv_ownerphoen, "13900000000");
		tap(apply, "服务范围");
		GetServiceDis range = next(apply, GetServiceDis.class);
		type(range, R.id.et_dis, "家政保洁、搬家");
		tap(range, "确定");
		returnResult(range, apply);
		tap(apply, "提交");
		// Submitting without a licence picture is stopped by this dialog.
		assertEquals("请上传营业执照", dialogText());
		tapDialog("确定");
		AdapterView<?> grid = (AdapterView<?>) apply.findViewById(R.id.gv_img);
		tapItem(grid, 0);
		// The picture source here is a popup window rather than a dialog, so its option is found
		// in the latest popup's content, and the looper is then idled.
		find(shadowOf(app()).getLatestPopupWindow().getContentView(), "从相册中选择").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Picking fills the grid to 4 cells, and tapping the second cell takes it back to 3.
		assertEquals(4, grid.getAdapter().getCount());
		tapItem(grid, 1);
		assertEquals(3, grid.getAdapter().getCount());
		tap(apply, "提交");
		// The screen finishes only after the submit goes through, so this waits; the success toast
		// is then the latest one.
		waitFor(apply::isFinishing);
		assertEquals("申请提交成功，待审核", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void houseMarketShowsRentAndSaleAndTheRentDetailsArePicked() {
		MainActivity main = signIn("13800000009", "小吴");
		addHouse(me(), "阳光花园", "北京", "朝阳区", "0");
		// Item 0 of lv_fragment_frist3 opens the house market.
		tapItem((AdapterView<?>) main.findViewById(R.id.lv_fragment_frist3), 0);
		// The screen is rebuilt at once, before any tab is tapped.
		HouseDynamicActivity market = recreate(next(main, HouseDynamicActivity.class));
		// After rebuilding there must be exactly one fragment, not the restored one plus a new
		// one.
		assertEquals(1, market.getSupportFragmentManager().getFragments().size());
		assertTrue(texts(root(market)).containsAll(Arrays.asList("本周动态", "星期一", "合 计", "本月动态", "12月")));
		tap(market, "出售");
		// Each tab replaces what content_fragment holds.
		assertTrue(market.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof HouseSellFragment);
		tap(market, "出租");
		assertTrue(market.getSupportFragmentManager().findFragmentById(R.id.content_fragment) instanceof HouseRentfragment);

		MyFangChanActivity mine = open(main, "我的房产", MyFangChanActivity.class);
		tap(mine, "出租");
		RentHouseActivity rent = next(mine, RentHouseActivity.class);
		// The rent screen's rows are found by view tag, not by text.
		root(rent).findViewWithTag("decorate").performClick();
		HousePropertyActivity decoration = next(rent, HousePropertyActivity.class);
		rent = recreate(rent); // while the picker is open
		tapRow(decoration, "精装修");
		// The picker's result goes to the rebuilt rent screen, and 精装修 must still show there at
		// the end.
		returnResult(decoration, rent);
		root(rent).findViewWithTag("title").performClick();
		HousePropertyActivity title = next(rent, HousePropertyActivity.class);
		tap(title, "确定");
		// An empty title is refused with a dialog, and the picker stays open so the title can be
		// typed.
		assertEquals("请填写标题", dialogText());
		tapDialog("确定");
		type(title, R.id.et_title, "南北通透两居室");
		tap(title, "确定");
		returnResult(title, rent);
		assertTrue(texts(root(rent)).containsAll(Arrays.asList("南北通透两居室", "精装修")));
	}

	/** The album opens while the introduction is still on its way (a slow network). */
	@Test
	public void albumOpensBeforeTheIntroductionHasLoaded() throws Exception {
		MainActivity main = signIn("13800000012", "小陈");
		addHouse(me(), "阳光花园", "北京", "朝阳区", "0");
		MyFangChanActivity mine = open(main, "我的房产", MyFangChanActivity.class);
		see(mine, "阳光花园  1-101");
		IntroductionPhotoalbumActivity album;
		synchronized (Class.forName("backend.Store")) { // the backend answers once this block ends
			mine.findViewById(R.id.house_img).performClick();
			ResidIntroductionActivity intro = next(mine, ResidIntroductionActivity.class);
			tap(intro, "点击查看相册");
			album = next(intro, IntroductionPhotoalbumActivity.class);
		}
		// The album must show its title even though the introduction's reply came only after the
		// album was opened.
		see(album, "相册");
	}

	/** The system recreates the screen (the device turns, say): its state is saved and a new one is made from it. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T recreate(T activity) {
		Bundle state = new Bundle();
		// This runs the screen's own state saving into the bundle, as the system would before
		// destroying it.
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
		// getClass gives Class<? extends Activity>, hence the unchecked cast, which holds because
		// activity is a T. A new instance is set up from the saved state, and the old one is left
		// as it is.
		return Robolectric.buildActivity((Class<T>) activity.getClass(), activity.getIntent()).setup(state).get();
	}

	/** The first residence the user holds a house in. */
	private static String residenceOf(String userId) {
		// get(0) throws IndexOutOfBoundsException when the user holds no house, which is why each
		// caller seeds a house first.
		return post("http://www.server.example/yunxin-app/yunxin/contact/getResidence", "userid", userId)
				.getAsJsonObject("response_data").getAsJsonArray("residence").get(0).getAsJsonObject().get("residence_id").getAsString();
	}

	private static JsonObject brief(String residence) {
		// The brief is fetched anew on every call, so a waitFor on it sees the newest value.
		return post("http://www.server.example/yunxin-app/residence/fetchResidenceBrief", "residence_id", residence)
				.getAsJsonObject("response_data").getAsJsonObject("residence_brief");
	}

	/** A residence group (mark "1" owners, "2" tenants, "3" other) made as the app makes it, by the user, in the user's residence. */
	private static void residenceGroup(String userId, String name, String mark) {
		// The residence comes from residenceOf, so the user must already hold a house.
		String residence = residenceOf(userId);
		post("http://www.server.example/yunxin_common/group/addGroupByType", "user_id", userId, "type_id", "0", "specific_id", residence,
				"group_name", name, "group_description", name, "members", "", "group_mark", mark);
	}

	/** Opens the residence search from the add screen, in 北京, and searches for the name. */
	private static SearchResidenceActivity search(Activity add, String name) {
		// Returns the search screen with results shown but nothing chosen. Callers tap a row or
		// the create-new entry and return the result themselves.
		tap(add, "小区");
		SearchResidenceActivity search = next(add, SearchResidenceActivity.class);
		tap(search, "请选择");
		ChooseCityActivity cities = next(search, ChooseCityActivity.class);
		tapRow(cities, "北京市");
		tapRow(cities, "北京");
		returnResult(cities, search);
		type(search, R.id.et_search, name);
		tap(search, "搜索");
		return search;
	}

	/** A house of building 1, room 101, held by the user: the residence is made if new (as the add screen posts it). */
	private static void addHouse(String userId, String residence, String city, String district, String ownmark) {
		// House marks, as the contacts test shows them: 0 appears as (业主) and 1 as (租户). Every
		// seeded house has the same street, building and room.
		post(ADD_HOUSE, "residence_name", residence, "province", city, "area", district, "address", "建国路1号", "building_name", "1",
				"house_roomnumber", "101", "property_ownmark", ownmark, "userid", userId);
	}

	/** The groups the user is in, as the backend tells the app: the field named of each. */
	private static String groupsOf(String userId, String field) {
		// Returns List.toString, "[a, b]" or "[]" when there are none, in the backend's order;
		// callers compare it as a string.
		List<String> names = new ArrayList<String>();
		for (JsonElement g : post("http://www.server.example/yunxin_common/groupmember/queryMyGroups", "userId", userId)
				.getAsJsonObject("response_data").getAsJsonArray("joined_groups")) {
			names.add(g.getAsJsonObject().get(field).getAsString());
		}
		return names.toString();
	}

	private static void tapItem(AdapterView<?> list, int position) {
		// getChildAt counts only the views on screen, so the position is made relative to the
		// first visible one; a position off screen gives a null view.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		// Idling the main looper runs the tasks the click queued before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
