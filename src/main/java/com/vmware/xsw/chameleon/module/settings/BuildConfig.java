package com.vmware.xsw.chameleon.module.settings;

public final class BuildConfig {
}
