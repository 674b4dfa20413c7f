package com.lanrilor.net.securechannel;

/**
 * Enumeration of the possible security levels to be taken by the secure channel.
 */
public enum SecurityLevel
{
	/**
	 * The unknown security level.
	 */
	UNKNOWN(0),

    /**
     * Indicates that no security is to be enforced.
     */
    NONE(1),

    /**
     * Indicates that both signing and encryption are to be enforced.
     */
    SIGN_AND_ENCRYPT(2);

    public int value;
    
    private SecurityLevel(int value) {
		this.value = value;
	}

	/**
     * Converts the SecurityLevel to an int.
     */
    public static int toValue(SecurityLevel sl)
    {
    	// The returned numbers match each constant's value field: UNKNOWN and null both give 0.
    	if (sl == NONE)
    	{
    		return 1;
    	}
    	else if (sl == SIGN_AND_ENCRYPT)
    	{
    		return 2;
    	}

    	return 0;
    }
    
    /**
     * Converts the int to a SecurityLevel.
     */
    public static SecurityLevel fromValue(int val)
    {
    	switch (val)
    	{
        	case 1:
        		return NONE;
        	case 2:
        		return SIGN_AND_ENCRYPT;
    	}
    	
    	// Any number other than 1 or 2, including 0, maps to UNKNOWN.
    	return UNKNOWN;
    }
    
    /**
     * Converts the string to a SecurityLevel.
     */
    public static SecurityLevel parse(String value)
    {
    	// Throws NullPointerException when value is null.
    	if (value.equalsIgnoreCase(NONE.toString()))
    	{
    		return NONE;
    	}
    	else if (value.equalsIgnoreCase(SIGN_AND_ENCRYPT.toString()) 
    		|| value.equalsIgnoreCase("signEncrypt")) // Special case.
    	{
    		return SIGN_AND_ENCRYPT;
    	}

    	return UNKNOWN;
   }
}
