package app.callback;

/**
 * Notified with the new index whenever the current index changes.
 */
public interface IndexCallback {

  void onIndexChanged(int index);

}
