/*
 * Groups a user's uid, email and Device details for storage.
 */
package com.prirerio.mydiary.model

data class User(
        var uid: String,
        var email: String,
        var device: Device
)
