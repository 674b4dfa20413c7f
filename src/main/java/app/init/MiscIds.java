/*
 * Three int constants, consecutive from 2131755008, inlined wherever referenced.
 */
package app.init;

public final class MiscIds {

    public static final int aw_beep = 2131755008;

    public static final int aw_ds_root = 2131755009;

    public static final int krb5 = 2131755010;

}
