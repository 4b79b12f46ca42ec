/*
 * Converts a PianoUserProfile to and from a JSON object whose keys are snake_case names such as
 * first_name and password_available. The constructor asks the Moshi instance for one delegate
 * adapter per value type and reuses each across several properties, so uid and aid share the email
 * adapter and the required Boolean properties share one adapter. fromJson reads every key into a
 * local nullable variable and gathers all null and missing-key problems into one set. Only after
 * the whole object is read does it either build the profile or throw. toJson writes the same
 * fourteen keys in the order they appear in options.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Date
import common.MissingPropertyError as MissingFields
import common.UnexpectedNullError as NullFields

internal class PianoUserProfileJsonAdapter(moshi: Moshi) : JsonAdapter<PianoUserProfile>() {
    /**
     * selectName returns the position of a key in this list, so the numbers in fromJson's when
     * branches depend on this exact order; a key not in the list gives -1.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("email", "uid", "first_name", "last_name", "aid", "updated",
            "token", "linked_social_accounts", "password_available", "custom_field_values",
            "has_all_custom_field_values_filled", "need_resend_confirmation_email", "changed_email",
            "passwordless")

    /**
     * Non-null String adapter, shared by email, uid and aid.
     */
    val emailAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * Nullable String adapter, shared by first name, last name and token, which may be absent or
     * null.
     */
    val firstNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "firstName")

    val updatedAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "updated")

    val linkedSocialAccountsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "linkedSocialAccounts")

    /**
     * Shared by password_available, need_resend_confirmation_email, changed_email and
     * passwordless, all of them required.
     */
    val passwordAvailableAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "passwordAvailable")

    val customFieldValuesAdapter: JsonAdapter<List<CustomField>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CustomField::class.java), emptySet(), "customFields")

    /**
     * javaObjectType asks for the boxed Boolean so this property can stay null, unlike the
     * required flags that go through passwordAvailableAdapter.
     */
    val hasAllCustomFieldValuesFilledAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "allCustomFieldsFilled")

    /**
     * Returns a profile only when every required key (email, uid, aid, updated,
     * password_available, need_resend_confirmation_email, changed_email, passwordless) holds a
     * non-null value; every other key is optional.
     */
    override fun fromJson(reader: JsonReader): PianoUserProfile {
        var email: String? = null
        var uid: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var aid: String? = null
        var updated: Date? = null
        var token: String? = null
        var linkedSocialAccounts: List<String>? = null
        var passwordAvailable: Boolean? = null
        var customFields: List<CustomField>? = null
        var allCustomFieldsFilled: Boolean? = null
        var needResendConfirmationEmail: Boolean? = null
        var changedEmail: Boolean? = null
        var passwordless: Boolean? = null
        // Each IsNull flag marks a required key that was present with an explicit null, so the
        // missing-key check after the loop does not report that key a second time; for {"email":
        // null} only the null error is recorded for email.
        var emailIsNull = false
        var uidIsNull = false
        reader.beginObject()
        var aidIsNull = false
        var updatedIsNull = false
        var passwordAvailableIsNull = false
        var needRconfIsNull = false
        var changedEmailIsNull = false
        var passwordlessIsNull = false
        // Errors are gathered rather than thrown at once, so a single exception can name every bad
        // key; each collect call returns the set to keep from then on.
        var errors: Set<String> = emptySet()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values, nested objects included, are consumed so the
                    // reader stays positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If email appears twice, the later value overwrites the earlier one, but an
                    // error recorded for an earlier null stays in the set.
                    email = emailAdapter.fromJson(reader)
                    if (email == null) {
                        emailIsNull = true
                        errors = NullFields.collect("email", "email", reader, errors)
                    }
                }
                1 -> {
                    uid = emailAdapter.fromJson(reader)
                    if (uid == null) {
                        uidIsNull = true
                        errors = NullFields.collect("uid", "uid", reader, errors)
                    }
                }
                // Optional properties need no flag: a null or absent value simply leaves the
                // variable null.
                2 -> firstName = firstNameAdapter.fromJson(reader)
                3 -> lastName = firstNameAdapter.fromJson(reader)
                4 -> {
                    aid = emailAdapter.fromJson(reader)
                    if (aid == null) {
                        aidIsNull = true
                        errors = NullFields.collect("aid", "aid", reader, errors)
                    }
                }
                5 -> {
                    updated = updatedAdapter.fromJson(reader)
                    if (updated == null) {
                        updatedIsNull = true
                        errors = NullFields.collect("updated", "updated", reader, errors)
                    }
                }
                6 -> token = firstNameAdapter.fromJson(reader)
                7 -> linkedSocialAccounts = linkedSocialAccountsAdapter.fromJson(reader)
                8 -> {
                    passwordAvailable = passwordAvailableAdapter.fromJson(reader)
                    if (passwordAvailable == null) {
                        passwordAvailableIsNull = true
                        // The first argument is the Kotlin property name and the second the JSON
                        // key; they differ for snake_case keys like this one.
                        errors = NullFields.collect("passwordAvailable", "password_available", reader, errors)
                    }
                }
                9 -> customFields = customFieldValuesAdapter.fromJson(reader)
                10 -> allCustomFieldsFilled = hasAllCustomFieldValuesFilledAdapter.fromJson(reader)
                11 -> {
                    needResendConfirmationEmail = passwordAvailableAdapter.fromJson(reader)
                    if (needResendConfirmationEmail == null) {
                        needRconfIsNull = true
                        errors = NullFields.collect("needResendConfirmationEmail", "need_resend_confirmation_email", reader, errors)
                    }
                }
                12 -> {
                    changedEmail = passwordAvailableAdapter.fromJson(reader)
                    if (changedEmail == null) {
                        changedEmailIsNull = true
                        errors = NullFields.collect("changedEmail", "changed_email", reader, errors)
                    }
                }
                13 -> {
                    passwordless = passwordAvailableAdapter.fromJson(reader)
                    if (passwordless == null) {
                        passwordlessIsNull = true
                        errors = NullFields.collect("passwordless", "passwordless", reader, errors)
                    }
                }
                else -> {
                }
            }
        }
        // The checks below run only after the loop has consumed every name in the object.
        reader.endObject()
        // Required properties that never appeared in the JSON object
        if (email == null && !emailIsNull) {
            errors = MissingFields.collect("email", "email", reader, errors)
        }
        if (uid == null && !uidIsNull) {
            errors = MissingFields.collect("uid", "uid", reader, errors)
        }
        if (aid == null && !aidIsNull) {
            errors = MissingFields.collect("aid", "aid", reader, errors)
        }
        if (updated == null && !updatedIsNull) {
            errors = MissingFields.collect("updated", "updated", reader, errors)
        }
        if (passwordAvailable == null && !passwordAvailableIsNull) {
            errors = MissingFields.collect("passwordAvailable", "password_available", reader, errors)
        }
        if (needResendConfirmationEmail == null && !needRconfIsNull) {
            errors = MissingFields.collect("needResendConfirmationEmail", "need_resend_confirmation_email", reader, errors)
        }
        if (changedEmail == null && !changedEmailIsNull) {
            errors = MissingFields.collect("changedEmail", "changed_email", reader, errors)
        }
        if (passwordless == null && !passwordlessIsNull) {
            errors = MissingFields.collect("passwordless", "passwordless", reader, errors)
        }
        // The exception message holds one line per failing property.
        if (errors.isNotEmpty()) throw JsonDataException(errors.joinToString(separator = "\n"))
        // None of these !! operators can fail, because any required variable still null has added
        // an entry to errors and caused the throw above.
        return PianoUserProfile(
            email!!, uid!!, firstName, lastName,
            aid!!, updated!!, token, linkedSocialAccounts, passwordAvailable!!, customFields,
            allCustomFieldsFilled, needResendConfirmationEmail!!, changedEmail!!,
            passwordless!!
        )
    }

    /**
     * A null profile is rejected instead of being written as JSON null; callers that need null
     * output wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: PianoUserProfile?) {
        if (value == null) {
            throw KotlinNullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys match the names in options, so fromJson can read back what this writes.
        writer.beginObject()
        writer.name("email")
        emailAdapter.toJson(writer, value.email)
        writer.name("uid")
        emailAdapter.toJson(writer, value.uid)
        writer.name("first_name")
        firstNameAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        firstNameAdapter.toJson(writer, value.lastName)
        writer.name("aid")
        emailAdapter.toJson(writer, value.aid)
        writer.name("updated")
        updatedAdapter.toJson(writer, value.updated)
        writer.name("token")
        firstNameAdapter.toJson(writer, value.token)
        writer.name("linked_social_accounts")
        linkedSocialAccountsAdapter.toJson(writer, value.linkedSocialAccounts)
        writer.name("password_available")
        passwordAvailableAdapter.toJson(writer, value.passwordAvailable)
        writer.name("custom_field_values")
        customFieldValuesAdapter.toJson(writer, value.customFields)
        writer.name("has_all_custom_field_values_filled")
        hasAllCustomFieldValuesFilledAdapter.toJson(writer, value.allCustomFieldsFilled)
        writer.name("need_resend_confirmation_email")
        passwordAvailableAdapter.toJson(writer, value.needResendConfirmationEmail)
        writer.name("changed_email")
        passwordAvailableAdapter.toJson(writer, value.changedEmail)
        writer.name("passwordless")
        passwordAvailableAdapter.toJson(writer, value.passwordless)
        writer.endObject()
    }

    /**
     * Fixed label returned whenever the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(PianoUserProfile)"
    }
}
