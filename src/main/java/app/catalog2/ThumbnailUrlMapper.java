package app.catalog2;

import io.reactivex.functions.Function;
import model.ImageResource;

/**
 * Maps an ImageResource to a PNG thumbnail URL by appending the image id and a height query to its
 * base URL.
 */
public final class ThumbnailUrlMapper implements Function {
	public final int height;
	public final String imageId;

	public ThumbnailUrlMapper(String id, int h) {
		imageId = id;
		height = h;
	}

	@Override
	public Object apply(Object resource) {
		ImageResource imageResource = (ImageResource) resource;
		// For example, base "B/", id "abc" and height 80 give "B/abc?encoding=png&height=80".
		return imageResource.baseUrl + imageId + "?encoding=png&height=" + height;

	}
}
