/*
 * Checks the export bridge with a round trip. The sample business layer is imported with its joins
 * and exported into a temporary folder together with the sample connection file. The business
 * layer that was written is then imported again and inspected. The tests also expect the export to
 * refuse a model from an incompatible tool, to refuse a missing output folder, and to refuse to
 * run without the connectivity setting. A table missing from the database, or an unknown DBMS in
 * the connection, only produces a warning, and the export still writes its output.
 */
package MITI.bridges.bo.InformationDesignTool.Export;

import static MITI.bridges.bo.BridgeTestSupport.SAMPLE;
import static MITI.bridges.bo.BridgeTestSupport.assertContains;
import static MITI.bridges.bo.BridgeTestSupport.find;
import static MITI.bridges.bo.BridgeTestSupport.findAll;
import static MITI.bridges.bo.BridgeTestSupport.importModel;
import static MITI.bridges.bo.BridgeTestSupport.log;
import static MITI.bridges.bo.BridgeTestSupport.options;
import static MITI.bridges.javabridge.BridgeRunner.toText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import MITI.MIRException;
import MITI.bridges.bo.BridgeTestSupport.Action;
import MITI.messages.MIRBoInformationDesignToolCommon.MBE_BOIDT;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ExportTest {
  /**
   * A new empty folder is made for each test, so the files one export writes never meet those of
   * another test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Joins are imported so that the export has joins and their roles to write.
   */
  private static MIRStoreModel sample() throws MIRException {
    return importModel("File=" + SAMPLE + ".blx", "ImportJoins=true");
  }

  /** Exports the model into the temporary folder and imports the business layer it wrote. */
  private MIRStoreModel exportAndImport(final MIRStoreModel model, String... more) throws Exception {
    // The two fixed options come first and the extra options follow them. For example, more =
    // {"OuterJoins=true"} gives an array of 3 entries, with that option at index 2.
    String[] pairs = new String[more.length + 2];
    pairs[0] = "Directory=" + folder.getRoot();
    pairs[1] = "ConnectionFile=" + SAMPLE + ".cnx";
    System.arraycopy(more, 0, pairs, 2, more.length);
    new MIRBoInformationDesignToolExport().run(model, options(pairs), new MIRMixManager());
    // The data foundation must have been written too, under the model's file name with .dfx added.
    // Only the business layer is imported again.
    assertTrue(new File(folder.getRoot(), "sample.blx.dfx").isFile());
    return importModel("File=" + new File(folder.getRoot(), "sample.blx.blx"), "ImportJoins=true");
  }

  @Test
  public void writesTheModelAsADataFoundationAndABusinessLayer() throws Exception {
    MIRStoreModel exported = exportAndImport(sample());
    // The hidden state, column types and aggregation codes must survive the round trip. Codes 1
    // and 2 are the same ones the import test expects for these measures in the sample.
    assertTrue(find(exported, MIRDimension.class, "Internal").getHide());
    assertEquals("Date", find(exported, MIRDimensionAttribute.class, "Order Date").getType().getName());
    assertEquals("Numeric", find(exported, MIRDimensionAttribute.class, "Customer Id").getType().getName());
    assertEquals(1, find(exported, MIRMeasure.class, "Average Amount").getDefaultAggregation());
    assertEquals(2, find(exported, MIRMeasure.class, "Order Count").getDefaultAggregation());
    // ORDERS must keep all 5 of its columns, and REGION must stay in its SALES package rather than
    // move into the default schema.
    assertEquals(5, find(exported, MIRClass.class, "ORDERS").getFeatureCount());
    assertEquals("SALES", find(exported, MIRClass.class, "REGION").getDataPackage().getName());
    assertContains(toText(exported), "Dimension \"Customer\" [Class] id=",
        "DimensionAttribute \"Customer Name\" [Dimension] id=", " : String\n        <= CUSTOMER.NAME",
        "attributes Schema.CUSTOMER.ID", "<= CUSTOMER.ID=ORDERS.CUSTOMER_ID",
        "JoinRole \"\" left Schema.CUSTOMER 1..1\n      JoinRole \"\" right Schema.ORDERS 1..N",
        "<= ORDERS.REGION_CODE=SALES.REGION.CODE");
  }

  @Test
  public void outerJoinsAreExportedOnlyWithOuterJoins() throws Exception {
    // Without the option, every role must come back with a lower bound of 1. This holds even for
    // the ORDERS–REGION join, which the import test reads as 0..N.
    for(MIRJoinRole role : findAll(exportAndImport(sample()), MIRJoinRole.class)) {
      assertTrue(role.getMultiplicity().startsWith("1.."));
    }
    // The multiplicities are joined into one string so that a failed assertion shows all of them.
    String roles = "";
    for(MIRJoinRole role : findAll(exportAndImport(sample(), "OuterJoins=true"), MIRJoinRole.class)) {
      roles += role.getMultiplicity() + " ";
    }
    assertTrue(roles, roles.contains("0.."));
  }

  @Test
  public void aModelFromAnIncompatibleToolIsRefused() throws Exception {
    MIRStoreModel model = sample();
    // The model's origin is given another tool's vendor name and tool name, which the export must
    // refuse.
    model.getMetadataOrigin().setVendorName(MBLST.BRIDGE_SPEC_MICROSTRATEGY_IMPORT.getVendor_Name());
    model.getMetadataOrigin().setToolName(MBLST.BRIDGE_SPEC_MICROSTRATEGY_IMPORT.getTool_Name());
    try {
      exportAndImport(model);
      fail();
    } catch(MIRException e) {
      // Only the start of the message is checked.
      assertTrue(e.getMessage(), e.getMessage().startsWith("The bridge BoInformationDesignToolUnx cannot export"));
    }
  }

  @Test
  public void aMissingOutputFolderIsAnError() throws Exception {
    // This folder is never created, so the export must fail; the error names the folder's absolute
    // path.
    File missing = new File(folder.getRoot(), "missing");
    try {
      new MIRBoInformationDesignToolExport().run(sample(), options("Directory=" + missing, "ConnectionFile=" + SAMPLE + ".cnx"),
          new MIRMixManager());
      fail();
    } catch(MIRException e) {
      assertEquals(MBE_BOIDT.ERR_NO_OUTPUT_DIRECTORY.getMessage(missing.getAbsolutePath()), e.getMessage());
    }
  }

  @Test
  public void withoutTheConnectivityFolderSettingTheExportRefusesToRun() throws Exception {
    MIRStoreModel model = sample();
    // clearProperty returns the previous value, which the finally block puts back so that later
    // tests still see the setting.
    String directory = System.clearProperty("businessobjects.connectivity.directory");
    try {
      exportAndImport(model);
      fail();
    } catch(MIRException e) {
      // The expected message is the file-not-found warning formatted with a null name.
      assertEquals(BLIB.WRN_FILE_NOT_FOUND.getMessage((String) null), e.getMessage());
    } finally {
      System.setProperty("businessobjects.connectivity.directory", directory);
    }
  }

  @Test
  public void aTableThatTheDatabaseLacksIsWarnedAndSkipped() throws Exception {
    final MIRStoreModel model = sample();
    // A persistent table named MISSING is added to the Schema package next to the sample's tables.
    // The database behind the connection has no table of that name.
    MIRClass missing = new MIRClass();
    missing.setName("MISSING");
    missing.setCppPersistent(true);
    find(model, MIRDesignPackage.class, "Schema").addNamespaceElement(missing);
    // A one-element array lets the anonymous Action hand the re-imported model back to the test.
    final MIRStoreModel[] exported = new MIRStoreModel[1];
    assertContains(log(new Action() {
      public void run() throws Exception {
        exported[0] = exportAndImport(model);
      }
    }), "Cannot export the table Schema.MISSING");
    assertEquals(null, find(exported[0], MIRClass.class, "MISSING"));
    // The other tables are not affected: CUSTOMER keeps its 4 columns.
    assertEquals(4, find(exported[0], MIRClass.class, "CUSTOMER").getFeatureCount());
  }

  @Test
  public void aConnectionOfAnUnknownDbmsIsWarnedAndStillExported() throws Exception {
    File connection = folder.newFile("unknown.cnx");
    // A copy of the sample connection is written with its DBMS name replaced by one the export
    // does not know.
    String text = new String(Files.readAllBytes(new File(SAMPLE + ".cnx").toPath()), StandardCharsets.UTF_8);
    Files.write(connection.toPath(), text.replace("MS SQL Server 2012", "Unknown DB 1").getBytes(StandardCharsets.UTF_8));
    final MIRStoreModel model = sample();
    final String[] options = {"Directory=" + folder.getRoot(), "ConnectionFile=" + connection};
    assertContains(log(new Action() {
      public void run() throws Exception {
        new MIRBoInformationDesignToolExport().run(model, options(options), new MIRMixManager());
      }
    }), MBE_BOIDT.WRN_UNKNOWN_CONNECTION_DBMS.getMessage("Unknown DB 1"));
    // The warning does not stop the export: the business layer is written and holds at least one
    // class.
    assertTrue(new File(folder.getRoot(), "sample.blx.blx").isFile());
    assertFalse(findAll(importModel("File=" + new File(folder.getRoot(), "sample.blx.blx")), MIRClass.class).isEmpty());
  }
}
