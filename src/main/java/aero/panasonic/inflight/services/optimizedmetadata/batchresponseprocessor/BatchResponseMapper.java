package aero.panasonic.inflight.services.optimizedmetadata.batchresponseprocessor;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.utils.Log;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This class Maps the responses received from the Volley
 */

public class BatchResponseMapper {
  private static BatchResponseMapper instance = null;
  private static String TAG = BatchResponseMapper.class.getSimpleName();
  /**
   * Keyed by request id; each queue holds raw response strings in arrival order.
   */
  Map<String, Queue<String>> queuesByRequest;

  /**
   * Instantiates a new Batch response mapper.
   */
  private BatchResponseMapper() {
    queuesByRequest = new ConcurrentHashMap<String, Queue<String>>();
  }

  /**
   * Gets instance.
   *
   * @return the instance
   */
  public static synchronized BatchResponseMapper getInstance() {
    if (instance == null) {
      instance = new BatchResponseMapper();
    }
    return instance;
  }

  /**
   * Put response string into queue.
   *
   * @param key      the key
   * @param queueVal the queue val
   */
  public void put(String key, String queueVal) {

    // Appends to the existing queue for this key, or starts a new queue holding this value.
    if (queuesByRequest != null && queuesByRequest.get(key) != null) {
      Log.v(TAG, "Queue already exists");
      queuesByRequest.get(key).add(queueVal);
    } else {
      Log.v(TAG, "New queue instantiated");
      Queue<String> newQueue = new ConcurrentLinkedQueue<String>();
      if (newQueue != null) {
        newQueue.add(queueVal);
        queuesByRequest.put(key, newQueue);
      }
    }

  }

  /**
   * Get queue for the specific Key
   *
   * @param key the key
   * @return the queue
   */
  public Queue<String> get(String key) {
    return queuesByRequest != null ? queuesByRequest.get(key) : null;
  }

  /**
   * removes the Queue for specific key from the map
   *
   * @param key the key
   * @return the queue
   */
  public Queue<String> remove(String key) {
    // Hands the queue to the caller and drops it from the map; null for an unknown key.
    return queuesByRequest != null ? queuesByRequest.remove(key) : null;
  }

  /**
   * Clear all the Queues
   */
  public void clear() {
    if (queuesByRequest != null) {
      queuesByRequest.clear();
    }
  }

  /**
   * isEmpty() method checks if all the queues are empty
   *
   * @return boolean
   */
  public boolean isEmpty() {
    // True only when no key is stored; a key whose queue is empty still counts as content.
    return queuesByRequest.isEmpty();
  }

  public void processBatchResponse(String key, JsonRequest jsonResponse) {
    // Only signals readiness; the strings stay queued until the controller's handler removes them
    // by this key.
    BatchResponseController.getInstance().onBatchResponseMapperReady(key, jsonResponse);
  }

}
