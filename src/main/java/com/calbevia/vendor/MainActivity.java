package com.calbevia.vendor;

import android.app.Activity;

/**
 * Stands for the app's main screen, which is not part of these sources. PrivacyActivity starts it
 * once consent is given.
 */
public class MainActivity extends Activity {
}
