// Stand-in for the host program's model (MITI.sdk): the answer to a prompt.
package MITI.sdk;

public class MIRPromptAnswer extends MIRModelObject {
}
