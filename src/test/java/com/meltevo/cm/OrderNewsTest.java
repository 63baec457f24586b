/*
 * Checks the order and news screens through their UI, comparing slices of the texts a view tree
 * shows with fixed lists. Order rows are read one at a time by shown, which scrolls to a row
 * first, and status turns each row into the form kept in ROWS.
 */
package com.meltevo.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltevo.cm.aty.AllOrderActivity;
import com.meltevo.cm.aty.HouseDynamicActivity;
import com.meltevo.cm.aty.MainActivity;
import com.meltevo.cm.aty.MyOrderActivity;
import com.meltevo.cm.aty.YsdtDynamicActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** My orders and the home page's news pages. */
public class OrderNewsTest extends AppTest {

	private static final String[] ROWS = { "待付款 取消订单 付款", "待发货 取消订单 确认收货", "已发货 取消订单 确认收货", "待评价 交易成功 马上评价",
			"已评价 已评价 交易成功", "退款处理中 退款处理中", "退款成功 退款成功" };

	@Test
	public void myOrdersShowTheirTabsAndEveryOrder() {
		MainActivity main = signIn("13900000001", "买家");
		MyOrderActivity orders = open(main, "我的订单", MyOrderActivity.class);
		View root = orders.getWindow().getDecorView();
		assertTrue(texts(root).contains("这是待支付订单页面"));
		tap(orders, "退款/售后");
		assertTrue(texts(root).contains("这是已完成订单页面"));
		tap(orders, "全部订单");
		AllOrderActivity all = next(orders, AllOrderActivity.class);
		ListView list = (ListView) all.findViewById(R.id.order_list);
		assertEquals(Arrays.asList("天天果园", "待付款", "特价进口红富士苹果，双十一下单立减15元", "单价：￥", "60.0", "数量：", "1"), shown(list, 0).subList(0, 7));
		assertEquals(Arrays.asList("共2件商品", "合计：", "￥120.0", "取消订单", "付款"), shown(list, 0).subList(12, 17));
		for (int i = 0; i < 7; i++) {
			assertEquals(ROWS[i], status(shown(list, i)));
		}
		for (int i = 6; i >= 0; i--) { // scrolled back up, rows reuse the views of later orders
			assertEquals(ROWS[i], status(shown(list, i)));
		}
		// the goods' image, at the fixed address in the code, comes from the backend stand-in (the proxy setting)
		ImageView pic = (ImageView) list.getChildAt(0).findViewById(R.id.goods_pic);
		// instanceof is also false for null, so this waits out the asynchronous load whatever the
		// view shows before the picture arrives.
		waitFor(() -> pic.getDrawable() instanceof BitmapDrawable);
		int pixel = ((BitmapDrawable) pic.getDrawable()).getBitmap().getPixel(5, 5); // the stand-in's red placeholder (#C62828)
		// 0xC6 is 198 and 0x28 is 40, which fall inside "above 176" and "below 64", so a slightly
		// shifted shade still passes.
		assertTrue(Color.red(pixel) > 0xB0 && Color.green(pixel) < 0x40 && Color.blue(pixel) < 0x40);
	}

	@Test
	public void newsRowsOpenTheWeeklyAndMonthlyTables() {
		MainActivity main = startApp();
		tapRow(main, "暂无交易"); // 艺术殿堂
		YsdtDynamicActivity art = next(main, YsdtDynamicActivity.class);
		List<String> shown = texts(art.getWindow().getDecorView());
		// Index 0 is skipped. Each weekday adds its name and two zeros, so the days fill 3 to 23
		// and the week's total sits at 24.
		assertEquals(Arrays.asList("艺术殿堂动态表", "本周动态", "星期一", "0", "0", "星期二"), shown.subList(1, 7));
		assertEquals(Arrays.asList("合 计", "0", "0", "本年月度动态", "1月"), shown.subList(24, 29));
		assertEquals(Arrays.asList("12月", "0", "0", "合计", "0", "0"), shown.subList(shown.size() - 6, shown.size()));

		tapRow(main, "暂无服务商入驻"); // 租售房产
		HouseDynamicActivity house = next(main, HouseDynamicActivity.class);
		tap(house, "出售");
		shown = texts(house.findViewById(R.id.content_fragment));
		// Each day here carries three zeros, four texts a day, so the days fill 1 to 28 and the
		// total sits at 29.
		assertEquals(Arrays.asList("本周动态", "星期一", "0", "0", "0", "星期二"), shown.subList(0, 6));
		assertEquals(Arrays.asList("合 计", "0", "0", "0", "本月动态", "1月"), shown.subList(29, 35));
		assertEquals(Arrays.asList("12月", "0", "0", "0", "合计", "0", "0", "0"), shown.subList(shown.size() - 8, shown.size()));
		tap(house, "返回");
		assertTrue(house.isFinishing());
	}

	/** A row's status and its buttons' texts. */
	private static String status(List<String> row) {
		// Every text from two places after 合计： counts as a button. Row 0's texts 12 to 16 are
		// 共2件商品, 合计：, ￥120.0, 取消订单, 付款. The label at 13 puts the buttons at 15, and with 待付款 at 1
		// this gives ROWS[0].
		return row.get(1) + " " + String.join(" ", row.subList(row.indexOf("合计：") + 2, row.size()));
	}

	/** The texts the list shows in the row at the position, scrolled to it as a user would. */
	private static List<String> shown(ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts only the views on screen. If position 6 cannot reach the top and 4
		// shows first, the row is child 2.
		return texts(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

}
