/*
 * Declares one data class that holds four mutable, non-null strings.
 */
package com.bradaria.newsdkplay.services

/**
 * Generated equals, hashCode and copy cover all four fields.
 */
data class UserResult(
    var userId: String,
    var subject: String,
    var loginSource: String,
    var sdkRefreshToken: String
)
