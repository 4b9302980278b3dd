/*
 * Checks that both ways out of the order confirmation, the Next Order button and the back key,
 * empty the cart in both places it is kept. Both must also reset the counter and the View Cart
 * label to zero and start MainActivity with the task and top cleared.
 */
package com.lorvalin.zaitoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import Adapters.restaurant_item_list_adapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmationTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Shared by both exits, so the Next Order path and the back path are held to exactly the same
	 * reset.
	 */
	private static void assertCartResetAndStartScreenOpened(Confirmation_order_view done) {
		assertEquals("", Restaurant_universal_data_source.cart_id);
		assertEquals("", restaurant_item_list_adapter.cart_id);
		assertEquals(0, Restaurant_universal_data_source.food_item_cart);
		assertEquals("(0)   View Cart", Item_list.checkout_button.getText().toString());
		Intent intent = shadowOf(done).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
	}

	@Test
	public void nextOrderAndBackResetTheCartAndReturnToTheStartScreen() throws Exception {
		Submit_form form = StandIn.placedOrder();
		Confirmation_order_view done = StandIn.next(form, Confirmation_order_view.class);

		done.findViewById(R.id.next_order).performClick();
		assertCartResetAndStartScreenOpened(done);

		// The cart is refilled by hand before the back key, so the second check proves that
		// onBackPressed resets it by itself instead of passing on the first reset.
		Restaurant_universal_data_source.cart_id = "501";
		restaurant_item_list_adapter.cart_id = "501";
		Restaurant_universal_data_source.food_item_cart = 3;
		done.onBackPressed();
		assertCartResetAndStartScreenOpened(done);
	}
}
