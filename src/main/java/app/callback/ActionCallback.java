/*
 * Declares four listener methods: select a value, remove, scroll with a value, and reset.
 */
package app.callback;

public interface ActionCallback {

  void onSelect(int position, String value);

  void onRemove(int position);

  void onScroll(int position, double value);

  void onReset();
}
