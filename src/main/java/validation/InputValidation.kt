package validation

/**
 * The sign-in form's check of the trimmed e-mail before it submits on the keyboard's Done: it must
 * be filled in (the server judges the rest).
 */
fun String.isValidEmail(): Boolean = isNotBlank()
