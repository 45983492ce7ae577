// Stand-in for the host program's mix manager, which the export bridge is handed and does not use.
package MITI.sdk.mix;

public class MIRMixManager {
}
