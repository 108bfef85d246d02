package welredex.ml.design.auth;

/**
 * The external authentication services a sync model can authenticate MobiLink users against.
 */
public enum AuthType {
    /**
     * These names are stored in saved settings and read back by valueOf; renaming one makes older
     * files read with no type.
     */
    POP3,
    IMAP,
    LDAP
}
