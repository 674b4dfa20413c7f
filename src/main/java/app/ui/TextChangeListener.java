package app.ui;

import android.view.View;

/**
 * Callback that receives a view.
 */
public interface TextChangeListener
{
	/**
	 * Invoked with the view that triggered the callback.
	 */
	void onViewClick(View view);
}
