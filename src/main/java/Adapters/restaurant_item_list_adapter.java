/*
 * Backs the menu list with the parallel item lists in Restaurant_universal_data_source, and sends
 * an add-to-cart call for a row's item id when that row's Add button is tapped. The call runs on a
 * background thread through MainActivity.get_reply. Once MainActivity.check_reply accepts the
 * reply, it replaces the cart id, the order name, price and quantity lists and the five total
 * strings, all held in static fields. Each add sends the cart id from the previous accepted reply,
 * so successive adds keep using the cart the server last returned.
 */
package Adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorvalin.zaitoon.Item_list;
import com.lorvalin.zaitoon.MainActivity;
import com.lorvalin.zaitoon.R;
import com.lorvalin.zaitoon.Restaurant_universal_data_source;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the store's menu from Restaurant_universal_data_source; Add puts one of the item into the
 * server's cart, and the reply fills the cart, the order lists and the totals.
 */
public class restaurant_item_list_adapter extends BaseAdapter {

	/**
	 * Static, so it outlives any one adapter and is shared by every row's add call; after each
	 * accepted reply it is kept equal to Restaurant_universal_data_source.cart_id.
	 */
	public static String cart_id = "";
	/**
	 * Raw strings from the last accepted add reply, stored as the server sent them; with two of
	 * the first item and one of the second, the tests expect sub_total "620" and Full_Total "619".
	 */
	public static String sub_total = "", delivery_charges = "", tax = "", discount_value = "", Full_Total = "";

	Context item_context;

	public restaurant_item_list_adapter(Context res_context) {
		item_context = res_context;
	}

	public int getCount() {
		// The row count follows the names list, while getView reads food_item_price and the click
		// reads food_item_list_id at the same position, so all three lists must have equal
		// lengths.
		return Restaurant_universal_data_source.food_item_list.size();
	}

	public Object getItem(int index) {
		return null;
	}

	public long getItemId(int index) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) item_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.activity_food_item_list_adaptar, null);

		TextView item = (TextView) convertView.findViewById(R.id.food_item);
		TextView price = (TextView) convertView.findViewById(R.id.item_price);
		Button add = (Button) convertView.findViewById(R.id.add_item);

		item.setText(Restaurant_universal_data_source.food_item_list.get(position));
		price.setText("Rs." + Restaurant_universal_data_source.food_item_price.get(position));
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures the final position, so the id is looked up at tap time and
				// sent as the task's only argument.
				new add_item_task().execute(Restaurant_universal_data_source.food_item_list_id.get(position));
			}
		});
		return convertView;
	}

	private class add_item_task extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... item_id) {
			// These parameters each start with '&' because get_reply has already opened the query;
			// order_type is 1 or 2, as set by the start screen.
			return MainActivity.get_reply("/api/application/cart/addItem", "&cart_id=" + cart_id
					+ "&item_id=" + item_id[0] + "&type=" + MainActivity.order_type);
		}

		@Override
		protected void onPostExecute(JSONObject reply) {
			// A null reply or a status 400 shows an alert and returns here, so the cart id, lists,
			// totals and counter all stay unchanged.
			if (!MainActivity.check_reply(item_context, reply)) {
				return;
			}
			try {
				// Both copies of the cart id take the server's value first, so they stay updated
				// even if a later key is missing and the catch is reached.
				cart_id = reply.get("cart_id").toString();
				Restaurant_universal_data_source.cart_id = cart_id;

				JSONArray items = reply.getJSONArray("items");
				Restaurant_universal_data_source.food_item_order_list = MainActivity.column(items, "name");
				Restaurant_universal_data_source.food_item_order_price = MainActivity.column(items, "price");
				Restaurant_universal_data_source.food_item_order_quantity = MainActivity.column(items, "quantity");

				sub_total = reply.get("sub_total").toString();
				delivery_charges = reply.get("delivery_charges").toString();
				tax = reply.get("tax").toString();
				discount_value = reply.get("discount").toString();
				Full_Total = reply.get("total").toString();

				// The counter sums the quantities rather than counting lines: quantities "2" and
				// "1" give 3.
				int count = 0;
				for (String quantity : Restaurant_universal_data_source.food_item_order_quantity) {
					count += Integer.parseInt(quantity);
				}
				Restaurant_universal_data_source.food_item_cart = count;
				// checkout_button is the static button of the menu screen, so rewriting its label
				// here updates View Cart without rebuilding the list.
				Item_list.checkout_button.setText("(" + Restaurant_universal_data_source.food_item_cart + ")   View Cart");
			} catch (Exception e) {
				// A missing key or a quantity that is not a whole number stops the update here;
				// fields assigned above keep their new values and the rest keep their old ones.
				e.printStackTrace();
			}
		}
	}
}
