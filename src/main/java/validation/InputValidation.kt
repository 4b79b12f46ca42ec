package validation

/**
 * The sign-in form's check of a trimmed input before it submits on the keyboard's Done: the value
 * must be filled in (the e-mail and the password alike; the server judges the rest).
 */
fun String.isValidEmail(): Boolean = isNotBlank()
