/*
 * Declares Retrofit GET calls that fetch an issue and its details as suspend functions.
 */
package app.api

import app.api.model.IssueDetailsResponse
import app.api.model.IssueResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface IssueApi {
    @GET
    open suspend fun fetchIssue(
        @Url url: String,
        @Query("accessToken") accessToken: String
    ): Response<IssueResponse>

    @GET
    open suspend fun fetchIssueDetails(
        @Url url: String,
        @Query("accessToken") accessToken: String
    ): Response<IssueDetailsResponse>
}
