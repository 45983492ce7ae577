// Stand-in for the semantic layer SDK: the binding of a business object to its source (bean written to and read from XML).
package com.sap.sl.sdk.authoring.businesslayer;

public abstract class Binding {
}
