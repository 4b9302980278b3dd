/*
 * Shows the order summary before checkout: the ordered items through
 * restaurant_final_order_item_view_adapter, and price totals read from static fields of
 * restaurant_item_list_adapter. Each of the two buttons first calls network_available. With a
 * connection, add_more acts as the back key and checkout opens Submit_form. Without one, either
 * button discards the cart by clearing both cart ids, zeroing the count and relabelling
 * Item_list's checkout button, then starts MainActivity. The helpers use the context field, which
 * is set in onCreate.
 */
package com.lorvalin.zaitoon;

import Adapters.restaurant_final_order_item_view_adapter;
import Adapters.restaurant_item_list_adapter;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Order_View_form extends ListActivity {
	
	Button checkout,add_more;
	TextView subtotal,delivery_charges,taxes,total_value,discount;
	Context context;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order__view_form);
        
        setTitle("Provide Details");
        
		// A missing action bar leaves bar null and the call throws; the catch keeps the screen
		// loading without the custom color.
		try
		{					
			ActionBar bar = getActionBar();
			bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ED1C24")));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
        
        checkout = (Button) findViewById(R.id.order_view_check_out);
        add_more = (Button) findViewById(R.id.order_view_back);
        
        subtotal = (TextView)findViewById(R.id.sub_total);
        delivery_charges = (TextView)findViewById(R.id.delivery_charges);
        taxes = (TextView)findViewById(R.id.taxes);
        total_value = (TextView)findViewById(R.id.total_over_value);
        discount = (TextView)findViewById(R.id.discount);
        
        
        // The click handlers and network_available read context only when invoked, so assigning it
        // here, before any click can arrive, is enough.
        context = this;
        
        add_more.setOnClickListener( new View.OnClickListener() 
        {	
			@Override
			public void onClick(View v) 
			{
				// network_available shows its own dialog when offline, so this branch only has to
				// choose between going back and leaving.
				if(network_available() == true)
				{				
					onBackPressed();
				}
				else 
				{
					// Without a network the cart is dropped, not kept: both cart ids become empty
					// and the count becomes zero before the label is rebuilt as (0)   View Cart.
					Restaurant_universal_data_source.cart_id = "";
					restaurant_item_list_adapter.cart_id = "";
					Restaurant_universal_data_source.food_item_cart = 0;	
					Item_list.checkout_button.setText("("+ Restaurant_universal_data_source.food_item_cart + ")   View Cart");

					// Only FLAG_ACTIVITY_CLEAR_TOP is set, so an existing MainActivity in the task
					// is brought forward and the screens above it, this one included, are
					// finished.
					startActivity(new Intent(context,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));	
				}						
			}
		});
        
        checkout.setOnClickListener( new View.OnClickListener() 
        {	
			@Override
			public void onClick(View v) 
			{										
				// Checkout moves on to Submit_form only with a connection; offline it takes the
				// same cart reset and return path as add_more.
				if(network_available() == true)
				{				
					startActivity(new Intent(context,Submit_form.class));
				}
				else 
				{
					Restaurant_universal_data_source.cart_id = "";
					restaurant_item_list_adapter.cart_id = "";
					Restaurant_universal_data_source.food_item_cart = 0;	
					Item_list.checkout_button.setText("("+ Restaurant_universal_data_source.food_item_cart + ")   View Cart");

					startActivity(new Intent(context,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));	
				}				
			}
		});
        
        // The totals are read once here, so later changes to the static values do not show until
        // the screen is created again. Each value gets an Rs. prefix, so a sub_total of 250 shows
        // as Rs.250.
        subtotal.setText("Rs."+restaurant_item_list_adapter.sub_total);
        delivery_charges.setText("Rs."+restaurant_item_list_adapter.delivery_charges);
        total_value.setText("Rs."+restaurant_item_list_adapter.Full_Total);
        taxes.setText("Rs."+restaurant_item_list_adapter.tax);
        discount.setText("Rs."+restaurant_item_list_adapter.discount_value);
        
        // The adapter reads the static order lists directly, so those lists must be filled before
        // this screen is shown.
        setListAdapter(new restaurant_final_order_item_view_adapter(this));

        
       
    }

    
	/**
	 * Performs the same check as the confirmation screen: true only for a connected active
	 * network; otherwise an alert is shown and false is returned, including when the lookup
	 * throws.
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
	 * Returns - with no connected network, WIFI, a 2G, 3G or 4G label for known mobile subtypes,
	 * or ?; for example subtype EDGE gives 2G. It only reads state and shows no dialog.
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
	 * Every message appears under the title No Internet Connection; the empty Okay handler means
	 * the button only closes the dialog.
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
	
	
	
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order__view_form, menu);
        return true;
    }

    /**
     * The settings item is consumed by returning true with no further action; every other item
     * goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
