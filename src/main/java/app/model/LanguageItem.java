/*
 * Holds one language entry as four fields: locale code, display name, an int colour index and an
 * enabled flag. Each has its own getter and setter, and the fields are never tied to each other.
 */
package app.model;

/**
 * Plain mutable holder. Fields stay null, 0 and false until set, and nothing here validates them.
 */
public class LanguageItem {
  private String localeCode;
  private String name;
  private int colorIndex;
  private boolean enabled;

  public String getName() {
    return name;
  }

  public String getLocaleCode() {
    return localeCode;
  }

  public int getColorIndex() {
    return colorIndex;
  }

  public boolean isEnabled() {
    return enabled;
  }


  /**
   * This is the only way to change the flag, and isEnabled returns the last value set.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setLocaleCode(String localeCode) {
    this.localeCode = localeCode;
  }

  public void setColorIndex(int colorIndex) {
    this.colorIndex = colorIndex;
  }
}
