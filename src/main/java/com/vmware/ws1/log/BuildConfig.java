package com.vmware.ws1.log;

public final class BuildConfig {
}
