package com.galbenix.app.data

/**
 * Every upstream URL goes through here: the real "https://host", or, when the setting
 * "galbenix.endpoints" names a stand-in server's base, "<base>/host" (the host stays in the path).
 */
object Endpoints {
    /**
     * The setting is read on every call. A base already stored elsewhere keeps the value it was
     * built with.
     */
    fun base(host: String, scheme: String = "https"): String =
        System.getProperty("galbenix.endpoints")?.let { "$it/$host" } ?: "$scheme://$host"
}
