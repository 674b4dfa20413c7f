package app.appwrapper2;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds an expiry time set 30 seconds after creation.
 */
public class TokenExpiry {

	public Date expiry;

	public TokenExpiry() {
		final Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		now.add(Calendar.SECOND, 30);
		expiry = now.getTime();
	}

	/**
	 * Method to retrieve the expiry time in milliseconds
	 *
	 * @return expiry time in milliseconds
	 */
	@Override public String toString() {
		// Milliseconds since the epoch as a decimal string. Creation at time t gives t plus 30000.
		return expiry.getTime() + "";
	}
}
