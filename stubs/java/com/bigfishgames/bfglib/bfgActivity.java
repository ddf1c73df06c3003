// Stand-in for the publisher SDK's (com.bigfishgames.bfglib) base activity: a plain Activity.
package com.bigfishgames.bfglib;

import android.app.Activity;

public class bfgActivity extends Activity {
}
