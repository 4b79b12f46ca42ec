package extensions

import com.google.android.material.textfield.TextInputLayout

/** The field's text without leading and trailing blanks; "" when the field has no edit text. */
fun TextInputLayout.textTrimmed(): String = editText?.text?.toString()?.trim().orEmpty()
