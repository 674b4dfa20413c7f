package com.vmware.chameleon

/**
 * What a chameleon context is started with: the key that opens its scripts and the manifest file
 * that it loads.
 */
class Configuration(val key: CharArray, val manifestFile: String)
