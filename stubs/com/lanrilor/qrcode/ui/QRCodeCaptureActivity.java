/*
 * Stand-in for the QR code scanner screen, which reads the server's enrollment QR code with the
 * camera (a device that can't be had here). The server URL screen starts it for a result under
 * "SCAN_RESULT"; this stand-in scans nothing and ends cancelled, so that screen keeps the URL that
 * the user types.
 */
package com.lanrilor.qrcode.ui;

import android.app.Activity;
import android.os.Bundle;

public class QRCodeCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
