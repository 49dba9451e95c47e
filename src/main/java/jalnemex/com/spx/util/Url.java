/*
 * Holds the base URLs of the REST backends and relative endpoint templates whose numbered
 * placeholders [1], [2]… are filled by get. Most templates are relative paths; IMAGEN_PROFILE and
 * MAINTENANCE are full URLs. The final fields are fixed, while the non-final templates can be
 * reassigned at runtime.
 */
package jalnemex.com.spx.util;

/**
 * clase para redireccionar las URL a los diferentes servicios rest
 */

public class Url {
    public static final String BUS = "https://api.corp.example/ApiRestMobile/api/v1/";
    public static final String TAILANDIA = "https://api.corp.example/ApiRestMobile/api/v3/";
    public static final String INDIA = "https://api.corp.example/ApiRestMobile/api/v4/";
    public static final String CLOUD = "https://cloud.corp.example/ApiRestSpx/api/v1/";
    public static final String BRAZIL = "https://api.corp.example/ApiRestMobile/api/v2/";
    /**
     * SPX is the same string as CLOUD.
     */
    public static final String SPX = CLOUD;
    public static final String SAVE_FEEDBACK = "app/saveFeedback";
    public static final String SAVE_AWS = "app/saveError";
    public static String VALIDATE_USER = "usuario/validarUsuarioSPX";
    /**
     * The template ends with an empty uens=, so a value there must be appended rather than
     * substituted.
     */
    public static String GET_REQUIS = "aprobacion?idUsuario=[1]&filtro=aprobacion&uens=";
    public static String GET_CURRENT_PERIOD = "aprobacion/periodos/actual?idioma=[1]";
    public static String GET_UENS = "aprobacion/user/[1]/uens";
    public static String GET_CC = "usuario/getCCUsuario/[1]/[2]";
    public static String GET_FAD = "cart/fadByIdReq/[1]";
    public static String GET_CC_IND = "usuario/getCCUsuarioIndia/[1]/[2]";
    public static String GET_CONFIG_CONTROLLER = "aprobacion/getConfController/[1]/[2]/[3]";
    public static String GET_CATEGORY_CC = "aprobacion/budget?uen=[1]&cc=[2]";
    public static String GET_CATEGORY_TERM = "aprobacion/budget?uen=[1]&cc=[2]&lang=[3]&periodo=[4]";
    public static String GET_BALANCE_CC = "aprobacion/balance?uen=[1]&cc=[2]";
    public static String RETURN = "aprobacion/regresarRequisiciones?lang=en";
    public static String CANCEL = "aprobacion/cancelarRequisiciones?lang=en";
    public static String APPROVE = "aprobacion/aprobar?lang=en";
    public static String PRE_APPROVE = "aprobacion/preaprobarReq?critical=false&lang=[1]";
    public static String CHECK_BUDGET = "aprobacion/checkBudget";
    public static String CHECK_BUDGET_CATEGORY = "aprobacion/presupuestos?uen=[1]&cc=[2]&periodo=[3]&idioma=[4]";
    public static String GET_PERIODS = "aprobacion/budget/periods?filter=true";
    public static String TRANSFER = "aprobacion/budget/transfer";
    public static String GET_PERIODS_MX = "aprobacion/periodos/actual?idioma=[1]";

    /**
     * The _TAI templates use different paths and parameters from the general ones above.
     */
    public static String GET_REQUIS_TAI = "aprobacion?idUsuario=[1]";
    public static String GET_UENS_TAI = "aprobacion/getUens?usuario=[1]";
    public static String GET_CC_TAI = "usuario/getCCUsuarioTai/[1]/[2]";
    public static String GET_CATEGORY_TERM_TAI = "aprobacion/getCategoriasByPeriodo?uen=[1]&cc=[2]&lang=[3]&periodo=[4]";
    public static String GET_BALANCE_CC_TAI = "aprobacion/getTotalSaldo?uen=[1]&cc=[2]";
    public static String GET_PERIODS_TAI = "aprobacion/getPeriodos?modulo=MOB-APROBACION";
    public static String GET_PROYECTOS = "proyecto/getProyectsByUser?idUsuario=[1]";
    public static String GET_TAREAS = "proyecto/getProyectBudgetById?idProyecto=[1]";
    public static String GET_PERMITS_SPX = "usuario/[1]/getPermisosSPX";
    public static String IMAGEN_PROFILE = "https://api.corp.example/ApiRestMobile/ImagenEmpresa?personId=[1]";
    public static final String MAINTENANCE = "https://maintenance-api.corp.example/MAINTENANCE_STGE/MAINTENANCE_API?app=SPX_MOBILE";

    // METODO PARA REDIRECCIONAR LAS URL, SE RECIBE LA URL SERVICIO Y UN ARREGLO DE
    // PARAMETROS, Y SE RETORNA LA URL COMPLETA
    public static String get(String url, String... parameters) {
        // Only an explicit null array is returned unchanged; a call with no arguments gets an
        // empty array, so the loop does not run.
        if (parameters == null) return url;
        // Placeholder i takes argument i-1, and every occurrence is replaced, e.g. get(GET_CC,
        // "42", "7") gives "usuario/getCCUsuario/42/7". "[1]" cannot match inside "[10]" because
        // the brackets are part of the key. Unfilled placeholders stay in the result, extra
        // arguments are ignored, and a null argument makes String.replace throw
        // NullPointerException.
        for (int i = 1; i <= parameters.length; i++) {
            url = url.replace("[" + i + "]", parameters[i - 1]);
        }
        return url;
    }

    public static String AUTHENTICAR = "usuario/autenticarSPX";
}
