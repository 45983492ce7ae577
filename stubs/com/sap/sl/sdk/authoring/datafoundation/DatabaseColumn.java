// Stand-in for the semantic layer SDK: a column of the database (bean written to and read from XML).
package com.sap.sl.sdk.authoring.datafoundation;

public class DatabaseColumn extends Column {
}
