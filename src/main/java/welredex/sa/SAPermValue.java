package welredex.sa;

/**
 * Constants must stay declared weakest to strongest, because max compares ordinals.
 */
public enum SAPermValue
{
    NONE,
    GRANT,
    GRANT_WITH_GRANT_OPTION;

    /**
     * Returns the maxium of the {@code SAPermValue} objects.
     * This method is used in the computation of the combined set of
     * effective permissions.
     *
     * @param pv1 the first {@code SAPermValue} object.
     * @param pv2 the second {@code SAPermValue} object.
     * @return the maximum of the two objects, using the declaration order
     * of the enum values.
     */
    public static SAPermValue max(final SAPermValue pv1, final SAPermValue pv2)
    {
        // Covers both-null, so max(null, null) returns null.
        if (pv1 == pv2)
        {
            return pv1;
        }

        if (pv1 == null)
        {
            return pv2;
        } else if (pv2 == null)
        {
            return pv1;
        }

        // Ordering follows declaration order, so NONE < GRANT < GRANT_WITH_GRANT_OPTION;
        // reordering the constants changes the result.
        return pv1.ordinal() > pv2.ordinal() ? pv1 : pv2;
    }

    /**
     * Implements the behaviour of a "tri-state checkbox".
     * <ul>
     * <li>If the GRANT option is not available
     * (hasGrantOption == false), the "dumb" (binary) state machine
     * transitions from NONE to GRANT to NONE to GRANT...
     * <li>If the GRANT option is available
     * (hasGrantOption == true), the "smart" (ternary)
     * state machine transitions from NONE to GRANT to
     * GRANT WITH GRANT OPTION to NONE to GRANT...
     * </ul>
     *
     * @param permValue The current value as stored in the data model.
     * @param hasGrantOption Whether GRANT WITH GRANT OPTION is part of the cycle.
     * @return The next value to be stored in and shown by the data model.
     */
    public static SAPermValue cycle(final SAPermValue permValue, final boolean hasGrantOption)
    {
        if (hasGrantOption)
        {
            // Smart (ternary) state machine.
            switch (permValue)
            {
                case NONE:
                    return GRANT;
                case GRANT:
                    return GRANT_WITH_GRANT_OPTION;
                case GRANT_WITH_GRANT_OPTION:
                    return NONE;
                default:
                {
                    throw new AssertionError("Unexpected perm value: " + permValue);
                }
            }
        } else
        {
            // Dumb (binary) state machine.
            switch (permValue)
            {
                case NONE:
                    return GRANT;
                case GRANT:
                    // In the binary cycle, GRANT_WITH_GRANT_OPTION is not a valid input and hits
                    // the AssertionError below.
                    return NONE;
                default:
                {
                    throw new AssertionError("Unexpected perm value: " + permValue);
                }
            }
        }
    }

    protected static SAPermValue _decode(final String permValue)
    {
        // Only the first character is examined; with assertions off, a longer string still decodes
        // by its first letter and an empty string throws StringIndexOutOfBoundsException.
        assert permValue != null && permValue.length() == 1;

        switch (permValue.charAt(0))
        {
            case 'Y':
                return GRANT;
            case 'N':
                return NONE;
            case 'G':
                return GRANT_WITH_GRANT_OPTION;
            default:
            {
                // Throws even when assertions are disabled, so an unknown code always fails
                // loudly.
                throw new AssertionError("Unexpected permission value value: " + permValue);
            }
        }
    }

    /**
     * Numeric form of the same mapping: 0, 1 and 2 line up with the ordinals of NONE, GRANT and
     * GRANT_WITH_GRANT_OPTION.
     */
    protected static SAPermValue _decode(final byte permValue)
    {
        switch (permValue)
        {
            case 1:
                return GRANT;
            case 0:
                return NONE;
            case 2:
                return GRANT_WITH_GRANT_OPTION;
            default:
            {
                throw new AssertionError("Unexpected permission value value: " + permValue);
            }
        }
    }
}

// EOF
