/*
 * Holds integrated-authentication settings: an enabled flag stored as an int that starts at -1
 * rather than as a boolean, and a domains string that starts null; the accessors only read and
 * write these fields.
 */
package com.lanrilor.sdk.profile;

public class IntegratedAuthenticationProfile
{

    public int isIntegratedAuthenticationEnabled=-1;

    public void setIsIntegratedAuthenticationEnabled(int isIntegratedAuthenticationEnabled)
    {
        this.isIntegratedAuthenticationEnabled = isIntegratedAuthenticationEnabled;
    }

    public String domains = null;

    public String getDomains()
    {
        return this.domains;
    }

    public void setDomains(String domains)
    {
        this.domains = domains;
    }

    public int getIsIntegratedAuthenticationEnabled()
    {
        return isIntegratedAuthenticationEnabled;
    }

}
