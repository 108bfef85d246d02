package welredex.ml.design.deploy;

/**
 * The different encrpytion types for MobiLink.
 */
public enum EncryptionType {

    /** The ECC cryptography. */
    ECC( "ECC", false ),
    /** The ECC FIPS cryptography. */
    ECC_FIPS( "ECC", true ),
    /** The RSA cryptography. */
    RSA( "RSA", false ),
    /** The RSA FIPS cryptography. */
    RSA_FIPS( "RSA", true );

    /** The cryptography (ECC or RSA). */
    private final String _type;
    /** Flag indicating if FIPS is enabled. */
    private final boolean _fips;

    /**
     * Private constructor for the constants
     */
    private EncryptionType( String type, boolean fips ) {
        _type = type;
        _fips = fips;
    }

    /**
     * Return the cryptography.
     *
     * @return Cryptography for this encryption type (ECC or RSA).
     */
    public String getType() {
        return _type;
    }

    /**
     * Return true if FIPS encryption is enabled for this type.
     *
     * @return True if FIPS encryption is enabled for this type.
     */
    public boolean isFips() {
        return _fips;
    }
}
