package MITI.bridges.bo.InformationDesignTool.Import;

import MITI.messages.MIRBoInformationDesignToolCommon.MBI_BOIDT;
import MITI.util.log.MIRLogger;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The repository queries of the import: universe folders and universes.
 */
public class BoInfoStoreUtil
{
	/**
	 * Each query selects only these columns plus its own extras, so a property read later through
	 * getProperty must be listed here.
	 */
	private static final String COMMON_PROPERTIES = "SI_ID, SI_NAME, SI_PARENTID, SI_DESCRIPTION, SI_UPDATE_TS, SI_CREATION_TIME, SI_KIND, SI_CUID"; //$NON-NLS-1$
	private static final String FOLDER_PROPERTIES = COMMON_PROPERTIES + ", SI_PATH"; //$NON-NLS-1$
	private static final String UNIVERSE_PROPERTIES = COMMON_PROPERTIES + ", SI_DATACONNECTION, SI_COREUNIVERSE, SI_DERIVEDUNIVERSE"; //$NON-NLS-1$
	private static final String KIND_FOLDER = "Folder"; //$NON-NLS-1$
	private static final String KIND_DSL_UNIVERSE = "DSL.MetaDataFile"; //$NON-NLS-1$

	private final IInfoStore infoStore;
	private final MIRLogger logger;

	public BoInfoStoreUtil(IInfoStore infoStore, MIRLogger logger)
	{
		this.infoStore = infoStore;
		this.logger = logger;
	}

	/** The universe with that id, or null. */
	public IInfoObject queryUniverseByID(int id)
	{
		// The id is an int and goes in unquoted; the kind filter keeps a non-universe object with
		// the same id from being returned.
		List<IInfoObject> universes = query(UNIVERSE_PROPERTIES, "SI_ID=" + id + " AND SI_KIND='" + KIND_DSL_UNIVERSE + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Only the first match is used.
		return universes.isEmpty() ? null : universes.get(0);
	}

	/** The root universe folder: the folder under object 95 with the well-known CUID, or null. */
	public IInfoObject queryRootUniverseFolder()
	{
		// The parent id and the CUID are fixed values; a failed query and a missing folder both
		// give null.
		List<IInfoObject> folders = query(FOLDER_PROPERTIES, "SI_PARENTID='95' AND SI_KIND='" + KIND_FOLDER + "' AND SI_CUID='AWcPjwbDdBxPoXPBOUCsKkk'"); //$NON-NLS-1$ //$NON-NLS-2$
		return folders.isEmpty() ? null : folders.get(0);
	}

	public List<IInfoObject> queryAllApplicationFolders()
	{
		// Every folder of the application objects, not only those under the root universe folder.
		return query(FOLDER_PROPERTIES, "SI_KIND='" + KIND_FOLDER + "'"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public List<IInfoObject> queryAllDslUniverses()
	{
		return query(UNIVERSE_PROPERTIES, "SI_KIND='" + KIND_DSL_UNIVERSE + "'"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The value of the object's property, or null. */
	public Object getProperty(IInfoObject infoObject, String key)
	{
		IProperties properties = infoObject.properties();
		// A missing property set and a missing property both give null rather than throwing.
		IProperty property = properties == null ? null : properties.getProperty(key);
		return property == null ? null : property.getValue();
	}

	/** The objects that the query gives; none when it fails, which is logged. */
	private List<IInfoObject> query(String properties, String where)
	{
		// The where text goes in as is, so callers quote string values themselves.
		String query = "SELECT " + properties + " FROM CI_APPOBJECTS WHERE " + where; //$NON-NLS-1$ //$NON-NLS-2$
		List<IInfoObject> result = new ArrayList<IInfoObject>();

		try
		{
			for (IInfoObject infoObject : this.infoStore.query(query))
				result.add(infoObject);
		}
		catch (SDKException ex)
		{
			// The failure is logged and not rethrown, so a failed query looks like one with no
			// match.
			MBI_BOIDT.ERR_QUERY_FAILED.log(ex, query, ex.toString());
		}

		return result;
	}
}
