package com.lanrilor.privacy;

public final class BuildConfig {
}
