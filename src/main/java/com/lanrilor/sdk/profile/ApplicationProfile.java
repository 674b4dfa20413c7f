/*
 * Plain holder of an application's id, name and certificate definitions; the list starts null.
 */
package com.lanrilor.sdk.profile;

import com.lanrilor.bizlib.model.CertificateDefinition;

import java.util.List;

public class ApplicationProfile
{
    public String id;
    public String name;
    public List<CertificateDefinition> certificates = null;
}
