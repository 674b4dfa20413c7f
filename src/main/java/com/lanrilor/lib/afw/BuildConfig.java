package com.lanrilor.lib.afw;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
