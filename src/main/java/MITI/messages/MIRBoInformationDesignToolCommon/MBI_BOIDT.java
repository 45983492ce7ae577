/*
 * Holds the option ids with their default values, the accepted authentication-mode values, and the
 * message templates that the import reports or throws. Each ParameterLiteral pairs an option id
 * with a default, which is null where the option has none. Each MessageLiteral pairs a logger
 * severity with a template that has numbered placeholders. The tests fill those placeholders in
 * order through getMessage and compare the result with logged or thrown text, so changing a
 * template changes what those tests expect.
 */
package MITI.messages.MIRBoInformationDesignToolCommon;

import MITI.util.log.MIRLogger;
import MITI.util.text.EnumLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.ParameterLiteral;

/**
 * Messages, options and option values of the universe import bridge.
 */
public final class MBI_BOIDT {
  /**
   * Path of a local business layer or universe file; the tests pass .blx and .unx paths, and a
   * path that does not exist is thrown as COULD_NOT_FIND_UNIVERSE with the path exactly as given.
   */
  public static final ParameterLiteral BP_FILE = new ParameterLiteral("File", null);
  /**
   * Numeric id of a universe in the repository, such as 104 in the tests; a value that is not a
   * number is logged with ERR_INVALID_UNX_ID.
   */
  public static final ParameterLiteral BP_UNX_ID = new ParameterLiteral("UniverseId", null);
  public static final ParameterLiteral BP_REPOSITORY_NAME = new ParameterLiteral("Server", null);
  /**
   * The default text equals the ENTERPRISE enum literal below. In the tests, a value that matches
   * none of the three literals, such as Kerberos, is logged with ERR_WRONG_AUTH_METHOD.
   */
  public static final ParameterLiteral BP_REPOSITORY_AUTHENTICATION_MODE = new ParameterLiteral("AuthenticationMode", "Enterprise");
  public static final ParameterLiteral BP_REPOSITORY_USER_NAME = new ParameterLiteral("User", null);
  public static final ParameterLiteral BP_REPOSITORY_USER_PASSWORD = new ParameterLiteral("Password", null);
  /**
   * Joins and contexts are left out of the model unless this option is set to true; the import
   * tests check for both cases.
   */
  public static final ParameterLiteral BP_IMPORT_JOINS = new ParameterLiteral("ImportJoins", "false");
  public static final ParameterLiteral BP_IMPORT_HIERARCHIES = new ParameterLiteral("ImportHierarchies", "false");

  /**
   * The accepted values for the AuthenticationMode option. Their text must match what callers
   * pass, because the enum value is given as plain text.
   */
  public static final EnumLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE = new EnumLiteral("Enterprise");
  public static final EnumLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP = new EnumLiteral("LDAP");
  public static final EnumLiteral BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD = new EnumLiteral("WindowsAD");

  /**
   * Thrown when no universe can be found. {0} is the file path or the universe id as the caller
   * wrote it, for example "999" or "x".
   */
  public static final MessageLiteral COULD_NOT_FIND_UNIVERSE = new MessageLiteral(MIRLogger.ERROR, "Could not find the universe {0}.");
  public static final MessageLiteral COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER = new MessageLiteral(MIRLogger.ERROR, "Could not retrieve the root universe folder from the repository.");
  /**
   * {0} carries the failure detail; in the tests, a data foundation saved under a .blx name gives
   * an empty detail.
   */
  public static final MessageLiteral ERR_COULD_NOT_OPEN_BUSINESSLAYER = new MessageLiteral(MIRLogger.ERROR, "Could not open the business layer: {0}");
  public static final MessageLiteral ERR_COULD_NOT_OPEN_CONNECTION = new MessageLiteral(MIRLogger.ERROR, "Could not open the connection: {0}");
  public static final MessageLiteral ERR_COULD_NOT_OPEN_DATAFOUNDATION = new MessageLiteral(MIRLogger.ERROR, "Could not open the data foundation: {0}");
  public static final MessageLiteral ERR_COULD_NOT_RETRIEVE_UNIVERSE = new MessageLiteral(MIRLogger.ERROR, "Could not retrieve the universe: {0}");
  public static final MessageLiteral ERR_EXPIRED_PASSWORD = new MessageLiteral(MIRLogger.ERROR, "The password has expired; change it before logging in again.");
  /**
   * The tests expect this as a log entry only; the exception thrown for the same id is
   * COULD_NOT_FIND_UNIVERSE.
   */
  public static final MessageLiteral ERR_INVALID_UNX_ID = new MessageLiteral(MIRLogger.ERROR, "The universe id {0} is not a valid number.");
  public static final MessageLiteral ERR_LOGIN_ERROR = new MessageLiteral(MIRLogger.ERROR, "Login error: {0}");
  /**
   * {0} is the user name and {1} is the server, in that order.
   */
  public static final MessageLiteral ERR_LOGIN_FAILED = new MessageLiteral(MIRLogger.ERROR, "Login of user {0} to the repository {1} failed.");
  public static final MessageLiteral ERR_QUERY_FAILED = new MessageLiteral(MIRLogger.ERROR, "The repository query {0} failed: {1}");
  public static final MessageLiteral ERR_WRONG_AUTH_METHOD = new MessageLiteral(MIRLogger.ERROR, "Unknown authentication mode {0}.");
  /**
   * {0} is the universe name and {1} is its numeric id.
   */
  public static final MessageLiteral FOUND_UNIVERSE = new MessageLiteral(MIRLogger.STATUS, "Found the universe {0} (id {1}).");
  public static final MessageLiteral STS_IMPORTING_BUSINESSLAYER = new MessageLiteral(MIRLogger.STATUS, "Importing the business layer.");
  public static final MessageLiteral STS_IMPORTING_CONNECTION = new MessageLiteral(MIRLogger.STATUS, "Importing the connection {0}.");
  public static final MessageLiteral STS_IMPORTING_DATAFOUNDATION = new MessageLiteral(MIRLogger.STATUS, "Importing the data foundation.");
  /**
   * The three placeholders are the user, the server and the repository version.
   */
  public static final MessageLiteral STS_LOGIN_SUCCESS = new MessageLiteral(MIRLogger.STATUS, "User {0} logged in to the repository {1} (version {2}).");
  public static final MessageLiteral STS_OPENING_BUSINESSLAYER = new MessageLiteral(MIRLogger.STATUS, "Opening the business layer.");
  public static final MessageLiteral STS_OPENING_CONNECTION = new MessageLiteral(MIRLogger.STATUS, "Opening the connection.");
  public static final MessageLiteral STS_OPENING_DATAFOUNDATION = new MessageLiteral(MIRLogger.STATUS, "Opening the data foundation.");
  public static final MessageLiteral STS_PARSING_EXPRESSIONS = new MessageLiteral(MIRLogger.STATUS, "Parsing the expressions.");
  public static final MessageLiteral STS_RESOLVING_CONNECTION_SHORTCUT = new MessageLiteral(MIRLogger.STATUS, "Resolving the connection shortcut {0}.");
  public static final MessageLiteral STS_RETRIEVING_UNIVERSE = new MessageLiteral(MIRLogger.STATUS, "Retrieving the universe {0}.");
  /**
   * This is a warning, so it is logged and the import goes on.
   */
  public static final MessageLiteral WRN_64BIT_JVM_DETECTED = new MessageLiteral(MIRLogger.WARNING, "A 64-bit Java runtime was detected; this client version may need a 32-bit Java runtime.");
  /**
   * Used when resolving the shortcut fails for some reason; {1} carries that reason.
   */
  public static final MessageLiteral WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT = new MessageLiteral(MIRLogger.WARNING, "Cannot resolve the connection shortcut {0}: {1}");
  /**
   * Used instead of the message above when no repository logon was given. {0} is the shortcut
   * path, for example Connections/sample.cnx.
   */
  public static final MessageLiteral WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT_NO_CMS = new MessageLiteral(MIRLogger.WARNING, "Cannot resolve the connection shortcut {0} without a repository login.");
  /**
   * Logged when an alias table has no table behind it; the alias is dropped from the model instead
   * of failing the import.
   */
  public static final MessageLiteral WRN_INVALID_ALIAS_TABLE = new MessageLiteral(MIRLogger.WARNING, "The alias table {0} has no aliased table and is skipped.");
  public static final MessageLiteral WRN_OBJECT_NOT_FOUND = new MessageLiteral(MIRLogger.WARNING, "The object {0} was not found.");
  public static final MessageLiteral WRN_WRONG_CONNECTIONSERVER_CONFIGURATION = new MessageLiteral(MIRLogger.WARNING, "The connection server directory is not set in the Java system properties.");
}
