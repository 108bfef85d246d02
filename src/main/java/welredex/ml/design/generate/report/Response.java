package welredex.ml.design.generate.report;

/**
 * A response to a report.  A response can be given to a report and the reporting method can do whatever it needs to
 * according to the response given.  A response is always conditional on the area of the script generation code that can
 * recieve it.  Basically, a response is a generic means by which to make it easier to share and unify identical
 * functionality for codes that need to take different actions based on the recieved response.  This feature is used to
 * keep information agnostic about how it is resolved in the {@link welredex.ml.design.runtime.Engine Engine}, and
 * only interact based on the type of a response.
 * <p/>
 * As a point of merit, when changing this feature, ensure that each response type is exhibited by some other class.  In
 * order to play nice and not have to change callbacks all that often, response types
 * like {@link welredex.ml.design.generate.report.Response.Retry} are not usable by all callbacks.  We have no means,
 * for example, to allow the knowledge engine (or any other annotation script processor user) to retry a report.  That
 * kind of knowledge source is too smart for the processor.
 *
 * @see StatusReport
 */
public abstract class Response
{

    /**
     * The private constructor limits subclasses to the nested types below, so the set of response
     * kinds is fixed to Fail, Retry and Ignore.
     */
    private Response()
    {
    }

    /**
     * ErrorHandler response for reporting the error and failing.
     *
     * @see ErrorReport
     */
    public static class Fail extends Response
    {

        /** Empty constructor; use {@link #getInstance()} for the shared instance. */
        protected Fail()
        {
        }

        /**
         * Created when the class is loaded; getInstance always returns this same object.
         */
        private static final Fail _instance = new Fail();

        /**
         * Retrieves a singleton instance for this type.
         *
         * @return The singleton instance of this response type.
         */
        public static Fail getInstance()
        {
            // Each call returns the same instance, so responses of this type can be compared by
            // identity.
            return _instance;
        }
    }

    /**
     * ErrorHandler response for reporting the error and waiting for input.
     *
     * @see ErrorReport
     */
    public static class Retry extends Response
    {

        /** Empty constructor; use {@link #getInstance()} for the shared instance. */
        public Retry()
        {
        }

        /**
         * Unlike the other singletons, this field is not final and the constructor is public, so
         * other Retry objects can exist; compare with instanceof, not identity.
         */
        private static Retry _instance = new Retry();

        /**
         * Retrieves a singleton instance for this type.
         *
         * @return The singleton instance of this response type.
         */
        public static Retry getInstance()
        {
            // Returns the shared instance created when the class is loaded.
            return _instance;
        }
    }

    /**
     * ErrorHandler response for reporting the error and ignoring it, taking default blind actions.
     *
     * @see NeedInputReport
     * @see WarnReport
     */
    public static class Ignore extends Response
    {

        /** Empty constructor; use {@link #getInstance()} for the shared instance. */
        public Ignore()
        {
        }

        /**
         * Final and created once; the public constructor still allows separate Ignore objects to
         * be made.
         */
        private static final Ignore _instance = new Ignore();

        /**
         * Retrieves a singleton instance for this type.
         *
         * @return The singleton instance of this response type.
         */
        public static Ignore getInstance()
        {
            // Validation elsewhere uses instanceof, so this shared instance and other Ignore
            // objects are treated the same.
            return _instance;
        }
    }
}
