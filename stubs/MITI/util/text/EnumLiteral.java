// Stand-in for the host program's enumerated option values: the id that an option's value is compared with.
package MITI.util.text;

public class EnumLiteral {
  private final String id;

  public EnumLiteral(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
