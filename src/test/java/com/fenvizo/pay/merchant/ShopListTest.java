/*
 * Walks the shop list screen through paging, keyword search, category filter, city choice, an
 * empty result and opening a shop. The screen is reached from the main screen's button, with a GPS
 * position set beforehand. The fields hold the screen and its list, so first() and click() can
 * read and tap without taking them as arguments. Every wait uses Shops.rows, which counts only
 * data rows, so each number asserted is a count of shops. Each step starts from the state the
 * previous one left, and the reset button returns the list to the unfiltered first page between
 * steps.
 */
package com.fenvizo.pay.merchant;

import static com.fenvizo.pay.TestSupport.waitFor;
import static com.fenvizo.pay.TestSupport.next;
import static com.fenvizo.pay.merchant.Shops.rows;
import static com.fenvizo.pay.merchant.Shops.tap;
import static com.fenvizo.pay.merchant.Shops.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.*;
import com.widget.pinnedheaderlistview.SelectCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shops: pages, photos, search, category, city (city picker), reset, empty picture, open a shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

	/**
	 * Set once the list screen is built; first() and click() depend on both fields.
	 */
	private ShopListActivity mA;
	private ListView mList;

	private String first() {
		// Position 1 because the header sits at 0, so this is the first shop's name. A fresh row
		// view is built from the adapter each time, so it shows current data without any layout
		// pass.
		return text(mList.getAdapter().getView(1, null, mList), R.id.tv_shop_list_item_name);
	}

	private void click(int id) {
		mA.findViewById(id).performClick();
	}

	@Test
	public void shopsArePagedSearchedFilteredAndOpened() {
		TestSupport.backend();
		TestSupport.login("demo", "123456");
		// Set before the screen opens, so a position is already known when the screen asks for
		// one. It comes back later as the shop intent's "113.3,23.1".
		Shops.position(113.3, 23.1);
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.ll_main_shangquan).performClick();
		// The list screen is built from the intent the main screen started, so any extras that
		// screen sets reach it.
		mA = Robolectric.buildActivity(ShopListActivity.class, next()).setup().get();
		mList = (ListView) mA.findViewById(R.id.lv_shop_comment_list);
		waitFor(() -> rows(mList) == 10);
		assertEquals("川味小馆", first());
		assertEquals("赞  12", text(mList.getAdapter().getView(1, null, mList), R.id.tv_shop_list_item_zan));
		ImageView photo = mList.getAdapter().getView(1, null, mList).findViewById(R.id.iv_shop_list_item_pic);
		assertEquals(64, TestSupport.picture(photo).getWidth());
		// the footer loads page 2 of 2, then goes away
		tap(mList, mList.getAdapter().getCount() - 1);
		waitFor(() -> rows(mList) == 12);
		assertEquals(0, mList.getFooterViewsCount());

		EditText search = (EditText) mA.findViewById(R.id.et_search_goods);
		// An empty keyword is refused with a toast before any request is made.
		click(R.id.iv_shop_search);
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		search.setText("茶");
		click(R.id.iv_shop_search);
		waitFor(() -> rows(mList) == 1);
		assertEquals("清风茶社", first());
		// The reset button empties the search box and brings back the full first page of 10.
		click(R.id.tv_filtrate);
		assertEquals("", search.getText().toString());
		waitFor(() -> rows(mList) == 10);

		// Picks item 1 of the category dialog. The list narrows to 3 shops, and the header label
		// shows the chosen category.
		Shops.choose(mA, R.id.ly_shop_list_type, 1);
		waitFor(() -> rows(mList) == 3);
		assertEquals("休闲娱乐", text(mA, R.id.tv_sort_type));
		assertEquals("悦动健身", first());

		// the city picker: all cities under their first letter
		click(R.id.ly_shop_list_city);
		Intent pick = next();
		assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
		Activity cities = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.lv_select_city);
		// Six cities. The letter view is visible only on the first city under each letter, so 南京市
		// follows 宁波市 with no letter of its own.
		waitFor(() -> list.getCount() == 6);
		String[] rows = { "G广州市", "H杭州市", "N宁波市", "南京市", "S深圳市", "苏州市" };
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			boolean head = row.findViewById(R.id.tv_city_item_letter).getVisibility() == View.VISIBLE;
			assertEquals(rows[i], (head ? text(row, R.id.tv_city_item_letter) : "") + text(row, R.id.tv_city_item_name));
		}
		// The label shows the letter of the first row.
		assertEquals("G", text(cities, R.id.tv_select_city_letter));
		// Row 1 is 杭州市, and its id 1201 is returned to the caller as the result.
		tap(list, 1);
		assertTrue(cities.isFinishing());
		Intent city = shadowOf(cities).getResultIntent();
		assertEquals("1201", city.getStringExtra("cityId"));
		// The result is handed to mA here, because the test delivers it by hand. With city 1201
		// chosen, the list narrows to the single shop there.
		shadowOf(mA).receiveResult(pick, Activity.RESULT_OK, city);
		waitFor(() -> rows(mList) == 1);
		assertEquals("星光影城", first());
		assertEquals("杭州市", text(mA, R.id.tv_sort_city));

		// nothing matches: the empty picture instead of the list
		search.setText("书店");
		click(R.id.iv_shop_search);
		// With no match, the list is hidden and the empty picture takes its place. Reset brings
		// the list back and restores both default labels.
		waitFor(() -> mList.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, mA.findViewById(R.id.iv_shop_list_pic).getVisibility());
		click(R.id.tv_filtrate);
		waitFor(() -> mList.getVisibility() == View.VISIBLE && rows(mList) == 10);
		assertEquals("城市分类", text(mA, R.id.tv_sort_city) + text(mA, R.id.tv_sort_type));

		// The shop intent takes LonLat from mLonLat, which fills in after a position is found, so
		// the tap waits until the field is not empty.
		waitFor(() -> !"".equals(ReflectionHelpers.getField(mA, "mLonLat")));
		// With the header at 0, position 2 is the second shop, whose id is "2".
		tap(mList, 2);
		Intent detail = next();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("shopId"));
		assertEquals("113.3,23.1", detail.getStringExtra("LonLat"));
	}
}
