package com.vmware.xsw.settings.supercollider;

public final class BuildConfig {
}
