/*
 * ORMLite open helper for the app's SQLite file: it creates tables for the four entity classes on
 * first open, rebuilds the schema on a version change, and hands out typed DAOs. Each DAO getter
 * creates its DAO on the first call and caches it in a field, so later calls return the same
 * object. The RuntimeExceptionDao wrappers and the catch blocks in onCreate and onUpgrade turn
 * checked SQLException into unchecked exceptions, so callers need no try/catch.
 */
package es.braratra.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.braratra.subti.bo.CategoriaBO;
import com.braratra.subti.bo.FormatoBO;
import com.braratra.subti.bo.ProductoBO;
import com.braratra.subti.bo.TituloBO;

import java.sql.SQLException;

/**
 * Database helper class used to manage the creation and upgrading of your database.
 * 
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private Context context = null;
	private static String dataPathPrefix = "/data/data/";
	private static String databasesDir = "/databases/";

	// the SQLite database file
	private static final String DATABASE_NAME 			= "AudescPhone.sqlite";

	// any time you make changes to your database objects, you may have to increase the database version
	/** Database version. */
	private static final int DATABASE_VERSION = 1;

	// DAOs
	private RuntimeExceptionDao<CategoriaBO, Integer> categoriaDao = null;
	/**
	 * Like categoriaDao, these start null and are filled by their getter on first use; every
	 * entity here is keyed by Integer.
	 */
	private RuntimeExceptionDao<FormatoBO, Integer> formatoDao = null;
	private RuntimeExceptionDao<ProductoBO, Integer> productoDao = null;
	private RuntimeExceptionDao<TituloBO, Integer> tituloDao = null;

	/**
	 * Database helper.
	 * @param context Context.
	 */
	public DatabaseHelper(Context context) {
		// Passing DATABASE_VERSION makes the platform call onCreate for a new file and onUpgrade
		// when the stored version is lower; null selects the default cursor factory.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Categoria Dao.
	 * @return Dao.
	 */
	public final RuntimeExceptionDao<CategoriaBO, Integer> getCategoriaDao() {
		// getRuntimeExceptionDao is asked only once per helper; the cached DAO is reused after
		// that.
		if (categoriaDao == null) {
			categoriaDao = getRuntimeExceptionDao(CategoriaBO.class);
		}
		return categoriaDao;
	}

	/**
	 * Formato Dao.
	 * @return Dao.
	 */
	public final RuntimeExceptionDao<FormatoBO, Integer> getFormatoDao() {
		if (formatoDao == null) {
			formatoDao = getRuntimeExceptionDao(FormatoBO.class);
		}
		return formatoDao;
	}

	/**
	 * Producto Dao.
	 * @return Dao.
	 */
	public final RuntimeExceptionDao<ProductoBO, Integer> getProductoDao() {
		if (productoDao == null) {
			productoDao = getRuntimeExceptionDao(ProductoBO.class);
		}
		return productoDao;
	}

	@Override
	public void close() {
		super.close();
	}

	/**
	 * Titulo Dao.
	 * @return Dao.
	 */
	public final RuntimeExceptionDao<TituloBO, Integer> getTituloDao() {
		if (tituloDao == null) {
			tituloDao = getRuntimeExceptionDao(TituloBO.class);
		}
		return tituloDao;
	}

	/**
	 * Create the database.
	 * @param database SQLite database.
	 * @param connectionSource Connection source to your database.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			Log.i(DatabaseHelper.class.getName(), "onCreate");

			// Tables are created in this fixed order; if one fails, the SQLException is rethrown
			// unchecked and the remaining tables are not created.
			TableUtils.createTable(connectionSource, CategoriaBO.class);
			TableUtils.createTable(connectionSource, FormatoBO.class);
			TableUtils.createTable(connectionSource, ProductoBO.class);
			TableUtils.createTable(connectionSource, TituloBO.class);

		} catch (SQLException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Upgrade the database.
	 * @param database Sqlite database.
	 * @param connectionSource Connection source.
	 * @param oldVersion Old version.
	 * @param newVersion New version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// The drop passes ignoreErrors as true, so a missing table does not throw, and onCreate
		// then builds all four tables again.
		try {
			Log.i(DatabaseHelper.class.getName(), "onUpgrade");
			// Replace with real table in case of real migration
			TableUtils.dropTable(connectionSource, Object.class, true);
			// after we drop the old databases, we create the new ones
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

}
