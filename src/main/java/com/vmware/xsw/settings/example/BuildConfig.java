package com.vmware.xsw.settings.example;

public final class BuildConfig {
}
