package features

/**
 * The share feature of the account component (provided once per component by ShareFactory and
 * handed to the analytics feature with the other features).
 */
interface ShareService
