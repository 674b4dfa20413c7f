package com.vmware.xsw.settings.providers.encryptedpreferencesprovider;

public final class BuildConfig {
}
