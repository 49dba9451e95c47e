package jalnemex.com.spx.util;

import android.os.Bundle;

public class Params {

    /**
     * Define a global variable
     * to store any param
     */
    public static Bundle parameters;
}
