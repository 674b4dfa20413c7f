/*
 * A non-cancelable dialog pinned to the bottom that shows a no-network message. It hides itself
 * when it regains window focus and the network status reports a connection.
 */
package app.auth.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lanrilor.ui.widget.AWTextView;
import com.lanrilor.workspace.utils.NetworkStatus;

import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Dialog that shows "No network" error.
 */
public class NoNetworkDialog extends Dialog {
	
  public Context context;
  public AWTextView descriptionView;
  public AWTextView headerView;
  /**
   * Created lazily from the dialog's context by getNetworkStatus.
   */
  public NetworkStatus networkStatus;

  public NoNetworkDialog(Context context) {
    super(context);
    this.context = context;
  }
  
  public final NetworkStatus getNetworkStatus() {
    if(networkStatus  == null) {
      networkStatus = new NetworkStatus(context);
    }
    return networkStatus;
  }
  
  public final boolean isNetworkConnected() {
    NetworkStatus networkStatus = getNetworkStatus();
    return (networkStatus != null && networkStatus.isNetworkConnected());
  }
  
	@Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // A transparent window background, so only the inflated error layout is visible.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(LayoutRes2.error_dialog);

    descriptionView = (AWTextView) findViewById(ViewIds.error_description);
    headerView = (AWTextView) findViewById(ViewIds.error_header);
    
    // Both views must exist in error_dialog, or these setText calls throw NullPointerException.
    headerView.setText(getContext().getResources().getString(StringIds.no_network_error_header));
    descriptionView.setText(getContext().getResources().getString(StringIds.no_network_error_description));
    
    // Back press and outside touches cannot dismiss it, so the focus check below is the dialog's
    // own way out.
    setCancelable(false);
	}
	
	@Override
	public void onStart() {
	  WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    final Window window = getWindow();
    params.copyFrom(window.getAttributes());
    // Set in onStart, once the window exists: full width, content height, anchored to the bottom
    // edge.
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.gravity = Gravity.BOTTOM;
    window.setAttributes(params);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	  super.onWindowFocusChanged(hasFocus);
	  
	  if(hasFocus) {
	    // Connectivity is checked only when focus returns. hide, unlike dismiss, leaves the dialog
	    // intact so show can bring it back.
	    if(isNetworkConnected()) {
	      hide();
	    }
	  }
	}
}
