/*
 * Holds a label, a count and two flags for one list row, each read and written on its own.
 */
package app.model;

/**
 * Plain mutable holder. label starts null, count 0, and both flags false until their setters run.
 */
public class ListItem {

  private String label;
  private int count;
  private boolean visible;
  /**
   * visible and premium are independent: setting one never changes the other.
   */
  private boolean premium;

  public String getLabel() {
    return label;
  }

  public int getCount() {
    return count;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isPremium() {
    return premium;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setPremium(boolean premium) {
    this.premium = premium;
  }


  public void setLabel(String label) {
    this.label = label;
  }

  public void setCount(int count) {
    this.count = count;
  }

}
