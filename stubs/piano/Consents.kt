// Stand-in: Piano's consent models (the purpose, mode and product of a consent), which Piano ID's
// consent data (io.piano.android.id.models.ConsentData) names under `common`; Piano's SDK is not part
// of this build. No code reads their values, so none are listed here: Moshi's enum adapter reads them
// by name, and a consent with a value not listed fails to parse.
package common

enum class Purpose

enum class ConsentMode

enum class ConsentProduct
