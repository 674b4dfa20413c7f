/*
 * Callback contract that receives a non-null ApplicationInformation value through its single
 * method.
 */
package app.command.contract;

import androidx.annotation.NonNull;

import com.lanrilor.bizlib.appmanagement.ApplicationInformation;

public interface AppInfoListener
    {
    void onApplicationInfo(@NonNull ApplicationInformation info);
    }
