/*
 * Shows the confirmation of a placed order, filling its text views from static order fields in
 * Submit_form, which must already be set when this screen starts. The next button and the back key
 * both end the order the same way. They clear the cart id held in Restaurant_universal_data_source
 * and in restaurant_item_list_adapter, zero the cart count, relabel the static checkout button of
 * Item_list and start MainActivity. The network check and alert helpers read the context field,
 * which onCreate assigns, so they work only after onCreate has run.
 */
package com.lorvalin.zaitoon;

import Adapters.restaurant_item_list_adapter;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Confirmation_order_view extends ActionBarActivity {

	TextView order_id,phone_number,total_price,date;
	Button next;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmation_order_view);
		
		setTitle("Confirmation");
		
		// If no action bar is present the call on ab throws; the catch prints the trace and lets
		// the screen load without the custom background.
		try
		{					
			ActionBar ab = getActionBar();
			ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#333333"));
			ab.setBackgroundDrawable(colorDrawable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		context = this;
		next = (Button) findViewById(R.id.next_order);
		order_id = (TextView) findViewById(R.id.order_id);
		phone_number = (TextView) findViewById(R.id.phone_number_confirm);
		total_price = (TextView) findViewById(R.id.price_confirm);
		date = (TextView) findViewById(R.id.date_time);
		
		order_id.setText(Submit_form.get_order_id);
		phone_number.setText(Submit_form.get_order_phone_number);
		total_price.setText("Rs." + Submit_form.get_order_price);
		// Date and time are joined with one space, so a date D and a time T show as D T.
		date.setText(Submit_form.get_order_date + " " + Submit_form.get_order_time);
		
		next.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{	
				
				// Order matters for the label: the count is zeroed before the text is built, so
				// the checkout button of Item_list reads (0)   View Cart.
				// Item_list.checkout_button is a static field, so Item_list must have assigned it
				// before this runs.
				Restaurant_universal_data_source.cart_id = "";
				restaurant_item_list_adapter.cart_id = "";
				Restaurant_universal_data_source.food_item_cart = 0;	
				Item_list.checkout_button.setText("("+ Restaurant_universal_data_source.food_item_cart + ")   View Cart");
				
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task forward and
				// finishes the activities above it, this one included.
				startActivity(new Intent(context,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
							
			}
		});
		

	}

	
	
	/**
	 * Returns true only when an active network exists and reports connected. Otherwise it shows
	 * the alert telling the user to turn on data and returns false; any exception during the
	 * lookup shows a retry message and also yields false.
	 */
	public Boolean network_available()
	{
		Boolean check;
		
		try
		{
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		    if (networkInfo != null && networkInfo.isConnected()) 
		    {
		       Log.d("@downloadUrl", "network connection available:");
		       check = true;
		    } 
		    else 
		    { 
		       Log.d("@downloadUrl", "no network connection available:");
		       alert("Turn ON Mobile Data/Wifi");
		       check = false;
		    }
		 }
		 
		 catch (Exception e) 
		 { 
			 Log.d("@downloadUrl", "Error.. no network connection available:");
			 e.printStackTrace();
			 alert("Unable to Connect Try again");
			 check = false;
		 }
		
		return check;
		
	}

	
	
	
	
	/**
	 * Classifies the current connection without side effects. It returns - when nothing is
	 * connected, WIFI for Wi-Fi, 2G, 3G or 4G for known mobile subtypes, and ? for unknown
	 * subtypes or other connection types; for example a mobile link with subtype HSPA returns 3G.
	 */
	public static String getNetworkClass(Context context) 
	{
	    ConnectivityManager cm = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo info = cm.getActiveNetworkInfo();

	    String networkType = "-";

	    if (info != null && info.isConnected()) 
	    {
	        if (info.getType() == ConnectivityManager.TYPE_WIFI)
	        	networkType = "WIFI";
	        else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
	        {
	          int network = info.getSubtype();
	          switch (network) 
	          {

	          case TelephonyManager.NETWORK_TYPE_1xRTT:
	        	  networkType = "2G";
	        	  break;

	          case TelephonyManager.NETWORK_TYPE_CDMA:
	        	  networkType = "2G";
	        	  break;

	          case TelephonyManager.NETWORK_TYPE_EDGE:
	        	  networkType = "2G";
	        	  break; 

	          case TelephonyManager.NETWORK_TYPE_EVDO_0:
	        	  networkType = "3G";
	        	  break;

	          case TelephonyManager.NETWORK_TYPE_EVDO_A:
	        	  networkType = "3G";
	        	  break; 

	          case TelephonyManager.NETWORK_TYPE_GPRS:
	        	  networkType = "2G";
	        	  break; 

	          case TelephonyManager.NETWORK_TYPE_LTE:
	        	  networkType = "4G";
	        	  break; 

	          case TelephonyManager.NETWORK_TYPE_UMTS:
	        	  networkType = "3G";
	        	  break; 

	          case TelephonyManager.NETWORK_TYPE_EHRPD:
	        	  networkType = "3G";
	        	  break; 

	          case TelephonyManager.NETWORK_TYPE_EVDO_B:
	        	  networkType = "3G";
	        	  break; 

	          case TelephonyManager.NETWORK_TYPE_HSDPA:
	        	  networkType = "3G";
	        	  break; 

	          case TelephonyManager.NETWORK_TYPE_HSPA:
	        	  networkType = "3G";
	        	  break; 

	          case TelephonyManager.NETWORK_TYPE_HSPAP:
	        	  networkType = "3G";
	        	  break; 

	          case TelephonyManager.NETWORK_TYPE_HSUPA:
	        	  networkType = "3G";
	        	  break; 

	          case TelephonyManager.NETWORK_TYPE_IDEN:
	        	  networkType = "2G";
	        	  break; 

	          default:
	        	  networkType = "?";
	        	  break;

	          } 

	        } 
	        else
	        	networkType = "?";
	      } 

		return networkType;

	}
	
	
	
	/**
	 * Shows a dialog titled No Internet Connection with the given message; the Okay listener is
	 * empty, so tapping it only closes the dialog.
	 */
	private void alert(String message) 
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("No Internet Connection");

		// set dialog message
		alertDialogBuilder
			.setMessage(message)
			.setPositiveButton("Okay",new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog,int id) 
				{  
				}
			}).setIcon(android.R.drawable.ic_dialog_alert).show();

	}
	
	
	
	
	
	/**
	 * super.onBackPressed runs first and finishes this screen; the cart is then reset exactly as
	 * the next button does it before MainActivity is started.
	 */
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		
		Restaurant_universal_data_source.cart_id = "";
		restaurant_item_list_adapter.cart_id = "";
		Restaurant_universal_data_source.food_item_cart = 0;	
		Item_list.checkout_button.setText("("+ Restaurant_universal_data_source.food_item_cart + ")   View Cart");
		
		startActivity(new Intent(context,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		
	
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_confirmation_order_view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		return super.onOptionsItemSelected(item);
	}
}
