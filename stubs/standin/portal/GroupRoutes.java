/*
 * Stand-in for the catalog portal's organization-group answers (part of the portal stand-in; the portal and the
 * console behind it can't be had): a tenant whose devices register in a console-managed organization group. The
 * console's operator sets up the groups (a test fills them in); the portal's adapter data lists the parent groups,
 * the child-group list answers the children of the parent group that the request names, and a device registration
 * is answered from the groups that its body names: without a child group (or with a group that has children) it
 * asks for a child group (mdm.childgroups.redirect), an unknown child group is refused (mdm.invalid.groupid), and a
 * known one is registered, answered with the group, the console's address (PortalServer.mdmDeviceServicesUrl) and
 * an HMAC for the device. Not part of the product.
 */
package standin.portal;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

public final class GroupRoutes {
    static final String ADAPTERS = PortalServer.API + "/adapters";
    static final String CHILD_GROUPS = PortalServer.API + "/groups/children";
    static final String REGISTRATION = PortalServer.API + "/devices/groupRegistration";

    /** The parent group ids that the adapter data lists; the user picks one first when there are any. */
    public final List<String> parents = new CopyOnWriteArrayList<>();
    /** Each group's child groups, id to name (under "" the tenant's top-level groups). */
    public final Map<String, Map<String, String>> children = new ConcurrentHashMap<>();
    /** The device registrations' bodies, as the device sent them. */
    public final List<JSONObject> registrations = new CopyOnWriteArrayList<>();

    private final PortalServer portal;

    GroupRoutes(PortalServer portal) {
        this.portal = portal;
        portal.route(ADAPTERS, r -> portal.signedIn(r, user -> json(200, new JSONObject().put("mdm",
                new JSONObject().put("organizationGroups", new JSONArray(parents)).put("afwEnabled", false)))));
        portal.route(CHILD_GROUPS, r -> portal.signedIn(r, user -> childGroups(r)));
        portal.route(REGISTRATION, r -> portal.signedIn(r, user -> register(r)));
    }

    /** The directory's links, when the tenant registers devices in console groups (it has groups set up). */
    void addLinks(Map<String, String> links) {
        if (!children.isEmpty()) {
            links.put("adapters", ADAPTERS);
            links.put("childGroups", CHILD_GROUPS + "?groupId={parentGroupId}");
            links.put("containedManagedDeviceRegistration", REGISTRATION);
        }
    }

    private Response childGroups(Request request) throws Exception {
        String parent = "";
        if (request.query != null && request.query.startsWith("groupId=")) {
            parent = URLDecoder.decode(request.query.substring(8), StandardCharsets.UTF_8);
        }
        Map<String, String> groups = children.get(parent);
        if (groups == null) {
            return json(404, new JSONObject().put("code", "group.not.found").put("groupId", parent));
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> group : groups.entrySet()) {
            list.put(new JSONObject().put("groupId", group.getKey()).put("groupName", group.getValue()));
        }
        return json(200, new JSONObject().put("childGroupList", list));
    }

    private Response register(Request request) throws Exception {
        JSONObject body = new JSONObject(request.bodyText());
        registrations.add(body);
        String group = body.optString("groupId");
        if (group.isEmpty() || children.containsKey(group)) {
            return json(400, new JSONObject().put("code", "mdm.childgroups.redirect"));
        }
        if (!isChild(group, body.optString("parentGroupId"))) {
            return json(400, new JSONObject().put("code", "mdm.invalid.groupid").put("groupId", group));
        }
        String udid = body.getJSONObject("devicePlatformDetails").optString("deviceUdid");
        return json(200, new JSONObject().put("deviceHmac", PortalServer.digest("hmac:" + udid + ":" + group))
                .put("mdmGroupId", group).put("mdmAccessUrl", portal.mdmDeviceServicesUrl)
                .put("mdmAuthenticationGroup", group));
    }

    /** Whether the group is a child group under the parent group (under any group when none is named). */
    private boolean isChild(String group, String parent) {
        for (Map.Entry<String, Map<String, String>> groups : children.entrySet()) {
            if ((parent.isEmpty() || parent.equals(groups.getKey())) && groups.getValue().containsKey(group)) {
                return true;
            }
        }
        return false;
    }

    private static Response json(int status, JSONObject body) {
        return new Response(status, "application/json", body.toString());
    }
}
