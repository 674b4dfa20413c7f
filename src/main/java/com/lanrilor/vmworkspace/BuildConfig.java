package com.lanrilor.vmworkspace;

public final class BuildConfig {
}
