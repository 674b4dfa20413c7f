package app.compromise;

import com.lanrilor.core.LanriLorDevice;

import java.util.List;

/**
 * Supplies the codes from LanriLorDevice.rootCheckErrorCodes for the local root check.
 */
public class LanriLorErrorCodeSource implements ErrorCodeSource {
    @Override
    public List<Integer> getErrorCodes() {
        return LanriLorDevice.rootCheckErrorCodes();
    }
}
