// Stand-in for the host program's model (MITI.sdk): a structural feature, that may be hidden.
package MITI.sdk;

public class MIRStructuralFeature extends MIRFeature {
  private boolean hide;

  public boolean getHide() {
    return hide;
  }

  public void setHide(boolean hide) {
    this.hide = hide;
  }
}
