package com.lanrilor.scepclient;

public final class BuildConfig {
}
