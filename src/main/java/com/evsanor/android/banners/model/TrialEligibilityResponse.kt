package com.evsanor.android.banners.model

/** The server's answer whether the account may start a free trial. */
class TrialEligibilityResponse(val eligible: Boolean)
