package app.di

/**
 * The billing graph's module (the Play Billing client wrapper); it holds no state.
 */
class BillingModule
