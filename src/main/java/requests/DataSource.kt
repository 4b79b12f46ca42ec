package requests

/**
 * The request helper of the billing graph: the account, history and purchase-upload holders are
 * built on it. Its one operation, execute (a DqRequest sent, its ApiRequest back), is for the
 * purchase uploader to add with the ApiRequest type.
 */
interface DataSource
