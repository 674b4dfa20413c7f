package com.vmware.xsw.settings.providers.memoryprovider;

public final class BuildConfig {
}
