/*
 * Checks the start screen against the local server. Once the store loads, the area and every
 * parallel list must hold the expected values in server order, and each button must set order_type
 * before opening the menu. A second case points the app at a port with nothing listening and
 * expects the connection alert, with both buttons left disabled.
 */
package com.lorvalin.zaitoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void loadsTheStoreAndOpensTheMenuForEachOrderType() throws Exception {
		MainActivity main = StandIn.startScreen();

		// The area is set on the same success path that enables the buttons, so the wait in
		// startScreen also covers it.
		assertEquals("Marine Drive", ((TextView) main.findViewById(R.id.restaurant_area)).getText().toString());
		assertEquals("1", MainActivity.get_area_final_id);
		assertEquals(Arrays.asList("Chicken Biryani", "Paneer Tikka", "Mutton Curry", "Butter Naan", "Lime Soda"),
				Restaurant_universal_data_source.food_item_list);
		// Ids line up with names by index, so 101 is the first item and 105 the last.
		assertEquals(Arrays.asList("101", "102", "103", "104", "105"), Restaurant_universal_data_source.food_item_list_id);
		assertEquals(Arrays.asList("220", "180", "260", "40", "60"), Restaurant_universal_data_source.food_item_price);
		assertEquals(Arrays.asList("Kaloor", "Edappally", "Vyttila"), Restaurant_universal_data_source.food_item_order_locations);
		assertEquals(Arrays.asList("11", "12", "13"), Restaurant_universal_data_source.food_item_order_locations_id);
		assertEquals(Arrays.asList("7:00 PM", "8:00 PM", "9:00 PM"), Restaurant_universal_data_source.food_item_order_time_today);
		assertEquals(Arrays.asList("21", "22", "23"), Restaurant_universal_data_source.food_item_order_time_today_id);
		assertEquals(Arrays.asList("12:30 PM", "1:30 PM", "7:30 PM"), Restaurant_universal_data_source.food_item_order_time_tomorrow);
		assertEquals(Arrays.asList("31", "32", "33"), Restaurant_universal_data_source.food_item_order_time_tomorrow_id);
		// The dates are compared with the test machine's today and tomorrow, so the server must
		// use the same clock and ISO format.
		assertEquals(LocalDate.now().toString(), Restaurant_universal_data_source.time_stamp_today);
		assertEquals(LocalDate.now().plusDays(1).toString(), Restaurant_universal_data_source.time_stamp_tomorrow);

		main.findViewById(R.id.delivery).performClick();
		assertEquals(1, MainActivity.order_type);
		StandIn.next(main, Item_list.class);
		// The same start screen serves both types, and the second tap overwrites order_type with
		// 2.
		main.findViewById(R.id.pick_up).performClick();
		assertEquals(2, MainActivity.order_type);
		StandIn.next(main, Item_list.class);
	}

	@Test
	public void anUnreachableServerShowsAnAlertAndTheScreenStays() throws Exception {
		// Binding and then closing a loopback socket leaves a free port with no listener, so
		// get_reply fails with an IOException and returns null.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Restaurant_universal_data_source.api_url = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// setupActivity starts the store call; the wait ends when an alert appears or after ten
		// seconds.
		StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		assertEquals("Unable to Connect Try again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(main.findViewById(R.id.delivery).isEnabled());
		assertFalse(main.findViewById(R.id.pick_up).isEnabled());
	}
}
