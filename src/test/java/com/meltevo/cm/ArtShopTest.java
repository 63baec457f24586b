/*
 * Drives the art shop screens through Robolectric as a user would, using AppTest's steps to tap,
 * wait and follow each started screen with next(), then checks the screens against backend replies
 * fetched with post. A test starts either as a guest from startApp or signed in through signIn.
 * Data a test needs but does not exercise on screen, such as addresses, cards and bookings, is
 * made by posting straight to the ART endpoints. Picker screens hand their choice back through
 * returnResult. The private helpers read list rows through their adapters, pull lists for further
 * pages, and sample image pixels to tell a served picture from a placeholder.
 */
package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltevo.cm.aty.LoginActivity;
import com.meltevo.cm.aty.MainActivity;
import com.quariNex.meltevo.artclient.activity.AddAddressActivity;
import com.quariNex.meltevo.artclient.activity.AddCardStepOneActivity;
import com.quariNex.meltevo.artclient.activity.AddCardStepTwoActivity;
import com.quariNex.meltevo.artclient.activity.AddressListActivity;
import com.quariNex.meltevo.artclient.activity.ArtWorksActivity;
import com.quariNex.meltevo.artclient.activity.ArtistActivity;
import com.quariNex.meltevo.artclient.activity.BankCardActivity;
import com.quariNex.meltevo.artclient.activity.FillOrderActivity;
import com.quariNex.meltevo.artclient.activity.ImageDisplayPage;
import com.quariNex.meltevo.artclient.activity.IntroductionActivity;
import com.quariNex.meltevo.artclient.activity.MyOrderActivity;
import com.quariNex.meltevo.artclient.activity.MyWalletActivity;
import com.quariNex.meltevo.artclient.activity.OrderDetailsActivity;
import com.quariNex.meltevo.artclient.activity.ProvinceActivity;
import com.quariNex.meltevo.artclient.activity.WorkDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The art shop: artists, works, reservations and orders, addresses, bank cards, wallet. */
public class ArtShopTest extends AppTest {
	/**
	 * Every art endpoint below is this base plus a path; post sends the form fields as the app
	 * would.
	 */
	private static final String ART = "http://www.artserver.example/yunxin_ysdt/ysdt/";
	/**
	 * The card every card test binds; step two names its bank 中国农业银行(借记卡), while the same number
	 * ending in 8 is refused further down.
	 */
	private static final String CARD = "6228480000000007";

	@Test
	public void artistsArePagedFilteredByProvinceAndIntroduced() {
		MainActivity main = startApp();
		tapRow(main, "艺术殿堂");
		ArtistActivity artists = next(main, ArtistActivity.class);
		ListView list = listOf(artists, R.id.pull_to_refresh_listview);
		// Six rows make up the first page: row 0 is a header with no text (shown as [] below), so
		// artists start at row 1.
		waitFor(() -> list.getCount() == 6);
		assertEquals(Arrays.asList("林墨言", "中国美术家协会会员"), rows(list).get(1));
		// pullUp waits for the adapter to reach seven rows, so at least one artist arrives with
		// the second page.
		pullUp(list, 7);
		assertEquals(Arrays.asList("何思远", "四川美术学院教师"), rows(list).get(6));

		tap(artists, "选择省份");
		ProvinceActivity provinces = next(artists, ProvinceActivity.class);
		tapRow(provinces, "北京");
		returnResult(provinces, artists);
		see(artists, "北京");
		// After the province filter the header plus two artists remain; comparing the whole list's
		// string catches any row left over from the unfiltered pages.
		waitFor(() -> rows(list).toString().equals("[[], [林墨言, 中国美术家协会会员], [周怀瑾, 青年水彩画家]]"));

		// The introduction opens from the row's head icon, not from a tap on the row itself.
		rowOf(artists, "周怀瑾").findViewById(R.id.iv_headIcon).performClick();
		IntroductionActivity introduction = next(artists, IntroductionActivity.class);
		see(introduction, "以水彩描绘城市街巷与四季。");
		assertTrue(texts(root(introduction)).containsAll(Arrays.asList("周怀瑾", "清新透亮，意境悠远。")));
		// The pixel colour tells the served image apart from the placeholder or failure image;
		// shows() is retried until the load finishes.
		waitFor(() -> shows((ImageView) introduction.findViewById(R.id.artist_img), 0xFF2F6F9F)); // artist-4.png, as seeded
	}

	@Test
	public void worksArePagedAndShowTheirDetailsAndFullImage() {
		MainActivity main = startApp();
		ArtWorksActivity works = openWorks(main, "林墨言");
		ListView list = listOf(works, R.id.lv_works);
		waitFor(() -> list.getCount() == 6);
		assertEquals(Arrays.asList("秋山行旅图", "类型：国画", "￥128,000元"), rows(list).get(1));
		assertEquals(Arrays.asList("松风水月", "类型：国画", "已售出：156,000元"), rows(list).get(3));
		assertEquals(Arrays.asList("溪山清远", "类型：国画", "已预订：66,000元"), rows(list).get(5));
		pullUp(list, 7);
		assertEquals("燕山秋色", rows(list).get(6).get(0));
		// After paging the list sits at its end, and find only searches views that are laid out,
		// so the first work is scrolled back into view for openWork.
		list.setSelection(1);

		WorkDetailsActivity details = openWork(works, "秋山行旅图");
		assertTrue(texts(root(details)).containsAll(Arrays.asList("￥128,000", "￥5,000", "林墨言", "2015年", "68cm X 136cm", "国画")));
		ImageView image = (ImageView) details.findViewById(R.id.iv_thumbnail);
		// A tap before the image is in the disk cache does nothing: the user taps again, past the double-tap window.
		waitFor(() -> {
			Thread.sleep(510);
			image.performClick();
			// peek leaves the intent queued, so next() below still receives it.
			return shadowOf(details).peekNextStartedActivity() != null;
		});
		ImageDisplayPage page = next(details, ImageDisplayPage.class);
		waitFor(() -> shows((ImageView) page.findViewById(R.id.drag_image), 0xFF6B8E5A)); // artwork-11.png
		details.findViewById(R.id.service_tel_tv).performClick(); // the dialer opens with the number, as no call permission is held
		Intent dial = shadowOf(details).getNextStartedActivity();
		// Action and data are compared as one string so a failure shows both.
		assertEquals(Intent.ACTION_DIAL + " tel:020-55501234", dial.getAction() + " " + dial.getData());

		tap(details, "立即预订"); // a guest is sent to log in
		next(details, LoginActivity.class);
		// Sending a guest to log in also finishes the details screen.
		assertTrue(details.isFinishing());
	}

	@Test
	public void reservingAWorkLeavesAnUnpaidOrderWhosePaymentCanBeContinued() {
		MainActivity main = signIn("13800000001", "小林");
		arrangeAddressAndCard();
		WorkDetailsActivity details = openWork(openWorks(main, "林墨言"), "秋山行旅图");
		see(details, "￥128,000");
		tap(details, "立即预订");
		FillOrderActivity fill = next(details, FillOrderActivity.class);
		see(fill, "作品价格：￥128,000");
		tap(fill, "提交订单");
		// Submitting before an address is chosen is refused with this toast and starts no screen.
		toast("请选择收货地址");
		fill.findViewById(R.id.rel_address).performClick();
		AddressListActivity addresses = next(fill, AddressListActivity.class);
		tapRow(addresses, "张三");
		returnResult(addresses, fill);
		pickCard(fill);
		tap(fill, "提交订单");
		// Payment is unavailable on this backend, so the order stays unpaid rather than failing
		// the flow.
		toast("支付服务暂不可用，订单未支付");

		// The user's first order is the one just reserved; its fields are read from the backend to
		// compare with what the screens show.
		JsonObject order = post(ART + "order/order_list_user_id", "userId", me()).getAsJsonObject("response_data")
				.getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals("1", order.get("status").getAsString());
		assertEquals("广州市天河区体育西路1号", order.get("consignee_address").getAsString());
		MyOrderActivity orders = open(main, "艺术品订单", MyOrderActivity.class);
		see(orders, "秋山行旅图");
		assertTrue(texts(rowOf(orders, "秋山行旅图")).containsAll(Arrays.asList("林墨言", "￥128,000", "待付款")));
		tapRow(orders, "秋山行旅图");
		OrderDetailsActivity detail = next(orders, OrderDetailsActivity.class);
		see(detail, "待付款");
		assertTrue(texts(root(detail)).containsAll(Arrays.asList("张三", "13800138000", order.get("uorder_id").getAsString())));
		// Continuing payment opens a fresh order form, so the card must be picked again on it.
		tap(detail, "继续付款");
		FillOrderActivity pay = next(detail, FillOrderActivity.class);
		pickCard(pay);
		tap(pay, "立即付款");
		toast("支付服务暂不可用，订单未支付");
		// A second failed payment leaves the order status unchanged on the backend.
		assertEquals("1", post(ART + "order/order_detail_info", "orderId", order.get("uorder_id").getAsString())
				.getAsJsonObject("response_data").getAsJsonObject("order").get("status").getAsString());
	}

	@Test
	public void deletingAnOrderEmptiesTheListAndFreesTheWork() {
		MainActivity main = signIn("13800000002", "小陈");
		// The booking is made directly on the backend for artwork 11, the work the list shows as
		// 秋山行旅图, so the test starts at the order list.
		post(ART + "order/book_artwork", "userId", me(), "artworkId", "11", "consigneeId", arrangeAddressAndCard(), "message", "");
		MyOrderActivity orders = open(main, "艺术品订单", MyOrderActivity.class);
		see(orders, "秋山行旅图");
		tap(orders, "删除");
		see(orders, "暂无订单");
		assertEquals(0, ((ListView) orders.findViewById(R.id.lv_order)).getCount());
		assertEquals(0, post(ART + "order/order_list_user_id", "userId", me()).getAsJsonObject("response_data")
				.getAsJsonArray("orders").size());
		// Deleting the order also changes the artwork on the backend, which is checked as well as
		// the emptied order list.
		assertEquals("1", post(ART + "art/artwork_detail_info", "artworkId", "11").getAsJsonObject("response_data")
				.getAsJsonObject("artwork").get("artwork_status").getAsString());
	}

	@Test
	public void addressesAreAddedMadeDefaultAndDeleted() {
		MainActivity main = signIn("13800000003", "小苏");
		post(ART + "consignee/addconsignee", "userId", me(), "name", "李四", "moblie", "15900001111", "address", "杭州市西湖区南山路2号");
		AddressListActivity addresses = open(main, "收货地址", AddressListActivity.class);
		see(addresses, "李四");
		tap(addresses, "+ 新增收货地址");
		AddAddressActivity add = next(addresses, AddAddressActivity.class);
		type(add, R.id.et_name, "张三");
		// An eleven-digit number the screen refuses; saving stays on the form until a valid number
		// is typed.
		type(add, R.id.et_phone, "12345678901");
		type(add, R.id.et_address, "广州市天河区体育西路1号");
		tap(add, "保存");
		toast("输入的手机号有误");
		type(add, R.id.et_phone, "13800138000");
		tap(add, "保存");
		// The address screen reloads only after the add screen's result is handed back.
		returnResult(add, addresses);
		ListView list = (ListView) addresses.findViewById(R.id.address_lv);
		waitFor(() -> rows(list).size() == 2);
		// The new address is row 1; the earlier one holds row 0 until the default changes.
		assertEquals(Arrays.asList("张三", "13800138000", "广州市天河区体育西路1号", "设为默认", "删除"), rows(list).get(1));

		// Buttons are found within the row, since every row shows the same 设为默认 and 删除 texts.
		find(rowOf(addresses, "张三"), "设为默认").performClick();
		// The default address moves to the top of the list.
		waitFor(() -> rows(list).get(0).get(0).equals("张三"));
		find(rowOf(addresses, "李四"), "删除").performClick();
		waitFor(() -> rows(list).size() == 1);
		assertEquals("张三", rows(list).get(0).get(0));
	}

	@Test
	public void cardsAreLookedUpBoundMadeDefaultAndUnboundAndTheWalletOpens() {
		MainActivity main = signIn("13800000004", "小周");
		// The first bound card becomes the default, which row 0 below shows with 默认.
		post(ART + "bank/add_Bank_Card", "userId", me(), "bankcardNo", "6222020000000004", "bankName", "中国工商银行", "cardType", "1", "realName", "张三");
		BankCardActivity cards = open(main, "银行卡", BankCardActivity.class);
		see(cards, "6222020000000004");
		tap(cards, "新增");
		AddCardStepOneActivity one = next(cards, AddCardStepOneActivity.class);
		type(one, R.id.et_card_num, CARD);
		tap(one, "下一步");
		AddCardStepTwoActivity two = next(one, AddCardStepTwoActivity.class);
		see(two, "中国农业银行(借记卡)");
		type(two, R.id.et_name, "张三");
		type(two, R.id.et_phoneNum, "13800138000");
		tap(two, "绑定");
		BankCardActivity bound = next(two, BankCardActivity.class);
		ListView list = (ListView) bound.findViewById(R.id.lv_bank_card);
		waitFor(() -> list.getCount() == 2);
		assertEquals(Arrays.asList("中国工商银行", "默认", "借记卡", "6222020000000004"), rows(list).get(0));
		assertEquals(Arrays.asList("中国农业银行", "借记卡", CARD), rows(list).get(1));

		tapRow(bound, CARD);
		// Tapping a card row opens a dialog whose entries act on that card.
		tapDialog("设为默认");
		waitFor(() -> rows(list).get(1).contains("默认") && !rows(list).get(0).contains("默认"));
		tapRow(bound, "6222020000000004");
		tapDialog("解绑");
		waitFor(() -> list.getCount() == 1);
		// Unbinding the default leaves the remaining card marked as default.
		assertEquals(Arrays.asList("中国农业银行", "默认", "借记卡", CARD), rows(list).get(0));

		tap(bound, "新增"); // a number failing the check digit is refused
		AddCardStepOneActivity again = next(bound, AddCardStepOneActivity.class);
		type(again, R.id.et_card_num, "6228480000000008");
		tap(again, "下一步");
		AddCardStepTwoActivity wrong = next(again, AddCardStepTwoActivity.class);
		// Step two opens, shows the toast and finishes itself without binding.
		toast("请输入正确的卡号");
		assertTrue(wrong.isFinishing());
		// The backend still holds one card, so the refused number never reached it.
		assertEquals(1, post(ART + "bank/query_Bank_Card", "userId", me()).getAsJsonObject("response_data")
				.getAsJsonArray("BankCardModel").size());

		tapRow(main, "我的钱包");
		MyWalletActivity wallet = next(main, MyWalletActivity.class);
		tap(wallet, "银行卡");
		toast("敬请期待");
	}

	@Test
	public void aCardIsBoundWithA177MobileNumber() {
		signIn("13800000005", "小吴");
		AddCardStepTwoActivity two = Robolectric.buildActivity(AddCardStepTwoActivity.class,
				new Intent(app(), AddCardStepTwoActivity.class).putExtra("cardNum", CARD).putExtra("state", "1")).setup().get();
		see(two, "中国农业银行(借记卡)");
		type(two, R.id.et_name, "张三");
		// A number starting with 177 is accepted and the bind completes.
		type(two, R.id.et_phoneNum, "17712345678");
		tap(two, "绑定");
		next(two, BankCardActivity.class);
		assertEquals(1, post(ART + "bank/query_Bank_Card", "userId", me()).getAsJsonObject("response_data")
				.getAsJsonArray("BankCardModel").size());
	}

	@Test
	public void pullingUpBeforeTheFirstPageArrivesStillListsTheArtists() {
		MainActivity main = startApp();
		tapRow(main, "艺术殿堂");
		// only created, so that the first page's answer is still on its way when the user pulls up
		ArtistActivity artists = Robolectric.buildActivity(ArtistActivity.class, shadowOf(main).getNextStartedActivity()).create().get();
		ListView list = listOf(artists, R.id.pull_to_refresh_listview);
		// Pulling up before the first page arrives must not lose the artists.
		pull((PullToRefreshListView) list.getParent(), false);
		// At least six rows, because the second page may land too.
		waitFor(() -> list.getCount() >= 6);
	}

	/** An address and a bound card for the signed-in user, made as their own screens make them; returns the address id. */
	private static String arrangeAddressAndCard() {
		post(ART + "consignee/addconsignee", "userId", me(), "name", "张三", "moblie", "13800138000", "address", "广州市天河区体育西路1号");
		post(ART + "bank/add_Bank_Card", "userId", me(), "bankcardNo", CARD, "bankName", "中国农业银行", "cardType", "1", "realName", "张三");
		// The first consignee is the one just added, since the user has no other address.
		return post(ART + "consignee/consignee_list", "userId", me()).getAsJsonObject("response_data").getAsJsonArray("consigneeModel")
				.get(0).getAsJsonObject().get("id").getAsString();
	}

	/** Home tile 艺术殿堂, then the artist's representative work. */
	private static ArtWorksActivity openWorks(MainActivity main, String artist) {
		tapRow(main, "艺术殿堂");
		ArtistActivity artists = next(main, ArtistActivity.class);
		see(artists, artist);
		// The works screen opens from the row's thumbnail, not from a tap on the row.
		rowOf(artists, artist).findViewById(R.id.iv_thumbnail).performClick();
		return next(artists, ArtWorksActivity.class);
	}

	private static WorkDetailsActivity openWork(ArtWorksActivity works, String name) {
		see(works, name);
		rowOf(works, name).findViewById(R.id.iv_thumbnail).performClick();
		WorkDetailsActivity details = next(works, WorkDetailsActivity.class);
		// Waits until the details screen has loaded the work's name.
		see(details, name);
		return details;
	}

	/** Picks the bound card on the order form through BankCardActivity. */
	private static void pickCard(FillOrderActivity fill) {
		tap(fill, "选择银行卡");
		BankCardActivity cards = next(fill, BankCardActivity.class);
		tapRow(cards, CARD);
		returnResult(cards, fill);
		// Two spaces separate bank and number, as the form shows the chosen card.
		see(fill, "中国农业银行  " + CARD);
	}

	/**
	 * Whether the view shows the served picture of the colour: not the placeholder shown while it loads, nor the failure image. Time
	 * passes meanwhile, as for a user: a load that finds the picture being fetched for another view tries again 10 ms later.
	 */
	private static boolean shows(ImageView image, int colour) {
		// Advancing the clock by 10 ms lets a load that was posted to retry 10 ms later actually
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		// One pixel near the corner is enough, since each served picture has a single colour; any
		// other drawable type counts as not loaded.
		return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(5, 5) == colour;
	}

	private static ListView listOf(Activity activity, int id) {
		// The lists sit inside PullToRefreshListView, which pulls and refreshes them; the ListView
		// itself holds the rows.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The texts of each row the list holds (headers included), as its adapter draws them. */
	private static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<List<String>>();
		for (int i = 0; i < list.getCount(); i++) {
			// Drawing each row with a null convertView also reads rows that are scrolled off
			// screen, unlike texts over the window.
			out.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/**
	 * Pulls the list up for the next page and runs the app, a task at a time, until its adapter holds the given number of rows:
	 * the list must be told of them at once, as Android requires.
	 */
	private static void pullUp(ListView list, int count) {
		pull((PullToRefreshListView) list.getParent(), false);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long deadline = System.currentTimeMillis() + 10000;
		// Tasks run one at a time so the check runs after each one; when the looper is idle the
		// loop sleeps, because replies are handled on other threads.
		while (list.getAdapter().getCount() < count && System.currentTimeMillis() < deadline) {
			if (looper.isIdle()) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			} else {
				looper.runOneTask();
			}
		}
		// The list's own count, not only its adapter's, must reach the total, showing the list was
		// told of the new rows.
		assertEquals(count, list.getCount());
	}
}
