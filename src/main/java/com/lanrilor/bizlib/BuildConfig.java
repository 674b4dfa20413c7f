package com.lanrilor.bizlib;

public final class BuildConfig {
}
