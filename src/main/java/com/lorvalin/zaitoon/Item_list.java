package com.lorvalin.zaitoon;

import Adapters.restaurant_item_list_adapter;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Menu screen: a row per item of the store, each with an Add button, and the View Cart button
 * that the other screens rewrite when they reset the cart.
 */
public class Item_list extends ListActivity {

	/**
	 * This is static so the cart adapter and other screens can rewrite the label. It refers to the
	 * button of the Item_list created last.
	 */
	public static Button checkout_button;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_list);

		setTitle("Menu");

		// Any exception here, such as a missing action bar, only skips the colour and the screen
		// still opens.
		try {
			ActionBar bar = getActionBar();
			bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ED1C24")));
		} catch (Exception e) {
			e.printStackTrace();
		}

		context = this;
		checkout_button = (Button) findViewById(R.id.view_cart);
		// The label is read from the shared count, so reopening the menu shows the cart that
		// already exists.
		checkout_button.setText("(" + Restaurant_universal_data_source.food_item_cart + ")   View Cart");
		checkout_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The summary opens only when at least one unit is in the cart.
				if (Restaurant_universal_data_source.food_item_cart > 0) {
					startActivity(new Intent(context, Order_View_form.class));
				} else {
					Toast.makeText(context, "Your cart is empty", Toast.LENGTH_SHORT).show();
				}
			}
		});

		setListAdapter(new restaurant_item_list_adapter(this));
	}
}
