/*
 * Tests that an imported universe gives its objects, filters, joins and derived-table columns maps
 * whose sources are what their SQL refers to. Each test imports a universe with importModel,
 * either the sample file or a copy changed and saved to a temporary folder. It then compares the
 * qualified names of a map's sources with an expected list, using sources(). The last tests check
 * that unknown references are warned about once and that unknown tables are still found, and they
 * check the owner and catalog-token helpers of DataFederatorUtil.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import static MITI.bridges.bo.BridgeTestSupport.SAMPLE;
import static MITI.bridges.bo.BridgeTestSupport.find;
import static MITI.bridges.bo.BridgeTestSupport.findAll;
import static MITI.bridges.bo.BridgeTestSupport.importModel;
import static MITI.bridges.bo.BridgeTestSupport.log;
import static MITI.bridges.bo.BridgeTestSupport.sampleDataFoundation;
import static MITI.bridges.bo.BridgeTestSupport.saveSample;
import static MITI.bridges.bridgelib.MIRBridgeLib.getQualifiedName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import MITI.bridges.bo.BridgeTestSupport.Action;
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;

import com.sap.sl.sdk.authoring.businesslayer.BlItem;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayerFactory;
import com.sap.sl.sdk.authoring.businesslayer.Dimension;
import com.sap.sl.sdk.authoring.businesslayer.Folder;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBinding;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBusinessLayer;
import com.sap.sl.sdk.authoring.datafoundation.DataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.SQLJoin;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.SlContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LineageTest {
  /**
   * Gives each test a fresh directory for the universes it changes and saves; the directory is
   * removed after the test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Keeps the collection's iteration order, so the expected strings in the tests depend on that
   * order.
   */
  private static List<String> names(Collection<? extends MIRModelObject> objects) {
    List<String> names = new ArrayList<String>();
    for(MIRModelObject object : objects) {
      names.add(getQualifiedName(object));
    }
    return names;
  }

  /**
   * Anything that is not a classifier is cast to MIRFeature, so another kind of object gives a
   * ClassCastException. An object with no map fails with a NullPointerException rather than giving
   * "[]".
   */
  private static String sources(MIRObject object) {
    if(object instanceof MIRClassifier) {
      return names(((MIRClassifier) object).getDestinationOfClassifierMap().getSourceClassifiers()).toString();
    }
    return names(((MIRFeature) object).getDestinationOfFeatureMap().getSourceFeatures()).toString();
  }

  @Test
  public void objectsFiltersJoinsAndDerivedColumnsGetTheSourcesThatTheirSqlUses() throws Exception {
    // ImportJoins=true is needed so that the model holds the MIRJoin looked up below.
    MIRStoreModel model = importModel("File=" + SAMPLE + ".blx", "ImportJoins=true");
    assertEquals("[Schema.REGION.NAME]", sources(find(model, MIRFeature.class, "Region")));
    // A filter's sources may be another business layer object (Sales.Customer.Customer Id) as well
    // as a column.
    assertEquals("[Sales.Customer.Customer Id, Schema.ORDERS.AMOUNT]", sources(find(model, MIRCondition.class, "Large Orders")));
    // A join is looked up by the empty name.
    MIRJoin join = find(model, MIRJoin.class, "");
    // The join's condition is held by its first feature, whose sources are the joined columns of
    // both tables.
    assertEquals("[Schema.CUSTOMER.ID, Schema.ORDERS.CUSTOMER_ID]", sources(join.getFeatures().first()));
    // For a derived table, the table itself maps to the table it reads, and each column maps to
    // the column it selects.
    MIRDimension derived = find(model, MIRDimension.class, "TOP_CUSTOMERS");
    assertEquals("[Schema.CUSTOMER]", sources(derived));
    assertEquals("[Schema.CUSTOMER.NAME]", sources(derived.getFeature("NAME")));
    assertEquals("[Schema.ORDERS.ORDER_DATE]", sources(find(model, MIRDimension.class, "ORDERS").getFeature("ORDER_YEAR")));
  }

  @Test
  public void aJoinConditionFindsTheJoinedTableWithoutItsOwner() throws Exception {
    DataFoundation dataFoundation = sampleDataFoundation();
    ((SQLJoin) dataFoundation.getJoins().get(1)).setExpression("ORDERS.REGION_CODE=REGION.CODE");
    MIRStoreModel model = importModel(saveSample(folder.getRoot(), dataFoundation), "ImportJoins=true");
    List<String> joins = new ArrayList<String>();
    // Every join is checked, so the test does not depend on where the rewritten join lands in the
    // model.
    for(MIRJoin join : findAll(model, MIRJoin.class)) {
      joins.add(sources(join.getFeatures().first()));
    }
    assertTrue(joins.toString(), joins.contains("[Schema.ORDERS.REGION_CODE, Schema.REGION.CODE]"));
  }

  @Test
  public void catalogReferencesOfAMultiSourceUniverseFindTheirSource() throws Exception {
    MIRStoreModel model = importModel("File=src/test/resources/multisource/multi.blx", "ImportJoins=true");
    // The source column of "Account Name" lies in a connection package; its connection name shows
    // which catalog of the multi-source universe was used.
    MIRFeature name = (MIRFeature) find(model, MIRFeature.class, "Account Name").getDestinationOfFeatureMap().getSourceFeatures().first();
    assertEquals("CRM/CRMDB", ((MIRConnectionPackage) name.getClassifier().getDataPackage()).getStoreConnection().getName());
    assertEquals("[Billing.Accounts.Account Name, Schema.ACCOUNT.ID]", sources(find(model, MIRFeature.class, "Label")));
    assertEquals("[Schema.INVOICE.AMOUNT]", sources(find(model, MIRDimension.class, "TOTALS").getFeature("TOTAL")));
  }

  @Test
  public void unknownObjectsAreWarnedOnceAndUnknownTablesAreDiscovered() throws Exception {
    SlContext context = SlContext.create();
    LocalResourceService resources = context.getService(LocalResourceService.class);
    RelationalBusinessLayer layer = (RelationalBusinessLayer) resources.load(SAMPLE + ".blx");
    // Both new objects go into the first child of the root folder, which the expected name at the
    // end of this test gives as Customer.
    Folder customer = (Folder) layer.getRootFolder().getChildren().get(0);
    BusinessLayerFactory factory = context.getService(BusinessLayerFactory.class);
    select(factory.createBlItem(Dimension.class, "Cost (net)", customer), "CUSTOMER.ID");
    select(factory.createBlItem(Dimension.class, "Odd", customer),
        "@Select(Customer\\Cost \u00A7(net\u00A7)) + @Select(Customer\\Nope) - @Select(Customer\\Nope) + NEW_TABLE.COL");
    final File file = new File(folder.getRoot(), "odd.blx");
    resources.save(layer, file.getPath(), true);
    // A one-element array lets the anonymous Action store the model, because a local variable it
    // captures cannot be reassigned.
    final MIRStoreModel[] model = new MIRStoreModel[1];
    String log = log(new Action() {
      public void run() throws Exception {
        model[0] = importModel("File=" + file);
      }
    });
    String warning = MBI_BOIDT.WRN_OBJECT_NOT_FOUND.getMessage("Customer\\Nope");
    // The first and last positions of the warning match, so the second reference to the same
    // unknown object does not log it again.
    assertEquals(log, log.indexOf(warning), log.lastIndexOf(warning));
    // The unknown table is still a source, placed under Schema.Discovered Tables.
    assertEquals("[Sales.Customer.Cost (net), Schema.Discovered Tables.NEW_TABLE.COL]", sources(find(model[0], MIRFeature.class, "Odd")));
  }

  /**
   * Assumes the item is a Dimension with a relational binding; any other kind fails the cast.
   */
  private static void select(BlItem object, String select) {
    ((RelationalBinding) ((Dimension) object).getBinding()).setSelect(select);
  }

  @Test
  public void dataFederatorOwnersAndCatalogTokens() {
    assertEquals("CRMDB", DataFederatorUtil.parseDataFederatorOwner("CRMDB.dbo").getDatabase());
    assertEquals("dbo", DataFederatorUtil.parseDataFederatorOwner("CRMDB.dbo").getSchema());
    // An owner with no dot is taken as a schema alone, with an empty database.
    assertEquals("", DataFederatorUtil.parseDataFederatorOwner("dbo").getDatabase());
    assertEquals("CRMDB.dbo", DataFederatorUtil.buildDataFederatorOwner("CRMDB", "dbo"));
    // Keeps the 12 characters after the first one of the expression that preprocessExpression
    // gives back. The next lines read the connection name "crm" from it, and they turn it back
    // into the catalog call without its spaces.
    String token = DataFederatorUtil.preprocessExpression("@catalog( 'crm' ).T.C").substring(1, 13);
    assertEquals("crm", DataFederatorUtil.getDataFederatorConnectionName(token));
    assertEquals("@catalog('crm').T.C", DataFederatorUtil.unescapeCatalogToken(token + ".T.C"));
  }
}
