/*
 * Defines package-private int constants that identify commands. Every value is distinct. They are
 * laid out in numeric blocks, most starting on a multiple of ten from 4001 upward, with DATABASE
 * set apart at 5000. The class holds nothing but these compile-time constants.
 */
package welredex.ultralite.plugin;

/**
 *  Constant Identifiers for commands.
 */

class CommandID {

    /**
     * Values 4001 through 4015 run without gaps. A new id must not reuse any value below: for
     * example, the 4030 block already runs through 4039 and continues into 4040 through 4043, so
     * 4044 is the first free value after WORK_WITH_DB.
     */
    static final int CREATE_DATABASE        = 4001;
    static final int ERASE_DATABASE         = 4002;
    static final int EXTRACT_DATABASE       = 4003;
    static final int LOAD_DATABASE          = 4004;
    static final int OPEN_ISQL              = 4005;
    static final int SYNC_DATABASE          = 4006;
    static final int UNLOAD_DATABASE        = 4007;
    static final int PREFERENCES            = 4008;
    static final int VALIDATE_DATABASE      = 4009;
    static final int HELP                   = 4010;
    static final int HELP_RESOURCES         = 4011;
    static final int HELP_CHECK_FOR_SOFTWARE_UPDATES = 4012;
    static final int HELP_CONFIGURE_UPDATE_CHECKER = 4013;
    static final int TASKID_CREATE_DATABASE = 4014;
    static final int TASKID_OPEN_DATABASE   = 4015;

    /**
     * GO_TO_TABLE stands alone at 4020, so no constant here uses 4016 through 4019 or 4021 through
     * 4029.
     */
    static final int GO_TO_TABLE            = 4020;

    static final int OPTIONS                = 4030;
    static final int DISCONNECT             = 4031;
    static final int PRINT                  = 4032;

    static final int CHOOSE_TABLES          = 4033;
    static final int DESIGN_NEW_TABLE       = 4034;
    static final int DESIGN_NEW_INDEX       = 4035;
    static final int DESIGN_NEW_PUB         = 4036;
    static final int DESIGN_EXAMINE_ER_DIAGRAM = 4037;
    static final int DESIGN_NEW_SYNCPROF    = 4038;
    static final int OTHER_UL_TASKS         = 4039;

    static final int NEW_INDEX              = 4040;
    static final int INDEX_CONSULTANT       = 4041;
    static final int HELP_ON_INDEXES        = 4042;
    static final int WORK_WITH_DB           = 4043;

    static final int SET_PKEY               = 4050;
    static final int NEW_FKEY               = 4051;
    static final int NEW_UNIQUE             = 4052;
    /**
     * NEW_TABLE is 4054, and no constant here is assigned 4053.
     */
    static final int NEW_TABLE              = 4054;

    static final int GO_TO_INDEX            = 4060;
    static final int GO_TO_FOREIGN_TABLE    = 4061;
    static final int GO_TO_PRIMARY_TABLE    = 4062;
    static final int WORK_WITH_ANOTHER_INDEX= 4063;

    static final int NEW_ARTICLE            = 4070;
    static final int NEW_PUB                = 4071;
    static final int HELP_ON_ARTICLES       = 4072;
    static final int HELP_ON_PUBS           = 4073;
    static final int WORK_WITH_ANOTHER_PUB  = 4074;

    static final int MENU_SYNCHRONIZE       = 4080;

    static final int NEW_PROFILE            = 4090;
    static final int HELP_ON_SYNCPROF       = 4091;

    static final int NEW_COLUMN             = 4100;
    static final int SAVE                   = 4101;
    static final int REVERT                 = 4102;
    static final int VIEW_DATA_IN_ISQL      = 4103;
    static final int UNLOAD_DATA            = 4104;

    static final int EXAMINE_EDIT_TABLE_DATA= 4110;
    static final int HELP_ON_TABLES         = 4111;
    static final int WORK_WITH_ANOTHER_TABLE= 4112;

    static final int NEW_USER               = 4120;
    static final int HELP_ON_USERS          = 4121;
    static final int HELP_ON_SQLANY         = 4122;
    static final int BACK_TO_THE_TOP        = 4123;
    static final int CONNECT                = 4124;

    /**
     * DATABASE is 5000, well above the 4001 to 4124 range that every other constant here uses.
     */
    static final int DATABASE               = 5000;

};
