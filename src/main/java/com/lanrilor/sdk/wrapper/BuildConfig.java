package com.lanrilor.sdk.wrapper;

public final class BuildConfig {
}
