/*
 * Declares the export bridge's text constants as static finals, in three groups: options built
 * from a name and a second argument, option values built from their text alone, and messages built
 * from a logger severity and a text. The messages with numbered braces, such as {0} and {1}, take
 * values in that order when they are logged.
 */
package MITI.messages.MIRBoInformationDesignToolCommon;

import MITI.util.log.MIRLogger;
import MITI.util.text.EnumLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.ParameterLiteral;

/**
 * Messages, options and option values of the universe export bridge.
 */
public final class MBE_BOIDT {
  /**
   * Each option is built from its name and a second argument; that argument is null for every
   * option here except OuterJoins and AuthenticationMode.
   */
  public static final ParameterLiteral BP_DIRECTORY = new ParameterLiteral("Directory", null);
  public static final ParameterLiteral BP_CONNECTION_FILE = new ParameterLiteral("ConnectionFile", null);
  /**
   * The option name is CatalogQualifier, not the longer field name, so code that looks the option
   * up by its text must use the short name.
   */
  public static final ParameterLiteral BP_DATABASE_CATALOG_QUALIFIER = new ParameterLiteral("CatalogQualifier", null);
  /**
   * The only option whose second argument is a boolean word; it is passed as the text "false", not
   * as a Java boolean.
   */
  public static final ParameterLiteral BP_DATA_MODEL_OUTER_JOINS = new ParameterLiteral("OuterJoins", "false");
  public static final ParameterLiteral BP_REPOSITORY_NAME = new ParameterLiteral("Server", null);
  /**
   * Its second argument, "Enterprise", is the same text as
   * BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE, so the two must be changed together.
   */
  public static final ParameterLiteral BP_REPOSITORY_AUTHENTICATION_MODE = new ParameterLiteral("AuthenticationMode", "Enterprise");
  public static final ParameterLiteral BP_REPOSITORY_USER_NAME = new ParameterLiteral("User", null);
  public static final ParameterLiteral BP_REPOSITORY_USER_PASSWORD = new ParameterLiteral("Password", null);
  /**
   * FactTables and DimensionTables just below share the DimensionalModelingDetection prefix in
   * their field names, but their own option names are shorter.
   */
  public static final ParameterLiteral BP_DIMENSIONAL_MODELING_DETECTION = new ParameterLiteral("DimensionalModelingDetection", null);
  public static final ParameterLiteral BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES = new ParameterLiteral("FactTables", null);
  public static final ParameterLiteral BP_DIMENSIONAL_MODELING_DETECTION_DIMENSION_TABLES = new ParameterLiteral("DimensionTables", null);

  /**
   * The three authentication modes; ERR_WRONG_AUTH_METHOD names a mode given in {0} that is not
   * one of them.
   */
  public static final EnumLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE = new EnumLiteral("Enterprise");
  public static final EnumLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP = new EnumLiteral("LDAP");
  public static final EnumLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD = new EnumLiteral("WindowsAD");
  /**
   * The two values of the DimensionalModelingDetection option; the manual value goes with the
   * FactTables and DimensionTables options.
   */
  public static final EnumLiteral BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AUTODETECT_FROM_RELATIONAL_SCHEMA = new EnumLiteral("AutodetectFromRelationalSchema");
  public static final EnumLiteral BP_DIMENSIONAL_MODELING_DETECTION_ENUM_MANUALLY_SPECIFIED_FACTS_AND_DIMENSIONS = new EnumLiteral("ManuallySpecifiedFactsAndDimensions");

  /**
   * Messages are grouped by prefix: ERR_ and this first one at ERROR, STS_ at STATUS, and WRN_ at
   * WARNING.
   */
  public static final MessageLiteral COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER = new MessageLiteral(MIRLogger.ERROR, "Could not retrieve the root universe folder from the repository.");
  public static final MessageLiteral ERR_CANNOT_SAVE_RESOURCE = new MessageLiteral(MIRLogger.ERROR, "Cannot save the resource to {0}: {1}");
  public static final MessageLiteral ERR_COULD_NOT_OPEN_CONNECTION = new MessageLiteral(MIRLogger.ERROR, "Could not open the connection: {0}");
  public static final MessageLiteral ERR_EXPIRED_PASSWORD = new MessageLiteral(MIRLogger.ERROR, "The password has expired; change it before logging in again.");
  public static final MessageLiteral ERR_LOGIN_ERROR = new MessageLiteral(MIRLogger.ERROR, "Login error: {0}");
  public static final MessageLiteral ERR_LOGIN_FAILED = new MessageLiteral(MIRLogger.ERROR, "Login of user {0} to the repository {1} failed.");
  public static final MessageLiteral ERR_NO_OUTPUT_DIRECTORY = new MessageLiteral(MIRLogger.ERROR, "The output directory {0} does not exist.");
  /**
   * {0} is the query text and {1} the failure.
   */
  public static final MessageLiteral ERR_QUERY_FAILED = new MessageLiteral(MIRLogger.ERROR, "The repository query {0} failed: {1}");
  public static final MessageLiteral ERR_WRONG_AUTH_METHOD = new MessageLiteral(MIRLogger.ERROR, "Unknown authentication mode {0}.");
  public static final MessageLiteral STS_CREATING_BUSINESSLAYER = new MessageLiteral(MIRLogger.STATUS, "Creating the business layer.");
  public static final MessageLiteral STS_CREATING_DATAFOUNDATION = new MessageLiteral(MIRLogger.STATUS, "Creating the data foundation.");
  /**
   * {0} is the database and {1} the network layer, in that order.
   */
  public static final MessageLiteral STS_DETECTED_CONNECTION_DBMS = new MessageLiteral(MIRLogger.STATUS, "The connection uses the database {0} through the network layer {1}.");
  public static final MessageLiteral STS_EXPORTING_JOINS = new MessageLiteral(MIRLogger.STATUS, "Exporting the joins.");
  public static final MessageLiteral STS_EXPORTING_TABLES = new MessageLiteral(MIRLogger.STATUS, "Exporting the tables.");
  /**
   * Takes three values: the user in {0}, the repository in {1} and the version in {2}.
   */
  public static final MessageLiteral STS_LOGIN_SUCCESS = new MessageLiteral(MIRLogger.STATUS, "User {0} logged in to the repository {1} (version {2}).");
  public static final MessageLiteral STS_OPENING_CONNECTION = new MessageLiteral(MIRLogger.STATUS, "Opening the connection.");
  public static final MessageLiteral STS_SAVING_BUSINESS_LAYER = new MessageLiteral(MIRLogger.STATUS, "Saving the business layer to {0}.");
  public static final MessageLiteral STS_SAVING_DATA_FOUNDATION = new MessageLiteral(MIRLogger.STATUS, "Saving the data foundation to {0}.");
  /**
   * A warning, not an error, so logging it alone does not mark the run as failed.
   */
  public static final MessageLiteral WRN_64BIT_JVM_DETECTED = new MessageLiteral(MIRLogger.WARNING, "A 64-bit Java runtime was detected; this client version may need a 32-bit Java runtime.");
  public static final MessageLiteral WRN_CANNOT_EXPORT_COLUMN = new MessageLiteral(MIRLogger.WARNING, "Cannot export the column {0} of the table {1}: the table has no such column.");
  public static final MessageLiteral WRN_CANNOT_EXPORT_JOIN = new MessageLiteral(MIRLogger.WARNING, "Cannot export the join {0}: {1}");
  public static final MessageLiteral WRN_CANNOT_EXPORT_TABLE = new MessageLiteral(MIRLogger.WARNING, "Cannot export the table {0}: {1}");
  /**
   * {0} is the database name that was not recognized.
   */
  public static final MessageLiteral WRN_UNKNOWN_CONNECTION_DBMS = new MessageLiteral(MIRLogger.WARNING, "The connection database {0} is not known; the default expression language is used.");
  /**
   * The only message here, besides the root-folder and login messages, with no placeholder, so it
   * is logged without values.
   */
  public static final MessageLiteral WRN_WRONG_CONNECTIONSERVER_CONFIGURATION = new MessageLiteral(MIRLogger.WARNING, "The connection server directory is not set in the Java system properties.");
}
