/*
 * Holds a username and a password as a char array and derives key material from them: the
 * lowercased username followed by the password, as chars or as bytes. Each derived array is also
 * handed to KeyGuard before it is returned.
 */
package app.activity;

import d.a.keyguard.KeyGuard;
import app.util2.ByteConverter;

public class Credentials {

    public String username;
    public char[] password;

    public Credentials(String username,char[] password){
        this.username = username;
        this.password = password;
    }

    public char[] getPassword() {
        return password==null ? new char[0] : password;
    }

    /**
     * For username "Bob" and password "pw" the key is "bobpw"; getChars copies into a new array,
     * so the result does not share the password array.
     */
    public char[] buildKeyChars(){
        StringBuilder keyBuilder = new StringBuilder(username.toLowerCase());
        keyBuilder.append(password);
        char[] chars = new char[keyBuilder.length()];
        keyBuilder.getChars(0, keyBuilder.length(), chars, 0);
        KeyGuard.storeCharKey(chars, Integer.valueOf(101));
        return chars;
    }

    public byte[] buildKeyBytes(){
        // Goes through buildKeyChars, so the char form is stored with KeyGuard as well as the byte
        // form.
        byte[] bytes = ByteConverter.charsToBytes(buildKeyChars());
        KeyGuard.storeByteKey(bytes, Integer.valueOf(101));
        return bytes;
    }

    public String getUsername() {
        return username==null ? "" : username;
    }
}
