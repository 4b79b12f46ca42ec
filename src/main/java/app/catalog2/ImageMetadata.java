package app.catalog2;

import com.google.gson.annotations.SerializedName;

import io.reactivex.subjects.BehaviorSubject;
import model.ImageResource;
import io.reactivex.internal.operators.observable.ObservableElementAtSingle;
import io.reactivex.internal.operators.single.SingleMap;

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
		public static SingleMap create(int height, String id) {
			BehaviorSubject resources = ImageResource.getSubject();
			ObservableElementAtSingle source = new ObservableElementAtSingle<>(resources, 0L, null);
			ThumbnailUrlMapper process = new ThumbnailUrlMapper(id, height);
			return new SingleMap<>(source, process);
		}
	}

	/**
	 * The thumbnail URL of an image id at a pixel height, as the downloads ask for it: made from
	 * the image resources' base URL once that is known ({@link ImageMetadataFactory#create}).
	 */
	public static final class ImageUrl {
		private final SingleMap url;

		private ImageUrl(SingleMap url) {
			this.url = url;
		}

		public static ImageUrl create(int height, String id) {
			return new ImageUrl(ImageMetadataFactory.create(height, id));
		}

		/** The URL text; waits for the image resources if they are not known yet. */
		public Object resolve() {
			return url.blockingGet();
		}
	}
}
