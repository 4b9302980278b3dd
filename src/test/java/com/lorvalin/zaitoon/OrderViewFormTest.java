/*
 * Exercises the order summary opened from a cart of two of the first item and one of the second.
 * It checks the rows and totals, the checkout and back buttons, and what checkout does when no
 * network is active.
 */
package com.lorvalin.zaitoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import Adapters.restaurant_item_list_adapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderViewFormTest {

	private Order_View_form summary;

	/**
	 * Each test starts with a fresh server and an empty cart, builds the cart through the menu and
	 * opens the summary the same way View Cart does.
	 */
	@Before
	public void setUp() throws Exception {
		StandIn.start();
		Item_list menu = StandIn.deliveryCart();
		Item_list.checkout_button.performClick();
		summary = StandIn.next(menu, Order_View_form.class);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCartAndItsTotalsThenChecksOutOrGoesBack() {
		// Two lines for three units: the summary lists cart lines and shows each line's quantity.
		assertEquals(2, summary.getListAdapter().getCount());
		View row = summary.getListAdapter().getView(0, null, summary.getListView());
		assertEquals("Chicken Biryani", text(row, R.id.food_item));
		assertEquals("Rs.220", text(row, R.id.item_price));
		assertEquals("Quantity: (2)", text(row, R.id.item_quantity));
		View screen = summary.getWindow().getDecorView();
		// Each total is the adapter's raw string with Rs. in front.
		assertEquals("Rs.620", text(screen, R.id.sub_total));
		assertEquals("Rs.30", text(screen, R.id.delivery_charges));
		assertEquals("Rs.31", text(screen, R.id.taxes));
		assertEquals("Rs.62", text(screen, R.id.discount));
		assertEquals("Rs.619", text(screen, R.id.total_over_value));

		summary.findViewById(R.id.order_view_check_out).performClick();
		StandIn.next(summary, Submit_form.class);
		// Back is tapped on the same summary after checkout has started Submit_form, and it
		// finishes the summary.
		summary.findViewById(R.id.order_view_back).performClick();
		assertTrue(summary.isFinishing());
	}

	@Test
	public void withoutANetworkCheckoutResetsTheCartAndOpensTheStartScreen() {
		ConnectivityManager connectivity = (ConnectivityManager) summary.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the screen treats as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		summary.findViewById(R.id.order_view_check_out).performClick();

		// Offline checkout empties both copies of the cart id and the counter, relabels the menu
		// button, shows the no-connection alert and returns to MainActivity.
		assertEquals("", Restaurant_universal_data_source.cart_id);
		assertEquals("", restaurant_item_list_adapter.cart_id);
		assertEquals(0, Restaurant_universal_data_source.food_item_cart);
		assertEquals("(0)   View Cart", Item_list.checkout_button.getText().toString());
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		StandIn.next(summary, MainActivity.class);
	}
}
