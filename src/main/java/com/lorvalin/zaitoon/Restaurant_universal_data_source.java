package com.lorvalin.zaitoon;

import java.util.ArrayList;

/**
 * Static state shared across screens; lists without an initializer are null until some other code
 * assigns them.
 */
public class Restaurant_universal_data_source 
{
	
	//// store data
	public static ArrayList<String> food_item_list;
	public static ArrayList<String> food_item_type;
	public static ArrayList<String> food_item_list_id;	
	public static ArrayList<String> food_item_details;
	
	
	////// final order items
	public static ArrayList<String> food_item_orders;
	public static ArrayList<String> food_item_price;
	public static ArrayList<String> food_item_image;
	
	
	///// orders
	public static ArrayList<String> food_item_order_list;
	public static ArrayList<String> food_item_order_price;
	public static ArrayList<String> food_item_order_quantity;
	
	//// auth token number is cart id
	public static String cart_id;
	
	////store id is the application id
	public static String store_id = "YOUR_STORE_ID";

	//// address of the ordering server that every call goes to
	public static String api_url = "https://ordering-api.example";

	
	
	//// for user information
	public static ArrayList<String> food_item_order_time_today;
	public static ArrayList<String> food_item_order_time_today_id;
	public static ArrayList<String> food_item_order_time_tomorrow;
	public static ArrayList<String> food_item_order_time_tomorrow_id;
	
	public static ArrayList<String> food_item_order_dates;
	
	/**
	 * Number of items in the cart, shown in the "View Cart" button text.
	 */
	public static int food_item_cart = 0;
	
	////  my orders
	public static ArrayList<String> food_item_order_locations;
	public static ArrayList<String> food_item_order_locations_id;
	public static ArrayList<String> food_item_list_order_id;
	
	
	///time stamps
	public static String time_stamp_today = "";
	public static String time_stamp_tomorrow = "";
	
	///Sign Up 
	public static String sign_up_user_name = "";

	
	

}
