/*
 * Holds one budget row, stored by Realm and also Serializable, with plain getters and setters over
 * each column. It identifies a UEN, a CC and a category, each by an id and a name. It also carries
 * a term, a currency, the user and several balance amounts. No method computes or checks anything,
 * so values come back exactly as they were set.
 */
package jalnemex.com.spx.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class BudgetPO extends RealmObject implements Serializable {

    /**
     * Realm primary key, so at most one stored BudgetPO exists per id. An object whose id was
     * never set is stored under 0.
     */
    @PrimaryKey
    private int id;
    /**
     * Each id is paired with the name field that follows it, but the two are set separately and
     * nothing ties one to the other.
     */
    private int idUen;
    private String nameUen;
    private int idCC;
    private String nameCC;
    private int idCategory;
    private String nameCategory;
    private String term;
    /**
     * The four balances and totalCC are independent doubles that default to 0.0. Nothing here
     * keeps them consistent with each other, such as available against beginning minus committed.
     */
    private double availableBalance;
    private double currentBalance;
    private double beginningBalance;
    private double commitedBalance;
    /**
     * Free text with no format check.
     */
    private String currency;
    private double totalCC;
    private String codigoCC;
    private String relacionCC;
    private String user;

    /**
     * Realm needs this public no-argument constructor to create instances when it reads rows.
     */
    public BudgetPO() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdUen() {
        return idUen;
    }

    public void setIdUen(int idUen) {
        this.idUen = idUen;
    }

    public String getNameUen() {
        return nameUen;
    }

    public void setNameUen(String nameUen) {
        this.nameUen = nameUen;
    }

    public int getIdCC() {
        return idCC;
    }

    public void setIdCC(int idCC) {
        this.idCC = idCC;
    }

    public String getNameCC() {
        return nameCC;
    }

    public void setNameCC(String nameCC) {
        this.nameCC = nameCC;
    }

    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public String getNameCategory() {
        return nameCategory;
    }

    public void setNameCategory(String nameCategory) {
        this.nameCategory = nameCategory;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public double getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public double getBeginningBalance() {
        return beginningBalance;
    }

    public void setBeginningBalance(double beginningBalance) {
        this.beginningBalance = beginningBalance;
    }

    public double getCommitedBalance() {
        return commitedBalance;
    }

    public void setCommitedBalance(double commitedBalance) {
        this.commitedBalance = commitedBalance;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getTotalCC() {
        return totalCC;
    }

    public void setTotalCC(double totalCC) {
        this.totalCC = totalCC;
    }

    public String getCodigoCC() { return codigoCC; }

    public void setCodigoCC(String codigoCC) { this.codigoCC = codigoCC;}

    public String getRelacionCC() { return relacionCC; }

    public void setRelacionCC(String relacionCC) { this.relacionCC = relacionCC; }

    public String getUser() { return user; }

    public void setUser(String user) { this.user = user; }

    /**
     * Unset Strings print as null. user is the only String field printed without quotes, so the
     * output shows, for example, term='Q1' but user=u1.
     */
    @Override
    public String toString() {
        return "BudgetPO{" +
                "id=" + id +
                ", idUen=" + idUen +
                ", nameUen='" + nameUen + '\'' +
                ", idCC=" + idCC +
                ", nameCC='" + nameCC + '\'' +
                ", idCategory=" + idCategory +
                ", nameCategory='" + nameCategory + '\'' +
                ", term='" + term + '\'' +
                ", availableBalance=" + availableBalance +
                ", currentBalance=" + currentBalance +
                ", beginningBalance=" + beginningBalance +
                ", commitedBalance=" + commitedBalance +
                ", currency='" + currency + '\'' +
                ", totalCC=" + totalCC +
                ", codigoCC='" + codigoCC + '\'' +
                ", relacionCC='"+ relacionCC + '\'' +
                ", user=" + user +
                '}';
    }
}
