/*
 * Drives the menu screen against a local server. Rows show names and prices from the loaded store,
 * and Add fills the cart and totals from the server's reply. View Cart opens the summary only when
 * the counter is above zero, and a refused add shows the server's message.
 */
package com.lorvalin.zaitoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import Adapters.restaurant_item_list_adapter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	@Test
	public void addFillsTheCartFromTheReplyAndViewCartOpensTheSummary() throws Exception {
		Item_list menu = StandIn.deliveryMenu();
		// The store holds five items, so the adapter's count matches the names list.
		assertEquals(5, menu.getListAdapter().getCount());
		View row = menu.getListAdapter().getView(1, null, menu.getListView());
		assertEquals("Paneer Tikka", ((TextView) row.findViewById(R.id.food_item)).getText().toString());
		// The price text is the raw price string with Rs. in front, here 180 for the second item.
		assertEquals("Rs.180", ((TextView) row.findViewById(R.id.item_price)).getText().toString());

		StandIn.add(menu, 0);
		assertEquals("(1)   View Cart", Item_list.checkout_button.getText().toString());
		assertEquals("0", restaurant_item_list_adapter.discount_value);
		assertEquals("261", restaurant_item_list_adapter.Full_Total);

		StandIn.add(menu, 0);
		StandIn.add(menu, 1);
		// Two of the first item and one of the second make two cart lines, but the counter sums
		// the quantities to 3.
		assertEquals("(3)   View Cart", Item_list.checkout_button.getText().toString());
		assertEquals(restaurant_item_list_adapter.cart_id, Restaurant_universal_data_source.cart_id);
		assertEquals(Arrays.asList("Chicken Biryani", "Paneer Tikka"), Restaurant_universal_data_source.food_item_order_list);
		assertEquals(Arrays.asList("220", "180"), Restaurant_universal_data_source.food_item_order_price);
		assertEquals(Arrays.asList("2", "1"), Restaurant_universal_data_source.food_item_order_quantity);
		// The totals are copied from the reply, not computed by the app: 2×220+180 = 620, and 620
		// + 30 + 31 − 62 = 619.
		assertEquals("620", restaurant_item_list_adapter.sub_total);
		assertEquals("30", restaurant_item_list_adapter.delivery_charges);
		assertEquals("31", restaurant_item_list_adapter.tax);
		assertEquals("62", restaurant_item_list_adapter.discount_value);
		assertEquals("619", restaurant_item_list_adapter.Full_Total);

		Item_list.checkout_button.performClick();
		StandIn.next(menu, Order_View_form.class);
	}

	@Test
	public void anEmptyCartOpensNothingAndARefusedAddShowsTheServersMessage() throws Exception {
		Item_list menu = StandIn.deliveryMenu();
		Item_list.checkout_button.performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertEquals("Your cart is empty", ShadowToast.getTextOfLatestToast());

		// A cart id the server does not know makes it answer status 400, so check_reply shows its
		// errorMessage and the counter stays at 0.
		restaurant_item_list_adapter.cart_id = "999";
		menu.getListAdapter().getView(0, null, menu.getListView()).findViewById(R.id.add_item).performClick();
		// The wait is on the alert rather than the counter, because a refused add never raises the
		// count.
		StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Unknown cart", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, Restaurant_universal_data_source.food_item_cart);
	}
}
