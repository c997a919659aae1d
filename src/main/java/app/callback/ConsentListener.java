/*
 * There is only a success callback; a failed fetch reports nothing here.
 */
package app.callback;

/**
 * Told once the consent texts have been fetched (they are then in AppConstants.consent).
 */
public interface ConsentListener {
  void onSuccess();
}
