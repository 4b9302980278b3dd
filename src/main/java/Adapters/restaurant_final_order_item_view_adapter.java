/*
 * Supplies a list view with one row per ordered food item, taking the name, price and quantity at
 * the same position from three parallel static lists in Restaurant_universal_data_source. getCount
 * sizes the list from the name list, and getView fills a newly inflated row with the three values
 * as text.
 */
package Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvalin.zaitoon.R;
import com.lorvalin.zaitoon.Restaurant_universal_data_source;

public class restaurant_final_order_item_view_adapter extends BaseAdapter  {
	
	Context order_item_context;
	
	public restaurant_final_order_item_view_adapter(Context res_context)
	{
		order_item_context = res_context;
	}
	
	/**
	 * The row count comes from the name list alone, so the price and quantity lists must hold at
	 * least as many entries or getView fails with an index error.
	 */
	public int getCount() 
	{
		return Restaurant_universal_data_source.food_item_order_list.size();
	}
	
	
	public Object getItem(int index) 
	{
		return null;
	}

	public long getItemId(int index) {
				
		return 0;
	}
	static  class viewholder
	{
		 TextView item;
		 TextView price;
		 TextView qty;
				
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{	
	
		LayoutInflater  inflater = (LayoutInflater)order_item_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Log.d("@restaurant_item_list_adapter", "inflater:");
		Log.d("@restaurant_item_list_adapter", "convertview:");
							
		    convertView = inflater.inflate(R.layout.activity_order_final_food_item_adaptar,null);
		    Log.d("@restaurant_item_list_adapter", "convertview done:");
		   
		    viewholder Viewholder = new viewholder();
		
			Viewholder.item = (TextView) convertView.findViewById(R.id.food_item);
			Viewholder.price = (TextView) convertView.findViewById(R.id.item_price);
			Viewholder.qty = (TextView) convertView.findViewById(R.id.item_quantity);
		    
		    convertView.setTag(Viewholder);
		    
		    Viewholder.item.setText(Restaurant_universal_data_source.food_item_order_list.get(position));	    
		    // A price entry of 120 shows as Rs.120 and a quantity entry of 2 shows as Quantity:
		    // (2).
		    Viewholder.price.setText("Rs." + Restaurant_universal_data_source.food_item_order_price.get(position));
		    Viewholder.qty.setText("Quantity: (" + Restaurant_universal_data_source.food_item_order_quantity.get(position) + ")");
		return convertView;
	}

}
