/*
 * Holds the URI of the image to fetch and, in toParcelable, copies it with the inherited
 * flightIdentifierAttrs into a MetadataFilterParcelable; setImageUri writes the same field that
 * getMediaUri reads.
 */
package aero.panasonic.inflight.services.image.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataFilterParcelable;

class ImageRequestFilter extends FilterBase {

	private String mediaUri;

	@Override
	protected MetadataFilterParcelable toParcelable() {
		MetadataFilterParcelable fileFilter = new MetadataFilterParcelable();
		fileFilter.setFlightIdentifierAttrs(flightIdentifierAttrs);
		fileFilter.setMediaUri(mediaUri);
		return fileFilter;
	}

	public String getMediaUri() {
		return mediaUri;
	}

	public void setImageUri(String uri) {
		mediaUri = uri;
	}
}
