package model;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Where the catalog's images (thumbnails, flags, logos) are served from. The current value is held
 * by a replaying subject: an image URL is built once a value is there, and whoever learns the image
 * server's address publishes a new ImageResource to {@link #getSubject()}.
 */
public final class ImageResource {

	private static final BehaviorSubject<ImageResource> SUBJECT = BehaviorSubject.create();

	/** The image server's address, ending with '/', to which an image id is appended. */
	public final String baseUrl;

	public ImageResource(String baseUrl) {
		this.baseUrl = baseUrl == null || baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
	}

	/** The subject holding the current image server; late subscribers get the last value. */
	public static BehaviorSubject<ImageResource> getSubject() {
		return SUBJECT;
	}
}
