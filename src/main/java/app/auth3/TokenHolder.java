/*
 * Mutable single-string holder, read by GBTokenManager as its request URL.
 */
package app.auth3;

public class TokenHolder {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
