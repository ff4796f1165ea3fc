package aero.panasonic.inflight.services.data.listener;

/**
 * Each method returns a value directly, with no listener or callback involved.
 */
public interface IfeDataProvider {

    /**
     * Request PA state
     */
    int getPaState();

    /**
     * Request decompression status
     */
    boolean getDecompressionStatus();

    /**
     * Request weight on wheels state
     */
    boolean getWeightOnWheelsStatus();
}
