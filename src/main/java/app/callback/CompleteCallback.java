/*
 * Declares one no-argument method, onComplete, for signalling that work has finished.
 */
package app.callback;

public interface CompleteCallback {
  void onComplete();
}
