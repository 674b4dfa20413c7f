package d.a.i.pinning

import org.json.JSONObject

/**
 * The pins that a pin endpoint (auto discovery, trust service, device services) returns:
 * `{"hosts": [{"name": "host", "pins": ["pin", ...]}, ...]}`.
 */
class PinResponse(json: JSONObject) {

    class PinEntry(@JvmField val host: String, @JvmField val pins: List<String>)

    val entries: List<PinEntry>

    init {
        val hosts = json.optJSONArray("hosts")
        val list = ArrayList<PinEntry>()
        if (hosts != null) {
            for (i in 0 until hosts.length()) {
                // getJSONObject and getString throw JSONException on a malformed entry or a
                // missing name; a missing hosts or pins array gives an empty list.
                val host = hosts.getJSONObject(i)
                val pinArray = host.optJSONArray("pins")
                val pins = ArrayList<String>()
                if (pinArray != null) {
                    for (j in 0 until pinArray.length()) {
                        pins.add(pinArray.getString(j))
                    }
                }
                list.add(PinEntry(host.getString("name"), pins))
            }
        }
        entries = list
    }

    override fun toString(): String = "PinResponse(hosts=${entries.map { it.host }})"
}
