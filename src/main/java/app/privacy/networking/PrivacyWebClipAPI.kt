/*
 * Describes a JSON GET request to a fixed URL and runs it through the shared NetworkClient when
 * observed. A successful body is parsed into a PrivacyAPIResponse and stored in PrivacySettings as
 * either the accepted or the latest web clip, chosen by a one-shot flag. The completion then
 * receives the raw body.
 */
package app.privacy.networking

import com.lanrilor.privacy.datamodels.PrivacyAPIResponse
import com.lanrilor.privacy.networking.HTTPContentType
import com.lanrilor.privacy.networking.HTTPHeaderKeys
import app.privacy.PrivacySettings
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

open class PrivacyWebClipAPI (
        private val urlString: String, 
        open val settings: PrivacySettings
): ApiRequest{
    override fun getUrl() = urlString

    override fun getHeaders(): List<Pair<String, String>>? = listOf(Pair(HTTPHeaderKeys.ContentType.getActualString(), 
        HTTPContentType.JSON.getActualString()))
    override fun getMethod() = "GET"


    override fun <T> observe(completion: (Output<T>) -> Unit) {
        // Successful responses are parsed and stored; a network error is passed on to the completion.
        NetworkClient.INSTANCE.fetchData(this){ output: Output<String> ->
            if (output is Output.Success) {
                // The Moshi adapter is built again for every successful response.
                val moshiBuilder = Moshi.Builder()
                moshiBuilder.add(
                    KotlinJsonAdapterFactory()
                )
                val adapter =
                    moshiBuilder.build().adapter(
                        PrivacyAPIResponse::class.java
                    )
                try{
                    val next : PrivacyAPIResponse? = adapter.fromJson(output.output)
                    // The flag is consumed: one response is stored as the accepted clip, and every
                    // later one goes to latestPrivacyWebClip until the flag is set again.
                    if (settings.acceptedLatestPrivacyWebclipInfo) {
                        settings.acceptedLatestPrivacyWebclipInfo = false;

                        settings.acceptedPrivacyWebClip = next;
                    } else {
                        settings.latestPrivacyWebClip = next;
                    }

                    // The completion gets the raw JSON string rather than the parsed object,
                    // through an unchecked cast to T.
                    completion(Output.Success(output.output as T))
                }catch (ce: Exception){
                    // If parsing throws, both stored clips stay as they were and the failure is
                    // reported as a RequestFailure.
                    completion(Output.Error(NetworkError.RequestFailure(ce)) as Output<T>)
                }
            } else {
                completion(output as Output<T>)
            }
        }
    }


}
