/*
 * Holds one int acceptance status, and the default of 1 is replaced by the constructor's argument.
 */
package app.model;

public class Acceptance {
    public int acceptance = 1;

    public Acceptance(int status){
        this.acceptance = status;
    }

    public int getAcceptance() {
        return acceptance;
    }

    public void setAcceptance(int acceptance) {
        this.acceptance = acceptance;
    }
}
