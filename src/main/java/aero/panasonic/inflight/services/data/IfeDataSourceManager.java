package aero.panasonic.inflight.services.data;

/**
 * Common type of the IFE data source managers; the service holds one and casts it to the manager
 * it needs.
 */
public interface IfeDataSourceManager {
}
