package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the Android support library's ActionBarActivity (appcompat-v7), which the package
 * registries here do not serve. The screens call only Activity's own members, so it adds nothing.
 */
public class ActionBarActivity extends Activity {
}
