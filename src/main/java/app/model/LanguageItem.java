package app.model;

/**
 * Plain mutable holder. Fields stay null, 0 and false until set, and nothing here validates them.
 */
public class LanguageItem {
  private String path;
  private String name;
  private int level;
  private boolean enabled;

  public String getName() {
    return name;
  }

  public String getPath() {
    return path;
  }

  public int getLevel() {
    return level;
  }

  public boolean isEnabled() {
    return enabled;
  }


  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setLevel(int level) {
    this.level = level;
  }
}
