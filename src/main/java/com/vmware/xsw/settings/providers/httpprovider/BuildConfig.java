package com.vmware.xsw.settings.providers.httpprovider;

public final class BuildConfig {
}
