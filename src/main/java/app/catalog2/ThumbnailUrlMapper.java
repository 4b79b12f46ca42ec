package app.catalog2;

import kv.i_2;
import model.ImageResource;

public final class ThumbnailUrlMapper implements i_2 {
	public final int height;
	public final String imageId;

	public ThumbnailUrlMapper(String id, int h) {
		imageId = id;
		height = h;
	}

	@Override
	public Object apply(Object resource) {
		ImageResource imageResource = (ImageResource) resource;
		return imageResource.baseUrl + imageId + "?encoding=png&height=" + height;

	}
}
