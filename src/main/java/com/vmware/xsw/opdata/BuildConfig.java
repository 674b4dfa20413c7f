package com.vmware.xsw.opdata;

public final class BuildConfig {
}
