/*
 * Callback that receives a RensaLiaResult through onResult.
 */
package app.rensalia;

import com.lanrilor.bizlib.rensalia.RensaLiaResult;

public interface RensaLiaListener {
    void onResult(RensaLiaResult result);
}
