// Stand-in for the host program's model (MITI.sdk): an OLAP schema.
package MITI.sdk;

public class MIROlapSchema extends MIRDataPackage {
}
