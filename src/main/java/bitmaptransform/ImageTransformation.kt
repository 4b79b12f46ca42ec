package bitmaptransform

import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * The gift card's background image transformation: the image is scaled to cover the whole
 * background view and cropped to it from the centre.
 */
class ImageTransformation : CenterCrop()
