package features

/**
 * The sticker feature of the account component (provided once per component by StickerFactory and
 * handed to the analytics feature with the other features).
 */
interface StickerService
