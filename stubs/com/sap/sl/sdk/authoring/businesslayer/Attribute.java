// Stand-in for the semantic layer SDK: an attribute (detail) of a dimension (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

public class Attribute extends BusinessObject {
}
