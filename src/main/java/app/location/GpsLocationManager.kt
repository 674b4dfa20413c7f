/*
 * Returns a one-off last known location from the platform LocationManager, reading only the
 * network provider or both providers depending on configuration. getLastLocation reads the cached
 * fixes under a lock shared by all instances. When both providers have a fix, it passes them to
 * compare, which keeps the GPS fix unless it is too old next to the network one. The two inner
 * listeners push each fix they receive into locationQueue and then stop their own updates.
 */
package app.location

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import app.config.ConfigurationManager
import app.permission.PermissionedServiceLocator
import app.util2.Logger2
import com.lanrilor.afw.lib.AfwApp
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.ReentrantLock

/**
 * Fetches the last known fix on demand; onLocationResult is a no-op here.
 */
class GpsLocationManager : LocationManager2 {

    private val tag: String = "AWGPSLocationManager"
    /**
     * Kept as fields so that unregisterListeners can pass these same objects to removeUpdates.
     */
    private val satelliteGpsListener = SatelliteGpsListener()
    private val networkGpsListener = NetworkGpsListener()

    /**
     * The queue has no set capacity, so the listeners' put calls have room for each fix.
     */
    private val locationQueue = LinkedBlockingQueue<Location>()

    override fun onLocationResult(intent: Intent?){}

    override fun getLastLocation(): Location? {
        Logger2.verbose(tag, "GPS: Fetching Last known location")
        // The lock is taken before the try, so the unlock in finally runs only once the lock is
        // held, and it runs on every return path.
        lock.lock()
        try {
            val context = AfwApp.getAppContext()
            val locationManager = PermissionedServiceLocator.getPermittedService(
                context, Context.LOCATION_SERVICE
            ) as LocationManager

            // Branches are tried in order: no service gives null, the coarse-updates setting
            // limits the read to the network provider, and otherwise both providers are read.
            return when {
                locationManager == null -> {
                    Logger2.error(
                        tag,
                        "Location Manager instance detected to be null - returning without " +
                                "collection GPS location information"
                    )
                    null
                }

                // With coarse updates on, GPS is never read, and a disabled network provider gives
                // null rather than falling back to GPS.
                ConfigurationManager.getInstance().isGpsUseCoarseUpdates -> if (locationManager.isProviderEnabled(
                        LocationManager.NETWORK_PROVIDER
                    )
                ) {
                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                } else {
                    null
                }

                else -> {
                    // A provider gives a fix only if it is enabled, and even then
                    // getLastKnownLocation returns null when the provider has no cached fix.
                    val satelliteLoc: Location? =
                        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        } else {
                            null
                        }
                    val networkLoc: Location? =
                        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        } else {
                            null
                        }

                    when {
                        // If one fix is missing, the other is returned, which is null when both
                        // are missing.
                        satelliteLoc == null || networkLoc == null ->
                            satelliteLoc ?: networkLoc

                        else -> compare(satelliteLoc, networkLoc)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, such as a SecurityException from getLastKnownLocation, is logged and
            // becomes a null result.
            Logger2.error(tag, "Exception while getting the last known location", e)
            return null
        } finally {
            lock.unlock()
        }
    }

    private inner class SatelliteGpsListener : LocationListener {
        override fun onLocationChanged(location: Location) {
            try {
                locationQueue.put(location)
            } catch (ex: InterruptedException) {
                Logger2.error(tag, "Exception in putting new Location to the queue", ex)
            }

            Logger2.info(tag, "GPS: Location received from Satellite GPS Provider")
            // Removes both listeners, so the first satellite fix also stops network updates.
            unregisterListeners()
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    private inner class NetworkGpsListener : LocationListener {
        override fun onLocationChanged(location: Location) {
            try {
                locationQueue.put(location)
            } catch (ex: InterruptedException) {
                Logger2.error(tag, "Exception in putting new Location to the queue", ex)
            }
            Logger2.info(tag, "GPS: Location received from Network GPS Provider")
            // Looks up the service itself and removes only this listener, leaving the satellite
            // listener active.
            val locationManager = PermissionedServiceLocator.getPermittedService(
                AfwApp.getAppContext(), Context.LOCATION_SERVICE
            ) as LocationManager
            if (locationManager != null) {
                locationManager.removeUpdates(this)
                Logger2.info(tag, "GPS: Unsubscribed the network location listener.")
            }
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    companion object {

        /**
         * The lock lives in the companion, so it serializes getLastLocation across every
         * instance, not just one.
         */
        private val lock = ReentrantLock()
        /**
         * 120000 ms is two minutes, the amount by which the GPS fix may lag the network fix in
         * compare.
         */
        private var oneShotTimeoutMillis: Long = 120000L

        // Keeps the satellite fix unless it is older than the network fix by more than the timeout.
        private fun compare(satelliteLocation: Location, networkLocation: Location): Location {
            // Example: a GPS time of 1000 and a network time of 100000 give -99000, which is not
            // below -120000, so GPS is kept. A network time of 130000 gives -129000, so the
            // network fix is returned.
            val timeDelta = satelliteLocation.time - networkLocation.time
            return if (timeDelta >= -oneShotTimeoutMillis) {
                satelliteLocation
            }
            else networkLocation
        }
    }

    private fun unregisterListeners() {
        val locationManager: LocationManager? = PermissionedServiceLocator.getPermittedService(
                AfwApp.getAppContext(), Context.LOCATION_SERVICE) as LocationManager
        if (locationManager == null) {
            return
        }
        locationManager.removeUpdates(satelliteGpsListener)
        locationManager.removeUpdates(networkGpsListener)
    }

}
