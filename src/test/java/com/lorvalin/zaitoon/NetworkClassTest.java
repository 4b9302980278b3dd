/*
 * Checks that getNetworkClass on each of the three order screens gives the same label for the same
 * active network. The expected labels are WIFI for a wifi link, 4G for LTE, 2G for EDGE, and "-"
 * when the network is not connected.
 */
package com.lorvalin.zaitoon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkClassTest {

	/**
	 * Sets the active network on the application's ConnectivityManager and then asks the given
	 * screen method for its label, so each call sees only the state set here.
	 */
	private static String label(Function<Context, String> network_class, int type, int subtype, boolean connected) {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, subtype, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		return network_class.apply(context);
	}

	@Test
	public void eachScreenLabelsTheConnection() {
		// Method references let one loop run the same four cases against each screen.
		for (Function<Context, String> network_class : java.util.Arrays.<Function<Context, String>>asList(
				Order_View_form::getNetworkClass, Submit_form::getNetworkClass, Confirmation_order_view::getNetworkClass)) {
			assertEquals("WIFI", label(network_class, ConnectivityManager.TYPE_WIFI, 0, true));
			assertEquals("4G", label(network_class, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true));
			assertEquals("2G", label(network_class, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true));
			// The LTE subtype is the same as above but not connected, so the label must depend on
			// the connected state and not on the subtype alone.
			assertEquals("-", label(network_class, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, false));
		}
	}
}
