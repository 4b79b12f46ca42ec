package app.oms

/** The OMS graph's customer data module. It holds no state. */
class CustomerDataModule
