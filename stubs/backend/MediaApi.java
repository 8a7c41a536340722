// Replacement of the app's backend server (the real one can't be had): the endpoints of
// the media library, answered from BackendState.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import backend.BackendServer.Call;
import backend.BackendServer.Refusal;
import backend.BackendServer.Reply;
import backend.BackendState.Tenant;

import static backend.AccountApi.get;
import static backend.AccountApi.integer;
import static backend.AccountApi.str;

/**
 * The tenant's media library. State (JSON names those of the app's models):
 * <ul>
 * <li>tenant.list("MediaCategories") {CMSCategoryID, CMSCategoryName}: the library's folders, in order.</li>
 * <li>tenant.list("MediaItems"): the content (models.Task: PhaseTasksID, PlanPhaseTaskLUT (9 video, 8 article,
 * 10 link), Title, SubTitle, Link, ExternalLinkUrl, ThumbnailUrl, ...) with its "CMSCategoryID" and, for the
 * content of a plan phase, a "PhaseID".</li>
 * <li>the phases are those of the user's plan (user.list("Phases") {PhaseID, PhaseName}, as PlanApi reads them;
 * none = the one phase user.phaseId with the tenant's phase name).</li>
 * <li>user.list("ViewedContent") {Link, PhaseTasksID, TimeViewed}: what the user opened and read or watched.</li>
 * </ul>
 * Videos (CMS/Video/{link}) are PlanApi's.
 */
final class MediaApi {

    private final BackendState state;

    private MediaApi(BackendServer server) {
        this.state = server.state();
    }

    static void register(BackendServer server) {
        MediaApi api = new MediaApi(server);
        server.route("GET", "MediaLibrary/Categories/Overview", true, api::categoriesOverview);
        server.route("GET", "MediaLibrary/Categories/{id}", true, api::category);
        server.route("GET", "MediaLibrary/Phases/Overview", true, api::phasesOverview);
        server.route("GET", "MediaLibrary/Phases/{id}", true, api::phase);
        server.route("GET", "MediaLibrary", true, api::search);
        server.route("POST", "MediaLibrary/ViewedContent", true, api::viewedContent);
    }

    /** GET MediaLibrary/Categories/Overview?numOfItems=: {categories: [{CMSCategoryID, CMSCategoryName, items}]}. */
    private Reply categoriesOverview(Call c) {
        Tenant t = tenant(c);
        int numOfItems = c.queryInt("numOfItems", 10);
        JsonArray categories = new JsonArray();
        for (JsonObject category : t.list("MediaCategories")) {
            List<JsonObject> items = items(t, integer(category, "CMSCategoryID", 0), null, null);
            if (items.isEmpty()) continue;
            JsonObject o = category.deepCopy();
            o.add("items", array(items.subList(0, Math.min(numOfItems, items.size()))));
            categories.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("categories", categories);
        return Reply.json(o);
    }

    /** GET MediaLibrary/Categories/{id}?page=&len=: a page of the category's items (MediaLibraryCategoryResponse). */
    private Reply category(Call c) {
        Tenant t = tenant(c);
        int id = Integer.parseInt(c.var("id"));
        if (categoryById(t, id) == null) throw new Refusal(404, "The category was not found.");
        return Reply.json(page(items(t, id, null, null), "Items", c.queryInt("page", 1), c.queryInt("len", 10)));
    }

    /**
     * GET MediaLibrary/Phases/Overview?numOfItems=&cmsCategoryIDsFilter=1,2: {Phases: [{PhaseID, PhaseName, items}]},
     * the plan's phases that have content (of these categories, if any are given).
     */
    private Reply phasesOverview(Call c) {
        Tenant t = tenant(c);
        int numOfItems = c.queryInt("numOfItems", 10);
        Set<Integer> filter = filter(c);
        JsonArray phases = new JsonArray();
        for (JsonObject phase : PlanApi.phases(c.user(), t)) {
            List<JsonObject> items = items(t, null, integer(phase, "PhaseID", 0), filter);
            if (items.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("PhaseID", integer(phase, "PhaseID", 0));
            o.addProperty("PhaseName", str(phase, "PhaseName"));
            o.add("items", array(items.subList(0, Math.min(numOfItems, items.size()))));
            phases.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("Phases", phases);
        return Reply.json(o);
    }

    /** GET MediaLibrary/Phases/{id}?page=&pageSize=&cmsCategoryIDsFilter=: a page of the phase's items. */
    private Reply phase(Call c) {
        Tenant t = tenant(c);
        int id = Integer.parseInt(c.var("id"));
        return Reply.json(page(items(t, null, id, filter(c)), "Items", c.queryInt("page", 1), c.queryInt("pageSize", 10)));
    }

    /** GET MediaLibrary?page=&len=&serchText=: the items whose title or subtitle holds the text (MediaLibSearchResponse). */
    private Reply search(Call c) {
        Tenant t = tenant(c);
        String text = c.query("serchText");
        if (BackendState.isBlank(text)) throw new Refusal(400, "The search text is empty.");
        String needle = text.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : t.list("MediaItems")) {
            String title = String.valueOf(str(item, "Title")).toLowerCase(Locale.ROOT);
            String subTitle = String.valueOf(str(item, "SubTitle")).toLowerCase(Locale.ROOT);
            if (title.contains(needle) || subTitle.contains(needle)) found.add(item);
        }
        return Reply.json(page(found, "MediaLibraryItems", c.queryInt("page", 1), c.queryInt("len", 10)));
    }

    /** POST MediaLibrary/ViewedContent (ViewedContent {Link, PhaseTasksID, TimeViewed}): kept in the user's list. */
    private Reply viewedContent(Call c) {
        JsonObject b = c.jsonObject();
        if (BackendState.isBlank(str(b, "Link")) && get(b, "PhaseTasksID") == null) {
            throw new Refusal(400, "No content was named.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("Link", str(b, "Link"));
        o.addProperty("PhaseTasksID", integer(b, "PhaseTasksID", 0));
        o.addProperty("TimeViewed", str(b, "TimeViewed"));
        c.user().list("ViewedContent").add(o);
        return Reply.bool(true);
    }

    // ------------------------------------------------------------------ helpers

    private Tenant tenant(Call c) {
        return state.tenant(c.user().tenantId);
    }

    private static JsonObject categoryById(Tenant t, int id) {
        for (JsonObject category : t.list("MediaCategories")) {
            if (integer(category, "CMSCategoryID", 0) == id) return category;
        }
        return null;
    }

    /** The tenant's items of the category and/or phase (null = any), in one of the categories if a filter is given. */
    private static List<JsonObject> items(Tenant t, Integer categoryId, Integer phaseId, Set<Integer> categories) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : t.list("MediaItems")) {
            int category = integer(item, "CMSCategoryID", 0);
            if (categoryId != null && category != categoryId) continue;
            if (phaseId != null && integer(item, "PhaseID", 0) != phaseId) continue;
            if (categories != null && !categories.isEmpty() && !categories.contains(category)) continue;
            out.add(item);
        }
        return out;
    }

    /** cmsCategoryIDsFilter: category ids separated by commas; none = all. */
    private static Set<Integer> filter(Call c) {
        Set<Integer> ids = new HashSet<>();
        String filter = c.query("cmsCategoryIDsFilter");
        if (filter == null) return ids;
        for (String s : filter.split(",")) {
            if (!s.trim().isEmpty()) ids.add(Integer.parseInt(s.trim()));
        }
        return ids;
    }

    /** One page (from 1) of the list (models.responses.MediaLibraryPageResponse with the items under listName). */
    private static JsonObject page(List<JsonObject> all, String listName, int page, int len) {
        if (page < 1 || len < 1) throw new Refusal(400, "The page is not valid.");
        int from = Math.min(all.size(), (page - 1) * len);
        JsonObject o = new JsonObject();
        o.addProperty("ItemCountForCategory", all.size());
        o.addProperty("ItemsPerPage", len);
        o.addProperty("TotalPages", (all.size() + len - 1) / len);
        o.addProperty("CurrentPage", page);
        o.add(listName, array(all.subList(from, Math.min(all.size(), from + len))));
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o.deepCopy());
        return a;
    }
}
