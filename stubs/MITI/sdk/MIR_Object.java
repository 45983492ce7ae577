// Stand-in for the host program's model (MITI.sdk): the root of every model object, ordered by creation.
package MITI.sdk;

public abstract class MIR_Object implements Comparable<MIR_Object> {
  /** What MIRObject.depthTraversal calls for each object that it visits. */
  public interface MIRTraversalOperation {
    boolean traverse(MIRObject object);

    void pre_process(MIRObject object, boolean isFlat);

    void post_process(MIRObject object);
  }

  private static long created = 0;
  private final long order = created++;

  public int compareTo(MIR_Object other) {
    return Long.compare(order, other.order);
  }
}
