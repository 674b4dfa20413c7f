package app.hmac;

import com.lanrilor.net.BaseHMACHeader;

import java.net.MalformedURLException;
import java.util.List;

/**
 * Wrapper for HTTP message request which requires HMAC Authentication
 */
public interface HmacRequest {
	/**
	 * @return HTTP status code returned in the response.
	 */
	int getResponseStatusCode();

	String getContentType();

	/**
	 * Returns every value of the named header. Callers treat an empty list as the header being
	 * absent.
	 */
	List<String> getHeaderValue(String headerName);

	/**
	 * @param header the base HMAC header.
	 */
	void setHMACHeader(BaseHMACHeader header);

	/**
	 * Callers catch the malformed-URL case themselves.
	 */
	void send() throws MalformedURLException;
}
