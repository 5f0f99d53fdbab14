/*
 * Holds the client platform, OS, model and app version strings.
 */
package com.prirerio.mydiary.model

data class Device(
        var deviceType: String,
        var osVersion: String,
        var deviceName: String,
        var appVersion: String
)
