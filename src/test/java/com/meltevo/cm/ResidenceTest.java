package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.AdapterView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.meltevo.cm.aty.AddFangChanActivity;
import com.meltevo.cm.aty.ChooseCityActivity;
import com.meltevo.cm.aty.GetAddressActivity;
import com.meltevo.cm.aty.HouseRentalActivity;
import com.meltevo.cm.aty.MainActivity;
import com.meltevo.cm.aty.ModifyHouseAcitity;
import com.meltevo.cm.aty.MyFangChanActivity;
import com.meltevo.cm.aty.PersonalProfileActivity;
import com.meltevo.cm.aty.ResdenceInfoActivity;
import com.meltevo.cm.aty.ResidenceActivity;
import com.meltevo.cm.aty.ResidenceContacts;
import com.meltevo.cm.aty.ResidIntroductionActivity;
import com.meltevo.cm.aty.SearchResidenceActivity;
import com.meltevo.cm.aty.SelectAreaAty;
import com.meltevo.cm.aty.TobeServicer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/** Issue 10: residences and houses. */
public class ResidenceTest extends AppTest {
	private static final String ADD_HOUSE = "http://www.app-host.example/yunxin-app/house/addhouse";

	@Test
	public void rentalListsTheResidencesOfTheChosenCityAndDistrict() {
		MainActivity main = signIn("13800000001", "小王");
		String me = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		addHouse(me, "阳光花园", "北京市", "朝阳区", "0");
		addHouse("999", "翠湖小区", "北京市", "海淀区", "0");
		tapRow(main, "租售房产");
		HouseRentalActivity rental = next(main, HouseRentalActivity.class);
		waitFor(shows(rental, "阳光花园"));
		tap(rental, "城市");
		tapRow(rental, "北京市");
		tapRow(rental, "北京市");
		tap(rental, "区域");
		tapRow(rental, "朝阳区");
		waitFor(shows(rental, "朝阳区区小区"));
		List<String> texts = texts(rental.getWindow().getDecorView());
		assertEquals(2, java.util.Collections.frequency(texts, "阳光花园"));
		assertTrue(texts.contains("北京市朝阳区建国路1号"));
		assertFalse(texts.contains("翠湖小区"));
		tapRow(rental, "阳光花园");
		tapDialog("确定");
		next(rental, TobeServicer.class);
		rental.findViewById(R.id.resid_img).performClick();
		ResidIntroductionActivity intro = next(rental, ResidIntroductionActivity.class);
		waitFor(shows(intro, "阳光花园"));
	}

	@Test
	public void addedPropertyIsListedAndJoinsTheOwnersGroup() {
		MainActivity main = signIn("13800000002", "小李");
		final String me = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		tap(main, "我的");
		tapRow(main, "我的房产");
		MyFangChanActivity mine = next(main, MyFangChanActivity.class);
		waitFor(shows(mine, "您还没有添加房产"));
		mine.findViewById(R.id.iv_more).performClick();
		AddFangChanActivity add = next(mine, AddFangChanActivity.class);
		add.findViewById(R.id.rel_cellname).performClick();
		SearchResidenceActivity search = next(add, SearchResidenceActivity.class);
		tap(search, "请选择");
		ChooseCityActivity cities = next(search, ChooseCityActivity.class);
		tapRow(cities, "北京市");
		tapRow(cities, "北京市");
		back(cities, search);
		type(search, R.id.et_search, "阳光花园");
		tap(search, "搜索");
		tap(search, "没有找到\"阳光花园\"，请输入完整小区名并点击此处新建小区");
		back(search, add);
		add.findViewById(R.id.rel_address).performClick();
		GetAddressActivity address = next(add, GetAddressActivity.class);
		address.findViewById(R.id.tv_title).performClick();
		SelectAreaAty areas = next(address, SelectAreaAty.class);
		tapRow(areas, "朝阳区");
		back(areas, address);
		type(address, R.id.et_address, "建国路1号");
		tap(address, "保存");
		back(address, add);
		type(add, R.id.dong_tv, "3");
		type(add, R.id.hao_tv, "301");
		tap(add, "业主");
		tap(add, "完成");
		waitFor(finished(add));
		back(add, mine);
		waitFor(shows(mine, "阳光花园  3-301"));
		assertTrue(texts(mine.getWindow().getDecorView()).contains("北京市朝阳区建国路1号"));
		assertEquals("[阳光花园小区业主群]", groupsOf(me));

		tap(mine, "修改");
		ModifyHouseAcitity modify = next(mine, ModifyHouseAcitity.class);
		type(modify, R.id.hao_tv, "302");
		tap(modify, "租户");
		modify.findViewById(R.id.tv_title_additional).performClick();
		back(modify, mine);
		waitFor(shows(mine, "阳光花园  3-302"));
		assertEquals("[阳光花园小区租户群]", groupsOf(me));

		tap(mine, "修改");
		modify = next(mine, ModifyHouseAcitity.class);
		tap(modify, "删除房产");
		tapDialog("删除");
		back(modify, mine);
		waitFor(shows(mine, "您还没有添加房产"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return groupsOf(me).equals("[]");
			}
		});
	}

	@Test
	public void residenceContactsShowBuildingsHousesAndGroups() {
		String owner = register("13800000003", "secret1", "u3", "老张").getAsJsonObject("response_data").getAsJsonObject("user").get("user_id").getAsString();
		addHouse(owner, "阳光花园", "北京市", "朝阳区", "0");
		residenceGroup(owner, "阳光花园小区业主群", "1");
		MainActivity main = signIn("13800000004", "小赵");
		String me = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		addHouse(me, "阳光花园", "北京市", "朝阳区", "1");
		residenceGroup(me, "阳光花园小区租户群", "2");
		tap(main, "联系人");
		tap(main, "居住物业");
		ResidenceActivity residences = next(main, ResidenceActivity.class);
		tapRow(residences, "阳光花园");
		ResdenceInfoActivity info = next(residences, ResdenceInfoActivity.class);
		waitFor(shows(info, "1-101(租户)"));
		List<String> texts = texts(info.getWindow().getDecorView());
		assertTrue(texts.containsAll(java.util.Arrays.asList("阳光花园小区业主群", "阳光花园小区租户群", "1-101(业主)", "老张", "小赵")));
		tapRow(info, "老张");
		assertEquals(owner, next(info, PersonalProfileActivity.class).getIntent().getStringExtra("userId"));
		tapRow(info, "1");
		ResidenceContacts contacts = next(info, ResidenceContacts.class);
		tapRow(contacts, "小赵");
		assertEquals(me, next(contacts, PersonalProfileActivity.class).getIntent().getStringExtra("userId"));
		tapRow(info, "阳光花园小区业主群");
		assertEquals("阳光花园小区业主群", next(info, ChatActivity.class).getIntent().getStringExtra("name"));
		assertEquals("[阳光花园小区租户群, 阳光花园小区业主群]", groupsOf(me));
	}

	/** The user's last house there went elsewhere while the list was open: the building's owners and tenants still show. */
	@Test
	public void buildingContactsOpenForAResidenceWithoutTheUsersHouse() {
		String owner = register("13800000005", "secret1", "u5", "老张").getAsJsonObject("response_data").getAsJsonObject("user").get("user_id").getAsString();
		addHouse(owner, "阳光花园", "北京市", "朝阳区", "0");
		MainActivity main = signIn("13800000006", "小钱");
		String me = CustomApplication.getInstance().getPersonalInfo().getUser_id();
		addHouse(me, "阳光花园", "北京市", "朝阳区", "1");
		tap(main, "联系人");
		tap(main, "居住物业");
		ResidenceActivity residences = next(main, ResidenceActivity.class);
		waitFor(shows(residences, "阳光花园"));
		String house = post("http://www.server.example/yunxin-app/yunxin/house/MyHouseProperty", "user_id", me).getAsJsonObject("response_data")
				.getAsJsonArray("ResidenceModel").get(0).getAsJsonObject().get("houseid").getAsString();
		post("http://www.server.example/yunxin-app/house/delProperty", "houseid", house, "userid", me, "last", "0");
		tapRow(residences, "阳光花园");
		ResdenceInfoActivity info = next(residences, ResdenceInfoActivity.class);
		tapRow(info, "1");
		ResidenceContacts contacts = next(info, ResidenceContacts.class);
		tap(contacts, "业主");
		waitFor(shows(contacts, "老张"));
	}

	private static void residenceGroup(String userId, String name, String mark) {
		String residence = post("http://www.server.example/yunxin-app/yunxin/contact/getResidence", "userid", userId)
				.getAsJsonObject("response_data").getAsJsonArray("residence").get(0).getAsJsonObject().get("residence_id").getAsString();
		post("http://www.server.example/yunxin_common/group/addGroupByType", "user_id", userId, "type_id", "0", "specific_id", residence,
				"group_name", name, "group_description", name, "members", "", "group_mark", mark);
	}

	private static void addHouse(String userId, String residence, String city, String district, String ownmark) {
		post(ADD_HOUSE, "residence_name", residence, "province", city, "area", district, "address", "建国路1号", "building_name", "1",
				"house_roomnumber", "101", "property_ownmark", ownmark, "userid", userId);
	}

	private static Callable<Boolean> shows(final Activity activity, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return find(activity.getWindow().getDecorView(), text) != null;
			}
		};
	}

	/** The names of the groups the user is in, as the backend tells the app. */
	private static String groupsOf(String userId) {
		List<String> names = new java.util.ArrayList<String>();
		for (com.google.gson.JsonElement g : post("http://www.server.example/yunxin_common/groupmember/queryMyGroups", "userId", userId)
				.getAsJsonObject("response_data").getAsJsonArray("joined_groups")) {
			names.add(g.getAsJsonObject().get("group_name").getAsString());
		}
		return names.toString();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static Callable<Boolean> finished(final Activity activity) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/** Hands the finished screen's result to the screen that started it, as the system would. */
	private static void back(Activity child, Activity parent) {
		waitFor(finished(child));
		ShadowActivity shadow = shadowOf(child);
		shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the list row that shows the text. */
	private static void tapRow(Activity activity, String text) {
		waitFor(shows(activity, text));
		View row = find(activity.getWindow().getDecorView(), text);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the button of the dialog shown last. */
	private static void tapDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View view = find(dialog.getWindow().getDecorView(), text);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
