/*
 * JSON model of a user profile. Properties without @Json use their own names as keys, and the rest
 * map from snake_case keys. The non-nullable ones, namely email, uid, aid, updated and the four
 * plain Booleans, must be present and non-null for a generated Moshi adapter to build one.
 */
package io.piano.android.id.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
internal class PianoUserProfile(
    val email: String,
    val uid: String,
    @Json(name = "first_name")
    val firstName: String?,
    @Json(name = "last_name")
    val lastName: String?,
    val aid: String,
    val updated: Date,
    val token: String?,
    @Json(name = "linked_social_accounts")
    val linkedSocialAccounts: List<String>?,
    @Json(name = "password_available")
    val passwordAvailable: Boolean,
    @Json(name = "custom_field_values")
    val customFields: List<CustomField>?,
    @Json(name = "has_all_custom_field_values_filled")
    val allCustomFieldsFilled: Boolean?,
    @Json(name = "need_resend_confirmation_email")
    val needResendConfirmationEmail: Boolean,
    @Json(name = "changed_email")
    val changedEmail: Boolean,
    val passwordless: Boolean,
)
