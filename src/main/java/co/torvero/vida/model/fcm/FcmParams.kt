package co.torvero.vida.model.fcm

import d.d.b.x.c_2

/**
 * Both fields are non-null Strings under snake_case c_2 keys.
 */
data class FcmParams(
    @c_2("instance_token") val instanceToken: String,
    @c_2("instance_id") val instanceId: String
)
