/*
 * An activity that shows nothing and does only the platform's default creation work.
 */
package com.lanrilor.afw.lib.notifications;

import android.app.Activity;
import android.os.Bundle;

public class BlankTestActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
