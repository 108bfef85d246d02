package welredex.ml.design.schema;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.asa.ASAFactory;
import welredex.ml.design.schema.ase.ASEFactory;
import welredex.ml.design.schema.db2.DB2Factory;
import welredex.ml.design.schema.generic.GenericFactory;
import welredex.ml.design.schema.iq.IQFactory;
import welredex.ml.design.schema.mss.MSSFactory;
import welredex.ml.design.schema.mys.MYSFactory;
import welredex.ml.design.schema.ora.ORAFactory;
import welredex.ml.design.schema.ul.ULFactory;

import java.sql.Connection;

/**
 * Loads the factory based on the database kind.
 *
 * @see welredex.ml.design.jdbc.DatabaseKind
 */
public
class FactoryLoader
{
// Constructors
	/**
	 * Default constructor.
	 */
	public
	FactoryLoader()
	{
	}

// Operations
	/**
	 * Loads the factory representing the given connection.
	 *
	 * @param connect The connection
	 *
	 * @return The factory
	 */
	public static
	Factory load(
		Connection connect
		)
	{
		// The connection is only used to find the database kind. The factory returned is a shared
		// instance and is not tied to the connection.
		return(load(DatabaseKind.kindOf(connect)));
	}

	/**
	 * Loads the factory representing the given database kind.
	 *
	 * @param kind The database kind
	 *
	 * @return The factory
	 */
	public static
	Factory load(
		DatabaseKind kind
		)
	{
		// Kinds with no dedicated factory fall back to the generic factory.
		return(load(kind, GenericFactory.getInstance()));
	}

	/**
	 * Loads the factory representing the given database kind.
	 *
	 * @param kind The database kind
	 * @param factory The default factory
	 *
	 * @return The factory
	 */
	public static
	Factory load(
		DatabaseKind kind,
		Factory factory
		)
	{
		// Kinds are compared by identity, so only the exact constants listed here select a
		// dedicated factory.
		Factory world;

		if (kind == DatabaseKind.ASA) {
			world = ASAFactory.getInstance();
		}
		else if (kind == DatabaseKind.ASE) {
			world = ASEFactory.getInstance();
		}
		else if (kind == DatabaseKind.DB2) {
			world = DB2Factory.getInstance();
		}
		else if (kind == DatabaseKind.IQ) {
			world = IQFactory.getInstance();
		}
		else if (kind == DatabaseKind.MSS) {
			world = MSSFactory.getInstance();
		}
		else if (kind == DatabaseKind.MYS) {
			world = MYSFactory.getInstance();
		}
		else if (kind == DatabaseKind.ORA) {
			world = ORAFactory.getInstance();
		}
		else if (kind == DatabaseKind.UL) {
			world = ULFactory.getInstance();
		}
		else {
			// Every other kind, including null, gets the caller's default factory, which may
			// itself be null.
			world = factory;
		}

		return(world);
	}
}
