package app.solleno;

import g.x.b.a;
import g.x.c.Intrinsics;

public final class FunctionRunnable implements Runnable {
    public final a action;

    public FunctionRunnable(a function) {
        this.action = function;
    }

    @Override
    public final void run() {
        // Fails if the action returns null.
        Intrinsics.a(this.action.e(), "invoke(...)");
    }
}
