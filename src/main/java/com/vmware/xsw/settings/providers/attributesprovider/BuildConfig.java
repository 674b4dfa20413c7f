package com.vmware.xsw.settings.providers.attributesprovider;

public final class BuildConfig {
}
