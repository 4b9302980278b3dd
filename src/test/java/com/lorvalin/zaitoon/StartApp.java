package com.lorvalin.zaitoon;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric against the ordering-api stand-in and prints its start screen
 * (README: mvn -q test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandIn.start();
		MainActivity main = StandIn.startScreen();
		System.out.println("Restaurant area: " + ((TextView) main.findViewById(R.id.restaurant_area)).getText());
		for (int id : new int[] {R.id.delivery, R.id.pick_up}) {
			Button button = (Button) main.findViewById(id);
			// A button that is still disabled means the store reply never loaded.
			System.out.println("[" + button.getText() + "]" + (button.isEnabled() ? "" : " (not loaded)"));
		}
	}
}
