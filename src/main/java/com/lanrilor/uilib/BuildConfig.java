package com.lanrilor.uilib;

public final class BuildConfig {
}
