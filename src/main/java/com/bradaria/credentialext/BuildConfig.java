package com.bradaria.credentialext;

public final class BuildConfig {
}
