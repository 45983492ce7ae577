/*
 * Imports a universe built with the information design tool into a MIRStoreModel, either from the
 * CMS repository by numeric id or from a local .unx or .blx file; it can also test a login or
 * browse the repository's universe folders into a MIRDirectoryStructureModel. run, test and browse
 * each decode the options, check the environment and log in before doing their work, and call
 * cleanup to log off and close the SDK context. An import opens the business layer and turns its
 * folders into packages and dimensions and its objects into features, then opens the data
 * foundation and its connections to build tables, columns, joins and contexts under store
 * connections. Only after both are built are the SQL texts of objects, filters, derived tables,
 * calculated columns and joins handed to the ExpressionParser, which is constructed with this
 * instance. The maps and sets held as fields carry what each step creates into these later steps.
 */
package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.BiBridgeLib.JoinProcessor;
import MITI.MIRException;
import MITI.bridges.bo.common.DatabaseMapping;
import MITI.bridges.bo.common.ManifestUtil;
import MITI.bridges.bo.common.SapCrypto;
import MITI.bridges.bo.common.Version;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.mimb.MIRSetup;
import MITI.bridges.profiles.ProfileIds;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.MIRAliasClassifier;
import MITI.sdk.MIRAliasFeature;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBaseType;
import MITI.sdk.MIRBaseTypeList;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRClassifierMap;
import MITI.sdk.MIRCondition;
import MITI.sdk.MIRConnectionPackage;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRFilter;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRJoinGroup;
import MITI.sdk.MIRJoinRole;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIROperation;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRStructuralFeature;
import MITI.sdk.MIRType;
import MITI.util.log.MIRLogger;

import com.businessobjects.mds.sdk.plugin.desktop.SLMetaDataInfoObject.IDSLUniverse;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import com.crystaldecisions.sdk.occa.security.IUserInfo;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.sap.sl.sdk.authoring.businesslayer.Attribute;
import com.sap.sl.sdk.authoring.businesslayer.Binding;
import com.sap.sl.sdk.authoring.businesslayer.BlContainer;
import com.sap.sl.sdk.authoring.businesslayer.BlItem;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.BusinessLayerView;
import com.sap.sl.sdk.authoring.businesslayer.BusinessObject;
import com.sap.sl.sdk.authoring.businesslayer.DataType;
import com.sap.sl.sdk.authoring.businesslayer.Dimension;
import com.sap.sl.sdk.authoring.businesslayer.Folder;
import com.sap.sl.sdk.authoring.businesslayer.ItemState;
import com.sap.sl.sdk.authoring.businesslayer.Measure;
import com.sap.sl.sdk.authoring.businesslayer.NativeRelationalFilter;
import com.sap.sl.sdk.authoring.businesslayer.OlapBusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.ProjectionFunction;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBinding;
import com.sap.sl.sdk.authoring.businesslayer.RelationalBusinessLayer;
import com.sap.sl.sdk.authoring.businesslayer.RootFolder;
import com.sap.sl.sdk.authoring.cms.CmsResourceService;
import com.sap.sl.sdk.authoring.commons.SlResource;
import com.sap.sl.sdk.authoring.connection.Connection;
import com.sap.sl.sdk.authoring.connection.ConnectionShortcut;
import com.sap.sl.sdk.authoring.connection.DatabaseConnection;
import com.sap.sl.sdk.authoring.datafoundation.AliasTable;
import com.sap.sl.sdk.authoring.datafoundation.CalculatedColumn;
import com.sap.sl.sdk.authoring.datafoundation.Cardinality;
import com.sap.sl.sdk.authoring.datafoundation.Column;
import com.sap.sl.sdk.authoring.datafoundation.Context;
import com.sap.sl.sdk.authoring.datafoundation.DataFederatorSourceInfo;
import com.sap.sl.sdk.authoring.datafoundation.DataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseColumn;
import com.sap.sl.sdk.authoring.datafoundation.DatabaseTable;
import com.sap.sl.sdk.authoring.datafoundation.DerivedTable;
import com.sap.sl.sdk.authoring.datafoundation.Join;
import com.sap.sl.sdk.authoring.datafoundation.MonoSourceDataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.MultiSourceDataFoundation;
import com.sap.sl.sdk.authoring.datafoundation.OuterType;
import com.sap.sl.sdk.authoring.datafoundation.PrimaryKey;
import com.sap.sl.sdk.authoring.datafoundation.SQLDataType;
import com.sap.sl.sdk.authoring.datafoundation.SQLJoin;
import com.sap.sl.sdk.authoring.datafoundation.Table;
import com.sap.sl.sdk.authoring.local.LocalResourceService;
import com.sap.sl.sdk.framework.SlContext;
import com.sap.sl.sdk.framework.SlException;
import com.sap.sl.sdk.framework.cms.CmsSessionService;
import com.sap.tools.commons.exception.NestedException;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class MIRBoInformationDesignToolImport extends JavaBridge implements ModelImport, ModelTest, Browse
{

	/**
	 * Parameter ids of the same MBI_BOIDT options that decodeOptions reads, published as
	 * constants.
	 */
	public static final String OptionLoginServer = MBI_BOIDT.BP_REPOSITORY_NAME.getParameterId(); //$NON-NLS-1$
	public static final String OptionLoginMethod = MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE.getParameterId(); //$NON-NLS-1$
	public static final String OptionLoginUser = MBI_BOIDT.BP_REPOSITORY_USER_NAME.getParameterId(); //$NON-NLS-1$
	public static final String OptionLoginPassword = MBI_BOIDT.BP_REPOSITORY_USER_PASSWORD.getParameterId(); //$NON-NLS-1$
	public static final String OptionUnxId = MBI_BOIDT.BP_UNX_ID.getParameterId(); //$NON-NLS-1$
	public static final String OptionUnxFile = MBI_BOIDT.BP_FILE.getParameterId(); //$NON-NLS-1$
	public static final String OptionJoins = MBI_BOIDT.BP_IMPORT_JOINS.getParameterId(); //$NON-NLS-1$
	public static final String OptionHierarchies = MBI_BOIDT.BP_IMPORT_HIERARCHIES.getParameterId(); //$NON-NLS-1$

	/**
	 * Login and source settings, all filled by decodeOptions before any login or import runs;
	 * bo_unxId takes precedence over bo_unxFilePath in run and test.
	 */
	private String				 bo_loginServer 										= ""; //$NON-NLS-1$
	private String				 bo_loginUser 											= ""; //$NON-NLS-1$
	private String				 bo_loginPassword 										= ""; //$NON-NLS-1$
	private String				 bo_loginAuthentication = ""; //$NON-NLS-1$
	private String				 bo_unxId 													= ""; //$NON-NLS-1$
	private String				 bo_unxFilePath 										= ""; //$NON-NLS-1$
	
	/**
	 * When false, importDataFoundation builds no joins and no contexts.
	 */
	private boolean bo_joins = false;
	private boolean bo_hierarchies = false;

	/**
	 * Set by setupEnvironment; universes retrieved from the CMS or copied from a .unx file are
	 * written below this folder and later removed by deleteTemporaryFiles.
	 */
	private File tempDir = null;
	private MIRDirectoryStructureModel directoryStructure = null;
	private MIRFolder  rootUniverseFolder = null;
	private MIRStoreModel model = null;
	
	/**
	 * A single origin object created in setupEnvironment; setMetadataOrigin reconfigures this same
	 * object for each model it is attached to.
	 */
	private MIRMetadataOrigin metadataOrigin;

	/**
	 * Two converters built in importUniverse: one maps data foundation column type names, the
	 * other business layer object type names, each against its own data store version.
	 */
	private MIRDataTypeConverter columnDataTypeConverter = null;
	private MIRDataTypeConverter objectDataTypeConverter = null;
	private MIROlapSchema 			   olapSchema = null;
	/**
	 * Keyed by the CMS object id of a folder, so a child folder or universe can find the MIRFolder
	 * of its parent id; the root universe folder is entered first.
	 */
	private Map<Integer, MIRFolder> 		folders 	= new HashMap<Integer, MIRFolder> ();
	/**
	 * Caches one MIRBaseType per logical type name; getBaseType fills it and adds each new type to
	 * the model once.
	 */
	private Map<String, MIRBaseType> 	baseTypes = new HashMap<String, MIRBaseType> ();

	/**
	 * schemaPackage holds the data foundation's tables, alias tables, derived tables and joins;
	 * theSchemaInferredPackage is created lazily inside it for tables made without a unique name,
	 * and isTableDefined reports tables in it as not defined.
	 */
	private MIRDesignPackage schemaPackage = null;
	private MIRDesignPackage theSchemaInferredPackage = null;

	/**
	 * SDK and repository session state; the session, info store and CMS resource service exist
	 * only when login created an enterprise session, while the local resource service is fetched
	 * on every successful login.
	 */
	private SlContext sdkContext;
	private IEnterpriseSession enterpriseSession = null;
	private IInfoStore iStore = null;
	private IUserInfo userInfo = null;
	private Version clientVersion = null;
	private String boEnterpriseVersion = ""; //$NON-NLS-1$
	private CmsResourceService cmsResourceService = null;
	private LocalResourceService localResourceService = null;

	private BusinessLayer businessLayer = null;
	private DataFoundation dataFoundation = null;
	
	private BoInfoStoreUtil infoStoreUtil = null;
	
	/**
	 * tablesMap and columnsMap link SDK tables and columns to the classifiers and attributes built
	 * for them, so alias tables, joins and primary keys can be resolved after all tables exist.
	 */
	private Map<Table, MIRClassifier> tablesMap = new HashMap<Table, MIRClassifier>();
	private Map<Column, MIRAttribute> columnsMap = new HashMap<Column, MIRAttribute>();
	/**
	 * Joins keyed by their SQL expression text; contexts find their joins through it, and a later
	 * join with the same text replaces an earlier one.
	 */
	private Map<String, MIRJoin> joinMap = new HashMap<String, MIRJoin>();
	/**
	 * Maps a business layer folder to the dimension built for it, used when filling class diagrams
	 * from business layer views.
	 */
	private Map<BlItem, MIRClassifier> itemMap = new HashMap<BlItem, MIRClassifier>();
	private Map<Dimension, MIRDimensionAttribute> dimensionMap = new HashMap<Dimension, MIRDimensionAttribute>();
	
	/**
	 * Created in importUniverse according to the kind of business layer and data foundation; table
	 * import and expression parsing pick connections from it by source short name or by default.
	 */
	private ConnectionManager connectionManager = null;
	/**
	 * Receives this instance at construction; its olap flag, database type and context fields are
	 * set in importUniverse before each parse.
	 */
	private ExpressionParser expressionParser = new ExpressionParser(MIRLogger.getLogger(), this);
	
	/**
	 * Names already warned about, so complainObjectNotFound logs each missing name once.
	 */
	private Set<String> unknownObjects = new HashSet<String>();
	
	/**
	 * Business objects and filters keyed by their folder path plus name, such as
	 * "Customer\Address\City"; a later item with the same path and name replaces the earlier one.
	 */
	private Map<String, MIRFeature> objectsByQualifiedName = new HashMap<String, MIRFeature>();
	private Map<String, MIRPromptAnswer> parametersByName = new HashMap<String, MIRPromptAnswer>();
	
	/**
	 * Derived tables and views built from tables with calculated columns; derivedTablesConnections
	 * holds the qualifier or source short name each one was created with, which selects the
	 * connection when its expressions are parsed.
	 */
	private Set<MIRDimension> derivedTables = new HashSet<MIRDimension>();
	private Map<MIRDimension, String> derivedTablesConnections = new HashMap<MIRDimension, String>();
	
	/**
	 * Alias tables, searched by findTable when a table name has no database or owner.
	 */
	private Set<MIRAliasClassifier> aliasTables = new HashSet<MIRAliasClassifier>();
	/**
	 * Calculated columns whose expressions are parsed after the data foundation import.
	 */
	private Set<MIRDimensionAttribute> calculatedColumns = new HashSet<MIRDimensionAttribute>();
	/**
	 * Filter conditions whose WHERE text is parsed after the import.
	 */
	private Set<MIRCondition> sqlFilters = new HashSet<MIRCondition>();
	/**
	 * Business layer features and filter conditions keyed by their SDK identifier.
	 */
	private Map<String, MIRFeature> businessFeatureByNativeId = new HashMap<String, MIRFeature>();
	
	/**
	 * Native type labels set on the folders and classifiers created here.
	 */
	private static final String NATIVE_TYPE_UNIVERSE_FOLDER = "Universe Folder";
	private static final String NATIVE_TYPE_TABLE = "Table";
	private static final String NATIVE_TYPE_ALIAS_TABLE = "Alias Table";
	private static final String NATIVE_TYPE_DERIVED_TABLE = "Derived Table";

	/**
	 * Classifiers registered by qualifier, owner and name; alias and derived tables are registered
	 * with empty qualifier and owner.
	 */
	private TableRegistry tableRegistry = new TableRegistry();


	/**
	 * Maps the authentication option to the SDK authentication name and logs on with the decoded
	 * user, password and server; returns null after logging an error for an unknown mode or a
	 * failed logon.
	 */
	private IEnterpriseSession createSession()
	{
		IEnterpriseSession session = null;

		String authType = "";
		// Only the enterprise, LDAP and Windows AD option ids are accepted; any other value,
		// including an empty one, ends here with null.
		if(bo_loginAuthentication.equals(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_ENTERPRISE.getId()))
			authType = "secEnterprise";
		else if(bo_loginAuthentication.equals(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_LDAP.getId()))
			authType = "secLDAP";
		else if(bo_loginAuthentication.equals(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE_ENUM_WINDOWS_AD.getId()))
			authType = "secWinAD";
		else
		{
			MBI_BOIDT.ERR_WRONG_AUTH_METHOD.log(bo_loginAuthentication);

			return null;
		}

		try
		{
			// clientVersion is set by setupEnvironment, so this method must run after it;
			// SapCrypto.init runs only for clients at Version.V1432 or later.
			if (this.clientVersion.compareTo(Version.V1432) >= 0) 
			{
				SapCrypto.init();
			}
			
			ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
			IEnterpriseLogonInformation logonInfo = sessionMgr.createLogonInfo();
			
			// The logon info carries a fixed client type string before logonEx is called.
			logonInfo.setClientType("AX4dbFdA8k9AhSFoRJN9An4");
			session = sessionMgr.logonEx(this.bo_loginUser, this.bo_loginPassword, this.bo_loginServer, authType, logonInfo);
		}
		catch (SDKException ex)
		{
			MBI_BOIDT.ERR_LOGIN_ERROR.log(ex, ex.toString());
		}

		
		// A caught SDKException leaves session null, so a failed logon logs both the exception and
		// the login-failed message.
		if (session == null)
			MBI_BOIDT.ERR_LOGIN_FAILED.log(bo_loginUser, bo_loginServer);

		return session;
	}


	/**
	 * Creates the semantic layer context and, when needed, an enterprise session; returns false
	 * only when a session was required or created but could not be used.
	 */
	private boolean login(BridgeOptions options)
	{
		this.sdkContext = SlContext.create();

		// With a universe id a session is required and its absence fails the login; with a file
		// path a session is created only when both user and server are non-empty, and a failed
		// logon there still lets a local file import continue without a session.
		if(options.hasOption(MBI_BOIDT.BP_UNX_ID))
		{
			this.enterpriseSession = createSession();

			if (this.enterpriseSession == null)
				return false;
		}
		else if(options.hasOption(MBI_BOIDT.BP_FILE) && this.bo_loginUser != null && this.bo_loginUser.length() > 0 && this.bo_loginServer != null && this.bo_loginServer.length() > 0)
			this.enterpriseSession = createSession();

		// With a session, the info store, the info store helper and the CMS resource service are
		// set up; the CMS session service must get the session before the CMS resource service is
		// fetched from the context.
		if (this.enterpriseSession != null)
		{
			String session_cuid = "";
			try
			{
				this.userInfo = this.enterpriseSession.getUserInfo();
				this.iStore = (IInfoStore) this.enterpriseSession.getService("InfoStore"); //$NON-NLS-1$
				this.infoStoreUtil = new BoInfoStoreUtil(this.iStore, MIRLogger.getLogger());

				this.sdkContext.getService(CmsSessionService.class).setSession(this.enterpriseSession);
				this.cmsResourceService = this.sdkContext.getService(CmsResourceService.class);

				// A password expiry of zero is treated as an expired password and fails the login,
				// although the session stays open until cleanup.
				if (this.userInfo.getPasswordExpiry() == 0)
				{
					MBI_BOIDT.ERR_EXPIRED_PASSWORD.log();

					return false;
				}

				this.boEnterpriseVersion = this.enterpriseSession.getEnterpriseVersionEx().toString();
				session_cuid = this.enterpriseSession.getSessionCUID();
			}
			catch (SDKException ex)
			{
				MBI_BOIDT.ERR_LOGIN_ERROR.log(ex, ex.toString());

				return false;
			}

			MBI_BOIDT.STS_LOGIN_SUCCESS.log(bo_loginUser, bo_loginServer, this.boEnterpriseVersion);
			BLIB.DBG_DEBUG.log("Session ID: " + session_cuid); //$NON-NLS-1$
		}

		// Fetched on every successful path, including file imports without a session, because
		// opening layers, foundations and connections all go through it.
		this.localResourceService = this.sdkContext.getService(LocalResourceService.class);

		return true;
	}


	/**
	 * Closes the opened data foundation and business layer through the local resource service and
	 * clears the fields, so a second call does nothing.
	 */
	private void closeResources()
	{
		if (this.dataFoundation != null)
		{
			if (this.localResourceService != null)
				this.localResourceService.close(this.dataFoundation);

			this.dataFoundation = null;
		}

		if (this.businessLayer != null)
		{
			if (this.localResourceService != null)
				this.localResourceService.close(this.businessLayer);

			this.businessLayer = null;
		}
	}


	/**
	 * Deletes every file directly inside the folder that holds the given path and then that folder
	 * itself, so anything else in that folder goes too; a null path or a path that no longer
	 * exists is left alone.
	 */
	private void deleteTemporaryFiles(String path)
	{
		if (path != null)
		{
			File file = new File(path);
			if (file.exists())
			{
				File folder = file.getParentFile();
				File[] files = folder.listFiles();
				for (File child : files)
					child.delete();

				folder.delete();
			}
		}
	}


	/**
	 * Logs off the session and closes the SDK context, clearing both fields so that further calls
	 * are no-ops; run, test and browse call it both in a finally block and after it.
	 */
	private void cleanup()
	{
		if (this.enterpriseSession != null)
		{
			this.enterpriseSession.logoff();
			this.enterpriseSession = null;
		}

		if (this.sdkContext != null)
		{
			this.sdkContext.close();
			this.sdkContext = null;
		}
	}


	/**
	 * Parses the universe id as an integer and asks the info store helper for that universe; a
	 * non-numeric id logs an error and yields null, which run and test turn into a
	 * could-not-find-universe exception.
	 */
	private IInfoObject queryUniverseByID(String udid)
	{
		int unxId = -1;

		try
		{
			unxId = Integer.parseInt(udid);
		}
		catch (NumberFormatException ex)
		{
			MBI_BOIDT.ERR_INVALID_UNX_ID.log(udid);

			return null;
		}

		return this.infoStoreUtil.queryUniverseByID(unxId);
	}


	/**
	 * Climbs the parent chain through objects in the same list until it reaches an object that is
	 * a root or whose parent is a root; a parent missing from the list ends the climb with false.
	 */
	private boolean isDerivedFromRootObject(IInfoObject objectInList, HashMap<Integer, IInfoObject> inListObjectsWithID, HashSet<Integer> rootFolderIDs)
	{
		if (rootFolderIDs.contains(objectInList.getID()) || rootFolderIDs.contains(objectInList.getParentID()))
			return true;

		final IInfoObject parent = inListObjectsWithID.get(objectInList.getParentID());

		if (parent != null)
			return isDerivedFromRootObject(parent, inListObjectsWithID, rootFolderIDs);

		return false;
	}


	/**
	 * Indexes the list by id so each object's ancestors can be looked up, then keeps the objects
	 * whose chain leads to one of the root folder ids.
	 */
	private HashSet<IInfoObject> filterInfoObjectsByRoots(List<IInfoObject> list, HashSet<Integer> rootFolderIDs)
	{
		HashMap<Integer, IInfoObject> map = new HashMap<Integer, IInfoObject>();

		for (IInfoObject obj : list)
			map.put(obj.getID(), obj);

		HashSet<IInfoObject> filteredList = new HashSet<IInfoObject>();

		for (IInfoObject objectInList : list)
		{
			if (isDerivedFromRootObject(objectInList, map, rootFolderIDs))
				filteredList.add(objectInList);
		}

		return filteredList;
	}


	/**
	 * Creates a MIRFolder for every application folder below the roots; each folder needs its
	 * parent's MIRFolder first, so the query order does not matter.
	 */
	private void browseUniverseFolders(HashSet<Integer> rootFolderIDs)
	{
		HashSet<IInfoObject> subfolders = filterInfoObjectsByRoots(this.infoStoreUtil.queryAllApplicationFolders(), rootFolderIDs);

		boolean again = true;

		// Repeats passes while some folder was skipped because its parent folder was not yet
		// created; folders already in the map are skipped on later passes.
		while (again)
		{
			again = false;

			for (IInfoObject infoObject : subfolders)
			{
				if (this.folders.get(infoObject.getID()) != null)
					continue;

				// Example: if "Finance/2020" comes before "Finance" in the set, the first pass
				// creates "Finance" and a second pass creates "2020" beneath it.
				MIRFolder parent = this.folders.get(infoObject.getParentID());
				if (parent == null)
					again = true;
				else
				{
					IFolder folder = (IFolder) infoObject;
					browseFolder(folder, parent);
				}
			}
		}
	}


	private void addDirectoryContent(MIRFolder parent, MIRStoreContent content)
	{
		parent.addFolderContentUniqueName(content);
	}


	/**
	 * Builds a MIRFolder from the CMS folder's title and description, records it under the
	 * folder's id so its children can find it, and adds it to the parent with a unique name.
	 */
	private MIRFolder browseFolder(IFolder folder, MIRFolder parent)
	{
		Integer id = new Integer(folder.getID());

		BLIB.DBG_DEBUG.log("Browsing folder " + id.toString() + " '" + folder.getTitle() + "'");

		MIRFolder mirFolder = new MIRFolder();

		mirFolder.setName(folder.getTitle());
		mirFolder.setDescription(folder.getDescription());
		mirFolder.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER);

		folders.put(id, mirFolder);

		parent.addFolderContentUniqueName(mirFolder);

		return mirFolder;
	}


	/**
	 * Adds a universe entry to the directory structure under the MIRFolder of its parent id, or
	 * under the root universe folder when the parent was not browsed; a CUID that cannot be read
	 * is only left out of the debug message.
	 */
	private void browseUniverse(IInfoObject universeInfoObject)
	{
		String name = universeInfoObject.getTitle();
		String description = universeInfoObject.getDescription();
		Integer nativeId = new Integer(universeInfoObject.getID());
		int parentId = universeInfoObject.getParentID();
		MIRFolder parent = this.folders.get(new Integer(parentId));
		if (parent == null)
			parent = this.rootUniverseFolder;

		String cuid = null;
		try
		{
			cuid = universeInfoObject.getCUID();
		}
		catch (SDKException exc)
		{
		}

		BLIB.DBG_DEBUG.log("Browsing universe " + nativeId.toString() + " " + cuid + " '" + name + "'");

		MIRStoreContent content = new MIRStoreContent();

		content.setName(name);
		content.setDescription(description);
		content.setNativeId(nativeId.toString());
		content.setNativeType("Universe (information design tool)");

		addDirectoryContent(parent, content);

		Date dateCreated = (Date) this.infoStoreUtil.getProperty(universeInfoObject, "SI_CREATION_TIME");
		Date dateModified = (Date) this.infoStoreUtil.getProperty(universeInfoObject, "SI_UPDATE_TS");

		// The modification time prefers the SI_UPDATE_TS property, then SI_CREATION_TIME, and
		// falls back to the current date when neither is present.
		if (dateModified != null)
			content.setLastModificationTime(new MIRDate(dateModified));
		else if (dateCreated != null)
			content.setLastModificationTime(new MIRDate(dateCreated));
		else
			content.setLastModificationTime(MIRDate.getCurrentDate());
	}


	/**
	 * Asks the CMS resource service to copy the universe at the given CMS path into the local
	 * folder and returns the local file name; any failure becomes a MIRException carrying the
	 * cause.
	 */
	private String retrieveUniverse(String path, String localFolder) throws MIRException
	{
		MBI_BOIDT.STS_RETRIEVING_UNIVERSE.log(path);

		String filename = null;

		try
		{
			filename = this.cmsResourceService.retrieveUniverse(path, localFolder, true);
		}
		catch (SlException ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(ex.toString()), ex);
		}
		catch (Exception ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(ex.toString()), ex);
		}

		return filename;
	}
	
	/**
	 * Copies a local universe file into the given folder through the local resource service and
	 * returns the new file name, wrapping any failure in a MIRException.
	 */
	private String retrieveUniverseFile(File file, String localFolder) throws MIRException
	{
		MBI_BOIDT.STS_RETRIEVING_UNIVERSE.log(file.getPath());

		String filename = "";

		try
		{
			filename = this.localResourceService.retrieve(file.getPath(), localFolder);
		}
		catch (SlException ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(ex.toString()), ex);
		}
		catch (Exception ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_RETRIEVE_UNIVERSE.getMessage(ex.toString()), ex);
		}

		return filename;
	}
	
	/**
	 * Requires a session; the folder tree built here exists only to compute the universe's CMS
	 * path, and the model is created before retrieval so importUniverse can add to it.
	 */
	private void importUniverseFromCMS(IDSLUniverse universe) throws MIRException
	{
		// Import universe with a specific folder path to be able to import only 
		// one universe
		IInfoObject rootFolder = this.infoStoreUtil.queryRootUniverseFolder();
		
		if (rootFolder == null)
			throw new MIRException(MBI_BOIDT.COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER.getMessage());
		
		Integer rootFolderId = rootFolder.getID();

		// The root folder is registered under its CMS id before browsing, so first-level folders
		// find their parent.
		this.rootUniverseFolder = new MIRFolder();
		this.rootUniverseFolder.setName("Universes");
		this.rootUniverseFolder.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER);
		this.folders.put(rootFolderId, this.rootUniverseFolder);
		
		HashSet<Integer> rootFolderIds = new HashSet<Integer>();
		rootFolderIds.add(rootFolderId);
		browseUniverseFolders(rootFolderIds);
		
		String name = universe.getTitle();
		Integer parentId = universe.getParentID();
		MIRFolder parent = this.folders.get(parentId);
		
		// Walks up through the parent MIRFolders, prefixing each name; a universe "Sales" in
		// folder "Finance" below the root gives "/Universes/Finance/Sales".
		while(parent != null)
		{
			name = parent.getName() + "/" + name;
			parent = parent.getFolder();
		}
		
		// The leading slash makes the path absolute, starting with the root folder name
		// "Universes".
		String path = "/" + name;

		this.model = new MIRStoreModel();
		this.model.setName(universe.getTitle());
		this.model.setDescription(universe.getDescription());
		this.model.setStoreType((byte) 1);
		
		try
		{
			this.model.setNativeId(universe.getCUID());
		}
		catch(SDKException exc)
		{}

		this.model.setNativeType("Universe");
		setMetadataOrigin(this.model);

		// Resources are closed before the retrieved files are deleted; if retrieval itself fails,
		// filename stays null and nothing is deleted.
		String filename = null;
		try
		{
			filename = retrieveUniverse(path, this.tempDir.getAbsolutePath());

			importUniverse(filename);
		}
		finally
		{
			closeResources();
			deleteTemporaryFiles(filename);
		}		
	}
	
	/**
	 * Builds the model named after the file and chooses the import by file extension, compared in
	 * lower case; a missing file raises a MIRException before anything is opened.
	 */
	private void importUniverseFromFile(File file) throws MIRException
	{
		if(!file.exists())
			throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(file.getPath()));

		this.model = new MIRStoreModel();
		this.model.setName(file.getName());
		this.model.setStoreType((byte) 1);
		this.model.setNativeType("Universe");
		setMetadataOrigin(this.model);
		
		// A .unx file is first copied into the temp folder and the copy opened, then deleted; a
		// .blx business layer is opened in place and never deleted.
		String resourceName = file.getName().toLowerCase();
		
		if (resourceName.endsWith(".unx")) 
		{
			String filename = null;
			try
			{
				filename = retrieveUniverseFile(file, this.tempDir.getAbsolutePath());

				importUniverse(filename);
			}
			finally
			{
				closeResources();
				deleteTemporaryFiles(filename);
			}		
		} 
		else if (resourceName.endsWith(".blx")) 
		{
			try
			{
				importUniverse(file.getAbsolutePath());
			}
			finally
			{
				closeResources();
			}
		} 
		else if (resourceName.endsWith(".dfx")) 
		{
			// TODO: Import DataFoundation
		}
	}
	
	
	/**
	 * Runs the whole import of an opened universe file: business layer, connections, data
	 * foundation, expression parsing, then join processing and type factorization, in an order
	 * where each step needs what the earlier ones built.
	 */
	private void importUniverse(String filename) throws MIRException
	{
		this.businessLayer = openBusinessLayer(filename);
		// The parser's olap flag must be set before any parse below.
		this.expressionParser.olap = this.businessLayer instanceof OlapBusinessLayer;
		
		this.olapSchema = new MIROlapSchema();
		this.olapSchema.setNativeType("Universe");
		this.model.addDataPackage(this.olapSchema);

		// Both data store versions use version 14.0.0; the model itself is tagged with the object
		// type store.
		MIRDataStoreVersion columnDataStoreVersion = new MIRDataStoreVersion("BO INFORMATION DESIGN TOOL.COLUMN TYPES", 14, 0, 0); //$NON-NLS-1$
		MIRDataStoreVersion objectDataStoreVersion = new MIRDataStoreVersion("BO INFORMATION DESIGN TOOL.OBJECT TYPES", 14, 0, 0); //$NON-NLS-1$
		this.columnDataTypeConverter = new MIRDataTypeConverter(columnDataStoreVersion, "BO INFORMATION DESIGN TOOL");
		this.objectDataTypeConverter = new MIRDataTypeConverter(objectDataStoreVersion, "BO INFORMATION DESIGN TOOL");

		MIRDataTypeLib.setDataStore(this.model, objectDataStoreVersion);

		MBI_BOIDT.STS_IMPORTING_BUSINESSLAYER.log();
		importBusinessLayer(this.businessLayer);

		// Relational layers get their connections registered before importDataFoundation runs,
		// because table import picks store connections from the connection manager.
		if (this.businessLayer instanceof RelationalBusinessLayer)
		{
			String dataFoundationPath = ((RelationalBusinessLayer) this.businessLayer).getDataFoundationPath();
			this.dataFoundation = openDataFoundation(dataFoundationPath);

			if (this.dataFoundation instanceof MonoSourceDataFoundation)
			{
				MonoSourceDataFoundation dataFoundation = (MonoSourceDataFoundation) this.dataFoundation;

				// A mono-source foundation has one connection, set as the default; if its file
				// cannot be opened, no default is set.
				this.connectionManager = new ConnectionManager(false);
				Connection connection = openConnection(dataFoundation.getConnectionPath());
				if(connection != null) 
				{
					ConnectionDefinition connectionDefinition = importConnection(connection);
					int expressionDatabaseType = getExpressionDatabaseType(connectionDefinition);
	
					this.expressionParser.setDatabaseType(expressionDatabaseType);
					localResourceService.close(connection);
					this.connectionManager.setDefault(connectionDefinition);
				}
			}
			else if (this.dataFoundation instanceof MultiSourceDataFoundation)
			{
				MultiSourceDataFoundation dataFoundation = (MultiSourceDataFoundation) this.dataFoundation;
				this.connectionManager = new ConnectionManager(true);

				// Each source of a multi-source foundation is registered under its short name,
				// which database tables carry as their qualifier; the parser's database type is
				// left at whatever the last opened source set when object and filter expressions
				// are parsed below.
				for (DataFederatorSourceInfo sourceInfo : dataFoundation.getSourceInfos())
				{
					String sourceShortcut = sourceInfo.getShortName();
					
					Connection connection = openConnection(sourceInfo.getConnectionPath());
					if(connection != null)
					{
						ConnectionDefinition connectionDefinition = importConnection(connection);
						int expressionDatabaseType = getExpressionDatabaseType(connectionDefinition);
	
						this.expressionParser.setDatabaseType(expressionDatabaseType);
						this.localResourceService.close(connection);
						this.connectionManager.add(sourceShortcut, connectionDefinition);
					}
				}
			}

			MBI_BOIDT.STS_IMPORTING_DATAFOUNDATION.log();
			importDataFoundation(this.dataFoundation);
		}
		else if (this.businessLayer instanceof OlapBusinessLayer)
		{
			OlapBusinessLayer businessLayer = (OlapBusinessLayer) this.businessLayer;

			// An OLAP layer has no data foundation, so its single connection becomes the default
			// and its store connection is created here directly.
			this.connectionManager = new ConnectionManager(false);
			Connection connection = openConnection(businessLayer.getConnectionPath());
			if(connection != null) 
			{
				ConnectionDefinition connectionDefinition = importConnection(connection);
				int expressionDatabaseType = getExpressionDatabaseType(connectionDefinition);

				this.expressionParser.setDatabaseType(expressionDatabaseType);
				this.localResourceService.close(connection);
				this.connectionManager.setDefault(connectionDefinition);
				// No data foundation creates the store connection of an OLAP business layer
				importConnection(connectionDefinition, null);
			}
		}

		MBI_BOIDT.STS_PARSING_EXPRESSIONS.log();
		// Each imported namespace element whose element type is 87 is cast to MIRDimension; each
		// feature's operation is swapped for preprocessed text while parsing and then the original
		// is put back, so the model keeps the expression as written.
		for (MIRNamespaceElement element : this.olapSchema.getImportedNamespaceElements())
		{
			if (element.getElementType() == 87)
			{
				MIRDimension dimension = (MIRDimension) element;
				for (Iterator i = dimension.getFeatures().iterator(); i.hasNext();)
				{
					MIRFeature feature = (MIRFeature) i.next();
					MIRFeatureMap featureMap = feature.getDestinationOfFeatureMap();

					String expression = featureMap.getOperation();
					featureMap.setOperation(DataFederatorUtil.preprocessExpression(expression));
					this.expressionParser.context = 0;
					this.expressionParser.parse(featureMap);
					featureMap.setOperation(expression);
				}
			}
		}

		// Filter conditions from the business layer are parsed the same way, with context 0 and
		// the original WHERE text restored afterwards.
		for (MIRCondition condition : this.sqlFilters)
		{
				MIRFeatureMap featureMap = condition.getDestinationOfFeatureMap(); 
				String expression = featureMap.getOperation();
				featureMap.setOperation(DataFederatorUtil.preprocessExpression(expression));
				this.expressionParser.context = 0;
				this.expressionParser.parse(featureMap);
				featureMap.setOperation(expression);
		}

		
		// In a multi-source foundation a derived table without a connector id parses with no
		// connection, so the expression database type falls back to generic. A mono-source foundation
		// always uses the default connection.
		for (MIRDimension dimension : this.derivedTables)
		{
			// Example: in a multi-source foundation a derived table recorded with short name
			// "src1" parses against the connection registered as "src1".
			String connectorID = this.derivedTablesConnections.get(dimension);
			ConnectionDefinition connection = null;
			if(this.connectionManager.isMultisource())
			{
				if(connectorID != null)
					connection = this.connectionManager.get(connectorID);
			}
			else
				connection = this.connectionManager.getDefault();
				
			int expressionDatabaseType = getExpressionDatabaseType(connection);
			this.expressionParser.setDatabaseType(expressionDatabaseType);

			
			MIRClassifierMap classifierMap = dimension.getDestinationOfClassifierMap();
			String expression = classifierMap.getOperation();
			classifierMap.setOperation(DataFederatorUtil.preprocessExpression(expression));
			this.expressionParser.context = 1;
			this.expressionParser.connectionContext = connectorID;
			this.expressionParser.parse(classifierMap);
			this.expressionParser.connectionContext = null;
			classifierMap.setOperation(expression);
		}
		
		// Calculated columns take their connection from the table that owns them, through
		// derivedTablesConnections, and parse with context 1; an empty expression is not parsed at
		// all.
		for (MIRDimensionAttribute attribute : this.calculatedColumns)
		{
			MIRDimension dimension = (MIRDimension)attribute.getClassifier();
			String connectorID = this.derivedTablesConnections.get(dimension);
			ConnectionDefinition connection = null;
			if(this.connectionManager.isMultisource())
			{
				if(connectorID != null)
					connection = this.connectionManager.get(connectorID);
			}
			else
				connection = this.connectionManager.getDefault();
				

			
			int expressionDatabaseType = getExpressionDatabaseType(connection);
			this.expressionParser.setDatabaseType(expressionDatabaseType);

			


			MIRFeatureMap featureMap = attribute.getDestinationOfFeatureMap();
			String expression = featureMap.getOperation();
			if(!expression.isEmpty())
			{
				featureMap.setOperation(DataFederatorUtil.preprocessExpression(expression));
				this.expressionParser.context = 1;
				this.expressionParser.connectionContext = connectorID;
				this.expressionParser.parse(featureMap);
				this.expressionParser.connectionContext = null;
				featureMap.setOperation(expression);
			}
		}

		// Join conditions parse last, with joinContext set to the join whose condition is being
		// parsed.
		for (MIRJoin join : this.joinMap.values())
		{
			for (MIRFeature feature : join.getFeatures())
			{
				MIRFeatureMap destinationOfFeatureMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
				String expression = destinationOfFeatureMap.getOperation();
				destinationOfFeatureMap.setOperation(DataFederatorUtil.preprocessExpression(expression));
				this.expressionParser.context = 0;
				this.expressionParser.joinContext = join;
				this.expressionParser.parse(destinationOfFeatureMap);
				destinationOfFeatureMap.setOperation(expression);
			}
		}
		
		// Runs only after every expression above has been parsed.
		new JoinProcessor(model).run();
		MIRTypeLib.factorizeTypes(this.model);
	}
	
	/**
	 * With no connection or no database mapping, the expression database type is generic.
	 */
	private int getExpressionDatabaseType(ConnectionDefinition connection)
	{
		int expressionDatabaseType = MIRExpressionAnalyzer.GENERIC;
		DatabaseMapping dbTypes = null;
		if(connection != null)
			dbTypes = connection.getDatabaseMapping();
		
		// Example: a connection whose database mapping names a data store type gets the analyzer's
		// database type for that store; otherwise GENERIC stays.
		if(dbTypes != null)
			expressionDatabaseType = MIRExpressionAnalyzer.getExpressionDatabaseType(dbTypes.getDataStoreType());
		
		return expressionDatabaseType;
	}


	/**
	 * Removes the SAP BusinessObjects escape character '\u00A7' in front of
	 * '(', ')' and itself.
	 * 
	 * @param str
	 * @return unescaped string
	 */
	public static String removeEscapeCharacters(String str)
	{
		return str.replace("\u00A7(", "(").replace("\u00A7)", ")").replace("\u00A7\u00A7", "\u00A7"); //$NON-NLS-1$ //$NON-NLS-2$
	}


	/**
	 * Checks the file exists, loads it through the local resource service and accepts only a
	 * BusinessLayer; a missing file, a load failure or any other resource kind raises a
	 * MIRException.
	 */
	private BusinessLayer openBusinessLayer(String path) throws MIRException
	{
		MBI_BOIDT.STS_OPENING_BUSINESSLAYER.log();

		SlResource resource = null;

		if (!new File(path).exists())
			throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(path));

		try
		{
			resource = this.localResourceService.load(path);
		}
		catch (SlException ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_BUSINESSLAYER.getMessage(ex.toString()), ex);
		}
		catch (Exception ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_BUSINESSLAYER.getMessage(ex.toString()), ex);
		}

		// A resource of another kind gets the could-not-open message with an empty detail.
		if (resource == null || !(resource instanceof BusinessLayer))
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_BUSINESSLAYER.getMessage("")); //$NON-NLS-1$

		return (BusinessLayer) resource;
	}


	/**
	 * Same checks as openBusinessLayer but requires a DataFoundation resource.
	 */
	private DataFoundation openDataFoundation(String path) throws MIRException
	{
		MBI_BOIDT.STS_OPENING_DATAFOUNDATION.log();

		SlResource resource = null;

		if (!new File(path).exists())
			throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(path));

		try
		{
			resource = this.localResourceService.load(path);
		}
		catch (SlException ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_DATAFOUNDATION.getMessage(ex.toString()), ex);
		}
		catch (Exception ex)
		{
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_DATAFOUNDATION.getMessage(ex.toString()), ex);
		}

		if (resource == null || !(resource instanceof DataFoundation))
			throw new MIRException(MBI_BOIDT.ERR_COULD_NOT_OPEN_DATAFOUNDATION.getMessage("")); //$NON-NLS-1$

		return (DataFoundation) resource;
	}


	/**
	 * Unlike the layer and foundation loaders, a missing file only logs a warning and the load is
	 * still tried; any failure or non-connection resource logs an error and returns null, and
	 * callers skip the connection.
	 */
	private Connection openConnection(String fileName)
	{
		MBI_BOIDT.STS_OPENING_CONNECTION.log();

		SlResource resource = null;

		if (!new File(fileName).exists())
			BLIB.WRN_FILE_NOT_FOUND.log(fileName);

		try
		{
			resource = this.localResourceService.load(fileName);
		}
		catch (SlException ex)
		{
			MBI_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.log(ex, ex.toString());
			return null;
		}
		catch (Exception ex)
		{
			MBI_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.log(ex, ex.toString());
			return null;
		}

		if (resource == null || !(resource instanceof Connection))
		{
			MBI_BOIDT.ERR_COULD_NOT_OPEN_CONNECTION.log("");
			return null;
		}

		return (Connection) resource;
	}


	/**
	 * Shortcuts are resolved through the CMS and database connections are wrapped directly; any
	 * other connection kind yields null.
	 */
	private ConnectionDefinition importConnection(Connection connection)
	{
		String connectionName = connection.getName();
		MBI_BOIDT.STS_IMPORTING_CONNECTION.log(connectionName);

		ConnectionDefinition connectionDefinition = null;

		if (connection instanceof ConnectionShortcut)
			connectionDefinition = importConnectionShortcut((ConnectionShortcut) connection);
		else if (connection instanceof DatabaseConnection)
			connectionDefinition = importConnectionDatabase((DatabaseConnection) connection);

		return connectionDefinition;
	}


	/**
	 * Loads the connection a shortcut points to from the CMS and closes the loaded resource
	 * afterwards; without a CMS service, or when resolution fails, the shortcut is only warned
	 * about.
	 */
	private ConnectionDefinition importConnectionShortcut(ConnectionShortcut connection)
	{
		String path = connection.getPath();
		ConnectionDefinition connectionDefinition = null;

		MBI_BOIDT.STS_RESOLVING_CONNECTION_SHORTCUT.log(path);

		if (this.cmsResourceService != null)
		{
			DatabaseConnection resource = null;

			try
			{
				resource = this.cmsResourceService.loadConnection(path);

				if (resource == null)
					MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT.log(path, "");
				else
					connectionDefinition = importConnectionDatabase(resource);
			}
			catch (SlException ex)
			{
				MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT.log(ex, path, ex.getMessage());
			}
			catch (NestedException ex)
			{
				MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT.log(ex, path, ex.getMessage());
			}
			finally
			{
				if (resource != null)
					this.cmsResourceService.close(resource);
			}
		}
		else
			MBI_BOIDT.WRN_CANNOT_RESOLVE_CONNECTION_SHORTCUT_NO_CMS.log(path);

		// An unresolved shortcut still yields a definition wrapping the shortcut itself, so
		// callers never get null from this method.
		if (connectionDefinition == null)
		{
			connectionDefinition = new ConnectionDefinition();
			connectionDefinition.setConnection(connection);
		}

		return connectionDefinition;
	}


	private boolean isEmpty(String str)
	{
		return str == null || str.length() == 0;
	}


	private ConnectionDefinition importConnectionDatabase(DatabaseConnection connection)
	{
		ConnectionDefinition connectionDefinition = new ConnectionDefinition();
		connectionDefinition.setConnection(connection);

		return connectionDefinition;
	}


	/**
	 * Finds or creates the MIRStoreConnection for a connection and database; null input returns
	 * null, which makes table creation skip the table.
	 */
	private MIRStoreConnection importConnection(ConnectionDefinition connection, String owner)
	{
		if (connection == null)
			return null;

		String name = connection.getName();
		String description = connection.getDescription();
		String datasource = connection.getDatasource();

		// The owner argument receives a database name from callers; connection "Sales" with
		// database "DW" gives the store connection "Sales/DW", while a null or empty database
		// keeps "Sales".
		String storeName = name;
		if(owner != null && !owner.isEmpty())
			storeName += "/" + owner;
		
		// Looked up by name first, so repeated calls for the same connection and database return
		// the same store connection.
		MIRStoreConnection storeConnection = this.model.getStoreConnection(storeName);

		if (storeConnection == null)
		{
			storeConnection = new MIRStoreConnection();
			storeConnection.setName(storeName);
			storeConnection.setDescription(description);
			storeConnection.setConnection(name);

			DatabaseMapping dbTypes = connection.getDatabaseMapping();
			if (dbTypes != null)
				MIRDataTypeLib.setDataStore(storeConnection, dbTypes);

			// A non-empty data source is stored as the "DataSource" property on the store
			// connection.
			if (!isEmpty(datasource))
			{
				MIRPropertyType udp = MIRUdpLib.fetchPropertyType(this.model, (short) 216, "DataSource", (byte) 0, "BI", "",
						"SQL_VARCHAR", true, "");
				MIRUdpLib.setPropertyValue(udp, datasource, storeConnection);
			}

			storeConnection.setStoreType(connection.getStoreType());

			this.model.addStoreConnectionUniqueName(storeConnection);
		}

		return storeConnection;
	}


	/**
	 * Creates the business layer's package, imports the folder tree from the root folder with an
	 * empty path and not hidden, then the views, which need the dimensions the folder import
	 * recorded in itemMap.
	 */
	private void importBusinessLayer(BusinessLayer businessLayer)
	{
		String name = businessLayer.getName();
		String description = businessLayer.getDescription();

		RootFolder rootFolder = businessLayer.getRootFolder();

		MIRDesignPackage packageSchema = new MIRDesignPackage();
		packageSchema.setName(name);
		packageSchema.setDescription(description);
		packageSchema.setNativeType("Business Layer");
		packageSchema.setUserDefined(true);
		this.model.addDesignPackage(packageSchema);

		importBusinessLayerFolder(rootFolder, packageSchema, new String(), false);

		if (this.bo_hierarchies)
		{
		}
		
		List<BusinessLayerView> views = businessLayer.getBusinessLayerViews();
		if(views != null)
			for (BusinessLayerView view : views)
				importBusinessLayerView(view, packageSchema);
	}


	/**
	 * Turns a business layer view into a class diagram that lists the dimensions of the folders
	 * the view contains; other items, and folders that produced no dimension, are left out.
	 */
	private void importBusinessLayerView(BusinessLayerView view, MIRDesignPackage packageSchema)
	{
		String name = view.getName(); 
		String description = view.getDescription();
		String nativeType = "";
		String nativeId = view.getId();
		
		MIRClassDiagram classDiagram = new MIRClassDiagram();
		classDiagram.setName(name);
		classDiagram.setDescription(description);
		classDiagram.setNativeId(nativeId);
		packageSchema.addDiagram(classDiagram);
		
		List<BlItem> children = view.getObjects();
		if(children != null)
			for (BlItem item : children)
			{
				if(item instanceof Folder)
				{
					MIRClassifier classifier = this.itemMap.get(item);
					if(classifier != null)
						classDiagram.addModelElement(classifier);
				}
			}
	}

	
	/**
	 * Creates a user-defined package for a folder inside the given package, with a unique name.
	 */
	private MIRDesignPackage createPackage(Folder folder, MIRDesignPackage packageSchema)
	{
		MIRDesignPackage packageFolder = null;

		String name = folder.getName();
		String description = folder.getDescription();
		ItemState state = folder.getState();

		packageFolder = new MIRDesignPackage();
		packageFolder.setName(name);
		packageFolder.setDescription(description);
		packageFolder.setUserDefined(true);
		packageFolder.setNativeType("Class");

		if (state.equals(ItemState.HIDDEN)){
			
		}
		packageSchema.addNamespaceElementUniqueName(packageFolder);

		return packageFolder;
	}


	/**
	 * Creates a dimension for a folder; the root folder takes the business layer's name and
	 * description instead of its own, and the dimension is hidden when the folder or any enclosing
	 * folder is hidden.
	 */
	private MIRDimension createDimension(Folder folder, MIRDesignPackage packageFolder, boolean hideByParent)
	{
		MIRDimension dimension = null;

		String name = folder.getName();
		String description = folder.getDescription();
		String id = folder.getIdentifier();
		ItemState state = folder.getState();

		if (folder instanceof RootFolder)
		{
			name = ((RootFolder) folder).getBusinessLayer().getName();
			description = ((RootFolder) folder).getBusinessLayer().getDescription();
		}

		dimension = new MIRDimension();
		dimension.setName(name);
		dimension.setDescription(description);
		dimension.setUserDefined(true);
		dimension.setNativeId(id);
		dimension.setNativeType("Class");

		boolean hideDimension = state.equals(ItemState.HIDDEN) || hideByParent;
		dimension.setHide(hideDimension);

		packageFolder.addNamespaceElementUniqueName(dimension);
		// Registering the dimension in the OLAP schema is what lets the expression pass in
		// importUniverse find its features.
		this.olapSchema.addImportedNamespaceElementUniqueName(dimension);
		
		return dimension;
	}

	/**
	 * Looks only at direct children; true when at least one is a business object.
	 */
	private boolean containsBusinessObjects(Folder folder)
	{
		boolean result = false;
		
		List<BlItem> children = folder.getChildren();
		if(children != null)
		for (BlItem item : children)
			if(item instanceof BusinessObject)
			{
				result = true;
				break;
			}
		
		return result;
	}
	
	/**
	 * Looks only at direct children; true when at least one is a folder.
	 */
	private boolean containsSubFolders(Folder folder)
	{
		boolean result = false;
		
		List<BlItem> children = folder.getChildren();
		if(children != null)
			for(BlItem child : children)
			{
				if(child instanceof Folder)
				{
					result = true;
					break;
				}
			}
		
		return result;
	}

	/**
	 * Looks only at direct children; true when at least one is a native relational filter.
	 */
	private boolean containsFilters(Folder folder)
	{
		boolean result = false;
		
		List<BlItem> children = folder.getChildren();
		if(children != null)
			for (BlItem item : children)
			{
				if(item instanceof NativeRelationalFilter)
				{
					result = true;
					break;
				}
			}
		
		return result;
	}
	
	/**
	 * @param folder
	 * @param packageSchema the package that represents the folder
	 * @param path the path to the parent folder
	 * @param containerHidden
	 */
	private void importBusinessLayerFolder(Folder folder, MIRDesignPackage packageSchema, String path, boolean containerHidden)
	{
		MIRDesignPackage folderPackage = null;
		MIRDimension dimension = null;

		ItemState state = folder.getState();
		// Hidden state passes down: children are hidden when this folder or any enclosing folder
		// is hidden.
		boolean hideByParent = state.equals(ItemState.HIDDEN);

		boolean isRoot = folder instanceof RootFolder;
		boolean folderHasSubFolders = containsSubFolders(folder);
		boolean folderHasFilters = containsFilters(folder);
		
		// Non-root folders that contain other folders or filters will represent packages
		if (!isRoot && (folderHasSubFolders || folderHasFilters))
		{
			folderPackage = createPackage(folder, packageSchema);
		}
		else
			folderPackage = packageSchema; // The root folder and folders that only contain objects use the parent package 
		
		// Folders that contain objects will represent a dimension
		if (containsBusinessObjects(folder))
		{
			dimension = createDimension(folder, folderPackage, containerHidden);
			this.itemMap.put(folder, dimension);
		}

		// Example: root gives "", folder "Customer" gives "Customer\", and its subfolder "Address"
		// gives "Customer\Address\", which prefixes the qualified names of the items inside.
		String newPath = "";
		if (isRoot)
			newPath = "";
		else if (path.isEmpty())
			newPath = folder.getName() + "\\";
		else
			newPath = path + folder.getName() + "\\";

		// Since a dimension is created whenever a direct child is a business object, the dimension
		// passed down is non-null for every object imported from this folder.
		List<BlItem> children = folder.getChildren();
		if(children != null)
		for (BlItem item : children)
			importBusinessLayerItem(item, folder, folderPackage, dimension, newPath, hideByParent || containerHidden);
	}


	/**
	 * Builds a feature for a dimension, attribute or measure, adds it to the folder's dimension
	 * and records it by identifier and by qualified name; any other object kind returns null and
	 * is recorded nowhere.
	 */
	private MIRStructuralFeature importBusinessLayerObject(BusinessObject object, MIRDimension dimension, MIRStructuralFeature parent, String path, boolean hideByParent)
	{
		String name = object.getName();
		String description = object.getDescription();
		String id = object.getIdentifier();
		ItemState state = object.getState();
		Binding binding = object.getBinding();
		String select = "";
		String where = "";
		
		if (binding instanceof RelationalBinding)
		{
			RelationalBinding relationalBinding = (RelationalBinding) binding;
			select = relationalBinding.getSelect();
			where = relationalBinding.getWhere();
		}
		
		DataType dataType = object.getDataType();
		MIRType type;
		// Objects without a data type get the "undefined" base type.
		if(dataType == null)
			type = this.getBaseType("undefined");
		else
			type = importBusinessLayerDatatype(dataType);

		MIRFeature feature = null;
		// Dimensions and attributes both become dimension attributes; an attribute under a
		// dimension attribute parent is also added as one of its descriptive attributes.
		if (object instanceof Dimension || object instanceof Attribute)
		{
			MIRDimensionAttribute attribute = new MIRDimensionAttribute();
			if (object instanceof Dimension)
			{	
				attribute.setNativeType("Dimension");
				this.dimensionMap.put((Dimension)object, attribute);
			}
			else
			{	
				attribute.setNativeType("Detail");
				if(parent != null && parent instanceof MIRDimensionAttribute)
				{
					MIRDimensionAttribute parentAttribute = (MIRDimensionAttribute) parent;
					parentAttribute.addDescriptiveDimensionAttribute(attribute);
				}
			}
			attribute.setOptional(true);
			attribute.setHide(state.equals(ItemState.HIDDEN) || hideByParent);
			feature = attribute;
		}
		else if (object instanceof Measure)
		{
			// Measures take their default aggregation from the projection function and are always
			// typed "number", whatever data type the object declares.
			byte defAgg = convertAggregationFunction((Measure) object);
			MIRMeasure measure = new MIRMeasure();
			measure.setOptional(true);
			measure.setNativeType("Measure");
			measure.setHide(state.equals(ItemState.HIDDEN) || hideByParent);
			measure.setDefaultAggregation(defAgg);
			feature = measure;
			type = this.getBaseType("number");
		}
		
		if (feature != null)
		{
			feature.setName(name);
			feature.setDescription(description);
			feature.setNativeId(id);
			this.businessFeatureByNativeId.put(id, feature);
			dimension.addFeatureUniqueName(feature);
			// The position is the feature count after adding, so the third feature of a dimension
			// gets position 3.
			feature.setPosition((short)dimension.getFeatureCount());
			feature.addType(type);
			
			this.objectsByQualifiedName.put(path + name, feature);

			// The SELECT text becomes the feature map's operation and is parsed later; a non-empty
			// WHERE text is kept as the "WhereClause" property of the same feature map.
			MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(feature, true);
			featureMap.setOperation(select);

			if(!where.isEmpty())
			{
				MIRPropertyType propertyType = MIRUdpLib.fetchPropertyType(this.model, (short) 78, "WhereClause", (byte) 0, "BI", "", "SQL_VARCHAR", true);
				MIRUdpLib.setPropertyValue(propertyType, where, featureMap);
			}
		}

		
		return (MIRStructuralFeature) feature;
	}


	/**
	 * Projection function to default aggregation code: SUM gives 0 and MAX gives 4, while
	 * DELEGATED, FIRST, LAST and NONE all share 7.
	 */
	private static final Map<ProjectionFunction, Byte> functions = new HashMap<ProjectionFunction, Byte>();

	static
	{
		functions.put(ProjectionFunction.AVERAGE, (byte) 1);
		functions.put(ProjectionFunction.COUNT, (byte) 2);
		functions.put(ProjectionFunction.DELEGATED, (byte) 7);
		functions.put(ProjectionFunction.FIRST, (byte) 7);
		functions.put(ProjectionFunction.LAST, (byte) 7);
		functions.put(ProjectionFunction.MAX, (byte) 4);
		functions.put(ProjectionFunction.MIN, (byte) 3);
		functions.put(ProjectionFunction.NONE, (byte) 7);
		functions.put(ProjectionFunction.SUM, (byte) 0);
	}


	/**
	 * Reads the measure's projection function and returns its code from the functions table.
	 */
	private byte convertAggregationFunction(Measure measure)
	{
		byte defAgg = 0;
		ProjectionFunction fct = measure.getProjectionFunction();
		defAgg = functions.get(fct);
		return defAgg;
	}
	
	/**
	 * Lookup by SDK identifier over features and filter conditions built during the business layer
	 * import.
	 */
	public MIRFeature getBusinessFeatureByNativeId(String nativeId)
	{
		return this.businessFeatureByNativeId.get(nativeId);
	}

	
	/**
	 * Lookup by folder path plus name, in the same form built by importBusinessLayerFolder.
	 */
	public MIRFeature getFeatureByQualifiedName(String path)
	{
		return this.objectsByQualifiedName.get(path);
	}

	/**
	 * Dispatches one folder child: folders recurse, business objects become features and filters
	 * become filter conditions.
	 */
	private void importBusinessLayerItem(BlItem item, Folder folder, MIRDesignPackage packageFolder, MIRDimension dimension, String path, boolean hideByParent)
	{
		if (item instanceof Folder)
			importBusinessLayerFolder((Folder) item, packageFolder, path, hideByParent);
		else if (item instanceof BusinessObject)
		{
			MIRStructuralFeature feature = importBusinessLayerObject((BusinessObject) item, dimension, null, path, hideByParent);
			// Business objects that are containers have their direct business object children
			// imported into the same dimension, with the container's feature as parent; deeper
			// levels are not walked.
			if(item instanceof BlContainer)
			{
				List<BlItem> children = ((BlContainer)item).getChildren();
				if(children != null)
					for (BlItem blItem : children)
					{
						if (blItem instanceof BusinessObject)
							importBusinessLayerObject((BusinessObject) blItem, dimension, feature, path, hideByParent);
					}
			}
		}
		else if (item instanceof NativeRelationalFilter)
			importBusinessLayerFilter((NativeRelationalFilter) item, folder, packageFolder, path, hideByParent);
	}


	/**
	 * Builds a filter in the folder's package with a single condition holding the WHERE text, and
	 * queues the condition for parsing.
	 */
	private void importBusinessLayerFilter(NativeRelationalFilter filter, Folder folder, MIRDesignPackage packageFolder, String path, boolean hideByParent)
	{
		String name = filter.getName();
		String description = filter.getDescription();
		String id = filter.getIdentifier();
		boolean mandatory = filter.isMandatory();
		RelationalBinding binding = filter.getBinding();
		ItemState state = filter.getState();

		MIRFilter pFilter = new MIRFilter();
		pFilter.setName(name);
		// The physical name uses only the immediate folder name, for example "Sales\Current Year".
		pFilter.setPhysicalName(folder.getName() + "\\" + name);
		pFilter.setDescription(description);
		pFilter.setNativeId(id);
		boolean hide = state.equals(ItemState.HIDDEN) || hideByParent; 
		pFilter.setHide(hide);

		packageFolder.addNamespaceElementUniqueName(pFilter);
		this.olapSchema.addImportedNamespaceElementUniqueName(pFilter);

		MIRCondition condition = new MIRCondition();
		condition.setName(name);
		// A mandatory filter gives a condition that is not optional.
		condition.setOptional(!mandatory);
		pFilter.addFeature(condition);

		this.businessFeatureByNativeId.put(id, condition);
		
		this.objectsByQualifiedName.put(path + name, condition);

		String expression = binding.getWhere();
		MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(condition, true); 
		featureMap.setOperation(expression);

		this.sqlFilters.add(condition);
	}


	/**
	 * Builds the "Schema" package and imports tables, then alias links, then, when joins are
	 * requested, joins and contexts.
	 */
	private void importDataFoundation(DataFoundation dataFoundation)
	{
		String description = dataFoundation.getDescription();

		this.schemaPackage = new MIRDesignPackage();
		this.schemaPackage.setName("Schema");
		this.schemaPackage.setDescription(description);
		this.schemaPackage.setUserDefined(false);
		this.schemaPackage.setNativeType("Data Foundation");
		this.model.addDesignPackageUniqueName(this.schemaPackage);

		List<Table> tables = dataFoundation.getTables();
		if(tables != null)
		{
			// All tables are imported first, so the alias pass below can find an aliased table
			// that comes later in the list.
			for (Table table : tables)
			{
				importDataFoundationTable(table);
			}
			
			// Each alias classifier gets its aliased classifier as source, and each alias feature
			// the aliased feature of the same name; aliases or features without a match are left
			// unlinked.
			for(Table table : tables)
			{
				if(table instanceof AliasTable)
				{
					AliasTable aliasTable = (AliasTable)table;
					Table aliasedTable = aliasTable.getAliasedTable();
					
					MIRAliasClassifier mirAliasTable = (MIRAliasClassifier)this.tablesMap.get(aliasTable);
					MIRClassifier mirTable = this.tablesMap.get(aliasedTable);
					
					if(mirAliasTable != null && mirTable != null)
					{
						MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(mirAliasTable, true);
						MIRBridgeLib.addSourceClassifier(classifierMap, mirTable);
						
						Iterator<?> iter = mirAliasTable.getFeatureIterator();
						while(iter.hasNext())
						{
							MIRAliasFeature mirAliasFeature = (MIRAliasFeature)iter.next();
							MIRFeature sourceFeature = mirTable.getFeature(mirAliasFeature.getName());
							
							if(sourceFeature != null)
							{
								MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(mirAliasFeature, true);
								MIRBridgeLib.addSourceFeature(featureMap, sourceFeature);
							}
						}
					}
				}
			}
		}
		
		// Joins must be built before contexts, because contexts find their joins in joinMap.
		if (this.bo_joins)
		{
			List<Join> joins = dataFoundation.getJoins();
			if(joins != null)
				for (Join join : joins)
				{
					importDataFoundationJoin(join);
				}

			// The "Contexts" package is created only when at least one context exists.
			List<Context> contexts = dataFoundation.getContexts();
			if (contexts != null && !contexts.isEmpty())
			{
				MIRDesignPackage packageSchema = new MIRDesignPackage();
				packageSchema.setName("Contexts");
				packageSchema.setUserDefined(false);
				this.model.addDesignPackage(packageSchema);

				for (Context context : contexts)
				{
					importDataFoundationContext(context, packageSchema);
				}
			}
		}
	}


	public MIRPromptAnswer getParameter(String promptName)
	{
		return this.parametersByName.get(promptName);
	}
	

	/**
	 * Turns a context into a join group listing the SQL joins it includes, found by expression
	 * text; joins not in joinMap are skipped and each join is listed once.
	 */
	private void importDataFoundationContext(Context context, MIRDesignPackage packageContexts)
	{
		String name = context.getName();
		String description = context.getDescription();
		String id = context.getIdentifier();

		List<Join> includedJoins = context.getIncludedJoins();
		if (includedJoins != null)
		{
			MIRJoinGroup joinGroup = new MIRJoinGroup();
			joinGroup.setName(name);
			joinGroup.setDescription(description);
			joinGroup.setNativeId(id);
			packageContexts.addNamespaceElementUniqueName(joinGroup);

			for (Join join : includedJoins)
			{
				MIRJoin joinCurrent = null;
				if (join instanceof SQLJoin)
				{
					String sql = ((SQLJoin) join).getExpression();
					joinCurrent = this.joinMap.get(sql);
				}
				
				if(joinCurrent != null && !joinGroup.containsJoin(joinCurrent))
					joinGroup.addJoin(joinCurrent);
			}
		}
	}


	/**
	 * Only SQL joins are imported; a join whose table has no classifier, such as an alias without
	 * an aliased table, is dropped.
	 */
	private void importDataFoundationJoin(Join join)
	{
		if (join instanceof SQLJoin)
		{
			SQLJoin sqlJoin = (SQLJoin) join;
			Cardinality cardinality = sqlJoin.getCardinality();
			String expression = sqlJoin.getExpression();
			Table leftTable = sqlJoin.getLeftTable();
			Table rightTable = sqlJoin.getRightTable();
			OuterType outerType = sqlJoin.getOuterType();
			boolean shortcut = sqlJoin.isShortcut();
			String nativeId = "";
			
			MIRClassifier leftClassifier = this.tablesMap.get(leftTable);
			MIRClassifier rightClassifier = this.tablesMap.get(rightTable);
			if(leftClassifier == null || rightClassifier == null)
				return;
			
			MIRJoin mirJoin = new MIRJoin();
			mirJoin.setNativeId(nativeId);

			this.schemaPackage.addNamespaceElementUniqueName(mirJoin);
			
			MIRJoinRole role1 = new MIRJoinRole();
			MIRJoinRole role2 = new MIRJoinRole();
			
			mirJoin.addJoinRole(role1);
			mirJoin.addJoinRole(role2);
			
			role1.setLeft(true);
			role2.setLeft(false);
			
			role1.addClassifier(leftClassifier);
			role2.addClassifier(rightClassifier);
			
			MIRCondition condition = new MIRCondition();
			condition.setName("Condition");
			mirJoin.addFeature(condition);
			
			MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(mirJoin, true);
			MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(condition, true);
			
			MIRBridgeLib.addSourceClassifier(classifierMap, leftClassifier);
			MIRBridgeLib.addSourceClassifier(classifierMap, rightClassifier);
			
			featureMap.setOperation(expression);
			
			// The shortcut flag is stored as "Yes" or "No" in the "IsShortcut" property of the
			// join.
			MIRPropertyType property = MIRUdpLib.fetchPropertyType(this.model, (short) 92, "IsShortcut", (byte) 0, "BI", "", "SQL_BOOLEAN", true);
			if(shortcut)
				MIRUdpLib.setPropertyValue(property, "Yes", mirJoin);
			else
				MIRUdpLib.setPropertyValue(property, "No", mirJoin);

			
			// The outer type sets the join type and the minimum of each role, and the cardinality
			// sets the maxima; unmatched values keep 1..N on both roles and join type 0.
			int minimum1 = 1;
			int minimum2 = 1;
			int maximum1 = MIRBridgeLib.CARD_N;
			int maximum2 = MIRBridgeLib.CARD_N;
			
			byte joinType = 0;
			
			if(outerType.equals(OuterType.OUTER_FULL))
			{
				joinType = 1;
				minimum1 = minimum2 = 0;
			}
			else if(outerType.equals(OuterType.OUTER_LEFT))
			{
				joinType = 2;
				minimum1 = 0;
				minimum2 = 1;
			}
			else if(outerType.equals(OuterType.OUTER_RIGHT))
			{
				joinType = 3;
				minimum1 = 1;
				minimum2 = 0;
			}
			else if(outerType.equals(OuterType.OUTER_NONE))
			{
				joinType = 0;
				minimum1 = 1;
				minimum2 = 1;
			}
			
			mirJoin.setType(joinType);

			// Example: OUTER_LEFT with C1_N gives join type 2, the left role 0..1 and the right
			// role 1..N.
			if(cardinality.equals(Cardinality.C1_1))
			{
				maximum1 = 1;
				maximum2 = 1;
			}
			else if(cardinality.equals(Cardinality.C1_N))
			{
				maximum1 = 1;
				maximum2 = MIRBridgeLib.CARD_N;
			}
			else if(cardinality.equals(Cardinality.CN_1))
			{
				maximum1 = MIRBridgeLib.CARD_N;
				maximum2 = 1;
			}
			else if(cardinality.equals(Cardinality.CN_N))
			{
				maximum1 = MIRBridgeLib.CARD_N;
				maximum2 = MIRBridgeLib.CARD_N;
			}
			else if(cardinality.equals(Cardinality.CUNKNOWN))
			{
				maximum1 = MIRBridgeLib.CARD_N;
				maximum2 = MIRBridgeLib.CARD_N;
			}
			
			role1.setMultiplicity(MIRBridgeLib.buildMultiplicity(minimum1, maximum1));
			role2.setMultiplicity(MIRBridgeLib.buildMultiplicity(minimum2, maximum2));
			
			// Registered by expression only after the join is complete, so contexts and the final
			// parse see finished joins.
			this.joinMap.put(expression, mirJoin); 
		}
	}

	
	private boolean containsCalculatedColumns(Table table)
	{
		boolean result = false;

		if(table instanceof AliasTable)
			return false; // The alias always comes from the actual table
		
		List<Column> columns = table.getColumns();
		if(columns != null)
			for (Column column : columns)
			{
				if (column instanceof CalculatedColumn)
				{
					result = true;
					break;
				}
			}

		return result;
	}

	
	/**
	 * Returns the first classifier whose physical name equals the given name exactly, or null.
	 */
	private MIRClassifier findClassifierByName(Iterator<? extends MIRNamespaceElement> it, String name)
	{
		MIRClassifier table = null;

		while(it.hasNext())
		{
			MIRNamespaceElement classifier = it.next();
			if (classifier instanceof MIRClassifier)
			{ 
				if (name.equals(MIRBridgeLib.getPhysicalName(classifier)))
				{
					table = (MIRClassifier) classifier;
					break;
				}
			}
		}
		
		return table;
	}
	
	
	/**
	 * Resolves a table name from an expression, trying in turn the current join's roles, the table
	 * registry, derived and alias tables, and finally the connection package for the owner, where
	 * it may create the store connection and package as a side effect.
	 */
	public MIRClassifier findTable(MIRJoin currentJoin, String connectorID, String currentDatabaseName, String currentOwnerName, String name)
	{
		MIRClassifier table = null;
		
		// Join roles match by name regardless of case, and also by owner when an owner is given.
		if(currentJoin != null)
		{
			for (MIRJoinRole role : currentJoin.getJoinRoles())
			{
				MIRClassifier classifier = role.getClassifier();
				String tableName = MIRBridgeLib.getPhysicalName(classifier);
				String ownerName = "";
				if(classifier.getDataPackage() != null)
					ownerName = MIRBridgeLib.getPhysicalName(classifier.getDataPackage());
				
				if(currentOwnerName.isEmpty())
				{
					if(name.equalsIgnoreCase(tableName))
					{
						table = classifier;
						break;
					}
				}
				else
				{
					if(name.equalsIgnoreCase(tableName) && currentOwnerName.equalsIgnoreCase(ownerName))
					{
						table = classifier;
						break;
					}
				}
			}
		}
		
		String database = currentDatabaseName;
		String owner = currentOwnerName;
		// The connection comes from the connector id when one is given, otherwise from the
		// default.
		ConnectionDefinition connection = null;
		if(connectorID != null && !connectorID.isEmpty())
			connection = this.connectionManager.get(connectorID);
		else
			connection = this.connectionManager.getDefault();
		
		if(currentDatabaseName != null && !currentDatabaseName.isEmpty())
		{
			// A Data Federator database name overrides the connector: the connection is taken from
			// the name it encodes and the owner is split into database and schema for the final
			// lookup.
			if(DataFederatorUtil.isDataFederatorConnection(currentDatabaseName))
			{
				String dataFederatorConnectionName = DataFederatorUtil.getDataFederatorConnectionName(currentDatabaseName);
				connection = connectionManager.get(dataFederatorConnectionName);
				if(table == null)
					table = tableRegistry.get(dataFederatorConnectionName, currentOwnerName, name);
				
				DataFederatorUtil.DataFederatorOwner dataFederatorOwner = DataFederatorUtil.parseDataFederatorOwner(currentOwnerName);
				database = dataFederatorOwner.getDatabase();
				owner = dataFederatorOwner.getSchema();
			}
			else if(table == null)
				table = tableRegistry.get(currentDatabaseName, currentOwnerName, name);
		}
		else if(table == null)
			table = tableRegistry.get(currentDatabaseName, currentOwnerName, name);
		
		// Multiple schemas in universes
		if(table == null && connectorID != null && currentDatabaseName != null && !currentDatabaseName.isEmpty()
				&& currentOwnerName != null && !currentOwnerName.isEmpty())
		{
			// The combined database and owner name is tried as an owner under the connector id.
			String shortcutName = DataFederatorUtil.buildDataFederatorOwner(currentDatabaseName, currentOwnerName);
			table = tableRegistry.get(connectorID, shortcutName, name);
		}

		// Search in derived tables
		if(table == null && currentDatabaseName.isEmpty() && currentOwnerName.isEmpty())
		{
			// Derived and alias tables are searched only for names with empty database and owner,
			// matching physical names exactly.
			table = this.findClassifierByName(this.derivedTables.iterator(), name);
			
			if(table == null)
				table = this.findClassifierByName(this.aliasTables.iterator(), name);
		}
		
		// As a last step the table is searched in the connection package for that owner.
		// importConnection and getSchema create the connection and package if they are missing.
		// Without a connection there is no such package.
		if(table == null && connection != null)
			table = findClassifierByName(getSchema(owner, importConnection(connection, database)).getAllNamespaceElementIterator(), name);
				
		return table;
	}
	

	/**
	 * Finds or creates a stored procedure by name in the connection package for the owner; a
	 * multi-source universe without a connector id, or no connection at all, returns null.
	 */
	public MIROperation findOperation(String connectorID, String currentDatabaseName, String currentOwnerName, String name)
	{
		MIROperation operation = null;
	
		ConnectionDefinition connection = null;
		if(connectionManager.isMultisource())
		{
			if(connectorID == null || connectorID.isEmpty())
				return operation;
			
			connection = connectionManager.get(connectorID);
		}
		else
			connection = connectionManager.getDefault();
		
		if(connection == null)
			return operation;
		
		MIRConnectionPackage connectionPackage = getSchema(currentOwnerName, importConnection(connection, currentDatabaseName));
		
		MIRStoredProcedure procedure = null;
		
		MIRNamespaceElement element = connectionPackage.getNamespaceElement(name);
		
		if(element != null && element instanceof MIRStoredProcedure) // Maybe was previously created from a ProcedureName
			procedure = (MIRStoredProcedure) element;
		else
		{
			// A new procedure gets a result set with a single "ReturnValue" attribute at position
			// 1 and an empty parameter set named after it, as in "proc_params".
			procedure = new MIRStoredProcedure();
			procedure.setName(name);
			procedure.setPhysicalName(name);
			connectionPackage.addNamespaceElement(procedure);
			
			MIRDataSet resultSet = new MIRDataSet();
			resultSet.setName(name);
			resultSet.setNativeType("Result Data Set");
			procedure.addResultDataSet(resultSet);
			
			MIRFeature returnArgument = new MIRDataAttribute();
			returnArgument.setPosition((short)1);
			returnArgument.setName("ReturnValue");
			returnArgument.setLineageOption(512);
			returnArgument.setLineageOption(1);
			returnArgument.addType(getBaseType("undefined"));
			
			resultSet.addFeature(returnArgument);
			
			MIRDataSet parameters = new MIRDataSet();
			parameters.setName(name + "_params");
			procedure.addParametersDataSet(parameters);
		}
		
		operation = procedure;
		
		return operation;
	}
	

	/**
	 * Positions are 1-based; when the data set has fewer features, a new "Argument" attribute is
	 * created and added, so position 3 with two features creates "Argument3".
	 */
	public MIRDataAttribute getArgumentByPosition(MIRDataSet dataset, int position)
	{
		MIRDataAttribute argument = null;
		
		List<MIRFeature> features = dataset.getFeatureByPosition();
		if(position - 1 < features.size())
			argument = (MIRDataAttribute)features.get(position - 1);
		else
		{
			argument = new MIRDataAttribute();
			argument.setName("Argument" + position);
			argument.setPosition((short)position);
			argument.setLineageOption(512);
			argument.addType(this.getBaseType("undefined"));
			
			dataset.addFeature(argument);
		}
		
		return argument;
	}

	/**
	 * Tables placed in the discovered-tables package report false; all others, including when that
	 * package does not exist, report true.
	 */
	public boolean isTableDefined(MIRClass table)
	{
		boolean defined = true;
		
		if(this.theSchemaInferredPackage != null && this.theSchemaInferredPackage == table.getNamespace())
			defined = false;
		
		return defined;
	}

	
	/**
	 * Creates or finds a table for a name found in an expression, under the store connection and
	 * owner package chosen from the connector id or a Data Federator database name; returns null
	 * when no store connection can be made.
	 */
	public MIRClass createTable(String connector, String databaseName, String currentOwnerName, String name)
	{
		MIRClass table = null;
	
		ConnectionDefinition connectionDefinition = null;
		if(connector != null && !connector.isEmpty())
			connectionDefinition = this.connectionManager.get(connector);
		else
			connectionDefinition = this.connectionManager.getDefault();
	
		String currentDatabaseName = databaseName;
		String owner = currentOwnerName;
		
		// A Data Federator database name replaces the connector, and the owner is split into
		// database and schema.
		if(databaseName != null && !databaseName.isEmpty() && DataFederatorUtil.isDataFederatorConnection(databaseName))
		{
			connector = DataFederatorUtil.getDataFederatorConnectionName(databaseName);
			connectionDefinition = connectionManager.get(connector);
			
			DataFederatorUtil.DataFederatorOwner dataFederatorOwner = DataFederatorUtil.parseDataFederatorOwner(currentOwnerName);
			currentDatabaseName = dataFederatorOwner.getDatabase();
			owner = dataFederatorOwner.getSchema();
		}
		
		MIRStoreConnection dbConnection = importConnection(connectionDefinition, currentDatabaseName);
		if(dbConnection == null)
			return table;
		
		MIRConnectionPackage connectionPackage = getSchema(owner, dbConnection);

		table = createTable(connectionPackage, name, false);
		
		return table;
	}

	
	/**
	 * Reuses an element with the same physical name when its element type is 13; otherwise creates
	 * a physical table, placed in the schema package when uniqueName is set or else in the
	 * discovered-tables package, which is created on first use.
	 */
	private MIRClass createTable(MIRConnectionPackage connectionPackage, String name, boolean uniqueName)
	{
		MIRClass table = null;
		MIRNamespaceElement element = findClassifierByName(connectionPackage.getAllNamespaceElementIterator(), name);
		if(element != null && element.getElementType() == 13)
			table = (MIRClass)element;
		
		if(table == null)
		{
			table = new MIRClass();
			table.setName(name);
			table.setPhysicalName(name);
			table.setNativeType(NATIVE_TYPE_TABLE);
			table.setCppClassType((byte)0);
			table.setCppPersistent(true);
			table.setDesignLevel((byte)0);
			table.setLineageOption(4096);

			if(uniqueName)
				this.schemaPackage.addNamespaceElementUniqueName(table);
			else
			{
				if(theSchemaInferredPackage == null)
				{
					theSchemaInferredPackage = new MIRDesignPackage();
					theSchemaInferredPackage.setName("Discovered Tables");
					theSchemaInferredPackage.setNativeType("Discovered Tables");
					theSchemaInferredPackage.setUserDefined(false);
					
					this.schemaPackage.addNamespaceElement(theSchemaInferredPackage);
				}
				
				theSchemaInferredPackage.addNamespaceElementUniqueName(table);
			}
			// Each new table is also imported into the connection package, so later lookups by
			// owner find it.
			connectionPackage.addImportedNamespaceElementUniqueName(table);
		}
		
		return table;
	}
	
	/**
	 * Alias tables live in the schema package and are also kept in aliasTables for name lookups.
	 */
	private MIRAliasClassifier createAliasTable(String name)
	{
		MIRAliasClassifier alias = new MIRAliasClassifier();
		alias.setName(name);
		alias.setNativeType(NATIVE_TYPE_ALIAS_TABLE);

		this.aliasTables.add(alias);
		this.schemaPackage.addNamespaceElementUniqueName(alias);
		
		return alias;
	}
	
	/**
	 * Derived tables and views are dimensions of type 3 in the schema package, also kept in
	 * derivedTables so their expressions are parsed.
	 */
	private MIRDimension createViewTable(String name)
	{
		MIRDimension viewTable = new MIRDimension();
		viewTable.setName(name);
		viewTable.setType((byte)3);
		viewTable.setNativeType(NATIVE_TYPE_DERIVED_TABLE);

		this.derivedTables.add(viewTable);
		this.schemaPackage.addNamespaceElementUniqueName(viewTable);
		
		return viewTable;
	}

	/**
	 * Builds the classifier for one data foundation table and its columns; tables with calculated
	 * columns become a view over a physical table, and tables that cannot be placed are skipped
	 * entirely.
	 */
	private void importDataFoundationTable(Table table)
	{
		String name = table.getName();
		String description = table.getDescription();

		String nativeId = "";
		
		// A view is needed only for database tables holding at least one calculated column; alias
		// tables never need one.
		boolean viewTable = containsCalculatedColumns(table);
		
		List<Column> columns = table.getColumns();

		MIRClassifier classifier = null;
		MIRClass classDB = null;
		if(table instanceof DatabaseTable)
		{	
			DatabaseTable databaseTable = (DatabaseTable)table;
		
			String owner = databaseTable.getOwner();
			String qualifier = databaseTable.getQualifier(); // Qualifier is used as connection name in multi-source universes
			String database = "";
			String currentSchemaName = "";
			if(owner == null)
				owner = "";

			if(qualifier == null)
				qualifier = "";
			
			ConnectionDefinition connection = null;
			// In a multi-source universe the qualifier names the source connection and the owner
			// holds database and schema together; in a mono-source universe the qualifier is the
			// database and the owner the schema.
			if(this.connectionManager.isMultisource())
			{
				connection = this.connectionManager.get(qualifier);
				
				DataFederatorUtil.DataFederatorOwner dataFederatorOwner = DataFederatorUtil.parseDataFederatorOwner(owner);
				database = dataFederatorOwner.getDatabase();
				currentSchemaName = dataFederatorOwner.getSchema();
			}
			else
			{
				database = qualifier;
				currentSchemaName = owner;
				connection = this.connectionManager.getDefault();
			}
			
			MIRStoreConnection dbConnection = importConnection(connection, database);
			// Without a store connection, for example when no connection was opened, the table
			// gets no classifier and is skipped.
			if(dbConnection != null)
			{
				MIRConnectionPackage connectionPackage = getSchema(currentSchemaName, dbConnection);
				
				// A plain table gets a unique name in the schema package; a view's physical table
				// goes to the discovered-tables package and the view maps from it.
				if(!viewTable)
				{
					classifier = createTable(connectionPackage, name, true);
					classDB = (MIRClass)classifier;
				}
				else
				{
					classDB = createTable(connectionPackage, name, false);
					classifier = createViewTable(name);
					this.derivedTablesConnections.put((MIRDimension)classifier, qualifier);
					
					MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(classifier, true);
					MIRBridgeLib.addSourceClassifier(classifierMap, classDB);
				}
				
				// The registry uses the raw qualifier and owner, not the split database and
				// schema.
				this.tableRegistry.add(qualifier, owner, name, classifier);
			}
		}
		else if(table instanceof AliasTable)
		{
			AliasTable aliasTable = (AliasTable)table;
			
			Table aliasedTable = aliasTable.getAliasedTable();
		
			// An alias without an aliased table is warned about and skipped, so its joins are
			// dropped too.
			if (aliasedTable == null)
			{
				MBI_BOIDT.WRN_INVALID_ALIAS_TABLE.log(name); 
				return;
			}
			
			classifier = createAliasTable(name);
			this.tableRegistry.add("", "", name, classifier);
		}
		else if (table instanceof DerivedTable)
		{
			DerivedTable dt = (DerivedTable)table;
			String expression = dt.getExpression();
			// The source short name selects the connection when the derived table's SQL is parsed.
			String sourceShortcutName = dt.getSourceShortName();
			
			classifier = createViewTable(name);
			this.tableRegistry.add("", "", name, classifier);
			
			this.derivedTablesConnections.put((MIRDimension)classifier, sourceShortcutName);
			
			MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(classifier, true);
			classifierMap.setOperation(expression);
		}
		
		// Only tables that got a classifier are recorded in tablesMap.
		if(classifier == null)
			return;
		
		classifier.setDescription(description);
		classifier.setNativeId(nativeId);

		this.tablesMap.put(table, classifier);
		if (columns != null)
		{
			boolean aliasTable = false;
		
			// An alias with no columns of its own takes the aliased table's columns.
			if(columns.isEmpty() && table instanceof AliasTable)
			{
				AliasTable alias = (AliasTable)table;
				Table aliasedTable = alias.getAliasedTable();
				columns = aliasedTable.getColumns();
				aliasTable = true;
			}

			// Columns are numbered from 1 in list order.
			short position = 1;
			for (Column column : columns)
				importDataFoundationColumn(column, classifier, position++, aliasTable);
		}

		// Primary keys are built only for database tables, on the physical class; an existing
		// primary key is reused and a column is added once.
		if(table instanceof DatabaseTable && classDB != null)
		{
			DatabaseTable databaseTable = (DatabaseTable)table;
			PrimaryKey primaryKey = databaseTable.getPrimaryKey();
		
			if (primaryKey != null)
			{
				List<Column> columnsPK = primaryKey.getColumns();
				if (!columnsPK.isEmpty())
				{
					MIRCandidateKey pKey = classDB.getPrimaryCandidateKey();
					
					if (pKey == null)
					{
						pKey = new  MIRCandidateKey();
						pKey.setUniqueKey(true);
						classDB.addKey(pKey);
						classDB.addPrimaryCandidateKey(pKey);
					}
					
					
					for (Column column : columnsPK)
					{
						// For a view, columnsMap points to the physical table's attribute, so the
						// key lands on the physical table.
						MIRAttribute attribute = this.columnsMap.get(column);
						if (attribute != null && !pKey.containsAttribute(attribute))
							pKey.addAttribute(attribute);
					}
				}
			}
		}
	}
	
	/**
	 * Finds the connection package named after the owner, creating it when missing, so each owner
	 * has one package per store connection.
	 */
	public static MIRConnectionPackage getSchema(String ownerName, MIRStoreConnection dbConnection)
	{
		MIRConnectionPackage connectionPackage = dbConnection.getConnectionPackage(ownerName);
		if(connectionPackage == null)
		{
			connectionPackage = new MIRConnectionPackage();
			connectionPackage.setName(ownerName);
			dbConnection.addConnectionPackage(connectionPackage);
		}
		
		return connectionPackage;
	}
	
	/**
	 * Returns the first feature whose physical name equals the name exactly, or null.
	 */
	public MIRFeature findColumn(MIRClassifier table, String name)
	{
		MIRFeature column = null;

		for(MIRFeature feature : table.getFeatures())
			if (name.equals(MIRBridgeLib.getPhysicalName(feature)))
			{
				column = feature;
				break;
			}
		
		return column;
	}

	
	public MIRAttribute createColumn(MIRClass table, String name)
	{
		return createColumn(table, name, this.getBaseType("undefined"));
	}
	
	/**
	 * Reuses an existing column of the same physical name, keeping its type; only a new column
	 * gets the given type.
	 */
	private MIRAttribute createColumn(MIRClass table, String name, MIRType type)
	{
		MIRAttribute column = (MIRAttribute)findColumn(table, name);

		if(column == null)
		{
			column  = new MIRAttribute();
			column.setName(name);
			column.setOptional(true);
			column.setLineageOption(4096);
			
			table.addFeatureUniqueName(column);
					
			column.addType(type);
		}
		
		return column;
	}

	/**
	 * Builds the feature for a column according to the classifier's kind and records database
	 * columns in columnsMap for primary keys.
	 */
	private void importDataFoundationColumn(Column column, MIRClassifier classifier, short position, boolean alias)
	{
		String name = column.getName();
		String description = column.getDescription();
		String nativeId = "";
		
		if(alias)
			nativeId = "";
		
		int precision = 1;
		boolean optional = column.isNullable();
		
		MIRType type = importDataFoundationDatatype(column.getDataType());
		
		MIRFeature feature = null;
		// Plain tables get attributes; a column that already exists keeps its type but takes this
		// column's nullability.
		if(classifier instanceof MIRClass)
		{
			MIRAttribute attribute = createColumn((MIRClass)classifier, name, type);
			attribute.setOptional(optional);
			this.columnsMap.put(column, attribute);
			feature = attribute;
		}
		else if(classifier instanceof MIRAliasClassifier)
		{
			MIRAliasFeature aliasFeature = new MIRAliasFeature();
			aliasFeature.setName(name);
			aliasFeature.addType(type);
			
			classifier.addFeatureUniqueName(aliasFeature);
			
			feature = aliasFeature;
		}
		else if(classifier instanceof MIRDimension)
		{
			MIRDimensionAttribute dimensionAttribute = new MIRDimensionAttribute();
			dimensionAttribute.setName(name);
			dimensionAttribute.setOptional(optional);
			dimensionAttribute.addType(type);
			
			classifier.addFeatureUniqueName(dimensionAttribute);
			
			feature = dimensionAttribute;
			
			MIRClassifierMap classifierMap = MIRBridgeLib.getDestinationOfClassifierMap(classifier, true);
			MIRFeatureMap featureMap = MIRBridgeLib.getDestinationOfFeatureMap(dimensionAttribute, true);
			
			
			MIRClassifier sourceClassifier = null;
			// The source, when present, is the physical table a view was built from; derived
			// tables have no source classifier.
			if(classifierMap.getSourceClassifierCount() >= 1)
				sourceClassifier = classifierMap.getSourceClassifierIterator().next();
			
			// A database column of a view also creates a same-named column on the physical table
			// and maps the view attribute from it.
			if(column instanceof DatabaseColumn)
			{
				if(sourceClassifier != null && sourceClassifier instanceof MIRClass)
				{
					MIRAttribute sourceAttribute = createColumn((MIRClass)sourceClassifier, name, type);
					sourceAttribute.setOptional(optional);
					sourceAttribute.setPosition(position);
					
					MIRBridgeLib.addSourceFeature(featureMap, sourceAttribute);
					
					this.columnsMap.put(column, sourceAttribute);
				}
			}
			else if(column instanceof CalculatedColumn)
			{
				// A calculated column keeps its expression as the operation and is queued for
				// parsing with its table's connection.
				featureMap.setOperation(((CalculatedColumn) column).getExpression());
				this.calculatedColumns.add(dimensionAttribute);
			}
		}
		

		if (feature == null)
			return;
			
		feature.setDescription(description);
		feature.setNativeId(nativeId);
		feature.setPosition(position);	
	}


	/**
	 * Converts a column type name into a derived type added to the model and derived from the base
	 * type of its logical name; the native logical type is moved into the native data type and
	 * cleared.
	 */
	private MIRType importDataFoundationDatatype(SQLDataType datatype)
	{
		String nativeType = datatype.getName();

		MIRDerivedType type = columnDataTypeConverter.getImportType(nativeType, 0, 0, "");
		
		MIRBaseType baseType = getBaseType(MIRBaseTypeList.getLogicalName(type.getDataType()));
		type.setUserDefined(false);
		this.model.addType(type);

		type.addDerivedFromConcreteType(baseType);

		String nativeLogicalDataType = type.getNativeLogicalDataType();
		type.setNativeDataType(nativeLogicalDataType);
		type.setNativeLogicalDataType("");

		return type;
	}


	/**
	 * Same as importDataFoundationDatatype, but with the object type converter for business layer
	 * data types.
	 */
	private MIRType importBusinessLayerDatatype(DataType datatype)
	{
		String nativeType = datatype.getName();

		MIRDerivedType type = objectDataTypeConverter.getImportType(nativeType, 0, 0, "");
		
		MIRBaseType baseType = getBaseType(MIRBaseTypeList.getLogicalName(type.getDataType()));
		type.setUserDefined(false);
		this.model.addType(type);

		type.addDerivedFromConcreteType(baseType);

		String nativeLogicalDataType = type.getNativeLogicalDataType();
		type.setNativeDataType(nativeLogicalDataType);
		type.setNativeLogicalDataType("");

		return type;
	}
	
	
	/**
	 * Logs a warning, with the catalog token unescaped, the first time a name is reported; repeats
	 * are ignored.
	 */
	public void complainObjectNotFound(String name)
	{
		if(!this.unknownObjects.contains(name))
		{
			this.unknownObjects.add(name);
			MBI_BOIDT.WRN_OBJECT_NOT_FOUND.log(DataFederatorUtil.unescapeCatalogToken(name));
		}
	}
	
	
	/**
	 * Returns the cached base type for the name, creating it and adding it to the model the first
	 * time.
	 */
	private MIRBaseType getBaseType(String typeName)
	{
		MIRBaseType type = this.baseTypes.get(typeName);
		if (type == null)
		{
			type = new MIRBaseType();
			type.setName(typeName);
			type.setDataType(MIRBaseTypeList.getDataTypeName(typeName));
			type.setPhysicalName(MIRBaseTypeList.getDataTypeName(typeName));

			this.model.addType(type);

			this.baseTypes.put(typeName, type);
		}

		return type;
	}


	/**
	 * Reads all options into fields; must run before setupEnvironment and login, which use them.
	 */
	private void decodeOptions(BridgeOptions options) throws MIRException
	{
		this.bo_unxId = options.getValue(MBI_BOIDT.BP_UNX_ID);
		this.bo_unxFilePath = options.getValue(MBI_BOIDT.BP_FILE);
		// Server and user are read with a second argument that is true only when a universe id is
		// given.
		this.bo_loginServer = options.getValue(MBI_BOIDT.BP_REPOSITORY_NAME, !this.bo_unxId.isEmpty());
		this.bo_loginAuthentication = options.getValue(MBI_BOIDT.BP_REPOSITORY_AUTHENTICATION_MODE, false);
		this.bo_loginUser = options.getValue(MBI_BOIDT.BP_REPOSITORY_USER_NAME, !this.bo_unxId.isEmpty());
		this.bo_loginPassword = options.getValue(MBI_BOIDT.BP_REPOSITORY_USER_PASSWORD, false);

		this.bo_joins = options.getBooleanValue(MBI_BOIDT.BP_IMPORT_JOINS);
		this.bo_hierarchies = options.getBooleanValue(MBI_BOIDT.BP_IMPORT_HIERARCHIES);
	}


	/**
	 * Checks the temp folder, reads the client SDK version, checks the connectivity directory and
	 * creates the metadata origin; a missing temp folder or connectivity directory stops with a
	 * MIRException.
	 */
	private void setupEnvironment() throws MIRException
	{
		this.tempDir = MIRSetup.getDefault().getTempDirectory();

		if (!this.tempDir.exists())
			throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(this.tempDir.getPath()));

		String version = ""; //$NON-NLS-1$

		// The client version comes from the Implementation-Version of the manifest for the jar
		// holding IEnterpriseSession; a missing manifest or attribute gives an empty version.
		Manifest manifest = ManifestUtil.getManifest(IEnterpriseSession.class, MIRLogger.getLogger());

		if (manifest != null)
		{
			Attributes attributes = manifest.getMainAttributes();

			if (attributes != null)
			{
				version = attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);

				if (version == null)
					version = ""; //$NON-NLS-1$
			}
		}

		this.clientVersion = new Version(version);

		// A 64-bit JVM with a client older than Version.V1430 only logs a warning.
		boolean is64bit = false;
		String arch = ManagementFactory.getOperatingSystemMXBean().getArch();
		if (arch != null)
			is64bit = arch.indexOf("64") >= 0; //$NON-NLS-1$

		if (is64bit && this.clientVersion.compareTo(Version.V1430) < 0)
			MBI_BOIDT.WRN_64BIT_JVM_DETECTED.log();
		
		// An empty or unset connectivity property logs a warning and then also fails the existence
		// check below.
		String connectionDir = System.getProperty("businessobjects.connectivity.directory"); //$NON-NLS-1$
		if(connectionDir == null || connectionDir.length() == 0)
		{
			MBI_BOIDT.WRN_WRONG_CONNECTIONSERVER_CONFIGURATION.log();
		}
		
		if(connectionDir == null || !new File(connectionDir).exists())
			throw new MIRException(BLIB.WRN_FILE_NOT_FOUND.getMessage(connectionDir));
		
		this.metadataOrigin = generateMetadataOrigin();
	}
	
	/**
	 * Sets format and profile on the shared origin object and attaches it to the model; a
	 * directory structure gets the server as source, a store model gets bo_unxId.
	 */
	private void setMetadataOrigin(MIRModel model)
	{
		MIRMetadataOrigin metadataOrigin = this.metadataOrigin;
		metadataOrigin.setFormatName("UNX");
		metadataOrigin.setFormatVersion("14.0");
		
		if (model instanceof MIRDirectoryStructureModel)
		{
			metadataOrigin.setSource(bo_loginServer);
			metadataOrigin.setProfileId(ProfileIds.SAP_BUSINESSOBJECTS__REPOSITORY);
		}
		else if (model instanceof MIRStoreModel)
		{
			metadataOrigin.setSource(bo_unxId);
			metadataOrigin.setProfileId(ProfileIds.SAP_BUSINESSOBJECTS__UNIVERSE);
		}
		
		model.addMetadataOrigin(metadataOrigin);
	}

	
	/**
	 * Imports by universe id when one is given, otherwise by file path; a failed login or neither
	 * option leaves the model null, which ends in an import-error exception.
	 */
	public MIRStoreModel run(BridgeOptions options) throws MIRException
	{
		decodeOptions(options);
		setupEnvironment();

		if (login(options))
		{
			try
			{
				// Cleanup runs in finally even when the import throws.
				if(!this.bo_unxId.isEmpty())
				{
					IInfoObject infoObject = queryUniverseByID(this.bo_unxId);
					
					if (infoObject == null)
						throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(this.bo_unxId));
					IDSLUniverse universeInfoObject = (IDSLUniverse)infoObject;
					
					MBI_BOIDT.FOUND_UNIVERSE.log(universeInfoObject.getTitle(), this.bo_unxId);
					
					importUniverseFromCMS(universeInfoObject);
				}
				else if (!this.bo_unxFilePath.isEmpty())
				{
					importUniverseFromFile(new File(this.bo_unxFilePath));
				}
			}
			finally
			{
				cleanup();
			}
		}
		
		cleanup();

		// Empty data packages, such as an OLAP schema with nothing imported, are removed before
		// the model is returned.
		if (model == null)
			throw new MIRException(MBCM.ERR_IMPORT_ERROR.getMessage());

		MIRBridgeLib.deleteEmptyDataPackages(model);

		return model;
	}

	
	/**
	 * Returns false only when login fails; a missing root folder, universe or file raises a
	 * MIRException instead.
	 */
	public boolean test(BridgeOptions options) throws MIRException
	{
		decodeOptions(options);
		setupEnvironment();

		boolean login = login(options);
		boolean result = true;
		
		if (!login)
			result = false;
		else
		{
			try
			{
				// A universe id of "0" is treated like no id, so only the file path, if any, is
				// checked.
				if(this.bo_unxId != null && !this.bo_unxId.isEmpty() && !this.bo_unxId.equals("0"))
				{
					IInfoObject rootFolder = this.infoStoreUtil.queryRootUniverseFolder();
					
					if (rootFolder == null)
						throw new MIRException(MBI_BOIDT.COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER.getMessage());
					
					IInfoObject infoObject = queryUniverseByID(this.bo_unxId);
					
					if (infoObject == null)
						throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(this.bo_unxId));
					IDSLUniverse universeInfoObject = (IDSLUniverse)infoObject;
					
					MBI_BOIDT.FOUND_UNIVERSE.log(universeInfoObject.getTitle(), this.bo_unxId);
				}
				else if(this.bo_unxFilePath != null && !this.bo_unxFilePath.isEmpty())
				{
					File file = new File(this.bo_unxFilePath);

					if(!file.exists())
						throw new MIRException(MBI_BOIDT.COULD_NOT_FIND_UNIVERSE.getMessage(this.bo_unxFilePath));
				}
			}
			finally
			{
				cleanup();
			}

			result = true;
		}
		
		cleanup();

		return result;
	}


	/**
	 * Builds the folder and universe tree of the repository; a failed login returns null without
	 * an exception.
	 */
	public MIRDirectoryStructureModel browse(String path, BridgeOptions options) throws MIRException
	{
		decodeOptions(options);
		setupEnvironment();

		if (login(options))
		{
			try
			{
				IInfoObject rootFolder = this.infoStoreUtil.queryRootUniverseFolder();
				
				if (rootFolder == null)
					throw new MIRException(MBI_BOIDT.COULD_NOT_RETRIEVE_ROOT_UNIVERSE_FOLDER.getMessage());
				
				Integer rootFolderId = rootFolder.getID();

				this.directoryStructure = new MIRDirectoryStructureModel();
				// The model is named after the cluster name with its first character dropped.
				this.directoryStructure.setName(this.enterpriseSession.getClusterName().substring(1));
				this.directoryStructure.setImportDate(MIRDate.getCurrentDate());
				this.directoryStructure.setType((byte) 1);
				setMetadataOrigin(this.directoryStructure);
		
				this.rootUniverseFolder = new MIRFolder();
				this.rootUniverseFolder.setName("Universes");
				this.rootUniverseFolder.setNativeType(NATIVE_TYPE_UNIVERSE_FOLDER);
				this.directoryStructure.addFolderContent(this.rootUniverseFolder);
				// The root folder must be registered before browsing, so first-level folders find
				// their parent.
				this.folders.put(rootFolderId, this.rootUniverseFolder);
				
				HashSet<Integer> rootFolderIds = new HashSet<Integer>();
				rootFolderIds.add(rootFolderId);
				browseUniverseFolders(rootFolderIds);

				// Universes are placed after all folders exist, so each finds its parent folder or
				// falls back to the root.
				List<IInfoObject> universes = this.infoStoreUtil.queryAllDslUniverses();
				for (IInfoObject universeInfoObject : universes)
					browseUniverse(universeInfoObject);
				
				// Folders left without content are stripped after all universes are placed.
				MIRBridgeLib.stripUnusedFolders(this.directoryStructure);
			}
			finally
			{
				cleanup();
			}
		}

		cleanup();
		
		return this.directoryStructure;
	}
}
