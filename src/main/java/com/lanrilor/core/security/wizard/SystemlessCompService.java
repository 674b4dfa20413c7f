package com.lanrilor.core.security.wizard;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.codec2.StringDecoder2;
import wizard.systemless.ipc.SystemlessCompDetector;
import app.util2.Logger2;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

public final class SystemlessCompService extends Service {
    public final String[] blockListedMountPaths = {StringDecoder2.decodeInterned("", '\u008b', '\u0002'), StringDecoder2.decodeInterned("", '\u00e2', '\u0002'), StringDecoder2.decodeInterned("", '\u0095', '\u0004'), StringDecoder2.decodeTableInterned("", '\t', '\u009a', '\u0003')};
    public final SystemlessCompDetector.Stub mBinder = new SystemlessCompDetector.Stub() {
        // Reports true when any mount entry of this process contains a block-listed path.
        @Override
        public boolean isSystemless() {
            String[] blockListedPaths;
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            Object[] objArr = {Integer.valueOf(android.os.Process.myPid())};
            String format = String.format("/proc/%d/mounts", Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
            Iterator<String> it = FilesKt.readLines(new File(format), Charsets.UTF_8).iterator();
            int i = 0;
            while (it.hasNext()) {
                String next = it.next();
                blockListedPaths = SystemlessCompService.this.blockListedMountPaths;
                for (String blockListedPath : blockListedPaths) {
                    if (!StringsKt.contains(next, blockListedPath, false)) {
                        continue;
                    } else {
                        Logger2.debug("SyslessCompDetector", "Blocklisted Path found " + blockListedPath);
                        i++;
                    }
                }
            }
            Logger2.debug("SyslessCompDetector", "Total no of path count " + i);
            return i >= 1;
        }
    };

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, StringDecoder2.decodeInterned("", 'w', '\u0005'));
        return this.mBinder;
    }
}
