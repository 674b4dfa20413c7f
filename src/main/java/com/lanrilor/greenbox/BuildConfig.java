package com.lanrilor.greenbox;

public final class BuildConfig {
}
