package com.lanrilor.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A task's result sent through a parcel comes back whole, and what follows it in the parcel reads on. */
@RunWith(RobolectricTestRunner.class)
public class TaskResultTest {

    @Test
    public void aResultWithAPayloadComesBackFromItsParcel() {
        Bundle payload = new Bundle();
        payload.putString("group", "sales");
        TaskResult sent = new TaskResult().setResultCode(3).setPayload(payload);
        sent.setSuccess(true);

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.writeInt(42);
        parcel.setDataPosition(0);
        TaskResult received = TaskResult.CREATOR.createFromParcel(parcel);

        assertTrue(received.isSuccess());
        assertEquals(3, received.getResultCode());
        assertEquals("sales", ((Bundle) received.getPayload()).getString("group"));
        assertEquals(42, parcel.readInt());
        parcel.recycle();
    }
}
