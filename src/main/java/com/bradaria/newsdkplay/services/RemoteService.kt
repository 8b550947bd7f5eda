package com.bradaria.newsdkplay.services

/**
 * A service that talks to one server: its base URL and its paths, keyed by the API enum's names.
 */
open class RemoteService(val baseUrl: String, val urls: Map<String, String>)
