// Stand-in for the semantic layer SDK: a join between data foundation tables (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

public abstract class Join {
}
