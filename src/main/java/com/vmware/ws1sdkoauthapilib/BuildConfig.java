package com.vmware.ws1sdkoauthapilib;

public final class BuildConfig {
}
