/*
 * Collects a customer's name, email, mobile, address, instructions, area and a delivery or pick-up
 * time, checks them, and places an order with one GET request. onCreate wires the form: touch
 * listeners and text watchers show or hide field labels, a radio group picks today or tomorrow and
 * preselects that day's first slot, and list dialogs pick a time or area by index into parallel id
 * lists held in Restaurant_universal_data_source. The order button copies the trimmed fields into
 * public statics, validates them by order type, then runs place_order_task. That task builds the
 * URL and parses the JSON reply in the background into static result fields, which its UI-thread
 * step reads to show an error or open the confirmation screen. When no network is found at load,
 * at time selection or at submit, the cart values are reset and MainActivity is brought back.
 */
package com.lorvalin.zaitoon;

import Adapters.restaurant_item_list_adapter;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Order form screen. Instance fields hold the views, the chosen day and the chosen ids. The public
 * statics hold the typed input and the server reply, so the inner task and other classes can read
 * them.
 */
public class Submit_form extends ActionBarActivity {
	EditText name, email, mobile, address, instructions;
	RadioGroup date_time;
	public static String get_time_delivery = "";
	Button order;
	TextView name_text, email_text, number_text, address_text, instruction_text;
	/**
	 * Ids sent with the order. onCreate sets them from the first entry of each list. The radio
	 * listener and the time and location dialogs overwrite them.
	 */
	String get_location_id = "", get_time_id = "";
	EditText time_to_delivery;
	Context context;
	/**
	 * Label of the checked day radio button. "today" or "tomorrow", compared ignoring case, picks
	 * which time list, time stamp and URL time parameter are used.
	 */
	String time_of_delivery = "Today";
	/**
	 * Prefix put before a slot when the radio listener fills the time field: " Delivery Time " for
	 * order type 1, " Pick up Time " otherwise.
	 */
	public static String time_label = "";
	/**
	 * Filled from the trimmed form fields by the order button. view_order then overwrites the
	 * address, instruction, name, mail and mobile values with their URL-encoded form.
	 */
	public static String get_name = "", get_address = "", get_time = "",
			get_location = "", get_instruction = "", get_mobile_number = "",
			get_mail_id = "";
	/**
	 * Sent as dd_date. It starts as today's stamp and is switched by the radio listener.
	 */
	public static String get_time_stamp = "";
	EditText area;
	/**
	 * Rebuilt each time a dialog opens. The dialog click handlers read the picked text back from
	 * them by index.
	 */
	ArrayAdapter<String> time_adapter, location_adapter;
	TextView area_text;
	ProgressDialog progress_dialog;//loader

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_form);
		this.setTitle("Provide Details");

		// Any failure while colouring the bar, such as a null action bar, is only logged, and the
		// screen keeps its default bar.
		try {
			ActionBar ab = getActionBar();
			ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#ED1C24"));
			ab.setBackgroundDrawable(colorDrawable);
		} catch (Exception e) {
			e.printStackTrace();
		}

		name_text = (TextView) findViewById(R.id.name_text);
		email_text = (TextView) findViewById(R.id.email_text);
		number_text = (TextView) findViewById(R.id.mobile_text);
		address_text = (TextView) findViewById(R.id.address_text);
		instruction_text = (TextView) findViewById(R.id.instruction_text);
		name = (EditText) findViewById(R.id.customer_name);
		email = (EditText) findViewById(R.id.email_id);
		mobile = (EditText) findViewById(R.id.phone_number);
		address = (EditText) findViewById(R.id.address_details);
		instructions = (EditText) findViewById(R.id.instructions);
		// Touching an empty field puts a single space in it. The field's text watcher then sees
		// non-empty text and shows its label. The order button trims, so a lone space still counts
		// as empty. Returning false lets the touch reach the EditText as usual.
		name.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (name.getText().toString().equalsIgnoreCase("")) {
					name.setText(" ");
				}
				return false;
			}
		});
		email.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (email.getText().toString().equalsIgnoreCase("")) {
					email.setText(" ");
				}
				return false;
			}
		});
		address.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (address.getText().toString().equalsIgnoreCase("")) {
					address.setText(" ");
				}
				return false;
			}
		});
		instructions.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (instructions.getText().toString().equalsIgnoreCase("")) {
					instructions.setText(" ");
				}
				return false;
			}
		});
		// A click on an empty name field gets the same single-space treatment as a touch.
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (name.getText().toString().equalsIgnoreCase("")) {
					name.setText(" ");
				}
			}
		});
		area = (EditText) findViewById(R.id.final_submit_area);
		date_time = (RadioGroup) findViewById(R.id.date_time_radio);
		order = (Button) findViewById(R.id.final_submit);
		time_to_delivery = (EditText) findViewById(R.id.time_to_delivery);
		// context is set here, before the first network_available call below, because that method
		// and every dialog builder read it.
		context = this;
		time_of_delivery = "Today";
		// All five labels start hidden. Each one appears once its field holds any text, including
		// a single space.
		name_text.setVisibility(View.GONE);
		email_text.setVisibility(View.GONE);
		number_text.setVisibility(View.GONE);
		address_text.setVisibility(View.GONE);
		instruction_text.setVisibility(View.GONE);
		// The label shows when the text is non-empty and hides when it is cleared. The two other
		// callbacks are required by TextWatcher and do nothing.
		name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!name.getText().toString().equalsIgnoreCase("")) {
					name_text.setVisibility(View.VISIBLE);
				} else {
					name_text.setVisibility(View.GONE);
				}
			}
		});
		email.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!email.getText().toString().equalsIgnoreCase("")) {
					email_text.setVisibility(View.VISIBLE);
				} else {
					email_text.setVisibility(View.GONE);
				}
			}
		});
		// The mobile field has no touch listener, so its label appears only once something is
		// typed.
		mobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!mobile.getText().toString().equalsIgnoreCase("")) {
					number_text.setVisibility(View.VISIBLE);
				} else {
					number_text.setVisibility(View.GONE);
				}
			}
		});
		address.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!address.getText().toString().equalsIgnoreCase("")) {
					address_text.setVisibility(View.VISIBLE);
				} else {
					address_text.setVisibility(View.GONE);
				}
			}
		});
		instructions.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!instructions.getText().toString().equalsIgnoreCase("")) {
					instruction_text.setVisibility(View.VISIBLE);
				} else {
					instruction_text.setVisibility(View.GONE);
				}
			}
		});

		// The progress dialog cannot be cancelled. place_order_task shows it before the request
		// and dismisses it afterwards.
		progress_dialog = new ProgressDialog(this, R.style.MyTheme);
		progress_dialog.setCancelable(false);
		progress_dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
		// Today's stamp is the default, matching time_of_delivery starting as "Today".
		get_time_stamp = Restaurant_universal_data_source.time_stamp_today;
		time_label = "";
		// With TYPE_NULL no keyboard opens for the time field. Its text comes only from the radio
		// listener or the time dialog.
		time_to_delivery.setInputType(InputType.TYPE_NULL);
		// When connected, nothing more happens here. Otherwise network_available has already shown
		// its alert, and the cart is reset before returning to MainActivity.
		if (network_available()) {
		} else {
			Restaurant_universal_data_source.cart_id = "";
			restaurant_item_list_adapter.cart_id = "";
			Restaurant_universal_data_source.food_item_cart = 0;
			// With the count reset to 0, the button reads "(0)   View Cart".
			Item_list.checkout_button.setText("("+Restaurant_universal_data_source.food_item_cart+")   View Cart");
			startActivity(new Intent(context, MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		// Order type 1 gets the delivery label. Every other value gets the pick-up label.
		if (MainActivity.order_type == 1) {
			time_label = " Delivery Time ";
		} else  {
			time_label = " Pick up Time ";
		}

		// Pick-up: the area and address fields are disabled and show the restaurant's area as
		// hints. The location id is left empty, because view_order only fills a default location
		// for order type 1.
		if (MainActivity.order_type == 2) {
			area.setEnabled(false);
			address.setEnabled(false);
			area.setHint(MainActivity.get_final_area);
			address.setHint("Pick Up at Restaurant " + MainActivity.get_final_area);
			Log.d("@date_time", "Selected type 2:");

			try {
				// If the today list is empty, get(0) throws and the field's hint reads "No Time
				// Available"; the field stays empty, so the required-time check asks for a time.
				get_time_id = Restaurant_universal_data_source.food_item_order_time_today_id.get(0);
				get_location_id = "";
			} catch (Exception e) {
				e.printStackTrace();
				time_to_delivery.setHint("No Time Available");
			}
			// Clearing the area text lets its hint show. It also makes the copied location empty
			// for pick-up, which the pick-up checks do not test.
			area.setText("");
		} else {
			// Delivery, or any type other than 2: the area and address fields stay editable, and
			// the first time id and location id are preselected.
			area.setEnabled(true);
			address.setEnabled(true);
			Log.d("@date_time", "Selected type time:");
			try {
				get_time_id = Restaurant_universal_data_source.food_item_order_time_today_id.get(0);
				// If the today time list is empty, get(0) above throws before this line.
				// get_location_id then keeps its current value, and view_order falls back to the
				// first location id when it is still empty.
				get_location_id = Restaurant_universal_data_source.food_item_order_locations_id.get(0);
			} catch (Exception e) {
				e.printStackTrace();
				time_to_delivery.setHint("No Time Available");
			}
			Log.d("@date_time", "Selected type location:");
			// With an empty location list the area stays empty. The leading space matches what the
			// location dialog writes.
			try {
				area.setText(" "+Restaurant_universal_data_source.food_item_order_locations.get(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// time_of_delivery was just set to "Today", so the button stays enabled here unless that
		// value is changed.
		if (time_of_delivery.equalsIgnoreCase("")) {
			order.setEnabled(false);
		}

		date_time
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// Reads the checked button's label into time_of_delivery, then preselects that
					// day's first time id, slot text and time stamp. A label other than today or
					// tomorrow leaves the id, text and stamp unchanged.
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// find which radio button is selected
						int selectedId = date_time.getCheckedRadioButtonId();
						RadioButton type_chooser = (RadioButton) findViewById(selectedId);
						time_of_delivery = type_chooser.getText().toString();
						Log.d("@date_time", "Selected type:"+ get_time_delivery);
						// This pre-selects the first slot of the chosen day; if that day's list is
						// empty, the time field is emptied so that the order asks for a time. The
						// chosen area stays.
						try {
							if (time_of_delivery.equalsIgnoreCase("today")) {
								get_time_id = Restaurant_universal_data_source.food_item_order_time_today_id.get(0);
								time_to_delivery.setText(time_label+Restaurant_universal_data_source.food_item_order_time_today.get(0));
								get_time_stamp = Restaurant_universal_data_source.time_stamp_today;
							}
							if (time_of_delivery.equalsIgnoreCase("tomorrow")) {
								get_time_id = Restaurant_universal_data_source.food_item_order_time_tomorrow_id.get(0);
								time_to_delivery.setText(time_label+Restaurant_universal_data_source.food_item_order_time_tomorrow.get(0));
								get_time_stamp = Restaurant_universal_data_source.time_stamp_tomorrow;
							}
						} catch (Exception e) {
							e.printStackTrace();
							time_to_delivery.setText("");
							time_to_delivery.setHint("No Time Available");
						}
						Log.d("@date_time","Selected return type:" + get_time_id);
					}
				});
		// Opens the slot dialog for the current day only when a network is found. Without one, the
		// cart is reset and MainActivity is brought back.
		time_to_delivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (network_available()) {
					Log.d("@time_to_delivery","Selected return type:" + time_of_delivery);
					if (time_of_delivery.equalsIgnoreCase("today")) {

						get_time_alert("today");
						// The dialog opens asynchronously. This line only sets the day label to
						// its capitalised form and does not wait for a pick.
						time_of_delivery = "Today";
					} else if (time_of_delivery.equalsIgnoreCase("tomorrow")) {
						get_time_alert("tomorrow");
						time_of_delivery = "Tomorrow";
					}
				} else {
					Restaurant_universal_data_source.cart_id = "";
					restaurant_item_list_adapter.cart_id = "";
					Restaurant_universal_data_source.food_item_cart = 0;
					Item_list.checkout_button.setText("("+Restaurant_universal_data_source.food_item_cart+")   View Cart");
					startActivity(new Intent(context, MainActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			}
		});

		order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed values go into the shared statics that view_order sends. They are
				// reloaded from the fields on every click, so each request encodes them only once.
				get_name = name.getText().toString().trim();
				get_address = address.getText().toString().trim();
				get_time = time_to_delivery.getText().toString().trim();
				get_location = area.getText().toString().trim();
				get_instruction = instructions.getText().toString().trim();
				get_mobile_number = mobile.getText().toString().trim();
				get_mail_id = email.getText().toString().trim();
				// This local hides the static get_time and keeps the untrimmed time text. The
				// required-time checks below read this local.
				String get_time = time_to_delivery.getText().toString();

				Log.d("@date_time", "Selected return get_name:" + get_name);
				Log.d("@date_time", "Selected return get_address:"
						+ get_address);
				Log.d("@date_time", "Selected return get_time:" + get_time);
				Log.d("@date_time", "Selected return get_location:"
						+ get_location);
				Log.d("@date_time", "Selected return get_instruction:"
						+ get_instruction);
				Log.d("@date_time", "Selected return get_mobile_number:"
						+ get_mobile_number);
				Log.d("@date_time", "Selected return get_mail_id:"
						+ get_mail_id);
				Log.d("@date_time", "Selected return get_time_id:"
						+ get_time_id);
				Log.d("@date_time", "Selected return get_location_id:"
						+ get_location_id);
				Log.d("@date_time", "Selected return type:"
						+ time_of_delivery);

				// time_of_delivery starts as "Today" and only takes radio button labels, so this
				// branch runs only if a checked button's label is empty.
				if (time_of_delivery.equalsIgnoreCase("")) {
					new AlertDialog.Builder(context)
							.setTitle("Details Required")
							.setMessage("Time of Delivery Required")
							.setPositiveButton(
									"Okay",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).setIcon(android.R.drawable.ic_dialog_alert).show();

				} else {
					// Delivery checks. Every failing rule adds one line to alert_message. An empty
					// message means the order may be sent.
					if (MainActivity.order_type == 1) {
						String alert_message = "";
						if (get_time.equalsIgnoreCase("")) {
							alert_message = alert_message
									+ "* Delivery Time Required" + "\n";
						}
						if (get_name.equalsIgnoreCase("")) {
							alert_message = alert_message + "*Name Required"
									+ "\n";
						}
						if (get_address.equalsIgnoreCase("")) {
							alert_message = alert_message + "*Address Required"
									+ "\n";
						}
						if (get_mobile_number.equalsIgnoreCase("")) {
							alert_message = alert_message
									+ "*Mobile number Required" + "\n";
						}
						// An empty mail id also fails the '@' and '.' test below, so it gets both
						// messages.
						if (get_mail_id.equalsIgnoreCase("")) {
							alert_message = alert_message + "*Mail ID Required"
									+ "\n";
						}
						// Length is checked on the trimmed text, not on digits. Exactly 10 passes,
						// and an empty value is reported by the check above.
						if (get_mobile_number.length() < 10
								&& get_mobile_number.length() > 0) {
							alert_message = alert_message
									+ "*Mobile Number Should be 10 Digits"
									+ "\n";
						}
						// Length above 10, for example 13 characters for a number typed with a
						// country code, gets this message. The second condition is always true
						// when the first one holds.
						if (get_mobile_number.length() > 10
								&& get_mobile_number.length() > 1) {
							alert_message = alert_message
									+ "*Mobile Number Should be 10 Digits(No STD or Addition value)"
									+ "\n";
						}
						if (!get_mail_id.contains("@")
								|| !(get_mail_id.contains("."))) {
							alert_message = alert_message
									+ "*Correct Mail ID Required" + "\n";
						}
						// Valid input sends the order only if a network is found. Otherwise the
						// cart is reset as on load.
						if (alert_message.equalsIgnoreCase("")) {
							if (network_available()) {
								new place_order_task().execute();
							} else {
								Restaurant_universal_data_source.cart_id = "";
								restaurant_item_list_adapter.cart_id = "";
								Restaurant_universal_data_source.food_item_cart = 0;
								Item_list.checkout_button.setText("("+Restaurant_universal_data_source.food_item_cart+")   View Cart");
								startActivity(new Intent(context , MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							}
						} else {
							new AlertDialog.Builder(context)
									.setTitle("Details Required")
									.setMessage(alert_message)
									.setPositiveButton(
											"Okay",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).setIcon(android.R.drawable.ic_dialog_alert).show();
						}
					} else {
						// Pick-up checks repeat the delivery ones, minus the address check, with
						// the looser mail rule below.
						String alert_message = "";
						if (get_time.equalsIgnoreCase("")) {
							alert_message = alert_message
									+ "* Delivery Time Required" + "\n";
						}
						if (get_name.equalsIgnoreCase("")) {
							alert_message = alert_message + "*Name Required"
									+ "\n";
						}
						if (get_mobile_number.equalsIgnoreCase("")) {
							alert_message = alert_message
									+ "*Mobile number Required" + "\n";
						}
						if (get_mail_id.equalsIgnoreCase("")) {
							alert_message = alert_message + "*Mail ID Required"
									+ "\n";
						}
						if (get_mobile_number.length() < 10
								&& get_mobile_number.length() > 0) {
							alert_message = alert_message
									+ "*Mobile Number Should be 10 Digits"
									+ "\n";
						}
						if (get_mobile_number.length() > 10
								&& get_mobile_number.length() > 1) {
							alert_message = alert_message
									+ "*Mobile Number Should be 10 Digits(No STD or Addition value)"
									+ "\n";
						}
						// For pick-up the mail is rejected when it lacks '@' or '.' and is longer
						// than 3 characters.
						if ((!get_mail_id.contains("@") || !(get_mail_id.contains(".")))&&get_mail_id.length()>3) {
							alert_message = alert_message
									+ "*Correct Mail ID Required" + "\n";
						}
						if (alert_message.equalsIgnoreCase("")) {
							if (network_available()) {
								new place_order_task().execute();
							} else {
								Restaurant_universal_data_source.cart_id = "";
								restaurant_item_list_adapter.cart_id = "";
								Restaurant_universal_data_source.food_item_cart = 0;
								Item_list.checkout_button.setText("("+Restaurant_universal_data_source.food_item_cart+")   View Cart");
								startActivity(new Intent(context , MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							}
						} else {
							new AlertDialog.Builder(context)
									.setTitle("Details Required")
									.setMessage(alert_message)
									.setPositiveButton(
											"Okay",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).setIcon(android.R.drawable.ic_dialog_alert).show();
						}
					}
				}
			}
		});

		// The location dialog opens only for order type 1. For pick-up the area field is also
		// disabled.
		area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MainActivity.order_type == 1) {
					get_location();
				}
			}
		});
	}

	/**
	 * Returns true only for an active, connected network. Otherwise it shows a "No Internet
	 * Connection" alert and returns false. The same happens when looking up the connectivity
	 * service throws, but with the "Unable to Connect" message.
	 */
	public Boolean network_available() {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				Log.d("@downloadUrl", "network connection available:");
				return true;
			} else {
				Log.d("@downloadUrl", "no network connection available:");
				alert("Turn ON Mobile Data/Wifi");
				return false;
			}
		} catch (Exception e) {
			Log.d("@downloadUrl",
					"Error.. no network connection available:");
			e.printStackTrace();
			alert("Unable to Connect Try again");
		}
		return false;
	}
	/**
	 * Classifies the active connection: "WIFI", then "2G", "3G" or "4G" by mobile subtype. It
	 * returns "?" for other subtypes or other connection types, and "-" when nothing is connected.
	 */
	public static String getNetworkClass(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "WIFI";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				int networkType = info.getSubtype();
				switch (networkType) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						return "2G";
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						return "3G";
					case TelephonyManager.NETWORK_TYPE_LTE:
						return "4G";
					default:
						return "?";
				}
			} else {
				return "?";
			}
		} else {
			return "-";
		}
	}
	/**
	 * Shows a dismiss-only dialog titled "No Internet Connection" with the given message.
	 */
	private void alert(String alert_message) {
		new AlertDialog.Builder(context)
				.setTitle("No Internet Connection").setMessage(alert_message)
				.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}
	/**
	 * Shows the location names as a single-choice list. The pick is delivered through
	 * get_location_id and the area field, and the returned string is always the empty get_id.
	 */
	protected String get_location() {
		String get_id = "";
		location_adapter = null;
		location_adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item,
				Restaurant_universal_data_source.food_item_order_locations);

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
		builderSingle.setIcon(android.R.drawable.ic_dialog_info);
		builderSingle.setTitle("Location\n");
		builderSingle.setNegativeButton("cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builderSingle.setAdapter(location_adapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The names list and the ids list are read at the same index, so both
						// lists must have the same order and length.
						get_location_id = Restaurant_universal_data_source.food_item_order_locations_id
								.get(which);
						Log.d("@date_time", "Selected return Location ID:"
								+ get_location_id);
						String get_item = location_adapter.getItem(which);
						Log.d("@date_time", "Selected return Location :"
								+ get_item);
						// The leading space matches the text onCreate writes for the first
						// location. The order button trims it before it is copied to get_location.
						area.setText(" "+get_item);
					}
				});
		builderSingle.show();
		return get_id;
	}

	/**
	 * Shows the today or tomorrow slot list. Any type other than "today" uses the tomorrow lists.
	 * The pick is delivered through get_time_id and the time field, and the return value is always
	 * the empty get_id.
	 */
	protected String get_time_alert(final String type) {
		String get_id = "";
		time_adapter = null;

		if (type.equalsIgnoreCase("today")) {
			time_adapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item,
					Restaurant_universal_data_source.food_item_order_time_today);
		} else {
			time_adapter = new ArrayAdapter<String>(
					context,
					android.R.layout.simple_spinner_item,
					Restaurant_universal_data_source.food_item_order_time_tomorrow);
		}
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
		builderSingle.setIcon(android.R.drawable.ic_dialog_info);
		builderSingle.setTitle("Time\n");
		builderSingle.setNegativeButton("cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builderSingle.setAdapter(time_adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String get_item = time_adapter.getItem(which);
				if (type.equalsIgnoreCase("today")) {
					// The time id is taken at the picked index from the id list for the same day
					// as the adapter, so those two lists must stay parallel.
					get_time_id = Restaurant_universal_data_source.food_item_order_time_today_id
							.get(which);
				} else {
					get_time_id = Restaurant_universal_data_source.food_item_order_time_tomorrow_id
							.get(which);
				}
				// The prefix is chosen here from order_type directly. A type other than 1 or 2
				// sets the id but leaves the field text unchanged.
				if (MainActivity.order_type == 1) {
					time_to_delivery.setText(" Delivery Time "+get_item);
				} else if (MainActivity.order_type == 2) {
					time_to_delivery.setText(" Pick up Time "+get_item);
				}
				Log.d("@date_time",
						"Selected return Time ID:" + get_time_id);
				Log.d("@date_time", "Selected return Time :"
						+ get_item);
				// A pick always re-enables the order button.
				order.setEnabled(true);
			}
		});
		builderSingle.show();
		return get_id;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_submit_form, menu);
		return true;
	}

	/**
	 * No item is handled here. Every selection goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Runs the order request off the UI thread. The progress dialog is shown before it, and the
	 * outcome is read from the static result fields afterwards.
	 */
	private class place_order_task extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress_dialog.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			// The progress dialog is dismissed before the result is shown. Any exception in this
			// step is only logged.
			super.onPostExecute(result);
			try {
				Log.d("@onPostExecute", "fixing image:");
				Log.d("@onPostExecute", "fixing image:" + get_order_status);
				progress_dialog.dismiss();
				// A 400 status, or a reply with no order id, shows the error with the server's
				// message if any; the confirmation screen opens only with a non-empty order id and
				// a status other than 400.
				if (get_order_status.equalsIgnoreCase("400") || get_order_id.equalsIgnoreCase("")) {
					new AlertDialog.Builder(context).setTitle("Error Occured").setMessage(get_order_error+" \nUnable to Place an Order\nTry Again")
							.setCancelable(false)
							.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i) {
								}
							}).setIcon(android.R.drawable.ic_dialog_alert).show();
				}
				if (!get_order_id.equalsIgnoreCase("") && !(get_order_status.equalsIgnoreCase("400"))) {
					String order_details = "Note: You will receive a confirmation call to your mobile number before 30-40 minutes of your delivery time.Orders will be processed only after phone confirmation. Kindly keep your mobile phone on."
							+ "\nOrder ID:" + get_order_id + "\nArea:"
							+ get_order_area + "\nPhone Number:"
							+ get_order_phone_number + "\nTotalPrice:Rs."
							+ get_order_price
							+ "\nMode of Payment:Cash on Delivery"
							+ "\nDate & Time Delivery:" + "\n" + get_order_date
							+ " " + get_order_time;
					// The confirmation screen is opened with CLEAR_TOP and CLEAR_TASK set. Order
					// details reach it only through the public static result fields.
					startActivity(new Intent(context,
							Confirmation_order_view.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_CLEAR_TASK));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Exceptions from view_order are only logged, so onPostExecute still runs. With the
			// order id left empty, it shows the error dialog.
			try {
				Log.d("@doInBackground", "Loading :");
				view_order();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Form-encodes the value as UTF-8, so spaces become '+'. For example, "12 Main St" becomes
		 * "12+Main+St". If the encoding throws, the raw value is returned trimmed.
		 */
		private String URL_encode(String raw_value) {
			String encoded_value;
			try {
				encoded_value = URLEncoder.encode(raw_value, "UTF-8");
				Log.d("TEST", encoded_value);
				return encoded_value.trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return raw_value.trim();
		}

		private void view_order() {
			// Clear the last order's result, so a failed reply cannot pass for this order.
			get_order_status = "";
			get_order_id = "";
			get_order_error = "";
			// Delivery orders need an area id; if none was picked in the location dialog, the
			// first location id is sent. This throws if the location list is empty;
			// doInBackground logs the exception and onPostExecute shows the error.
			if (get_location_id.equalsIgnoreCase("") && (MainActivity.order_type == 1)) {
				get_location_id = Restaurant_universal_data_source.food_item_order_locations_id
						.get(0);
			}
			System.out.println("get_location_id:" + get_location_id);
			// These statics now hold the encoded text that goes into the query string.
			get_address = URL_encode(get_address);
			get_instruction = URL_encode(get_instruction);
			get_name = URL_encode(get_name);
			get_mail_id = URL_encode(get_mail_id);
			get_mobile_number = URL_encode(get_mobile_number);

			String url = "";
			// landmark and postcode are sent empty, order_from is fixed at 2 and payment at 1.
			// type carries the numeric order type.
			url = Restaurant_universal_data_source.api_url + "/api/application/order/placeOrder?api_token=YOUR_API_TOKEN"
					+ "&store_id="
					+ Restaurant_universal_data_source.store_id
					+ "&address="
					+ get_address
					+ "&area="
					+ get_location_id
					+ "&cart_id="
					+ Restaurant_universal_data_source.cart_id
					+ "&dd_date="
					+ get_time_stamp
					+ "&id="
					+ MainActivity.get_area_final_id
					+ "&instructions="
					+ get_instruction

					+ "&landmark="
					+ ""
					+ "&mobile="
					+ get_mobile_number
					+ "&name="
					+ get_name
					+ "&order_from="
					+ "2"
					+ "&payment="
					+ "1"
					+ "&postcode="
					+ ""
					+ "&type="

					+ MainActivity.order_type
					+ "&email="
					+ get_mail_id;
			// The chosen slot id goes in dd_time and in the parameter for its day, and the other
			// day's parameter is left empty. For example, id 7 today gives
			// "&dd_time=7&dd_today_time=7&dd_tomorrow_time=".
			if (time_of_delivery.equalsIgnoreCase("today")) {
				url = url + "&dd_time=" + get_time_id + "&dd_today_time="
						+ get_time_id + "&dd_tomorrow_time=";
			} else {
				url = url + "&dd_time=" + get_time_id + "&dd_today_time="
						+ "&dd_tomorrow_time=" + get_time_id;
			}
			// keep the API token out of the log
			Log.d("@doInBackground", "Loading URL:" + url.replaceFirst("api_token=[^&]*", "api_token=***"));

			try {
				// A plain URLConnection issues a GET. The reply is read from its input stream as
				// text in the platform default charset.
				URL place_order_url = new URL(url);
				Log.d("@URL", "Opening:");
				URLConnection connection = place_order_url.openConnection();
				BufferedReader in = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
				String line;
				Log.d("@fetch_", "Reading Response:");
				// Each reply line is parsed as its own JSON object. A line that is not valid JSON
				// throws, is logged by the inner catch, and reading goes on with the next line.
				while ((line = in.readLine()) != null) {
					Log.d("@Final line", "line:" + line);
					try {
						// The keys are collected into a list first, then checked one by one and
						// matched ignoring case.
						JSONObject jsonObject = new JSONObject(line);
						Iterator<String> iter = jsonObject.keys();
						List<String> keysList = new ArrayList<String>();

						while (iter.hasNext()) {
							String key = iter.next();
							keysList.add(key);
						}
						Log.d("@fetch_city", "keylist:.." + keysList);
						for (String key : keysList) {
							Log.d("@fetch_city", "key:.." + key);
							try {
								// "status" is read as text, so "400" is matched whether the server
								// sends it as a number or a string. errorMessage is read only on
								// 400; if it is missing, the error text stays empty.
								if (key.equalsIgnoreCase("status")) {
									get_order_status = jsonObject.get(
											key).toString();
									if (get_order_status.equalsIgnoreCase("400")) {
										get_order_error = jsonObject.get("errorMessage").toString();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The order value is reparsed from its text form. Only the six known
							// keys are copied, trimmed, into the static result fields, and any
							// other key is ignored.
							if (key.equalsIgnoreCase("order")) {
								JSONObject order_object = new JSONObject(
										jsonObject.get(key).toString());
								Iterator<String> order_iter = order_object.keys();
								List<String> order_keys = new ArrayList<String>();
								while (order_iter.hasNext()) {
									String order_key = order_iter.next();
									order_keys.add(order_key);
								}
								Log.d("@fetch_city", "keysList_1:.." + order_keys);
								for (String order_key : order_keys) {
									Log.d("@fetch_city", "key_1:.." + order_key);
									if (order_key.equalsIgnoreCase("price")) {
										get_order_price = order_object.get(
												order_key).toString().trim();
									}
									if (order_key.equalsIgnoreCase("time")) {
										get_order_time = order_object.get(
												order_key).toString().trim();
									}
									if (order_key.equalsIgnoreCase("orderId")) {
										get_order_id = order_object.get(
												order_key).toString().trim();
									}
									if (order_key.equalsIgnoreCase("date")) {
										get_order_date = order_object.get(
												order_key).toString().trim();
									}
									if (order_key.equalsIgnoreCase("area")) {
										get_order_area = order_object.get(
												order_key).toString().trim();
									}
									if (order_key.equalsIgnoreCase("phone")) {
										get_order_phone_number = order_object
												.get(order_key).toString().trim();
									}
								}
								Log.d("@fetch_city", "get_order_price:.."
										+ get_order_price);
								Log.d("@fetch_city", "get_order_time:.."
										+ get_order_time);
								Log.d("@fetch_city", "get_order_id:.."
										+ get_order_id);
								Log.d("@fetch_city", "get_order_date:.."
										+ get_order_date);
								Log.d("@fetch_city", "get_order_area:.."
										+ get_order_area);
								Log.d("@fetch_city", "get_order_phone_number:.."
										+ get_order_phone_number);

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The reader is closed only after all lines are read. An exception while reading
				// skips this close.
				in.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * These results are static; view_order clears the status, order id and error before each
	 * request.
	 */
	public static String get_order_time = "", get_order_id = "",
			get_order_date = "", get_order_price = "", get_order_area = "",
			get_order_status = "", get_order_phone_number = "";
	public static String get_order_error = "";
	public static String get_order_area_id = "";
}
