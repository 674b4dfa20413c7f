package com.lanrilor.app;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.compromise.CompromiseChecker;
import app.codec2.IntegrityCore;
import app.codec2.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ArxanIntentService extends JobIntentService {
    @Override
    public void onHandleWork(Intent intent) {
        triggerArxanInitCheck();
    }

    private final void triggerArxanInitCheck() {
        try {
            Context context = getApplicationContext().getApplicationContext();
            // Both checks are looked up at runtime by their encoded method names
            Method compromiseCheck = CompromiseChecker.class.getMethod(
                    StringDecoder.decode2Intern("j7:6I362E/2.A\u039a*-)<&)%8", 'w', '\u0005'), Context.class);
            try {
                compromiseCheck.invoke(null, context);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Method integrityCheck = IntegrityCore.class.getMethod(
                    StringDecoder.decode2Intern("\u0007UZ[aY^_e\u05f3\u05f4_dekchio", '\u008b', '\u0002'));
            try {
                integrityCheck.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
