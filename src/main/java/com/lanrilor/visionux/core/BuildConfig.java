package com.lanrilor.visionux.core;

public final class BuildConfig {
    public BuildConfig() {
    }
}
