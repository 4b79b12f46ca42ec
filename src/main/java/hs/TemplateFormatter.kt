package hs

/** Fills URL templates such as "https://host/c?id={trackerId}&d={date}". */
object TemplateFormatter {
    /**
     * Replaces every placeholder key of values found in template with its value; placeholders
     * without a value stay as they are.
     */
    @JvmStatic
    fun format(template: String, values: Map<String, String>): String {
        var result = template
        for ((placeholder, value) in values) {
            result = result.replace(placeholder, value)
        }
        return result
    }
}
