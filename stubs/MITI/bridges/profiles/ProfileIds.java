// Stand-in for the host program's profile ids, which tell what kind of source a model's metadata came from.
package MITI.bridges.profiles;

public class ProfileIds {
  public static final String SAP_BUSINESSOBJECTS__REPOSITORY = "Repository";
  public static final String SAP_BUSINESSOBJECTS__UNIVERSE = "Universe";
}
