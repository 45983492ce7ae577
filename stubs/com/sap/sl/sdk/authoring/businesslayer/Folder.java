// Stand-in for the semantic layer SDK: a business layer folder (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

public class Folder extends BlContainer {
}
