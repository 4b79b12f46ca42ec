package app.catalog2;

import com.google.gson.annotations.SerializedName;

import ew.a_2;
import model.ImageResource;
import tv.h_2;
import uv.r_2;

public class ImageMetadata {
	@SerializedName("colorImageId")
	public String colorImageId;

	@SerializedName("whiteImageId")
	public String whiteImageId;

	@SerializedName("width")
	public int width;

	@SerializedName("height")
	public int height;

	public static final class ImageMetadataFactory {
		/**
		 * Height comes first here but second in ThumbnailUrlMapper; keep the two argument orders
		 * straight.
		 */
		public static r_2 create(int height, String id) {
			a_2 resources = ImageResource.getSubject();
			h_2 source = new h_2<>(resources);
			ThumbnailUrlMapper process = new ThumbnailUrlMapper(id, height);
			return new r_2<>(source, process);
		}
	}
}
