/*
 * The command is passed only as an int, with no result or error value.
 */
package app.callback;

/**
 * Notified with a command's type once the word predictor has processed that command.
 */
public interface CommandCallback {

  void onCommandProcessed(int command);

}
