// Stand-in for the host program's model (MITI.sdk): a base data type.
package MITI.sdk;

public class MIRBaseType extends MIRType {
}
