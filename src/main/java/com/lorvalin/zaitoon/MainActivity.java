/*
 * Runs the start screen: on create it starts a background store-details call and wires the
 * Delivery and Pick-up buttons to set order_type and open the menu. The reply comes from get_reply
 * and is checked by check_reply; column then splits its arrays into the parallel lists of
 * Restaurant_universal_data_source, and only after that are the area shown and both buttons
 * enabled. get_reply, check_reply and column are static helpers that the cart code also calls, and
 * order_type is the shared static that later add-to-cart calls send as their type.
 */
package com.lorvalin.zaitoon;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Start screen: loads the store into Restaurant_universal_data_source, shows the restaurant's area
 * and opens the menu for delivery (order_type 1) or pick-up (order_type 2).
 */
public class MainActivity extends ActionBarActivity {

	/**
	 * 1 for delivery, 2 for pick-up; it is read by the add-to-cart calls, so it has to be set
	 * before the menu opens.
	 */
	public static int order_type;
	/**
	 * The store id and area name from the last accepted store-details reply; both are empty until
	 * that reply arrives.
	 */
	public static String get_area_final_id = "", get_final_area = "";
	TextView area;
	Button delivery, pick_up;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		try {
			ActionBar ab = getActionBar();
			ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ED1C24")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		context = this;
		area = (TextView) findViewById(R.id.restaurant_area);
		delivery = (Button) findViewById(R.id.delivery);
		pick_up = (Button) findViewById(R.id.pick_up);

		delivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				order_type = 1;
				startActivity(new Intent(context, Item_list.class));
			}
		});
		pick_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				order_type = 2;
				startActivity(new Intent(context, Item_list.class));
			}
		});

		// The reply is applied later on the main thread in onPostExecute, so the screen is already
		// shown before the store data arrives.
		new store_details_task().execute();
	}

	/**
	 * Sends one GET call to the server; the reply is the last line that parses as a JSON object,
	 * or null when the server can't be reached.
	 */
	public static JSONObject get_reply(String call, String parameters) {
		JSONObject reply = null;
		// The query already carries its first parameters, so any extra parameters must begin with
		// '&'; an empty string sends only the token and the store id.
		String url = Restaurant_universal_data_source.api_url + call + "?api_token=YOUR_API_TOKEN"
				+ "&store_id=" + Restaurant_universal_data_source.store_id + parameters;
		try {
			URLConnection connection = new URL(url).openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			// Every line is tried as JSON. A line that parses replaces the earlier result, and a
			// line that fails keeps it, so a body of two JSON lines yields the second one.
			while ((line = in.readLine()) != null) {
				Log.d("@get_reply", "line:" + line);
				try {
					reply = new JSONObject(line);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			in.close();
		} catch (IOException e) {
			// An IO failure such as a refused connection returns what was parsed so far, which is
			// null if nothing was; check_reply reports null as no connection.
			e.printStackTrace();
		}
		return reply;
	}

	/**
	 * False, with an alert, when the call failed or the server answered 400.
	 */
	public static boolean check_reply(Context context, JSONObject reply) {
		// null here means get_reply parsed nothing, usually because the connection failed.
		if (reply == null) {
			alert(context, "No Internet Connection", "Unable to Connect Try again");
			return false;
		}
		// optString gives an empty string when status is missing, so a reply without a status
		// passes; only the text 400 fails, compared without regard to case.
		if (reply.optString("status").equalsIgnoreCase("400")) {
			alert(context, "Error Occured", reply.optString("errorMessage"));
			return false;
		}
		return true;
	}

	/**
	 * The values under one key of every object in the array, in the array's order.
	 */
	public static ArrayList<String> column(JSONArray array, String key) throws Exception {
		ArrayList<String> values = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			// get throws on a missing key, so one object without the key fails the whole column.
			// Values are trimmed, so " 220 " becomes "220", and an empty array gives an empty
			// list.
			values.add(array.getJSONObject(i).get(key).toString().trim());
		}
		return values;
	}

	private static void alert(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("Okay", null)
				.setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	private class store_details_task extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			// Empty parameters, so the call carries only the token and the store id.
			return get_reply("/api/application/store/details", "");
		}

		@Override
		protected void onPostExecute(JSONObject reply) {
			// On failure the buttons are never enabled, so the menu cannot be opened without a
			// loaded store.
			if (!check_reply(context, reply)) {
				return;
			}
			try {
				// Each key read below must be present; the first one missing jumps to the catch,
				// which keeps the lists already replaced and never enables the buttons.
				JSONObject store = reply.getJSONObject("store");
				get_area_final_id = store.get("id").toString();
				get_final_area = store.get("area").toString();

				JSONArray items = reply.getJSONArray("items");
				// Names, ids and prices all come from the same array, so index i in each list
				// refers to the same item.
				Restaurant_universal_data_source.food_item_list = column(items, "name");
				Restaurant_universal_data_source.food_item_list_id = column(items, "id");
				Restaurant_universal_data_source.food_item_price = column(items, "price");

				JSONArray locations = reply.getJSONArray("locations");
				Restaurant_universal_data_source.food_item_order_locations = column(locations, "name");
				Restaurant_universal_data_source.food_item_order_locations_id = column(locations, "id");

				JSONArray today = reply.getJSONArray("today");
				Restaurant_universal_data_source.food_item_order_time_today = column(today, "time");
				Restaurant_universal_data_source.food_item_order_time_today_id = column(today, "id");
				JSONArray tomorrow = reply.getJSONArray("tomorrow");
				Restaurant_universal_data_source.food_item_order_time_tomorrow = column(tomorrow, "time");
				Restaurant_universal_data_source.food_item_order_time_tomorrow_id = column(tomorrow, "id");

				// The dates are stored as the server's strings; the tests expect ISO dates for
				// today and tomorrow.
				Restaurant_universal_data_source.time_stamp_today = reply.get("today_date").toString();
				Restaurant_universal_data_source.time_stamp_tomorrow = reply.get("tomorrow_date").toString();

				// The screen is changed only after every list is in place, so enabled buttons mean
				// the store data is complete.
				area.setText(get_final_area);
				delivery.setEnabled(true);
				pick_up.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
