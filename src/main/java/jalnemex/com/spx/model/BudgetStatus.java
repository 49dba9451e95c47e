/*
 * Stores in Realm an account number and two flags, aprobado and exceso; the flags stay false until
 * set. toString prints one field per line, so cuenta 12, aprobado true and exceso false give
 * CUENTA: 12, APROBADO: true and EXCESO: false on three lines.
 */
package jalnemex.com.spx.model;

import io.realm.RealmObject;

import java.io.Serializable;

public class BudgetStatus extends RealmObject implements Serializable{

    private int cuenta;
    private boolean aprobado;
    private  boolean exceso;

    public BudgetStatus() {
    }

    public int getCuenta() {
        return cuenta;
    }

    public void setCuenta(int cuenta) {
        this.cuenta = cuenta;
    }

    public boolean isAprobado() {
        return aprobado;
    }

    public void setAprobado(boolean aprobado) {
        this.aprobado = aprobado;
    }

    public boolean isExceso() {
        return exceso;
    }

    public void setExceso(boolean exceso) {
        this.exceso = exceso;
    }

    @Override
    public String toString() {
        return "CUENTA: "+ String.valueOf(cuenta)+
                "\nAPROBADO: "+ String.valueOf(aprobado)+
                "\nEXCESO: "+ String.valueOf(exceso);
    }
}
