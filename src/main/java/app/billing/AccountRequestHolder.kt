/*
 * Keeps a request data source as a public property; the second constructor argument is accepted
 * but not stored.
 */
package app.billing

import app.providers.ContextHelper as GeneralInfo
import requests.DataSource

class AccountRequestHolder(
    val requestHelper: DataSource,
    generalInfo: GeneralInfo
){

}
