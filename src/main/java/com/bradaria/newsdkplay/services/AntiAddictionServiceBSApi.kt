/*
 * Lists three endpoint constants: RealNameAuthBS, RealNameAuthStatusBS and LoginOutBS.
 */
package com.bradaria.newsdkplay.services

enum class AntiAddictionServiceBSApi {
    RealNameAuthBS,
    RealNameAuthStatusBS,
    LoginOutBS
}
