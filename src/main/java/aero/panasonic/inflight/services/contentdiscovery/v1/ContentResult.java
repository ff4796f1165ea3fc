package aero.panasonic.inflight.services.contentdiscovery.v1;

import java.util.List;

/**
 * Result of a request served on the seat: the data, or the error that stopped it.
 */
class ContentResult<T> {
    public List<T> data;
    public ContentDiscovery.Error error;
}
