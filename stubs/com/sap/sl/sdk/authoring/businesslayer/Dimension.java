// Stand-in for the semantic layer SDK: a dimension object (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

public class Dimension extends BusinessObject {
}
