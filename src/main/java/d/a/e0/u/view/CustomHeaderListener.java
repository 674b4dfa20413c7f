/*
 * Gives CustomHeader's click listener a name in this package, adding no methods.
 */
package d.a.e0.u.view;

import com.lanrilor.login.ui.settings.model.CustomHeader;

public interface CustomHeaderListener extends CustomHeader.HeaderClickListener {

}
