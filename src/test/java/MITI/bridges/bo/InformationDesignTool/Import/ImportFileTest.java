/*
 * Checks imports from local files. The files used are the sample business layer and its .unx
 * package, an OLAP business layer, a data foundation re-saved with a broken connection path, and
 * files that are missing or of the wrong kind. Most tests render the model with toText and check
 * fragments of that text. Others look up elements with find and check how folders, hidden states,
 * measures, alias tables, calculated columns and joins were mapped.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import static MITI.bridges.bo.BridgeTestSupport.SAMPLE;
import static MITI.bridges.bo.BridgeTestSupport.assertContains;
import static MITI.bridges.bo.BridgeTestSupport.find;
import static MITI.bridges.bo.BridgeTestSupport.importModel;
import static MITI.bridges.bo.BridgeTestSupport.sampleDataFoundation;
import static MITI.bridges.bo.BridgeTestSupport.saveSample;
import static MITI.bridges.javabridge.BridgeRunner.toText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import MITI.MIRException;
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.sdk.MIRAliasClassifier;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRStoreModel;

import com.sap.sl.sdk.authoring.datafoundation.MonoSourceDataFoundation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.Arrays;

public class ImportFileTest {
  /**
   * The option that points the import at the sample business layer, shared by most tests.
   */
  private static final String BLX = "File=" + SAMPLE + ".blx";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void importsTheBusinessLayerDataFoundationAndConnectionOfABlx() throws Exception {
    // One pass over the whole sample. It checks the business layer with its folders, objects,
    // filter and view, and the data foundation tables. It also checks that the context's joins
    // land in a Contexts package, and that the connection's tables are imported into a SALES
    // package.
    assertContains(toText(importModel(BLX, "ImportJoins=true")),
        "DesignPackage \"Sales\" [Business Layer]\n    Dimension \"Customer\" [Class] id=f1\n"
            + "      DimensionAttribute \"Customer Name\" [Dimension] id=o1 : String\n        <= CUSTOMER.NAME",
        "DimensionAttribute \"Zip Code\" [Detail] id=o3 : String", "@WhereClause=CUSTOMER.ID > 0",
        "Measure \"Revenue\" [Measure] id=o8 : number", "Filter \"Large Orders\" id=q1",
        "ClassDiagram \"Customer View\" id=v1\n      shows Sales.Customer",
        "DesignPackage \"Schema\" [Data Foundation]\n    Class \"CUSTOMER\" [Table]\n      Attribute \"ID\" : Integer",
        "attributes Schema.CUSTOMER.ID", "Condition \"Condition\"\n        <= CUSTOMER.ID=ORDERS.CUSTOMER_ID",
        "DesignPackage \"Contexts\"\n    JoinGroup \"Sales Context\" id=ctx1\n"
            + "      joins (CUSTOMER.ID=ORDERS.CUSTOMER_ID) (ORDERS.REGION_CODE=SALES.REGION.CODE)",
        "StoreConnection \"SampleConnection\" dataStore=MICROSOFT SQL SERVER 11.0.0\n    @DataSource=SalesDSN",
        "ConnectionPackage \"SALES\"\n      imports Schema.REGION");
  }

  @Test
  public void importsAUnxLikeItsBlxAndRemovesItsTemporaryFolder() throws Exception {
    // Only entries starting with "unx" are counted. The import works in a temporary folder, so an
    // equal count before and after shows that the folder was removed.
    FilenameFilter unxFolders = new FilenameFilter() {
      public boolean accept(File folder, String name) {
        return name.startsWith("unx");
      }
    };
    File temp = new File(System.getProperty("java.io.tmpdir"));
    String[] before = temp.list(unxFolders);
    String unx = toText(importModel("File=" + SAMPLE + ".unx", "ImportJoins=true"));
    assertEquals(before.length, temp.list(unxFolders).length);
    // The .unx import must give exactly the .blx text, apart from the file name.
    assertEquals(toText(importModel(BLX, "ImportJoins=true")).replace("sample.blx", "sample.unx"), unx);
  }

  @Test
  public void anOlapBusinessLayerKeepsItsExpressionsAndGetsItsStoreConnectionButNoSchema() throws Exception {
    // An OLAP business layer gets no Schema package and no ConnectionPackage. Its MDX-style
    // expressions are kept as they are, and the universe imports the Product dimension from an
    // OlapSchema.
    String text = toText(importModel("File=src/test/resources/olap/cube.blx"));
    assertContains(text, "Dimension \"Product\" [Class] id=f1\n"
            + "      DimensionAttribute \"Category\" [Dimension] id=o1 : undefined\n        <= [Product].[Category].[Category]\n"
            + "      Measure \"Units\" [Measure] id=o2 : number\n        <= [Measures].[Units]\n"
            + "  OlapSchema \"\" [Universe]\n    imports Cube.Product\n"
            + "  StoreConnection \"CubeConnection\" dataStore=MICROSOFT SQL SERVER 12.0.0");
    assertFalse(text, text.contains("\"Schema\"") || text.contains("ConnectionPackage"));
  }

  @Test
  public void aConnectionThatCannotBeLoadedLeavesItsTablesOutAndTheImportGoesOn() throws Exception {
    // The data foundation is cast to its single-source type so its connection path can point at a
    // file that does not exist. saveSample then writes it beside a copy of the business layer.
    MonoSourceDataFoundation dataFoundation = (MonoSourceDataFoundation) sampleDataFoundation();
    dataFoundation.setConnectionPath("missing.cnx");
    String text = toText(importModel(saveSample(folder.getRoot(), dataFoundation), "ImportJoins=true"));
    assertContains(text, "DimensionAttribute \"Customer Name\" [Dimension] id=o1 : String\n        <= CUSTOMER.NAME",
        "AliasClassifier \"BILLING_CUSTOMER\"");
    // The business layer and the alias table are still imported; only the connection and its
    // tables are missing.
    assertFalse(text, text.contains("StoreConnection"));
  }

  @Test
  public void foldersBecomePackagesOrDimensionsAndPassTheirHiddenStateOn() throws Exception {
    MIRStoreModel model = importModel(BLX);
    // The Time folder becomes a package that holds the Year dimension, not a dimension itself.
    // Measures becomes both a package and a dimension of that name inside it.
    assertNull(find(model, MIRDimension.class, "Time"));
    assertSame(find(model, MIRDesignPackage.class, "Time"), find(model, MIRDimension.class, "Year").getNamespace());
    assertSame(find(model, MIRDesignPackage.class, "Measures"), find(model, MIRDimension.class, "Measures").getNamespace());
    assertTrue(find(model, MIRDimension.class, "Internal").getHide());
    assertTrue(find(model, MIRDimensionAttribute.class, "Region").getHide());
    assertFalse(find(model, MIRDimensionAttribute.class, "City").getHide());
    // Zip Code is City's only descriptive attribute. It comes from a Detail object.
    assertEquals(Arrays.asList(find(model, MIRDimensionAttribute.class, "Zip Code")),
        find(model, MIRDimensionAttribute.class, "City").getDescriptiveDimensionAttributes());
    // The filter must be imported as not optional.
    assertFalse(find(model, MIRCondition.class, "Large Orders").getOptional());
  }

  @Test
  public void measuresGetTheAggregationCodeOfTheirProjectionFunction() throws Exception {
    MIRStoreModel model = importModel(BLX);
    // Each projection function maps to its own code: 0 for Revenue, 2 for Order Count and 1 for
    // Average Amount.
    assertEquals(0, find(model, MIRMeasure.class, "Revenue").getDefaultAggregation());
    assertEquals(2, find(model, MIRMeasure.class, "Order Count").getDefaultAggregation());
    assertEquals(1, find(model, MIRMeasure.class, "Average Amount").getDefaultAggregation());
  }

  @Test
  public void aliasColumnsMapByNameAndCalculatedColumnsMakeAView() throws Exception {
    MIRStoreModel model = importModel(BLX);
    MIRClass customer = find(model, MIRClass.class, "CUSTOMER");
    MIRAliasClassifier alias = find(model, MIRAliasClassifier.class, "BILLING_CUSTOMER");
    // The alias table is linked to CUSTOMER through a classifier map, and each alias column is
    // mapped to the table column with the same name, for example ZIP.
    assertSame(customer, alias.getDestinationOfClassifierMap().getSourceClassifiers().first());
    assertSame(customer.getFeature("ZIP"), alias.getFeature("ZIP").getDestinationOfFeatureMap().getSourceFeatures().first());
    MIRDimension orders = find(model, MIRDimension.class, "ORDERS");
    // The test expects type code 3 for the ORDERS dimension that calculated columns produce. Its
    // source table is placed in the Discovered Tables package, with columns mapped by name.
    assertEquals(3, orders.getType());
    MIRClass table = (MIRClass) orders.getDestinationOfClassifierMap().getSourceClassifiers().first();
    assertEquals("Discovered Tables", table.getNamespace().getName());
    assertSame(table.getFeature("AMOUNT"), orders.getFeature("AMOUNT").getDestinationOfFeatureMap().getSourceFeatures().first());
  }

  @Test
  public void joinMultiplicitiesComeFromCardinalityAndOuterType() throws Exception {
    // CUSTOMER–ORDERS reads as 1..1 to 1..N. The outer ORDERS–REGION join lowers the ORDERS side
    // to 0..N.
    assertContains(toText(importModel(BLX, "ImportJoins=true")),
        "JoinRole \"\" left Schema.CUSTOMER 1..1\n      JoinRole \"\" right Schema.ORDERS 1..N",
        "JoinRole \"\" left Schema.ORDERS 0..N\n      JoinRole \"\" right Schema.REGION 1..1");
  }

  @Test
  public void joinsAndContextsComeOnlyWithImportJoins() throws Exception {
    // Without ImportJoins, the text must contain no join and no Contexts package.
    String text = toText(importModel(BLX));
    assertFalse(text.contains("Join"));
    assertFalse(text.contains("Contexts"));
  }

  @Test
  public void aMissingFileOrAFileOfTheWrongKindIsAnError() throws Exception {
    try {
      // The thrown message carries the path exactly as the option gave it.
      importModel("File=missing.blx");
      fail();
    } catch(MIRException e) {
      assertEquals(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage("missing.blx"), e.getMessage());
    }
    // createTempFile has already made the file, so the copy needs REPLACE_EXISTING. The data
    // foundation is placed under a .blx name, and opening it as a business layer fails with an
    // empty detail.
    File dataFoundation = File.createTempFile("dfx", ".blx");
    Files.copy(new File(SAMPLE + ".dfx").toPath(), dataFoundation.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    try {
      importModel("File=" + dataFoundation);
      fail();
    } catch(MIRException e) {
      assertEquals(MBI_BOIDT.ERR_COULD_NOT_OPEN_BUSINESSLAYER.getMessage(""), e.getMessage());
    } finally {
      // The temporary file is deleted whether the assertion passes or fails.
      dataFoundation.delete();
    }
  }
}
