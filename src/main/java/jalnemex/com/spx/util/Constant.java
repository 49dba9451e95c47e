/*
 * Holds application-wide constants: fragment tags, request values, location and budget codes,
 * timing values, tab and transfer selectors, and month abbreviations in three languages. The
 * nested classes contain only compile-time constants, so they are read as Constant.Fuente.ALMACEN
 * and the like without creating an instance.
 */
package jalnemex.com.spx.util;

import java.util.concurrent.TimeUnit;

import jalnemex.com.spx.R;

public class Constant {

    //CURRENT FRAGMENT
    public static final String FRAGMENT_CONFIG = "FRAGMENT_CONFIG";
    public static final String FRAGMENT_REQUI = "FRAGMENT_REQUISITION";
    public static final String FRAGMENT_REQUI_EMPTY = "FRAGMENT_EMPTY_REQUISITION";
    public static final String FRAGMENT_BUDGET = "FRAGMENT_BUDGET";
    public static final String FRAGMENT_BUDGET_EMPTY = "FRAGMENT_EMPTY_BUDGET";
    public static final String FRAGMENT_NEW_BUDGET = "FRAGMENT_NEW_BUDGET";
    public static final String FRAGMENT_CATEGORY = "FRAGMENT_CATEGORY";
    /**
     * TransferenciaFragment.onCreate stores this in HomeActivity.currentFragment to mark the
     * transfer screen as the one shown.
     */
    public static final String FRAGMENT_TRANSFER = "FRAGMENT_TRANSFER";
    public static final String FRAGMENT_ASSIGMENT = "FRAGMENT_DIRECT_ASSIGMENT";
    public static final String FRAGMENT_LINEA = "FRAGMENT_LINEA";

    public static final String STATUS = "STATUS";

    /**
     * Sent URL-encoded as the modulo field of every transfer row built in
     * TransferenciaFragment.onClick.
     */
    public static final String MODULO = "MOB-ANDROID";

    //TEST
    public static final boolean isTestApp = false;
    public static final String ACTIVE_APP = "0";
    public static final int NO_BUDGET = 100;

    /**
     * Location codes run 1 to 4, with INDIA_LOC declared apart from the other three.
     */
    public static final int MXUSAR_LOC = 1;
    public static final int BRAZIL_LOC = 2;
    public static final int TAILANDIA_LOC = 3;

    public static final int NEW_BUDGET = 0;
    public static final int EDIT_BUDGET = 1;

    public static final int INDIA_LOC = 4;

    /**
     * ErrorApiService passes this to DefaultRetryPolicy, which takes milliseconds, so each attempt
     * may wait 240000 ms, that is four minutes.
     */
    public static final int INIT_TIME_OUT = 240000;

    //FORMAT
    public static final int WIDTH_IMG_URGENT = 55;

    //RELACIONES
    public class Relacion{
        public static final String RESP = "Resp";
        public static final String DEL = "Del";
        public static final String OTROS = "";
    }

    //ROLES
    public class SpxRole{
        public static final String APROBADOR = "58";
        public static final String PRE_APROBADOR_PROYECTO = "63";
    }

    //APROBACION
    public class Aproba{
        public static final String APROBAR = "POR APROBAR";
        public static final String PRE_APROBACION = "APROBACION PROYECTO";
    }

    //TIME
    public static final int SPLASH_SCREEN_DELAY = 3000;
    public static final int TIME_LAPSED = 1;
    public static final int TIME_POST_DELAYED = 60000;
    public static final TimeUnit TIME_UNIT = TimeUnit.MINUTES;


    //TIPO BUDGET
    public class TypeBudget{
        /**
         * These are R.string resource IDs, not text: pass them to getString to get the localized
         * label.
         */
        public static final int CC = R.string.cost_center;
        public static final int PROJECT = R.string.project;
    }

    public class Fuente{
        public static final String MULTI_CCV = "MCCV";
        public static final String MULTI_CCE = "MCEE";
        public static final String LENTO_MOV = "L";
        public static final String VALES_FONDO = "V";
        public static final String INTERUEN = "I";
        public static final String CONSIGNACION = "K";
        public static final String ALMACEN = "A";
        public static final String EXTERNA = "E";
        public static final String PROVEEDOR = "P";
        public static final String SPOOT = "C";
    }

    public class Fad{
        public static final String CONTROLLER = "FADAP";
        public static final String PROCESO = "FADPR";
        public static final String E2 = "E2";
        public static final String N = "N";
        public static final String PROYECYO = "P";
    }

    public class Tab{
        /**
         * Tab selectors are bytes numbered 1 to 5.
         */
        public static final byte APPROVALS = 1;
        public static final byte PRE_APPROVALS = 2;
        public static final byte RESPONSIBLE = 3;
        public static final byte DELEGATE = 4;
        public static final byte OTROS_CC = 5;
    }

    public static final int PERMISSION_REQUEST_STORAGE = 1;

    /**
     * Stored as bytes, the same type TransferenciaFragment uses when it reads typeSelected with
     * getByte.
     */
    public static final byte TRANSFER_FROM = 100;
    public static final byte TRANSFER_TO = 101;

    /**
     * Each array has twelve entries, index 0 for January through index 11 for December; the three
     * share that order, so one month index works with any of them.
     */
    public static String [] monthsEn = new String[] {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    public static String [] monthsSp = new String[] {"Ene","Feb","Mar","Abr","May","Jun","Jul","Ago","Sep","Oct","Nov","Dic"};
    public static String [] monthsPt = new String[] {"Jan","Fev","Mar","Abr","Mai","Jun","Jul","Ago","Set","Out","Nov","Dez"};
}
