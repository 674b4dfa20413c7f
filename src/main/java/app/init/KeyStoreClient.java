/*
 * Reports whether the platform credential store is locked, unlocked or uninitialized, mapping each
 * answer onto the CredStoreState enum, and offers a raw request protocol to the keystore daemon.
 * There are three independent routes: a binder call through a ServiceManager reached by
 * reflection, a reflective call on the platform KeyStore class for the current user, and a request
 * sent over the reserved "keystore" local socket. The socket route shares the static status field.
 * sendRequest records the daemon's reply code there, and queryCredStoreState reads it right after,
 * so no other sendRequest may run between those two steps.
 */
package app.init;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;

import com.lanrilor.core.LanriLorEnum;

import app.util2.Logger2;

import keystore.IKeystore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class KeyStoreClient {

    public static final LocalSocketAddress SOCKET_ADDRESS
            = new LocalSocketAddress("keystore", LocalSocketAddress.Namespace.RESERVED);
    /**
     * Last reply code from sendRequest: 1 after a fully parsed reply, the daemon's first byte when
     * that byte is not 1, and 5 while a request runs or after it fails without a reply byte.
     */
    public static int status = 1;

    /**
     * Gets the keystore binder through the ServiceManager found by reflection and maps getState
     * codes 1, 2 and 3 to unlocked, locked and uninitialized. Any other code throws, and a
     * RemoteException is logged and then rethrown.
     */
    public static LanriLorEnum.CredStoreState queryCredStoreStateViaService() throws Exception {
        LanriLorEnum.CredStoreState state = LanriLorEnum.CredStoreState.UNINITIALIZED;
        try {
            final Class<?> cls = Class.forName("android.os.ServiceManager");
            final Method method = cls.getMethod("getService", String.class);
            final IKeystore keyStoreService =  IKeystore.Stub.asInterface((IBinder) method.invoke(null, "android.security.keystore"));
            int returnCode = keyStoreService.getState();
            switch (returnCode) {
                case 2: // locked
                    state = LanriLorEnum.CredStoreState.LOCKED;
                    break;
                case 1: // no error
                    state = LanriLorEnum.CredStoreState.UNLOCKED;
                    break;
                case 3: // uninitialized
                    state = LanriLorEnum.CredStoreState.UNINITIALIZED;
                    break;
                default:
                    throw new Exception("Failed to communicate with cred store. return code: " + returnCode);
            }
        } catch (final RemoteException e) {
            Logger2.error("Exception communicating with KeyStoreService", e);
            throw e;
        }
        return state;
    }

    /**
     * Sends a request to the keystore service and receives a response.
     *
     * @param code  the request code
     * @param items byte arrays of the payload.
     * @return the list of received payload byte arrays, or null on failure.
     */
    public static ArrayList<byte[]> sendRequest(int code, final byte[]... items) {
        // Reset to 5 first, so a failure that returns null before any reply byte arrives leaves 5
        // here instead of an earlier result.
        status = 5;
        // each length has to fit in two bytes
        for (final byte[] item : items) {
            // Rejects the whole request before any connection is made, leaving status at 5.
            if (item == null || item.length > 65535) {
                return null;
            }
        }

        final LocalSocket socket = new LocalSocket();
        try {
            socket.connect(SOCKET_ADDRESS);

            final OutputStream out = socket.getOutputStream();
            // Wire format: one code byte, then for each item a big-endian 16-bit length followed
            // by the item's bytes.
            out.write(code);
            for (final byte[] item : items) {
                // write keeps only the low eight bits, so a 300-byte item sends 1 and then 44.
                out.write(item.length >> 8);
                out.write(item.length);
                out.write(item);
            }
            out.flush();
            // Half-closes the socket so the daemon sees end of stream after the last item, while
            // the reply can still be read.
            socket.shutdownOutput();

            final InputStream in = socket.getInputStream();
            // The first reply byte must be 1. Any other byte is stored in status and null is
            // returned. End of stream also returns null and leaves status at 5.
            if ((code = in.read()) != 1) {
                if (code != -1) {
                    status = code;
                }
                return null;
            }

            final ArrayList<byte[]> result = new ArrayList<>();
            // Each reply item uses the same framing as the request. A clean end of stream between
            // items ends the list, and a truncated length or payload yields null.
            while ((code = in.read()) != -1) {
                int count = in.read();
                if (count == -1) {
                    return null;
                }
                // Rebuilds the length from the high byte held in code and the low byte in count:
                // for example, 1 and 44 give 300.
                final byte[] item = new byte[(code << 8) | count];
                // read may return fewer bytes than requested, so the loop continues until the item
                // is full.
                for (int offset = 0; offset < item.length;) {
                    count = in.read(item, offset, item.length - offset);
                    if (count == -1) {
                        return null;
                    }
                    offset += count;
                }
                result.add(item);
            }
            // Only a fully parsed reply sets status back to 1.
            status = 1;
            return result;
        } catch (IOException e) {
            // A failed connect or I/O error returns null with status still 5.
            return null;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reflectively calls the platform KeyStore state method with the calling user's id and
     * compares the returned constant by identity. Any state other than LOCKED or UNLOCKED is
     * reported as UNINITIALIZED, and reflection failures propagate as exceptions.
     */
    public static LanriLorEnum.CredStoreState getKeyStoreState() throws Exception {
        LanriLorEnum.CredStoreState state = LanriLorEnum.CredStoreState.UNINITIALIZED;
        final Class<?> KeyStore= Class.forName("android.security.KeyStore");
        final Method getInstanceMethod = KeyStore.getDeclaredMethod("getInstance");
        final Method keyStoreStateMethod = KeyStore.getDeclaredMethod("state", new Class[] { Integer.TYPE });

        final Object keyStoreInstace =  getInstanceMethod.invoke(null);
        final Method userHandleMethod = UserHandle.class.getDeclaredMethod("myUserId");
        final Integer UID = (Integer) userHandleMethod.invoke(null);
        final Class<?> keyStoreState = Class.forName("android.security.KeyStore$State");
        final Object storeState = keyStoreStateMethod.invoke(keyStoreInstace, UID);
        if( storeState == keyStoreState.getField("LOCKED").get(null) ) {
            state = LanriLorEnum.CredStoreState.LOCKED;
        } else if( storeState == keyStoreState.getField("UNLOCKED").get(null)) {
            state = LanriLorEnum.CredStoreState.UNLOCKED;
        }
        return state;
    }

    public static LanriLorEnum.CredStoreState queryCredStoreState() throws Exception {

        LanriLorEnum.CredStoreState state = LanriLorEnum.CredStoreState.UNINITIALIZED;

        // 116 requests the keystore state
        KeyStoreClient.sendRequest(116);
        // The list returned by sendRequest is discarded and only status is read. For example, a
        // reply byte of 2 is stored in status and maps to LOCKED.
        final int keystoreStatus = KeyStoreClient.status;

        switch(keystoreStatus) {

            case 1:
                state = LanriLorEnum.CredStoreState.UNLOCKED;
                break;

            case 3:
                state = LanriLorEnum.CredStoreState.UNINITIALIZED;
                break;

            case 2:
                state = LanriLorEnum.CredStoreState.LOCKED;
                break;

            // Any other status throws with that code, including 5 when the socket exchange failed
            // before a reply byte arrived.
            default:
                throw new Exception("KeyStore Exception Error code : " + KeyStoreClient.status);
        }

        return state;
    }
}
