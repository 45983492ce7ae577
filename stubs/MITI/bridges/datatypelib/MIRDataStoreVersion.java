// Stand-in for the host program's data store version: a data store's name and version.
package MITI.bridges.datatypelib;

public class MIRDataStoreVersion {
  private final String name;
  private final int major;
  private final int minor;
  private final int release;

  public MIRDataStoreVersion(String name, int major, int minor, int release) {
    this.name = name;
    this.major = major;
    this.minor = minor;
    this.release = release;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return name + " " + major + "." + minor + "." + release;
  }
}
