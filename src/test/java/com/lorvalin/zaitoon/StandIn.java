package com.lorvalin.zaitoon;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import Adapters.restaurant_item_list_adapter;
import orderingapi.OrderingApi;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the ordering-api stand-in for a run and waits for the app's background calls. */
class StandIn {

	/** A fresh stand-in on a free local port, the app pointed at it and its cart emptied. */
	static void start() throws Exception {
		// Port 0 lets the system choose a free port, and the URL is built from the port start
		// returns.
		Restaurant_universal_data_source.api_url = "http://127.0.0.1:" + OrderingApi.start(0);
		// The cart ids and count are static and outlive a test, so every test begins with an empty
		// cart.
		Restaurant_universal_data_source.cart_id = "";
		restaurant_item_list_adapter.cart_id = "";
		Restaurant_universal_data_source.food_item_cart = 0;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms make the ten seconds. A timeout returns quietly, so the caller's own
		// assertion reports the failure.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Replies from background tasks are delivered on the main looper, and idling it runs
			// them.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The start screen, once the store has loaded. */
	static MainActivity startScreen() throws InterruptedException {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Button delivery = (Button) main.findViewById(R.id.delivery);
		// Delivery is enabled only once the store reply has parsed, so this waits for the load.
		idleUntil(delivery::isEnabled);
		return main;
	}

	/** The screen that the activity started last, created as the system would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps Add on a row of the menu and waits for the cart's reply. */
	static void add(Item_list menu, int row) throws InterruptedException {
		int before = Restaurant_universal_data_source.food_item_cart;
		menu.getListAdapter().getView(row, null, menu.getListView()).findViewById(R.id.add_item).performClick();
		// This waits for the count to grow, so a refused Add makes it wait the full ten seconds.
		idleUntil(() -> Restaurant_universal_data_source.food_item_cart > before);
	}

	/** The menu opened by Delivery on the start screen. */
	static Item_list deliveryMenu() throws InterruptedException {
		MainActivity main = startScreen();
		main.findViewById(R.id.delivery).performClick();
		return next(main, Item_list.class);
	}

	/** deliveryMenu with two of the first item and one of the second in the cart. */
	static Item_list deliveryCart() throws InterruptedException {
		Item_list menu = deliveryMenu();
		add(menu, 0);
		add(menu, 0);
		add(menu, 1);
		return menu;
	}

	/** Checkout from the summary of deliveryCart's cart. */
	static Submit_form checkoutForm() throws InterruptedException {
		Item_list menu = deliveryCart();
		Item_list.checkout_button.performClick();
		Order_View_form summary = next(menu, Order_View_form.class);
		summary.findViewById(R.id.order_view_check_out).performClick();
		return next(summary, Submit_form.class);
	}

	/** Fills the form with good details and picks today's first slot. */
	static void fill(Submit_form form) {
		((EditText) form.findViewById(R.id.customer_name)).setText("Asha Menon");
		((EditText) form.findViewById(R.id.email_id)).setText("asha@mail.in");
		((EditText) form.findViewById(R.id.phone_number)).setText("9876543210");
		((EditText) form.findViewById(R.id.address_details)).setText("12 MG Road");
		// Opens the time picker. Item 0 is today's first slot, 7:00 PM.
		form.findViewById(R.id.time_to_delivery).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	/** A good delivery order placed from checkoutForm's form; returns the form. */
	static Submit_form placedOrder() throws InterruptedException {
		Submit_form form = checkoutForm();
		fill(form);
		place(form);
		return form;
	}

	/** Taps Place Order and waits until the loader closes. */
	static void place(Submit_form form) throws InterruptedException {
		form.findViewById(R.id.final_submit).performClick();
		// Returns once the loader is hidden, whatever the outcome. Callers check which screen or
		// alert followed.
		idleUntil(() -> !form.progress_dialog.isShowing());
	}
}
