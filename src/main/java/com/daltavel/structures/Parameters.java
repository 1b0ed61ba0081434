/*
 * Parameters holds seven int query settings with plain getters and setters and no checks, and is
 * the argument type of Linkage.get_Query.
 */
package com.daltavel.structures;

public class Parameters {

    /**
     * Linkage.set_Query takes these same values as separate ints but in the order dr, m, trext,
     * sel, s, t, q, so sel comes before session there, unlike the field order here.
     */
    private int DR;
    private int M;
    private int TRext;
    private int Session;
    private int Sel;
    private int Target;
    private int Q;

    public void setDR(int DR) {
        this.DR = DR;
    }

    public void setM(int M) {
        this.M = M;
    }

    public void setTRext(int TRext) {
        this.TRext = TRext;
    }

    public void setSel(int sel) {
        Sel = sel;
    }

    public void setTarget(int target) {
        Target = target;
    }

    public void setSession(int session) {
        Session = session;
    }

    public void setQ(int q) {
        Q = q;
    }

    public int getDR() {
        return DR;
    }

    public int getM() {
        return M;
    }

    public int getTRext() {
        return TRext;
    }

    public int getSession() {
        return Session;
    }

    public int getSel() {
        return Sel;
    }

    public int getTarget() {
        return Target;
    }

    public int getQ() {
        return Q;
    }
}
