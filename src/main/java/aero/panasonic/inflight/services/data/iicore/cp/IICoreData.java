/*
 * Defines the authority, base URI, column-name strings and integer row ids of the IICore content
 * provider. A row is addressed by appending its id to IICORE_URI as one path segment;
 * IICoreObserver in this package builds its watched URIs exactly this way. Every member is a
 * compile-time constant, so there is no shared state and no call order to respect.
 */
package aero.panasonic.inflight.services.data.iicore.cp;

/**
 * Holds only static constants and is never instantiated in the shown code. Java copies each
 * compile-time constant into the classes that read it, so changing a value here needs those
 * classes rebuilt before the change takes effect.
 */
public class IICoreData {

    /**
     * Authority part of every URI built here. IICoreObserver writes this same authority out as a
     * literal for its event URIs, so a change here must be matched there.
     */
    public static final String IICORE_PROVIDER_NAME = "aero.panasonic.iicoreservice.iicoreProvider";
    public static final String IICORE_DATA_PATH = "data";
    /**
     * Evaluates to the content scheme, this authority and the path data. A row URI appends a slash
     * and an id, so FLTDATA_ALTITUDE yields a URI ending in data/36.
     */
    public static final String IICORE_URI = "content://" + IICORE_PROVIDER_NAME + "/" + IICORE_DATA_PATH;

    // Column Names
    public static final String ID = "id";
    /**
     * Column names are matched by exact text, so case and spelling must match the column names the
     * cursor reports.
     */
    public static final String NAME = "name";
    public static final String MAX = "max";
    /**
     * The constant is named VALUES but its text is the singular value, so any code that reads this
     * column by literal rather than through the constant must use value.
     */
    public static final String VALUES = "value";

    /**
     * Row ids start here at 0 and rise by one per declaration up to SW_SYSTEM_STEADY_STATE at 321,
     * giving 322 distinct ids with no gaps. This id is one of those IICoreObserver registers for,
     * as a URI ending in data/0.
     */
    public static final int DECOMPRESSION = 0;

    public static final int SMOKE_DETECT = 1;

    public static final int SYSTEM_STANDBY = 2;

    public static final int WEIGHT_ON_WHEELS = 3;

    public static final int PARKING_BRAKE_SET = 4;

    public static final int ENGINE_STOPPED = 5;

    public static final int ALL_DOORS_CLOSED = 6;

    public static final int NOSE_LANDING_GEAR_DOWN_LOCKED = 7;

    public static final int OIL_PRESSURE_LOW = 8;

    public static final int EXCESSIVE_ALTITUDE = 9;

    public static final int SLATS_OUT = 10;

    public static final int IFE_SHED = 11;

    public static final int FLAPS_OUT = 12;

    public static final int VIDEO_HOLD = 13;

    public static final int HIJACK_COCKPIT = 14;

    public static final int HIJACK_CABIN = 15;

    /**
     * X2_PA_STATE through X2_PA_VIDEOADDR occupy 16 to 19 in the order STATE, VOLUME, AUDIOADDR,
     * VIDEOADDR. EFX_PA_ at 235 to 238 keeps the same order, so each EFX id is its X2 id plus 219,
     * e.g. 17 + 219 = 236 for volume. Only X2_PA_STATE is in the observer's watched set.
     */
    public static final int X2_PA_STATE = 16;

    public static final int X2_PA_VOLUME = 17;

    public static final int X2_PA_AUDIOADDR = 18;

    public static final int X2_PA_VIDEOADDR = 19;

    public static final int ENTERTAINMENT_ON = 20;

    public static final int INFO_MODE_ON = 21;

    public static final int MASTER_AI = 22;

    public static final int INLET_TEMP = 23;

    public static final int OUTLET_TEMP = 24;

    /**
     * The first run of FLTDATA_ ids covers 25 to 50, but more FLTDATA_ ids sit apart at 171 to
     * 180, 216 and 229. The prefix therefore does not mark one contiguous range, and a check such
     * as id >= 25 && id <= 50 would miss those later ones.
     */
    public static final int FLTDATA_GROUND_SPEED = 25;

    public static final int FLTDATA_TIME_TO_DESTINATION = 26;

    public static final int FLTDATA_TRUE_AIR_SPEED = 27;

    public static final int FLTDATA_WIND_SPEED = 28;

    public static final int FLTDATA_MACH = 29;

    public static final int FLTDATA_TRUE_HEADING = 30;

    public static final int FLTDATA_GMT = 31;

    public static final int FLTDATA_OUTSIDE_AIR_TEMP = 32;

    public static final int FLTDATA_HEAD_WIND_SPEED = 33;

    public static final int FLTDATA_DATE = 34;

    public static final int FLTDATA_DISTANCE_TO_DESTINATION = 35;

    /**
     * Watched by IICoreObserver; its row URI ends in data/36, the worked example used for
     * IICORE_URI.
     */
    public static final int FLTDATA_ALTITUDE = 36;

    public static final int FLTDATA_PRESENT_POSITION_LATITUDE = 37;

    public static final int FLTDATA_PRESENT_POSITION_LONGITUDE = 38;

    public static final int FLTDATA_DESTINATION_LATITUDE = 39;

    public static final int FLTDATA_DESTINATION_LONGITUDE = 40;

    public static final int FLTDATA_DAY_OF_WEEK = 41;

    public static final int FLTDATA_DESTINATION_ID = 42;

    public static final int FLTDATA_DEPARTURE_ID = 43;

    /**
     * A separate row from PDI_FLTDATA_FLIGHT_NUMBER at 207; the two names address different ids,
     * and only this one is in the observer's watched set.
     */
    public static final int FLTDATA_FLIGHT_NUMBER = 44;

    public static final int FLTDATA_LANGUAGE_ID = 45;

    public static final int FLTDATA_DESTINATION_BAGGAGE_ID = 46;

    public static final int FLTDATA_DEPARTURE_BAGGAGE_ID = 47;

    public static final int FLTDATA_AIRBUS_AIRCRAFT_ID = 48;

    public static final int FLTDATA_AIRBUS_AIRCRAFT_CODE = 49;

    public static final int FLTDATA_AIRBUS_FLEET_ID = 50;

    public static final int STP_REDUNDANCY = 51;

    /**
     * Watched by IICoreObserver, while the neighbouring registration and serial number ids at 53
     * and 54 are not.
     */
    public static final int AIRFRAME_TAIL_NUMBER = 52;

    public static final int AIRFRAME_REGISTRATION_NUMBER = 53;

    public static final int AIRFRAME_SERIAL_NUMBER = 54;

    public static final int VB_MODE = 55;

    public static final int VB_START_TIME = 56;

    public static final int CIDS_LINK_STATUS = 57;

    public static final int SATCOM_LINK_STATUS = 58;

    public static final int ACARS_LINK_STATUS = 59;

    public static final int CBB_LIVE_TV_SYSTEM_ON = 60;

    public static final int CBB_TV_ADDR = 61;

    public static final int CBB_STREAM_INDEX = 62;

    public static final int CTU_CALL_PERMISSION = 63;

    public static final int FLIGHT_PHASE = 64;

    /**
     * FS01 to FS16 fill 65 to 80, so FSn is 64 + n, e.g. FS07 = 71. MS01 to MS16 follow at 81 to
     * 96, where MSn is 80 + n. DA01 to DA08 then take 97 to 104, where DAn is 96 + n.
     */
    public static final int FS01_WATCHDOG = 65;

    public static final int FS02_WATCHDOG = 66;

    public static final int FS03_WATCHDOG = 67;

    public static final int FS04_WATCHDOG = 68;

    public static final int FS05_WATCHDOG = 69;

    public static final int FS06_WATCHDOG = 70;

    public static final int FS07_WATCHDOG = 71;

    public static final int FS08_WATCHDOG = 72;

    public static final int FS09_WATCHDOG = 73;

    public static final int FS10_WATCHDOG = 74;

    public static final int FS11_WATCHDOG = 75;

    public static final int FS12_WATCHDOG = 76;

    public static final int FS13_WATCHDOG = 77;

    public static final int FS14_WATCHDOG = 78;

    public static final int FS15_WATCHDOG = 79;

    public static final int FS16_WATCHDOG = 80;

    public static final int MS01_WATCHDOG = 81;

    public static final int MS02_WATCHDOG = 82;

    public static final int MS03_WATCHDOG = 83;

    public static final int MS04_WATCHDOG = 84;

    public static final int MS05_WATCHDOG = 85;

    public static final int MS06_WATCHDOG = 86;

    public static final int MS07_WATCHDOG = 87;

    public static final int MS08_WATCHDOG = 88;

    public static final int MS09_WATCHDOG = 89;

    public static final int MS10_WATCHDOG = 90;

    public static final int MS11_WATCHDOG = 91;

    public static final int MS12_WATCHDOG = 92;

    public static final int MS13_WATCHDOG = 93;

    public static final int MS14_WATCHDOG = 94;

    public static final int MS15_WATCHDOG = 95;

    public static final int MS16_WATCHDOG = 96;

    public static final int DA01_WATCHDOG = 97;

    public static final int DA02_WATCHDOG = 98;

    public static final int DA03_WATCHDOG = 99;

    public static final int DA04_WATCHDOG = 100;

    public static final int DA05_WATCHDOG = 101;

    public static final int DA06_WATCHDOG = 102;

    public static final int DA07_WATCHDOG = 103;

    public static final int DA08_WATCHDOG = 104;

    /**
     * Ids 105 to 112 sit between DA08 and the VS run, so VS09 begins at 113.
     */
    public static final int TFTPSVC_HEADEND_ONE_WATCHDOG = 105;

    public static final int TFTPSVC_HEADEND_TWO_WATCHDOG = 106;

    public static final int IXPLOR_WATCHDOG = 107;

    public static final int HEADEND_ONE_STATUS_WATCHDOG = 108;

    public static final int HEADEND_TWO_STATUS_WATCHDOG = 109;

    public static final int TDS_STATUS_WATCHDOG = 110;

    public static final int CPM_WATCHDOG = 111;

    public static final int IFE_SHUTDOWN_WATCHDOG = 112;

    /**
     * The VS series starts at VS09, not VS01, and ends with VS16 at 120, so VSn is 104 + n, e.g.
     * VS12 = 116. No VS01 to VS08 ids exist in this class.
     */
    public static final int VS09_WATCHDOG = 113;

    public static final int VS10_WATCHDOG = 114;

    public static final int VS11_WATCHDOG = 115;

    public static final int VS12_WATCHDOG = 116;

    public static final int VS13_WATCHDOG = 117;

    public static final int VS14_WATCHDOG = 118;

    public static final int VS15_WATCHDOG = 119;

    public static final int VS16_WATCHDOG = 120;

    public static final int AVOD_MASTER = 121;

    public static final int CSS_LINK_STATUS = 122;

    public static final int FSB_ALL_ZONES = 123;

    public static final int NO_SMOKING_BY_ZONE = 124;

    public static final int CT_EVENTS = 125;

    /**
     * Watched by IICoreObserver, though the ids just before and after it are not.
     */
    public static final int OPEN_FLIGHT = 126;

    public static final int AMCU_LINK_STATUS = 127;

    public static final int WAP_CONTROL = 128;

    /**
     * ADB01 to ADB16 fill 129 to 144, so ADBn is 128 + n, e.g. ADB05 = 133. ADB_VLAN_READY_STATE
     * at 226 and ADB_FEED_MODE at 313 lie outside this run.
     */
    public static final int ADB01_LINK_STATUS = 129;

    public static final int ADB02_LINK_STATUS = 130;

    public static final int ADB03_LINK_STATUS = 131;

    public static final int ADB04_LINK_STATUS = 132;

    public static final int ADB05_LINK_STATUS = 133;

    public static final int ADB06_LINK_STATUS = 134;

    public static final int ADB07_LINK_STATUS = 135;

    public static final int ADB08_LINK_STATUS = 136;

    public static final int ADB09_LINK_STATUS = 137;

    public static final int ADB10_LINK_STATUS = 138;

    public static final int ADB11_LINK_STATUS = 139;

    public static final int ADB12_LINK_STATUS = 140;

    public static final int ADB13_LINK_STATUS = 141;

    public static final int ADB14_LINK_STATUS = 142;

    public static final int ADB15_LINK_STATUS = 143;

    public static final int ADB16_LINK_STATUS = 144;

    public static final int OWD_AIRCRAFT_DATA_STATUS = 145;

    public static final int CURRENT_SAT_INDEX = 146;

    public static final int TIME_REMAIN_IN_SAT_SERVICE = 147;

    public static final int TIME_TO_NEXT_SAT_SERVICE = 148;

    public static final int IXPLOR_LINK_STATUS = 149;

    public static final int CELL_MODEM_MODE = 150;

    public static final int CELL_MODEM_STATUS = 151;

    public static final int BOEING_NFS_LINK_STATUS = 152;

    public static final int NSS_CRU_LINK_STATUS = 153;

    public static final int NSS_OWD_LINK_STATUS = 154;

    public static final int TBL_LIGHT_PERCENTAGE = 155;

    public static final int DST_RULE_DEPARTURE = 156;

    public static final int DST_RULE_DESTINATION = 157;

    /**
     * The two GMT_OFFSET_ ids 158 and 159 are both watched by IICoreObserver; the DST_RULE_ pair
     * just before them at 156 and 157 is not.
     */
    public static final int GMT_OFFSET_DEPARTURE = 158;

    public static final int GMT_OFFSET_DESTINATION = 159;

    public static final int CELL_MODEM_FAULT_STATUS = 160;

    public static final int ROUTE_ID = 161;

    public static final int AES_ID = 162;

    public static final int X2_OH_REMAP_MID = 163;

    public static final int X2_OH_REMAP_PGM = 164;

    public static final int X2_OH_REMAP_MCAST = 165;

    public static final int DEST_CITY_WEATHER_ID = 166;

    public static final int DEST_CITY_TEMP = 167;

    public static final int DELAY_ENTERTAINMENT_OFF = 168;

    public static final int VB_CYCLE_TIME = 169;

    public static final int IPSC_WIFI_CONTROL = 170;

    /**
     * Second FLTDATA_ run, from 171 to 180. The observer watches 171, 172, 173 and 176 to 180 but
     * not 174 or 175, so no change notices arrive for those two through it.
     */
    public static final int FLTDATA_TIME_AT_ORIGIN = 171;

    public static final int FLTDATA_TIME_AT_DESTINATION = 172;

    public static final int FLTDATA_DISTANCE_FROM_ORIGIN = 173;

    public static final int FLTDATA_DISTANCE_TO_DESTINATION_AT_TAKEOFF = 174;

    public static final int FLTDATA_TIME_SINCE_TAKEOFF = 175;

    public static final int FLTDATA_DISTANCE_TRAVELED = 176;

    public static final int FLTDATA_ESTIMATED_ARRIVAL_TIME = 177;

    public static final int FLTDATA_TIME_AT_TAKEOFF = 178;

    public static final int FLTDATA_DEPARTURE_LATITUDE = 179;

    public static final int FLTDATA_DEPARTURE_LONGITUDE = 180;

    /**
     * NSSCC_ ids fill five consecutive values, 181 to 185; the NSSALNA_ group at 239 to 244 is a
     * separate run of six.
     */
    public static final int NSSCC_CNSU_HEALTH_STATUS = 181;

    public static final int NSSCC_CRU_HEALTH_STATUS = 182;

    public static final int NSSCC_CWLU_HEALTH_STATUS = 183;

    public static final int NSSCC_ICA_HEALTH_STATUS = 184;

    public static final int NSSCC_COMA_HEALTH_STATUS = 185;

    public static final int PAX_INFO_DISABLE = 186;

    public static final int TEMPUS_PLUGGED_IN = 187;

    public static final int CERT_MODE_ON = 188;

    public static final int CELL_MODEM_SWITCH = 189;

    public static final int SYSTEM_LOG = 190;

    public static final int CURRENT_MDR_MODE = 191;

    /**
     * CMI_01 to CMI_10 fill 192 to 201, so CMI_n is 191 + n, e.g. CMI_05 = 196. Unlike the FS and
     * MS runs, these names put an underscore before the number.
     */
    public static final int CMI_01_WATCHDOG = 192;

    public static final int CMI_02_WATCHDOG = 193;

    public static final int CMI_03_WATCHDOG = 194;

    public static final int CMI_04_WATCHDOG = 195;

    public static final int CMI_05_WATCHDOG = 196;

    public static final int CMI_06_WATCHDOG = 197;

    public static final int CMI_07_WATCHDOG = 198;

    public static final int CMI_08_WATCHDOG = 199;

    public static final int CMI_09_WATCHDOG = 200;

    public static final int CMI_10_WATCHDOG = 201;

    public static final int CELL_MODEM_AUTO = 202;

    public static final int CELL_MODEM_LINK = 203;

    public static final int CELL_MODEM_NOC = 204;

    public static final int CT_ME_LINK_STATUS = 205;

    /**
     * PDI_FLTDATA_ ids 206 to 212 form a block of their own, apart from every FLTDATA_ id.
     * PDI_FLTDATA_UPDATE_COUNT sits separately at 250.
     */
    public static final int PDI_FLTDATA_CARRIER_CODE = 206;

    public static final int PDI_FLTDATA_FLIGHT_NUMBER = 207;

    public static final int PDI_FLTDATA_FLIGHT_SUFFIX = 208;

    public static final int PDI_FLTDATA_DEPARTURE_IATA = 209;

    public static final int PDI_FLTDATA_DEPARTURE_TIME_SCHEDULED = 210;

    public static final int PDI_FLTDATA_ARRIVAL_IATA = 211;

    public static final int PDI_FLTDATA_ARRIVAL_TIME_SCHEDULED = 212;

    public static final int POWER_STATE = 213;

    public static final int MASTER_CT = 214;

    public static final int X2_SEATSERVICE = 215;

    /**
     * A FLTDATA_ id outside both FLTDATA_ runs, and not in the observer's watched set.
     */
    public static final int FLTDATA_TIME_TO_TOP_OF_DESCENT = 216;

    public static final int AUID = 217;

    public static final int DATABASE_MASTER_HOST = 218;

    public static final int PENDING_ROUTE_ID = 219;

    public static final int TBL_MOODLIGHT_PERCENTAGE = 220;

    public static final int ROUTE_ID_STATUS = 221;

    public static final int SWFT_ISDN_STATE = 222;

    public static final int SWFT_MPDS_STATE = 223;

    public static final int AVOD_FALLBACK_MODE = 224;

    public static final int ICAO_ADDRESS = 225;

    public static final int ADB_VLAN_READY_STATE = 226;

    public static final int SATCOM_CEPT_STATUS = 227;

    public static final int INTERACTIVE_STATE = 228;

    /**
     * Watched by IICoreObserver together with FLTDATA_WIND_SPEED, even though the two ids are 201
     * apart (28 and 229).
     */
    public static final int FLTDATA_WIND_DIRECTION = 229;

    public static final int AIRSHOW_MAC_ADDRESS = 230;

    public static final int DATA3_STATUS = 231;

    public static final int CGDUS_NEW_DATA = 232;

    public static final int CONNECTING_GATE_INFO_VERSION = 233;

    public static final int ACARS_MESSAGE_COUNT = 234;

    public static final int EFX_PA_STATE = 235;

    public static final int EFX_PA_VOLUME = 236;

    public static final int EFX_PA_AUDIOADDR = 237;

    public static final int EFX_PA_VIDEOADDR = 238;

    public static final int NSSALNA_GENERAL_HEALTH_STATUS = 239;

    public static final int NSSALNA_INTERNET_HEALTH_STATUS = 240;

    public static final int NSSALNA_GSM_HEALTH_STATUS = 241;

    public static final int NSSALNA_WIRELESS_HEALTH_STATUS = 242;

    public static final int NSSALNA_SATLINK_HEALTH_STATUS = 243;

    public static final int NSSALNA_GATELINK_HEALTH_STATUS = 244;

    public static final int DATA_SERVER_STATUS = 245;

    public static final int MEDIA_RELOAD = 246;

    public static final int ADR_STREAM_CHANNEL_NAME = 247;

    public static final int ADR_STREAM_ENCODING_STATUS = 248;

    public static final int ADR_STREAM_CHANNEL_RATING = 249;

    public static final int PDI_FLTDATA_UPDATE_COUNT = 250;

    public static final int CELL_MODEM_FILE_TRANSFER = 251;

    public static final int PRE_ROUTE_ID = 252;

    public static final int MEDIA_DATE = 253;

    public static final int CELL_MODEM_WAN_IP = 254;

    public static final int CATALOG_SKEL_STATUS = 255;

    public static final int ITEM_SELECTION = 256;

    public static final int STREAMING_CONTROL_BY_ZONE = 257;

    public static final int STREAMING_FLIGHT_PHASE = 258;

    public static final int FLIGHT_LEG_GUID = 259;

    public static final int XID = 260;

    public static final int EXP_COMMISSION_STATUS = 261;

    public static final int EXP_COMMISSION_REQUEST = 262;

    public static final int EXP_MOBILE_GW_ID = 263;

    public static final int BOEING_LINE_NUMBER = 264;

    public static final int AIRBUS_MSN_NUMBER = 265;

    public static final int EXP_SERVER_STATUS = 266;

    public static final int ELECTRONIC_DEVICES_OFF = 267;

    public static final int BC_ARINC_FLTDATA_WATCHDOG = 268;

    public static final int HEADEND_ARINC_BUS_STATUS = 269;

    public static final int BC_ARINC_BUS_STATUS = 270;

    public static final int ANTENNA_ARINC_BUS_STATUS = 271;

    public static final int HEADEND_ARINC_FLTDATA_WATCHDOG = 272;

    public static final int ORIGIN_CITY_WEATHER_ID = 273;

    public static final int NEWS_UPDATE = 274;

    public static final int EXTV_CHANNEL_LISTING_VERSION = 275;

    public static final int CNM_STATE = 276;

    public static final int EXP_NOTIFICATION = 277;

    public static final int EXTV_STATE = 278;

    public static final int GCS_ANT_PWR_ON_GND = 279;

    public static final int GCS_WAP_PWR_OFF = 280;

    public static final int GCS_EXPHONE_PWR_OFF = 281;

    public static final int GCS_KU_STATE = 282;

    public static final int CAMERA_LINK_STATUS = 283;

    public static final int GCS_POWER_OFF = 284;

    public static final int GCS_EXCONNECT_SERVICE_ON_SM = 285;

    public static final int PED_POWER_TARGET_STATE = 286;

    public static final int LOGID = 287;

    public static final int EXP_INSEAT_NOTIFICATION_AVAIL = 288;

    public static final int CAMERA_ENABLE_STATE = 289;

    public static final int SEAT_TIME = 290;

    public static final int SYSTEM_LOG_PERSIST_STORE_BITMASK = 291;

    public static final int NIGHT_FLIGHT_MODE = 292;

    public static final int LTN_LAST_UPDATE_TIME = 293;

    public static final int LCM_OPERATION_BITMASK = 294;

    public static final int NON_SMOKER_SECTION_BY_ZONE = 295;

    public static final int RETURN_TO_SEAT_BY_ZONE = 296;

    public static final int RETURN_TO_CABIN_BY_ZONE = 297;

    public static final int MOBILE_DEVICES_OFF_BY_ZONE = 298;

    public static final int AIRSHOW_LINK_STATUS = 299;

    public static final int UTC_TIME = 300;

    public static final int LIBUNIT1_STATUS_WATCHDOG = 301;

    public static final int LIBUNIT2_STATUS_WATCHDOG = 302;

    public static final int MASTER_INTERFACE_BOX = 303;

    public static final int STANDBY_SYSTEM_CONTROLLER = 304;

    public static final int UNATTENDED_LOADING_MODE = 305;

    public static final int TBL_LAMP_CONTROL = 306;

    public static final int SYSTEM_CONTROLLER_1_BOOT_STATE = 307;

    public static final int SYSTEM_CONTROLLER_2_BOOT_STATE = 308;

    /**
     * Mixed case unlike the other names; since Java names are case-sensitive, callers must use
     * this exact spelling.
     */
    public static final int Auto_Period_Enable = 309;

    public static final int MEDIA_REMOVAL_DATE = 310;

    public static final int DATA3_STATE = 311;

    public static final int SET_VALUE_AT_INDEX = 312;

    public static final int ADB_FEED_MODE = 313;

    public static final int AUTOCAM_CONTROL = 314;

    public static final int BLUETOOTH_CONTROL = 315;

    public static final int EXP2GSRV_WATCHDOG = 316;

    public static final int AUDIO_REMAP = 317;

    public static final int SEAT_CAMERA_CONTROL = 318;

    public static final int COPROCESSOR_ONE_WATCHDOG = 319;

    public static final int COPROCESSOR_TWO_WATCHDOG = 320;

    /**
     * Highest id here. A newly added id would take 322 to keep the run gapless. Reusing a value
     * for two names would make both address the same URI, ending for example in data/321.
     */
    public static final int SW_SYSTEM_STEADY_STATE = 321;

}
