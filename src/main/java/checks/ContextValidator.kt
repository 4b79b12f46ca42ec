package checks

/**
 * The graphs' null checks on what a module or component hands out: a null is a wiring error and
 * fails at once with a NullPointerException; any other value comes back as it is.
 */
object ContextValidator {

    @JvmStatic
    fun <T> validate(value: T?): T = value ?: throw NullPointerException("Cannot return null from a non-@Nullable provider method")

    @JvmStatic
    fun <T> checkNotNull(value: T?): T = validate(value)

    @JvmStatic
    fun <T> requireNonNull(value: T?): T = validate(value)
}
