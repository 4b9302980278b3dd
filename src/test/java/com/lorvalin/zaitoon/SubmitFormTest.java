/*
 * Checks the order form's validation messages for delivery and pick-up, the area and time pickers,
 * and the today/tomorrow switch. It also checks what placing an order does on success, on refusal
 * by the server and with no server. Validation cases build the form straight from the loaded store
 * with a chosen order_type, while the picker and order cases go through the menu and summary with
 * StandIn so that a real cart exists.
 */
package com.lorvalin.zaitoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SubmitFormTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/**
	 * Loads the store first so the form's lists are filled, and sets order_type before the form is
	 * created, because the pick-up case expects the area picker disabled as soon as the form
	 * opens.
	 */
	private static Submit_form form(int order_type) throws Exception {
		StandIn.startScreen();
		MainActivity.order_type = order_type;
		return Robolectric.setupActivity(Submit_form.class);
	}

	private static void type(Submit_form form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private static String text(Submit_form form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void deliveryNeedsEveryDetailA10DigitMobileAndAFullMail() throws Exception {
		Submit_form form = form(1);
		form.findViewById(R.id.final_submit).performClick();
		// An empty form lists every problem in a fixed order, each line ending in a newline; an
		// empty mail gets both the required line and the correct-mail line.
		assertEquals("* Delivery Time Required\n*Name Required\n*Address Required\n*Mobile number Required\n"
				+ "*Mail ID Required\n*Correct Mail ID Required\n", message());

		type(form, R.id.customer_name, "Asha");
		// Typing a name makes the name_text label visible.
		assertEquals(android.view.View.VISIBLE, form.findViewById(R.id.name_text).getVisibility());
		type(form, R.id.address_details, "12 MG Road");
		type(form, R.id.phone_number, "987654321");
		type(form, R.id.email_id, "asha@mail");
		form.findViewById(R.id.final_submit).performClick();
		// With every field filled only the content checks remain: nine digits break the 10-digit
		// rule, and asha@mail has an @ but no dot, so it still fails the mail check.
		assertEquals("* Delivery Time Required\n*Mobile Number Should be 10 Digits\n*Correct Mail ID Required\n", message());
	}

	@Test
	public void pickUpNeedsNoAddressButRejectsAMailWithNeitherAtNorDot() throws Exception {
		Submit_form form = form(2);
		// Pick-up disables the area picker and drops the address check, so no address line appears
		// below.
		assertFalse(form.findViewById(R.id.final_submit_area).isEnabled());
		type(form, R.id.customer_name, "Asha");
		type(form, R.id.phone_number, "9876543210");
		type(form, R.id.email_id, "asha");
		form.findViewById(R.id.final_submit).performClick();
		// "asha" has neither @ nor a dot, so only the mail format and the unset time are reported.
		assertEquals("* Delivery Time Required\n*Correct Mail ID Required\n", message());
	}

	@Test
	public void thePickersWriteTheirFieldsAndTomorrowKeepsTheAreaButTakesItsFirstSlot() throws Exception {
		Submit_form form = StandIn.checkoutForm();
		StandIn.fill(form);
		// fill picks today's first slot, and the area shows the first location with a leading
		// space.
		assertEquals(" Kaloor", text(form, R.id.final_submit_area));
		form.findViewById(R.id.final_submit_area).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(" Edappally", text(form, R.id.final_submit_area));

		form.findViewById(R.id.time_to_delivery).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Today's second slot is 8:00 PM.
		assertEquals(" Delivery Time 8:00 PM", text(form, R.id.time_to_delivery));

		((RadioButton) form.findViewById(R.id.tomorrow)).setChecked(true);
		// Switching to tomorrow replaces the chosen time with tomorrow's first slot and the
		// timestamp with tomorrow's date, while the chosen area is kept.
		assertEquals(" Delivery Time 12:30 PM", text(form, R.id.time_to_delivery));
		assertEquals(LocalDate.now().plusDays(1).toString(), Submit_form.get_time_stamp);
		StandIn.place(form);
		// The area sent with the order is the location name without the leading space.
		assertEquals("Edappally", Submit_form.get_order_area);
	}

	@Test
	public void withNoSlotsTodayAndNoAreasTheFormOpensAndAsksForATime() throws Exception {
		StandIn.startScreen();
		// With the today and location lists emptied, the form still opens with nothing to pick and
		// still reports the missing time.
		Restaurant_universal_data_source.food_item_order_time_today.clear();
		Restaurant_universal_data_source.food_item_order_time_today_id.clear();
		Restaurant_universal_data_source.food_item_order_locations.clear();
		Restaurant_universal_data_source.food_item_order_locations_id.clear();
		MainActivity.order_type = 1;
		Submit_form form = Robolectric.setupActivity(Submit_form.class);
		type(form, R.id.customer_name, "Asha");
		type(form, R.id.address_details, "12 MG Road");
		type(form, R.id.phone_number, "9876543210");
		type(form, R.id.email_id, "asha@mail.in");
		form.findViewById(R.id.final_submit).performClick();
		assertEquals("* Delivery Time Required\n", message());

		((RadioButton) form.findViewById(R.id.tomorrow)).setChecked(true);
		((RadioButton) form.findViewById(R.id.today)).setChecked(true);
		// Switching to tomorrow and back to today leaves no time chosen, so the same single
		// message comes back.
		form.findViewById(R.id.final_submit).performClick();
		assertEquals("* Delivery Time Required\n", message());
	}

	@Test
	public void aGoodOrderOpensTheConfirmationWithTheReply() throws Exception {
		Submit_form form = StandIn.placedOrder();

		Confirmation_order_view done = StandIn.next(form, Confirmation_order_view.class);
		// Order id 1001 comes from the server's reply; the price is the cart total 619, and the
		// date joins today's date with the slot chosen by fill.
		assertEquals("1001", ((TextView) done.findViewById(R.id.order_id)).getText().toString());
		assertEquals("9876543210", ((TextView) done.findViewById(R.id.phone_number_confirm)).getText().toString());
		assertEquals("Rs.619", ((TextView) done.findViewById(R.id.price_confirm)).getText().toString());
		assertEquals(LocalDate.now() + " 7:00 PM", ((TextView) done.findViewById(R.id.date_time)).getText().toString());
	}

	@Test
	public void aRefusedOrFailedOrderOpensNoConfirmation() throws Exception {
		Submit_form form = StandIn.placedOrder();
		// Drains the confirmation started by the first order, so the later null checks see only
		// new starts.
		shadowOf(form).getNextStartedActivity();

		// the cart was ordered, so the server refuses it
		StandIn.place(form);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error Occured", shadowOf(error).getTitle().toString());
		assertEquals("Cart not found or empty \nUnable to Place an Order\nTry Again", shadowOf(error).getMessage().toString());
		// A refused order starts no activity, so the form stays open.
		assertNull(shadowOf(form).getNextStartedActivity());

		// with no server, the earlier order's id must not open a confirmation
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Restaurant_universal_data_source.api_url = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		// place returns once the loader closes, or after ten seconds at most.
		StandIn.place(form);
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
