package sybase.isql;

import com.sybase.customization.Customizable;

import ianywhere.updateService.ASAUpdateServiceClientFactory;
import ianywhere.updateService.UpdateServiceClient;

import java.awt.Frame;

/**
 * Class used to check for software updates.
 *
 */
class ISQLUpdateService {

    /**
     * The identifier is built once and shared by the dialog and the customization lookup, so both
     * refer to the same update-service settings.
     */
    static final String APPLICATION_ID = "DBISQL " + Integer.toString( 16 );

    /**
     * Shows the dialog that checks for updates to DBISQL.
     *
     * @param frame The parent of the UpdateServiceClient.
     */
    static void checkForUpdates( Frame frame, boolean onlyShowIfUpdate ) {
        // A new client is made per check and destroyed right after the dialog returns, so nothing
        // is kept between checks.
        UpdateServiceClient client = ASAUpdateServiceClientFactory.getInstance( APPLICATION_ID );
        // The same flag is passed for both boolean parameters.
        client.showCheckForUpdatesDialog( frame, onlyShowIfUpdate, onlyShowIfUpdate );
        client.destroy();
    }

    static Customizable getCustomizable() {
        return UpdateServiceClient.getCustomizable( APPLICATION_ID );
    }

}
