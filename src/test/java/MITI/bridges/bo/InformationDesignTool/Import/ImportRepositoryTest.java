/*
 * Checks imports that log on to a repository. The repository is laid out under
 * src/test/resources/cms and holds universe 104. A universe fetched by id must give the same model
 * as the local sample, apart from its first line. Both bridges must browse the universe folders
 * and test the logon. Failed logons and bad ids must log their reason and throw a shorter error.
 * Without a logon, a connection shortcut stays unresolved.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import static MITI.bridges.bo.BridgeTestSupport.SAMPLE;
import static MITI.bridges.bo.BridgeTestSupport.assertContains;
import static MITI.bridges.bo.BridgeTestSupport.importModel;
import static MITI.bridges.bo.BridgeTestSupport.log;
import static MITI.bridges.bo.BridgeTestSupport.options;
import static MITI.bridges.javabridge.BridgeRunner.toText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import MITI.MIRException;
import MITI.bridges.bo.BridgeTestSupport.Action;
import MITI.bridges.bo.InformationDesignTool.Export.MIRBoInformationDesignToolExport;
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.messages.MIRModelBridge.MBCM;

import org.junit.Test;

public class ImportRepositoryTest {
  /**
   * These logon options are shared by the tests; logon() puts further options after them.
   */
  private static final String[] LOGON = {"Server=cms", "User=admin", "Password=secret"};
  private static final String UNIVERSE = "src/test/resources/cms/Universes/Sales/Europe/sample.unx";

  /**
   * For example, logon("UniverseId=104") gives the three logon pairs followed by that id, 4
   * entries in all.
   */
  private static String[] logon(String... more) {
    String[] pairs = new String[LOGON.length + more.length];
    System.arraycopy(LOGON, 0, pairs, 0, LOGON.length);
    System.arraycopy(more, 0, pairs, LOGON.length, more.length);
    return pairs;
  }

  @Test
  public void importsAUniverseByIdWithItsShortcutResolved() throws Exception {
    String byId = toText(importModel(logon("UniverseId=104", "ImportJoins=true")));
    String byFile = toText(importModel("File=" + SAMPLE + ".blx", "ImportJoins=true"));
    // Everything after the first line is compared, because the first line names the model
    // differently in the two imports.
    assertEquals(byFile.substring(byFile.indexOf('\n')), byId.substring(byId.indexOf('\n')));
    assertContains(byId, "StoreModel \"sample.unx\" [Universe] id=A",
        "StoreConnection \"SampleConnection\" dataStore=MICROSOFT SQL SERVER 11.0.0\n    @DataSource=SalesDSN");
  }

  @Test
  public void bothBridgesBrowseTheFoldersThatHoldUniverses() throws Exception {
    // An empty UniverseId still lets browse list the folder tree down to the universe with id 104.
    String browsed = toText(new MIRBoInformationDesignToolImport().browse("", options(logon("UniverseId="))));
    assertContains(browsed, "DirectoryStructureModel \"cms\"\n  Folder \"Universes\" [Universe Folder]\n"
        + "    Folder \"Sales\" [Universe Folder]\n      Folder \"Europe\" [Universe Folder]\n"
        + "        StoreContent \"sample.unx\" [Universe (information design tool)] id=104 modified ");
    assertFalse(browsed.contains("Empty"));
    // The export bridge must browse the same tree. Without logon options, its browse returns null.
    assertEquals(browsed, toText(new MIRBoInformationDesignToolExport().browse("",
        options(logon("Directory=target", "ConnectionFile=" + SAMPLE + ".cnx")))));
    assertNull(new MIRBoInformationDesignToolExport().browse("", options("Directory=target", "ConnectionFile=" + SAMPLE + ".cnx")));
  }

  @Test
  public void testsChecksTheLogonAndTheUniverse() throws Exception {
    assertTrue(new MIRBoInformationDesignToolImport().test(options(logon("UniverseId=104"))));
    assertTrue(new MIRBoInformationDesignToolExport().test(options(logon("Directory=target", "ConnectionFile=x"))));
    // A wrong password makes test return false.
    assertFalse(new MIRBoInformationDesignToolExport().test(options("Server=cms", "User=admin", "Password=wrong",
        "Directory=target", "ConnectionFile=x")));
  }

  /**
   * Runs an import that must fail. The exception text must equal expectedError, and the captured
   * log must contain expectedLog.
   */
  private static void assertImportFails(final String expectedLog, final String expectedError, final String... pairs) throws Exception {
    String log = log(new Action() {
      public void run() throws Exception {
        try {
          importModel(pairs);
          fail();
        } catch(MIRException e) {
          assertEquals(expectedError, e.getMessage());
        }
      }
    });
    assertContains(log, expectedLog);
  }

  @Test
  public void aFailedLogonGivesNoModel() throws Exception {
    // All three logon failures throw the same generic import error; the specific reason appears
    // only in the log.
    String importError = MBCM.ERR_IMPORT_ERROR.getMessage();
    assertImportFails(MBI_BOIDT.ERR_LOGIN_FAILED.getMessage("admin", "cms"), importError,
        "Server=cms", "User=admin", "Password=wrong", "UniverseId=104");
    assertImportFails(MBI_BOIDT.ERR_WRONG_AUTH_METHOD.getMessage("Kerberos"), importError,
        logon("UniverseId=104", "AuthenticationMode=Kerberos"));
    assertImportFails(MBI_BOIDT.ERR_EXPIRED_PASSWORD.getMessage(), importError,
        "Server=cms", "User=expired", "Password=secret", "UniverseId=104");
  }

  @Test
  public void aUniverseIdMustBeTheNumberOfAUniverse() throws Exception {
    // A non-numeric id is logged as invalid and thrown as not found. The id 999 passes logon,
    // which is logged, and then is not found.
    assertImportFails(MBI_BOIDT.ERR_INVALID_UNX_ID.getMessage("x"), MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage("x"),
        logon("UniverseId=x"));
    assertImportFails(MBI_BOIDT.STS_LOGIN_SUCCESS.getMessage("admin", "cms", "CMS stand-in 1.0"),
        MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage("999"), logon("UniverseId=999"));
  }

  @Test
  public void aShortcutStaysUnresolvedWithoutALogon() throws Exception {
    // A StringBuilder lets the anonymous Action hand the model text back to the test.
    final StringBuilder text = new StringBuilder();
    String log = log(new Action() {
      public void run() throws Exception {
        text.append(toText(importModel("File=" + UNIVERSE)));
      }
    });
    // The shortcut path is logged, and the connection is kept by name with an unnamed
    // ConnectionPackage.
    assertContains(log, MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT_NO_CMS.getMessage("Connections/sample.cnx"));
    assertContains(text.toString(), "  StoreConnection \"SampleConnection\"\n    ConnectionPackage \"\"");
  }
}
