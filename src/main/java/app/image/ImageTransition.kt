package app.image

/** The transition a loaded image is shown with (ImageTarget.onResourceReady); none by default. */
class ImageTransition
