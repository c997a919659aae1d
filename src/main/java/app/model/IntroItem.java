/*
 * Pairs an image resource id with message text, fixed after construction; it is Serializable so it
 * can travel in a Bundle.
 */
package app.model;

import java.io.Serializable;

public class IntroItem implements Serializable {

  private int imageRes;
  private String text;

  public IntroItem(int imageRes, String text) {
    this.imageRes = imageRes;
    this.text = text;
  }

  public int imageRes() {
    return imageRes;
  }

  public String text() {
    return text;
  }
}
