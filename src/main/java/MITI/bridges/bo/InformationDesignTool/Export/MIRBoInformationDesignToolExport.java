package MITI.bridges.bo.InformationDesignTool.Export;

import MITI.MIRException;
import MITI.bridges.bo.common.DatabaseMapping;
import MITI.bridges.bo.common.ManifestUtil;
import MITI.bridges.bo.common.SapCrypto;
import MITI.bridges.bo.common.Version;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRRolapLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelExport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.mimb.MIRSetup;
import MITI.bridges.profiles.ProfileIds;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.converter.MIRExpressionConverter;
import MITI.expression.util.Util;
import MITI.messages.MIRBoInformationDesignToolCommon.MBE_BOIDT;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAliasClassifier;
import MITI.sdk.MIRAliasFeature;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDatabaseSchema;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNote;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIR_Object;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;
import MITI.util.text.BridgeSpecificationLiteral;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.sap.sl.sdk.authoring.businesslayer.Binding;
import com.sap.sl.sdk.authoring.businesslayer.BlItem;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayerFactory;
import com.sap.sl.sdk.authoring.businesslayer.BusinessObject;
import com.sap.sl.sdk.authoring.businesslayer.DataType;
import com.sap.sl.sdk.authoring.businesslayer.Dimension;
import com.sap.sl.sdk.authoring.businesslayer.Folder;
import com.sap.sl.sdk.authoring.businesslayer.ItemState;
import com.sap.sl.sdk.authoring.businesslayer.Measure;
import com.sap.sl.sdk.authoring.businesslayer.ProjectionFunction;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBinding;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.RootFolder;
import com.sap.sl.sdk.authoring.cms.CmsResourceService;
import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.connection.Connection;
import com.sap.sl.sdk.authoring.connection.ConnectionParameter;
import com.sap.sl.sdk.authoring.connection.ConnectionService;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.authoring.datafoundation.Cardinality;
import com.sap.sl.sdk.authoring.datafoundation.Column;
import com.sap.sl.sdk.authoring.datafoundation.DataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.DataFoundationFactory;
import com.sap.sl.sdk.authoring.datafoundation.DataFoundationService;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseTable;
import com.sap.sl.sdk.authoring.datafoundation.MonoSourceDataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.OuterType;
import com.sap.sl.sdk.authoring.datafoundation.PrimaryKey;
import com.sap.sl.sdk.authoring.datafoundation.SQLJoin;
import com.sap.sl.sdk.authoring.datafoundation.Table;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.IStatus;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.SlException;
import com.sap.sl.sdk.framework.cms.CmsSessionService;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * This bridge provides the functionality to export from the MIR to information design tool (unx) models.
 */
public class MIRBoInformationDesignToolExport extends JavaBridge implements ModelExport, ModelTest, Browse {
  
  // values of the bridge options
  // logon information
  private String bo_loginServer = "";
  private String bo_loginUser = "";
  private String bo_loginPassword = "";
  private String bo_loginAuthentication = "";
  // other information, extracted from the bridge options in decodeOptions
  /** the directory the data foundation and business layer will be saved to */
  private File bo_outputDirectory;
  /** the *.cnx file used to determine the database connection to the data source for the universe */
  private File bo_connectionFile;
  /** If given this database catalog will be assigned to all tables in the universe. */
  private String bo_catalogQualifier = "";
  /**
   * If true, outer table joins will be exported to the universe.
   */
  private boolean bo_allowOuterJoin = false;
  /**
   * If true, fact and dimension tables are detected automatically during the ROLAP forward engineering
   */
  private boolean bo_autodetectStarSchema = false;
  /**
   * The fact tables, if facts and dimensions are specified manually
   */
  private String bo_fact_table = "";
  /**
   * The dimension tables option, if facts and dimensions are specified manually
   */
  private boolean bo_dim_tables = false;
  /**
   * verbose mode for the ROLAP bridge library methods
   */
  private boolean bo_verbose = false;
  
  private File tempDir = null; // the temporary directory
  private MIRDirectoryStructureModel directoryStructure = null;
  private MIRFolder rootUniverseFolder = null;
  private MIRStoreModel model = null; // the model being exported
  
  // BO SDK objects
  // remember all folders created while browsing
  private HashMap<Integer, MIRFolder> folders = new HashMap<Integer, MIRFolder>();
  // session objects
  private SlContext sdkContext;
  private IEnterpriseSession enterpriseSession = null;
  private IInfoStore iStore = null;
  private IUserInfo userInfo = null;
  private Version clientVersion = null;
  private String boEnterpriseVersion = "";
  // services
  private CmsResourceService cmsResourceService = null;
  private LocalResourceService localResourceService = null;
  private DataFoundationFactory dataFoundationFactory = null;
  private BusinessLayerFactory businessLayerFactory = null;
  private ConnectionService connectionService = null;
  private DataFoundationService dataFoundationService = null;
  
  // parent objects
  private BusinessLayer businessLayer = null;
  private DataFoundation dataFoundation = null;
  private File localUniverseBlx = null;
  
  private MIRLogger log = MIRLogger.getLogger();
  
  // converter for expressions
  private IDTExpressionConverter expressionConverter = null;
  
  // datatype converter for mapping the MIR data types to bo object types
  private MIRDataTypeConverter objectDataTypeConverter = null;
    
  // map of data foundation tables to MIR classes/etc.
  // (used as base for the join map)
  private HashMap<Table, MIRClassifier> reverseTableMap = new HashMap<Table, MIRClassifier>();
  
  // map of classifiers to their exported tables
  private HashMap<MIRClassifier, Table> directTableMap = new HashMap<MIRClassifier, Table>();
  
  // native type of a universe folder
  private static final String NATIVE_TYPE_UNIVERSE_FOLDER = "Universe Folder";
  
  // a list of classifiers to be exported to the data foundation
  private List<MIRClassifier> tables = new ArrayList<MIRClassifier>();
  
  // a list of MIRDimensions which are actually derived tables
  private List<MIRClassifier> derivedtables = new ArrayList<MIRClassifier>();
  
  // a list of classifiers to be exported to the business layer
  private List<MIRDimension> dimensions = new ArrayList<MIRDimension>();
  
  // a list of relational joins to be exported
  private HashSet<MIRJoin> joins = new HashSet<MIRJoin>();
  
  // a list of class diagrams found in the model
  private List<MIRClassDiagram> diagrams = new ArrayList<MIRClassDiagram>();
  
  // List of predefined properties
  private static final String COMMON_PROPERTIES = "SI_ID, SI_NAME, SI_PARENTID, SI_DESCRIPTION, SI_UPDATE_TS, SI_CREATION_TIME, SI_KIND, SI_CUID";
  private static final String FOLDER_PROPERTIES = COMMON_PROPERTIES + ", SI_PATH";
  private static final String UNIVERSE_PROPERTIES = COMMON_PROPERTIES
      + ", SI_DATACONNECTION, SI_COREUNIVERSE, SI_DERIVEDUNIVERSE";
  
  // IInfoStore known types
  public static final String BOKIND_DSL_UNIVERSE = "DSL.MetaDataFile";
  public static final String BOKIND_FOLDER = "Folder";
  
  /**
   * Collects models relevant information.
   */
  private class ContentCollector implements MIR_Object.MIRTraversalOperation {
    
    @Override
    public boolean traverse(MIRObject mirObject) {
      return true;
    }
    
    /**
     * Sort the supported model objects
     * 
     * @param mirObject an actual model object
     * @param isFlat unused
     */
    @Override
    public void pre_process(MIRObject mirObject, boolean isFlat) {
      switch (mirObject.getElementType()) {
        case 11:
          diagrams.add((MIRClassDiagram) mirObject);
          break;
        
        case 13:
        case 25:
          tables.add((MIRClassifier) mirObject);
          break;
        
        case 87:
          // The derived-columns test must run first. Both tests require type 3 and differ only in
          // whether the map's operation is empty.
          if(isTableWithDerivedColumns((MIRDimension) mirObject)) {
            tables.add((MIRClassifier) mirObject);
          } else if(isDerivedTable((MIRDimension) mirObject)) {
            derivedtables.add((MIRDimension) mirObject);
          } else {
            dimensions.add((MIRDimension) mirObject);
          }
          
          break;
        
        case 92:
          joins.add((MIRJoin) mirObject);
          break;
      }
    }
    
    @Override
    public void post_process(MIRObject mirObject) {
    }
    
  }
  
  /**
   * Log on to the IEnterpriseSession session with user defined connection values.
   * 
   * @return the new enterprise session
   */
  private IEnterpriseSession createSession() {
    String authName;
    IEnterpriseSession session = null;
    
    // Only the three known authentication modes are mapped. Any other value is logged, and no
    // session is opened.
    if(bo_loginAuthentication.equals(MBE_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE.getId())) {
      authName = "secEnterprise";
    } else if(bo_loginAuthentication.equals(MBE_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP.getId())) {
      authName = "secLDAP";
    } else if (bo_loginAuthentication.equals(MBE_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD.getId())){
      authName = "secWinAD";
    } else {
      MBE_BOIDT.ERR_WRONG_AUTH_METHOD.log(bo_loginAuthentication);
      return null;
    }
    
    try {
      // SapCrypto is initialized only when the SDK client version is V1432 or later.
      if(clientVersion.compareTo(Version.V1432) >= 0) {
        SapCrypto.init();
      }
      
      session = CrystalEnterprise.getSessionMgr().logon(bo_loginUser, bo_loginPassword, bo_loginServer, authName);
    } catch(SDKException sdkEx) {
      MBE_BOIDT.ERR_LOGIN_ERROR.log(sdkEx, sdkEx.toString());
    }
    
    if(session == null) {
      MBE_BOIDT.ERR_LOGIN_FAILED.log(bo_loginUser, bo_loginServer);
    }
    
    return session;
  }
  
  /**
   * Log into repository ad retrieve service interfaces.
   * 
   * @return true if the log in was successful
   */
  private boolean login() {
    sdkContext = SlContext.create();
    
    // Without both a user and a server, no session is opened. login still returns true and the
    // local services below are set up, so an export can run with local files only. A logon that
    // fails makes login fail.
    if((bo_loginUser != null) && (bo_loginUser.length() > 0) && (bo_loginServer != null) && (bo_loginServer.length() > 0)) {
      enterpriseSession = createSession();
      if(enterpriseSession == null) {
        return false;
      }
    }
    
    if(enterpriseSession != null) {
      try {
        userInfo = enterpriseSession.getUserInfo();
        iStore = (IInfoStore) enterpriseSession.getService("InfoStore");
        sdkContext.getService(CmsSessionService.class).setSession(enterpriseSession);
        cmsResourceService = sdkContext.getService(CmsResourceService.class);
        
        // A password expiry value of 0 is treated as an expired password, and login fails.
        if(userInfo.getPasswordExpiry() == 0) {
          MBE_BOIDT.ERR_EXPIRED_PASSWORD.log();
          return false;
        }
        
        boEnterpriseVersion = enterpriseSession.getEnterpriseVersionEx().toString();
      } catch(SDKException sdkEx) {
        MBE_BOIDT.ERR_LOGIN_ERROR.log(sdkEx, sdkEx.toString());
        return false;
      }
      
      MBE_BOIDT.STS_LOGIN_SUCCESS.log(bo_loginUser, bo_loginServer, boEnterpriseVersion);
    }
    
    localResourceService = sdkContext.getService(LocalResourceService.class);
    dataFoundationFactory = sdkContext.getService(DataFoundationFactory.class);
    businessLayerFactory = sdkContext.getService(BusinessLayerFactory.class);
    dataFoundationService = sdkContext.getService(DataFoundationService.class);
    connectionService = sdkContext.getService(ConnectionService.class);
    
    return true;
  }
  
  /**
   * Cleanup local resources and log out of repository.
   */
  private void cleanup() {
    if(dataFoundation != null) {
      if(cmsResourceService != null) {
        cmsResourceService.close(dataFoundation);
      }
      dataFoundation = null;
    }
    
    if(businessLayer != null) {
      if(cmsResourceService != null) {
        cmsResourceService.close(businessLayer);
      }
      businessLayer = null;
    }
    
    // localUniverseBlx is replaced by its parent directory. Every file directly in that directory
    // is deleted first, so that the directory itself can then be deleted.
    if((localUniverseBlx != null) && (localUniverseBlx.exists())) {
      localUniverseBlx = localUniverseBlx.getParentFile();
      
      for(File child : localUniverseBlx.listFiles()) {
        child.delete();
      }
      
      localUniverseBlx.delete();
      localUniverseBlx = null;
    }
    
    // Logoff comes before the context is closed. Resources are closed through cmsResourceService
    // only while it exists.
    if(enterpriseSession != null) {
      enterpriseSession.logoff();
      enterpriseSession = null;
    }
    if(sdkContext != null) {
      sdkContext.close();
      sdkContext = null;
    }
  }

  /**
   * Get a serialized store property.
   * 
   * @param iInfo the info object
   * @param key serialized property key
   * @return property value stored in object.
   */
  private Object getProperty(IInfoObject iInfo, Object key) {
    IProperties props = iInfo.properties();
    if(props != null) {
      return getProperty(props, key);
    }
    
    return null;
  }
  
  /**
   * Get a serialized store property.
   * 
   * @param props set of properties
   * @param key property key
   * @return property value stored in object.
   */
  private Object getProperty(IProperties props, Object key) {
    IProperty prop = props.getProperty(key);
    if(prop == null) {
      return null;
    }
    
    return prop.getValue();
  }
  
  /**
   * Convert a IInfoObjects into a list of IInfoObject.
   * 
   * @param iInfos IInfoStore objects
   * @return list of IInfoObjects
   */
  private List<IInfoObject> toList(IInfoObjects iInfos) {
    List<IInfoObject> ret = new ArrayList<IInfoObject>();
    // A null result gives an empty list.
    if(iInfos != null) {
      for(Iterator<?> i = iInfos.iterator(); i.hasNext();) {
        IInfoObject instance = (IInfoObject) i.next();
        ret.add(instance);
      }
    }
    
    return ret;
  }
  
  /**
   * Run a raw query on the IInfoStore interface.
   * 
   * @param query query string
   * @return list of objects returned, empty when the query fails
   */
  private List<IInfoObject> rawQuery(String query) {
    IInfoObjects iInfos = null;
    try {
      iInfos = iStore.query(query);
    } catch(SDKException sdkEx) {
      MBE_BOIDT.ERR_QUERY_FAILED.log(sdkEx, query, sdkEx.toString());
      return new ArrayList<IInfoObject>();
    }
    
    return toList(iInfos);
  }
  
  /**
   * Run a query on the IInfoStore interface with the given where clause.
   * 
   * @param properties properties
   * @param source source table
   * @param where where clause
   * @return list of instances returned if any
   */
  private List<IInfoObject> rawQuery(String properties, String source, String where) {
    // For example, "SELECT a FROM b" gains " WHERE c" only when a non-empty where clause is given.
    String query = "SELECT " + properties + " FROM " + source;
    if((where != null) && (where.length() > 0)) {
      query += " WHERE " + where;
    }
    
    return rawQuery(query);
  }
  
  /**
   * Retrieve A actual IInfoObject.
   * 
   * @param props properties
   * @param source source table
   * @param where where clause
   * @return found object
   */
  private IInfoObject querySingleObject(String props, String source, String where) {
    List<?> objects = rawQuery(props, source, where);
    // Only the first object returned is used. A failed query, or one with no results, gives null.
    if(objects.size() > 0) {
      return (IInfoObject) objects.get(0);
    }
    
    return null;
  }
  
  /**
   * Retrieve all Data Source Layer universes from the repository.
   * 
   * @return instances all Data Source Layer universes
   */
  private List<IInfoObject> queryAllDslUniverses() {
    return rawQuery(UNIVERSE_PROPERTIES, "CI_APPOBJECTS", "SI_KIND='" + BOKIND_DSL_UNIVERSE + "'");
  }
  
  /**
   * Retrieve all application level folders from the repository.
   * 
   * @return instances all application level folders
   */
  private List<IInfoObject> queryAllApplicationFolders() {
    return rawQuery(FOLDER_PROPERTIES, "CI_APPOBJECTS", "SI_KIND='" + BOKIND_FOLDER + "'");
  }
  
  /**
   * Retrieve standard 'UNIVERSES' folders from the repository.
   * 
   * @return IInfoObject of the 'UNIVERSES' folder
   */
  private IInfoObject queryRootUniverseFolder() {
    // retrieve the root universe folder:
    // the child folder of object 95 with
    // the well known cuid for a standard 'Universes' folder.
    String where = "SI_PARENTID='95' AND SI_KIND='" + BOKIND_FOLDER + "' AND SI_CUID='"
        + "AWcPjwbDdBxPoXPBOUCsKkk" + "'";
    return querySingleObject(FOLDER_PROPERTIES, "CI_APPOBJECTS", where);
  }
  
  /**
   * Check recursievly a store object is part of a filtered subset of all store objects.
   * 
   * @param iInfo actual object to check
   * @param all all store objects
   * @param filteredIds a subset of all relevant ids identified
   * @return true if the object is derived from a filtered root id
   */
  private boolean isDerivedFromRootObject(IInfoObject iInfo, HashMap<Integer, IInfoObject> all,
      HashSet<Integer> filteredIds) {
    // An object matches if its own id or its direct parent id is a root id. Otherwise the check
    // climbs through parents found in 'all' and stops with false at the first parent that is not
    // in the list.
    if((filteredIds.contains(iInfo.getID())) || (filteredIds.contains(iInfo.getParentID()))) {
      return true;
    }
    
    IInfoObject parent = all.get(iInfo.getParentID());
    if(parent != null) {
      return isDerivedFromRootObject(parent, all, filteredIds);
    }
    
    return false;
  }
  
  /**
   * Get all store objects part of a entry point list of object.
   * 
   * @param all all store objects
   * @param filteredIds a subset of ids identified
   * @return all objects part of a filtered subset of all store objects
   */
  private HashSet<IInfoObject> filterInfoObjectsByRoots(List<IInfoObject> all, HashSet<Integer> filteredIds) {
    // make a quick lookup control table from the approved folders
    HashMap<Integer, IInfoObject> allById = new HashMap<Integer, IInfoObject>();
    for(IInfoObject iInfo : all) {
      allById.put(iInfo.getID(), iInfo);
    }
    
    // filter the folders so that only the folders
    // derived from the 'UNIVERSES' or root folder
    // are retrieved
    HashSet<IInfoObject> ret = new HashSet<IInfoObject>();
    for(IInfoObject iInfo : all) {
      if(isDerivedFromRootObject(iInfo, allById, filteredIds)) {
        ret.add(iInfo);
      }
    }
    
    return ret;
  }
  
  /**
   * Build up a table of Folders below the marked root folder.
   * 
   * @param rootIds root folder id to start with
   */
  private void browseUniverseFolders(HashSet<Integer> rootIds) {
    // retrieve the application folders
    List<IInfoObject> allFolders = queryAllApplicationFolders();
    // filter the folders
    HashSet<IInfoObject> filteredFolders = filterInfoObjectsByRoots(allFolders, rootIds);
    
    // loop through the folders and make sure they have their parent id in the tree already
    for(boolean hasChange = true; hasChange;) {
      // reset the change flag
      hasChange = false;
      
      for(IInfoObject iInfo : filteredFolders) {
        // retrieve the folder from the folder mapping table
        MIRFolder existingFolder = folders.get(iInfo.getID());
        // if it's already there, then we don't need to do anything
        if(existingFolder != null) {
          continue;
        }
        
        // extract the folders parent id and locate the parent folder, if
        // available
        int iParId = iInfo.getParentID();
        MIRFolder pFolder = folders.get(new Integer(iParId));
        
        // if the parent folder is not in the folder mapping table, then skip
        // this folder
        // and set the else flag so we return and read out the folders again
        if(pFolder == null) {
          hasChange = true;
          continue;
        }
        
        // browse the folder and load that data into the folder hierachy
        IFolder folder = (IFolder) iInfo;
        browseFolder(folder, pFolder);
      }
      if(!hasChange) {
        break; // all done, stop looping
      }
    }
  }
  
  /**
   * Add a model content to the parent folder.
   * 
   * @param folder parent folder
   * @param content model content part of the folder
   */
  private void addDirectoryContent(MIRFolder folder, MIRStoreContent content) {
    folder.addFolderContentUniqueName(content);
  }
  
  /**
   * Create a new folder object and add that to the given parent folder.
   * 
   * @param folder represented folder object
   * @param pFolder parent folder
   * @return new folder
   */
  private MIRFolder browseFolder(IFolder folder, MIRFolder pFolder) {
    Integer id = new Integer(folder.getID());
    BLIB.DBG_DEBUG.log("Browsing folder " + id.toString() + " '" + folder.getTitle() + "'");
    
    MIRFolder folderMir = new MIRFolder();
    folderMir.setName(folder.getTitle());
    folderMir.setDescription(folder.getDescription());
    folderMir.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER);
    folders.put(id, folderMir);
    
    pFolder.addFolderContentUniqueName(folderMir);
    
    return folderMir;
  }

  /**
   * Create a new store content and add that to the parent folder.
   * 
   * @param iInfo represented store object
   */
  private void browseUniverse(IInfoObject iInfo) {
    String title = iInfo.getTitle();
    String desc = iInfo.getDescription();
    Integer id = new Integer(iInfo.getID());
    int pId = iInfo.getParentID();
    
    // A universe whose parent folder was not mapped, for example one outside the root universe
    // tree, is placed directly under the root universe folder.
    MIRFolder folder = folders.get(new Integer(pId));
    if(folder == null) {
      folder = rootUniverseFolder;
    }
    
    String cuid = null;
    
    try {
      // Objects without a CUID throw here. The CUID then stays null, and it is used only in the
      // debug message.
      cuid = iInfo.getCUID();
    } catch(SDKException sdkEx) {
      // exception raised as no cuid is assigned
    }
    
    BLIB.DBG_DEBUG.log("Browsing universe " + id.toString() + " " + cuid + " '" + title + "'");
    
    MIRStoreContent modelContent = new MIRStoreContent();
    modelContent.setName(title);
    modelContent.setDescription(desc);
    modelContent.setNativeId(id.toString());
    modelContent.setNativeType("Universe (information design tool)");
    addDirectoryContent(folder, modelContent);
    
    Date dateCreated = (Date) getProperty(iInfo, "SI_CREATION_TIME");
    Date dateModified = (Date) getProperty(iInfo, "SI_UPDATE_TS");
    
    // The last update timestamp is preferred, then the creation time, and the current date only
    // when neither property is present.
    if(dateModified != null) {
      modelContent.setLastModificationTime(new MIRDate(dateModified));
    } else if(dateCreated != null) {
      modelContent.setLastModificationTime(new MIRDate(dateCreated));
    } else {
      modelContent.setLastModificationTime(MIRDate.getCurrentDate());
    }
  }
  
  /**
   * Reads the bridge options to see what we're doing here
   * 
   * @param b_options the {@link BridgeOptions} for this export
   * @throws MIRException in case of errors
   */
  private void decodeOptions(BridgeOptions b_options) throws MIRException {
    bo_outputDirectory = new File(b_options.getValue(MBE_BOIDT.BP_DIRECTORY, true));
    bo_connectionFile = new File(b_options.getValue(MBE_BOIDT.BP_CONNECTION_FILE, true));
    bo_catalogQualifier = b_options.getValue(MBE_BOIDT.BP_DATABASE_CATALOG_QUALIFIER, false);
    bo_allowOuterJoin = b_options.getBooleanValue(MBE_BOIDT.BP_DATA_MODEL_OUTER_JOINS);
    
    bo_loginServer = b_options.getValue(MBE_BOIDT.BP_REPOSITORY_NAME, false);
    bo_loginAuthentication = b_options.getValue(MBE_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE, false);
    bo_loginUser = b_options.getValue(MBE_BOIDT.BP_REPOSITORY_USER_NAME, false);
    bo_loginPassword = b_options.getValue(MBE_BOIDT.BP_REPOSITORY_USER_PASSWORD, false);
    
    // Manual mode reads the fact tables and the dimension flag. Autodetect mode and any other mode
    // keep the defaults of "" and false.
    bo_autodetectStarSchema = b_options.getValue(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION, false).equals(
        MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_ENUM_AUTODETECT_FROM_RELATIONAL_SCHEMA.getId());
    
    if(b_options.getValue(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION, false).equals(
        MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_ENUM_MANUALLY_SPECIFIED_FACTS_AND_DIMENSIONS.getId())) {
      bo_fact_table = b_options.getValue(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_FACT_TABLES, false);
      bo_dim_tables = b_options
          .getValue(MBE_BOIDT.BP_DIMENSIONAL_MODELING_DETECTION_DIMENSION_TABLES, false)
          .equals(BLIB.BOOLEAN_ENUM_VALUE_TRUE.getId());
    }
  }
  
  /**
   * Setup up the export emvornment.
   * 
   * @throws MIRException in case of errors
   */
  private void setupEnvironment() throws MIRException {
    tempDir = MIRSetup.getDefault().getTempDirectory(); // read temp directory name
    if(!tempDir.exists()) {
      throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(tempDir.getPath()));
    }

    String version = "";
    Manifest man = ManifestUtil.getManifest(IEnterpriseSession.class, MIRLogger.getLogger());
    if(man != null) {
      Attributes attr = man.getMainAttributes();
      if(attr != null) {
        version = attr.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
        if(version == null) {
          version = "";
        }
      }
    }
    
    clientVersion = new Version(version);
    
    boolean is64bitVM = false;
    // Any architecture string containing "64" counts as a 64-bit JVM, which only produces a
    // warning.
    String arch = ManagementFactory.getOperatingSystemMXBean().getArch();
    if(arch != null) {
      is64bitVM = (arch.indexOf("64") >= 0);
    }
    
    if(is64bitVM) {
      MBE_BOIDT.WRN_64BIT_JVM_DETECTED.log();
    }
    
    String connectionServerDir = System.getProperty("businessobjects.connectivity.directory");
    if((connectionServerDir == null) || (connectionServerDir.length() == 0)) {
      MBE_BOIDT.WRN_WRONG_CONNECTIONSERVER_CONFIGURATION.log();
    }
    
    File testDir = new File(connectionServerDir == null ? "" : connectionServerDir);
    if(!testDir.exists()) {
      throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(connectionServerDir));
    }
  }
  
  /**
   * Generates the metadata origin for the model
   * 
   * @param model the model receiving the metadata origin
   */
  private void setMetadataOrigin(MIRModel model) {
    MIRMetadataOrigin origin = generateMetadataOrigin();
    origin.setFormatName("UNX");
    origin.setFormatVersion("14.0");
    
    if(model instanceof MIRDirectoryStructureModel) {
      origin.setSource(bo_loginServer);
      origin.setProfileId(ProfileIds.SAP_BUSINESSOBJECTS__REPOSITORY);
    }
    
    model.addMetadataOrigin(origin);
  }

  /**
   * A type 3 dimension with a classifier map whose operation is non-empty is exported as a derived
   * table. An empty operation instead makes it a table with derived columns; see the next method.
   */
  private boolean isDerivedTable(MIRDimension dim) {
    MIRClassifierMap mcm = MIRBridgeLib.getDestinationOfClassifierMap(dim, false);
    if((dim.getType() == 3) && (mcm != null) && (mcm.getOperation().length() > 0)) {
      return true;
    }
    return false;
  }
  
  private boolean isTableWithDerivedColumns(MIRDimension dim) {
    MIRClassifierMap mcm = MIRBridgeLib.getDestinationOfClassifierMap(dim, false);
    if((dim.getType() == 3) && (mcm != null) && (mcm.getOperation().length() == 0)) {
      return true;
    }
    return false;
    
  }
  
  /**
   * Type 13 classifiers need a design level other than 1 and the persistent flag. Type 25
   * classifiers are always accepted, and type 87 only when it is a table with derived columns.
   */
  private boolean isExportableTable(MIRClassifier table) {
    if(table.getElementType() == 13) {
      if(table.getDesignLevel() == 1) {
        return false;
      }
      // only persistent classes are exported
      if(!((MIRClass) table).getCppPersistent()) {
        return false;
      }
    } else if(table.getElementType() == 25) {
      // Accept
    } else if ((table.getElementType() == 87) && (isTableWithDerivedColumns((MIRDimension)table))) {
      // Accept
    } else {
      // Not a table
      return false;
    }    
    
    return true;
  }
  
  /**
   * A column is exported only if its table is exportable. Types 97/88 are accepted only on type 87
   * tables that are derived tables or tables with derived columns, and type 84 is always rejected.
   */
  private boolean isExportableColumn(MIRFeature column) {
    MIRClassifier table = column.getClassifier();
    if(!isExportableTable(table)) {
      return false;
    }
    
    short columnKind = column.getElementType();
    short tableKind = table.getElementType();
    
    if(columnKind == 14) {
      // Accept
    } else if(columnKind == 26) {
      // Accept
    } else if (columnKind == 102) {
      // Accept
    } else if(columnKind == 84) {
      return false;
    } else if(((columnKind == 97) || (columnKind == 88)) && (tableKind == 87) && ((isDerivedTable((MIRDimension) table) || (isTableWithDerivedColumns((MIRDimension) table))))) {
      // Accept
    } else {
      return false;
    }
    
    return true;
  }
  
  private DatabaseTable exportTable(MIRDataPackage datapkg, MIRClassifier tableSource, MonoSourceDataFoundation df) {
    String schema = MIRBridgeLib.getPhysicalName(datapkg);
    String name = MIRBridgeLib.getPhysicalName(tableSource);
    
    DatabaseTable dbt = null;
    
    try {
      // The catalog qualifier may be an empty string when the option was not given. A table the
      // factory rejects is logged and returns null, so its columns, key and join mappings are
      // skipped.
      dbt = dataFoundationFactory.createDatabaseTable(bo_catalogQualifier, schema, name, df);
    } catch(Exception e) {
      String fqName = MIRBridgeLib.getQualifiedName(tableSource);
      MBE_BOIDT.WRN_CANNOT_EXPORT_TABLE.log(e, fqName, e.toString());
    }
    
    if(dbt != null) {
      // store description
      dbt.setDescription(getDescription(tableSource));
      
      // enter into join tracking maps
      reverseTableMap.put(dbt, tableSource);
      directTableMap.put(tableSource, dbt);
      
      // export contained columns
      for(Iterator<?> columns = tableSource.getFeatureIterator(); columns.hasNext();) {
        MIRFeature source = (MIRFeature) columns.next();
        
        exportColumn(dbt, source);
      }
      
      MIRCandidateKey candidateKey = null;
      
      if(tableSource.getElementType() == 13) {
        candidateKey = ((MIRClass) tableSource).getPrimaryCandidateKey();
      }
      
      // Only type 13 classifiers carry a primary candidate key. An empty key leaves the table
      // without one, and an existing SDK key is reused rather than replaced.
      if(candidateKey != null) {
        if(candidateKey.getAttributeCount() > 0) {
          PrimaryKey pk = dbt.getPrimaryKey();
          if(pk == null) {
            pk = dataFoundationFactory.createPrimaryKey(dbt);
          }
          List<Column> columns = pk.getColumns();
          
          for(Iterator<?> attributeIterator = candidateKey.getAttributeIterator(); attributeIterator.hasNext();) {
            MIRAttribute attribute = (MIRAttribute) attributeIterator.next();
            
            String columnName = MIRBridgeLib.getPhysicalName(attribute);
            Column column = getColumnByName(dbt, columnName);
            
            // Key attributes are matched to SDK columns by physical name, ignoring case.
            // Attributes without a matching column, and columns already in the key, are skipped.
            if((column != null) && (!columns.contains(column))) {
              columns.add(column);
            }
          }
        }
      }
    }
    
    return dbt;
  }
  
  private Column getColumnByName(DatabaseTable dbt, String columnName) {
    // Returns the first column whose name matches ignoring case, or null if none does.
    for(Column other : dbt.getColumns()) {
      if(0 == other.getName().compareToIgnoreCase(columnName)) {
        return other;
      }
    }
    
    return null;
  }
  
  /**
   * No columns are created here. Only columns the factory already placed on the table receive
   * descriptions; a MIR column with no counterpart is only logged.
   */
  private void exportColumn(DatabaseTable dbt, MIRFeature source) {
    if(!isExportableColumn(source)) {
      return;
    }
    
    String fqName = MIRBridgeLib.getQualifiedName(source.getClassifier());
    String name = MIRBridgeLib.getPhysicalName(source);
    
    Column column = getColumnByName(dbt, name);
    
    if(column != null) {
      column.setDescription(getDescription(source));
    } else {
      // no matching column found in parent DatabaseTable
      MBE_BOIDT.WRN_CANNOT_EXPORT_COLUMN.log(name, fqName);
    }
  }
  
  /**
   * Alias classifiers are followed to their single source, recursively. An alias without a
   * resolvable source is neither relational nor dimensional.
   */
  private boolean isRelationalClassifier(MIRClassifier source) {
    if((source.getElementType() == 13) || (source.getElementType() == 25)) {
      return true;
    } else if(source.getElementType() == 87) {
      MIRDimension dimension = (MIRDimension) source;
      return dimension.getType() == 3;
    } else if(source.getElementType() == 101) {
      MIRClassifier singleSource = MIRBridgeLib.getSourceOfAliasClassifier((MIRAliasClassifier) source);
      if(singleSource != null) {
        return isRelationalClassifier(singleSource);
      }
    }
    
    return false;
  }
  
  private boolean isDimensionalClassifier(MIRClassifier source) {
    if(source.getElementType() == 87) {
      MIRDimension dimension = (MIRDimension) source;
      return dimension.getType() != 3;
    } else if(source.getElementType() == 101) {
      MIRClassifier singleSource = MIRBridgeLib.getSourceOfAliasClassifier((MIRAliasClassifier) source);
      if(singleSource != null) {
        return isDimensionalClassifier(singleSource);
      }
    }
    
    return false;
  }
  
  /**
   * Ensure that a participating/destination feature is a relational feature.
   * 
   * @param dest to check
   * @return true, if feature is relational
   */
  private boolean isRelationalFeature(MIRFeature dest) {
    if(dest == null) {
      return false;
    }
    
    // Alias features are followed through their source, so a chain of aliases ending in a column
    // counts as relational.
    if((dest.getElementType() == 14) || (dest.getElementType() == 26)) {
      return true;
    } else if(dest.getElementType() == 102) {
      dest = MIRBridgeLib.getSourceOfAliasFeature((MIRAliasFeature)dest);
      return (dest != null) && isRelationalFeature(dest);
    }
    
    return false;
  }
  
  /**
   * Get the single direct relational mapped source feature.
   * 
   * @param root map to check
   * @return single mapped source feature
   */
  private MIRFeature getDirectSourceFeature(MIRFeature root) {
    return getDirectSourceFeature(root.getDestinationOfFeatureMap());
  }
  
  /**
   * Get the (first) direct relational mapped source feature.
   * 
   * @param root map to check
   * @return direct mapped source feature
   */
  private MIRFeature getDirectSourceFeature(MIRFeatureMap root) {
    // Only a simple expression yields a source, and then the first source feature is returned. Any
    // other mapping gives null.
    if(root != null) {
      if(Util.isSimpleExpression(root)) {
        Iterator<?> i = root.getSourceFeatureIterator();
        return (MIRFeature)i.next();
      }
    }
    return null;
  }
  
  /**
   * Ensure that a relational join is a relational join.
   * 
   * @param join to check
   * @return a valid relational join
   */
  private boolean isRelationalJoin(MIRJoin join) {
    MIRJoinRole leftRole = MIRBridgeLib.getLeftJoinRole(join);
    MIRJoinRole rightRole = MIRBridgeLib.getRightJoinRole(join);
    
    if((leftRole == null) || (rightRole == null)) {
      return false;
    }
    
    MIRClassifier leftTable = leftRole.getClassifier();
    MIRClassifier rightTable = rightRole.getClassifier();
    
    if(isRelationalClassifier(leftTable) && isRelationalClassifier(rightTable)) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Ensure that a dimensional join is a dimensional join.
   * 
   * @param join to check
   * @return a dimensional join
   */
  private boolean isDimensionalJoin(MIRJoin join) {
    MIRJoinRole leftRole = MIRBridgeLib.getLeftJoinRole(join);
    MIRJoinRole rightRole = MIRBridgeLib.getRightJoinRole(join);
    
    if((leftRole == null) || (rightRole == null)) {
      return false;
    }
    
    MIRClassifier leftTable = leftRole.getClassifier();
    MIRClassifier rightTable = rightRole.getClassifier();
    
    if(isDimensionalClassifier(leftTable) && isDimensionalClassifier(rightTable)) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Only the first condition of the join is examined. The join needs a classifier map and a
   * condition feature map with a non-empty operation.
   */
  private boolean isExportableJoin(MIRJoin join) {
    MIRCondition pCondition = null;
    for(Iterator<?> cIterator = join.getFeatureIterator(); cIterator.hasNext();) {
      pCondition = (MIRCondition) cIterator.next();
      break;
    }
    if(pCondition == null) {
      return false;
    }
    
    if(MIRBridgeLib.getDestinationOfClassifierMap(join, false) == null) {
      return false;
    }
    
    MIRFeatureMap pJoinExpr = MIRBridgeLib.getDestinationOfFeatureMap(pCondition, false);
    if(pJoinExpr == null) {
      return false;
    }
    
    String operation = pJoinExpr.getOperation();
    if((operation == null) || (operation.length() == 0)) {
      return false;
    }
    
    if(isRelationalJoin(join)) {
      return true;
    } else if(isDimensionalJoin(join)) {
      // try passing dimensional derived columns
      for(Iterator<?> featureMapIterator = pJoinExpr.getSourceFeatureIterator(); featureMapIterator.hasNext();) {
        MIRFeature dest = (MIRFeature) featureMapIterator.next();
        
        MIRFeature source = getDirectSourceFeature(dest);
        if(!isRelationalFeature(source)) {
          return false;
        }
      }
      return true;
    }
    
    return false;
  }
  
  /**
   * Check that one classifier is -- directly or indirectly -- derived from another
   * 
   * @param source the classifier
   * @param target the potential parent classifier
   * @return true if source is target or is derived from it
   */
  private boolean sourcesFrom(MIRClassifier source, MIRClassifier target) {
    if(source == null || target == null) {
      return false;
    }
    
    if(source == target) {
      return true;
    }
    
    // The destination map is fetched with the create flag set, then asked whether target is among
    // its sources.
    MIRClassifierMap mcm = MIRBridgeLib.getDestinationOfClassifierMap(source, true);
    return mcm.containsSourceClassifier(target);
  }
  
  private SQLJoin exportJoin(MIRJoin join, MonoSourceDataFoundation df) {
    if(!isExportableJoin(join)) {
      return null;
    }
    
    // These checks repeat isExportableJoin because the condition, its map and the operation are
    // needed again below.
    MIRCondition pCondition = null;
    for(Iterator<?> cIterator = join.getFeatureIterator(); cIterator.hasNext();) {
      pCondition = (MIRCondition) cIterator.next();
      break;
    }
    if(pCondition == null) {
      return null;
    }
    
    if(MIRBridgeLib.getDestinationOfClassifierMap(join, false) == null) {
      return null;
    }
    
    MIRFeatureMap pJoinExpr = MIRBridgeLib.getDestinationOfFeatureMap(pCondition, false);
    if(pJoinExpr == null) {
      return null;
    }
    
    String operation = pJoinExpr.getOperation();
    if((operation == null) || (operation.length() == 0)) {
      return null;
    }
    
    MIRJoinRole roleLeft = MIRBridgeLib.getLeftJoinRole(join);
    MIRJoinRole roleRight = MIRBridgeLib.getRightJoinRole(join);
    
    if((roleLeft == null) || (roleRight == null)) {
      return null;
    }
    
    // The join is set only for this conversion and then cleared. getElementName resolves names
    // differently while a join is set, and later business layer conversions must take the no-join
    // branch.
    expressionConverter.setJoin(join);
    String expression = expressionConverter.convertExpression(pJoinExpr);
    expressionConverter.setJoin(null);
    
    // the tables of the created join are verified below
    SQLJoin newjoin = null;
    try {
      newjoin = dataFoundationFactory.createSqlJoin(expression, df);
    } catch(Exception e) {
      MBE_BOIDT.WRN_CANNOT_EXPORT_JOIN.log(e, operation, e.toString());
      return null;
    }
    
    Table tableLeft = newjoin.getLeftTable();
    Table tableRight = newjoin.getRightTable();
    
    if((tableLeft == null) || (tableRight == null)) {
      // The factory has already added the join to the data foundation, so a join whose left or
      // right table could not be resolved must be removed again; otherwise it would be saved into
      // the .dfx.
      df.getJoins().remove(newjoin); // remove the unresolved join again
      return null;
    }
    
    // convert back to classifier to determine the proper cardinalities
    MIRClassifier classifierLeft = reverseTableMap.get(tableLeft);
    MIRClassifier classifierRight = reverseTableMap.get(tableRight);
    
    // The SDK takes the left and right tables from the parsed expression, not from the MIR join
    // roles. When the roles point the other way round (right role sources from the SDK's left
    // table and left role from its right table), outer type and cardinality are mirrored. A self
    // join, with the same classifier on both sides, is never treated as reversed.
    boolean bReversed = false;
    if(classifierLeft != classifierRight) {
      if(sourcesFrom(roleRight.getClassifier(), classifierLeft)
          && sourcesFrom(roleLeft.getClassifier(), classifierRight)) {
        bReversed = true;
      }
    }
    
    // export other settings
    if(bo_allowOuterJoin) {
      // outer join specification
      if(join.getType() == 1) {
        newjoin.setOuterType(OuterType.OUTER_FULL);
      } else if(join.getType() == 0) {
        newjoin.setOuterType(OuterType.OUTER_NONE);
      } else if(join.getType() == 2) {
        // Type 2 becomes a right outer join, or a left outer join when the SDK ordered the tables
        // against the MIR roles.
        newjoin.setOuterType(bReversed ? OuterType.OUTER_LEFT : OuterType.OUTER_RIGHT);
      } else if(join.getType() == 3) {
        // Type 3 is the mirror of type 2: left outer normally, right outer when reversed.
        newjoin.setOuterType(bReversed ? OuterType.OUTER_RIGHT : OuterType.OUTER_LEFT);
      }
    } else {
      newjoin.setOuterType(OuterType.OUTER_NONE);
    }
    
    // cardinality specification
    boolean isCardLeftMany = MIRBridgeLib.isMany(roleLeft);
    boolean isCardRightMany = MIRBridgeLib.isMany(roleRight);
    
    if(isCardLeftMany && isCardRightMany) {
      newjoin.setCardinality(Cardinality.CN_N);
    } else if(isCardLeftMany && !isCardRightMany) {
      // For example, left role many and right role one gives N-1. If the SDK swapped the tables it
      // becomes 1-N, so the "many" end stays on the same table.
      newjoin.setCardinality(bReversed ? Cardinality.C1_N : Cardinality.CN_1);
    } else if(!isCardLeftMany && isCardRightMany) {
      newjoin.setCardinality(bReversed ? Cardinality.CN_1 : Cardinality.C1_N);
    } else {
      newjoin.setCardinality(Cardinality.C1_1);
    }
    
    return newjoin;
  }
  
  /**
   * A classifier that was not exported falls back to its MIR qualified name.
   */
  private String getTableFullName(MIRClassifier source) {
    Table dest = directTableMap.get(source);
    if(dest != null) {
      return dataFoundationService.getTableFullName(dest);
    }
    return MIRBridgeLib.getQualifiedName(source);
  }
  
  /**
   * Example: a table whose SDK full name is S.T and a column C give "S.T." followed by the quoted
   * physical name of C.
   */
  private String getColumnFullName(MIRFeature source) {
    StringBuilder sb = new StringBuilder();
    sb.append(getTableFullName(source.getClassifier()));
    sb.append(".");
    sb.append(MIRBridgeLib.getQuotedPhysicalName(source));
    return sb.toString();
  }
  
  private class IDTExpressionConverter extends MIRExpressionConverter {
    
    public IDTExpressionConverter(int syntaxType, int languageType) {
      super(syntaxType, languageType);
    }
    
    // local join object
    private MIRJoin join = null;
    
    public void setJoin(MIRJoin j) {
      join = j;
    }
    
    @Override
    protected String getElementName(MIRElement mirObject) {
      // Inside a relational join, columns, alias features and type 88 features get fully qualified
      // data foundation names. Inside a dimensional join, type 88/97 features are replaced by
      // their direct relational source column. Without a join, only columns and alias features are
      // qualified.
      if(join != null) {
        if(isRelationalJoin(join)) {
          if((mirObject.getElementType() == 14)
              || (mirObject.getElementType() == 26)) {
            return getColumnFullName((MIRFeature) mirObject);
          } else if(mirObject.getElementType() == 102) {
            return getColumnFullName((MIRFeature) mirObject);
          } else if(mirObject.getElementType() == 88) {
            return getColumnFullName((MIRFeature) mirObject);
          } 
        } else if(isDimensionalJoin(join)) {
          if((mirObject.getElementType() == 88)
              || (mirObject.getElementType() == 97)) {
            // extract the direct column from here
            MIRFeature source = getDirectSourceFeature((MIRFeature) mirObject);
            return getColumnFullName(source);
          } else if(mirObject.getElementType() == 102) {
            return getColumnFullName((MIRFeature) mirObject);
          }
        }
      } else {
        if((mirObject.getElementType() == 14)
            || (mirObject.getElementType() == 26)) {
          return getColumnFullName((MIRFeature) mirObject);
        } else if(mirObject.getElementType() == 102) {
          return getColumnFullName((MIRFeature) mirObject);
        }
      }
      
      // Anything not matched above keeps its plain MIR name.
      return mirObject.getName(); // no change
    }
    
  }
  
  private boolean isExportableDataPackage(MIRDataPackage datapkg) {
    if(datapkg == null) {
      return true;
    }
    
    if(datapkg instanceof MIRConnectionPackage) {
      // Connection packages are exported only when the store type is 0. Database schemas and a
      // missing package are always accepted.
      return ((MIRConnectionPackage) datapkg).getStoreConnection().getStoreType() == 0;
    } else if(datapkg instanceof MIRDatabaseSchema) {
      return true;
    }
    
    return false;
  }
  
  private DataFoundation exportDataFoundation(String name, File location, String connection) throws MIRException {
    MBE_BOIDT.STS_CREATING_DATAFOUNDATION.log();
    
    MonoSourceDataFoundation df = dataFoundationFactory.createMonoSourceDataFoundation(name, connection);
    
    MBE_BOIDT.STS_EXPORTING_TABLES.log();
    Map<MIRClassifier, DatabaseTable> tableMap = new TreeMap<MIRClassifier, DatabaseTable>();
    // Tables are exported before joins because exportJoin relies on reverseTableMap to map SDK
    // tables back to classifiers.
    for(MIRClassifier table : tables) {
      MIRDataPackage datapkg = table.getDataPackage();
      if(!isExportableTable(table) || !isExportableDataPackage(datapkg)) {
        continue;
      }
      
      DatabaseTable export = exportTable(datapkg, table, df);
      tableMap.put(table, export);
    }
    
    MBE_BOIDT.STS_EXPORTING_JOINS.log();
    for(MIRJoin join : joins) {
      exportJoin(join, df);
    }
    
    MBE_BOIDT.STS_SAVING_DATA_FOUNDATION.log(location.getAbsolutePath());
    // The data foundation is saved before the business layer is created, since the business layer
    // refers to the .dfx by its path.
    saveResource(df, location);
    
    return df;
  }
  
  private void saveResource(SlResource sdkResource, File location) throws MIRException {
    try {
      // The final argument is passed as true on every save.
      localResourceService.save(sdkResource, location.getAbsolutePath(), true);
    } catch(SlException sdkEx) {
      throw new MIRException(MBE_BOIDT.ERR_CANNOT_SAVE_RESOURCE.getMessage(location.getAbsolutePath(),
          sdkEx.getMessage()), sdkEx);
    }
  }
  
  private void displayStatus(String methodName, IStatus status) {
    if(status != null) {
      BLIB.DBG_DEBUG.log("Method " + methodName + " returned status:");
      displayStatus(status);
    }
  }
  
  private void displayStatus(IStatus status) {
    if(status != null) {
      BLIB.DBG_DEBUG.log("severity: " + status.getSeverity().toString() + " code: " + status.getCode() + " message: "
          + status.getMessage());
      
      if(status.hasChildren()) {
        IStatus[] children = status.getChildren();
        if(children != null) {
          for(IStatus child : children) {
            displayStatus(child);
          }
        }
      }
    }
  }
  
  private String getDescription(MIRModelObject object) {
    // Compose a description based on the description and all notes
    StringBuffer sb = new StringBuffer();
    
    // Each non-empty part is followed by a newline. For example, a description "D" with notes "N1"
    // and "" gives "D\nN1\n", and nothing at all gives "".
    if(!object.getDescription().isEmpty()) {
      sb.append(object.getDescription());
      sb.append("\n");
    }
    
    for(MIRNote note : object.getNoteByPosition()) {
      if(!note.getValue().isEmpty()) {
        sb.append(note.getValue());
        sb.append("\n");
      }
    }
    
    return sb.toString();
  }
  
  private BusinessLayer exportBusinessLayer(String name, File location, String dataFoundation) throws MIRException {
    MBE_BOIDT.STS_CREATING_BUSINESSLAYER.log();
    
    RelationalBusinessLayer bl = businessLayerFactory.createRelationalBusinessLayer(name, dataFoundation);
    bl.setDescription(getDescription(model));
    
    RootFolder businessObjectRoot = bl.getRootFolder();
    
    for(MIRDimension pDimension : dimensions) {
      this.exportDimension(businessObjectRoot, pDimension);
    }
    
    MBE_BOIDT.STS_SAVING_BUSINESS_LAYER.log(location.getAbsolutePath());
    saveResource(bl, location);
    
    return bl;
  }
  
  private void exportDimension(Folder parent, MIRDimension dimension) throws MIRException {
    Folder folderOut = businessLayerFactory.createBlItem(Folder.class, dimension.getName(), parent);
    exportBusinessItemCommon(folderOut, dimension, dimension.getHide());
    
    // Features are exported in position order. Type 84 features, and any type other than 97 and
    // 88, produce no item.
    for(MIRFeature feature : dimension.getFeatureByPosition()) {
      if(feature.getElementType() == 97) {
        exportMeasure(folderOut, (MIRMeasure) feature);
      } else if(feature.getElementType() == 88) {
        exportDimensionAttribute(folderOut, (MIRDimensionAttribute) feature);
      } else if(feature.getElementType() == 84) {
        // not exported
      }
    }
  }
  
  private void exportBusinessItemCommon(BlItem dest, MIRModelObject modelObject, boolean bHide) throws MIRException {
    dest.setDescription(getDescription(modelObject));
    if(bHide) {
      dest.setState(ItemState.HIDDEN);
    } else {
      dest.setState(ItemState.ACTIVE);
    }
    
    dest.getCustomProperties();
  }
  
  private void exportBusinessObjectCommon(BusinessObject dest, MIRFeature source, boolean bHide) throws MIRException {
    exportBusinessItemCommon(dest, source, bHide);
    
    // The SDK data type is looked up by the name the object type converter returns for the MIR
    // type.
    DataType type = DataType.getByName(objectDataTypeConverter.getExportType(source.getType()).getStoreDatatype());
    
    dest.setDataType(type);
    
    MIRFeatureMap pDirect = MIRBridgeLib.getDestinationOfFeatureMap(source, false);
    // Without a direct feature map, the business object keeps its default binding.
    if(pDirect != null) {
      String expression = expressionConverter.convertExpression(pDirect);
      String selectExpression = expression;
      // For example, a measure expression T.C with default aggregation 0 is bound as "sum(T.C)".
      // Aggregation 6 becomes VARIANCE, and any other value leaves the expression unwrapped.
      if(source.getElementType() == 97) {
        // wrap the expression in the measure's default aggregation
        byte defaultAgg = ((MIRMeasure) source).getDefaultAggregation();
        if(defaultAgg == 0) {
          selectExpression = "sum(" + expression + ")";
        } else if(defaultAgg == 1) {
          selectExpression = "avg(" + expression + ")";
        } else if(defaultAgg == 2) {
          selectExpression = "count(" + expression + ")";
        } else if(defaultAgg == 3) {
          selectExpression = "min(" + expression + ")";
        } else if(defaultAgg == 4) {
          selectExpression = "max(" + expression + ")";
        } else if(defaultAgg == 6) {
          selectExpression = "VARIANCE(" + expression + ")";
        }
      }
      
      Binding binding = dest.getBinding();
      // The select is written only when the SDK created a relational binding.
      if(binding != null && binding instanceof RelationalBinding){
        RelationalBinding relBinding = (RelationalBinding) binding;
        relBinding.setSelect(selectExpression);
      }
    }
  }
  
  private void exportMeasure(Folder parent, MIRMeasure source) throws MIRException {
    Measure dest = businessLayerFactory.createBlItem(Measure.class, source.getName(), parent);
    exportBusinessObjectCommon(dest, source, source.getHide());
    
    ProjectionFunction newAggregation = null;
    // This mapping covers 0 to 4 only. Any other aggregation, including 6, gets NONE, even though
    // 6 was wrapped in VARIANCE in the select.
    switch(source.getDefaultAggregation()) {
      case 0:
        newAggregation = ProjectionFunction.SUM;
        break;
      
      case 2:
        newAggregation = ProjectionFunction.COUNT;
        break;
      
      case 1:
        newAggregation = ProjectionFunction.AVERAGE;
        break;
      
      case 3:
        newAggregation = ProjectionFunction.MIN;
        break;
      
      case 4:
        newAggregation = ProjectionFunction.MAX;
        break;
      
      default:
        newAggregation = ProjectionFunction.NONE;
        break;
    }
    
    dest.setProjectionFunction(newAggregation);
  }
  
  private void exportDimensionAttribute(Folder parent, MIRDimensionAttribute source) throws MIRException {
    Dimension dest = businessLayerFactory.createBlItem(Dimension.class, source.getName(), parent);
    exportBusinessObjectCommon(dest, source, source.getHide());
  }
  
  private Connection openConnection(File connection) throws MIRException {
    MBE_BOIDT.STS_OPENING_CONNECTION.log();
    Connection sessionConnection = null;
    
    if(!connection.exists()) {
      BLIB.WRN_FILE_NOT_FOUND.log(connection.getAbsolutePath());
    }
    
    SlResource local;
    
    try {
      local = localResourceService.load(connection.getAbsolutePath());
    } catch(SlException sdkException) {
      throw new MIRException(MBE_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.getMessage(sdkException.toString()));
    } catch(Exception e) {
      throw new MIRException(MBE_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.getMessage(e.toString()));
    }
    
    // Loading must yield a Connection; any other resource type, or null, is an error.
    if((local != null) && (local instanceof Connection)) {
      sessionConnection = (Connection) local;
    } else {
      throw new MIRException(MBE_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.getMessage(""));
    }
    
    return sessionConnection;
  }
  
  private String getConnectionParameter(Connection con, String key) {
    if(con instanceof DatabaseConnection) {
      List<ConnectionParameter> params = ((DatabaseConnection) con).getParameters();
      if(params != null) {
        for(ConnectionParameter parameter : params) {
          String name = parameter.getName();
          // The PASSWORD parameter is never returned, so asking for it gives null.
          if(name.equals("PASSWORD")) {
            continue;
          }
          
          String value = parameter.getValue();
          if(name.equals(key)) {
            return value;
          }
        }
      }
    }
    return null;
  }
  
  private DatabaseMapping findTargetDatabase(String value) {
    for(DatabaseMapping t : DatabaseMapping.targetDatabaseArray) {
      // Returns the first mapping whose type matches the DBMS name ignoring case, or null.
      if((t.boType.compareToIgnoreCase(value)) == 0) {
        return t;
      }
    }
    return null;
  }
  
  /**
   * Implements the interface method {@link ModelExport#run(MIRStoreModel, BridgeOptions, MIRMixManager)} Covers the
   * store model export process
   * 
   * @param mirStoreModel the {@link MIRStoreModel} provided by the MIR model builder
   * @param options the {@link BridgeOptions} for bridge configuration
   * @param mixManager the {@link MIRMixManager}
   * @throws MIRException
   */
  @Override
  public void run(MIRStoreModel mirStoreModel, BridgeOptions options, MIRMixManager mixManager) throws MIRException {
    decodeOptions(options);
    
    setupEnvironment();
    
    model = mirStoreModel;
    MIRMetadataOrigin metadataOrigin = model.getMetadataOrigin();
    BridgeSpecificationLiteral bridgeSpecLiteral = MBLST.BRIDGE_SPEC_MICROSTRATEGY_IMPORT;
    // Models whose metadata origin matches the vendor and tool of BRIDGE_SPEC_MICROSTRATEGY_IMPORT
    // are rejected before any login.
    boolean checkCompatibility = metadataOrigin != null
        && metadataOrigin.getVendorName().equals(bridgeSpecLiteral.getVendor_Name())
        && metadataOrigin.getToolName().equals(bridgeSpecLiteral.getTool_Name());
    
    if(checkCompatibility) {
      throw new MIRException(BLIB.ERR_INCOMPATIBLE_METADATA.getMessage("BoInformationDesignToolUnx",
          metadataOrigin.getVendorName(), metadataOrigin.getToolName()));
    }
    
    // The debug log level or higher switches the ROLAP library to verbose mode.
    if(log.getLevel() >= MIRLogger.DEBUG) {
      bo_verbose = true; // use verbose mode during the ROLAP forward engineering process
    }
    
    if(login()) {
      if(!bo_outputDirectory.exists()) {
        cleanup();
        throw new MIRException(MBE_BOIDT.ERR_NO_OUTPUT_DIRECTORY.getMessage(bo_outputDirectory.getAbsolutePath()));
      }
      
      boolean allow_document_overwriting = true; // i. e. yes
      boolean override_existing_universe = true; // i. e. yes
      
      try {
        MIRRolapLib rolaplib = new MIRRolapLib();
        rolaplib.forwardEngineerROLAPObjects(model, allow_document_overwriting, override_existing_universe,
            bo_autodetectStarSchema, bo_fact_table, bo_dim_tables, false, false, bo_verbose, log);
      } catch(MIRException ex) {
        // on exception perform cleanup and rethrow
        cleanup();
        throw ex;
      }
      
      String resourceName = model.getName();
      // store the part of the MIR model name before strings like .unx
      int index = resourceName.toLowerCase().lastIndexOf(".unx");
      if(index != -1) {
        resourceName = resourceName.substring(0, index);
      }
      
      ContentCollector contentCollector = new ContentCollector();
      try {
        // Collection runs after ROLAP forward engineering, so the objects it generated are
        // included. A traversal error is ignored, and whatever was collected so far is exported.
        model.depthTraversal(contentCollector);
      } catch(MIRException mirEx) {
        // ignored
      }
      
      // create MIRDataTypeConverter by hand
      MIRDataStoreVersion objectDataStoreVersion = new MIRDataStoreVersion("BO INFORMATION DESIGN TOOL.OBJECT TYPES", 14, 0, 0);
      objectDataTypeConverter = new MIRDataTypeConverter(objectDataStoreVersion, "BO INFORMATION DESIGN TOOL");
      
      Connection sourceConnection = openConnection(bo_connectionFile);
      String sourceDatabaseType = getConnectionParameter(sourceConnection, "DBMS");
      String sourceNetworkLayer = getConnectionParameter(sourceConnection, "NETWORK_LAYER");
      // an unknown database falls back to the generic expression language
      DatabaseMapping targetDatabase = null;
      // A missing or unknown DBMS leaves the expression language generic and only logs a warning.
      if(sourceDatabaseType != null) {
        targetDatabase = findTargetDatabase(sourceDatabaseType);
      }
      int compatibility = MIRExpressionAnalyzer.GENERIC;
      if(targetDatabase != null) {
        MBE_BOIDT.STS_DETECTED_CONNECTION_DBMS.log(sourceDatabaseType, sourceNetworkLayer);
        compatibility = targetDatabase.exprLangType;
      } else {
        MBE_BOIDT.WRN_UNKNOWN_CONNECTION_DBMS.log(sourceDatabaseType);
      }
      boolean bAutoCreateContext = true;
      if(connectionService != null) {
        // The connection test result is only written to the debug log and never stops the export.
        IStatus iStatus = connectionService.testConnection(sourceConnection, bAutoCreateContext);
        displayStatus("TestConnection", iStatus);
      }
      // The converter must exist before either layer is exported, since both use it.
      expressionConverter = new IDTExpressionConverter(3, compatibility);
      
      DataFoundation df = null;
      File dataFoundationLocation = new File(bo_outputDirectory, resourceName + ".dfx");
      df = exportDataFoundation(resourceName, dataFoundationLocation, bo_connectionFile.getAbsolutePath());
      
      File businessLayerLocation = new File(bo_outputDirectory, resourceName + ".blx");
      BusinessLayer bl = exportBusinessLayer(resourceName, businessLayerLocation, dataFoundationLocation.getAbsolutePath());
    }
    
    cleanup();
  }

  /**
   * Invoked by the MIR model builder in order to test the bridge settings
   * 
   * @return true if the login succeeded and the output directory exists, else false
   * @throws MIRException
   */
  @Override
  public boolean test(BridgeOptions options) throws MIRException {
    decodeOptions(options);
    
    setupEnvironment();
    
    boolean retVal = login();
    
    // A failed login returns false after cleanup.
    if(!retVal) {
      cleanup();
      return false;
    }
    
    if(!bo_outputDirectory.exists()) {
      cleanup();
      throw new MIRException(MBE_BOIDT.ERR_NO_OUTPUT_DIRECTORY.getMessage(bo_outputDirectory.getAbsolutePath()));
    }

    cleanup();
    return true;
  }

  /**
   * Invoked by the MIR model builder in order to create an in-memory tree representation of the CMS folder structure.
   * The {@link MIRStoreContent} objects are not resolved into models. The structure is not expanded.
   * 
   * @return hierarchical model objects ({@link MIRDirectoryStructureModel}s)
   * @throws MIRException
   */
  @Override
  public MIRDirectoryStructureModel browse(String resourceName, BridgeOptions options) throws MIRException {
    decodeOptions(options);
    
    setupEnvironment();
    
    // Browsing needs a session: without user and server login opens none.
    if(login() && (enterpriseSession != null)) {
      IInfoObject rootFolder = queryRootUniverseFolder();
      if(rootFolder == null) {
        cleanup();
        throw new MIRException(MBE_BOIDT.COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER.getMessage());
      }
      Integer rootFolderId = rootFolder.getID();
      
      // browse the folder tree
      directoryStructure = new MIRDirectoryStructureModel();
      // remove leading '/'
      directoryStructure.setName(enterpriseSession.getClusterName().substring(1)); // name should be a repository name
      directoryStructure.setImportDate(MIRDate.getCurrentDate());
      directoryStructure.setType((byte) 1);
      setMetadataOrigin(directoryStructure);
      
      rootUniverseFolder = new MIRFolder();
      rootUniverseFolder.setName("Universes");
      rootUniverseFolder.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER);
      directoryStructure.addFolderContent(rootUniverseFolder);
      
      // seed folder mappings table
      folders.put(rootFolderId, rootUniverseFolder);
      
      // build up a list of approved folders
      HashSet<Integer> rootIds = new HashSet<Integer>();
      rootIds.add(rootFolderId);
      browseUniverseFolders(rootIds);
      
      // retrieve the universes, set the parent folder accordingly
      for(IInfoObject universe : queryAllDslUniverses()) {
        browseUniverse(universe);
      }
      
      // strip out any folders within the model that have no content
      MIRBridgeLib.stripUnusedFolders(directoryStructure);
    }
    
    cleanup();
    
    // If login fails or opens no session, this is still null.
    return directoryStructure;
  }
  
}
